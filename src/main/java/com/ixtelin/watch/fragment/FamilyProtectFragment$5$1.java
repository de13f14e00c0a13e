/*
 * OK handler of the phone-number dialog: it stores the typed text for the chosen row and redraws
 * the list.
 */
package com.ixtelin.watch.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

class FamilyProtectFragment$5$1 implements DialogInterface.OnClickListener {
	final FamilyProtectFragment$5 listener;
	private final int position;
	private final EditText input;

	FamilyProtectFragment$5$1(FamilyProtectFragment$5 listener, int position,
			EditText input) {
		this.listener = listener;
		this.position = position;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The number also goes into defaultNumbers, and there is no emptiness check, so an empty
		// entry clears that slot. The position must stay below 10 for that array.
		listener.fragment.defaultNumbers[position] = String.valueOf(input
				.getText());
		listener.fragment.numbers
				.set(position, listener.fragment.defaultNumbers[position]);
		listener.fragment.adapter.notifyDataSetInvalidated();
	}
}
