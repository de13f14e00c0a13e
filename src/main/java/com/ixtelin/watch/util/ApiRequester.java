package com.ixtelin.watch.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.entity.ReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs an ApiAction's request off the main thread and hands the reply to its response on the
 * main thread. A cancelled call's reply is dropped. A failed text call answers what the server
 * said, or setting_fail, so that its screen has a text to show; it still counts as failed.
 */
public class ApiRequester {

	private static ApiRequester instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final SparseArray<List<Future<?>>> pending = new SparseArray<List<Future<?>>>();

	public static synchronized ApiRequester getInstance(Context context) {
		if (instance == null) {
			instance = new ApiRequester();
		}
		return instance;
	}

	public void execute(final int apiId, final ApiAction action, Map<String, Object> params) {
		final Future<?>[] self = new Future<?>[1];
		synchronized (pending) {
			self[0] = executor.submit(new Runnable() {
				@Override
				public void run() {
					final Object reply = action.request(apiId);
					final boolean success = action.isSuccessed(reply);
					final String failure = ApiClient.getInstance().takeFailure();
					final Object result = reply != null ? reply : failure;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (pending) {
								List<Future<?>> calls = pending.get(apiId);
								if (calls == null || !calls.remove(self[0])) {
									return;
								}
							}
							action.response(new ReturnValue(result, success));
						}
					});
				}
			});
			if (pending.get(apiId) == null) {
				pending.put(apiId, new ArrayList<Future<?>>());
			}
			pending.get(apiId).add(self[0]);
		}
	}

	public void cancel(int apiId) {
		synchronized (pending) {
			List<Future<?>> calls = pending.get(apiId);
			if (calls != null) {
				for (Future<?> call : calls) {
					call.cancel(true);
				}
				pending.remove(apiId);
			}
		}
	}
}
