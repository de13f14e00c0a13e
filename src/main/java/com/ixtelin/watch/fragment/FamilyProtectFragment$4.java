/*
 * Save-button click listener; each click starts the phone-book upload through the fragment's
 * savePhoneBook.
 */
package com.ixtelin.watch.fragment;

import android.view.View;

class FamilyProtectFragment$4 implements View.OnClickListener {
	final FamilyProtectFragment fragment;

	FamilyProtectFragment$4(FamilyProtectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.savePhoneBook();
	}
}
