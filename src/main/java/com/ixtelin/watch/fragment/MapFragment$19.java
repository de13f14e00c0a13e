/*
 * Handles the confirm button of the SIM number dialog. The typed number is saved under device_num
 * and, when it is not empty, a MBAPPLOCATE# text is sent to it. An empty entry clears the stored
 * number and shows a prompt toast.
 */
package com.ixtelin.watch.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

class MapFragment$19 implements DialogInterface.OnClickListener {
    final MapFragment fragment;

    MapFragment$19(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.recordName = this.fragment.simNumberEdit.getText().toString();
        if(!this.fragment.recordName.isEmpty()) {
            this.fragment.prefsEditor.putString("device_num", this.fragment.recordName);
            // commit writes synchronously, so the number is stored before the SMS is sent.
            this.fragment.prefsEditor.commit();
            this.fragment.sendSms(this.fragment.recordName, "MBAPPLOCATE#");
        } else {
            this.fragment.prefsEditor.putString("device_num", "");
            this.fragment.prefsEditor.commit();
            Toast.makeText(this.fragment.activity, "请输入设备SIM号码", 0).show();
        }

        dialog.dismiss();
    }
}
