package com.prilaren.ug;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prilaren.ug.activity.WActHome;
import com.prilaren.ug.db.WillingOXApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** What the tests do on screen as a user: reach a screen, find what it shows, tap it. */
public final class Ui {

    private Ui() {
    }

    /** Waits for the next Intent started (by from or any screen) and returns it. */
    public static Intent next(Activity from) throws Exception {
        Intent[] found = new Intent[1];
        Wait.until("next screen after " + from.getClass().getSimpleName(),
                () -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Waits for the next screen of that class the activity starts (others, e.g. the update offer, are skipped). */
    public static Intent next(Activity from, Class<?> to) throws Exception {
        return next(from, to.getName());
    }

    /** The same for a screen named by its class or by the action of the intent. */
    public static Intent next(Activity from, String to) throws Exception {
        Intent[] found = new Intent[1];
        Wait.until(to + " started from " + from.getClass().getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (to.equals(i.getAction()) || i.getComponent() != null && i.getComponent().getClassName().equals(to)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Prints the visible texts of the activity's screen as "[screen] Name: [text] ...". */
    public static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        visible(activity.getWindow().getDecorView(), texts);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void visible(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            visible(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Builds the screen c from the Intent i that started it (created, started, resumed, visible). */
    public static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Logs in as phone (null: as things stand), opens home, takes its version offer, shows the tab of radio button tab. */
    public static WActHome home(String phone, int tab) throws Exception {
        if (phone != null) {
            WillingOXApp.prefs.edit().putBoolean("isLogin", false).commit(); // logged out: choose an identity
            Session.login(phone);
        }
        WActHome home = start(WActHome.class, null);
        next(home); // home's version check offers the seed's newer version first
        home.findViewById(tab).performClick();
        TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
        Wait.until("tab", () -> {
            Fragment f = home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
            return f != null && f.getView() != null;
        });
        // A tab may load twice (create and resume): let both answers arrive before acting.
        Wait.answered("the tab's loads answered");
        return home;
    }

    /** Logs in as phone (null: as things stand), opens the home–school tab and taps its entry; the Intent started. */
    public static Intent entry(String phone, String entry) throws Exception {
        WActHome home = home(phone, R.id.school_rb);
        return tap(home, (AdapterView<?>) home.findViewById(R.id.findex_listview), entry);
    }

    /** The fragment of class c the activity shows (or a page of one of its fragments), once its view is there. */
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) throws Exception {
        Object[] found = new Object[1];
        Wait.until(c.getSimpleName(), () -> {
            List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
            for (int i = 0; i < all.size(); i++) {
                Fragment f = all.get(i);
                if (c.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
                if (f != null && f.isAdded() && f.getChildFragmentManager().getFragments() != null) {
                    all.addAll(f.getChildFragmentManager().getFragments());
                }
            }
            return found[0] != null;
        });
        return c.cast(found[0]);
    }

    /** Waits for the laid-out row of list that shows text, scrolling the list as a user does; the row. */
    public static View row(AdapterView<?> list, String text) throws Exception {
        View[] found = new View[1];
        int[] next = {0};
        Wait.until("row " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
            if (count > 0) {
                list.setSelection(next[0]++ % count);
            }
            return false;
        });
        return found[0];
    }

    /** Taps the row of list that shows text (an item click, as a finger's); the Intent it started. */
    public static Intent tap(Activity a, AdapterView<?> list, String text) throws Exception {
        View row = row(list, text);
        int i = list.getPositionForView(row);
        list.performItemClick(row, i, list.getItemIdAtPosition(i));
        return next(a);
    }

    /** Whether v or one of its children shows text (visible views only). */
    public static boolean shows(View v, String text) {
        return showing(v, text) != null;
    }

    /** The visible text view, v or under it, whose text contains text; or null. */
    public static View showing(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = showing(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of every row of the list's adapter, laid out or not: a line of texts() per row. */
    public static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }

    /** The texts of every text view under v (hidden or empty ones too), each in brackets. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The text of the activity's TextView id. */
    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The text of the TextView id under v. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Presses the button labelled label in the latest dialog, once it shows. */
    public static void press(String label) throws Exception {
        View[] button = new View[1];
        Wait.until("button " + label, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            ArrayList<View> found = new ArrayList<>();
            if (d != null && d.isShowing()) {
                d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            }
            for (View b : found) {
                if (((TextView) b).getText().toString().equals(label)) {
                    button[0] = b;
                }
            }
            return button[0] != null;
        });
        button[0].performClick();
    }

    /** Clicks the view button (such as R.id.confirm_positive) of the latest dialog. */
    public static void confirm(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Clicks the positive button of the latest alert dialog. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the latest toast to show text. */
    public static void toast(String text) throws Exception {
        Wait.until("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The last row of a store list (a copy is read: a server thread may be changing it). */
    public static Map<String, Object> last(String table) {
        List<Map<String, Object>> t = new ArrayList<>(StandInServer.table(table));
        return t.get(t.size() - 1);
    }

    /** The first row of a store list whose key holds value, or null. */
    public static Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : new ArrayList<>(StandInServer.table(table))) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** A small real PNG file. */
    public static File picture() throws Exception {
        File png = File.createTempFile("photo", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(32, 24, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        return png;
    }

    /** The photo picker's answer: small picture files under "select_result". */
    public static Intent photos(int n) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            paths.add(picture().getPath());
        }
        return new Intent().putStringArrayListExtra("select_result", paths);
    }

    /** The contact tree of the contacts screen a (WActContacts) once loaded, its first group expanded. */
    public static ExpandableListView contacts(Activity a) throws Exception {
        ExpandableListView tree = (ExpandableListView) a.findViewById(R.id.contact_listview);
        Wait.until("contacts", () -> tree.getExpandableListAdapter().getGroupCount() > 0);
        tree.expandGroup(0);
        return tree;
    }

    /** Holds a hold-to-talk button for over a second; the file the microphone would write stands in. */
    public static void record(View hold) throws Exception {
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        java.nio.file.Files.write(new File(WillingOXApp.voicePath + "voice.mp3").toPath(), new byte[]{1, 2, 3});
        Thread.sleep(1500);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Runs the steps with the payment stand-in answering paid (set by this test's own call), then unpaid again. */
    public static void paid(Steps steps) throws Exception {
        PayTask.setPaysForTests(true);
        try {
            steps.run();
        } finally {
            PayTask.setPaysForTests(false);
        }
    }

    /** Steps of a test, which may throw. */
    public interface Steps {
        void run() throws Exception;
    }
}
