package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for the Umeng share SDK's UMImage: a picture to share, from a resource, URL or bitmap. */
public class UMImage {
    /**
     * Holds nothing, unlike Umeng's UMImage.
     */
    public UMImage(Context context, int resourceId) {
    }

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
