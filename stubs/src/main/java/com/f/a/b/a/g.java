package com.f.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/** The obfuscated name (com.f.a.b.a.g) of Universal Image Loader's QueueProcessingType. */
public enum g {
    FIFO(QueueProcessingType.FIFO);

    public final QueueProcessingType type;

    g(QueueProcessingType type) {
        this.type = type;
    }
}
