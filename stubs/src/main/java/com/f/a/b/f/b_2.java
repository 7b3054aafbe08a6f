package com.f.a.b.f;

import android.view.View;

/** The obfuscated name (com.f.a.b.f.b) of Universal Image Loader's ImageLoadingProgressListener. */
public interface b_2 {
    void a(String imageUri, View view, int current, int total);
}
