/*
 * Static Android view helpers: screen size in pixels, sizing a GridView's height to fit its items,
 * one shared loading dialog, and reading and applying EXIF photo rotation. The loading dialog
 * lives in a single static field that the dismiss listener clears, so showLoading and
 * dismissLoading pair up across the app.
 */
package com.prilaren.ug.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;

import com.prilaren.ug.R;
import com.prilaren.ug.adapters.PublishedImageAdapter;
import com.prilaren.ug.adapters.ShopLabelAdapter;
import com.prilaren.ug.views.LoadingDialog2;

import java.io.IOException;
import java.lang.reflect.Field;

public class ViewUtils {
    private static LoadingDialog2 loadingDialog = null;

    static class LoadingDismissListener implements DialogInterface.OnDismissListener {
        LoadingDismissListener() {
        }

        public void onDismiss(DialogInterface dialog) {
            // Clearing the field lets the next showLoading create a fresh dialog.
            ViewUtils.loadingDialog = null;
        }
    }

    public static int getScreenWidth(Context context) {
        // The string is the value of Context.WINDOW_SERVICE; sizes come from the default display's
        // metrics, in pixels.
        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static void fitGridViewHeight(GridView gridView) {
        PublishedImageAdapter adapter = (PublishedImageAdapter) gridView.getAdapter();
        if (adapter != null) {
            // getDeclaredField looks only at the runtime class, not its superclasses, so these
            // private fields resolve only when the view is a plain GridView. On any failure,
            // verticalSpacing is set to 0 and numColumns keeps whatever was read so far.
            Class<?> cls = gridView.getClass();
            int numColumns = 0;
            int verticalSpacing;
            try {
                Field numColumnsField = cls.getDeclaredField("mRequestedNumColumns");
                numColumnsField.setAccessible(true);
                numColumns = ((Integer) numColumnsField.get(gridView)).intValue();
                Field spacingField = cls.getDeclaredField("mVerticalSpacing");
                spacingField.setAccessible(true);
                verticalSpacing = ((Integer) spacingField.get(gridView)).intValue();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                verticalSpacing = 0;
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
                verticalSpacing = 0;
            } catch (IllegalAccessException e3) {
                e3.printStackTrace();
                verticalSpacing = 0;
            }
            // Ceiling division: 7 items in 3 columns gives 7 / 3 = 2, plus 1 for the remainder, so
            // 3 rows.
            int rowCount = adapter.getCount() % numColumns > 0 ? (adapter.getCount() / numColumns) + 1 : adapter.getCount() / numColumns;
            int totalHeight = 0;
            for (int i = 0; i < rowCount; i++) {
                // Item i stands in for row i, so row heights come from the first rowCount items,
                // each measured with an unspecified size.
                View listItem = adapter.getView(i, null, gridView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // Adds the spacing between rows plus 10 pixels: 3 rows of 100 px with spacing 8 give 2
            // * 8 + 300 + 10 = 326.
            params.height = ((rowCount - 1) * verticalSpacing) + (totalHeight + 10);
            gridView.setLayoutParams(params);
        }
    }

    public static void fitGridViewHeightByRows(GridView gridView) {
        ShopLabelAdapter adapter = (ShopLabelAdapter) gridView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            // Measures items 0, 4, 8 and so on, one per row of four; 9 items give three measured
            // items, and no spacing is added.
            for (int i = 0; i < adapter.getCount(); i += 4) {
                View listItem = adapter.getView(i, null, gridView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight;
            System.out.println("ga高度" + totalHeight);
            gridView.setLayoutParams(params);
        }
    }

    public static void showLoading(Context context) {
        if (loadingDialog == null) {
            // The context is cast to Activity, so a non-activity context throws
            // ClassCastException; a call made while a dialog exists does nothing.
            loadingDialog = new LoadingDialog2(context, ((Activity) context).getWindowManager(), R.layout.dialog_loading, R.style.load_dialog, 0.5f);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnDismissListener(new LoadingDismissListener());
            loadingDialog.show();
        }
    }

    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public static int getExifRotation(String path) {
        int result = 0;
        try {
            // EXIF orientation values 3, 6 and 8 map to 180, 90 and 270 degrees; a missing tag
            // defaults to 1 and, like a read error, gives 0.
            switch (new ExifInterface(path).getAttributeInt("Orientation", 1)) {
                case 3:
                    return 180;
                case 6:
                    return 90;
                case 8:
                    return 270;
                default:
                    return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) rotation);
        Bitmap rotatedBitmap = null;
        try {
            // An OutOfMemoryError is swallowed, which leaves rotatedBitmap null, so the input is
            // returned unchanged.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (rotatedBitmap == null) {
            rotatedBitmap = bitmap;
        }
        // The input is recycled only when a new bitmap came back, so callers must use only the
        // returned bitmap afterwards.
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }
}
