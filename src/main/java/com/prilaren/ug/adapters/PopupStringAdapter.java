/*
 * Lists plain strings in a popup using the same single-text row layout as the city popup, reusing
 * rows through a static view holder.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilaren.ug.R;

import java.util.ArrayList;

public class PopupStringAdapter extends BaseAdapter {
	private ArrayList<String> items;
	private Context context;

	/**
	 * The list is kept by reference and must be non-null; getItem returns the string at the given
	 * position.
	 */
	public PopupStringAdapter(Context context, ArrayList<String> leixings) {
		this.context = context;
		this.items = leixings;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopupStringViewHolder holder = null;
		if (convertView == null) {
			holder = new PopupStringViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pop_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.pop_name);
			convertView.setTag(holder);
		} else {
			holder = (PopupStringViewHolder) convertView.getTag();
		}

		// Shows each string exactly as stored.
		holder.nameView.setText(items.get(position));
		return convertView;
	}

	static class PopupStringViewHolder {

			TextView nameView;
	}

}
