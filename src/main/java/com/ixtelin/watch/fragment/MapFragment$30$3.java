/*
 * Shows the no-trace-data toast; MapFragment$30 posts it when the server returns null or empty
 * trace text.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.R;
import com.ixtelin.watch.util.ToastUtil;

class MapFragment$30$3 implements Runnable {
  final MapFragment$30 loader;

  MapFragment$30$3(MapFragment$30 loader) {
    this.loader = loader;
  }
  
  @Override
  public void run()
  {
    String text = this.loader.fragment.activity.getResources().getString(R.string.no_trace_data);
    ToastUtil.show(this.loader.fragment.activity, text);
  }
}
