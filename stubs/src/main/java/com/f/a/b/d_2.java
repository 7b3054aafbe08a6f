package com.f.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.f.a.b.f.a_2;
import com.f.a.b.f.b_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * The obfuscated name (com.f.a.b.d) under which the code calls Universal Image Loader's
 * ImageLoader; hands on to the served library's ImageLoader.getInstance(), so the real name and
 * this one share one configured loader. a() is getInstance, a(config) init, a(uri, view, ...)
 * displayImage, d() clearMemoryCache, g() clearDiscCache and h() clearDiskCache.
 */
public class d_2 {
    private static final d_2 instance = new d_2();

    private final ImageLoader loader = ImageLoader.getInstance();

    public static d_2 a() {
        return instance;
    }

    public void a(e_2 configuration) {
        loader.init(configuration.configuration);
    }

    public void a(String uri, ImageView view, c_2 options) {
        loader.displayImage(uri, view, options == null ? null : options.options);
    }

    public void a(String uri, ImageView view, c_2 options, final a_2 listener, final b_2 progressListener) {
        loader.displayImage(uri, view, options == null ? null : options.options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View v) {
                listener.a(imageUri, v);
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                listener.a(imageUri, v, new com.f.a.b.a.b_2(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                listener.a(imageUri, v, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View v) {
                listener.b(imageUri, v);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View v, int current, int total) {
                progressListener.a(imageUri, v, current, total);
            }
        });
    }

    public void d() {
        loader.clearMemoryCache();
    }

    public void g() {
        loader.clearDiskCache();
    }

    public void h() {
        loader.clearDiskCache();
    }
}
