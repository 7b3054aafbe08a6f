package com.f.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * The obfuscated name (com.f.a.b.c) of Universal Image Loader's DisplayImageOptions; holds the
 * served library's options. t() is createSimple; its builder a_2 hands on to the library's
 * builder: b(int) showImageOnLoading, c(int) showImageForEmptyUri, d(int) showImageOnFail,
 * a(boolean) resetViewBeforeLoading, b(boolean) cacheInMemory, d(boolean) cacheOnDisk,
 * e(boolean) considerExifParams, a(scale type), a(displayer), a(Bitmap.Config), d() build.
 */
public class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static c_2 t() {
        return new c_2(DisplayImageOptions.createSimple());
    }

    public static class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public a_2 b(int imageRes) {
            builder.showImageOnLoading(imageRes);
            return this;
        }

        public a_2 c(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        public a_2 d(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        public a_2 a(boolean resetViewBeforeLoading) {
            builder.resetViewBeforeLoading(resetViewBeforeLoading);
            return this;
        }

        public a_2 b(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public a_2 d(boolean cacheOnDisk) {
            builder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public a_2 e(boolean considerExifParams) {
            builder.considerExifParams(considerExifParams);
            return this;
        }

        public a_2 a(com.f.a.b.a.d_2 scaleType) {
            builder.imageScaleType(scaleType.type);
            return this;
        }

        public a_2 a(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        public a_2 a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public c_2 d() {
            return new c_2(builder.build());
        }
    }
}
