/*
 * Stores one bitmap in a static field shared by every caller; the size getters return 0 while no
 * bitmap is set.
 */
package com.prilaren.ug.inmages;

import android.graphics.Bitmap;

/**
 * Holds the bitmap being cropped, for the crop view and the screen around it.
 */
public class CropUtils {
	/**
	 * The field is static, so the bitmap stays until setBitmap replaces it.
	 */
	private static Bitmap bitmap;

	public static void setBitmap(Bitmap b) {
		bitmap = b;
	}

	public static Bitmap getBitmap() {
		return bitmap;
	}

	public static int getBitmapWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public static int getBitmapHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}
}
