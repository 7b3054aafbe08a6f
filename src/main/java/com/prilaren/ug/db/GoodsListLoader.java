/*
 * Fetches pages of goods for one merchant from ApiUrls.goodsUrl and keeps them in goods for a
 * ResultView. refresh loads page 1 in mode 1 and loadMore the next page in mode 2; in mode 2 each
 * handled outcome that adds no rows steps page back so the same page is asked for again. Unlike
 * ActivityListLoader, the server signals failure with resultcode 0 plus a reason, and rows are
 * bound to Goods one by one with fastjson.
 */
package com.prilaren.ug.db;

import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.models.Goods;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser2;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.net.ResultView;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListLoader {

    private ResponseParser2 parser = new ResponseParser2();

    public ResultView view;
    /**
     * Created only by the two-argument constructor; the no-argument one leaves it and view null.
     */
    public LinkedList<Goods> goods;
    public String merchantId;

    /**
     * 0 until refresh; a loadMore from 0 asks for page 1.
     */
    public int page = 0;


    public GoodsListLoader() {
    }

    public GoodsListLoader(ResultView view, String merchantId) {
        this.view = view;
        this.merchantId = merchantId;
        this.goods = new LinkedList<Goods>();
    }

    public void selectItem(int position) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = goods.get(position);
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

    public void load(final int mode) {

        if (!ResponseParser3.isNetworkAvailable(view.getContext())) {
            view.showToast("无网络,请检查网络是否打开!");
            // Nothing was requested, so loadMore's increment is undone, e.g. page 5 back to 4.
            if (mode == 2) page -= 1;
        } else {

            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("sPage", page + ""));
            nvps.add(new BasicNameValuePair("merchantId", merchantId + ""));

            // Debug log of the request as a GET URL; the request itself sends nvps.
            Log.e("url", ApiUrls.goodsUrl + "?sPage=" + page + "&merchantId=" + merchantId);

            new HttpTask(ApiUrls.goodsUrl, nvps, new HttpTask.ResultListener() {

                @Override
                public void onSuccess(Header[] headers, String data) {
                    Message msg = new Message();
                    msg.what = mode;
                    // Progress is hidden before the body is checked, so it ends on every success
                    // callback.
                    view.hideProgress(msg);
                    if (data == null) {
                        view.showToast("返回空数据了");
                        if (mode == 2) page -= 1;
                    } else {
                        try {
                            JSONObject rc = new JSONObject(data);
                            // resultcode 0 is the error case here, with the message in reason; any
                            // other value is treated as success.
                            if (rc.getInt("resultcode") == 0) {
                                view.showToast(rc.getString("reason"));
                                if (mode == 2) page -= 1;
                            } else {
                                // On refresh the list is emptied before the empty check, so an
                                // empty first page leaves the view with no rows.
                                if (mode == 1) {
                                    goods.clear();
                                }
                                // The rows are read from the data array of the response.
                                JSONArray result = rc.getJSONArray("data");
                                if (result.length() == 0) {
                                    view.showToast("没有数据了");
                                    if (mode == 2) page -= 1;
                                } else {
                                    for (int i = 0; i < result.length(); i++) {
                                        // Each array element is turned back into text and bound to
                                        // Goods by fastjson.
                                        Goods good = JSON.parseObject(result.get(i).toString(), Goods.class);
                                        goods.add(good);
                                    }
                                    // msg.what still holds the mode, so showList can tell a
                                    // refresh from an append.
                                    view.showList(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Bad JSON is printed only; in mode 2 page is rolled back.
                            if (mode == 2) page -= 1;
                        }
                    }

                }


                @Override
                public void onFailure(String data) {
                    // data is the failure text; it goes to hideProgress in obj and is shown as a
                    // toast.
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
