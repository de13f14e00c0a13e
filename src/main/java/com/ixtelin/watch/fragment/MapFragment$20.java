/*
 * Dialog button listener that only dismisses the dialog and leaves all fragment state as it was.
 */
package com.ixtelin.watch.fragment;

import android.content.DialogInterface;

class MapFragment$20 implements DialogInterface.OnClickListener {
    final MapFragment fragment;

    MapFragment$20(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
