package com.ixtelin.watch.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.ixtelin.watch.R;
import com.ixtelin.watch.config.ManbuApplication;
import com.ixtelin.watch.util.ApiClient;
import com.ixtelin.watch.util.ApiRequester;
import com.ixtelin.watch.util.Logger;
import com.ixtelin.watch.util.LoggerFactory;

/**
 * What every screen of the app shares: the server clients, the settings store and the screen size.
 */
public class BaseActivity extends FragmentActivity {

	protected BaseActivity context;
	protected Logger logger;
	protected ApiClient apiClient;
	protected ApiRequester apiRequester;
	protected Boolean messagePushEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		logger = LoggerFactory.getLogger(this);
		apiClient = ApiClient.getInstance();
		apiRequester = ApiRequester.getInstance(this);
		ManbuApplication.activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		ManbuApplication.activityList.remove(this);
		super.onDestroy();
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Reads a value kept by saveSetting: a Boolean, Integer or String as it was saved, any other
	 * object read back into its class. Null when none is kept.
	 */
	public Object readSetting(String file, String key) {
		return readSetting(this, file, key);
	}

	public static Object readSetting(Context context, String file, String key) {
		SharedPreferences preferences = context.getSharedPreferences(file, MODE_PRIVATE);
		String type = preferences.getString(key + ".class", null);
		Object value = preferences.getAll().get(key);
		if (type == null || value == null) {
			return value;
		}
		try {
			return new Gson().fromJson((String) value, Class.forName(type));
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public void saveSetting(String file, String key, Object value) {
		SharedPreferences.Editor editor = getSharedPreferences(file, MODE_PRIVATE).edit();
		editor.remove(key + ".class");
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else {
			editor.putString(key, new Gson().toJson(value));
			editor.putString(key + ".class", value.getClass().getName());
		}
		editor.commit();
	}

	/**
	 * An object the app keeps between starts, such as the signed-in "curUser".
	 */
	public Object readCache(String key) {
		return readSetting("systemSet", key);
	}

	public void launchActivity(Intent intent) {
		startActivity(intent);
	}

	public void setMessagePush(boolean enabled) {
		messagePushEnabled = enabled;
	}

	/**
	 * The fragment shown in the content area.
	 */
	public Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.main_content);
	}
}
