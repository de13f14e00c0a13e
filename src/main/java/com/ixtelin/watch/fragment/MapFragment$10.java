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
    final MapFragment this$0;
    private final int val$pageSize;

    MapFragment$10(MapFragment fragment, int pageSize) {
        this.this$0 = fragment;
        this.val$pageSize = pageSize;
    }

    @Override
    public void run() {
        ApiClient client = ApiClient.getInstance();
        DeviceSearchOpt opt = new DeviceSearchOpt();
        opt.setLoginName(ManbuConfig.curUser.getLoginName());
        opt.setIncludLow(true);
        opt.setPageIndex(this.this$0.selectedIndex);
        opt.setPageSize(this.val$pageSize);
        MobileDevicAndLocationSet deviceSet = client.searchDevices(opt, this.this$0.activity);
        // A null result while appending undoes the page increment, so the next pull asks for the
        // same page again. The layout is a view, so it is ended on the UI thread.
        if(deviceSet == null) {
            this.this$0.activity.runOnUiThread(() -> {
                if(this.this$0.flagSet != null) {
                    if(this.this$0.flagSet) {
                        this.this$0.selectedIndex= this.this$0.selectedIndex-1;
                        this.this$0.refreshLayout.b(0);
                    } else {
                        this.this$0.refreshLayout.a(0);
                    }
                }
            });
        } else {
            this.this$0.activity.runOnUiThread(new MapFragment$10$1(this, deviceSet));
        }

    }
}
