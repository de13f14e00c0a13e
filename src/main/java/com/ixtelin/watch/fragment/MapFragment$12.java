package com.ixtelin.watch.fragment;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Runs before every draw, but the Boolean tag on composerLayout limits the realignment to one
 * pass. Once the tag is true, the listener only returns true.
 */
class MapFragment$12 implements ViewTreeObserver.OnPreDrawListener {
    final MapFragment this$0;

    MapFragment$12(MapFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public boolean onPreDraw() {
        // The tag must already hold a Boolean; a null tag fails on unboxing.
        if(!(Boolean)this.this$0.composerLayout.getTag()) {
            this.this$0.logger.warn("onCreateView()", "重新校正布局!");
            this.this$0.initProgressView();
            RelativeLayout controlButton = this.this$0.composerLayout.getControlButton();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.this$0.toolsLayout.getLayoutParams();
            int[] location = new int[2];
            this.this$0.toolsLayout.getLocationOnScreen(location);
            int toolsCenterX = location[0] + this.this$0.toolsLayout.getMeasuredWidth() / 2;
            int toolsCenterY = location[1] + this.this$0.toolsLayout.getMeasuredHeight() / 2;
            controlButton.getLocationOnScreen(location);
            int buttonCenterX = location[0] + controlButton.getMeasuredWidth() / 2;
            int buttonCenterY = location[1] + controlButton.getMeasuredHeight() / 2;
            // Shifts toolsLayout by the distance between the two centres. For example, a button
            // centre x of 300 and a tools centre x of 260 add 40 to leftMargin.
            layoutParams.leftMargin = layoutParams.leftMargin + buttonCenterX - toolsCenterX;
            layoutParams.topMargin = layoutParams.topMargin + buttonCenterY - toolsCenterY;
            this.this$0.toolsLayout.setLayoutParams(layoutParams);
            this.this$0.composerLayout.setTag(Boolean.valueOf(true));
        }

        // Returning true lets the draw go ahead.
        return true;
    }
}
