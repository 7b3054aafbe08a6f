/*
 * Gives image views a Volley ImageLoader backed by an in-memory bitmap cache. The first helper
 * constructed creates one request queue, one LruImageCache and one ImageLoader in static fields,
 * and every later helper reuses them. All helpers therefore share a single cache and queue, and
 * each helper adds only its own listener for the view it was built with.
 */
package com.prilaren.ug.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class ImageLoaderHelper {
    private ImageLoader loader = null;
    private ImageLoader.ImageListener listener;
    private LruImageCache imageCache;
    private static LruImageCache sharedCache;
    private static ImageLoader sharedLoader;

    public ImageLoaderHelper(Context context, ImageView view) {
        // The listener sets the loaded bitmap on view; passing 0 for both the default and error
        // image means no placeholder resource is applied.
        listener = ImageLoader.getImageListener(view, 0, 0);
        if (sharedLoader == null) {
            // Uses the application context so the long-lived static queue holds no reference to an
            // activity.
            RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            sharedCache = new LruImageCache();
            sharedLoader = new ImageLoader(requestQueue, sharedCache);
        }
        this.imageCache = sharedCache;
        loader = sharedLoader;
    }

    static class LruImageCache implements ImageLoader.ImageCache {

        private LruCache<String, Bitmap> cache;
        private int lastSize;

        public LruImageCache() {
            // The limit is in bytes because sizeOf returns bitmap bytes: 10 * 1024 * 1024 =
            // 10,485,760.
            int maxSize = 10 * 1024 * 1024;
            cache = new LruCache<String, Bitmap>(maxSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return calculateSize(key, value);
                }
            };
        }

        public int calculateSize(String key, Bitmap bitmap) {
            // Bytes per row times rows; e.g. a 100 x 100 bitmap with 400 bytes per row counts as
            // 40,000 bytes against the limit.
            lastSize = bitmap.getRowBytes() * bitmap.getHeight();
            return lastSize;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return cache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            cache.put(url, bitmap);
        }
    }

    public ImageLoader getLoader() {
        return loader;
    }

    public void setLoader(ImageLoader loader) {
        this.loader = loader;
    }

    public ImageLoader.ImageListener getListener() {
        return listener;
    }

    public void setListener(ImageLoader.ImageListener listener) {
        this.listener = listener;
    }
}
