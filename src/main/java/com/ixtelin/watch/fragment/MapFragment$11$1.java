package com.ixtelin.watch.fragment;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.l;

/**
 * Pull-to-refresh listener for the device list popup.
 */
class MapFragment$11$1 implements l {
    final MapFragment$11 this$1;

    MapFragment$11$1(MapFragment$11 listener) {
        this.this$1 = listener;
    }

    /**
     * Refresh reloads from page 1, sized to cover everything already loaded and never below 10.
     * For example, 23 loaded items reload as one page of 23.
     */
    @Override
    public void a(PullToRefreshLayout layout) {
        this.this$1.this$0.flagSet = false;
        int count = 0;
        if(this.this$1.this$0.deviceLocations != null) {
            count = this.this$1.this$0.deviceLocations.size();
        }

        if(count <= 10) {
            count = 10;
        }

        this.this$1.this$0.loadDeviceList(1, count);
    }

    /**
     * Append asks for the next page of 10. The index is advanced before the request and rolled
     * back on a failed or empty result.
     */
    @Override
    public void b(PullToRefreshLayout layout) {
        this.this$1.this$0.flagSet = true;
        MapFragment fragment = this.this$1.this$0;
        fragment.selectedIndex= this.this$1.this$0.selectedIndex+1;
        this.this$1.this$0.loadDeviceList(this.this$1.this$0.selectedIndex, 10);
    }
}
