package com.ixtelin.watch.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixtelin.watch.config.ManbuApplication;

/**
 * Wraps four system services: repeating broadcast alarms, their cancelling, a check of running
 * services and the app's top activity. startAlarm and cancelAlarm both build their PendingIntent
 * with pendingBroadcast, so cancelling matches an alarm only when given an equal intent.
 * getCurrentActivity reads ManbuApplication.activityList and treats its last entry as the top.
 */
public class AlarmUtil {

	/**
	 * Broadcasts intent every interval ms, to this app's receivers only.
	 */
	public static void startAlarm(Context context, Intent intent, long interval) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The first broadcast comes one interval after the call, on the elapsed-realtime clock,
		// which keeps counting in deep sleep; for example, an interval of 60000 fires at about 1
		// min, 2 min and so on.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval,
				interval, pendingBroadcast(context, intent));
	}

	public static void cancelAlarm(Context context, Intent intent) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingBroadcast(context, intent));
	}

	private static PendingIntent pendingBroadcast(Context context, Intent intent) {
		// Changes the caller's own intent. Request code 0 and FLAG_UPDATE_CURRENT mean an equal
		// intent reuses one PendingIntent and only updates its extras.
		intent.setPackage(context.getPackageName());
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The activity on top of the app's stack, or null when none is open.
	 */
	public static Activity getCurrentActivity() {
		int size = ManbuApplication.activityList.size();
		// An empty list gives null, so callers must check before using the result.
		return size == 0 ? null : ManbuApplication.activityList.get(size - 1);
	}
}
