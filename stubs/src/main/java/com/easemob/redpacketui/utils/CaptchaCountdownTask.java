package com.easemob.redpacketui.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the Easemob RedPacket UI's CaptchaCountdownTask. Once run, the "resend" view counts
 * down 60 seconds, disabled, and then shows its label again and can be tapped.
 */
public class CaptchaCountdownTask implements Runnable {
    private static final int SECONDS = 60;

    private final TextView textView;
    private final String label;
    private int remaining = SECONDS;

    public CaptchaCountdownTask(Context context, TextView textView, String label) {
        this.textView = textView;
        this.label = label;
    }

    @Override
    public void run() {
        if (remaining == 0) {
            cancel();
            return;
        }
        textView.setEnabled(false);
        textView.setText(remaining + "s");
        remaining--;
        textView.postDelayed(this, 1000);
    }

    /** Stops the countdown and puts the label back, so a later run starts again from 60. */
    public void cancel() {
        textView.removeCallbacks(this);
        remaining = SECONDS;
        textView.setEnabled(true);
        textView.setText(label);
    }
}
