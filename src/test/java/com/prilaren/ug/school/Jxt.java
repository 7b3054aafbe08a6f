package com.prilaren.ug.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.WActHome;

import org.robolectric.Robolectric;

/** The way a user reaches the home–school screens: log in, the 家校通 tab, one of its entries. */
final class Jxt {

    private Jxt() {
    }

    /** Logs in as phone, opens the home–school tab, taps the entry titled entry; the Intent it started. */
    static Intent open(String phone, String entry) throws Exception {
        Activity home = home(phone);
        return tap(home, (ListView) home.findViewById(R.id.findex_listview), entry);
    }

    /** Logs in as phone and shows home on the home–school tab. */
    static Activity home(String phone) throws Exception {
        com.prilaren.ug.db.WillingOXApp.prefs.edit().putBoolean("isLogin", false).commit(); // logged out: choose an identity
        Session.login(phone);
        Activity home = Robolectric.buildActivity(WActHome.class).setup().get();
        next(home); // home's version check offers the seed's newer version first
        home.findViewById(R.id.school_rb).performClick();
        Wait.until("home-school tab", () -> home.findViewById(R.id.findex_listview) != null);
        return home;
    }

    /** Taps the row of list whose view shows text; the Intent it started. */
    static Intent tap(Activity a, AdapterView<?> list, String text) throws Exception {
        Wait.until("row " + text + " in " + rows(list), () -> row(list, text) >= 0);
        int i = row(list, text);
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getAdapter().getItemId(i));
        return next(a);
    }

    /** The position of the first row of list's adapter that shows text, or -1. */
    static int row(AdapterView<?> list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the view or one of its children shows text. */
    static boolean shows(android.view.View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts of every row of the list's adapter, laid out or not. */
    static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), sb);
            sb.append('\n');
        }
        return sb.toString();
    }

    static void texts(android.view.View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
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
}
