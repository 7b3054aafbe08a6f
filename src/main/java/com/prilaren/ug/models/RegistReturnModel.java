package com.prilaren.ug.models;

import android.R;

public class RegistReturnModel {

	/**
	 * The type is android.R.string from the import, not java.lang.String.
	 */
	public R.string id;

	public R.string getId() {
		return id;
	}

	public void setId(R.string id) {
		this.id = id;
	}

}
