package com.ixtelin.watch.entity;

/**
 * A watch command's reply for DeviceListAdapter's callers.
 */
public class WatchBean {

	private final Object data;

	public WatchBean(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
