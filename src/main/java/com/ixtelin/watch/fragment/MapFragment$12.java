/*
 * Realigns the tools layout over the composer's control button just before a draw, but only while
 * the composer's tag is false. It also calls initProgressView in that pass, then sets the tag to
 * true so later draws skip the work.
 */
package com.ixtelin.watch.fragment;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

class MapFragment$12 implements ViewTreeObserver.OnPreDrawListener {
    final MapFragment fragment;

    MapFragment$12(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        if(!(Boolean)this.fragment.composerLayout.getTag()) {
            this.fragment.logger.warn("onCreateView()", "重新校正布局!");
            this.fragment.initProgressView();
            RelativeLayout controlButton = this.fragment.composerLayout.getControlButton();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.fragment.toolsLayout.getLayoutParams();
            int[] location = new int[2];
            this.fragment.toolsLayout.getLocationOnScreen(location);
            // Both centres are taken in screen coordinates, so the two views are compared in one
            // frame whatever their parents are.
            int toolsCenterX = location[0] + this.fragment.toolsLayout.getMeasuredWidth() / 2;
            int toolsCenterY = location[1] + this.fragment.toolsLayout.getMeasuredHeight() / 2;
            controlButton.getLocationOnScreen(location);
            int buttonCenterX = location[0] + controlButton.getMeasuredWidth() / 2;
            int buttonCenterY = location[1] + controlButton.getMeasuredHeight() / 2;
            // The margins shift by the gap between the centres: a tools centre of (300, 800) and a
            // button centre of (340, 760) add 40 to leftMargin and take 40 from topMargin.
            layoutParams.leftMargin = layoutParams.leftMargin + buttonCenterX - toolsCenterX;
            layoutParams.topMargin = layoutParams.topMargin + buttonCenterY - toolsCenterY;
            this.fragment.toolsLayout.setLayoutParams(layoutParams);
            this.fragment.composerLayout.setTag(true);
        }

        // Returning true lets the current draw go ahead.
        return true;
    }
}
