/*
 * List-row click listener that opens a dialog to edit one phone number. The row position and the
 * input field are handed to the OK handler, which writes the result back into the fragment.
 */
package com.ixtelin.watch.fragment;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ixtelin.watch.R;

class FamilyProtectFragment$5 implements AdapterView.OnItemClickListener {
	final FamilyProtectFragment fragment;

	FamilyProtectFragment$5(FamilyProtectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
		builder.setTitle(fragment.context.getResources().getString(
				R.string.input_phone));
		final EditText input = new EditText(fragment.context);
		// The phone input type only picks a dial-pad style keyboard; the typed text is not
		// checked.
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		// The field is prefilled with the row's current number, so pressing OK without changes
		// keeps it.
		input.setText(((String) fragment.numbers.get(position)).toString());
		builder.setView(input);
		builder.setPositiveButton(fragment.context.getResources().getString(
				R.string.btn_ok), new FamilyProtectFragment$5$1(this, position,
				input));
		builder.setNegativeButton(fragment.context.getResources().getString(
				R.string.btn_cancel), new FamilyProtectFragment$5$2(this));
		builder.show();
	}
}
