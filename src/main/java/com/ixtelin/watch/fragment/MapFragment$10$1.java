/*
 * Applies one page of device rows on the UI thread after the device search returns, appending to
 * or replacing the fragment's list according to flagSet. With rows, it then calls
 * refreshLayout.b(0) or a(0) and either builds the list adapter or gives it the new rows. An empty
 * appended page instead rolls selectedIndex back.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.adapter.DeviceListAdapter;
import com.ixtelin.watch.entity.MobileDevicAndLocationSet;

class MapFragment$10$1 implements Runnable {
    final MapFragment$10 loader;
    private final MobileDevicAndLocationSet deviceSet;

    MapFragment$10$1(MapFragment$10 loader, MobileDevicAndLocationSet deviceSet) {
        this.loader = loader;
        this.deviceSet = deviceSet;
    }

    @Override
    public void run() {
        // flagSet true means the request was for a further page, so its rows are added to the end;
        // otherwise the loaded page replaces the whole list.
        if(this.loader.fragment.flagSet) {
            this.loader.fragment.deviceLocations.addAll(this.deviceSet.getRows());
        } else {
            this.loader.fragment.deviceLocations = this.deviceSet.getRows();
        }

        if(this.deviceSet.getRows() != null && this.deviceSet.getRows().size() != 0) {
            if(this.loader.fragment.flagSet != null) {
                if(this.loader.fragment.flagSet) {
                    this.loader.fragment.refreshLayout.b(0);
                } else {
                    this.loader.fragment.refreshLayout.a(0);
                }
            }

            // The adapter is created once and bound to deviceListView; later loads hand it the
            // current list and refresh it.
            if(this.loader.fragment.deviceAdapter == null) {
                this.loader.fragment.deviceAdapter = new DeviceListAdapter(this.loader.fragment.deviceLocations, this.loader.fragment.activity);
                this.loader.fragment.deviceListView.setAdapter(this.loader.fragment.deviceAdapter);
            } else {
                this.loader.fragment.deviceAdapter.setData(this.loader.fragment.deviceLocations);
                this.loader.fragment.deviceAdapter.notifyDataSetChanged();
            }
        } else if(this.loader.fragment.flagSet != null && this.loader.fragment.flagSet) {
        	// Example: pages 1 to 3 are shown, a pull asks for page 4 and it comes back empty, so
        	// selectedIndex returns to 3 and stays on the last page that had rows.
        	this.loader.fragment.selectedIndex= this.loader.fragment.selectedIndex-1;
            this.loader.fragment.refreshLayout.b(0);
        }

    }
}
