/*
 * Drives the app's start. The curUser saved by readCache either skips sign-in or the login panel
 * is shown, and a successful sign-in stores the user and then loads devices. loadDevices takes the
 * first page of the user's watches, makes the first one current through ManbuConfig and, only
 * while the content area is empty, puts a map fragment there. Bar buttons swap fragments in with
 * show, which runs the transaction at once so the fragment's view exists before its toolbar and
 * views are set up. Key presses reach the current fragment first.
 */
package com.ixtelin.watch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.DeviceSearchOpt;
import com.ixtelin.watch.entity.MobileDevicAndLocationSet;
import com.ixtelin.watch.entity.ReturnValue;
import com.ixtelin.watch.entity.User;
import com.ixtelin.watch.fragment.BaseFragment;
import com.ixtelin.watch.fragment.FamilyProtectFragment;
import com.ixtelin.watch.fragment.MapFragment;
import com.ixtelin.watch.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: signs in (or takes the saved user), makes the user's first watch current and shows
 * the map. Hosts the fragments and their message centre; its bar leads to track playback,
 * family protect and the device settings.
 */
public class MainActivity extends BaseActivity implements BaseFragment.Host {

	/**
	 * Returned by getMessageCenter as this host's message centre; the handler registered in
	 * onCreate lives here.
	 */
	private final BaseFragment.MessageCenter messageCenter = new BaseFragment.MessageCenter();
	private View loginPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		loginPanel = findViewById(R.id.login_panel);
		// 16777217: no watch is current
		messageCenter.register(16777217, null, new BaseFragment.ActivityMessageHandler() {
			@Override
			public void process(Object data) {
				// Retries the device load, which makes a watch current again.
				loadDevices();
			}
		});
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Built from the two fields as typed; on success this same object, password
				// included, is what gets saved as curUser.
				User user = new User();
				user.setLoginName(((EditText) findViewById(R.id.login_name)).getText().toString());
				user.setPassWord(((EditText) findViewById(R.id.login_password)).getText().toString());
				signIn(user);
			}
		});
		findViewById(R.id.bar_playback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapFragment playback = new MapFragment();
				Bundle args = new Bundle();
				args.putInt("model", 3);
				playback.setArguments(args);
				// show completes the transaction first, so the playback fragment is in place and
				// set up before the message below is sent.
				show(playback);
				// 16777219: start the playback
				messageCenter.send(16777219, null);
			}
		});
		findViewById(R.id.bar_family_protect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new FamilyProtectFragment());
			}
		});
		findViewById(R.id.bar_device_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchActivity(new Intent(MainActivity.this, DeviceActivity.class));
			}
		});
		// readCache gives back the User stored by signIn as JSON with its class name, or null when
		// nothing is saved or the class can't be found.
		ManbuConfig.curUser = (User) readCache("curUser");
		if (ManbuConfig.curUser == null) {
			loginPanel.setVisibility(View.VISIBLE);
		} else {
			loadDevices();
		}
	}

	@Override
	public BaseFragment.MessageCenter getMessageCenter() {
		return messageCenter;
	}

	void signIn(final User user) {
		apiRequester.execute(Api.Login, new ApiAction() {
			@Override
			public Object request(int apiId) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("LoginName", user.getLoginName());
				params.put("PassWord", user.getPassWord());
				// The reply is parsed as a User, but only whether it counts as success is used;
				// the User built from the fields is what gets saved.
				return apiClient.request(Api.getApi(apiId), params, User.class, context);
			}

			@Override
			public void response(ReturnValue returnValue) {
				// With ApiAction's base check, any non-null reply counts as a successful sign-in.
				if (!returnValue.isSuccess) {
					ToastUtil.show(context, R.string.fail_login);
					return;
				}
				// Set before loadDevices because its request reads curUser's login name.
				ManbuConfig.curUser = user;
				saveSetting("systemSet", "curUser", user);
				saveSetting("systemSet", "isFirstLogin", true);
				// userListWith reads the previous list before this call overwrites it.
				saveSetting("systemSet", "SimpleUserInfoList", userListWith(user));
				loadDevices();
			}
		}, null);
	}

	/**
	 * The saved users as a JSON array of {LoginName, PassWord}, with user in place of any entry of
	 * the same login name.
	 */
	private String userListWith(User user) {
		List<User> users = new ArrayList<User>();
		String saved = (String) readSetting("systemSet", "SimpleUserInfoList");
		if (saved != null) {
			// Drops any saved entry with the same login name so the new one replaces it; e.g.
			// saved a, b and a new sign-in as b gives a, then the new b.
			for (User u : new Gson().fromJson(saved, User[].class)) {
				if (!u.getLoginName().equals(user.getLoginName())) {
					users.add(u);
				}
			}
		}
		// The signed-in user is always appended last.
		users.add(user);
		return new Gson().toJson(users);
	}

	/**
	 * Makes the user's first watch current and shows the map.
	 */
	void loadDevices() {
		apiRequester.execute(Api.GetDeviceList, new ApiAction() {
			@Override
			public Object request(int apiId) {
				DeviceSearchOpt opt = new DeviceSearchOpt();
				opt.setLoginName(ManbuConfig.curUser.getLoginName());
				opt.setIncludLow(true);
				opt.setPageIndex(1);
				// Asks for page 1 with up to 10 watches; only the first row is used below.
				opt.setPageSize(10);
				return apiClient.searchDevices(opt, context);
			}

			@Override
			public boolean isSuccessed(Object result) {
				// An empty list also counts as failure, so response never gets a set without a row
				// to take.
				return super.isSuccessed(result) && !((MobileDevicAndLocationSet) result).getRows().isEmpty();
			}

			@Override
			public void response(ReturnValue returnValue) {
				if (!returnValue.isSuccess) {
					ToastUtil.show(context, R.string.no_device_data);
					return;
				}
				// switchDevice sets CurDevice and stores its serial number in the config file.
				ManbuConfig.switchDevice(context, ((MobileDevicAndLocationSet) returnValue.result).getRows().get(0));
				// A fragment already in the content area keeps showing; only the current watch
				// changes.
				if (getCurrentFragment() == null) {
					loginPanel.setVisibility(View.GONE);
					MapFragment map = new MapFragment();
					Bundle args = new Bundle();
					args.putInt("model", 1);
					map.setArguments(args);
					// commitNow applies the map at once and adds no back stack entry, unlike the
					// fragments show puts above it.
					getSupportFragmentManager().beginTransaction().replace(R.id.main_content, map).commitNow();
				}
			}
		}, null);
	}

	private void show(BaseFragment fragment) {
		// Hides the custom action bar while a bar fragment is shown.
		findViewById(R.id.main_custom_action_bar).setVisibility(View.GONE);
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment)
				.addToBackStack(null).commit();
		// Runs the queued commit now so the fragment has its view; without it getView below would
		// still be null.
		getSupportFragmentManager().executePendingTransactions();
		// The toolbar is handed over first, then the fragment's own view is set up.
		fragment.onToolbarCreated(findViewById(R.id.main_toolbar));
		fragment.initViews(fragment.getView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment fragment = getCurrentFragment();
		// A fragment that handles the key returns true and the activity's default handling, such
		// as Back, is skipped.
		if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
