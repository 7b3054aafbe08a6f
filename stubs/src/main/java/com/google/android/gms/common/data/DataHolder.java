package com.google.android.gms.common.data;

/** Stand-in for Play services' DataHolder: rows of a result; b(code) is an empty one. */
public final class DataHolder {
    private final int statusCode;

    private DataHolder(int statusCode) {
        this.statusCode = statusCode;
    }

    public static DataHolder b(int statusCode) {
        return new DataHolder(statusCode);
    }

    public int e() {
        return statusCode;
    }
}
