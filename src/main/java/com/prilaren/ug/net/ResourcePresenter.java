/*
 * Fetches the current user's resource list and feeds it to a ResultView. loadResources shows
 * progress, posts the user id, and on success replaces resources with the parsed list before
 * calling showList; openItem then reads from that list. Server errors, empty lists and failures
 * each end in a toast, and progress is hidden on every reply.
 */
package com.prilaren.ug.net;

import android.os.Message;

import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.EduResEntity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourcePresenter {
    public ResultView view;

    /**
     * Leaves view and resources null, so loading or opening needs the one-argument constructor.
     */
    public ResourcePresenter(){
    }

    /**
     * Replaced by a new list on each successful load rather than filled in place.
     */
    public ArrayList<EduResEntity> resources;

    public ResourcePresenter(ResultView view){
        this.view = view;
        resources = new ArrayList<EduResEntity>();
    }

    public void openItem(int p){
        Message msg = new Message();
        msg.what = 1;
        msg.obj = resources.get(p);
        view.showDetail(msg);
    }

    public void loadResources()
    {
        if(!ResponseParser3.isNetworkAvailable(view.getContext())){
            view.showToast("无网络,请检查网络是否打开!");
            return;
        }
        final ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
        values.add(new BasicNameValuePair("userid", "" + WillingOXApp.currentUser.userid));
        // what 1 and the loading text go to showProgress; every reply hides progress with what 1.
        final Message msg = new Message();
        msg.what = 1;
        msg.obj = "获取资源...";
        view.showProgress(msg);
        new HttpTask(ApiUrls.baseUrl + "mobileAp/getCoopApp.shtml", values, new HttpTask.ResultListener() {
            @Override
            public void onSuccess(Header[] headers,String result) {
                Message msg = new Message();
                msg.what = 1;
                view.hideProgress(msg);

                if(result == null)
                {
                    view.showToast("返回空数据了");
                    return;
                }
                JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject(result);

                    int code = jsonObject.getInt("resultcode");
                    if(code != 0){
                        view.showToast(HttpTask.getErrorMessage(code));

                        return;
                    }

                    JSONArray list = jsonObject.getJSONArray("list");
                    // There is no null check here; getJSONArray throws when list is missing, and
                    // that lands in the catch below.
                    if(list.length() == 0)
                    {
                        view.showToast("没有数据了");

                        return;
                    }
                    // msg.obj is left unset, so the parsed list reaches the view only through this
                    // field.
                    resources = ResponseParser3.parseEduResources(list);
                    System.out.println("sz:"+resources.size());
                    msg.what = 1;
                    view.showList(msg);

                } catch (JSONException e) {
                    // Parse errors only print the trace; progress is already hidden and no toast
                    // is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = message;
                view.hideProgress(msg);
                view.showToast(msg.obj.toString());
            }
        });
    }
}
