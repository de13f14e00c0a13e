/*
 * Holds one watch from the device list: serial number, name and type, last position with its time
 * and address, and state such as online, battery and Bluetooth. Only the name can be changed.
 */
package com.ixtelin.watch.entity;

/**
 * A watch with its last reported position and state.
 */
public class MobileDevicAndLocation {

	/**
	 * Compared to tell which watch is current and stored as curDeviceSerialnumber.
	 */
	private String Serialnumber;
	private String DeviecName;
	private int DeviceTypeID;
	/**
	 * Boxed, so a watch with no reported position gives null rather than 0.
	 */
	private Double OffsetLat;
	private Double OffsetLng;
	private String GpsTime;
	private String Address;
	/** Location type: 1 GPS, 2 LBS, 3 WIFI. */
	private int Lty;
	/** 0 online, 1 offline. */
	private int DeviceOnLineState;
	private short Electricity;
	private int SHX520_BluetoothSignal;
	private String SHX520_bluetoothState;

	public String getSerialnumber() {
		return Serialnumber;
	}

	public String getDeviecName() {
		return DeviecName;
	}

	public void setDeviecName(String deviecName) {
		DeviecName = deviecName;
	}

	public int getDeviceTypeID() {
		return DeviceTypeID;
	}

	public Double getOffsetLat() {
		return OffsetLat;
	}

	public Double getOffsetLng() {
		return OffsetLng;
	}

	public String getGpsTime() {
		return GpsTime;
	}

	public String getAddress() {
		return Address;
	}

	public int getLty() {
		return Lty;
	}

	public int getDeviceOnLineState() {
		return DeviceOnLineState;
	}

	public short getElectricity() {
		return Electricity;
	}

	public int getSHX520_BluetoothSignal() {
		return SHX520_BluetoothSignal;
	}

	public String getSHX520_bluetoothState() {
		return SHX520_bluetoothState;
	}
}
