package com.ixtelin.watch.fragment;

import android.view.View;

/**
 * Cancel clears the input and closes the popup without sending anything.
 */
class MapFragment$22 implements View.OnClickListener {
    final MapFragment this$0;

    MapFragment$22(MapFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(View view) {
        this.this$0.inputEdit.setText("");
        this.this$0.inputPopup.dismiss();
    }
}
