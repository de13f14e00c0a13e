package com.ixtelin.watch.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The map screen's status line. start shows it busy; finish shows a text (a string id or the
 * text itself) after a delay, runs then, and with done ends the busy state.
 */
public class ProgressTextView extends TextView {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean active;

	public ProgressTextView(Context context) {
		super(context);
	}

	public void start(boolean busy) {
		active = busy;
	}

	public boolean isActive() {
		return active;
	}

	public void finish(final Object text, long delay, final Runnable then, final boolean done) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (text instanceof Integer) {
					setText((Integer) text);
				} else if (text != null) {
					setText((CharSequence) text);
				}
				if (done) {
					active = false;
				}
				if (then != null) {
					then.run();
				}
			}
		}, delay);
	}
}
