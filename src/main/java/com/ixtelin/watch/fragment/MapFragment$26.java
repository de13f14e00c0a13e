/*
 * When the popup closes, clears pendingFlag and resets stopButton to the play image.
 */
package com.ixtelin.watch.fragment;

import android.widget.PopupWindow;

import com.ixtelin.watch.R;

class MapFragment$26 implements PopupWindow.OnDismissListener {
  final MapFragment fragment;

  MapFragment$26(MapFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onDismiss()
  {
    this.fragment.pendingFlag = false;
    this.fragment.stopButton.setImageResource(R.drawable.play_img);
  }
}
