package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.m;

/**
 * The obfuscated name (games.n) of Play Games' Players API, which the project's own
 * games.internal.a.i implements, with its result types: a_2 loaded players (c() the buffer,
 * b() release), b_2 profile settings, c_2 a releasable result, d_2, f and g plain results.
 * (The nested g hides the client type's simple name, so the client type is written in full.)
 */
public interface n {
    Intent a(com.google.android.gms.common.api.g client, Player player);

    i<a_2> a(com.google.android.gms.common.api.g client, int count);

    i<a_2> a(com.google.android.gms.common.api.g client, int count, boolean forceReload);

    i<a_2> a(com.google.android.gms.common.api.g client, String playerId);

    i<a_2> a(com.google.android.gms.common.api.g client, String playerId, boolean forceReload);

    i<a_2> a(com.google.android.gms.common.api.g client, boolean forceReload);

    String a(com.google.android.gms.common.api.g client);

    i<a_2> b(com.google.android.gms.common.api.g client, int count);

    i<a_2> b(com.google.android.gms.common.api.g client, int count, boolean forceReload);

    Player b(com.google.android.gms.common.api.g client);

    Intent c(com.google.android.gms.common.api.g client);

    interface a_2 extends m {
        j c();

        void b();
    }

    interface b_2 extends m {
    }

    interface c_2 extends m {
        void b();
    }

    interface d_2 extends m {
    }

    interface f extends m {
    }

    interface g extends m {
    }
}
