package com.ixtelin.watch.fragment;

class MapFragment$17 implements BaseFragment.ActionCallBack {
    final MapFragment this$0;

    MapFragment$17(MapFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public boolean onAction() {
        // Sets the overlay INVISIBLE (4), which keeps its layout space, and only while the
        // fragment is shown.
        if(!this.this$0.isHidden()) {
            this.this$0.mapView.setVisibility(4);
        }

        return true;
    }
}
