/*
 * Shows each GetSchoolResultModel by getSchoolName in PopNameAdapter's one-name pop_item rows.
 */
package com.prilaren.ug.adapters;

import android.content.Context;

import com.prilaren.ug.models.GetSchoolResultModel;

import java.util.List;

/**
 * The schools of a district, one name per row.
 */
public class SchoolAdapter extends PopNameAdapter<GetSchoolResultModel> {

	public SchoolAdapter(Context context, List<GetSchoolResultModel> schools) {
		super(context, schools);
	}

	@Override
	protected String nameOf(GetSchoolResultModel school) {
		// This name is what lands in pop_name, the text the pickers read back.
		return school.getSchoolName();
	}
}
