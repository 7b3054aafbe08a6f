/*
 * Builds a discovery screen with four grids of categories. Three lists come from HttpTask requests
 * that differ only in endpoint and activityTopId, and the merchant list comes from an AsyncTask
 * that calls ApiService. Each loader stores its result in a field and posts a message to the
 * handler. The handler gives that list to the matching adapter and refreshes it. Click listeners
 * read the same field at the clicked position to open a detail activity. onCreateView must run
 * findViews before initData, because initData writes to titleText and the grids.
 */
package com.prilaren.ug.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prilaren.ug.R;
import com.prilaren.ug.net.ResponseParser2;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.activity.BookActivity;
import com.prilaren.ug.activity.EventActivity;
import com.prilaren.ug.activity.Gas_StationActivity;
import com.prilaren.ug.activity.OrganizationActivity;
import com.prilaren.ug.activity.StoreActivity;
import com.prilaren.ug.adapters.MerchantTypeGridAdapter;
import com.prilaren.ug.adapters.EventTypeGridAdapter;
import com.prilaren.ug.adapters.EventTypeAdapter;
import com.prilaren.ug.adapters.EventTypeGridAdapter2;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.models.EventTypeReturnModel;
import com.prilaren.ug.models.MerchantType;
import com.prilaren.ug.models.TerminalResponse;
import com.prilaren.ug.views.ScrollableGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WFgmtEvent extends BaseFgmt {
    private View rootView;
    private Context context;
    private GridView voteGrid;
    private ScrollableGridView eventGrid;
    private ScrollableGridView educationGrid;
    private ScrollableGridView vipGrid;
    private ScrollView scrollView;

    private EventTypeGridAdapter2 eventAdapter;
    private EventTypeGridAdapter voteAdapter;
    private EventTypeAdapter educationAdapter;
    private MerchantTypeGridAdapter vipAdapter;

    private TextView titleText;

    /**
     * These lists start empty and are replaced wholesale when a load succeeds, so a tap before a
     * load finishes finds no items. merchantTypes is the exception: it is cleared and refilled in
     * place.
     */
    private List<EventTypeReturnModel> eventTypes = new ArrayList<>();
    private List<EventTypeReturnModel> voteTypes = new ArrayList<>();
    private List<EventTypeReturnModel> organizationTypes = new ArrayList<>();
    private ArrayList<MerchantType> merchantTypes = new ArrayList<>();
    private ResponseParser2 responseParser = new ResponseParser2();

    /**
     * Values of Message.what that tell the handler which adapter to refresh.
     */
    private static final int MSG_EVENTS = 0;
    private static final int MSG_VOTES = 1;
    private static final int MSG_ORGANIZATIONS = 2;
    private static final int MSG_MERCHANTS = 3;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgmt_event, null);
        context = getActivity();
        findViews();
        initData();
        initListeners();
        return rootView;
    }

    @Override
    public void initData() {
        titleText.setText("发现");
        titleText.setVisibility(View.VISIBLE);

        // The requests start before the adapters below exist. The handler delivers its refresh
        // messages later through its message queue, and by then initData has assigned the
        // adapters.
        loadEventTypes();
        loadVoteTypes();
        loadOrganizationTypes();
        loadMerchantTypes();

        // Only these three ScrollableGridViews are linked to the enclosing ScrollView; voteGrid is
        // a plain GridView.
        eventGrid.setParentScrollView(scrollView);
        educationGrid.setParentScrollView(scrollView);
        vipGrid.setParentScrollView(scrollView);

        eventAdapter = new EventTypeGridAdapter2(getActivity());
        eventGrid.setAdapter(eventAdapter);

        voteAdapter = new EventTypeGridAdapter(getActivity());
        voteGrid.setAdapter(voteAdapter);

        educationAdapter = new EventTypeAdapter(getActivity());
        educationGrid.setAdapter(educationAdapter);

        // The adapter gets the merchantTypes list itself. MerchantLoadTask refills that same list,
        // so MSG_MERCHANTS only needs notifyDataSetChanged and never hands over a new list.
        vipAdapter = new MerchantTypeGridAdapter(getActivity(), merchantTypes);
        vipGrid.setAdapter(vipAdapter);
        vipAdapter.notifyDataSetChanged();
    }

    private void findViews() {
        titleText = (TextView) rootView.findViewById(R.id.title_tv_text);
        voteGrid = (GridView) rootView.findViewById(R.id.vote_gv);
        eventGrid = (ScrollableGridView) rootView.findViewById(R.id.event_gv);
        educationGrid = (ScrollableGridView) rootView.findViewById(R.id.education_gv);
        vipGrid = (ScrollableGridView) rootView.findViewById(R.id.vip_gv);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
    }

    @Override
    public void initListeners() {
        voteGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Vote items open nothing; each tap only shows a toast.
                Toast.makeText(getActivity(), "该功能暂未开通~", Toast.LENGTH_SHORT).show();
            }
        });

        eventGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), EventActivity.class);
                // The grid position indexes eventTypes directly, which matches the list the
                // adapter received with the last MSG_EVENTS. The extras are keyed "titile" and
                // "id", spelled as they are.
                intent.putExtra("titile", eventTypes.get(i).getName());
                intent.putExtra("id", eventTypes.get(i).getId());
                startActivityWithAnim(intent);
            }
        });

        educationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), OrganizationActivity.class);
                intent.putExtra("titile", organizationTypes.get(i).getName());
                intent.putExtra("id", organizationTypes.get(i).getId());
                startActivityWithAnim(intent);
            }
        });

        vipGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Merchant type id 5 opens BookActivity and id 6 opens StoreActivity, both without
                // extras. Any other id opens Gas_StationActivity with the type's name and id.
                if (merchantTypes.get(i).getMerchantTypeId() == 5) {
                    Intent intent = new Intent(getActivity(), BookActivity.class);
                    startActivityWithAnim(intent);
                } else if (merchantTypes.get(i).getMerchantTypeId() == 6) {
                    Intent intent = new Intent(getActivity(), StoreActivity.class);
                    startActivityWithAnim(intent);
                } else {
                    Intent intent = new Intent(getActivity(), Gas_StationActivity.class);
                    intent.putExtra("titile", merchantTypes.get(i).getMerchantTypeName());
                    // The int id is sent as a String by concatenating it with "", so 7 becomes
                    // "7". The other grids pass the model's getId value unchanged.
                    intent.putExtra("id", merchantTypes.get(i).getMerchantTypeId() + "");
                    startActivityWithAnim(intent);
                }

            }
        });
    }


    private void loadEventTypes() {
        // With no network the method only shows a toast. No request is made and eventTypes stays
        // empty.
        if (!ResponseParser3.isNetworkAvailable(context)) {
            Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
        } else {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("activityTopId", "9"));

            showWaitDialog(context, "正在登录...");
            new HttpTask(ApiUrls.baseUrl + "mobileAp/getActTypeExtracurr.shtml", params, new HttpTask.ResultListener() {
                @Override
                public void onSuccess(Header[] headers, String content) {
                    // The dialog is dismissed at the start of onSuccess and again on both paths
                    // below, so it closes whether or not parsing succeeds.
                    waitDialog.dismiss();
                    try {
                        // throws if the response is not valid JSON
                        new JSONObject(content);
                        TerminalResponse response = new TerminalResponse();
                        // The parsed response replaces the empty TerminalResponse created on the
                        // line above. getData is cast unchecked to a list of EventTypeReturnModel.
                        response = responseParser.parseEventResponseSafe(content);

                        eventTypes = (List<EventTypeReturnModel>) response.getData();
                        // The empty-string object goes unused; handleMessage looks only at
                        // msg.what.
                        handler.obtainMessage(MSG_EVENTS, "").sendToTarget();
                        waitDialog.dismiss();
                    } catch (JSONException e) {
                        waitDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // On failure the dialog closes and the message passed to onFailure is shown as
                    // a toast.
                    waitDialog.dismiss();
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    /**
     * Follows the same steps as loadEventTypes, but sends activityTopId "10" to the vote endpoint
     * and stores the result in voteTypes for MSG_VOTES.
     */
    private void loadVoteTypes() {
        if (!ResponseParser3.isNetworkAvailable(context)) {
            Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
        } else {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("activityTopId", "10"));

            showWaitDialog(context, "正在登录...");
            new HttpTask(ApiUrls.baseUrl + "mobileAp/getActTypeVote.shtml", params, new HttpTask.ResultListener() {
                @Override
                public void onSuccess(Header[] headers, String content) {
                    waitDialog.dismiss();
                    try {
                        // throws if the response is not valid JSON
                        new JSONObject(content);
                        TerminalResponse response = new TerminalResponse();
                        response = responseParser.parseEventResponseSafe(content);
                        voteTypes = (List<EventTypeReturnModel>) response.getData();
                        handler.obtainMessage(MSG_VOTES, "").sendToTarget();
                        waitDialog.dismiss();
                    } catch (JSONException e) {
                        waitDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    waitDialog.dismiss();
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    /**
     * Follows the same steps again, with activityTopId "11". The result goes to organizationTypes,
     * which backs educationGrid.
     */
    private void loadOrganizationTypes() {
        if (!ResponseParser3.isNetworkAvailable(context)) {
            Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
        } else {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("activityTopId", "11"));
            showWaitDialog(context, "正在登录...");
            // Logs the request as a single URL, with the POST parameter written as a query string.
            Log.e("url", ApiUrls.baseUrl + "mobileAp/getActTypeMechanism.shtml?activityTopId=" + 11);
            new HttpTask(ApiUrls.baseUrl + "mobileAp/getActTypeMechanism.shtml", params, new HttpTask.ResultListener() {
                @Override
                public void onSuccess(Header[] headers, String content) {
                    waitDialog.dismiss();
                    try {
                        // throws if the response is not valid JSON
                        new JSONObject(content);
                        TerminalResponse response = new TerminalResponse();
                        response = responseParser.parseEventResponseSafe(content);
                        organizationTypes = (List<EventTypeReturnModel>) response.getData();
                        handler.obtainMessage(MSG_ORGANIZATIONS, "").sendToTarget();
                        waitDialog.dismiss();
                    } catch (JSONException e) {
                        waitDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    waitDialog.dismiss();
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    private void loadMerchantTypes() {
        if (!ResponseParser3.isNetworkAvailable(context)) {
            Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
        } else {
            // Merchant types need no parameters; the background call and the parsing happen in
            // MerchantLoadTask.
            new MerchantLoadTask().execute(new Void[0]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so no refresh reaches the
        // adapters after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each case hands the freshly loaded list to its adapter and refreshes it. A what value not
     * listed here is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EVENTS:
                    eventAdapter.setEventTypes(eventTypes);
                    eventAdapter.notifyDataSetChanged();
                    break;
                case MSG_VOTES:
                    voteAdapter.setItems(voteTypes);
                    voteAdapter.notifyDataSetChanged();
                    break;
                case MSG_ORGANIZATIONS:
                    educationAdapter.setEventTypes(organizationTypes);
                    educationAdapter.notifyDataSetChanged();
                    break;
                case MSG_MERCHANTS:
                    // No setter call is needed here, because the adapter already holds
                    // merchantTypes.
                    vipAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Runs ApiService().getBanners() in the background, then parses the "list" array of result.data into
     * MerchantType on the UI thread.
     */
    private class MerchantLoadTask extends AsyncTask<Void, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Void... params) {
            // Runs on the background thread, so the network call stays off the UI thread.
            ApiResult result = new ApiService().getBanners();
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            super.onPostExecute(result);
            // A null result or any resultCode other than 1 counts as failure. The toast is shown
            // and merchantTypes is left untouched.
            if (result == null || result.resultCode != 1) {
                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // result.data is parsed as a JSON object, and the items are read from its "list"
                // array.
                com.alibaba.fastjson.JSONArray jsonArray = JSON.parseObject(result.data).getJSONArray("list");

                // Clearing before refilling keeps a repeated load from adding duplicate entries to
                // the list the adapter shares.
                merchantTypes.clear();

                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is serialized back to a string and then bound to a
                    // MerchantType.
                    MerchantType type = JSON.parseObject(jsonArray.get(i).toString(), MerchantType.class);
                    merchantTypes.add(type);
                }
                handler.obtainMessage(MSG_MERCHANTS, "").sendToTarget();

            } catch (com.alibaba.fastjson.JSONException e) {
                // If an element fails to parse, the list keeps only the entries added before the
                // error and no refresh is posted.
                e.printStackTrace();
            }
        }
    }

}
