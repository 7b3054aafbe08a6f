/*
 * The builder only stores texts and listeners. create makes a new ConfirmDialog, and fill inflates
 * dialog_confirm, sets the texts, wires the buttons and sets the view as content, returning the
 * dialog without showing it. fill is generic and protected so a builder subclass can fill its own
 * ConfirmDialog subtype and get it back typed.
 */
package com.prilaren.ug.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prilaren.ug.R;

/**
 * Dialog with a title, a message and up to two buttons, built with DialogBuilder. A button's
 * listener gets the dialog and DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, and dismisses
 * the dialog itself; a button given no listener just dismisses it.
 */
public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context) {
		super(context);
		// Called in the constructor, before any content is set, so the window has no system title
		// bar; the layout shows its own title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class DialogBuilder {
		protected Context context;
		private CharSequence title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public DialogBuilder(Context context) {
			this.context = context;
		}

		public DialogBuilder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public DialogBuilder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public ConfirmDialog create() {
			// Every create inflates a fresh view from the current settings, so one builder can
			// make several dialogs.
			return fill(new ConfirmDialog(context));
		}

		/** Puts the texts and buttons into the dialog; texts left unset hide their views. */
		protected <T extends ConfirmDialog> T fill(T dialog) {
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
			show((TextView) view.findViewById(R.id.confirm_title), title);
			show((TextView) view.findViewById(R.id.confirm_message), message);
			bind(dialog, (Button) view.findViewById(R.id.confirm_positive), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) view.findViewById(R.id.confirm_negative), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(view);
			return dialog;
		}

		private static void show(TextView view, CharSequence text) {
			view.setText(text);
			// Only null hides the view; an empty string leaves it visible and blank.
			view.setVisibility(text == null ? View.GONE : View.VISIBLE);
		}

		private static void bind(final Dialog dialog, Button button, CharSequence text,
				final DialogInterface.OnClickListener listener, final int which) {
			show(button, text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener this code does not dismiss the dialog; closing is left to
					// the listener, which gets the dialog and the BUTTON_* constant, not the
					// Button.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
