/*
 * Cancel handler for the input popup: empties the edit text and closes the popup without sending
 * anything.
 */
package com.ixtelin.watch.fragment;

import android.view.View;

class MapFragment$22 implements View.OnClickListener {
    final MapFragment fragment;

    MapFragment$22(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.inputEdit.setText("");
        this.fragment.inputPopup.dismiss();
    }
}
