/*
 * Search options for the device list: whose watches, whether IncludLow is set, and which page of
 * what size. Only setters exist; the caller fills it.
 */
package com.ixtelin.watch.entity;

/**
 * One page of a user's watch list.
 */
public class DeviceSearchOpt {

	private String LoginName;
	private boolean IncludLow;
	private int PageIndex;
	private int PageSize;

	public void setLoginName(String loginName) {
		LoginName = loginName;
	}

	public void setIncludLow(boolean includLow) {
		IncludLow = includLow;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
