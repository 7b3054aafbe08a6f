/*
 * Lets the signed-in user add a role: a nickname, a school, an identity (parent or teacher) and
 * the fields that identity needs. On creation it fills the fixed choice lists and requests the
 * school list, which replaces schools when it arrives. Tapping the school, identity or relation
 * field opens a drop-down popup for that list. Picking an entry writes its text into the field;
 * for schools and identities it also updates schoolId or usertype and which extra fields are
 * shown. The tick button checks the form and posts it to the register endpoint. On success the
 * response is cached under the login key and the roles list screen replaces this one.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.MySchoolBean;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WActAddIdentify extends BaseActivity implements View.OnClickListener {
	private Context context;
	private String logTag = "WActAddIdentify.java";

	private Button btnLeft;
	private Button btnRight;
	private TextView titleText;

	private EditText nicknameEdit;
	private TextView schoolText;
	private TextView identifyText;
	private LinearLayout classNoLayout;
	private LinearLayout relationLayout;
	private LinearLayout studentIdLayout;
	private LinearLayout gradeLayout;

	private EditText classNoEdit;
	private TextView relationText;
	private EditText studentIdEdit;
	private EditText gradeEdit;

	private List<MySchoolBean> schools = new ArrayList<MySchoolBean>();
	private List<String> identityTypes = new ArrayList<String>();
	private List<String> subjects = new ArrayList<String>();
	private List<String> relations = new ArrayList<String>();

	private StatueAdapter stringAdapter = null;
	private SchoolAdapter schoolAdapter = null;
	private PopupWindow popup = null;
	/**
	 * Overwritten in createPopup before every use: 190 by default, 270 when the chosen list has
	 * more than two entries.
	 */
	private int popupHeight = 200;

	/**
	 * 0 means parent and 1 means teacher, as set by the identity popup. It starts at 0, so until
	 * 教师 is picked the form is checked as a parent and needs a relation.
	 */
	private int usertype = 0;
	/**
	 * Empty until a school is picked from the popup; the submit check rejects the form while it is
	 * empty.
	 */
	private String schoolId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wact_add_identify);
		context = this;

		initViews15();
		initIdentityTypes();
		initSubjects();
		initRelations();
		// The request runs without a wait dialog. The school popup lists whatever schools holds
		// when the popup is built, which is empty if it is opened before the response.
		loadSchools();
	}

	private void initViews15() {
		btnLeft = (Button) findViewById(R.id.title_btn_left);
		btnRight = (Button) findViewById(R.id.title_btn_right);
		titleText = (TextView) findViewById(R.id.title_tv_text);

		titleText.setText("添加角色");
		btnLeft.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);

		btnLeft.setOnClickListener(this);

		btnRight.setVisibility(View.VISIBLE);
		btnRight.setOnClickListener(this);
		btnRight.setBackgroundResource(R.drawable.iconfont_duigou);

		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		schoolText = (TextView) findViewById(R.id.et_school);
		identifyText = (TextView) findViewById(R.id.et_identify);
		classNoLayout = (LinearLayout) findViewById(R.id.linearLayout_classno);
		relationLayout = (LinearLayout) findViewById(R.id.linearLayout_relation);
		studentIdLayout = (LinearLayout) findViewById(R.id.linearLayout_studentid);
		gradeLayout = (LinearLayout) findViewById(R.id.linearLayout_gradeid);

		classNoEdit = (EditText) findViewById(R.id.et_classno);
		relationText = (TextView) findViewById(R.id.et_relation);
		studentIdEdit = (EditText) findViewById(R.id.et_studentid);
		gradeEdit = (EditText) findViewById(R.id.et_gradeid);

		schoolText.setOnClickListener(this);
		identifyText.setOnClickListener(this);
		relationText.setOnClickListener(this);
		// INVISIBLE keeps the rows' space but hides them until an identity is picked, which
		// switches each to VISIBLE or GONE.
		classNoLayout.setVisibility(View.INVISIBLE);
		relationLayout.setVisibility(View.INVISIBLE);
		studentIdLayout.setVisibility(View.INVISIBLE);
		gradeLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finishWithAnim();
			break;
		case R.id.title_btn_right:// 开启注册操作
			String userName = nicknameEdit.getText().toString().trim();
			String userRelative = relationText.getText().toString().trim();
			String classId = classNoEdit.getText().toString().trim();

			if (StringUtils2.isEmpty(classId)) {
				// An empty class number is sent as 0.
				classId = "0";
			}
			if (StringUtils2.isEmpty(userName)) {
				Toast.makeText(context, "请填写昵称", Toast.LENGTH_LONG).show();
				return;
			}
			if (StringUtils2.isEmpty(String.valueOf(schoolId))) {
				Toast.makeText(context, "请选择学校", Toast.LENGTH_LONG).show();
				return;
			}
			if (StringUtils2.isEmpty(String.valueOf(usertype))) {
				Toast.makeText(context, "请选择身份类型", Toast.LENGTH_LONG).show();
				return;
			}

			// Only the parent identity needs a relation; a teacher may submit without one.
			if (usertype == 0) {
				if (StringUtils2.isEmpty(userRelative)) {
					Toast.makeText(context, "请选择亲情关系", Toast.LENGTH_LONG).show();
					return;
				}
			}

			Log.e(logTag, "提交之前 mSchoolId  ==" + schoolId);

			// All fields are sent whatever the identity. Fields hidden for that identity carry
			// whatever text they hold, normally empty.
			Map<String, String> values = new HashMap<String, String>();
			// mobile is the signed-in user's account, read from WillingOXApp.currentUser, which
			// must be set.
			values.put("mobile", WillingOXApp.currentUser.userAcc);
			values.put("usertype", String.valueOf(usertype));
			values.put("schoolId", String.valueOf(schoolId));
			values.put("userName", userName);
			values.put("classId", classId);
			values.put("userbh", studentIdEdit.getText().toString().trim());
			values.put("userRelative", userRelative);
			values.put("grade", gradeEdit.getText().toString().trim());
			submitRegister(values);
			break;

		case R.id.et_school:
			showPopup(0, schoolText);
			break;
		case R.id.et_identify:
			showPopup(1, identifyText);
			break;
		case R.id.et_relation:
			showPopup(3, relationText);
			break;
		default:
			break;
		}
	}

	private void initIdentityTypes() {
		identityTypes.add("家长");
		identityTypes.add("教师");
	}

	private void initSubjects() {
		subjects.add("语文");
		subjects.add("历史");
		subjects.add("英语");
		subjects.add("数学");
	}

	private void initRelations() {
		relations.add("父亲");
		relations.add("母亲");
		relations.add("其他");
	}

	/**
	 * Builds a popup only when none exists. The type and target given at that point stay bound to
	 * it until it is dismissed.
	 */
	protected void showPopup(int type, TextView target) {
		if (popup == null) {
			createPopup(type, target);
			popup.showAsDropDown(target);
		}
		popup.showAsDropDown(target);
	}

	private void createPopup(final int type, final TextView target) {
		// For example, identityTypes has 2 entries, so its popup is 190 high; relations has 3, so
		// its popup is 270 high.
		popupHeight = 190;
		if (type == 0) {
			if (schools.size() > 2) {
				popupHeight = 270;
			}
		} else if (1 == type) {
			if (identityTypes.size() > 2) {
				popupHeight = 270;
			}
		}// 在这里可以封装各个类型的弹出窗口的高度
		else if (3 == type) {
			if (relations.size() > 2) {
				popupHeight = 270;
			}
		}

		View statueView = LayoutInflater.from(context).inflate(
				R.layout.pop_register_statue, null);
		popup = new PopupWindow(statueView, ViewGroup.LayoutParams.MATCH_PARENT,
				popupHeight, true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Clearing the field lets the next showPopup build a fresh popup for whichever
				// list is tapped.
				popup = null;
			}
		});

		ListView listView = (ListView) statueView
				.findViewById(R.id.listView_statue);
		// Type codes: 0 is schools, 1 is identity types, 3 is relations. Any other code leaves the
		// list without an adapter.
		if (type == 0) {
			schoolAdapter = new SchoolAdapter(context, schools);
			listView.setAdapter(schoolAdapter);
		} else if (1 == type) {
			stringAdapter = new StatueAdapter(context, identityTypes);
			listView.setAdapter(stringAdapter);
		} else if (3 == type) {
			stringAdapter = new StatueAdapter(context, relations);
			listView.setAdapter(stringAdapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismissing first runs onDismiss, which nulls popup; the rest of this handler
				// doesn't use popup.
				popup.dismiss();
				String str = null;
				if (type == 0) {// 点击学校
					str = (schools.get(position)).getName();
					schoolId = (schools.get(position)).getId();
					Log.e(logTag, "str  mSchoolName==" + str + ",mSchoolId  =" + schoolId);
				} else if (1 == type) {
					str = identityTypes.get(position);
					// Matches on the shown text. A parent shows relation and grade; a teacher
					// shows class number and student number. The other pair becomes GONE, so it
					// takes no space.
					if ("家长".equals(str)) {
						usertype = 0;
						classNoLayout.setVisibility(View.GONE);
						relationLayout.setVisibility(View.VISIBLE);
						studentIdLayout.setVisibility(View.GONE);
						gradeLayout.setVisibility(View.VISIBLE);
					} else if ("教师".equals(str)) {
						usertype = 1;
						classNoLayout.setVisibility(View.VISIBLE);
						relationLayout.setVisibility(View.GONE);
						studentIdLayout.setVisibility(View.VISIBLE);
						gradeLayout.setVisibility(View.GONE);
					}
				} else if (3 == type) {
					str = relations.get(position);
				}
				target.setText(str);
			}
		});
	}

	/**
	 * 请求所有学校信息
	 */
	private void loadSchools() {
		// Offline or on a non-zero resultcode, schools keeps its current list, which is empty at
		// first, and the school popup shows no entries.
		if (!ResponseParser3.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		new HttpTask(ApiUrls.baseUrl + "mobileAp/getEcList.shtml", params,
				new HttpTask.ResultListener() {
					@Override
					public void onSuccess(Header[] headers, String response) {
						try {
							JSONObject jo = new JSONObject(response);
							int resultCode = jo.getInt("resultcode");
							if (resultCode != 0) {
								String msg = HttpTask
										.getErrorMessage(resultCode);
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
								return;
							}
							JSONArray ja = jo.getJSONArray("list");
							ArrayList<MySchoolBean> mStatueListSchool = new ResponseParser3()
									.parseMySchools(ja);
							// Replaces the list object. A SchoolAdapter built earlier still holds
							// the old list, so only popups created afterwards show the loaded
							// schools.
							schools = mStatueListSchool;
							Log.e(logTag, "mStatueListSchool.size()  =="
									+ mStatueListSchool.size());
							Log.e(logTag, "mStatueListSchool.toString  =="
									+ JSON.toJSONString(mStatueListSchool));

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						Toast.makeText(context, error, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * ----------------------提交注册信息-----------------------
	 */
	private void submitRegister(Map<String, String> values) {
		// Sends the eight map values as POST fields of the same names. A wait dialog covers the
		// request and is dismissed on success, failure and parse errors.
		if (!ResponseParser3.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			return;
		}

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", values.get("mobile")));
		params.add(new BasicNameValuePair("usertype", values.get("usertype")));
		params.add(new BasicNameValuePair("schoolId", values.get("schoolId")));
		params.add(new BasicNameValuePair("userName", values.get("userName")));
		params.add(new BasicNameValuePair("classId", values.get("classId")));
		params.add(new BasicNameValuePair("userbh", values.get("userbh")));
		params.add(new BasicNameValuePair("userRelative", values.get("userRelative")));
		params.add(new BasicNameValuePair("grade", values.get("grade")));

		showWaitDialog(context, "正在添加角色...");
		new HttpTask(ApiUrls.baseUrl + "mobileAp/registeruser.shtml", params,
				new HttpTask.ResultListener() {
					@Override
					public void onSuccess(Header[] headers, String response) {
						waitDialog.dismiss();
						try {
							JSONObject jo = new JSONObject(response);
							int resultCode = jo.getInt("resultcode");
							// A non-zero resultcode shows the mapped message and keeps the user on
							// the form so it can be corrected.
							if (resultCode != 0) {
								String msg = HttpTask.getErrorMessage(resultCode);
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
								return;
							} else {
								Toast.makeText(context, "添加角色成功", Toast.LENGTH_SHORT).show();
								JSONArray ja = jo.getJSONArray("list");
								Log.e(logTag, "ja.length  ==" + ja.length());

								// Stores the whole register response under the login endpoint's
								// cache key before moving on to the roles list.
								WillingOXApp.httpManager.saveCache(
										"mobileAp/login.shtml", response);
								Intent intent = new Intent(WActAddIdentify.this,
										WActRolesList.class);
								startActivityWithAnim(intent);
								// finish removes this screen, so going back from the roles list
								// doesn't return to the filled form.
								finish();
							}
						} catch (JSONException e) {
							waitDialog.dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						waitDialog.dismiss();
						Toast.makeText(context, error, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Shows a list of plain strings in the popup; it is used for identity types and relations.
	 */
	class StatueAdapter extends BaseAdapter {
		private Context context;
		private List<String> items;

		public StatueAdapter(Context context, List<String> items) {
			super();
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StatueViewHolder holder = null;
			// View holder: a new row inflates the item layout once and caches its text view in the
			// tag; recycled rows reuse it.
			if (convertView == null) {
				holder = new StatueViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pop_register_statue_item, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.tv_statueNm);
				convertView.setTag(holder);
			} else {
				holder = (StatueViewHolder) convertView.getTag();
			}
			holder.textView.setText(items.get(position));
			return convertView;
		}

		class StatueViewHolder {
			private TextView textView;
		}
	}

	/**
	 * Shows school names. It keeps the list it was given, not the activity's schools field, so a
	 * later reassignment of that field does not reach it.
	 */
	class SchoolAdapter extends BaseAdapter {
		private Context context;
		private List<MySchoolBean> schools;

		public SchoolAdapter(Context context, List<MySchoolBean> schools) {
			super();
			this.context = context;
			this.schools = schools;
		}

		@Override
		public int getCount() {
			return schools.size();
		}

		@Override
		public Object getItem(int position) {
			return schools.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SchoolViewHolder holder = null;
			if (convertView == null) {
				holder = new SchoolViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pop_register_statue_item, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_statueNm);
				convertView.setTag(holder);
			} else {
				holder = (SchoolViewHolder) convertView.getTag();
			}
			holder.nameText.setText(schools.get(position).getName());
			return convertView;
		}

		class SchoolViewHolder {
			private TextView nameText;
		}
	}
}
