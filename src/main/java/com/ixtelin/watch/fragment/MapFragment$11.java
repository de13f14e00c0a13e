/*
 * Handles taps on the header by spinning the dropdown arrow and toggling a popup that holds a
 * pull-to-refresh device list. The first tap builds the popup, wires its refresh, dismiss and
 * item-click listeners from MapFragment$11$1, $11$2 and $11$3, starts loading page one and shows
 * it below the given layout. Later taps dismiss the popup when it is showing and show it again
 * otherwise.
 */
package com.ixtelin.watch.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixtelin.watch.R;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

class MapFragment$11 implements View.OnClickListener {
    final MapFragment fragment;
    private final RelativeLayout layout;

    MapFragment$11(MapFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        Animation animation = new RotateAnimation(0.0F, 540.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(1000L);
        this.fragment.dropdownArrow.startAnimation(animation);
        // devicePopup doubles as the built-once marker; once set, this listener never rebuilds the
        // popup or its list.
        if(this.fragment.devicePopup == null) {
            LayoutInflater inflater = (LayoutInflater)this.fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.device_list_popup, null);
            this.fragment.deviceListView = (PullableListView)popupView.findViewById(R.id.device_list_view);
            this.fragment.deviceListView.setFocusable(true);
            this.fragment.deviceListView.setFocusableInTouchMode(true);
            // Full width and a quarter of the screen height, for example 480 px on a screen 1920
            // px tall.
            this.fragment.devicePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, this.fragment.activity.getScreenHeight() / 4);
            this.fragment.devicePopup.setAnimationStyle(R.style.PopupAnimation);
            this.fragment.devicePopup.setBackgroundDrawable(new BitmapDrawable());
            // refreshLayout and deviceListView are both assigned before loadDeviceList, because
            // the result handling in MapFragment$10 and MapFragment$10$1 uses them.
            this.fragment.refreshLayout = (PullToRefreshLayout)popupView.findViewById(R.id.refresh_view);
            this.fragment.devicePopup.setFocusable(true);
            this.fragment.refreshLayout.setOnRefreshListener(new MapFragment$11$1(this));
            this.fragment.loadDeviceList(1, 10);
            this.fragment.devicePopup.showAsDropDown(this.layout, 0, 0);
            this.fragment.devicePopup.setOnDismissListener(new MapFragment$11$2(this));
            this.fragment.deviceListView.setOnItemClickListener(new MapFragment$11$3(this));
            this.fragment.dropdownArrow.setBackgroundResource(R.drawable.device_list_arrow);
        } else if(this.fragment.devicePopup.isShowing()) {
            // Dismissing here also fires the MapFragment$11$2 listener, which turns the arrow
            // back.
            this.fragment.devicePopup.dismiss();
            this.fragment.dropdownArrow.setBackgroundResource(R.drawable.device_list_arrow);
        } else {
            this.fragment.devicePopup.showAsDropDown(this.layout, 0, 0);
        }

    }
}
