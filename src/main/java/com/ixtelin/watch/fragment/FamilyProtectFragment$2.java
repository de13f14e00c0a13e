/*
 * Firewall switch listener: every change, on or off, starts a firewall-setting request carrying
 * the new state, and the request's own action handles the reply.
 */
package com.ixtelin.watch.fragment;

import android.view.View;

import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.view.SwitchView;

class FamilyProtectFragment$2 implements SwitchView.OnSwitchChangeListener {
	final FamilyProtectFragment fragment;

	FamilyProtectFragment$2(FamilyProtectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSwitchChanged(View view, boolean status) {
		fragment.requester.execute(Api.SHX520FireWallSetting,
				new FamilyProtectFragment$2$1(this, status), null);
	}
}
