package com.ixtelin.watch.config;

import com.ixtelin.watch.entity.ReturnValue;

/**
 * One server call run by ApiRequester: request runs off the main thread and returns the reply,
 * isSuccessed judges it, and response gets both on the main thread.
 */
public abstract class ApiAction {

	public abstract Object request(int apiId);

	public abstract void response(ReturnValue returnValue);

	/**
	 * The base check: a call that failed gives null. Subclasses add their own rules on top.
	 */
	public boolean isSuccessed(Object result) {
		return result != null;
	}
}
