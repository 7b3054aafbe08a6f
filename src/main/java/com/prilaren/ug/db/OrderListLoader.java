/*
 * Fetches pages of the current user's orders from getOrders.shtml and keeps them as BasesModel
 * rows in items for a ResultView. refresh loads page 1 in mode 1, which replaces items, and
 * loadMore the next page in mode 2, which appends; in mode 2 each handled outcome that adds no
 * rows steps page back so the next loadMore retries that page. A failed response carries
 * resultcode 0 and a reason; on success the parsed rows are also stored in AppState.schoolList.
 */
package com.prilaren.ug.db;

import android.os.Message;
import android.util.Log;

import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.models.BasesModel;
import com.prilaren.ug.models.TerminalResponse;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser2;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.net.ResultView;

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
 * 订单列表数据加载器
 */

public class OrderListLoader {

    /**
     * Parses the whole response body into a TerminalResponse of BasesModel rows.
     */
    private ResponseParser2 parser = new ResponseParser2();

    public ResultView view;
    /**
     * Null after the no-argument constructor; selectItem and load need view and items set by the
     * other constructor.
     */
    public LinkedList<BasesModel> items;
    /**
     * Starts at 0, so a loadMore before refresh asks for page 1.
     */
    public int page = 0;

    public OrderListLoader() {
    }

    public OrderListLoader(ResultView view) {
        this.view = view;
        this.items = new LinkedList<BasesModel>();
    }

    /**
     * Sends the row at position to showDetail with what = 1; position must lie within items.
     */
    public void selectItem(int position) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = items.get(position);
        view.showDetail(msg);
    }

    public void refresh() {
        page = 1;
        load(1);
    }

    public void loadMore() {
        page = page + 1;
        load(2);
    }

    /**
     * mode is final because the HTTP callback reads it later to decide clearing, rollback and the
     * hideProgress code.
     */
    public void load(final int mode) {

        if (!ResponseParser3.isNetworkAvailable(view.getContext())) {
            view.showToast("无网络,请检查网络是否打开!");
            // No request is sent, so loadMore's increment is undone, e.g. 2 back to 1.
            if (mode == 2) page -= 1;
        } else {

            final ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // The key here is userId, and a null id is sent as an empty string.
            nvps.add(new BasicNameValuePair("userId", WillingOXApp.currentUser.userid == null ? ""
                    : WillingOXApp.currentUser.userid));
            nvps.add(new BasicNameValuePair("sPage", page + ""));

            // Logs the request as a GET URL for debugging; HttpTask sends nvps.
            Log.e("url", ApiUrls.baseUrl + "mobileAp/getOrders.shtml?userId=" + (WillingOXApp.currentUser.userid == null ? ""
                    : WillingOXApp.currentUser.userid) + "&sPage=" + page);
            new HttpTask(ApiUrls.baseUrl + "mobileAp/getOrders.shtml", nvps,
                    new HttpTask.ResultListener() {
                        @Override
                        public void onSuccess(Header[] headers, String data) {
                            Message msg = new Message();
                            msg.what = mode;
                            // Progress is hidden before any check, so every success callback ends
                            // it.
                            view.hideProgress(msg);
                            if (data == null) {
                                view.showToast("返回空数据了");
                                if (mode == 2) page -= 1;
                            } else {
                                try {
                                    JSONObject rc = new JSONObject(data);
                                    // resultcode 0 marks a failure whose text is in reason; any
                                    // other value is success.
                                    if (rc.getInt("resultcode") == 0) {
                                        view.showToast(rc.getString("reason"));
                                        if (mode == 2) page -= 1;
                                    } else {
                                        JSONArray schools = rc.getJSONArray("data");
                                        // The data array is only checked for emptiness; the rows
                                        // come from the parser below, and an empty page leaves
                                        // items untouched even on refresh.
                                        if (schools.length() == 0) {
                                            view.showToast("没有数据了");
                                            if (mode == 2) page -= 1;
                                        } else {
                                            if (mode == 1) {
                                                items.clear();
                                            }
                                            TerminalResponse rep = new TerminalResponse();
                                            rep = parser.parseResponseSafe(data, BasesModel.class);
                                            List<BasesModel> lists = (List<BasesModel>) (rep.getData());
                                            // Replaces the shared AppState.schoolList with this
                                            // page alone, not the accumulated items.
                                            AppState.schoolList = lists;
                                            items.addAll(lists);
                                            // showList gets what = 1 regardless of mode.
                                            msg.what = 1;
                                            view.showList(msg);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Malformed JSON is printed and, in mode 2, page is rolled
                                    // back.
                                    if (mode == 2) page -= 1;
                                }
                            }
                        }

                        @Override
                        public void onFailure(String data) {
                            // data is the failure text, passed in obj to hideProgress and shown as
                            // a toast.
                            if (mode == 2) page -= 1;
                            Message msg = new Message();
                            msg.what = mode;
                            msg.obj = data;
                            view.hideProgress(msg);
                            view.showToast(msg.obj.toString());
                        }
                    });
        }
    }
}
