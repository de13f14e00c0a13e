package com.ixtelin.watch.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Passes every message received on the given looper to handleRetryMessage of the fragment.
 */
class MapFragment$31 extends Handler {
  final MapFragment fragment;

  MapFragment$31(MapFragment fragment, Looper looper) {
    super(looper);
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message message)
  {
    this.fragment.handleRetryMessage(message);
  }
}
