/*
 * Cancel handler of the phone-number dialog; it does nothing, so the button only closes the dialog
 * and the number stays unchanged.
 */
package com.ixtelin.watch.fragment;

import android.content.DialogInterface;

class FamilyProtectFragment$5$2 implements DialogInterface.OnClickListener {
	final FamilyProtectFragment$5 listener;

	FamilyProtectFragment$5$2(FamilyProtectFragment$5 listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
