/*
 * MapFragment$3 runs this 100 ms after the fourth tab is tapped. It replaces main_content with a
 * ParentChildrenInteractionFragment on the back stack, returning to MapFragment, then restores the
 * tab's background.
 */
package com.ixtelin.watch.fragment;

import android.support.v4.app.FragmentTransaction;

import com.ixtelin.watch.R;

class MapFragment$3$2 implements Runnable {
  final MapFragment$3 listener;

  MapFragment$3$2(MapFragment$3 listener) {
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    FragmentTransaction transaction = this.listener.fragment.activity.getSupportFragmentManager().beginTransaction();
    ParentChildrenInteractionFragment interactionFragment = new ParentChildrenInteractionFragment();
    interactionFragment.setReturnClass(MapFragment.class);
    transaction.replace(R.id.main_content, interactionFragment);
    transaction.addToBackStack(null);
    transaction.commit();
    this.listener.fragment.tabButton4.setBackgroundResource(R.drawable.new_device_detail);
  }
}
