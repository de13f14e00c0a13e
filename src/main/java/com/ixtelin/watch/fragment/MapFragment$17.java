/*
 * Makes the map view invisible when the fragment is not hidden, and returns true either way.
 */
package com.ixtelin.watch.fragment;

import android.view.View;

class MapFragment$17 implements BaseFragment.ActionCallBack {
    final MapFragment fragment;

    MapFragment$17(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onAction() {
        if(!this.fragment.isHidden()) {
            this.fragment.mapView.setVisibility(View.INVISIBLE);
        }

        return true;
    }
}
