/*
 * Holds a watch's settings as numbers and strings, with a getter for each field and no setters, so
 * nothing in this class changes a value once the fields are filled. PowerOnTime and PowerOffTime
 * are plain "HH:mm" text, not parsed times. Being Serializable, a whole config can be put in an
 * Intent or Bundle extra.
 */
package com.ixtelin.watch.entity;

import java.io.Serializable;

/**
 * A watch's settings as the server holds them.
 */
public class SHX520Device_Config implements Serializable {

	private String ListenNo;
	private String ButtonNo1;
	private String ButtonNo2;
	private String SOSNo;
	private int BluetoothSignal;
	private String BluetoothState;
	private int WorkMode;
	/** "HH:mm" */
	private String PowerOnTime;
	/** "HH:mm" */
	private String PowerOffTime;
	private int PowerState;
	private int KeyLockState;
	private String Fanghuoqiang;

	public String getListenNo() {
		return ListenNo;
	}

	public String getButtonNo1() {
		return ButtonNo1;
	}

	public String getButtonNo2() {
		return ButtonNo2;
	}

	public String getSOSNo() {
		return SOSNo;
	}

	public int getBluetoothSignal() {
		return BluetoothSignal;
	}

	public String getBluetoothState() {
		return BluetoothState;
	}

	public int getWorkMode() {
		return WorkMode;
	}

	public String getPowerOnTime() {
		return PowerOnTime;
	}

	public String getPowerOffTime() {
		return PowerOffTime;
	}

	public int getPowerState() {
		return PowerState;
	}

	public int getKeyLockState() {
		return KeyLockState;
	}

	public String getFanghuoqiang() {
		return Fanghuoqiang;
	}
}
