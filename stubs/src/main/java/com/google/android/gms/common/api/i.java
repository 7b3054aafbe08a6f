package com.google.android.gms.common.api;

/** The obfuscated name (common.api.i) of Play services' PendingResult: a() awaits the result. */
public interface i<R extends m> {
    R a();
}
