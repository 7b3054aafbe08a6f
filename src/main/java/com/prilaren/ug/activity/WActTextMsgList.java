/*
 * Shows a paged, pull-to-refresh list of text messages for the category given by the intent's
 * jumpCode. A header pull resets page to 1 and a footer pull advances it, and each pull starts a
 * LoadMessagesTask that calls ApiService.getChatList off the UI thread. onPostExecute runs on the
 * UI thread and either replaces or extends the shared messages list. MessageAdapter reads that
 * list directly. On an empty or failed footer load, page is moved back so the next pull asks for
 * the same page again.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.FileListAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.PYData;
import com.prilaren.ug.models.PYList;
import com.prilaren.ug.views.HorizontalListView;
import com.prilaren.ug.views.PullToRefreshView;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;

/**
 * 功能描述：文本列表页面
 */
public class WActTextMsgList extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private String TAG = "WActTextMsgList";
    private Button leftButton, rightButton;
    private TextView titleText;
    private PullToRefreshView refreshView;
    private ListView listView;
    /**
     * One-based page number shared by the refresh callbacks and LoadMessagesTask. The task reads
     * it both when sending the request and when handling the reply, so it must not change between
     * the two.
     */
    private int page;
    private MessageAdapter adapter;
    /**
     * Backing data for MessageAdapter. It is changed only in onPostExecute, which runs on the UI
     * thread, so it never changes while the list is drawing.
     */
    private ArrayList<PYData> messages = new ArrayList<PYData>();
    /**
     * Sent to the API with each page request. It also picks the name shown in each row: 8 shows
     * the sender name and 9 the receiver name. Any other value leaves senderName untouched.
     */
    private int jumpCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gmsg_list);
        initViews();
    }

    private void initViews() {
        page = 1;
        leftButton = (Button) findViewById(R.id.title_btn_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(leftClickListener);
        rightButton = (Button) findViewById(R.id.title_btn_right);
        titleText = (TextView) findViewById(R.id.title_tv_text);
        titleText.setVisibility(View.VISIBLE);
        final String title = getIntent().getStringExtra("title");
        titleText.setText(title);
        // Defaults to 1 when the launching intent has no jumpCode extra.
        jumpCode = getIntent().getIntExtra("jumpCode", 1);
        Log.e(TAG, "jumpCode  ==" + jumpCode);
        listView = (ListView) findViewById(R.id.gmsg_listview);
        this.refreshView = (PullToRefreshView) findViewById(R.id.msg_pull_refresh_view);
        this.refreshView.setOnHeaderRefreshListener(this);
        this.refreshView.setOnFooterRefreshListener(this);

        // initViews starts no LoadMessagesTask itself, so the first load is left to the refresh
        // view.
        this.refreshView.headerRefreshing();

    }

    @Override
    public void onFooterRefresh(PullToRefreshView paramPullToRefreshView) {
        // Example: after pages 1 and 2 have loaded, a footer pull asks for page 3. If page 3 comes
        // back empty or fails, page drops back to 2, so the next pull asks for 3 again.
        page++;
        Log.e(TAG, "WActTextMsgList onFooterRefresh  jumpCode  ==" + jumpCode);
        new LoadMessagesTask().execute();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView paramPullToRefreshView) {
        page = 1;
        Log.e(TAG, "WActTextMsgList onHeaderRefresh  jumpCode  ==" + jumpCode);
        new LoadMessagesTask().execute();
    }

    private class LoadMessagesTask extends AsyncTask<Void, Integer, ApiResult> {


        @Override
        protected ApiResult doInBackground(Void... paramArrayOfVoid) {
            // A new ApiService is made for each request. The page number is sent as a decimal
            // string, for example "3".
            final ApiService apiService = new ApiService();
            return apiService.getChatList(jumpCode, page + "");

        }

        @Override
        protected void onPostExecute(ApiResult result) {
            super.onPostExecute(result);
            // Only resultCode 1 counts as success. A null result takes the failure branch.
            if (result != null && result.resultCode == 1) {
                // page == 1 means the reply came from a header pull, so that indicator is stopped;
                // otherwise it is the footer's. The indicator is stopped before parsing, so a
                // JSONException still leaves the view un-stuck.
                if (page == 1) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    refreshView.onFooterRefreshComplete();
                }

                try {
                    // result.data is parsed into a JSON object and written back to a string, and
                    // that string is then bound to PYList. A JSONException is logged below and
                    // leaves messages unchanged.
                    String list = JSON.parseObject(result.data).toString();
                    PYList pyListAllList = null;
                    pyListAllList = JSON.parseObject(list, PYList.class);
                    // Page 1 replaces all loaded rows, while later pages are appended after them.
                    if (page == 1) {
                        messages.clear();
                        for (int i = 0; i < pyListAllList.getList().size(); i++) {
                            PYData pylist = pyListAllList.getList().get(i);
                            messages.add(pylist);
                        }
                    } else {
                        for (int i = 0; i < pyListAllList.getList().size(); i++) {
                            PYData pylist = pyListAllList.getList().get(i);
                            messages.add(pylist);
                        }

                    }

                    // An empty later page means no more data, so the code shows a toast and rolls
                    // page back. The adapter is not notified because nothing was added. An empty
                    // page 1 goes to the else branch, which shows an empty list.
                    if (page > 1 && pyListAllList.getList().size() == 0) {
                        Toast.makeText(WActTextMsgList.this, "已经到底了~!", Toast.LENGTH_SHORT).show();
                        page--;
                    } else {
                        // The adapter reads the shared messages list directly, so it shows
                        // every page loaded so far.
                        if (adapter == null) {
                            // The adapter is created on the first successful load and reused
                            // afterwards, since it reads messages directly.
                            adapter = new MessageAdapter(WActTextMsgList.this);
                            listView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A failed header load keeps page at 1, while a failed footer load undoes its
                // increment. The same toast is shown in both cases.
                if (page == 1) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    refreshView.onFooterRefreshComplete();
                    page--;
                }
                Toast.makeText(WActTextMsgList.this, "获取评语数据失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the title's left button is handled. It closes the activity through finishWithAnim.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_btn_left:
                    finishWithAnim();
                    break;

            }
        }
    };

    /**
     * Row count comes from the outer messages list. getItem returns null and getItemId returns 0,
     * so callers cannot look up rows through these methods.
     */
    private class MessageAdapter extends BaseAdapter {

        class ViewHolder {
            RoundImageView headImage;
            TextView content;
            TextView sendTime;
            TextView tshNum;
            TextView senderName;
            HorizontalListView imageList;
        }

        public MessageAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return messages.size();
        }

        public Object getItem(int paramInt) {
            return null;
        }

        public long getItemId(int paramInt) {
            return 0L;
        }

        public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
            ViewHolder holder;
            // A row view is inflated only when there is no recycled view. Its child views are
            // cached in a ViewHolder stored as the view's tag, so recycled rows skip findViewById.
            if (paramView == null) {
                holder = new ViewHolder();
                paramView = inflater.inflate(R.layout.gmsg_list_textitem, null);
                holder.headImage = ((RoundImageView) paramView
                        .findViewById(R.id.gmsg_item_headimg));
                holder.content = ((TextView) paramView.findViewById(R.id.gmsg_item_content));
                holder.tshNum = ((TextView) paramView.findViewById(R.id.gmsg_item_tshnum));
                holder.senderName = ((TextView) paramView.findViewById(R.id.gmsg_itemsender));
                holder.sendTime = ((TextView) paramView.findViewById(R.id.gmsg_item_date));
                holder.imageList = (HorizontalListView) paramView.findViewById(R.id.hl_imglist);
                paramView.setTag(holder);

            } else {
                holder = (ViewHolder) paramView.getTag();
            }
            holder.headImage.shapeType = 2;
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(messages.get(position).getPhoto(),
                    holder.headImage, WillingOXApp.displayOptions);
            holder.content.setText(messages.get(position).getContent());

            holder.sendTime.setText(messages.get(position).getSendtime());

            // getFiledata() must not be null, since its size is read here. An empty list hides the
            // image strip, but an adapter is still attached.
            if (messages.get(position).getFiledata().size() != 0) {
                holder.imageList.setVisibility(View.VISIBLE);
            } else {
                holder.imageList.setVisibility(View.GONE);
            }
            // A new FileListAdapter is built on every bind, because a recycled row may now show a
            // different message's files.
            FileListAdapter imageAdapter = new FileListAdapter(
                    WActTextMsgList.this, messages.get(position).getFiledata());
            holder.imageList.setAdapter(imageAdapter);

            if (jumpCode == 8) {
                holder.senderName.setText(messages.get(position).getSendname());
            } else if (jumpCode == 9) {
                holder.senderName.setText(messages.get(position).getReceivename());
            }

            // The listener captures this row's position. A tap opens WActImageBrowse with the
            // tapped image index as "page", isPY set to true, and this message's file list as the
            // serializable "imglist" extra.
            holder.imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    Intent intent = new Intent(WActTextMsgList.this, WActImageBrowse.class);
                    intent.putExtra("isPY", true);
                    intent.putExtra("page", pos);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imglist", messages.get(position).getFiledata());
                    intent.putExtras(bundle);
                    startActivityWithAnim(intent);
                }

            });
            return paramView;
        }

        private LayoutInflater inflater;
    }

}
