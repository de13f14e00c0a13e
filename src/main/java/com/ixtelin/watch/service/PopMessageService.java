package com.ixtelin.watch.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.MG_UserMsgM;
import com.ixtelin.watch.entity.ReturnValue;
import com.ixtelin.watch.util.ApiClient;
import com.ixtelin.watch.util.ApiRequester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the user's new messages each time it is started, shows each as a notification, and
 * keeps the real-time ones under "realTimeUpdatePopMessages" for the map screen.
 */
public class PopMessageService extends Service {

	/** Set by whoever starts the service again after it stopped. */
	public static boolean isRestart;
	public static final Map<String, Object> popMessageMap = new ConcurrentHashMap<String, Object>();
	private static final String CHANNEL = "pop_message";
	private int notificationId;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (ManbuConfig.curUser != null) {
			ApiRequester.getInstance(this).execute(Api.getPopMessage, new ApiAction() {
				@Override
				public Object request(int apiId) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("LoginName", ManbuConfig.curUser.getLoginName());
					return ApiClient.getInstance().request(Api.getApi(apiId), params, MG_UserMsgM[].class,
							PopMessageService.this);
				}

				@Override
				public void response(ReturnValue returnValue) {
					if (returnValue.isSuccess) {
						showMessages(Arrays.asList((MG_UserMsgM[]) returnValue.result));
					}
				}
			}, null);
		}
		return START_STICKY;
	}

	void showMessages(List<MG_UserMsgM> messages) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name),
				NotificationManager.IMPORTANCE_DEFAULT));
		List<MG_UserMsgM> realTime = new ArrayList<MG_UserMsgM>();
		for (MG_UserMsgM message : messages) {
			manager.notify(++notificationId, new android.app.Notification.Builder(this, CHANNEL)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(message.getDesc())
					.build());
			if (message.isRealTime()) {
				realTime.add(message);
			}
		}
		if (!realTime.isEmpty()) {
			popMessageMap.put("realTimeUpdatePopMessages", realTime);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
