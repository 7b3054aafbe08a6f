/*
 * Builds the photo-source dialog through its Builder. Each setter keeps ConfirmDialog's behaviour
 * but returns Builder, so a chain of calls ends in this class's create().
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks where a photo comes from: a titled ConfirmDialog whose two buttons name the sources.
 */
public class PhotoPickerDialog extends ConfirmDialog {

	public PhotoPickerDialog(Context context) {
		super(context);
	}

	public static class Builder extends ConfirmDialog.DialogBuilder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public Builder setTitle(CharSequence title) {
			// Each setter only calls the parent's and returns this, so chained calls keep the
			// Builder type and reach the create() below.
			super.setTitle(title);
			return this;
		}

		@Override
		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			super.setPositiveButton(text, listener);
			return this;
		}

		@Override
		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			super.setNegativeButton(text, listener);
			return this;
		}

		@Override
		public PhotoPickerDialog create() {
			// Hands a new PhotoPickerDialog on the builder's context to the inherited fill and
			// returns fill's result.
			return fill(new PhotoPickerDialog(context));
		}
	}
}
