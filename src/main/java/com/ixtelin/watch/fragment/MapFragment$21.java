package com.ixtelin.watch.fragment;

import android.view.View;

import com.ixtelin.watch.config.Api;

/**
 * The OK button's tag picks the request. A tag of 3 updates only the listen number, and any other
 * value goes through the combined phone config.
 */
class MapFragment$21 implements View.OnClickListener {
    final MapFragment this$0;

    MapFragment$21(MapFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(View view) {
        this.this$0.phoneNumber = this.this$0.inputEdit.getText().toString();
        this.this$0.phoneNumber = this.this$0.phoneNumber == null?"":this.this$0.phoneNumber;
        this.this$0.inputEdit.setText("");
        // The input is cleared before this branch, so the typed number survives only in
        // phoneNumber.
        if(((Integer)this.this$0.inputOkButton.getTag()).intValue() == 3) {
            this.this$0.requester.execute(Api.SHX520SetListenNo, new MapFragment$21$1(this), null);
        } else {
            this.this$0.requester.execute(Api.SHX520SetManyPhoneConfig, new MapFragment$21$2(this), null);
        }

    }
}
