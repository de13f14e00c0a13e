/*
 * Click listener on a row's name text: it opens a rename dialog prefilled with the current name
 * and gives the row position and the input field to the OK handler. The position is fixed when
 * getView binds the listener, and getView binds a new one each time, so a recycled row still edits
 * the right name.
 */
package com.ixtelin.watch.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.ixtelin.watch.R;

class FamilyProtectFragment$MyAdapter$1 implements View.OnClickListener {
	final FamilyProtectFragment$MyAdapter adapter;
	private final int position;

	FamilyProtectFragment$MyAdapter$1(FamilyProtectFragment$MyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.fragment.context);
		builder.setTitle(adapter.fragment.context.getResources().getString(
				R.string.input_name));
		final EditText input = new EditText(adapter.fragment.context);

		input.setText(adapter.fragment.names[position]);
		builder.setView(input);
		builder.setPositiveButton(adapter.fragment.context.getResources().getString(
				R.string.btn_ok), new FamilyProtectFragment$MyAdapter$1$1(this,
				input, position));
		builder.setNegativeButton(adapter.fragment.context.getResources().getString(
				R.string.btn_cancel), new FamilyProtectFragment$MyAdapter$1$2(this));
		builder.show();
	}
}
