/*
 * Keeps bluetoothService in step with the bound service: it holds a Messenger wrapping the binder
 * after connecting and null after the connection drops.
 */
package com.ixtelin.watch.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MapFragment$2 implements ServiceConnection {
    final MapFragment fragment;

    MapFragment$2(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.fragment.logger.warn("ServiceConnection", "--onServiceDisconnected--");
        // Android calls onServiceDisconnected when the connection is lost unexpectedly, not on a
        // normal unbind.
        this.fragment.bluetoothService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.fragment.logger.info("ServiceConnection", "--onServiceConnected--");
        this.fragment.bluetoothService = new Messenger(binder);
    }
}
