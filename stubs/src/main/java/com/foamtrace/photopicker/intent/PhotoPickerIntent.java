package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.h;

import java.util.ArrayList;

/**
 * Stand-in for the foamtrace photopicker's PhotoPickerIntent (the library is not served here).
 * It hands on to Android's own image picker (ACTION_GET_CONTENT for images, several at once in
 * MULTI mode). Android's picker reads only the multiple choice, so the other settings are not
 * passed on. The obfuscated a(...) overloads are the same setters.
 */
public class PhotoPickerIntent extends Intent {
    /**
     * The context is ignored and no component is set, whereas the photopicker library's intent
     * opens its own picker activity; here any app that handles image content may answer.
     */
    public PhotoPickerIntent(Context context) {
        super(Intent.ACTION_GET_CONTENT);
        setType("image/*");
        addCategory(Intent.CATEGORY_OPENABLE);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, model == SelectModel.MULTI);
    }

    public void setShowCarema(boolean showCamera) {
    }

    public void setMaxTotal(int total) {
    }

    public void setSelectedPaths(ArrayList<String> paths) {
    }

    public void a(h model) {
        setSelectModel(model.model);
    }

    public void a(boolean showCamera) {
        setShowCarema(showCamera);
    }

    public void a(int total) {
        setMaxTotal(total);
    }

    public void a(ArrayList<String> paths) {
        setSelectedPaths(paths);
    }
}
