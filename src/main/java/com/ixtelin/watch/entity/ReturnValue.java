package com.ixtelin.watch.entity;

/**
 * A server reply and whether its action judged it a success.
 */
public class ReturnValue {

	public Object result;
	public boolean isSuccess;

	public ReturnValue(Object result, boolean isSuccess) {
		this.result = result;
		this.isSuccess = isSuccess;
	}

	@Override
	public String toString() {
		return String.valueOf(result);
	}
}
