package com.f.a.b.c;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import android.graphics.Bitmap;

/**
 * The obfuscated name (com.f.a.b.c.e) of Universal Image Loader's SimpleBitmapDisplayer, which
 * is final; hands on to one.
 */
public class e implements BitmapDisplayer {
    private final SimpleBitmapDisplayer displayer = new SimpleBitmapDisplayer();

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        displayer.display(bitmap, imageAware, loadedFrom);
    }
}
