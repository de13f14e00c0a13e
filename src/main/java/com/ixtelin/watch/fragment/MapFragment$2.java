package com.ixtelin.watch.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * serviceMessenger is non-null only between connect and disconnect, so users of it must check for
 * null.
 */
class MapFragment$2 implements ServiceConnection {
    final MapFragment this$0;

    MapFragment$2(MapFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.this$0.logger.warn("ServiceConnection", "--onServiceDisconnected--");
        this.this$0.bluetoothService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.this$0.logger.info("ServiceConnection", "--onServiceConnected--");
        this.this$0.bluetoothService = new Messenger(binder);
    }
}
