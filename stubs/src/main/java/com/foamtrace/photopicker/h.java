package com.foamtrace.photopicker;

/** The obfuscated name (com.foamtrace.photopicker.h) of the photopicker's SelectModel. */
public enum h {
    SINGLE(SelectModel.SINGLE), MULTI(SelectModel.MULTI);

    public final SelectModel model;

    h(SelectModel model) {
        this.model = model;
    }
}
