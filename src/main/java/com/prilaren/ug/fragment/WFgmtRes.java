/*
 * Shows a grid of education resources and acts as the ResultView of a ResourcePresenter. A header
 * refresh calls loadResources, hideProgress ends the refresh animation and showList rebinds the
 * adapter to presenter.resources. Tapping a cell asks the presenter to open it. The presenter
 * answers through showDetail with an EduResEntity, and a disclaimer naming the provider is shown
 * before the resource opens in ActWebView.
 */
package com.prilaren.ug.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.net.ResourcePresenter;
import com.prilaren.ug.net.ResultView;
import com.prilaren.ug.activity.ActWebView;
import com.prilaren.ug.adapters.IndexGridAdapter2;
import com.prilaren.ug.models.EduResEntity;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.views.PullToRefreshView;

public class WFgmtRes extends BaseFgmt implements ResultView,
		PullToRefreshView.OnHeaderRefreshListener {

	private GridView gridView;
	private PullToRefreshView refreshView;
	private IndexGridAdapter2 adapter;
	private ResourcePresenter presenter;
	private Context context = null;

	/**
	 * Starts as true so that onResume refreshes even when no visibility hint ever arrives.
	 */
	public boolean visibleToUser = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fgmt_gres, null);
		initViews(v);
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		context = getContext();
		// presenter is null until initViews runs, so a hint that arrives before the view exists
		// only records the context.
		if (presenter != null) {
			visibleToUser = isVisibleToUser;
			if (isVisibleToUser)
				refreshView.headerRefreshing();
		}
	}

	@Override
	public void onResume() {
		if (visibleToUser)
			refreshView.headerRefreshing();
		super.onResume();
	}

	public void initViews(View v) {
		presenter = new ResourcePresenter(this);
		context = getActivity(); // a tab host gives no visibility hint
		refreshView = (PullToRefreshView) v.findViewById(R.id.edures_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setEnablePullLoadMoreDataStatus(false);
		gridView = (GridView) v.findViewById(R.id.fgres_gridview);
		gridView.setOnItemClickListener(itemClickListener);
		adapter = new IndexGridAdapter2(getActivity());
		gridView.setAdapter(adapter);
		// The adapter shares the presenter's list; showList assigns it again in case the presenter
		// has replaced the list.
		adapter.resources = presenter.resources;
	}

	@Override
	public void showProgress(Message message) {
	}

	@Override
	public void hideProgress(Message message) {
		refreshView.onHeaderRefreshComplete();
	}

	@Override
	public void showStatus(Message message) {
	}

	@Override
	public void showList(Message message) {
		adapter.resources = presenter.resources;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showDetail(Message message) {
		// Stores the entity and its provider name so the disclaimer dialog and its button handler
		// can read them.
		resEntity = (EduResEntity) message.obj;
		corpName = resEntity.corpname;
		showDisclaimer();
	}

	@Override
	public void log(String tag, String msg) {
	}

	@Override
	public void updateView(Message message) {
	}

	@Override
	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (presenter != null)
			presenter.loadResources();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			presenter.openItem(position);
		}
	};

	public AlertDialog disclaimerDialog = null;

	private EduResEntity resEntity = null;
	private String corpName = null;

	/**
	 * Builds the dialog once with the current corpName. A later call while the dialog still exists
	 * only updates its message. The resource opens in ActWebView only from the acknowledge button
	 * and only when resUrl is not empty; the dialog is then cleared so the next detail builds a
	 * new one.
	 */
	private void showDisclaimer() {
		if (disclaimerDialog == null) {
			disclaimerDialog = new AlertDialog.Builder(context)
					.setTitle("免责声明")
					.setMessage(
							"本服务由“" + corpName + "”" + "提供。相关服务和责任将由该第三方承担。如有问题请咨询该公司客服。")
					.setNegativeButton("我知道了",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									disclaimerDialog.dismiss();
									disclaimerDialog = null;
									if (!StringUtils2.isEmpty(new String[] { resEntity.resUrl }))
									{	
										Intent intent = new Intent(getActivity(),ActWebView.class);
										intent.putExtra("opcode", 1);
										intent.putExtra("kindcode", "B");
										intent.putExtra("id", String.valueOf(resEntity.resID));
										intent.putExtra("title",resEntity.resName);
										intent.putExtra("url", resEntity.resUrl);
										startActivityWithAnim(intent);
									}
								}
							}).show();
		} else {
			disclaimerDialog.setMessage(
					"本服务由“" + corpName + "”" + "提供。相关服务和责任将由该第三方承担。如有问题请咨询该公司客服。");
			disclaimerDialog.show();
		}
	}
}
