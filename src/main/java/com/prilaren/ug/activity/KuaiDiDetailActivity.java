/*
 * Shows the tracking details of one shipment from a serializable bean passed in the launching
 * intent's extras. The bean fills the status, company, tracking number, phone and image views, and
 * its track entries feed an ExpressTrackAdapter on the list. onCreate runs initData, onInitData
 * and initListeners in that order: onInitData needs the views found first, and the click handlers
 * read the detailBean that onInitData stores. Tapping the ll_kefu row opens a confirm dialog that
 * opens the dialer with the bean's phone number, or shows a toast when the bean has no number.
 */
package com.prilaren.ug.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.ExpressTrackAdapter;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.KuaiDiDetailBean;
import com.prilaren.ug.views.ConfirmDialog;

public class KuaiDiDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;
	private Button leftButton;
	private TextView statusText, kuaidiText, kuaidiNameText, companyText,
			phoneText;
	private ExpressTrackAdapter adapter;
	private ImageView itemImage;
	private LinearLayout kefuLayout;
	private ListView listView;
	/**
	 * Null until onInitData runs; onClick and the dialog's positive button read the phone number
	 * from it afterwards.
	 */
	private KuaiDiDetailBean detailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kuaidi_detail);
		initData();
		onInitData();
		initListeners();
	}

	@Override
	public void initData() {
		titleText = (TextView) findViewById(R.id.title_tv_text);
		leftButton = (Button) findViewById(R.id.title_btn_left);
		statusText = (TextView) findViewById(R.id.tv_status);
		kuaidiText = (TextView) findViewById(R.id.tv_kuaidi);
		companyText = (TextView) findViewById(R.id.tv_com);
		phoneText = (TextView) findViewById(R.id.tv_emsPhone);
		kuaidiNameText = (TextView) findViewById(R.id.tv_kuaidi1);
		itemImage = (ImageView) findViewById(R.id.item_image);
		kefuLayout = (LinearLayout) findViewById(R.id.ll_kefu);
		listView = (ListView) findViewById(R.id.listview);

	}

	@Override
	public void onInitData() {

		// getExtras() returns null when the intent carries no extras, so launching this screen
		// without the "kuaiDiDetailBean" extra throws here.
		detailBean = (KuaiDiDetailBean) getIntent().getExtras().getSerializable(
				"kuaiDiDetailBean");
		titleText.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		titleText.setText("物流详情");
		// The adapter gets the bean's track list as it is, so the rows shown are exactly the
		// entries in detailBean.getData().
		adapter = new ExpressTrackAdapter(this, detailBean.getData());
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Map the tracking state code to its display label
		if (detailBean.getState().equals("0")) {
			statusText.setText("在途");
		}

		else if (detailBean.getState().equals("1")) {
			statusText.setText("揽件");
		}

		else if (detailBean.getState().equals("2")) {
			statusText.setText("疑难");
		}

		else if (detailBean.getState().equals("3")) {
			statusText.setText("签收");
		}

		else if (detailBean.getState().equals("4")) {
			statusText.setText("退签");
		}

		else if (detailBean.getState().equals("5")) {
			statusText.setText("派件");
		}

		else if (detailBean.getState().equals("6")) {
			statusText.setText("退回");
		}
		// A state other than "0" through "6" matches no branch and leaves statusText with whatever
		// the layout gave it.
		kuaidiText.setText("快递公司 " + detailBean.getKuaidi());
		kuaidiNameText.setText(detailBean.getKuaidi());
		companyText.setText("快递编号 " + detailBean.getNu());
		// TextUtils.isEmpty treats null and "" the same, so a missing number shows the placeholder
		// text instead of the word "null".
		if (TextUtils.isEmpty(detailBean.getEmsPhone())) {
			phoneText.setText("官方电话 暂无");
		} else {
			phoneText.setText("官方电话 " + detailBean.getEmsPhone());
		}
		// The image loads asynchronously with the display options shared app-wide, so itemImage
		// may stay blank briefly.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(detailBean.getPic(), itemImage,
				WillingOXApp.displayOptions);
	}

	@Override
	public void initListeners() {
		leftButton.setOnClickListener(this);
		kefuLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finishWithAnim();
			break;
		case R.id.ll_kefu:
			// This is the same emptiness test used when filling phoneText, so the dialog only
			// opens when a number is actually shown.
			if (TextUtils.isEmpty(detailBean.getEmsPhone())) {
				showToast(this, "电话为空，不能拨打");
			} else {
				showDialDialog();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Builds and shows a two-button ConfirmDialog with the phone number as its message; both
	 * buttons dismiss it first.
	 */
	public void showDialDialog() {
		ConfirmDialog.DialogBuilder dialogBuilder = new ConfirmDialog.DialogBuilder(
				this);
		ConfirmDialog md = dialogBuilder
				.setTitle("拨打物流客服电话？")
				.setMessage(detailBean.getEmsPhone())
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// ACTION_DIAL only opens the dialer with the number filled in and does not
						// place the call, so no call permission is needed.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + detailBean.getEmsPhone()));
						startActivity(intent);
					}
				}).create();
		md.show();
	}

}
