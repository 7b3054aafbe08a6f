package com.google.android.gms.c;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.g;

/**
 * The obfuscated name (gms.c.c) of App Indexing's AppIndex: a is its API, c its AppIndexApi with
 * b (start) and c (end). Page views are reported through Play services, which this device does
 * not have, so they report nothing.
 */
public final class c_2 {
    public static final Api a = new Api();

    public static final class c {
        public static void b(g client, a_2 action) {
        }

        public static void c(g client, a_2 action) {
        }
    }
}
