package com.foamtrace.photopicker;

/** Stand-in for the foamtrace photopicker's SelectModel (the library is not served here). */
public enum SelectModel {
    SINGLE, MULTI
}
