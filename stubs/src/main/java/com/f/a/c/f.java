package com.f.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/** The obfuscated name (com.f.a.c.f) of Universal Image Loader's StorageUtils. */
public class f {
    /** StorageUtils.getOwnCacheDirectory: the named folder on external storage, else in the app's cache. */
    public static File a(Context context, String cacheDir) {
        return StorageUtils.getOwnCacheDirectory(context, cacheDir);
    }
}
