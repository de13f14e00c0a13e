package com.ixtelin.watch.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.ixtelin.watch.config.ManbuConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Finds and connects the watch over Bluetooth for the map screen, which binds it. Found devices
 * are broadcast as findNewDevice with the "device" extra; message 4081 with a "device" connects
 * to it and broadcasts ACTION_CONNECTED or ACTION_CONNECTION_FAILED with EXTRA_DEVICE; when a
 * connected link ends it broadcasts ACTION_CONNECTION_LOST with EXTRA_DEVICE.
 */
public class BluetoothService extends Service {

	public static final String findNewDevice = ManbuConfig.APP_PACKAGE_NAME + ".bluetooth.findNewDevice";
	public static final String bluetoothData = ManbuConfig.APP_PACKAGE_NAME + ".bluetooth.bluetoothData";
	public static final String clickItemNoMatch = ManbuConfig.APP_PACKAGE_NAME + ".bluetooth.clickItemNoMatch";
	public static final String ACTION_CONNECTED = ManbuConfig.APP_PACKAGE_NAME + ".bluetooth.ACTION_CONNECTED";
	public static final String ACTION_CONNECTION_FAILED = ManbuConfig.APP_PACKAGE_NAME + ".bluetooth.ACTION_CONNECTION_FAILED";
	public static final String ACTION_CONNECTION_LOST = ManbuConfig.APP_PACKAGE_NAME + ".bluetooth.ACTION_CONNECTION_LOST";
	public static final String ACTION_CONNECTION_STATE_CHANGED = ManbuConfig.APP_PACKAGE_NAME + ".bluetooth.ACTION_CONNECTION_STATE_CHANGED";
	public static final String EXTRA_DEVICE = "device";
	public static final int MSG_CONNECT = 4081;
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/** The connected links, kept open until they end or the service is destroyed. */
	private final Set<BluetoothSocket> sockets = new CopyOnWriteArraySet<BluetoothSocket>();

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CONNECT) {
				connect((BluetoothDevice) msg.getData().getParcelable(EXTRA_DEVICE));
			}
		}
	});

	private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			broadcast(findNewDevice, device);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND), Context.RECEIVER_EXPORTED);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(foundReceiver);
		for (BluetoothSocket socket : sockets) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	private void connect(final BluetoothDevice device) {
		new Thread() {
			@Override
			public void run() {
				BluetoothSocket socket;
				try {
					socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
					socket.connect();
				} catch (Exception e) {
					broadcast(ACTION_CONNECTION_FAILED, device);
					return;
				}
				sockets.add(socket);
				broadcast(ACTION_CONNECTED, device);
				try {
					// No data protocol is known: what the watch sends is read only to see the link end.
					InputStream in = socket.getInputStream();
					byte[] buffer = new byte[1024];
					while (in.read(buffer) != -1) {
					}
				} catch (IOException e) {
					// the link broke
				}
				sockets.remove(socket);
				broadcast(ACTION_CONNECTION_LOST, device);
			}
		}.start();
	}

	private void broadcast(String action, BluetoothDevice device) {
		sendBroadcast(new Intent(action).putExtra(EXTRA_DEVICE, device).setPackage(getPackageName()));
	}
}
