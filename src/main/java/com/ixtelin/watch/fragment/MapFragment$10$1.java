package com.ixtelin.watch.fragment;

import com.ixtelin.watch.adapter.DeviceListAdapter;
import com.ixtelin.watch.entity.MobileDevicAndLocationSet;

/**
 * Runs on the UI thread with one page of device results fetched by MapFragment$10.
 */
class MapFragment$10$1 implements Runnable {
    final MapFragment$10 this$1;
    private final MobileDevicAndLocationSet val$deviceSet;

    MapFragment$10$1(MapFragment$10 loader, MobileDevicAndLocationSet deviceSet) {
        this.this$1 = loader;
        this.val$deviceSet = deviceSet;
    }

    @Override
    public void run() {
        // When flagSet is true the page is appended to the existing list; otherwise the list is
        // replaced by this page.
        if(this.this$1.this$0.flagSet) {
            this.this$1.this$0.deviceLocations.addAll(this.val$deviceSet.getRows());
        } else {
            this.this$1.this$0.deviceLocations = this.val$deviceSet.getRows();
        }

        if(this.val$deviceSet.getRows() != null && this.val$deviceSet.getRows().size() != 0) {
            if(this.this$1.this$0.flagSet != null) {
                if(this.this$1.this$0.flagSet) {
                    this.this$1.this$0.refreshLayout.b(0);
                } else {
                    this.this$1.this$0.refreshLayout.a(0);
                }
            }

            if(this.this$1.this$0.deviceAdapter == null) {
                this.this$1.this$0.deviceAdapter = new DeviceListAdapter(this.this$1.this$0.deviceLocations, this.this$1.this$0.activity);
                this.this$1.this$0.deviceListView.setAdapter(this.this$1.this$0.deviceAdapter);
            } else {
                this.this$1.this$0.deviceAdapter.setData(this.this$1.this$0.deviceLocations);
                this.this$1.this$0.deviceAdapter.notifyDataSetChanged();
            }
        } else if(this.this$1.this$0.flagSet != null && this.this$1.this$0.flagSet) {
        	// An empty page while appending means there is nothing more to show, so selectedIndex
        	// steps back to the last page that loaded.
        	this.this$1.this$0.selectedIndex= this.this$1.this$0.selectedIndex-1;
            this.this$1.this$0.refreshLayout.b(0);
        }

    }
}
