package cn.jpush.android.api;

import android.app.Activity;

/**
 * Stand-in for the JPush Android client's InstrumentedActivity, an Activity that reports its
 * visible time to the push statistics; with no push server there is nothing to report.
 */
public class InstrumentedActivity extends Activity {
}
