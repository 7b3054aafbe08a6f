/*
 * Shows a paged list of books, either browsed by a type or found by a search name from the
 * launching intent, and opens a detail screen when a row is tapped. loadBooks and the two refresh
 * callbacks pick LoadBooksTask or SearchBooksTask by whether searchName is empty. Each task
 * fetches page pageNum in the background, then merges the parsed rows into bookList on the main
 * thread. bookList is the single list that every adapter is built over, so the tasks change it in
 * place and then notify the adapter. pageNum is shared by all of them: callers set or raise it
 * before starting a task, and the task reads it both for the request and to decide whether to
 * replace or append.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.BookListAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.BookBean;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;

/**
 * @ClassName: BookListActivity
 * @Description: 书籍列表
 */
public class BookListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    /**
     * 头部
     */
    private TextView titleView; // 标题
    private Button backButton; // 返回
    /**
     * 书籍列表
     */
    private PullToRefreshView refreshView;
    private ListView bookListView;
    private BookListAdapter adapter;
    private FrameLayout emptyView;
    /**
     * 书籍列表
     */
    private ArrayList<BookBean> bookList = new ArrayList<BookBean>();
    private String searchName; // 搜索的书名
    /**
     * Pages are numbered from 1; a value of 1 makes the next result replace bookList, while a
     * larger value makes it append.
     */
    private int pageNum = 1;  // 页码
    /**
     * -1 is also what onInitData stores when the intent has no "type" extra, and it is passed
     * unchanged to getPagedListByType.
     */
    private int bookType = -1; // 图书类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_list);
        // initData must run first because onInitData and initListeners use the views it looks up.
        initData(); // 绑定id
        onInitData(); // 初始化数据
        initListeners(); // 绑定监听器
    }

    /**
     * Runs after onCreate on every start and whenever the screen comes back to the front. It
     * re-reads the intent extras, attaches a new adapter over the same bookList and loads page 1
     * again, which replaces the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reset before onInitData so the reload asks for page 1 and the task clears bookList
        // instead of appending to it.
        pageNum = 1;
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {
        titleView = (TextView) findViewById(R.id.title_tv_text);
        backButton = (Button) findViewById(R.id.title_btn_left);
        refreshView = (PullToRefreshView) findViewById(R.id.book_pullview);
        bookListView = (ListView) findViewById(R.id.book_listview);
        emptyView = (FrameLayout) findViewById(R.id.fl_noorder);
    }

    @Override
    public void onInitData() {
        String title = getIntent().getStringExtra("title");  // 标题
        bookType = getIntent().getIntExtra("type", -1); // 书籍类型
        // A null or empty name means browsing by bookType; any other value switches every load to
        // searching.
        searchName = getIntent().getStringExtra("bname"); // 搜索书名
        // 头部
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(title);
        // 设置适配器
        adapter = new BookListAdapter(this, bookList);
        // The adapter wraps the same bookList object, so rows already loaded stay visible until a
        // task replaces them.
        bookListView.setAdapter(adapter);
        loadBooks();
    }

    @Override
    public void initListeners() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        bookListView.setOnItemClickListener(itemClickListener);
        // 头部
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finishWithAnim();
            }
        });
    }

    /**
     * Pulling the footer asks for the next page, e.g. pageNum 1 becomes 2 and that page is
     * appended.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raised before the task starts because the task reads pageNum in the background; an empty
        // page or a failed request lowers it again.
        pageNum++; // 页码加1
        // 判断是搜索还是浏览书籍
        if (TextUtils.isEmpty(searchName)) {
            new LoadBooksTask().execute();
        } else {
            new SearchBooksTask().execute();
        }
    }

    /**
     * Pulling the header restarts from page 1, so the result replaces the whole list.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNum = 1;
        // 判断是搜索还是浏览书籍
        if (TextUtils.isEmpty(searchName)) {
            new LoadBooksTask().execute();
        } else {
            new SearchBooksTask().execute();
        }
    }

    /**
     * 加载书籍数据
     */
    public void loadBooks() {
        // 判断是搜索还是浏览书籍
        if (TextUtils.isEmpty(searchName)) {
            // The task starts before the wait dialog is shown, but its result is delivered on the
            // main thread only after this method returns, so the dialog is already up when the
            // task dismisses it.
            new LoadBooksTask().execute();
        } else {
            new SearchBooksTask().execute();
        }
        // 显示等待对话框
        showWaitDialog(BookListActivity.this, "正在加载中...");
    }

    /**
     * 进入图书详情页
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(BookListActivity.this, BookDetailActivity.class);
            // position indexes bookList directly, which matches the rows because the adapter is
            // built over that same list; the book's bid and name go to the detail screen as "bid"
            // and "title".
            intent.putExtra("bid", bookList.get(position).getBid());
            intent.putExtra("title", bookList.get(position).getBname());
            startActivityWithAnim(intent);
        }
    };

    /**
     * 异步查询数据
     */
    private class LoadBooksTask extends AsyncTask<Void, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Void... params) {
            return fetchBooks(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            showBooks(result);
        }

        protected ApiResult fetchBooks(Void... params) {
            ApiService apiService = new ApiService();
            // pageNum and bookType are read when the background step runs, not when the task was
            // created.
            return apiService.getPagedListByType(pageNum, bookType);
        }

        protected void showBooks(ApiResult result) {
            super.onPostExecute(result);
            // Only resultCode 1 counts as success; a null result or any other code takes the
            // failure branch.
            if (result != null && result.resultCode == 1) {
                waitDialog.dismiss();
                // Which pull indicator is closed depends on pageNum: page 1 completes the header,
                // later pages the footer.
                if (pageNum == 1) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    refreshView.onFooterRefreshComplete();
                }
                try {
                    // A JSONException while parsing is caught below and only printed, so the
                    // adapter is not notified and pageNum is not moved back.
                    JSONArray array = JSON.parseArray(result.data);
                    // 当pageNum=1时，清空书籍集合，重新加载更新数据
                    if (pageNum == 1) {
                        // bookList is only changed in these loops, on the main thread, just before
                        // the adapter is notified.
                        bookList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            BookBean book = JSON.parseObject(array.get(i).toString(), BookBean.class);
                            bookList.add(book);
                        }
                    } else {
                        for (int i = 0; i < array.size(); i++) {
                            BookBean book = JSON.parseObject(array.get(i).toString(), BookBean.class);
                            bookList.add(book);
                        }
                    }
                    // 当pageNum>1并且没有更多数据时，弹出"已经到底了~!"，否则刷新数据
                    if (pageNum > 1 && array.size() == 0) {
                        // An empty later page means the end was reached. The toast is shown,
                        // pageNum moves back and the adapter is not notified.
                        Toast.makeText(BookListActivity.this, "已经到底了~!", Toast.LENGTH_SHORT).show();
                        pageNum--;
                    } else {
                        // 当没有数据的时候，显示空视图，否则刷新数据
                        if (bookList.size() == 0) {
                            // Reached for page 1 or a non-empty later page; an empty page 1, such
                            // as a search with no matches, hides the pull view and shows the empty
                            // view.
                            emptyView.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                waitDialog.dismiss();
                Toast.makeText(BookListActivity.this, "获取书籍列表失败", Toast.LENGTH_SHORT).show();
                // Undoes the footer's increment so the same page is asked for again: a failed page
                // 3 leaves pageNum at 2, and the next footer pull requests 3 again. Page 1 is
                // never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        }
    }

    /**
     * 异步搜索数据
     */
    private class SearchBooksTask extends AsyncTask<Void, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Void... params) {
            return fetchBooks(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            showBooks(result);
        }

        protected ApiResult fetchBooks(Void... params) {
            ApiService apiService = new ApiService();
            // Sends searchName with pageNum; the rest of this task handles results exactly as
            // LoadBooksTask does, so any change to paging or empty-view rules has to be made in
            // both.
            return apiService.searchBooks(searchName, pageNum);
        }

        protected void showBooks(ApiResult result) {
            super.onPostExecute(result);
            if (result != null && result.resultCode == 1) {
                waitDialog.dismiss();
                if (pageNum == 1) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    refreshView.onFooterRefreshComplete();
                }
                try {
                    JSONArray array = JSON.parseArray(result.data);
                    // 当pageNum=1时，清空书籍集合，重新加载更新数据
                    if (pageNum == 1) {
                        bookList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            BookBean book = JSON.parseObject(array.get(i).toString(), BookBean.class);
                            bookList.add(book);
                        }
                    } else {
                        for (int i = 0; i < array.size(); i++) {
                            BookBean book = JSON.parseObject(array.get(i).toString(), BookBean.class);
                            bookList.add(book);
                        }
                    }
                    // 当pageNum>1并且没有更多数据时，弹出"已经到底了~!"，否则刷新数据
                    if (pageNum > 1 && array.size() == 0) {
                        Toast.makeText(BookListActivity.this, "已经到底了~!", Toast.LENGTH_SHORT).show();
                        pageNum--;
                    } else {
                        // 当没有数据的时候，显示空视图，否则刷新数据
                        if (bookList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                waitDialog.dismiss();
                Toast.makeText(BookListActivity.this, "获取书籍列表失败", Toast.LENGTH_SHORT).show();
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        }
    }
}
