package com.f.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.f.a.b.a.b_2;

/**
 * The obfuscated name (com.f.a.b.f.a) of Universal Image Loader's ImageLoadingListener:
 * a(uri, view) started, a(uri, view, reason) failed, a(uri, view, bitmap) complete, b(uri, view)
 * cancelled.
 */
public interface a_2 {
    void a(String imageUri, View view);

    void a(String imageUri, View view, b_2 failReason);

    void a(String imageUri, View view, Bitmap loadedImage);

    void b(String imageUri, View view);
}
