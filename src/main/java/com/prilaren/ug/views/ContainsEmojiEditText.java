/*
 * Adds one InputFilter after the ones the base EditText already set up, such as a length limit
 * from XML, so all of them keep applying.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that refuses emoji: typed or pasted text holding one is dropped whole.
 */
public class ContainsEmojiEditText extends EditText {

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		InputFilter[] filters = getFilters();
		InputFilter[] all = new InputFilter[filters.length + 1];
		System.arraycopy(filters, 0, all, 0, filters.length);
		all[filters.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (isEmoji(source.charAt(i))) {
						// An empty result drops the whole inserted range, not just the emoji; null
						// accepts the input unchanged.
						return "";
					}
				}
				return null;
			}
		};
		setFilters(all);
	}

	/** Emoji are outside the basic plane (surrogate pairs) or among the symbols and dingbats. */
	private static boolean isEmoji(char c) {
		// Every surrogate half counts, so any character outside the basic plane is refused, emoji
		// or not.
		return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF);
	}
}
