/*
 * Tests the book shop across its screens: the new and hot grids of BookActivity, BookListActivity
 * with paging, SearchBookActivity with its history, and BookDetailActivity. Shop helpers take the
 * activity that a screen started and find or tap rows by their text. search() types a term and
 * sends Enter, after which the search screen starts a list. The paging test adds sixteen hot books
 * to the books table and removes them in finally, so other tests see the table unchanged.
 */
package com.prilaren.ug.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.BookActivity;
import com.prilaren.ug.activity.BookDetailActivity;
import com.prilaren.ug.activity.BookListActivity;
import com.prilaren.ug.activity.SearchBookActivity;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import server.StandInServer;

/** H1: the book shop from the discover tab: banner, new and hot grids, lists, search, detail. */
@RunWith(AppTestRunner.class)
public class BookTest {

    @Test
    public void bookShopListsSearchesAndShowsABook() throws Exception {
        // Shop.merchantType builds the entry intent for the 图书 merchant type, and setup() takes
        // the activity through to resume so that the grid loads start.
        BookActivity shop = Robolectric.buildActivity(BookActivity.class, Shop.merchantType("图书", BookActivity.class)).setup().get();
        GridView fresh = (GridView) shop.findViewById(R.id.new_book_view);
        GridView hot = (GridView) shop.findViewById(R.id.hot_book_view);
        // Each grid must fill with exactly two books from the seeded table.
        Wait.until("grids", () -> fresh.getAdapter().getCount() == 2 && hot.getAdapter().getCount() == 2);

        // The hot section's more link opens a book list. Tapping a title there opens its detail,
        // which is checked by its ISBN text and its full title.
        shop.findViewById(R.id.ll_hot_more).performClick();
        BookListActivity list = Shop.open(BookListActivity.class, shop);
        Shop.tap(list, "十万个为什么");
        BookDetailActivity detail = Shop.open(BookDetailActivity.class, list);
        Shop.shown(detail, "9787532486229");
        assertEquals("十万个为什么(小学版)", Ui.text(detail, R.id.title_tv_text));

        shop.findViewById(R.id.iv_search).performClick();
        SearchBookActivity search = Shop.open(SearchBookActivity.class, shop);
        // search() returns the search screen itself, and Shop.open takes from it the list activity
        // that the search started.
        BookListActivity found = Shop.open(BookListActivity.class, search(search, "小王子"));
        ListView rows = (ListView) found.findViewById(R.id.book_listview);
        Wait.until("search result", () -> rows.getAdapter().getCount() == 1);
        Shop.shown(found, "圣埃克苏佩里");
    }

    @Test
    public void aListBackFromABookShowsItsFirstPageOnce() throws Exception {
        List<Map<String, Object>> books = StandInServer.table("books");
        List<Map<String, Object>> added = new ArrayList<>();
        // Adding sixteen books to the seeded hot ones gives eighteen in all, more than the first
        // page of fifteen holds.
        for (int i = 1; i <= 16; i++) {
            Map<String, Object> b = new HashMap<>();
            b.put("bid", 1800 + i);
            b.put("hot", 1);
            b.put("bname", "热门" + i);
            added.add(b);
        }
        books.addAll(added);
        try {
            ActivityController<BookListActivity> c = Robolectric.buildActivity(BookListActivity.class,
                    new android.content.Intent().putExtra("type", 10).putExtra("title", "热门书籍")).setup();
            ListView rows = (ListView) c.get().findViewById(R.id.book_listview);
            Wait.until("first page", () -> rows.getAdapter().getCount() == 15);
            // Calling onFooterRefresh directly acts like pulling up the list. It requests the next
            // page and appends its remaining rows: 15 + 3 = 18.
            c.get().onFooterRefresh((PullToRefreshView) c.get().findViewById(R.id.book_pullview)); // pulled up
            Wait.until("second page", () -> rows.getAdapter().getCount() == 18);
            // Pausing and resuming must reload from the first page and replace the rows, so the
            // count drops back to 15 instead of staying at 18 or growing.
            c.pause().resume(); // back from a book's page
            // The reload shows a loading dialog, and waiting for it to close makes sure the count
            // below is read only after the reload has finished.
            Wait.until("reloaded", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(15, rows.getAdapter().getCount());
        } finally {
            books.removeAll(added);
        }
    }

    /** Types the term and presses Enter, as on the phone's keyboard. */
    static SearchBookActivity search(SearchBookActivity search, String term) {
        EditText key = (EditText) search.findViewById(R.id.et_search);
        // The screen's current focus is set to the field first, as typing on the phone would leave
        // it.
        shadowOf(search).setCurrentFocus(key);
        key.setText(term);
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return search;
    }

    @Test
    public void searchHistoryKeepsEachTermOnceAndNoMatchShowsTheEmptyList() throws Exception {
        SearchBookActivity search = Robolectric.buildActivity(SearchBookActivity.class).setup().get();
        BookListActivity none = Shop.open(BookListActivity.class, search(search, "哈利波特"));
        // A term with no match shows the fl_noorder placeholder and hides the pull list.
        Wait.until("empty list", () -> none.findViewById(R.id.fl_noorder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.book_pullview).getVisibility());
        // The same term is searched a second time, so the history check below proves that the term
        // is stored only once.
        Shop.open(BookListActivity.class, search(search, "哈利波特"));
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        ListView history = (ListView) search.findViewById(R.id.listView);
        // The test checks both the adapter count and the child count, so the single history row is
        // laid out before it is tapped.
        Wait.until("one term", () -> history.getAdapter().getCount() == 1 && history.getChildCount() == 1);
        Shop.tap(history.getChildAt(0));
        // Tapping the history row repeats the search, and the list it starts receives the term as
        // its bname extra.
        assertEquals("哈利波特", Ui.next(search, BookListActivity.class).getStringExtra("bname"));
    }
}
