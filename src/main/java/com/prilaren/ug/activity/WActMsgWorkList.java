/*
 * Shows a paged, pull-to-refresh list of messages and opens the chosen one in WActCommonDetail.
 * The intent extra jumpCode, read in initViews, and listType pick the endpoint: jumpCode 5 always
 * loads sent messages, 6 always loads received ones, and any other code uses listType (1 received,
 * 2 sent). Header and footer refresh callbacks reset or advance pageIndex, then call one of the
 * two loaders, which post userid, type and page and merge the parsed "list" array into msgList.
 * MsgListAdapter renders msgList, and each row holds a ReceiverAdapter grid of comma-separated
 * recipient names.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prilaren.ug.R;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.MsgData;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.views.PullToRefreshView;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the header and footer listener of its PullToRefreshView, so every pull ends in
 * onHeaderRefresh or onFooterRefresh.
 */
public class WActMsgWorkList
        extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener
{
    private ListView listView;
    private Button leftButton;
    private Button rightButton;
    private TextView titleText;
    /**
     * Reads msgList directly, so every change to msgList must be followed by notifyDataSetChanged
     * on this adapter.
     */
    private MsgListAdapter adapter;
    private PullToRefreshView refreshView;
    /**
     * Grows by appending pages; the loaders clear it only when page 1 succeeds, so old rows stay
     * on screen if a first-page request fails.
     */
    private LinkedList<MsgData> msgList;
    /**
     * Set by onCreate and the radio group, and read by the refresh callbacks to choose a loader
     * and by getView to choose what a row shows.
     */
    private int     listType;// 1表示邮箱,2表示已发
    /**
     * One-based page sent as sPage: header refresh sets it to 1, footer refresh adds one, and
     * failed or empty footer loads subtract one again.
     */
    private int     pageIndex;
    /**
     * Taken from the launching intent, defaulting to 0; it selects the endpoint, the type
     * parameter, the row layout variant and the detail title.
     */
    private int     jumpCode;
    private String  logTag = "WActMsgWorkList";
    /**
     * Only shown when jumpCode is 2 and usertype is 1; it switches listType between received
     * (work_rb_ywch) and sent (work_rb_wwch).
     */
    private RadioGroup workRadioGroup;

    // 为1时表示代码设置选中项,不触发刷新
    private int       programmaticCheck = 0;
    /**
     * On each tab switch the list is emptied at once, so rows from the previous mode are never
     * shown under the new listType.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener =
            new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    Log.e(logTag, "checked checkid == " + checkedId);
                    if (checkedId == R.id.work_rb_ywch) {
                        msgList.clear();
                        adapter.notifyDataSetChanged();
                        listType = 1;
                        // Skipped while programmaticCheck is 1, which lets onCreate select the
                        // first tab without firing a second, duplicate load.
                        if (1 != programmaticCheck) {
                            refreshView.headerRefreshing();
                        }
                    } else if (checkedId == R.id.work_rb_wwch) {
                        msgList.clear();
                        adapter.notifyDataSetChanged();
                        listType = 2;
                        if (1 != programmaticCheck) {
                            refreshView.headerRefreshing();
                        }
                    }
                }
            };

    /**
     * Stores the tapped message in the shared app object before starting the detail screen, and
     * passes jumpCode on so that screen knows the context.
     */
    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    app.msgData = msgList.get(position);
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(WActMsgWorkList.this, WActCommonDetail.class);
                    intent.putExtra("jumpCode", jumpCode);
                    // Title by code: 2 gives a notice title that depends on usertype (0 versus
                    // others), 1, 5, 6, 8 and 9 each map to a fixed title, and any other code adds
                    // no title extra.
                    if (jumpCode == 2) {
                        if (WillingOXApp.currentUser.usertype == 0) {
                            intent.putExtra("title", "通知");
                        } else {
                            intent.putExtra("title", "OA通知");
                        }
                    } else if (jumpCode == 1) {
                        intent.putExtra("title", "往期作业");
                    } else if (jumpCode == 6) {
                        intent.putExtra("title", "接收记录");
                    } else if (jumpCode == 5) {
                        intent.putExtra("title", "发送记录");
                    } else if (jumpCode == 8) {
                        intent.putExtra("title", "评语");
                    } else if (jumpCode == 9) {
                        intent.putExtra("title", "评语");
                    }
                    startActivityWithAnim(intent);
                }
            };

    /**
     * Only the left title button is handled; it closes the screen with the base class transition.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.title_btn_left:
                    finishWithAnim();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tgmsg_list);
        // Must run before the branches below, because it reads jumpCode from the intent and resets
        // listType to 1.
        initViews();
        // Only usertypes of 1 get the radio group or the sent list; for example usertype 0 with
        // jumpCode 1 falls through to the last branch and loads received messages.
        if (jumpCode == 2 && WillingOXApp.currentUser.usertype == 1) {// 我的通知列表
            // Guards the check() call below: the listener still clears the list and sets listType
            // to 1, but does not start a refresh, and the flag is cleared straight after.
            programmaticCheck = 1;
            workRadioGroup.setVisibility(View.VISIBLE);
            workRadioGroup.setOnCheckedChangeListener(checkedListener);
            workRadioGroup.check(R.id.work_rb_ywch);
            programmaticCheck = 0;
            // The single initial load for the notice case, issued after the listener has set
            // listType.
            refreshView.headerRefreshing();
        } else if (jumpCode == 1 && WillingOXApp.currentUser.usertype == 1) {
            listType = 2;
            refreshView.headerRefreshing();
        } else if (jumpCode == 5 && WillingOXApp.currentUser.usertype == 1) {
            listType = 2;
            refreshView.headerRefreshing();
        } else {
            listType = 1;
            refreshView.headerRefreshing();
        }
    }

    private void initViews()
    {
        // Default before jumpCode is known; onCreate may overwrite it afterwards.
        listType = 1; // 默认邮箱
        pageIndex = 1;
        leftButton = (Button) this.findViewById(R.id.title_btn_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(clickListener);
        rightButton = (Button) this.findViewById(R.id.title_btn_right);
        titleText = (TextView) findViewById(R.id.title_tv_text);
        titleText.setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("title");
        titleText.setText(title);
        // Missing extra yields 0, which matches no named branch, so the screen behaves as the
        // received list with type "0".
        jumpCode = getIntent().getIntExtra("jumpCode", 0);

        listView = (ListView) findViewById(R.id.gmsg_listview);
        refreshView = (PullToRefreshView) findViewById(R.id.msg_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Created before the adapter, whose getCount reads it on first layout.
        msgList = new LinkedList<MsgData>();
        adapter = new MsgListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        workRadioGroup = (RadioGroup) this.findViewById(R.id.work_rg);
        workRadioGroup.setVisibility(View.GONE);
    }

    @Override public void onFooterRefresh(PullToRefreshView view)
    {
        // Advanced before the request; the loaders roll it back if the page cannot be fetched,
        // e.g. page 3 pulled to 4, then an empty result returns it to 3.
        pageIndex++;
        // Same dispatch as onHeaderRefresh, so a footer pull always continues the same endpoint
        // that filled page 1.
        if (jumpCode == 5) {// 发送记录
            loadSentMessages();
        } else if (jumpCode == 6) {// 接收记录
            loadReceivedMessages();
        } else {
            if (listType == 1) {
                loadReceivedMessages();
            } else if (listType == 2) {
                loadSentMessages();
            }
        }
    }

    @Override public void onHeaderRefresh(PullToRefreshView view)
    {
        // Resetting to 1 tells the loaders to clear msgList on success and to finish the header,
        // not the footer, indicator.
        pageIndex = 1;
        if (jumpCode == 5) { // 发送记录
            loadSentMessages();
        } else if (jumpCode == 6) {// 接收记录
            loadReceivedMessages();
        } else {
            if (listType == 1) {
                loadReceivedMessages();
            } else if (listType == 2) {
                loadSentMessages();
            }
        }
    }

    // 通知作业的数据加载 , 区分往期作业
    private void loadReceivedMessages()
    {
        // Without a network the pull indicator still has to be stopped, and a footer pull undoes
        // its page increment so the next pull asks for the same page.
        if (!ResponseParser3.isNetworkAvailable(this)) {
            Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
            if (pageIndex == 1) {
                refreshView.onHeaderRefreshComplete();
            } else {
                refreshView.onFooterRefreshComplete();
                pageIndex--;
            }
            return;
        }

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // type by jumpCode: 2 gives "0", 1 gives "1", 5 or 6 give "0" for usertype 0 and "10"
        // otherwise, and any other code keeps "0".
        String type = "0";
        if (jumpCode == 2) { // 通知
            type = "0";
        } else if (jumpCode == 1) { // 作业
            type = "1";
        } else if (jumpCode == 5 || jumpCode == 6) {
            if (WillingOXApp.currentUser.usertype == 0) { // 家长
                type = "0";
            } else {
                type = "10";
            }
        }
        params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("sPage", "" + pageIndex));
        Log.e("url", ApiUrls.baseUrl + "mobileAp/searchRecvNetMessage.shtml?userid="
                + WillingOXApp.currentUser.userid + "&type=" + type + "&sPage=" + pageIndex);

        // Hands the URL, the form parameters and the callbacks below to HttpTask; the callbacks
        // run with the pageIndex value at that moment.
        new HttpTask(ApiUrls.baseUrl + "mobileAp/searchRecvNetMessage.shtml",
                params, new HttpTask.ResultListener()
        {
            @Override public void onSuccess(Header[] headers, String t)
            {
                // The indicator is stopped before parsing, so it ends even when the body is not
                // valid JSON or carries an error code.
                if (pageIndex == 1) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    refreshView.onFooterRefreshComplete();
                }
                try {
                    JSONObject resturnObject = new JSONObject(t);
                    int resultCode = resturnObject.getInt("resultcode");
                    // A non-zero resultcode shows the text from HttpTask.getErrorMessage and
                    // leaves msgList and pageIndex as they are.
                    if (resultCode != 0) {
                        String error = HttpTask.getErrorMessage(resultCode);
                        Toast.makeText(WActMsgWorkList.this, error, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        JSONArray array = resturnObject.getJSONArray("list");
                        // An empty array past page 1 means no more data: the user is told and
                        // pageIndex steps back, e.g. from 4 to 3. An empty page 1 still clears the
                        // list.
                        if (pageIndex > 1 && array.length() == 0) {
                            Toast.makeText(WActMsgWorkList.this, "已经到底了~!", Toast.LENGTH_SHORT)
                                    .show();
                            pageIndex--;
                        } else {
                            // Clearing only on page 1 turns a header refresh into a full replace,
                            // while later pages append.
                            if (pageIndex == 1) {
                                msgList.clear();
                            }
                            // Received messages use the tolerant parser with argument 0; the sent
                            // loader uses parseMsgList with 1 instead.
                            ArrayList<MsgData> mLIst = new ResponseParser3().parseMsgListTolerant
                                    (array, 0);
                            if (mLIst.size() > 0) {
                                Log.e("mLIst    ===",
                                      "mLIst    ===" + JSON.toJSONString(mLIst.get(0)));
                            }
                            // Appended in server order, so the list shows pages in the order they
                            // were fetched.
                            msgList.addAll(mLIst);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the body or its keys fail to parse; msgList is not touched and
                    // pageIndex keeps its value.
                    if (pageIndex == 1) {
                        refreshView.onHeaderRefreshComplete();
                    } else {
                        refreshView.onFooterRefreshComplete();
                    }
                    e.printStackTrace();
                }
            }

            // On failure a footer load undoes its page increment, matching the no-network path
            // above, and the error text is shown as is.
            @Override public void onFailure(String error)
            {
                if (pageIndex == 1) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    refreshView.onFooterRefreshComplete();
                    pageIndex--;
                }
                Toast.makeText(WActMsgWorkList.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 发送记录
    private void loadSentMessages()
    {
        // Same no-network handling as loadReceivedMessages: stop the right indicator and roll back
        // a footer page increment.
        if (!ResponseParser3.isNetworkAvailable(this)) {
            Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
            if (pageIndex == 1) {
                refreshView.onHeaderRefreshComplete();
            } else {
                refreshView.onFooterRefreshComplete();
                pageIndex--;
            }
            return;
        }

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // type by jumpCode: 1 gives "1", 5 gives "10", and 2 and every other code give "0"; the
        // usertype is not consulted here.
        String type = "0";
        if (jumpCode == 2) { // 通知
            type = "0";
        } else if (jumpCode == 1) { // 作业
            type = "1";
        } else if (jumpCode == 5) { // 发送记录
            type = "10";
        }
        params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("sPage", "" + pageIndex));
        Log.e("url接口",
              ApiUrls.baseUrl + "mobileAp/searchSendNetMessage.shtml?userid="
              + WillingOXApp.currentUser.userid + "&type=" + type + "&sPage=" + pageIndex);

        // Same request and response flow as loadReceivedMessages, but against the send endpoint.
        new HttpTask(ApiUrls.baseUrl + "mobileAp/searchSendNetMessage.shtml",
                params, new HttpTask.ResultListener()
        {
            @Override public void onSuccess(Header[] headers, String t)
            {
                if (pageIndex == 1) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    refreshView.onFooterRefreshComplete();
                }
                try {
                    JSONObject resturnObject = new JSONObject(t);
                    int resultCode = resturnObject.getInt("resultcode");
                    if (resultCode != 0) {
                        String error = HttpTask.getErrorMessage(resultCode);
                        Toast.makeText(WActMsgWorkList.this, error, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        JSONArray array = resturnObject.getJSONArray("list");
                        // End-of-data rule as in the received loader: an empty page after the
                        // first is reported and pageIndex moves back by one.
                        if (pageIndex > 1 && array.length() == 0) {
                            Toast.makeText(WActMsgWorkList.this, "已经到底了~!", Toast.LENGTH_SHORT)
                                    .show();
                            pageIndex--;
                        } else {
                            if (pageIndex == 1) {
                                msgList.clear();
                            }
                            // Parses with parseMsgList and argument 1 and appends without logging
                            // the first item.
                            ArrayList<MsgData> mLIst =
                                    new ResponseParser3().parseMsgList(array, 1);

                            msgList.addAll(mLIst);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    if (pageIndex == 1) {
                        refreshView.onHeaderRefreshComplete();
                    } else {
                        refreshView.onFooterRefreshComplete();
                    }
                    e.printStackTrace();
                }
            }

            @Override public void onFailure(String error)
            {
                if (pageIndex == 1) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    refreshView.onFooterRefreshComplete();
                    pageIndex--;
                }

                Toast.makeText(WActMsgWorkList.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds msgList rows to gmsg_list_item views, reusing recycled views through MsgViewHolder,
     * and shows the sender, date, counts, read state and recipients of each message.
     */
    private class MsgListAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        private Context        context;

        public MsgListAdapter(Context c)
        {
            this.context = c;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Row count follows msgList, which the loaders and the radio listener change before
         * calling notifyDataSetChanged.
         */
        @Override public int getCount()
        {
            return msgList.size();
        }

        /**
         * The click listener reads msgList by position instead of using this method.
         */
        @Override public Object getItem(int position)
        {
            return null;
        }

        @Override public long getItemId(int position)
        {
            return 0;
        }

        /**
         * Since rows are recycled, every view whose state depends on the message must be set on
         * each call, or it keeps the state of the message it showed before.
         */
        @Override public View getView(final int position, View convertView, ViewGroup parent)
        {
            MsgViewHolder holder;
            // The first use of a row inflates it and caches its child views in the tag; later uses
            // only read the tag.
            if (convertView == null) {
                holder = new MsgViewHolder();
                convertView = this.inflater.inflate(R.layout.gmsg_list_item, null);
                holder.headImage = (RoundImageView) convertView.findViewById(R.id.gmsg_item_headimg);
                holder.title = (TextView) convertView.findViewById(R.id.gmsg_item_title);
                holder.content = (TextView) convertView.findViewById(R.id.gmsg_item_content);
                holder.tshNum = (TextView) convertView.findViewById(R.id.gmsg_item_tshnum);
                holder.sender = (TextView) convertView.findViewById(R.id.gmsg_itemsender);
                holder.attachment = (TextView) convertView.findViewById(R.id.gmsg_item_fj);
                holder.picCount = (TextView) convertView.findViewById(R.id.gmsg_item_pic);
                holder.newFlag = (TextView) convertView.findViewById(R.id.gmsg_item_newflag);
                holder.date = (TextView) convertView.findViewById(R.id.gmsg_item_date);
                holder.receiverLayout = (LinearLayout) convertView.findViewById(R.id
                        .layout_receiver);
                holder.receiverGrid = (GridView) convertView.findViewById(R.id.gridView_addreceiver);
                convertView.setTag(holder);
            } else {
                holder = (MsgViewHolder) convertView.getTag();
            }
            // Cleared first because a reused row may still show the new-flag of an earlier unread
            // message; the read-state code below may turn it back on.
            holder.newFlag.setVisibility(View.GONE);

            holder.title.setText(msgList.get(position).msgTitle);
            String content = msgList.get(position).msgContent;
            // Non-empty content is cut to 25 characters and given a read-all suffix, e.g. 30
            // characters become 25 + 6 = 31, and 10 characters become 16.
            if (content.length() == 0) {
                holder.content.setText(msgList.get(position).msgContent);
            } else {
                String text = "";
                if (content.length() < 25) {
                    text = msgList.get(position).msgContent + "【阅读全文】";
                } else {
                    text = msgList.get(position).msgContent.substring(0, 25) + "【阅读全文】";
                }
                SpannableString spanableInfo = new SpannableString(text);
                // The suffix is 6 characters long, so the span covers exactly it: in the
                // 31-character example, positions 25 to 31.
                int start = text.length() - 6;
                int end = text.length();
                // The span only opens WActCommonDetail with jumpCode and a title for codes 2 or 1;
                // it does not set app.msgData as a row tap does.
                spanableInfo.setSpan(new ClickableSpan()
                {
                    @Override public void onClick(View widget)
                    {
                        Intent intent = new Intent(WActMsgWorkList.this, WActCommonDetail.class);
                        intent.putExtra("jumpCode", jumpCode);
                        if (jumpCode == 2) {
                            intent.putExtra("title", "OA通知");
                        } else if (jumpCode == 1) {
                            intent.putExtra("title", "往期作业");
                        }
                        startActivityWithAnim(intent);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.content.setText(spanableInfo);
            }

            // Recipient and counter visibility depends on jumpCode; for codes not handled here,
            // such as 5, these views keep whatever visibility the layout or an earlier binding
            // gave them.
            if (jumpCode == 2) {
                if (WillingOXApp.currentUser.usertype == 1 && listType == 2) {
                    holder.receiverLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.receiverLayout.setVisibility(View.GONE);
                }

                holder.picCount.setVisibility(View.VISIBLE);
                holder.tshNum.setVisibility(View.VISIBLE);
                holder.attachment.setVisibility(View.GONE);
            } else if (jumpCode == 1) {
                if (WillingOXApp.currentUser.usertype == 1) {
                    holder.receiverLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.receiverLayout.setVisibility(View.GONE);
                }
                // A transparent selector and no click listener keep the recipient grid looking
                // static; ReceiverAdapter also disables every cell.
                holder.receiverGrid.setSelector(new ColorDrawable(0));
                holder.receiverGrid.setOnItemClickListener(null);

                holder.picCount.setVisibility(View.GONE);
                holder.tshNum.setVisibility(View.GONE);
                holder.attachment.setVisibility(View.GONE);
            } else if (jumpCode == 9 || jumpCode == 8) {
                holder.receiverLayout.setVisibility(View.VISIBLE);
                holder.receiverGrid.setSelector(new ColorDrawable(0));
                holder.receiverGrid.setOnItemClickListener(null);

                holder.picCount.setVisibility(View.GONE);
                holder.tshNum.setVisibility(View.GONE);
                holder.attachment.setVisibility(View.GONE);
            }
            // Checked after the chain above so jumpCode 6 rows never show recipients.
            if (jumpCode == 6) {
                holder.receiverLayout.setVisibility(View.GONE);
            }

            Log.e(WActMsgWorkList.this.logTag,
                  "msgList.get(position).msgTitle ==" + msgList.get(position).msgTitle);
            Log.e(WActMsgWorkList.this.logTag,
                  "msgList.get(position).toname 1 ==" + msgList.get(position).toname);

            // A fresh list per bind, so a recycled row never carries recipients of another
            // message.
            List<String> receiverName = new ArrayList<>();

            // Only a toname that StringUtils2.isEmpty reports as non-empty is split on commas,
            // e.g. "A,B" gives the two cells "A" and "B".
            if (!StringUtils2.isEmpty(new String[]{msgList.get(position).toname})) {
                Log.e(WActMsgWorkList.this.logTag,
                      "msgList.get(position).toname 2 ==" + msgList.get(position).toname);
                String[] receiverNames = msgList.get(position).toname.split(",");
                for (int i = 0; i < receiverNames.length; i++) {
                    receiverName.add(receiverNames[i]);
                }
            }
            // A new ReceiverAdapter is made on every bind and replaces the grid's previous one.
            ReceiverAdapter receiverAdapter = new ReceiverAdapter(context, receiverName);
            holder.receiverGrid.setAdapter(receiverAdapter);

            // Sets the RoundImageView shape before the image is loaded into it; the loader uses
            // the app-wide display options.
            holder.headImage.shapeType = 2;
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(msgList.get(position).photo, holder.headImage,
                    WillingOXApp.displayOptions);

            // Read count and sender text are written on every bind; the read-state checks below
            // may then change the sender text.
            holder.tshNum.setText("已阅(" + msgList.get(position).readNum + ")");
            holder.sender.setText(msgList.get(position).sender);
            // Unread marks show only for usertype 0; any other usertype keeps the flag hidden from
            // the reset above.
            if (msgList.get(position).readFlag == 0) {// 未读
                if (WillingOXApp.currentUser.usertype == 0) { // 家长
                    holder.newFlag.setVisibility(View.VISIBLE);
                }
            }
            // Read and completed states each replace the sender text with the sender plus a status
            // suffix.
            if (msgList.get(position).readFlag == 1) {// 已读
                holder.newFlag.setVisibility(View.GONE);
                holder.sender.setText(msgList.get(position).sender + "   [已阅]");
            }
            if (msgList.get(position).readFlag == 2) {// 完成
                holder.newFlag.setVisibility(View.GONE);
                holder.sender.setText(msgList.get(position).sender + "   [已完成]");
            }

            // 发布人去除 未读、已读图标
            if (WillingOXApp.currentUser.usertype == 1 && listType == 2) {
                // Runs last so that, for usertype 1 on the sent list, it overrides any flag or
                // status suffix set above and shows the bare sender.
                holder.newFlag.setVisibility(View.GONE);
                holder.sender.setText(msgList.get(position).sender);
            }
            // Both counts assume fuJianList and imgListUrl are lists; their visibility was already
            // decided by jumpCode above.
            holder.attachment.setText("附件(" + msgList.get(position).fuJianList.size() + ")");
            holder.picCount.setText("图片(" + msgList.get(position).imgListUrl.size() + ")");
            holder.date.setText(msgList.get(position).Date);
            return convertView;
        }
    }

    /**
     * Cached child views of one message row, stored in the row's tag so getView skips findViewById
     * on reuse.
     */
    class MsgViewHolder
    {
        RoundImageView headImage;

        TextView title;
        TextView content;
        TextView tshNum;
        TextView sender;
        TextView attachment;
        TextView picCount;
        TextView newFlag;
        TextView date;

        private LinearLayout receiverLayout;
        private GridView     receiverGrid;
    }

    /**
     * Displays one recipient name per grid cell from the list built in MsgListAdapter.getView.
     */
    class ReceiverAdapter extends BaseAdapter
    {
        private List<String> items;
        private Context      context;

        public ReceiverAdapter(Context context, List<String> items)
        {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount()
        {
            // Size of the list it was built with; an empty list gives an empty grid.
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Same holder reuse as the message rows: inflate and cache the label once, then only reset
         * its text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The label text is set on every call, so a reused cell never shows an old name.
            ReceiverHolder holder = null;
            if (convertView == null) {
                holder = new ReceiverHolder();
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.act_sendmsg_gridviewi_tem_2, null);
                holder.label = (TextView) convertView.findViewById(R.id.tv_addreceive);
                convertView.setTag(holder);
            } else {
                holder = (ReceiverHolder) convertView.getTag();
            }
            holder.label.setText(items.get(position));
            return convertView;
        }

        /**
         * Returning false for every position makes the cells unselectable and unclickable, keeping
         * the grid display-only.
         */
        @Override
        public boolean isEnabled(int position)
        {
            return false;
        }

        class ReceiverHolder
        {
            private TextView label;
        }
    }
}
