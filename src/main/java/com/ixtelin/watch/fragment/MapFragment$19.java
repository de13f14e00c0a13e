package com.ixtelin.watch.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Saves the typed SIM number under "device_num" and sends a locate SMS to it. An empty entry
 * clears the saved number and shows a prompt instead. The dialog closes either way.
 */
class MapFragment$19 implements DialogInterface.OnClickListener {
    final MapFragment this$0;

    MapFragment$19(MapFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.this$0.recordName = this.this$0.simNumberEdit.getText().toString();
        if(!this.this$0.recordName.isEmpty()) {
            this.this$0.prefsEditor.putString("device_num", this.this$0.recordName);
            this.this$0.prefsEditor.commit();
            this.this$0.sendSms(this.this$0.recordName, "MBAPPLOCATE#");
        } else {
            this.this$0.prefsEditor.putString("device_num", "");
            this.this$0.prefsEditor.commit();
            Toast.makeText(this.this$0.activity, "请输入设备SIM号码", 0).show();
        }

        dialog.dismiss();
    }
}
