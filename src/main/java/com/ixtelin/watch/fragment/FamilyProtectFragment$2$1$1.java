/*
 * Delayed task that reloads the firewall setting, so the switch shows the state the server holds.
 */
package com.ixtelin.watch.fragment;

class FamilyProtectFragment$2$1$1 implements Runnable {
	final FamilyProtectFragment$2$1 action;

	FamilyProtectFragment$2$1$1(FamilyProtectFragment$2$1 action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.listener.fragment.loadFireWallConfig();
	}
}
