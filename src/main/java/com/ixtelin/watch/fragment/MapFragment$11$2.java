/*
 * When the device popup closes, turns the dropdown arrow back by 540 degrees over one second,
 * undoing the spin started in MapFragment$11.
 */
package com.ixtelin.watch.fragment;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

class MapFragment$11$2 implements PopupWindow.OnDismissListener {
    final MapFragment$11 listener;

    MapFragment$11$2(MapFragment$11 listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        // The 1 arguments mean RELATIVE_TO_SELF, so the arrow spins about its own centre.
        Animation animation = new RotateAnimation(0.0F, -540.0F, 1, 0.5F, 1, 0.5F);
        animation.setDuration(1000L);
        this.listener.fragment.dropdownArrow.startAnimation(animation);
    }
}
