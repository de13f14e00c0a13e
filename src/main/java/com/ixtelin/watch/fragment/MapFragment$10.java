package com.ixtelin.watch.fragment;

import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ApiClient;
import com.ixtelin.watch.entity.DeviceSearchOpt;
import com.ixtelin.watch.entity.MobileDevicAndLocationSet;

/**
 * Background thread that fetches page selectedIndex of the current user's devices, including low
 * ones, with the given page size.
 */
class MapFragment$10 extends Thread {
    final MapFragment fragment;
    private final int pageSize;

    MapFragment$10(MapFragment fragment, int pageSize) {
        this.fragment = fragment;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        ApiClient client = ApiClient.getInstance();
        DeviceSearchOpt opt = new DeviceSearchOpt();
        opt.setLoginName(ManbuConfig.curUser.getLoginName());
        opt.setIncludLow(true);
        opt.setPageIndex(this.fragment.selectedIndex);
        opt.setPageSize(this.pageSize);
        MobileDevicAndLocationSet deviceSet = client.searchDevices(opt, this.fragment.activity);
        // A null result while appending undoes the page increment, so the next pull asks for the
        // same page again. The layout is a view, so it is ended on the UI thread.
        if(deviceSet == null) {
            this.fragment.activity.runOnUiThread(() -> {
                if(this.fragment.flagSet != null) {
                    if(this.fragment.flagSet) {
                        this.fragment.selectedIndex= this.fragment.selectedIndex-1;
                        this.fragment.refreshLayout.b(0);
                    } else {
                        this.fragment.refreshLayout.a(0);
                    }
                }
            });
        } else {
            this.fragment.activity.runOnUiThread(new MapFragment$10$1(this, deviceSet));
        }

    }
}
