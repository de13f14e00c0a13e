/*
 * List adapter for the phone-book rows. Row i shows fragment.names[i] as its title and items[i] as
 * its number, and clicking the title opens the rename dialog. The list in items is the same object
 * as fragment.numbers, so edits made to numbers appear after a notify call.
 */
package com.ixtelin.watch.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtelin.watch.R;

import java.util.ArrayList;

//-----------------------------------添加联系人 适配器等相关-------------------------------
public class FamilyProtectFragment$MyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Row numbers; the size of this list decides the row count, and names must have at least as
	 * many entries.
	 */
	private ArrayList<String> items;
	private Context context;
	final FamilyProtectFragment fragment;

	public FamilyProtectFragment$MyAdapter(FamilyProtectFragment fragment, Context context,
			ArrayList<String> items) {
		super();
		this.fragment = fragment;

		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int id) {
		// The row position also serves as its id.
		return id;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		FamilyProtectFragment$MyAdapter$ViewHolder holder = null;
		// A null convertView means a new row, so it is inflated and its views are cached in a
		// holder tag; otherwise the cached holder is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_phonebook, parent,
					false);
			holder = new FamilyProtectFragment$MyAdapter$ViewHolder(
					this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tvTitle);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.tvNumber);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.profile_image);

			convertView.setTag(holder);
		} else {
			holder = (FamilyProtectFragment$MyAdapter$ViewHolder) convertView.getTag();
		}

		holder.titleView.setText(fragment.names[i]);
		holder.numberView.setText(items.get(i).toString());

		// 修改名字
		holder.titleView.setTag(Integer.valueOf(i));
		// A new listener on every bind keeps the row position current when the view is recycled.
		holder.titleView.setOnClickListener(new FamilyProtectFragment$MyAdapter$1(this, i));
		return convertView;

	}
}
