/*
 * Dialog button listener whose click does nothing beyond what the dialog itself does.
 */
package com.ixtelin.watch.fragment;

import android.content.DialogInterface;

class MapFragment$28 implements DialogInterface.OnClickListener {
  final MapFragment fragment;

  MapFragment$28(MapFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
