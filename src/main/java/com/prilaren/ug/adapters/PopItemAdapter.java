/*
 * Shows a list of strings as one text row each, inflating the row layout on first use and reusing
 * rows through a tag holder.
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

public class PopItemAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> items;

	/**
	 * Only the context is kept, and an inflater is obtained from it in getView each time a new row
	 * must be created.
	 */
	public PopItemAdapter(Context context, ArrayList<String> items) {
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
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		PopItemHolder holder;
		if (convertView == null) {
			holder = new PopItemHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.pop_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.pop_name);
			convertView.setTag(holder);
		} else {
			holder = (PopItemHolder) convertView.getTag();
		}
		// The row text is the string at index i, the same value getItem returns.
		holder.nameText.setText(items.get(i));
		return convertView;
	}

	static class PopItemHolder {
		TextView nameText;
	}
}
