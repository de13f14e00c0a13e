/*
 * Drives five NumberPickers found in a view. initDateTimePicker must run before getTime, because
 * the wheels are looked up and set there. Ranges are fixed: years 1990 to 2100, days 1 to 31.
 */
package com.ixtelin.watch.view.date;

import android.view.View;
import android.widget.NumberPicker;

import com.ixtelin.watch.R;

/**
 * A date and time picker on the wheels of the time_picker layout. getTime gives
 * "year-month-day hour:minute" with no padding, e.g. "2024-3-5 9:07" reads "2024-3-5 9:7".
 */
public class WheelMain {

	public int screenHeight;
	private final boolean hasSelectTime;
	private NumberPicker year, month, day, hour, minute;
	private final View view;

	public WheelMain(View view) {
		this(view, false);
	}

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	/**
	 * month counts from 0, as in Calendar.
	 */
	public void initDateTimePicker(int y, int m, int d, int h, int min) {
		// NumberPicker clamps a value outside its range, so y = 1980 shows 1990.
		year = wheel(R.id.year, 1990, 2100, y);
		// Shifts the 0-based Calendar month to the wheel's 1 to 12, e.g. m = 2 shows 3. getTime
		// then reads the wheel's value, which is already 1-based.
		month = wheel(R.id.month, 1, 12, m + 1);
		day = wheel(R.id.day, 1, 31, d);
		hour = wheel(R.id.hour, 0, 23, h);
		minute = wheel(R.id.min, 0, 59, min);
		// Without time selection the hour and minute wheels are hidden, and getTime gives the date
		// alone.
		if (!hasSelectTime) {
			hour.setVisibility(View.GONE);
			minute.setVisibility(View.GONE);
		}
	}

	private NumberPicker wheel(int id, int min, int max, int value) {
		NumberPicker picker = (NumberPicker) view.findViewById(id);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		return picker;
	}

	public String getTime() {
		String date = year.getValue() + "-" + month.getValue() + "-" + day.getValue();
		return hasSelectTime ? date + " " + hour.getValue() + ":" + minute.getValue() : date;
	}
}
