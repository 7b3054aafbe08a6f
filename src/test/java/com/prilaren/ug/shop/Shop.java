package com.prilaren.ug.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.BookActivity;
import com.prilaren.ug.activity.BookDetailActivity;
import com.prilaren.ug.activity.CheckBillActivity;
import com.prilaren.ug.activity.OrderTypeActivity;
import com.prilaren.ug.activity.WActHome;
import com.prilaren.ug.fragment.VipFragment;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Reaching the shop screens and tapping what they show, as a user does. */
final class Shop {

    private Shop() {
    }

    /** Home → the discover tab → its third page (VipFragment): taps the merchant type named name. */
    static Intent merchantType(String name, Class<? extends Activity> screen) throws Exception {
        FragmentActivity home = Robolectric.buildActivity(WActHome.class).setup().get();
        home.findViewById(R.id.event_rb).performClick();
        Wait.until("discover tab", () -> home.findViewById(R.id.vp_my_evaluation) != null);
        home.findViewById(R.id.ll_received).performClick();
        View[] cell = new View[1];
        Wait.until("merchant type " + name, () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof VipFragment && f.getView() != null) {
                    cell[0] = find(f.getView().findViewById(R.id.event_gradview), name);
                }
            }
            return cell[0] != null;
        });
        tap(cell[0]);
        return next(home, screen);
    }

    /** The book shop (its callers pass no extras) → the book's page → buy: the checkout's Intent. */
    static Intent buyBook(String book) throws Exception {
        BookActivity shop = Robolectric.buildActivity(BookActivity.class).setup().get();
        tap(shop, book);
        BookDetailActivity detail = open(BookDetailActivity.class, shop);
        shown(detail, "9787");
        detail.findViewById(R.id.iv_goumai).performClick();
        return next(detail, CheckBillActivity.class);
    }

    /** Home → the "me" tab → my orders: tapping entry (books, snacks or merchant orders). */
    static <T extends Activity> T myOrders(int entry, Class<T> screen) throws Exception {
        FragmentActivity home = Robolectric.buildActivity(WActHome.class).setup().get();
        home.findViewById(R.id.my_rb).performClick();
        Wait.until("me tab", () -> home.findViewById(R.id.left_myorder) != null);
        home.findViewById(R.id.left_myorder).performClick();
        OrderTypeActivity type = open(OrderTypeActivity.class, home);
        type.findViewById(entry).performClick();
        return open(screen, type);
    }

    /** The visible text view under v that shows text. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the activity shows text and returns the view showing it. */
    static View shown(Activity a, String text) throws Exception {
        View[] found = new View[1];
        Wait.until("\"" + text + "\" on " + a.getClass().getSimpleName(),
                () -> (found[0] = find(a.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** Taps what shows text: a list row through its list's item click, any other view by a click. */
    static void tap(Activity a, String text) throws Exception {
        tap(shown(a, text));
    }

    /** A row of a list is tapped through the list's item click; otherwise the nearest clickable view. */
    static void tap(View v) {
        for (View at = v; at.getParent() instanceof View; at = (View) at.getParent()) {
            if (at.getParent() instanceof AdapterView && ((AdapterView<?>) at.getParent()).getOnItemClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
            if (at.isClickable()) {
                at.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to tap at " + v);
    }

    /** The next screen the activity started that is screen (others, such as the update offer, skipped). */
    static Intent next(Activity from, Class<? extends Activity> screen) throws Exception {
        Intent[] found = new Intent[1];
        Wait.until(screen.getSimpleName() + " after " + from.getClass().getSimpleName(),
                () -> (found[0] = shadowOf(from).getNextStartedActivity()) != null
                        && found[0].getComponent() != null && found[0].getComponent().getClassName().equals(screen.getName()));
        return found[0];
    }

    /** Builds the screen from the Intent with which from started it. */
    static <T extends Activity> T open(Class<T> screen, Activity from) throws Exception {
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses the button labelled label in the latest dialog, once it shows. */
    static void press(String label) throws Exception {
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
}
