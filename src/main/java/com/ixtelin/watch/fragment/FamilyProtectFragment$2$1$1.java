package com.ixtelin.watch.fragment;

class FamilyProtectFragment$2$1$1 implements Runnable {
	final FamilyProtectFragment$2$1 action;

	FamilyProtectFragment$2$1$1(FamilyProtectFragment$2$1 familyprotectfragment_2_1) {
		action = familyprotectfragment_2_1;
	}

	@Override
	public void run() {
		// Re-reads the firewall config so the switch shows the state the device now reports.
		action.fragment.fragment.loadFireWallConfig();
	}
}
