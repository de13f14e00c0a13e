/*
 * Handles the input popup's OK button by copying the typed number into phoneNumber and running one
 * of two API requests.
 */
package com.ixtelin.watch.fragment;

import android.view.View;

import com.ixtelin.watch.config.Api;

class MapFragment$21 implements View.OnClickListener {
    final MapFragment fragment;

    MapFragment$21(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.phoneNumber = this.fragment.inputEdit.getText().toString();
        this.fragment.phoneNumber = this.fragment.phoneNumber == null?"":this.fragment.phoneNumber;
        // The edit text is cleared before the request, which reads phoneNumber rather than the
        // field.
        this.fragment.inputEdit.setText("");
        // Tag 3 selects the listen-number API with MapFragment$21$1; any other tag sends every
        // number through MapFragment$21$2.
        if((Integer)this.fragment.inputOkButton.getTag() == 3) {
            this.fragment.requester.execute(Api.SHX520SetListenNo, new MapFragment$21$1(this), null);
        } else {
            this.fragment.requester.execute(Api.SHX520SetManyPhoneConfig, new MapFragment$21$2(this), null);
        }

    }
}
