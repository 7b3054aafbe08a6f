/*
 * Decodes the photo named by the "path" extra at a reduced size, stores it in CropUtils, and
 * passes it to the crop view together with a new CropSetting. On OK, the first box's cropRect,
 * which is in bitmap pixels, cuts the same bitmap, and the result is written as a JPEG at quality
 * 90. A missing photo shows a toast and ends the screen as cancelled. A failed write shows a toast
 * and leaves the screen open without a result.
 */
package com.prilaren.ug.inmages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the photo named by the "path" extra with CropImageView's square box. OK writes the part
 * in the box to photo/growth_avatar.jpg and returns that file's path under "path" with RESULT_OK;
 * cancel returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	/**
	 * The largest side, in pixels, that the decoded photo may keep.
	 */
	private static final int MAX_SIDE = 1024;
	private CropImageView cropView;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		bitmap = decode(getIntent().getStringExtra("path"));
		// A missing extra and a file that cannot be decoded both end here.
		if (bitmap == null) {
			Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropView = (CropImageView) findViewById(R.id.crop_image_view);
		// The bitmap given to the view is the same one cut in onClick, so box coordinates index it
		// directly.
		CropUtils.setBitmap(bitmap);
		cropView.setCropImage(new CropSetting());
		cropView.setCropBitmap(bitmap);
		findViewById(R.id.crop_ok).setOnClickListener(this);
		findViewById(R.id.crop_cancel).setOnClickListener(this);
	}

	/** Decodes the photo, halving its size until its longer side is at most MAX_SIDE. */
	private Bitmap decode(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample grows in powers of two: for a 3000 by 2000 photo, 3000 / 2 = 1500 is still
		// over 1024 and 3000 / 4 = 750 is not, so the sample is 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.crop_cancel) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// Only the first box is used; its float sides are truncated to int before the bitmap is
		// cut.
		CropBox box = cropView.cropBoxes.get(0);
		Bitmap cropped = Bitmap.createBitmap(bitmap, (int) box.cropRect.left, (int) box.cropRect.top,
				(int) box.cropRect.width(), (int) box.cropRect.height());
		File file = new File(WillingOXApp.photoPath, "growth_avatar.jpg");
		try {
			// If the write fails, the catch shows a toast and returns before any result is set.
			FileOutputStream out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
		finish();
	}
}
