package com.ixtelin.watch.fragment;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.ixtelin.watch.R;
import com.ixtelin.watch.config.ManbuConfig;

class MapFragment$16 implements BaseFragment.ActionCallBack {
    final MapFragment this$0;

    MapFragment$16(MapFragment fragment) {
        this.this$0 = fragment;
    }

    /**
     * Returns false until a current device exists. While the fragment is hidden it returns true
     * without touching any view.
     */
    @Override
    public boolean onAction() {
    	if(this.this$0.isHidden()) {
            return true;
        } else if(ManbuConfig.CurDevice != null) {
            this.this$0.titleText.setText(ManbuConfig.CurDevice.getDeviecName());
            this.this$0.logger.debug("ActionCallBack", "设备加载成功!");
            // The overlay tag gates marker setup. The four marker icons load only while the list
            // is empty, so repeat calls add no duplicates.
            if(!(Boolean)this.this$0.mapView.getTag(R.id.map_track_line)) {
                if(this.this$0.markerIcons.size() == 0) {
                    this.this$0.markerIcons.add(BitmapDescriptorFactory.fromBitmap(MapFragment.loadBitmap(this.this$0.activity, R.drawable.navi_map_gps_off)));
                    this.this$0.markerIcons.add(BitmapDescriptorFactory.fromBitmap(MapFragment.loadBitmap(this.this$0.activity, R.drawable.navi_map_gps_locked)));
                    this.this$0.markerIcons.add(BitmapDescriptorFactory.fromBitmap(MapFragment.loadBitmap(this.this$0.activity, R.drawable.navi_map_gps_no_follow)));
                    this.this$0.markerIcons.add(BitmapDescriptorFactory.fromBitmap(MapFragment.loadBitmap(this.this$0.activity, R.drawable.navi_map_gps_follow)));
                }

                this.this$0.initDeviceMarker();
            }

            return true;
        } else {
            return false;
        }
    }
}
