/*
 * Shows a single TextView with the temperature string; initBaseView runs first because the view is
 * built with activity, which it sets.
 */
package com.ixtelin.watch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtelin.watch.R;

public class TemperatureFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initBaseView();
		TextView text = new TextView(activity);
		text.setText(R.string.temperature);
		return text;
	}
}
