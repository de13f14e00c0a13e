/*
 * Reacts to the two calls on the device list's refresh layout, either reloading from page one or
 * fetching the next page of ten.
 */
package com.ixtelin.watch.fragment;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.l;

class MapFragment$11$1 implements l {
    final MapFragment$11 listener;

    MapFragment$11$1(MapFragment$11 listener) {
        this.listener = listener;
    }

    @Override
    public void a(PullToRefreshLayout layout) {
        this.listener.fragment.flagSet = false;
        int count = 0;
        if(this.listener.fragment.deviceLocations != null) {
            count = this.listener.fragment.deviceLocations.size();
        }

        // Reloading asks for at least ten rows, or for as many as are already loaded so none drop
        // out: 25 shown rows give loadDeviceList(1, 25), and 4 give loadDeviceList(1, 10).
        if(count <= 10) {
            count = 10;
        }

        this.listener.fragment.loadDeviceList(1, count);
    }

    @Override
    public void b(PullToRefreshLayout layout) {
        this.listener.fragment.flagSet = true;
        // The page is advanced before the request; MapFragment$10 and MapFragment$10$1 step it
        // back when that page yields nothing.
        this.listener.fragment.selectedIndex= this.listener.fragment.selectedIndex+1;
        this.listener.fragment.loadDeviceList(this.listener.fragment.selectedIndex, 10);
    }
}
