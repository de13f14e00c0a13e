package com.ixtelin.watch.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.ixtelin.watch.activity.BaseActivity;
import com.ixtelin.watch.service.PopMessageService;
import com.ixtelin.watch.util.ApiClient;
import com.ixtelin.watch.util.ApiRequester;
import com.ixtelin.watch.util.Logger;
import com.ixtelin.watch.util.LoggerFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A screen shown in the host activity's content area. The host calls onToolbarCreated and
 * initViews with its bar once the fragment shows, and passes it the back key.
 */
public class BaseFragment extends Fragment {

	/**
	 * An action a fragment runs when its host asks; true when handled.
	 */
	public interface ActionCallBack {
		boolean onAction();
	}

	/**
	 * Answers one message of the host's message centre.
	 */
	public interface ActivityMessageHandler {
		void process(Object data);
	}

	/**
	 * The host's message centre: handlers register per message with their fragment (null for the
	 * host's own); send runs those of the host and of fragments on screen.
	 */
	public static class MessageCenter {
		private final SparseArray<Map<ActivityMessageHandler, BaseFragment>> handlers = new SparseArray<Map<ActivityMessageHandler, BaseFragment>>();

		public void register(int what, BaseFragment owner, ActivityMessageHandler handler) {
			if (handlers.get(what) == null) {
				handlers.put(what, new LinkedHashMap<ActivityMessageHandler, BaseFragment>());
			}
			handlers.get(what).put(handler, owner);
		}

		public void send(int what, Object data) {
			Map<ActivityMessageHandler, BaseFragment> map = handlers.get(what);
			if (map != null) {
				for (Map.Entry<ActivityMessageHandler, BaseFragment> entry : new ArrayList<Map.Entry<ActivityMessageHandler, BaseFragment>>(map.entrySet())) {
					if (entry.getValue() == null || entry.getValue().isResumed()) {
						entry.getKey().process(data);
					}
				}
			}
		}
	}

	/**
	 * Hosts of fragments hold a message centre.
	 */
	public interface Host {
		MessageCenter getMessageCenter();
	}

	protected BaseActivity activity;
	protected Context context;
	protected Logger logger = LoggerFactory.getLogger(this);
	protected String logTag = getClass().getSimpleName();
	protected ApiClient apiClient = ApiClient.getInstance();
	protected ApiRequester requester;
	protected MessageCenter messageCenter;
	protected View rootView;
	private Class<?> returnClass;

	/**
	 * Binds the fragment to its host; called first in onCreateView.
	 */
	protected void initBaseView() {
		activity = (BaseActivity) getActivity();
		context = activity;
		requester = ApiRequester.getInstance(activity);
		messageCenter = ((Host) activity).getMessageCenter();
	}

	public void onToolbarCreated(View toolbar) {
	}

	public void initViews(View topBar) {
	}

	/**
	 * The back key; true when the fragment handled it.
	 */
	protected boolean handleBack() {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void setReturnClass(Class<?> returnClass) {
		this.returnClass = returnClass;
	}

	/**
	 * Leaves this screen for the one it was opened from.
	 */
	public void goBack() {
		activity.getSupportFragmentManager().popBackStack();
	}

	public Map<String, Object> getPopMessageMap() {
		return PopMessageService.popMessageMap;
	}
}
