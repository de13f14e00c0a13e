/*
 * Lists the user's watches and sends commands for the current watch. getView writes each watch's
 * name and marks the row whose serial number matches CurDevice. The static request merges the
 * caller's params with the current serial number, sends them through ApiRequester, judges the
 * reply and reports it to the analyzer as a WatchBean; send cancels a pending call by its api id.
 */
package com.ixtelin.watch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuApplication;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.Device;
import com.ixtelin.watch.entity.MobileDevicAndLocation;
import com.ixtelin.watch.entity.ReturnValue;
import com.ixtelin.watch.entity.WatchBean;
import com.ixtelin.watch.util.ApiClient;
import com.ixtelin.watch.util.ApiRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's watches, one row each with the current one marked; also sends the current watch's
 * commands for the map screen.
 */
public class DeviceListAdapter extends BaseAdapter {

	/**
	 * Told whether a watch command succeeded.
	 */
	public interface WatchErrorAnalyzer {
		void onSuccessed(WatchBean result);

		void onFailed(WatchBean result);
	}

	/**
	 * May be null, counted as zero rows; setData replaces it without calling notifyDataSetChanged.
	 */
	private List<MobileDevicAndLocation> data;
	private final LayoutInflater inflater;

	public DeviceListAdapter(List<MobileDevicAndLocation> data, Context context) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<MobileDevicAndLocation> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list offers one; only then is nothing inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_list_item, parent, false);
		}
		MobileDevicAndLocation device = data.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.device_item_name);
		name.setText(device.getDeviecName());
		// Recomputed on every bind, since a reused row may carry another watch's mark; with no
		// current watch every row is unmarked.
		name.setActivated(ManbuConfig.CurDevice != null
				&& device.getSerialnumber().equals(ManbuConfig.CurDevice.getSerialnumber()));
		return convertView;
	}

	/**
	 * Sends api for the current watch, with params added. The detail call answers the Device,
	 * a command "0" when the watch took it.
	 */
	public static void request(final int api, final WatchErrorAnalyzer analyzer, final Map<String, Object> params) {
		// Uses the application context, so the call doesn't depend on any activity being alive.
		final Context context = ManbuApplication.instance;
		ApiRequester.getInstance(context).execute(api, new ApiAction() {
			@Override
			public Object request(int apiId) {
				Map<String, Object> body = new HashMap<String, Object>();
				// Copies params into a fresh map so the caller's map is unchanged; Serialnumber is
				// put last and overrides any the caller passed.
				if (params != null) {
					body.putAll(params);
				}
				body.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
				// Only GetDeviceDetial is parsed into a Device; every other api is read as a
				// String.
				Class<?> type = apiId == Api.GetDeviceDetial ? Device.class : String.class;
				return ApiClient.getInstance().request(Api.getApi(apiId), body, type, context);
			}

			@Override
			public boolean isSuccessed(Object result) {
				// A Device passes as it is; a String reply must be exactly "0", so "1" or an empty
				// string counts as failure.
				return super.isSuccessed(result) && (result instanceof Device || "0".equals(result));
			}

			@Override
			public void response(ReturnValue returnValue) {
				WatchBean bean = new WatchBean(returnValue.result);
				if (returnValue.isSuccess) {
					analyzer.onSuccessed(bean);
				} else {
					analyzer.onFailed(bean);
				}
			}
		}, null);
	}

	/**
	 * Drops the answer to the pending api call.
	 */
	public static void send(int api) {
		ApiRequester.getInstance(ManbuApplication.instance).cancel(api);
	}
}
