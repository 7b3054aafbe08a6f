package com.hyphenate.exceptions;

/** Stand-in for the Hyphenate chat SDK's HyphenateException: a failed SDK call and its code. */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
