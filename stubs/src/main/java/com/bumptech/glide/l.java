package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * The obfuscated name (com.bumptech.glide.l) under which the code calls Glide; hands on to the
 * served Glide 3.7: a(context) is Glide.with, a(file) load, and on the request d(int) error,
 * j(int) placeholder, d() centerCrop, f() crossFade and a(view) into.
 */
public class l {
    private final RequestManager manager;

    private l(RequestManager manager) {
        this.manager = manager;
    }

    public static l a(Context context) {
        return new l(Glide.with(context));
    }

    public c_2 a(File file) {
        return new c_2(manager.load(file));
    }

    public static class c_2 {
        private DrawableRequestBuilder<File> request;

        c_2(DrawableRequestBuilder<File> request) {
            this.request = request;
        }

        public c_2 d(int errorResource) {
            request = request.error(errorResource);
            return this;
        }

        public c_2 j(int placeholderResource) {
            request = request.placeholder(placeholderResource);
            return this;
        }

        public c_2 d() {
            request = request.centerCrop();
            return this;
        }

        public c_2 f() {
            request = request.crossFade();
            return this;
        }

        public void a(ImageView view) {
            request.into(view);
        }
    }
}
