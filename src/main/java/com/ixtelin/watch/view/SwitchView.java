/*
 * Keeps the state in open, and showStatus draws the text and background from it. The constructor
 * shows the off state and installs its own click listener. Calling setOnClickListener from outside
 * replaces that listener, which stops taps from flipping the switch.
 */
package com.ixtelin.watch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixtelin.watch.R;

/**
 * An on/off switch: a tap flips it and tells the listener; setSwitchStatus only shows a state.
 */
public class SwitchView extends TextView {

	public interface OnSwitchChangeListener {
		void onSwitchChanged(View view, boolean isOpen);
	}

	private boolean open;
	private OnSwitchChangeListener listener;

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		showStatus();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				open = !open;
				showStatus();
				if (listener != null) {
					// Runs after the new state is drawn, so the listener sees the view already
					// showing isOpen.
					listener.onSwitchChanged(SwitchView.this, open);
				}
			}
		});
	}

	public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
		this.listener = listener;
	}

	public void setSwitchStatus(boolean open) {
		this.open = open;
		showStatus();
	}

	public boolean isSwitchOn() {
		return open;
	}

	private void showStatus() {
		setText(open ? R.string.switch_on : R.string.switch_off);
		setBackgroundResource(open ? R.drawable.switch_on : R.drawable.switch_off);
	}
}
