/*
 * Helpers that reach shop screens the way a user does and tap what those screens show. Each screen
 * is built by Robolectric from the Intent its predecessor started (open, through Ui.next and
 * Ui.start). merchantType and buyBook return such an Intent instead, so the caller builds the
 * target itself. shown polls the whole window for a text, and tap turns a shown view into the
 * click a finger would cause.
 */
package com.prilaren.ug.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.prilaren.ug.R;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.BookActivity;
import com.prilaren.ug.activity.BookDetailActivity;
import com.prilaren.ug.activity.CheckBillActivity;
import com.prilaren.ug.activity.OrderTypeActivity;
import com.prilaren.ug.activity.WActHome;
import com.prilaren.ug.fragment.VipFragment;

import org.robolectric.Robolectric;

/** Reaching the shop screens and tapping what they show, as a user does. */
final class Shop {

    private Shop() {
    }

    /** Home → the discover tab → its third page (VipFragment): taps the merchant type named name. */
    static Intent merchantType(String name, Class<? extends Activity> screen) throws Exception {
        FragmentActivity home = Robolectric.buildActivity(WActHome.class).setup().get();
        home.findViewById(R.id.event_rb).performClick();
        // The discover page is built after the tab click, so its pager is waited for before
        // ll_received is clicked.
        Wait.until("discover tab", () -> home.findViewById(R.id.vp_my_evaluation) != null);
        home.findViewById(R.id.ll_received).performClick();
        View[] cell = new View[1];
        Fragment page = Ui.fragment(home, VipFragment.class);
        Wait.until("merchant type " + name, () -> {
            // The grid of merchant types fills after loading, so the cell is searched again on
            // every poll.
            cell[0] = Ui.showing(page.getView().findViewById(R.id.event_gradview), name);
            return cell[0] != null;
        });
        tap(cell[0]);
        return Ui.next(home, screen);
    }

    /** The book shop (its callers pass no extras) → the book's page → buy: the checkout's Intent. */
    static Intent buyBook(String book) throws Exception {
        BookActivity shop = Robolectric.buildActivity(BookActivity.class).setup().get();
        tap(shop, book);
        BookDetailActivity detail = open(BookDetailActivity.class, shop);
        // Waits for the loaded detail by a prefix of the number it shows (9787532486229 in
        // BookTest) before buy is clicked.
        shown(detail, "9787");
        detail.findViewById(R.id.iv_goumai).performClick();
        return Ui.next(detail, CheckBillActivity.class);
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

    /** Waits until the activity shows text and returns the view showing it. */
    static View shown(Activity a, String text) throws Exception {
        View[] found = new View[1];
        Wait.until("\"" + text + "\" on " + a.getClass().getSimpleName(),
                () -> (found[0] = Ui.showing(a.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** Taps what shows text: a list row through its list's item click, any other view by a click. */
    static void tap(Activity a, String text) throws Exception {
        tap(shown(a, text));
    }

    /** A row of a list is tapped through the list's item click; otherwise the nearest clickable view. */
    static void tap(View v) {
        // Walks up from v while the parent is a View. At each level, an item-clicking AdapterView
        // parent is checked before at's own clickability, so a clickable row in such a list still
        // gets the item click its listener expects.
        for (View at = v; at.getParent() instanceof View; at = (View) at.getParent()) {
            if (at.getParent() instanceof AdapterView && ((AdapterView<?>) at.getParent()).getOnItemClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                // The position comes from the list itself, so a row found by its text needs no
                // index.
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
            if (at.isClickable()) {
                at.performClick();
                return;
            }
        }
        // Reached when no ancestor, up to the one whose parent is not a View, was clickable or a
        // row of a listening list.
        throw new AssertionError("nothing to tap at " + v);
    }

    /** Builds the screen from the Intent with which from started it. */
    static <T extends Activity> T open(Class<T> screen, Activity from) throws Exception {
        return Ui.start(screen, Ui.next(from, screen));
    }
}
