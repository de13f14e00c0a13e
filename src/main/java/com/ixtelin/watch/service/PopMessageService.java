/*
 * Polls on the main looper: onCreate posts poll, which calls fetchMessages and then posts itself
 * again, and onDestroy removes it. fetchMessages restores the saved user when needed and hands the
 * call to ApiRequester. On the main thread, ApiRequester's response passes a successful message
 * array to showMessages. showMessages posts one notification per message and, for the real-time
 * ones, stores them in popMessageMap and signals the top activity's message centre.
 */
package com.ixtelin.watch.service;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixtelin.watch.R;
import com.ixtelin.watch.activity.BaseActivity;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.MG_UserMsgM;
import com.ixtelin.watch.entity.ReturnValue;
import com.ixtelin.watch.entity.User;
import com.ixtelin.watch.fragment.BaseFragment;
import com.ixtelin.watch.util.AlarmUtil;
import com.ixtelin.watch.util.ApiClient;
import com.ixtelin.watch.util.ApiRequester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * While running, fetches the user's new messages every 12 s, shows each as a notification, and
 * hands the real-time ones to the map screen under "realTimeUpdatePopMessages".
 */
public class PopMessageService extends Service {

	/** Set by whoever starts the service again after it stopped. */
	public static boolean isRestart;
	/**
	 * Shared with every screen through BaseFragment.getPopMessageMap; as a ConcurrentHashMap it
	 * needs no lock. Each put replaces the key's old value, so "realTimeUpdatePopMessages" holds
	 * only the latest batch.
	 */
	public static final Map<String, Object> popMessageMap = new ConcurrentHashMap<String, Object>();
	private static final String CHANNEL = "pop_message";
	/**
	 * Pre-incremented, so the first notification gets id 1 and later ones never reuse an id in
	 * this instance. A new service instance starts again at 1 and replaces older notifications
	 * with the same ids.
	 */
	private int notificationId;

	private static final long POLL_PERIOD = 12 * 1000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * postDelayed runs after fetchMessages returns, which is quick because the request itself runs
	 * on ApiRequester's threads. The next poll therefore starts about 12 s after this one.
	 */
	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			fetchMessages();
			handler.postDelayed(this, POLL_PERIOD);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Posting at once gives the first fetch right after creation instead of 12 s later.
		handler.post(poll);
	}

	@Override
	public void onDestroy() {
		// Without this the runnable would keep posting itself after the service is gone.
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system recreate the service after killing it, and onCreate then
		// restarts polling; the intent, which may then be null, is not used.
		return START_STICKY;
	}

	void fetchMessages() {
		if (ManbuConfig.curUser == null) {
			// after a restart of the app's process only the saved user is left, as MainActivity reads it
			ManbuConfig.curUser = (User) BaseActivity.readSetting(this, "systemSet", "curUser");
		}
		// With no saved user this round is skipped, but poll still posts itself, so it tries again
		// in 12 s.
		if (ManbuConfig.curUser == null) {
			return;
		}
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
				// Only a successful reply is cast to a message array; a failed one may carry
				// failure text instead (see ApiRequester).
				if (returnValue.isSuccess) {
					showMessages(Arrays.asList((MG_UserMsgM[]) returnValue.result));
				}
			}
		}, null);
	}

	void showMessages(List<MG_UserMsgM> messages) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists with the same values does nothing, so calling
		// this for every batch is harmless.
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
		Activity top = AlarmUtil.getCurrentActivity();
		// A batch with no real-time messages leaves the previous list in the map untouched.
		if (!realTime.isEmpty()) {
			popMessageMap.put("realTimeUpdatePopMessages", realTime);
			// When the top activity is not a Host, or no activity is open, the list is only stored
			// and nobody is signalled.
			if (top instanceof BaseFragment.Host) {
				// 16777220: real-time messages came in
				((BaseFragment.Host) top).getMessageCenter().send(16777220, null);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
