package com.ixtelin.watch.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixtelin.watch.R;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

/**
 * Toggles the device list popup anchored under the given layout. Each click rotates the arrow 540
 * degrees about its centre over one second.
 */
class MapFragment$11 implements View.OnClickListener {
    final MapFragment this$0;
    private final RelativeLayout val$layout;

    MapFragment$11(MapFragment fragment, RelativeLayout layout) {
        this.this$0 = fragment;
        this.val$layout = layout;
    }

    @Override
    public void onClick(View view) {
        Animation animation = new RotateAnimation(0.0F, 540.0F, 1, 0.5F, 1, 0.5F);
        animation.setDuration(1000L);
        this.this$0.dropdownArrow.startAnimation(animation);
        // The popup, list and refresh listener are built only on the first click and then reused.
        // Later clicks only dismiss or reshow it.
        if(this.this$0.devicePopup == null) {
            LayoutInflater inflater = (LayoutInflater)this.this$0.getActivity().getSystemService("layout_inflater");
            View popupView = inflater.inflate(R.layout.device_list_popup, null);
            this.this$0.deviceListView = (PullableListView)popupView.findViewById(R.id.device_list_view);
            this.this$0.deviceListView.setFocusable(true);
            this.this$0.deviceListView.setFocusableInTouchMode(true);
            // Full screen width, a quarter of the screen height.
            this.this$0.devicePopup = new PopupWindow(popupView, -1, this.this$0.activity.getScreenHeight() / 4);
            this.this$0.devicePopup.setAnimationStyle(R.style.PopupAnimation);
            // A background drawable is set so that a touch outside the focusable popup can dismiss
            // it.
            this.this$0.devicePopup.setBackgroundDrawable(new BitmapDrawable());
            this.this$0.refreshLayout = (PullToRefreshLayout)popupView.findViewById(R.id.refresh_view);
            this.this$0.devicePopup.setFocusable(true);
            this.this$0.refreshLayout.setOnRefreshListener(new MapFragment$11$1(this));
            // The first page of 10 devices is requested before the popup is shown.
            this.this$0.loadDeviceList(1, 10);
            this.this$0.devicePopup.showAsDropDown(this.val$layout, 0, 0);
            this.this$0.devicePopup.setOnDismissListener(new MapFragment$11$2(this));
            this.this$0.deviceListView.setOnItemClickListener(new MapFragment$11$3(this));
            this.this$0.dropdownArrow.setBackgroundResource(R.drawable.device_list_arrow);
        } else if(this.this$0.devicePopup.isShowing()) {
            this.this$0.devicePopup.dismiss();
            this.this$0.dropdownArrow.setBackgroundResource(R.drawable.device_list_arrow);
        } else {
            this.this$0.devicePopup.showAsDropDown(this.val$layout, 0, 0);
        }

    }
}
