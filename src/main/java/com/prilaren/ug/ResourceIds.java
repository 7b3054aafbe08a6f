/*
 * Re-exports three generated R.styleable arrays as static fields of one nested holder; each field
 * references the same array object, so its index 0 is the attribute described.
 */
package com.prilaren.ug;

/**
 * The styleable arrays the custom views read their XML attributes with (res/values/attrs.xml).
 * Each holds one attribute, at index 0.
 */
public final class ResourceIds {

	public static final class SlideMenuStyleable {
		/** isLeft: the image bubble is a received one. */
		public static final int[] ChatItemImageView = R.styleable.ChatItemImageView;
		/** isLeft: the voice bubble is a received one. */
		public static final int[] PlayBubble = R.styleable.PlayBubble;
		/** rightPadding: the dimension SlideMenuView reads as its menu width. */
		public static final int[] ReSlideMenu = R.styleable.ReSlideMenu;
	}
}
