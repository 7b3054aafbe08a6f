/*
 * Inherits all its behaviour from UtilTextAdapter, showing each AreaItem's getName in a pop_item
 * row.
 */
package com.prilaren.ug.adapters;

import android.content.Context;

import com.prilaren.ug.utils.AreaItem;

import java.util.List;

/**
 * The districts of a city, one name per row.
 */
public class UtilLabelAdapter extends UtilTextAdapter {

	public UtilLabelAdapter(Context context, List<AreaItem> areas) {
		super(context, areas);
	}
}
