package com.prilaren.ug.leave;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.WActHome;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The way a user reaches the attendance and leave screens: log in, the 家校通 tab, one of its entries. */
final class Go {

    private Go() {
    }

    /** Logs in as phone, opens the home–school tab and taps entry; the screen it opens. */
    static <T extends Activity> T open(String phone, String entry, Class<T> screen) throws Exception {
        return start(screen, entry(phone, entry));
    }

    /** Logs in as phone, opens the home–school tab and taps entry; the Intent it started. */
    static Intent entry(String phone, String entry) throws Exception {
        Session.login(phone);
        Activity home = Robolectric.buildActivity(WActHome.class).setup().get();
        next(home); // the version check offers the seed's newer version first
        home.findViewById(R.id.school_rb).performClick();
        Wait.until("home-school tab", () -> home.findViewById(R.id.findex_listview) != null);
        return tap(home, (ListView) home.findViewById(R.id.findex_listview), entry);
    }

    /** Taps the row of list that shows text (scrolling it into view); the Intent it started. */
    static Intent tap(Activity a, AdapterView<?> list, String text) throws Exception {
        int[] at = {-1};
        Wait.until("row " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    at[0] = i;
                    return true;
                }
            }
            // not in view: scroll on a row, as a finger would
            list.setSelection((list.getFirstVisiblePosition() + 1) % Math.max(1, list.getCount()));
            return false;
        });
        int i = at[0] + list.getFirstVisiblePosition();
        list.performItemClick(list.getChildAt(at[0]), i, i);
        return next(a);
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

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a toast showing text. */
    static void toast(String text) throws Exception {
        Wait.until("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
