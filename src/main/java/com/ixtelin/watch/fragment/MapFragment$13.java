package com.ixtelin.watch.fragment;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ixtelin.watch.R;

class MapFragment$13 implements Animation.AnimationListener {
    final MapFragment this$0;

    MapFragment$13(MapFragment fragment) {
        this.this$0 = fragment;
    }

    /**
     * While the locate animation runs, trackIcon1 fades in over 3 seconds and repeats with no end,
     * and the progress text animates.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        AlphaAnimation blink = new AlphaAnimation(0.0F, 1.0F);
        blink.setDuration(3000L);
        blink.setRepeatCount(-1);
        this.this$0.trackIcon1.startAnimation(blink);
        this.this$0.progressView.finish("", 0L, null, false);
        this.this$0.progressView.setText(R.string.button_locating);
        this.this$0.progressView.start(true);
    }

    /**
     * At the end the blink is cleared, trackIcon2 replaces the other icons, and the locate icon's
     * tag is reset to false.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        this.this$0.trackIcon3.setVisibility(8);
        this.this$0.locateIcon.clearAnimation();
        this.this$0.locateIcon.setVisibility(8);
        this.this$0.trackIcon1.setVisibility(8);
        this.this$0.trackIcon2.setVisibility(0);
        this.this$0.trackIcon1.clearAnimation();
        this.this$0.locateIcon.setTag(R.id.device_in_map, Boolean.valueOf(false));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
