/*
 * Shows each AreaItem by getName through PopNameAdapter, so a picker that reads pop_name gets the
 * area's name.
 */
package com.prilaren.ug.adapters;

import android.content.Context;

import com.prilaren.ug.utils.AreaItem;

import java.util.List;

/**
 * Area names (provinces, cities, districts), one per row.
 */
public class UtilTextAdapter extends PopNameAdapter<AreaItem> {

	public UtilTextAdapter(Context context, List<AreaItem> areas) {
		super(context, areas);
	}

	@Override
	protected String nameOf(AreaItem area) {
		return area.getName();
	}
}
