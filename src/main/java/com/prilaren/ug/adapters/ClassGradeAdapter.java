/*
 * Shows each GetClassGradeResultModel by getName in PopNameAdapter's one-name rows; grades, types
 * and classes all share this model, so one adapter serves every level.
 */
package com.prilaren.ug.adapters;

import android.content.Context;

import com.prilaren.ug.models.GetClassGradeResultModel;

import java.util.List;

/**
 * A school's grades, the types of a grade or the classes of a type, one name per row.
 */
public class ClassGradeAdapter extends PopNameAdapter<GetClassGradeResultModel> {

	public ClassGradeAdapter(Context context, List<GetClassGradeResultModel> grades) {
		super(context, grades);
	}

	@Override
	protected String nameOf(GetClassGradeResultModel grade) {
		return grade.getName();
	}
}
