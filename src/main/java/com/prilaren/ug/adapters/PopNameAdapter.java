/*
 * Base class for picker adapters: a subclass only maps an item to its text, and this class
 * inflates the pop_item rows and writes that text into pop_name.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilaren.ug.R;

import java.util.List;

/**
 * Shows one name per item in a pop_item row (its pop_name text), for the pickers that read the
 * tapped row's pop_name back. The list is held by reference.
 */
public abstract class PopNameAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> items;

	public PopNameAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	/** The text shown for item. */
	protected abstract String nameOf(T item);

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and items is never
		// indexed.
		return items == null ? 0 : items.size();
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
		if (convertView == null) {
			// Inflated only when nothing is recycled; the text is rewritten on every bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_item, null);
		}
		((TextView) convertView.findViewById(R.id.pop_name)).setText(nameOf(items.get(position)));
		return convertView;
	}
}
