/*
 * Builds a book storefront screen with a category row, an image banner and two four-column grids
 * of books. onCreate binds the views in initData, then onInitData attaches adapters over the
 * newBooks and hotBooks lists and starts three AsyncTasks. Each task makes one ApiService call off
 * the main thread, then back on it parses the returned JSON array into its list and refreshes the
 * matching view. A wait dialog opened in onInitData is dismissed only by HotBooksTask's result
 * handler. onClick sends each category or "more" tap to BookListActivity with a numeric type and a
 * title.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.BookAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.BookBannerBean;
import com.prilaren.ug.models.BookBean;
import com.prilaren.ug.models.ZiXun_Entity;
import com.prilaren.ug.views.CustomBanner;
import com.prilaren.ug.views.MyGridView;

import java.util.ArrayList;

/**
 * The activity is its own click listener, so every view registered in initListeners reaches the
 * single onClick, which switches on the view id.
 */
public class BookActivity extends BaseActivity implements View.OnClickListener {

    ImageView backButton;
    ImageView searchButton;
    ImageView scanButton;

    LinearLayout artLayout;
    LinearLayout sociologyLayout;
    LinearLayout managementLayout;
    LinearLayout leisureLayout;
    LinearLayout techLayout;
    LinearLayout educationLayout;
    LinearLayout childrenLayout;
    LinearLayout paintingLayout;

    LinearLayout newMoreLayout;
    LinearLayout hotMoreLayout;

    MyGridView newBookGrid;
    MyGridView hotBookGrid;

    BookAdapter newBookAdapter;
    BookAdapter hotBookAdapter;

    /**
     * These lists are handed to the adapters in onInitData; the tasks only append to them and
     * notify, so the grids change only while the adapters read these same lists. They start empty,
     * and each task runs once per onCreate, so nothing clears them first.
     */
    ArrayList<BookBean> newBooks = new ArrayList<>();
    ArrayList<BookBean> hotBooks = new ArrayList<>();
    /**
     * bannerBeans holds the parsed banner rows; bannerEntities holds them again as ZiXun_Entity
     * items, which are what get assigned to the banner view.
     */
    ArrayList<BookBannerBean> bannerBeans = new ArrayList<>();
    ArrayList<ZiXun_Entity> bannerEntities = new ArrayList<>();

