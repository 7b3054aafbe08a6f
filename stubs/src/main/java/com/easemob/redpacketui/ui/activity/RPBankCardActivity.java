package com.easemob.redpacketui.ui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the Easemob RedPacket UI's bank-card screen, which hosts the card-binding steps.
 * Binding goes through the RedPacket server, which cannot be reached here, so it has no step
 * indicator to move.
 */
public class RPBankCardActivity extends FragmentActivity {
    public void setStep(int step) {
    }
}
