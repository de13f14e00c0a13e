/*
 * Turns a location SMS from the bound watch into a server request: it decodes the message, checks
 * the sender and serial digits, prefixes the body with a full date and the current device serial,
 * and hands the result to ApiRequester with a SmsLocateAction. The params field is shared state,
 * because that action reads it when the request runs.
 */
package com.ixtelin.watch.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ApiClient;
import com.ixtelin.watch.util.ApiRequester;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SMSBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Filled just before execute is called; SmsLocateAction reads this map, so it must be set
	 * first.
	 */
	Map<String, Object> params;
	protected ApiClient apiClient = ApiClient.getInstance();
	private ApiRequester apiRequester;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String deviceNum;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		apiRequester = ApiRequester.getInstance(context);
		prefs = context.getSharedPreferences("SMSNum", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// A missing preference gives "none", which, like an empty value, stops all processing
		// below.
		deviceNum = prefs.getString("device_num", "none");
		Bundle bundle = null;
		if (!deviceNum.equals("none") && !deviceNum.isEmpty()) {
			if ((bundle = intent.getExtras()) != null) {
				Object[] objs = (Object[]) bundle.get("pdus");
				if (objs.length != 0) {
					// Only the first PDU is decoded, so text carried in later parts of a multipart
					// message is ignored.
					SmsMessage msg = SmsMessage.createFromPdu((byte[]) objs[0]);
					String smsContext = msg.getMessageBody();
					// the body starts with MMddHHmmss, then three serial digits, then the position data
					if (!TextUtils.isEmpty(smsContext) && smsContext.length() >= 14) {
						Date timestamp = new Date(msg.getTimestampMillis());
						// The year comes from the message timestamp, because the body carries only
						// month through second.
						String yearFormat = new SimpleDateFormat("yyyy")
								.format(timestamp);
						String month = smsContext.substring(0, 2);
						String day = smsContext.substring(2, 4);
						String hour = smsContext.substring(4, 6);
						String minute = smsContext.substring(6, 8);
						String second = smsContext.substring(8, 10);
						String date = yearFormat + "-" + month + "-" + day
								+ " " + hour + ":" + minute + ":" + second + ",";
						String num = ManbuConfig.getCurDeviceSerialnumber();
						String serialnum = msg.getOriginatingAddress();
						// Keeps the last 11 characters so that a sender written with a country
						// prefix still matches the stored number; a 14-character address keeps
						// characters 3 to 13.
						serialnum = serialnum.substring(Math.max(0, serialnum.length() - 11));
						String content = date + num + smsContext.substring(14);
						if (serialnum.equals(deviceNum)) {
							// A null device serial ends handling here, with no request and no
							// toast.
							if (num != null) {
								// The serial's characters from index 11 on must equal body
								// characters 11 to 13; a mismatch shows a toast asking for the
								// device's correct SIM number.
								if (num.substring(11).equals(smsContext.substring(11, 14))) {
									params = new HashMap<String, Object>();
									params.put("SMSContext", content);
									apiRequester.execute(Api.RegSHX520_0003_SMSMsg,
											new SmsLocateAction(this, context), params);
								} else {
									Toast.makeText(context,
											"操作失败：请输入设备正确的SIM号码", 1)
											.show();
								}
							}
						} else {
							Toast.makeText(context, "操作失败:短信读取失败", 1)
									.show();
						}
					}
				}
			}
		}
	}
}
