package com.f.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** The obfuscated name (com.f.a.b.a.d) of Universal Image Loader's ImageScaleType. */
public enum d_2 {
    IN_SAMPLE_POWER_OF_2(ImageScaleType.IN_SAMPLE_POWER_OF_2);

    public final ImageScaleType type;

    d_2(ImageScaleType type) {
        this.type = type;
    }
}
