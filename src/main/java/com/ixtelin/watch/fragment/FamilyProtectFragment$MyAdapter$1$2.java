/*
 * Cancel handler of the name dialog; it does nothing, so the button only closes the dialog and the
 * names stay unchanged.
 */
package com.ixtelin.watch.fragment;

import android.content.DialogInterface;

class FamilyProtectFragment$MyAdapter$1$2 implements DialogInterface.OnClickListener {
	final FamilyProtectFragment$MyAdapter$1 listener;

	FamilyProtectFragment$MyAdapter$1$2(FamilyProtectFragment$MyAdapter$1 listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
