/*
 * Helpers the news tests use to drive the home screen under Robolectric. home() builds WActHome
 * and waits until the channel strip holds more than one tab. channels() and openChannel() both
 * read that same LinearLayout, so a title's index in the returned list is also the index of its
 * tab view. page(), rows() and withText() read what a tap put on screen. menu() finds the newest
 * window through reflection and taps a row in it by text.
 */
package com.prilaren.ug.news;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.WActHome;
import com.prilaren.ug.fragment.FgmtHome;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Steps the news tests share: the home tab, the screens a tap starts, texts and menus on screen. */
final class Screens {

    private Screens() {
    }

    /** WActHome on its first tab (FgmtHome), once the channel tabs are built. */
    static FragmentActivity home() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(WActHome.class).setup().get();
        LinearLayout tabs = (LinearLayout) home.findViewById(R.id.mRadioGroup_content);
        // The wait keeps callers from reading the strip before its tabs are added; a count of one
        // or fewer is not taken as ready.
        Wait.until("channel tabs", () -> tabs.getChildCount() > 1);
        return home;
    }

    static FgmtHome newsTab(FragmentActivity home) {
        // The fragment is looked up by the tab container id and cast to FgmtHome, so a different
        // fragment there throws ClassCastException, and no fragment there gives null.
        return (FgmtHome) home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /** The channel tab titles of the news tab. */
    static List<String> channels(FragmentActivity home) {
        LinearLayout tabs = (LinearLayout) home.findViewById(R.id.mRadioGroup_content);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab is expected to be a ViewGroup whose first child is the TextView holding the
            // title; a tab of any other shape fails here with a ClassCastException.
            names.add(((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }

    /** Taps the channel tab with this title and returns its page's root view once it shows. */
    static View openChannel(FragmentActivity home, String name) throws Exception {
        LinearLayout tabs = (LinearLayout) home.findViewById(R.id.mRadioGroup_content);
        // An unknown name gives index -1, getChildAt(-1) returns null and the click throws
        // NullPointerException, so a misspelled channel fails at this line.
        int index = channels(home).indexOf(name);
        tabs.getChildAt(index).performClick();
        ViewPager pager = (ViewPager) home.findViewById(R.id.mViewPager);
        // The tap only moves the pager; the page's view exists only after its fragment creates it,
        // so the wait polls until getView() is non-null.
        Wait.until("page " + name, () -> page(pager).getView() != null);
        return page(pager).getView();
    }

    static android.support.v4.app.Fragment page(ViewPager pager) {
        // Returns whatever the adapter's getItem gives for the current position; openChannel reads
        // its view, so it depends on that being the page on screen.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** The rows of a list or grid without its header views. */
    static ListAdapter rows(AdapterView<?> list) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        // A ListView with header views wraps its adapter in HeaderViewListAdapter. Unwrapping it
        // makes position 0 the first real row rather than the first header.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The visible view showing exactly this text under root, or null. */
    static View withText(View root, String text) {
        // A hidden or gone view is pruned with its whole subtree, so text inside an invisible
        // parent is never matched, even when the child itself is VISIBLE.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole CharSequence, so text that only contains the wanted
        // text is not a match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // The search is depth first in child order and the first hit returns, so when the same
            // text appears twice, the one earliest in layout order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of the menu that rose last (an ActionSheet's popup window). */
    static void menu(String item) throws Exception {
        // WindowManagerGlobal is a hidden platform class, so it is reached by reflection;
        // getInstance is static, hence invoke(null).
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field field = global.getClass().getDeclaredField("mViews");
        // mViews is private; setAccessible lets the test read the root views of every window that
        // has been added.
        field.setAccessible(true);
        List<?> windows = (List<?>) field.get(global);
        // The last entry is the window added most recently, which is the popup; an empty list
        // would throw IndexOutOfBoundsException here.
        View row = withText((View) windows.get(windows.size() - 1), item);
        if (row == null) {
            throw new AssertionError("no menu row " + item);
        }
        row.performClick();
    }
}
