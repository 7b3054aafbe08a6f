package com.f.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;

/** The obfuscated name (com.f.a.a.b.a.g) of Universal Image Loader's UsingFreqLimitedMemoryCache. */
public class g extends UsingFreqLimitedMemoryCache {
    public g(int sizeLimit) {
        super(sizeLimit);
    }
}
