/*
 * Carries the SMS location upload for ApiRequester: request resolves the id to an API name and
 * posts the receiver's params through the receiver's ApiClient, expecting a String, and response
 * reacts to the reply.
 */
package com.ixtelin.watch.broadcastreceiver;

import android.content.Context;
import android.widget.Toast;

import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.entity.ReturnValue;

class SmsLocateAction extends ApiAction {

	final SMSBroadcastReceiver receiver;
	private final Context context;

	SmsLocateAction(SMSBroadcastReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public Object request(int id) {
		return doRequest(id);
	}

	public String doRequest(int id) {
		return receiver.apiClient.request(Api.getApi(id), receiver.params,
				String.class, context);
	}

	@Override
	public void response(ReturnValue rv) {
		String rec = rv.toString();
		// Only a reply reading ok or OK shows the success toast; any other reply is ignored.
		if (rec.equals("ok") || rec.equals("OK")) {
			Toast.makeText(context, "短信定位成功，请刷新地图",
					Toast.LENGTH_LONG).show();
			
				System.out.println("success!");
		}
	}
}
