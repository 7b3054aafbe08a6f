/*
 * Makes OrganizationAdapter draw from a list the screen can swap, by copying the public list into
 * the inherited organizations field before each row is drawn.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prilaren.ug.models.BasesModel;

import java.util.List;

/**
 * Organisation rows as OrganizationAdapter draws them, over the public list, which the screen
 * points at its loader's items.
 */
public class OrganizationListAdapter extends OrganizationAdapter {
	public List<BasesModel> list;

	public OrganizationListAdapter(Context context, boolean enabled) {
		super(context, enabled);
		list = organizations;
	}

	@Override
	public int getCount() {
		// The count comes from list, so a swapped list is counted right away.
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		organizations = list;
		return super.getView(position, convertView, parent);
	}
}
