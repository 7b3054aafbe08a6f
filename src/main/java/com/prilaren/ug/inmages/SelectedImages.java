/*
 * Keeps a static, ordered list of picked images; each image decodes its file on demand and keeps
 * the bitmap once loaded.
 */
package com.prilaren.ug.inmages;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The images picked for the post being written, in order (at most nine).
 */
public class SelectedImages {
	/**
	 * The list is static, so every screen sees the same one.
	 */
	public static List<Image> images = new ArrayList<Image>();

	public static class Image {
		public final String path;
		private Bitmap bitmap;

		public Image(String path) {
			this.path = path;
		}

		/** The picture, decoded from its file at a quarter of its size on first use. */
		public Bitmap getBitmap() {
			if (bitmap == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 4 keeps one pixel in four per side, a sixteenth of the pixels.
				// A failed decode leaves bitmap null, so the next call tries again.
				options.inSampleSize = 4;
				bitmap = BitmapFactory.decodeFile(path, options);
			}
			return bitmap;
		}
	}
}
