/*
 * Shows a banner image and a four-column grid of merchant types, both filled from one API call
 * made when the fragment is visible. rootView is kept across onCreateView calls; a reused view is
 * detached from its old parent and is not set up again. CategoryLoadTask fills picUrl and
 * merchantTypes, then posts message 0 to CategoryHandler, which shows the image and refreshes the
 * grid from the list the adapter already holds.
 */
package com.prilaren.ug.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.MerchantTypeListAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.MerchantType;
import com.prilaren.ug.views.MyGridView;

import java.util.ArrayList;

public class VipFragment extends LazyFragment {

	private View rootView;
	ImageView picView;
	MyGridView gridView;
	private boolean dataLoaded = false;
	private MerchantTypeListAdapter adapter;

	private String picUrl;
	private ArrayList<MerchantType> merchantTypes = new ArrayList<MerchantType>();
	private CategoryHandler handler;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			this.isVisibleToUser = true;
			onVisible();
		} else {
			this.isVisibleToUser = false;
			onInvisible();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A view can have only one parent, so a kept view is detached from its previous container
		// before it is returned again; Android throws if a view with a parent is added elsewhere.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.event_gradview, container , false);
			initViews(rootView);
			// Here this flag means the views are ready rather than that data has arrived; lazyLoad
			// needs it to be true.
			dataLoaded = true;
			lazyLoad();
		}
		return rootView;
	}

	@Override
	protected void lazyLoad() {
		// There is no once-only check, so each call that passes builds a new handler and adapter
		// and starts another fetch.
		if (!dataLoaded || !isVisibleToUser) {
			return;
		} else {
			initData();
			initListeners();
		}
	}

	@Override
	public void initViews(View view) {
		picView = (ImageView) view.findViewById(R.id.iv_img);
		gridView = (MyGridView) view.findViewById(R.id.event_gradview);
	}

	@Override
	public void initData() {
		// Created on the main thread inside lazyLoad, so its messages are handled on the main
		// thread.
		handler = new CategoryHandler();
		adapter = new MerchantTypeListAdapter(getActivity(), merchantTypes);
		gridView.setNumColumns(4);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		new CategoryLoadTask().execute();
		showWaitDialog(getActivity(), "正在加载中...");
	}

	@Override
	public void initListeners() {
	}

	private class CategoryLoadTask extends AsyncTask<Void, Void, ApiResult> {

		protected ApiResult doInBackground(Void... params) {
			return fetchCategories(params);
		}

		protected void onPostExecute(ApiResult result) {
			handleCategories(result);
		}

		protected ApiResult fetchCategories(Void... params) {
			return new ApiService().getBanners();
		}

		protected void handleCategories(ApiResult result) {
			super.onPostExecute(result);
			if (result != null && (result.resultCode == 1)) {
				waitDialog.dismiss();
				JSONObject object;
				try {
					object = JSON.parseObject(result.data);
					picUrl = object.getString("pic");
					JSONArray array = object.getJSONArray("list");
					MerchantType merchantType;
					// The list is cleared before it is refilled, so a repeated load replaces the
					// categories instead of duplicating them.
					merchantTypes.clear();
					for (int i = 0; i < array.size(); i++) {
						merchantType = JSON.parseObject(array.get(i)
								.toString(), MerchantType.class);
						merchantTypes.add(merchantType);
					}
					// Message 0 is the only case CategoryHandler acts on; it shows the banner and
					// redraws the grid.
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// On failure the grid keeps whatever it showed before, and no retry is made.
				waitDialog.dismiss();
				Toast.makeText(getActivity(), "获取Acme专享数据失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class CategoryHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg != null) {
				switch (msg.what) {
				case 0:
					// An empty or missing pic field skips the image load and leaves picView
					// unchanged.
					if (!TextUtils.isEmpty(picUrl)) {
						ImageLoader.getInstance().displayImage(picUrl, picView, WillingOXApp.displayOptions);
					}
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}
	}
}
