/*
 * OK handler of the name dialog: text that is empty or only spaces is refused with a toast;
 * otherwise the untrimmed text replaces that row's name and the list redraws. Example: "  " shows
 * the toast, while " Mom " is stored with its spaces.
 */
package com.ixtelin.watch.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixtelin.watch.R;
import com.ixtelin.watch.util.ToastUtil;

class FamilyProtectFragment$MyAdapter$1$1 implements DialogInterface.OnClickListener {
	final FamilyProtectFragment$MyAdapter$1 listener;
	private final EditText input;
	private final int position;

	FamilyProtectFragment$MyAdapter$1$1(FamilyProtectFragment$MyAdapter$1 listener, EditText input,
			int position) {
		this.listener = listener;
		this.input = input;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (TextUtils.isEmpty(input.getText().toString().trim())) {
			ToastUtil
					.show(listener.adapter.fragment.context, listener.adapter.fragment.context
							.getResources().getString(
									R.string.input_could_not_null));
		} else {
			// The change stays in memory only, until Save uploads it.
			listener.adapter.fragment.names[position] = input
					.getText().toString();
			listener.adapter.fragment.adapter.notifyDataSetInvalidated();
		}
	}
}
