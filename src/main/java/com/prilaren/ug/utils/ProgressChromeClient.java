/*
 * Mirrors a WebView's load progress onto a ProgressBar, showing the bar while a page loads and
 * hiding it once progress reports complete.
 */
package com.prilaren.ug.utils;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView加载百分比
 */
public class ProgressChromeClient extends WebChromeClient {
    private ProgressBar progressBar;

    public ProgressChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        progressBar.setProgress(newProgress);
        // Only exactly 100 hides the bar; for example, 99 sets progress 99 and keeps it visible.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

    }
}
