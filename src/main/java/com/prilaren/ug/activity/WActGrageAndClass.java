/*
 * Lists the current teacher's classes and serves two uses, chosen by the jumpCode extra. With
 * jumpCode 0 or 1 it is an album form: the user taps a class, types a name and submits, and
 * createAlbum sends userid, classid and albumname to addAlbum.shtml. With jumpCode above 1 the
 * form is hidden, and tapping a class returns its id and name to the caller through setResult.
 * Both uses start with loadGrades, which fills the grades list shared by GradeAdapter and the item
 * listener; each entry's isSelect flag marks the chosen row.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.GradeData;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WActGrageAndClass extends BaseActivity {

	private Button backButton;
	private Button rightButton;
	private TextView titleText;
	private LinearLayout formLayout;
	private EditText albumNameEdit;
	private TextView gradeLabel;
	private Button submitButton;
	private ListView gradeListView;
	/**
	 * Replaced outright by the parsed reply. The adapter and the item listener both read this
	 * field, so both see the same list.
	 */
	private ArrayList<GradeData> grades;
	GradeAdapter gradeAdapter;

	/**
	 * The last tapped class. It stays null until a row is tapped, and createAlbum checks it before
	 * sending.
	 */
	private GradeData selectedGrade;
	private int jumpCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_gradeclass_list);
		initViews();
	}

	private void initViews() {
		// A missing extra gives 0, so the album form shows by default.
		jumpCode = getIntent().getIntExtra("jumpCode", 0);
		String title = getIntent().getStringExtra("title");

		backButton = (Button) findViewById(R.id.title_btn_left);
		rightButton = (Button) findViewById(R.id.title_btn_right);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);

		gradeListView = (ListView) findViewById(R.id.gmsg_listview);

		formLayout = (LinearLayout) findViewById(R.id.lined);
		albumNameEdit = (EditText) findViewById(R.id.send_et_title);
		gradeLabel = (TextView) findViewById(R.id.send_tv_grade);
		submitButton = (Button) findViewById(R.id.send_btn_send);
		submitButton.setOnClickListener(clickListener);

		// Picking a class for another screen: hide the album form
		if (jumpCode > 1) {
			formLayout.setVisibility(View.GONE);
			albumNameEdit.setVisibility(View.GONE);
			gradeLabel.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
		}

		grades = new ArrayList<GradeData>();
		gradeAdapter = new GradeAdapter(WActGrageAndClass.this);
		gradeListView.setAdapter(gradeAdapter);
		gradeListView.setOnItemClickListener(itemClickListener);

		loadGrades();

	}

	/**
	 * Fetches the classes for currentUser's userid from getTecherClassList.shtml, showing the wait
	 * dialog only after the network check passes.
	 */
	private void loadGrades() {
		if (ResponseParser3.isNetworkAvailable(WActGrageAndClass.this) == false) {
			Toast.makeText(WActGrageAndClass.this, "无网络,请检查网络是否打开!",
					Toast.LENGTH_SHORT).show();
		} else {

			ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userid",
					WillingOXApp.currentUser.userid));
			WActGrageAndClass.this
					.showWaitDialog(WActGrageAndClass.this, "正在获取班级...");
			HttpTask task = new HttpTask(ApiUrls.baseUrl
					+ "mobileAp/getTecherClassList.shtml", nameValuePairs,
					new HttpTask.ResultListener() {

						@Override
						public void onSuccess(Header[] headers, String result) {
							waitDialog.dismiss();
							try {
								JSONObject object = new JSONObject(result);
								int code = object.getInt("resultcode");
								if (code != 0) {
									Toast.makeText(WActGrageAndClass.this,
											HttpTask.getErrorMessage(code),
											Toast.LENGTH_SHORT).show();

								} else {
									// 获取班级列表
									JSONArray list = object.getJSONArray("list");
									// An empty list keeps the current grades and only shows a
									// toast.
									if (list.length() == 0) {
										Toast.makeText(WActGrageAndClass.this,
												"没有班级~!", Toast.LENGTH_SHORT)
												.show();
									} else {
										// Assigning the new list and then notifying makes getCount
										// and getView read it.
										grades = (new ResponseParser3())
												.parseGrades(list);
										gradeAdapter.notifyDataSetChanged();
									}
								}

							} catch (JSONException e2) {
								e2.printStackTrace();
							}
						}

						@Override
						public void onFailure(String errorMsg) {
							waitDialog.dismiss();
							Toast.makeText(WActGrageAndClass.this, errorMsg,
									Toast.LENGTH_SHORT).show();

						}
					});
		}
	}

	/**
	 * Sends a new album for selectedGrade. The network check comes first, so when offline the user
	 * sees the network toast even if no class was picked.
	 */
	private void createAlbum() {
		if (ResponseParser3.isNetworkAvailable(WActGrageAndClass.this) == false) {
			Toast.makeText(WActGrageAndClass.this, "无网络,请检查网络是否打开!",
					Toast.LENGTH_SHORT).show();
		} else {
			// A class must be picked and must carry a roleid, because roleid is sent as classid.
			if (selectedGrade == null || selectedGrade.roleid == null) {
				Toast.makeText(WActGrageAndClass.this, "请选择班级!",
						Toast.LENGTH_SHORT).show();
				return;
			}

			ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userid",
					WillingOXApp.currentUser.userid));
			nameValuePairs.add(new BasicNameValuePair("classid",
					selectedGrade.roleid));
			// Sends the untrimmed text, while the click handler tested the trimmed text for
			// emptiness. For example, " trip " passes and is sent with its spaces.
			nameValuePairs.add(new BasicNameValuePair("albumname", albumNameEdit
					.getText().toString()));
			WActGrageAndClass.this.showWaitDialog(WActGrageAndClass.this,
					"正在创建...");
			HttpTask task = new HttpTask(ApiUrls.baseUrl
					+ "mobileAp/addAlbum.shtml", nameValuePairs,
					new HttpTask.ResultListener() {

						@Override
						public void onSuccess(Header[] headers, String result) {
							// If the activity is already finishing when the reply arrives, the
							// callback does nothing, including dismissing the dialog or showing a
							// toast.
							if (!WActGrageAndClass.this.isFinishing()) {
								waitDialog.dismiss();
								try {
									JSONObject object = new JSONObject(result);
									int code = object.getInt("resultcode");
									if (code != 0) {
										Toast.makeText(WActGrageAndClass.this,
												HttpTask.getErrorMessage(code),
												Toast.LENGTH_SHORT).show();

									} else {
										// 创建成功
										Toast.makeText(WActGrageAndClass.this,
												"相册创建成功", Toast.LENGTH_SHORT)
												.show();
										// On success the screen closes without setting a result.
										finishWithAnim();
									}

								} catch (JSONException e2) {
									e2.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(String errorMsg) {
							if (!WActGrageAndClass.this.isFinishing()) {
								waitDialog.dismiss();
								Toast.makeText(WActGrageAndClass.this,
										errorMsg, Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.send_btn_send:
				// Trimmed only for the emptiness test, so a name made only of spaces is rejected
				// here.
				String album = albumNameEdit.getText().toString().trim();
				if ("".equals(album)) {
					Toast.makeText(WActGrageAndClass.this, "请输入相册名称!",
							Toast.LENGTH_SHORT).show();
					break;
				}
				createAlbum();
				break;

			case R.id.title_btn_left:
				finishWithAnim();
				break;

			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			// Clears every isSelect flag except the tapped row's, so exactly one row is checked.
			// For example, tapping position 2 of 4 leaves only index 2 true.
			int size = grades.size();
			for (int i = 0; i < size; i++) {
				if (i == position) {
					grades.get(i).isSelect = true;
				} else {
					grades.get(i).isSelect = false;
				}
			}

			selectedGrade = grades.get(position);
			gradeAdapter.notifyDataSetChanged();

			// 跳转
			if (jumpCode > 1) {
				Intent intent = new Intent();
				intent.putExtra("toclassid", selectedGrade.roleid);
				intent.putExtra("toclassName", selectedGrade.rolename);

				setResult(RESULT_OK, intent);
				finishWithAnim();
			}

		}
	};

	/**
	 * Draws each class as its rolename, with a check mark when isSelect is true; the indicator
	 * image is always hidden.
	 */
	private class GradeAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public GradeAdapter(Context c) {
			inflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return grades.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			GradeViewHolder holder;

			// Each row view is inflated once and keeps its GradeViewHolder as its tag. Because
			// recycled rows carry old state, the check mark's visibility is set both ways on every
			// call.
			if (rowView == null) {
				holder = new GradeViewHolder();

				rowView = inflater.inflate(R.layout.roleslist_item, null);
				holder.indicatorImage = (RoundImageView) rowView
						.findViewById(R.id.group_indicator);
				holder.gradeName = (TextView) rowView
						.findViewById(R.id.group_name);
				holder.checkImage = (ImageView) rowView
						.findViewById(R.id.grouptreeitem_cb);

				rowView.setTag(holder);
			} else {
				holder = (GradeViewHolder) rowView.getTag();
			}

			holder.indicatorImage.setVisibility(View.INVISIBLE);
			holder.gradeName.setText(grades.get(position).rolename);
			if (grades.get(position).isSelect) {
				holder.checkImage.setVisibility(View.VISIBLE);
			} else {
				holder.checkImage.setVisibility(View.INVISIBLE);
			}

			return rowView;
		}

		class GradeViewHolder {
			RoundImageView indicatorImage;
			TextView gradeName;
			ImageView checkImage;
		}
	}

}
