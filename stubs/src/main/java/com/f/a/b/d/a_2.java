package com.f.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/** The obfuscated name (com.f.a.b.d.a) of Universal Image Loader's BaseImageDownloader. */
public class a_2 extends BaseImageDownloader {
    public a_2(Context context) {
        super(context);
    }
}
