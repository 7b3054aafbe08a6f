package com.google.android.gms.common.api;

/** The obfuscated name (common.api.m) of Play services' Result: a(), the result's Status. */
public interface m {
    Status a();
}
