/*
 * Loads paged news for one label and keeps the merged result for a ResultView. refresh and
 * loadMore set the shared page counter and call loadPage with mode 1 (replace) or mode 2 (append);
 * the mode travels in msg.what so the view knows which progress to hide. When a mode 2 load fails,
 * page is rolled back, so the next loadMore asks for the same page again. newsList is handed to
 * the view by reference, and openItem indexes into it.
 */
package com.prilaren.ug.net;

import android.os.Message;

import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.channel.ChannelItem;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ZiXun_Entity;
import com.prilaren.ug.utils.LocationStore2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListPresenter {
    /**
     * Left null by the no-argument constructor; every load and open call uses it without a null
     * check.
     */
    public ResultView view;

    public ArrayList<ZiXun_Entity> newsList = new ArrayList<ZiXun_Entity>();
    /**
     * Cleared together with newsList on refresh and passed to ResponseParser3.parseNewsList for
     * every page.
     */
    public ArrayList<ZiXun_Entity> cachedNews = new ArrayList<ZiXun_Entity>();
    public ArrayList<ChannelItem> topItems =  new ArrayList<>();
    /**
     * Zero means no label filter: label_id is then left out of the request.
     */
    public int labelId;
    public NewsListPresenter(){
    }

    public NewsListPresenter(ResultView view, int labelId){
        this.view = view;
        this.labelId = labelId;
    }

    /**
     * p must be a valid index into newsList; ArrayList.get throws otherwise.
     */
    public void openItem(int p){
        Message msg = new Message();
        msg.what = 1;
        msg.obj = newsList.get(p);
        view.showDetail(msg);
    }

    /**
     * Last page requested. loadMore raises it before the request and mode 2 failures lower it
     * again; for example, page 3 plus loadMore sends sPage=4, and a network failure returns page
     * to 3.
     */
    public int page;
    public void refresh(){
        page = 1;
        loadPage(1);
    }

    public void loadMore(){
        page++;
        loadPage(2);
    }

    public void loadPage(final int mode)
    {
        // With no network nothing is sent; in append mode the increment from loadMore is undone
        // here.
        if(!ResponseParser3.isNetworkAvailable(view.getContext())){
            view.showToast("无网络,请检查网络是否打开!");
            if(mode == 2)page--;
            return;
        }
        final ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
        values.add(new BasicNameValuePair("usertype", "" + WillingOXApp.currentUser.usertype));
        values.add(new BasicNameValuePair("mobile", WillingOXApp.currentUser.userAcc));
        values.add(new BasicNameValuePair("geocode", LocationStore2.getGeocode()));
        if(labelId != 0) {
            values.add(new BasicNameValuePair("label_id", String.valueOf(labelId)));
        }
        values.add(new BasicNameValuePair("sPage", "" + page));
        // Posts user type, account, geocode, the optional label and the page as form pairs; the
        // reply arrives in the listener below.
        new HttpTask(ApiUrls.baseUrl + "mobileAp/getHomeNews.shtml", values, new HttpTask.ResultListener() {
            @Override
            public void onSuccess(Header[] headers,String result) {
                Message msg = new Message();
                msg.what = mode;
                // Progress is hidden first, keyed by mode, before any reply checks.
                view.hideProgress(msg);

                if(result == null)
                {
                    view.showToast("返回空数据了");
                    if(mode == 2)page--;
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);

                    int code = jsonObject.getInt("resultcode");
                    if(code != 0){
                        if(mode == 2)view.showToast(HttpTask.getErrorMessage(code));
                        // Here page is lowered only in mode 2, and the error toast appears only
                        // in mode 2.
                        if(mode == 2)page--;
                        return;
                    }

                    JSONArray list = jsonObject.getJSONArray("list");
                    // An empty page ends the load without changing page or the list, so a refresh
                    // that returns nothing leaves the previous items shown.
                    if(list == null || list.length() == 0)
                    {
                        view.showToast("没有数据了");
                        return;
                    }
                    //通过mode区分列表更新方式
                    if(mode == 1) {
                        // Both lists are emptied before parsing, so a refresh replaces the items
                        // instead of appending to them.
                        newsList.clear();
                        cachedNews.clear();
                        List<ZiXun_Entity> list1 = ResponseParser3.parseNewsList(list, cachedNews);
                        newsList.addAll(list1);
                        // The view receives newsList itself, not a copy, so later loads change the
                        // list it holds.
                        msg.obj = newsList;
                        view.showList(msg);
                    }else{
                        List<ZiXun_Entity> list1 = ResponseParser3.parseNewsList(list, cachedNews);
                        newsList.addAll(list1);
                        msg.obj = newsList;
                        view.showList(msg);
                    }

                } catch (JSONException e) {
                    // A malformed reply only rolls back page and prints the trace; the view gets
                    // no toast.
                    if(mode == 2)page--;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                // A request failure rolls back page, then hides progress and shows the failure
                // text as a toast.
                if(mode == 2)page--;
                Message msg = new Message();
                msg.what = mode;
                msg.obj = message;
                view.hideProgress(msg);
                view.showToast(msg.obj.toString());
            }
        });
    }
}
