/*
 * Holds the rows that ApiClient.searchDevices reads from the GetDeviceList reply.
 */
package com.ixtelin.watch.entity;

import java.util.List;

/**
 * One page of watches.
 */
public class MobileDevicAndLocationSet {

	private List<MobileDevicAndLocation> rows;

	public List<MobileDevicAndLocation> getRows() {
		return rows;
	}
}
