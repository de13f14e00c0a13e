/*
 * MapFragment$3 runs this 100 ms after the third tab is tapped. It replaces main_content with a
 * TemperatureFragment on the back stack, returning to MapFragment, then restores the tab's
 * background.
 */
package com.ixtelin.watch.fragment;

import android.support.v4.app.FragmentTransaction;

import com.ixtelin.watch.R;

class MapFragment$3$1 implements Runnable {
  final MapFragment$3 listener;

  MapFragment$3$1(MapFragment$3 listener) {
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    FragmentTransaction transaction = this.listener.fragment.activity.getSupportFragmentManager().beginTransaction();
    TemperatureFragment temperatureFragment = new TemperatureFragment();
    temperatureFragment.setReturnClass(MapFragment.class);
    transaction.replace(R.id.main_content, temperatureFragment);
    transaction.addToBackStack(null);
    transaction.commit();
    this.listener.fragment.tabButton3.setBackgroundResource(R.drawable.new_planning_activity_enter);
  }
}
