package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.internal.f;

/**
 * The obfuscated name (common.api.g) of Play services' GoogleApiClient. This device has no Play
 * services, so the client never connects: e() (connect) and g() (disconnect) change nothing, and a
 * call enqueued (a) or executed (b) through it ends at once with status 17, API_UNAVAILABLE.
 * a(listener) registers a listener, handing it back; with no connection it never hears anything.
 */
public class g {
    static final int API_UNAVAILABLE = 17;

    g() {
    }

    public <R extends m> i<R> a(f.a_2 call) {
        return fail(call);
    }

    public <R extends m> i<R> b(f.a_2 call) {
        return fail(call);
    }

    public <L> L a(L listener) {
        return listener;
    }

    public void e() {
    }

    public void g() {
    }

    @SuppressWarnings("unchecked")
    private static <R extends m> i<R> fail(f.a_2 call) {
        call.c(new Status(API_UNAVAILABLE));
        return (i<R>) (Object) call;
    }

    /** The obfuscated GoogleApiClient.Builder: a(api) addApi, c() build. */
    public static class a_2 {
        public a_2(Context context) {
        }

        public a_2 a(Api api) {
            return this;
        }

        public g c() {
            return new g();
        }
    }
}
