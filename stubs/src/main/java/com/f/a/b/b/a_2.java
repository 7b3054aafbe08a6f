package com.f.a.b.b;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

/** The obfuscated name (com.f.a.b.b.a) of Universal Image Loader's BaseImageDecoder. */
public class a_2 extends BaseImageDecoder {
    public a_2(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
