package com.prilaren.ug.discover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prilaren.ug.Wait;

import org.robolectric.Robolectric;

/** Finding what the discover screens show and tapping it as a user does. */
final class Find {

    private Find() {
    }

    /** Taps the row of list whose view shows text; the Intent it started. */
    static Intent tap(Activity a, AdapterView<?> list, String text) throws Exception {
        Wait.until("row " + text, () -> row(list, text) >= 0);
        int i = row(list, text);
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
        return next(a);
    }

    static int row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return i + list.getFirstVisiblePosition();
            }
        }
        return -1;
    }

    /** Whether the view or one of its visible children shows text. */
    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Intent next(Activity from) throws Exception {
        Intent[] found = new Intent[1];
        Wait.until("next screen after " + from.getClass().getSimpleName(),
                () -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The fragment of that class the activity shows, once it is there. */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) throws Exception {
        Object[] found = new Object[1];
        Wait.until(c.getSimpleName(), () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (c.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return c.cast(found[0]);
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }
}
