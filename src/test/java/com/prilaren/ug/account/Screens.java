/*
 * Helpers shared by the account tests, all built on Robolectric's record of started intents and
 * shadow popups, with Wait.until polling until the asynchronous work shows up. next finds the
 * screen an activity started, meTab and tap reach the home "me" tab and the screens it opens, and
 * pickInPopup chooses an entry in a popup list.
 */
package com.prilaren.ug.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.UpdateDialogActivity;
import com.prilaren.ug.activity.WActHome;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers for the account tests: the next screen, toasts, popup lists and the "me" tab. */
final class Screens {

    private Screens() {
    }

    /** The next screen started (passing over home's version check, UpdateDialogActivity, which comes when it will). */
    static Intent next(Activity from) throws Exception {
        // A one-element array lets the polling lambda hand its result back out.
        Intent[] found = new Intent[1];
        Wait.until("next screen after " + from.getClass().getSimpleName(), () -> {
            // Each poll drains the started intents and skips those for UpdateDialogActivity, so a
            // version check that home starts at any moment is never returned in place of the
            // screen under test. An intent with no component stops the loop and is returned as
            // found.
            while ((found[0] = shadowOf(from).getNextStartedActivity()) != null && found[0].getComponent() != null
                    && found[0].getComponent().getClassName().equals(UpdateDialogActivity.class.getName())) {
                continue;
            }
            // When the queue is empty the poll returns false, so Wait.until tries again later.
            return found[0] != null;
        });
        return found[0];
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in and opens the "me" tab of home (WFgmtLeft). */
    static Fragment meTab(String phone) throws Exception {
        Session.login(phone);
        FragmentActivity home = Robolectric.buildActivity(WActHome.class).setup().get();
        home.findViewById(R.id.my_rb).performClick();
        Fragment[] tab = new Fragment[1];
        // The tab's fragment and its view appear asynchronously after the click, so the wait holds
        // until the view contains layout_setting0.
        Wait.until("me tab", () -> (tab[0] = home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent))
                != null && tab[0].getView() != null && tab[0].getView().findViewById(R.id.layout_setting0) != null);
        return tab[0];
    }

    /** Taps an entry of the "me" tab and returns the screen it opens. */
    static Intent tap(Fragment tab, int id, Class<?> screen) throws Exception {
        tab.getView().findViewById(id).performClick();
        return Ui.next(tab.getActivity(), screen);
    }

    /** Taps the row with this text in the latest popup's list (reopening the popup until it shows). */
    static void pickInPopup(View opener, int listId, int rowTextId, String text) throws Exception {
        // The index stays at -1 until a row matches, and once found it keeps its value for the
        // final tap.
        int[] at = {-1};
        ListView[] list = new ListView[1];
        Wait.until(text + " in the popup", () -> {
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null) {
                // Each try dismisses the last popup and reopens it from the opener, so the list
                // read is always that of a fresh popup.
                popup.dismiss();
            }
            opener.performClick();
            list[0] = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(listId);
            for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
                // Rows are built through the adapter, so entries that are not laid out as child
                // views are found too. If several rows match, the last one wins.
                View row = list[0].getAdapter().getView(i, null, list[0]);
                if (text.equals(((TextView) row.findViewById(rowTextId)).getText().toString())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // The tap uses a freshly built row view and passes the index as both position and id.
        list[0].performItemClick(list[0].getAdapter().getView(at[0], null, list[0]), at[0], at[0]);
    }
}