    private CustomBanner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book);

        // The order matters: onInitData and initListeners both dereference the views that initData
        // looks up, so reordering would hit null fields.
        initData();
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        scanButton = (ImageView) findViewById(R.id.iv_saoyisao);

        artLayout = (LinearLayout) findViewById(R.id.ll_art);
        sociologyLayout = (LinearLayout) findViewById(R.id.ll_sheke);
        managementLayout = (LinearLayout) findViewById(R.id.ll_guanli);
        leisureLayout = (LinearLayout) findViewById(R.id.ll_xiuxian);
        techLayout = (LinearLayout) findViewById(R.id.ll_jishu);
        educationLayout = (LinearLayout) findViewById(R.id.ll_jiaoyu);
        childrenLayout = (LinearLayout) findViewById(R.id.ll_shaoer);
        paintingLayout = (LinearLayout) findViewById(R.id.ll_huihua);

        newMoreLayout = (LinearLayout) findViewById(R.id.ll_new_more);
        hotMoreLayout = (LinearLayout) findViewById(R.id.ll_hot_more);

        newBookGrid = (MyGridView) findViewById(R.id.new_book_view);
        hotBookGrid = (MyGridView) findViewById(R.id.hot_book_view);

        banner = (CustomBanner) findViewById(R.id.banner);
    }

    @Override
    public void onInitData() {
        newBookAdapter = new BookAdapter(this, newBooks);
        hotBookAdapter = new BookAdapter(this, hotBooks);

        newBookGrid.setNumColumns(4);
        newBookGrid.setAdapter(newBookAdapter);

        hotBookGrid.setNumColumns(4);
        hotBookGrid.setAdapter(hotBookAdapter);

        // Each task writes only to its own list and view, so their results can be applied in any
        // order; the wait dialog is the one piece they share.
        new BannerTask().execute();
        new NewBooksTask().execute();
        new HotBooksTask().execute();

        // The dialog is shown after the tasks start. This still works because onPostExecute runs
        // on the main thread and cannot run until onInitData returns, so the dismiss in
        // HotBooksTask always follows this show.
        showWaitDialog(this, "正在加载中...");
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);

        artLayout.setOnClickListener(this);
        sociologyLayout.setOnClickListener(this);
        managementLayout.setOnClickListener(this);
        leisureLayout.setOnClickListener(this);
        techLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        childrenLayout.setOnClickListener(this);
        paintingLayout.setOnClickListener(this);

        newMoreLayout.setOnClickListener(this);
        hotMoreLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each category tile opens BookListActivity with a "type" from 1 to 8 and a display title,
        // and the two "more" links use 9 and 10. For example, a tap on ll_jishu sends type 5 with
        // the title 科学技术.
        switch (v.getId()) {
            case R.id.iv_back:
                finishWithAnim();
                break;

            case R.id.iv_search:
                intent = new Intent(this, SearchBookActivity.class);
                startActivityWithAnim(intent);
                break;

            case R.id.ll_art:
                intent = new Intent(BookActivity.this, BookListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "文学艺术");
                startActivityWithAnim(intent);
                break;

            case R.id.ll_sheke:
                intent = new Intent(BookActivity.this, BookListActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", "人文社科");
                startActivityWithAnim(intent);
                break;

            case R.id.ll_guanli:
                intent = new Intent(BookActivity.this, BookListActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("title", "经济管理");
                startActivityWithAnim(intent);
                break;

            case R.id.ll_xiuxian:
                intent = new Intent(BookActivity.this, BookListActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("title", "生活休闲");
                startActivityWithAnim(intent);
                break;

            case R.id.ll_jishu:
                intent = new Intent(BookActivity.this, BookListActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("title", "科学技术");
                startActivityWithAnim(intent);
                break;

            case R.id.ll_jiaoyu:
                intent = new Intent(BookActivity.this, BookListActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("title", "教育");
                startActivityWithAnim(intent);
                break;

            case R.id.ll_shaoer:
                intent = new Intent(BookActivity.this, BookListActivity.class);
                intent.putExtra("type", 7);
                intent.putExtra("title", "少儿");
                startActivityWithAnim(intent);
                break;

            case R.id.ll_huihua:
                intent = new Intent(BookActivity.this, BookListActivity.class);
                intent.putExtra("type", 8);
                intent.putExtra("title", "书法绘画");
                startActivityWithAnim(intent);
                break;

            case R.id.ll_new_more:
                intent = new Intent(BookActivity.this, BookListActivity.class);
                intent.putExtra("type", 9);
                intent.putExtra("title", "新书推荐");
                startActivityWithAnim(intent);
                break;

            case R.id.ll_hot_more:
                intent = new Intent(BookActivity.this, BookListActivity.class);
                intent.putExtra("type", 10);
                intent.putExtra("title", "热门书籍");
                startActivityWithAnim(intent);
                break;
        }
    }

    @Override
    public void onPause() {
        // Stops the banner's auto-scroll when the activity leaves the foreground; showBanners
        // starts it after a successful load.
        if (banner != null) {
            banner.stopAutoScroll();
        }
        super.onPause();
    }

    /**
     * Fetches the list through ApiService.getCategories on a worker thread, then fills newBooks on
     * the main thread.
     */
    private class NewBooksTask extends AsyncTask<Void, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Void... params) {
            return fetchNewBooks(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            showNewBooks(result);
        }

        /**
         * Runs from doInBackground, off the main thread, and creates a new ApiService for every
         * call.
         */
        protected ApiResult fetchNewBooks(Void... params) {
            ApiService as = new ApiService();
            return as.getCategories();
        }

        /**
         * Runs from onPostExecute on the main thread, so it may touch the adapter. The super call
         * reaches AsyncTask's default onPostExecute, which does nothing.
         */
        protected void showNewBooks(ApiResult result) {
            super.onPostExecute(result);

            // A resultCode of 1 marks success; a null result or any other code shows the failure
            // toast and leaves the list untouched.
            if (result != null && result.resultCode == 1) {
                try {
                    // Each element is turned back into a string and parsed into a BookBean. On a
                    // malformed payload the JSONException is only logged: books added before the
                    // failure stay in the list, but the adapter is not notified.
                    JSONArray array = JSON.parseArray(result.data);
                    for (int i = 0; i < array.size(); i++) {
                        BookBean book = JSON.parseObject(
                                array.get(i).toString(), BookBean.class);
                        newBooks.add(book);
                    }
                    newBookAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(BookActivity.this, "获取新书推荐列表失败", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }

    /**
     * Follows the same flow as NewBooksTask but calls ApiService.getSlides and fills hotBooks, and
     * it also closes the wait dialog.
     */
    private class HotBooksTask extends AsyncTask<Void, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Void... params) {
            return fetchHotBooks(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            showHotBooks(result);
        }

        protected ApiResult fetchHotBooks(Void... params) {
            ApiService as = new ApiService();
            return as.getSlides();
        }

        protected void showHotBooks(ApiResult result) {
            super.onPostExecute(result);

            // This task closes the loading dialog opened in onInitData
            if (result != null && result.resultCode == 1) {
                // The dismiss runs before parsing, and the failure branch dismisses too, so a
                // JSONException below still leaves the dialog closed.
                waitDialog.dismiss();
                try {
                    JSONArray array = JSON.parseArray(result.data);
                    for (int i = 0; i < array.size(); i++) {
                        BookBean book = JSON.parseObject(
                                array.get(i).toString(), BookBean.class);
                        hotBooks.add(book);
                    }
                    hotBookAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                waitDialog.dismiss();
                Toast.makeText(BookActivity.this, "获取热门书籍列表失败", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Loads banner rows through ApiService.getCartCount and turns them into the banner view's item
     * list.
     */
    private class BannerTask extends AsyncTask<Void, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Void... params) {
            return fetchBanners(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            showBanners(result);
        }

        protected ApiResult fetchBanners(Void... params) {
            ApiService as = new ApiService();
            return as.getCartCount();
        }

        protected void showBanners(ApiResult result) {
            super.onPostExecute(result);

            if (result != null && result.resultCode == 1) {
                try {
                    // If parsing throws here, bannerList is never replaced and auto-scroll is not
                    // started; the exception is only logged.
                    JSONArray array = JSON.parseArray(result.data);
                    for (int i = 0; i < array.size(); i++) {
                        BookBannerBean book = JSON.parseObject(
                                array.get(i).toString(), BookBannerBean.class);
                        bannerBeans.add(book);
                    }
                    // The banner view displays ZiXun_Entity items, so copy over each image URL
                    for (int i = 0; i < bannerBeans.size(); i++) {
                        // Each entity receives only the image URL from its banner row.
                        ZiXun_Entity ent = new ZiXun_Entity();
                        ent.setImageurl(bannerBeans.get(i).getImageurl());
                        bannerEntities.add(ent);
                    }
                    // The banner reads its items straight from the bannerList field, so the field
                    // is replaced and its adapter, if already built, is told to redraw.
                    banner.bannerList = bannerEntities;
                    if (banner != null && banner.adapter != null) {
                        banner.adapter.notifyDataSetChanged();
                    }

                    if (banner != null) {
                        // Auto-scroll starts only once the items are in place; onPause stops it
                        // again.
                        banner.startAutoScroll();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // On failure the toast is shown, the banner keeps no items and never scrolls.
                Toast.makeText(BookActivity.this, "获取新书推荐列表失败", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
