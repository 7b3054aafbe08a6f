/*
 * Keeps the Context it is constructed with in a final field and offers no methods.
 */
package com.prilaren.ug.address;

import android.content.Context;

/**
 * Kept by the city list adapter for the screen it serves; nothing is asked of it yet.
 */
public class AddressHelper {
	private final Context context;

	public AddressHelper(Context context) {
		this.context = context;
	}
}
