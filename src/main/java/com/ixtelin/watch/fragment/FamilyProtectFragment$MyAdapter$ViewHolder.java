/*
 * Holds the three child views of one phone-book row, so a recycled row skips the findViewById
 * lookups.
 */
package com.ixtelin.watch.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class FamilyProtectFragment$MyAdapter$ViewHolder {
	final FamilyProtectFragment$MyAdapter adapter;
	ImageView iconView;
	TextView numberView;
	TextView titleView;

	FamilyProtectFragment$MyAdapter$ViewHolder(FamilyProtectFragment$MyAdapter adapter) {
		this.adapter = adapter;
	}
}
