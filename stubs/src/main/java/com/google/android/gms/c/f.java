package com.google.android.gms.c;

import android.net.Uri;

/**
 * The obfuscated name (gms.c.f) of App Indexing's Thing; its builder a_2 takes c(name), b(url)
 * and builds with b().
 */
public class f {
    f() {
    }

    public static class a_2 {
        public a_2 c(String name) {
            return this;
        }

        public a_2 b(Uri url) {
            return this;
        }

        public f b() {
            return new f();
        }
    }
}
