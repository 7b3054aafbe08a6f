/*
 * Shrinks an image in two stages, a power-of-two subsample while decoding and then an exact scale,
 * and writes it as JPEG at quality 80; saveScaledToTemp applies this with a 720x1280 box.
 */
package com.prilaren.ug.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilaren.ug.db.WillingOXApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具
 */
public class ImageUtils {

	/**
	 * 把 src 缩到 maxWidth x maxHeight 以内(保持比例)，以 JPEG 写到 dst。成功返回 true。
	 */
	public static Boolean compressFileTo(String src, String dst, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode reads the size without allocating pixels; a file that cannot be
		// decoded leaves the sizes non-positive.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return false;
		}
		int sample = 1;
		// Example: 4000x3000 into 720x1280 stops at sample 4 and decodes 1000x750, which the scale
		// of 0.72 below turns into 720x540.
		while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(src, options);
		if (bitmap == null) {
			return false;
		}
		// Capped at 1, so images already inside the box are never enlarged.
		float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
		if (scale < 1f) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		try {
			FileOutputStream out = new FileOutputStream(dst);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Recycles whichever bitmap was compressed, on success or failure.
			bitmap.recycle();
		}
	}

	/** 把图片压缩到缓存目录下的新文件(720x1280 以内)，返回新文件路径；失败时返回原路径 */
	public static String saveScaledToTemp(String path) {
		// Named by the current time in milliseconds, under WillingOXApp.cachePath.
		String temp = WillingOXApp.cachePath + "/" + System.currentTimeMillis() + ".jpg";
		return compressFileTo(path, temp, 720, 1280) ? temp : path;
	}

	public static void deleteFile(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}
}
