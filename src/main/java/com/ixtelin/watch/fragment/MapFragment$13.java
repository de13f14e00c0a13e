/*
 * Listens to the locate animation. When it starts, trackIcon1 begins a repeating three-second
 * fade-in and the progress view restarts with the locating text. When it ends, the locate icon and
 * the other track icons are hidden and only trackIcon2 is shown.
 */
package com.ixtelin.watch.fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ixtelin.watch.R;

class MapFragment$13 implements Animation.AnimationListener {
    final MapFragment fragment;

    MapFragment$13(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        AlphaAnimation blink = new AlphaAnimation(0.0F, 1.0F);
        blink.setDuration(3000L);
        blink.setRepeatCount(Animation.INFINITE);
        this.fragment.trackIcon1.startAnimation(blink);
        // finish is called before setText and start, so the progress view is closed off before it
        // restarts as locating.
        this.fragment.progressView.finish("", 0L, null, false);
        this.fragment.progressView.setText(R.string.button_locating);
        this.fragment.progressView.start(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.trackIcon3.setVisibility(View.GONE);
        this.fragment.locateIcon.clearAnimation();
        this.fragment.locateIcon.setVisibility(View.GONE);
        this.fragment.trackIcon1.setVisibility(View.GONE);
        this.fragment.trackIcon2.setVisibility(View.VISIBLE);
        this.fragment.trackIcon1.clearAnimation();
        this.fragment.locateIcon.setTag(R.id.device_in_map, false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
