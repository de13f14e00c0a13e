/*
 * Dismisses the progress dialog if one exists; MapFragment$30 posts this to the UI thread whenever
 * a trace load ends.
 */
package com.ixtelin.watch.fragment;

class MapFragment$30$1 implements Runnable {
  final MapFragment$30 loader;

  MapFragment$30$1(MapFragment$30 loader) {
    this.loader = loader;
  }
  
  @Override
  public void run()
  {
    if (this.loader.fragment.progressDialog != null) {
      this.loader.fragment.progressDialog.dismiss();
    }
  }
}
