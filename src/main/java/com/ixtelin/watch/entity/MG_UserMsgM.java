package com.ixtelin.watch.entity;

/**
 * A message for the user: Desc names the event, Context carries its data.
 */
public class MG_UserMsgM {

	private String Desc;
	private String Context;
	/** Whether the map screen acts on it as it happens. */
	private boolean RealTime;

	public String getDesc() {
		return Desc;
	}

	public String getContext() {
		return Context;
	}

	public boolean isRealTime() {
		return RealTime;
	}
}
