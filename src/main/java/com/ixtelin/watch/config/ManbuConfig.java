package com.ixtelin.watch.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtelin.watch.entity.MobileDevicAndLocation;
import com.ixtelin.watch.entity.User;

/**
 * The signed-in user, the current watch and the app's stored config.
 */
public class ManbuConfig {

	public static final String APP_PACKAGE_NAME = "com.ixtelin.watch";
	private static final String CONFIG_FILE = "config";

	public static MobileDevicAndLocation CurDevice;
	public static User curUser;
	public static int S520WORK_MODE;
	/** URL prefix of the watch's voice recordings, set from the server address at start. */
	public static String RECORED_URL_BEFORE;
	/** Folder the recordings are downloaded to, set at start. */
	public static String RECORED_DIR;

	public static String getCurDeviceSerialnumber() {
		return CurDevice == null ? null : CurDevice.getSerialnumber();
	}

	public static void switchWorkMode(Context context, int workMode) {
		S520WORK_MODE = workMode;
		putInConfig(context, "S520WORK_MODE", workMode);
	}

	public static void switchDevice(Context context, MobileDevicAndLocation device) {
		CurDevice = device;
		putInConfig(context, "curDeviceSerialnumber", device.getSerialnumber());
	}

	public static void putInConfig(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	public static <T> T getFromConfig(Context context, String key, Class<T> type) {
		return type.cast(context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE).getAll().get(key));
	}
}
