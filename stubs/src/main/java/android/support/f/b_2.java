package android.support.f;

import android.app.Activity;

/**
 * Stand-in for an obfuscated support-library helper (android.support.f.b) that BaseActivity
 * calls with itself before its own onCreate. Nothing in the app depends on what it did, and no
 * served support library has a call of that shape, so it has nothing to hand on to.
 */
public class b_2 {
    public static void a(Activity activity) {
    }
}
