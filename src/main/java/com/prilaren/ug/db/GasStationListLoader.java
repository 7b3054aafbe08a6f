/*
 * Loads pages of gas stations in one category from ApiService on a background AsyncTask and keeps
 * them in stations for a ResultView. refresh and loadMore set page and call load with mode 1 or 2;
 * load records the mode in loadMode, clears stations for a refresh and starts a task that captures
 * page. The task's result is applied on the main thread and reads loadMode at that time, so a
 * newer load changes how an older task's rows are merged.
 */
package com.prilaren.ug.db;

import android.os.AsyncTask;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.Gas_Station;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.net.ResultView;
import com.prilaren.ug.utils.LocationStore2;

import java.util.ArrayList;

/**
 * 加油站列表数据加载器
 */
public class GasStationListLoader {

    public ResultView view;
    public ArrayList<Gas_Station> stations;
    public String category;
    public int page = 0;
    /**
     * Shared by all tasks of this loader; handleResult reads it when the result arrives, not when
     * the task started.
     */
    private int loadMode = 0;

    public GasStationListLoader() {
        stations = new ArrayList<>();
    }

    public GasStationListLoader(ResultView view, String category) {
        this.stations = new ArrayList<>();
        this.view = view;
        this.category = category;
    }

    public void selectItem(int position) {
        // Passes the chosen station's merchant id and name to view.log; position must lie within
        // stations.
        view.log(stations.get(position).getMerchantId(), stations.get(position).getMerchantName());
    }

    public void refresh() {
        page = 1;
        load(1);
    }

    public void loadMore() {
        page += 1;
        load(2);
    }

    public void load(final int mode) {

        this.loadMode = mode;

        if (!ResponseParser3.isNetworkAvailable(view.getContext())) {
            view.showToast("无网络,请检查网络是否打开!");
            if (mode == 2) page -= 1;
        } else {
            // A refresh clears stations before the request and again when non-empty rows arrive.
            if (loadMode == 1)
                stations.clear();
            GasStationFetchTask task = new GasStationFetchTask();
            task.execute();
        }

    }


    private class GasStationFetchTask extends AsyncTask<Void, Void, ApiResult> {

        // The page asked for when the load starts: a later load (the screen loads on create and
        // again on resume) must not change it before this task's request is sent.
        private final int requestPage = page;

        @Override
        protected ApiResult doInBackground(Void... params) {
            return this.request(params);
        }

        @Override
        protected void onPostExecute(ApiResult string) {
            this.handleResult(string);
        }

        protected ApiResult request(Void... params) {


            ApiService apiService = new ApiService();
            // Runs off the main thread; the page is sent as a string, so 2 becomes "2".
            return apiService.getMerchantList("" + requestPage, category, LocationStore2.getGeocode());          // 获取加油站列表


        }

        protected void handleResult(ApiResult result) {
            // Here resultCode 1 marks success; a null result or any other code shows the failure
            // toast and, in mode 2, rolls page back.
            if (result != null && result.resultCode == 1) {
                try {
                    JSONArray jsonArray = JSON.parseArray(result.data);
                    // An empty page still falls through to hideProgress and showList with the list
                    // unchanged.
                    if (jsonArray.size() == 0) {
                        view.showToast("没有数据了");
                        if (loadMode == 2) page -= 1;
                    } else {
                        if (loadMode == 1)
                            stations.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Each element is turned back into text and bound to Gas_Station by
                            // fastjson.
                            Gas_Station station = JSON.parseObject(jsonArray.get(i).toString(), Gas_Station.class);
                            stations.add(station);
                        }
                    }
                    Message msg = new Message();
                    msg.what = loadMode;
                    view.hideProgress(msg);
                    view.showList(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                view.showToast("获取加油站列表失败");
                if (loadMode == 2) page -= 1;
            }
        }
    }


}
