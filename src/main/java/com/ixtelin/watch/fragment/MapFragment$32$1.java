/*
 * Runs after the device-info reply: resets the second tab's background and finishes progressView
 * with the track-finished text.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.R;

class MapFragment$32$1 implements Runnable {
  final MapFragment$32 action;

  MapFragment$32$1(MapFragment$32 action) {
    this.action = action;
  }
  
  @Override
  public void run()
  {
    this.action.fragment.tabButton2.setBackgroundResource(R.drawable.new_track_enter);
    this.action.fragment.progressView.finish(this.action.fragment.activity.getResources().getString(R.string.track_finished), 0L, null, true);
  }
}
