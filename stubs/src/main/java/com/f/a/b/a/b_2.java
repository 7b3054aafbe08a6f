package com.f.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

/** The obfuscated name (com.f.a.b.a.b) of Universal Image Loader's FailReason. */
public class b_2 extends FailReason {
    public b_2(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
