/*
 * Holds a watch's detail as parsed from the detail reply: geofence centre and width, service end
 * date and its config. Only getters exist, so it is read-only here.
 */
package com.ixtelin.watch.entity;

import java.util.Date;

/**
 * A watch's detail: its geofence, service end date and config.
 */
public class Device {

	private double GF_Offset_Lat;
	private double GF_Offset_Lng;
	private int GF_Width;
	private Date OutDatetime;
	private SHX520Device_Config SHX520Device_Config;

	public double getGF_Offset_Lat() {
		return GF_Offset_Lat;
	}

	public double getGF_Offset_Lng() {
		return GF_Offset_Lng;
	}

	public int getGF_Width() {
		return GF_Width;
	}

	public Date getOutDatetime() {
		return OutDatetime;
	}

	public SHX520Device_Config getSHX520Device_Config() {
		return SHX520Device_Config;
	}
}
