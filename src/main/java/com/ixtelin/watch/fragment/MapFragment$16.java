package com.ixtelin.watch.fragment;

import com.amap.api.maps.model.BitmapDescriptorFactory;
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
            if(!(Boolean)this.this$0.mapView.getTag(2131558793)) {
                if(this.this$0.markerIcons.size() == 0) {
                    this.this$0.markerIcons.add(BitmapDescriptorFactory.fromBitmap(MapFragment.loadBitmap(this.this$0.activity, 2130837733)));
                    this.this$0.markerIcons.add(BitmapDescriptorFactory.fromBitmap(MapFragment.loadBitmap(this.this$0.activity, 2130837734)));
                    this.this$0.markerIcons.add(BitmapDescriptorFactory.fromBitmap(MapFragment.loadBitmap(this.this$0.activity, 2130837735)));
                    this.this$0.markerIcons.add(BitmapDescriptorFactory.fromBitmap(MapFragment.loadBitmap(this.this$0.activity, 2130837736)));
                }

                this.this$0.initDeviceMarker();
            }

            return true;
        } else {
            return false;
        }
    }
}
