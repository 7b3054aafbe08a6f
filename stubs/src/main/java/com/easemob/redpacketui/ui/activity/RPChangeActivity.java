package com.easemob.redpacketui.ui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the Easemob RedPacket UI's change (balance) screen. The balance lives on the
 * RedPacket server, which cannot be reached here, so the screen has nothing to show.
 */
public class RPChangeActivity extends FragmentActivity {
}
