/*
 * Once a device is loaded, shows its name as the title. Unless the map's map_track_line tag is
 * true, it also makes sure four marker icons are ready before initDeviceMarker runs. A hidden
 * fragment returns true with no work, and a missing current device returns false.
 */
package com.ixtelin.watch.fragment;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.ixtelin.watch.R;
import com.ixtelin.watch.config.ManbuConfig;

class MapFragment$16 implements BaseFragment.ActionCallBack {
    final MapFragment fragment;

    MapFragment$16(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onAction() {
    	if(this.fragment.isHidden()) {
            return true;
        } else if(ManbuConfig.CurDevice != null) {
            this.fragment.titleText.setText(ManbuConfig.CurDevice.getDeviecName());
            this.fragment.logger.debug("ActionCallBack", "设备加载成功!");
            if(!(Boolean)this.fragment.mapView.getTag(R.id.map_track_line)) {
                // The icons are decoded only while the list is empty, so repeated callbacks add no
                // duplicates; the order gps_off, gps_locked, gps_no_follow, gps_follow fixes
                // indexes 0 to 3.
                if(this.fragment.markerIcons.size() == 0) {
                    this.fragment.markerIcons.add(BitmapDescriptorFactory.fromBitmap(MapFragment.loadBitmap(this.fragment.activity, R.drawable.navi_map_gps_off)));
                    this.fragment.markerIcons.add(BitmapDescriptorFactory.fromBitmap(MapFragment.loadBitmap(this.fragment.activity, R.drawable.navi_map_gps_locked)));
                    this.fragment.markerIcons.add(BitmapDescriptorFactory.fromBitmap(MapFragment.loadBitmap(this.fragment.activity, R.drawable.navi_map_gps_no_follow)));
                    this.fragment.markerIcons.add(BitmapDescriptorFactory.fromBitmap(MapFragment.loadBitmap(this.fragment.activity, R.drawable.navi_map_gps_follow)));
                }

                this.fragment.initDeviceMarker();
            }

            return true;
        } else {
            return false;
        }
    }
}
