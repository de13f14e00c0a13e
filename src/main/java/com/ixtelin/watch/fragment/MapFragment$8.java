/*
 * Broadcast receiver that turns Bluetooth adapter, device and service events into status text and
 * popup list updates. Messages go to the popup's status view unless the fragment's
 * bluetoothRequested flag is set. In that case they go to the main progress view and most list
 * handling is skipped. Found and bond-state events keep the found and bonded lists current, and
 * discovery start and end update the status. Service events mark devices connected or
 * disconnected, and adapter on and off events clear the list or restart discovery. Three separate
 * if chains are tested in turn for every broadcast.
 */
package com.ixtelin.watch.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtelin.watch.R;
import com.ixtelin.watch.bluetooth.BluetoothService;
import com.ixtelin.watch.util.ToastUtil;
import com.ixtelin.watch.view.ProgressTextView;

import java.util.Set;

class MapFragment$8 extends BroadcastReceiver {

	final MapFragment    fragment;

	MapFragment$8(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ProgressTextView textView = fragment.progressView;

		String action = intent.getAction();
		
		// When bluetoothRequested is false, the popup's status view is used, so the popup must
		// already exist.
		if (!fragment.bluetoothRequested) {
			textView = fragment.bluetoothPopup.getStatusView();
		}
		
		// 寻找到蓝牙设备
		if (BluetoothDevice.ACTION_FOUND.equals(action) && !fragment.bluetoothRequested) {
            // Get the BluetoothDevice object from the Intent

            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // 处理系统蓝牙配对成功已经存在的配对
            Set<BluetoothDevice> bts = fragment.bluetoothAdapter.getBondedDevices();

            // Every currently bonded device is passed to addBonded on each found event.
            for (BluetoothDevice b : bts) {
                b.getAddress().equals(device.getAddress());
                // 添加到显示列表
                fragment.bluetoothPopup.addBonded(b);
            }

            // The new-device text is shown only for a device in neither list; a repeat broadcast
            // for the same device shows nothing new but is still passed to addFound.
            if (!fragment.bluetoothPopup.containsBonded(device)
					&& !fragment.bluetoothPopup.containsFound(device)) {
				textView
						.finish(
								new StringBuilder()
										.append(context.getResources()
												.getString(
														R.string.new_device))
										.append(device.getName()).toString(), 0L, null,
								true);
			}
            
            fragment.bluetoothPopup.addFound(device);
            fragment.bluetoothPopup.refresh();
        }
		else if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){
			fragment.logger.error(fragment.logTag, "-----ACTION_ACL_CONNECTED----");
			// 连接上
		}
		else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
			// 断开连接
			fragment.logger.error(fragment.logTag, "-----ACTION_ACL_DISCONNECTED----");
		}
		// 蓝牙状配对状态改变
		else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) && !fragment.bluetoothRequested){
            fragment.logger.info(fragment.logTag, "-----ACTION_BOND_STATE_CHANGED----");

            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String str = device.getName() + "\n" + device.getAddress();

            // Bonding starts the pairing text; bonded updates the list and then continues into the
            // none case; no bond runs the unpair check.
            switch (device.getBondState()) {
            case BluetoothDevice.BOND_BONDING:
                fragment.logger.debug(fragment.logTag, "正在配对......");
                
                textView.setText(R.string.bluetooth_pairing);
                textView.start(true);
                
                break;
            case BluetoothDevice.BOND_BONDED:
                textView
                        .finish(R.string.bluetooth_end_pairing, 0L, null,
                                false);
                fragment.bluetoothPopup.addBonded(device);
                fragment.bluetoothPopup.refresh();
                fragment.logger.debug(fragment.logTag, "完成配对");

                // 不跳出，继续执行下面的检查
            case BluetoothDevice.BOND_NONE:  //中断配对 
                fragment.logger.debug(fragment.logTag, "取消配对：" + device.getAddress());
                // contains stays false only when no bonded device has this address, which is the
                // case after an unpair.
                Set<BluetoothDevice> bts5 = fragment.bluetoothAdapter.getBondedDevices();
                boolean contains = false;
                for (BluetoothDevice b : bts5) {
                    if (b.getAddress().equals(device.getAddress())) {
                        contains = true;
                    }
                }

                if (!contains) {
                    // isLoading comes from the unpair handler's removeBond result and is cleared
                    // after one update, so a second unbond broadcast shows nothing.
                    if (fragment.isLoading) {
                        textView
                                .finish(R.string.get_watch_info, 0L, null,
                                        true);

                        fragment.bluetoothPopup
                                .updateDevice(device);

                        fragment.bluetoothPopup.refresh();
                        fragment.isLoading = false;
                    }
                }
                break;
            }
        }
		
		// 蓝牙搜索结束
		if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            if(!fragment.bluetoothRequested){
            	textView
            		.finish(R.string.bluetooth_end_find, 0L, null,
            				false);
            }	
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {

            // create the discovery started view
    		textView.setText(R.string.bluetooth_start_find);
    		// Discovery start is shown on whichever view was chosen, even when bluetoothRequested
    		// is set.
    		textView.start(true);
        }
		// 蓝牙服务的连接状态
		else if(!BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)){
			// Pairing requests never reach this branch; all other actions do, and only the four
			// service actions below act.
			if (BluetoothService.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
				// A missing state extra gives -1, and only state 3 is handled; every other state
				// does nothing.
				int state = intent.getIntExtra(
						"state", -1);
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothService.EXTRA_DEVICE);

				switch (state) {
				case 3:
                    fragment.logger.info(fragment.logTag, "has connected: " + device.getName());
					
					// 加入列表中显示
					fragment.bluetoothPopup
							.setConnected(device);
					fragment.bluetoothPopup.refresh();

					textView
							.setText(R.string.connect_succeed);
					// The device-name message after this call is given 3000 as its delay argument,
					// where the success message gets 0.
					textView.finish(R.string.connect_succeed, 0L, null,
							false);

					// 在UI中显示
					textView
							.finish(new StringBuilder()
									.append(context.getResources()
											.getString(
													R.string.loaded_bluetooth_connectable_devices))
									.append(device.getName()).toString(),
									3000, null, false);

					// 在消息框中显示
					ToastUtil.show(
							context,
							R.string.connect_succeed);

					break;
				}
			} else if (BluetoothService.ACTION_CONNECTED.equals(action) && !fragment.bluetoothRequested) {
				// 连接上
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothService.EXTRA_DEVICE);

				// Same steps as state 3 above, but only when bluetoothRequested is false.
				fragment.logger.info(fragment.logTag, "has connected: " + device.getName());

				// 加入列表中显示
				fragment.bluetoothPopup
						.setConnected(device);
				fragment.bluetoothPopup.refresh();

				textView
						.setText(R.string.connect_succeed);
				textView.finish(R.string.connect_succeed, 0L, null,
						false);

				// 在UI中显示
				textView
						.finish(new StringBuilder()
								.append(context.getResources()
										.getString(
												R.string.loaded_bluetooth_connectable_devices))
								.append(device.getName()).toString(), 3000,
								null, false);

				// 在消息框中显示
				ToastUtil.show(
						context,
						R.string.connect_succeed);
			} else if (BluetoothService.ACTION_CONNECTION_LOST.equals(action) && !fragment.bluetoothRequested) {
				// 断开连接
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothService.EXTRA_DEVICE);
				// Lost and failed connections both mark the device disconnected; only the failed
				// case calls refresh, and the two differ in the last finish argument.
				textView
						.finish(R.string.lost_bluetooth_connection_hint, 0L, null,
								true);

				// 更新已配对列表中状态
				fragment.bluetoothPopup
						.setDisconnected(device);

				fragment.logger.info(fragment.logTag, "setText disconnect bt name: "
						+ device.getName());

			} else if (BluetoothService.ACTION_CONNECTION_FAILED.equals(action) && !fragment.bluetoothRequested) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothService.EXTRA_DEVICE);
				// 断开连接
				textView
						.finish(R.string.lost_bluetooth_connection_hint, 0L, null,
								false);

				// 更新已配对列表中状态
				fragment.bluetoothPopup
						.setDisconnected(device);
				fragment.bluetoothPopup.refresh();

				fragment.logger.info(fragment.logTag, "setText disconnect bt name: "
						+ device.getName());
			}
        }
		
		// Reads the adapter's current state, not the intent extra. States other than off and on,
		// such as turning on, change nothing.
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			fragment.logger.info(fragment.logTag, "-----ACTION_STATE_CHANGED----");
			
            if (fragment.bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            	if (!fragment.bluetoothRequested) {
            		// 蓝牙已关闭状态
                	textView.finish(
							R.string.bluetooth_closed, 0L, null, false);
                	//移除列表
        			fragment.bluetoothPopup.clearDevices();
        			fragment.bluetoothPopup.refresh();
				} else {
					// With bluetoothRequested set, the message gets 2000 and true instead of the
					// popup's list being cleared.
					textView.finish(
							R.string.bluetooth_closed, 2000, null, true);
				}
            }
            else if (fragment.bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            	if (!fragment.bluetoothRequested) {
            		// 蓝牙打开，则开始搜索
                	textView.finish(
							R.string.bluetooth_opened, 0L, null, false);
                	// Once the adapter is on and the popup is in use, a new scan starts right
                	// away.
                	fragment.bluetoothAdapter.startDiscovery();
				} else {
					textView.finish(
							R.string.bluetooth_opened, 2000, null, true);
				}
            }
        }
	}

}
