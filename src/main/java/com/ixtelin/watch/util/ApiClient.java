package com.ixtelin.watch.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixtelin.watch.R;
import com.ixtelin.watch.entity.DeviceSearchOpt;
import com.ixtelin.watch.entity.MobileDevicAndLocationSet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the watch platform's server: each API is a POST of a JSON body to
 * {@code <api_base_url>/<API name>}; the reply is the text, or JSON read into the asked class.
 * A failed call gives null; a failed text call also leaves what the server said (or setting_fail)
 * for takeFailure.
 */
public class ApiClient {

	private static final ApiClient instance = new ApiClient();
	private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	private final ThreadLocal<String> failure = new ThreadLocal<String>();

	public static ApiClient getInstance() {
		return instance;
	}

	public <T> T request(String api, Map<?, ?> params, Class<T> type, Context context) {
		return fetchWithBody(api, gson.toJson(params == null ? new HashMap<String, Object>() : params), type, context);
	}

	public <T> T fetchWithBody(String api, String body, Class<T> type, Context context) {
		failure.remove();
		String refusal = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(
					context.getString(R.string.api_base_url) + "/" + api).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				refusal = connection.getErrorStream() == null ? null : readText(connection.getErrorStream());
			} else {
				String text = readText(connection.getInputStream());
				return type == String.class ? type.cast(text) : gson.fromJson(text, type);
			}
		} catch (Exception e) {
			LoggerFactory.getLogger(this).error(api, e);
		}
		if (type == String.class) {
			failure.set(refusal == null || refusal.isEmpty() ? context.getString(R.string.setting_fail) : refusal);
		}
		return null;
	}

	/**
	 * What the last failed text call on this thread left: the server's refusal, or setting_fail
	 * when it said nothing. Null after any other call; cleared once taken.
	 */
	public String takeFailure() {
		String text = failure.get();
		failure.remove();
		return text;
	}

	private static String readText(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			reply.write(buffer, 0, n);
		}
		in.close();
		return reply.toString("UTF-8");
	}

	public MobileDevicAndLocationSet searchDevices(DeviceSearchOpt opt, Context context) {
		return fetchWithBody("GetDeviceList", gson.toJson(opt), MobileDevicAndLocationSet.class, context);
	}

	/**
	 * The watch's track between two times ("yyyy-MM-dd HH:mm"): points split by ';', each
	 * "time,type,latitude,longitude".
	 */
	public String getTraceData(String serialnumber, String startTime, String endTime, Context context) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Serialnumber", serialnumber);
		params.put("StartTime", startTime);
		params.put("EndTime", endTime);
		return request("GetTraceData", params, String.class, context);
	}
}
