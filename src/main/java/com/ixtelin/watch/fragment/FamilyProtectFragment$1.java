/*
 * Back-button click listener; each click hands control to the fragment's goBack.
 */
package com.ixtelin.watch.fragment;

import android.view.View;

class FamilyProtectFragment$1 implements View.OnClickListener {
	final FamilyProtectFragment fragment;

	FamilyProtectFragment$1(FamilyProtectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.goBack();
	}
}
