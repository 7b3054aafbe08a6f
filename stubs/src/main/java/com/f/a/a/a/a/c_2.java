package com.f.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/** The obfuscated name (com.f.a.a.a.a.c) of Universal Image Loader's UnlimitedDiskCache. */
public class c_2 extends UnlimitedDiskCache {
    public c_2(File cacheDir) {
        super(cacheDir);
    }
}
