package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the foamtrace photopicker's PhotoPreviewIntent (the library is not served here).
 * It hands on to Android's own image viewer (ACTION_VIEW) for the current photo. The obfuscated
 * a(...) overloads are the same setters.
 */
public class PhotoPreviewIntent extends Intent {
    private ArrayList<String> paths;
    private int current;

    public PhotoPreviewIntent(Context context) {
        super(Intent.ACTION_VIEW);
    }

    public void setCurrentItem(int position) {
        current = position;
        showCurrent();
    }

    public void setPhotoPaths(ArrayList<String> photoPaths) {
        paths = photoPaths;
        showCurrent();
    }

    public void a(int position) {
        setCurrentItem(position);
    }

    public void a(ArrayList<String> photoPaths) {
        setPhotoPaths(photoPaths);
    }

    /**
     * Only the current photo's file reaches the viewer, whereas the library's preview screen gets
     * the whole path list and can page through it.
     */
    private void showCurrent() {
        if (paths != null && current >= 0 && current < paths.size()) {
            setDataAndType(Uri.fromFile(new File(paths.get(current))), "image/*");
        }
    }
}
