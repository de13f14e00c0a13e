/*
 * Confirms the date-time picker dialog: it reads the wheel's time, pads each date and time part to
 * two digits and writes the result into timeText.
 */
package com.ixtelin.watch.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ixtelin.watch.view.date.WheelMain;

class MapFragment$27 implements DialogInterface.OnClickListener {
  final MapFragment fragment;
  private final WheelMain wheelMain;
  private final EditText timeText;

  MapFragment$27(MapFragment fragment, WheelMain wheelMain, EditText timeText) {
    this.fragment = fragment;
    this.wheelMain = wheelMain;
    this.timeText = timeText;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The time must be a date and a time separated by one space, with date parts split by '-' and
    // time parts by ':'; a missing part or a non-number throws.
    String[] dateTime = this.wheelMain.getTime().split(" ");
    String[] dateParts = dateTime[0].split("-");
    String[] timeParts = dateTime[1].split(":");
    String date = "";
    // pad every date part to two digits
    for (int i = 0; i < dateParts.length; i++) {
      int value = Integer.parseInt(dateParts[i]);
      // Values 0 to 9 get a leading zero, so '7' becomes '07' while '12' stays '12'.
      dateParts[i] = value >= 0 && value <= 9 ? "0" + value : String.valueOf(value);
      date = date + dateParts[i] + '-';
    }
    // Drops the trailing '-' and adds the space before the time parts.
    String text = date.substring(0, date.length() - 1) + ' ';
    // pad every time part to two digits
    for (int i = 0; i < timeParts.length; i++) {
      int value = Integer.parseInt(timeParts[i]);
      timeParts[i] = value >= 0 && value <= 9 ? "0" + value : String.valueOf(value);
      text = text + timeParts[i] + ':';
    }
    String result = text.substring(0, text.length() - 1);
    this.timeText.setText(result);
  }
}
