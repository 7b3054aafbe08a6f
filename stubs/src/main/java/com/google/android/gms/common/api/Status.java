package com.google.android.gms.common.api;

/** Stand-in for Play services' Status: a call's status code (0 success); h() is getStatusCode. */
public final class Status implements m {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int h() {
        return statusCode;
    }

    @Override
    public Status a() {
        return this;
    }
}
