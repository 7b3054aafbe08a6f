/*
 * Shows one leave request, identified by the leaveId and toid extras. onCreate binds views, reads
 * the extras and starts LoadDetailTask, whose result fills the text fields, the attachment strip
 * and the check area on the UI thread. Fields are taken from the request's log entries by log
 * status, 0 for the application entry and 1 for the review entry. Returning from the check screen
 * with RESULT_OK sets isUpdate and reloads. For a user of type 0 viewing a decided request,
 * handler14 then runs UpdateStatusTask, which posts an EventCase with the list position.
 */
package com.prilaren.ug.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.FileListAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.EventCase;
import com.prilaren.ug.models.FilelistBean;
import com.prilaren.ug.models.LeaveDetailData;
import com.prilaren.ug.models.LeaveLogBean;
import com.prilaren.ug.views.ConfirmDialog;
import com.prilaren.ug.views.HorizontalListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sent with both API calls and passed on to the check screen.
	 */
	private String leaveId;
	/**
	 * Compared with the pending log's teacher id to decide whether the check area shows, and also
	 * forwarded to the check screen.
	 */
	private String toId;
	/**
	 * Created in onInitData before the first load starts, so showDetail can post to it.
	 */
	private RefreshHandler handler14;
	private TextView tvType, tvBegin, tvEnd, tvTeacherName, tvCall, tvContent, tvTitle, tvCheckType, tvCheckTime, tvCheckContent, tvAskTime, tvPerson;
	private HorizontalListView hvImgList;
	private LinearLayout llCheck, llNote;
	private Button btnTitleLeft, btnCheck;
	private RelativeLayout rlLayout;
	/**
	 * Null until a load succeeds; the btn_check click reads it, so that button depends on the
	 * detail having loaded.
	 */
	private LeaveDetailData leaveDetail;
	private FileListAdapter adapter = null;// 图片显示
	/**
	 * The same list instance is held by the adapter and sent to the image browser, so showDetail
	 * refills it in place rather than replacing it.
	 */
	private ArrayList<FilelistBean> fileList = new ArrayList<FilelistBean>();
	/**
	 * Set after a completed check and handed back to the caller when leaving.
	 */
	private boolean isUpdate = false;
	/**
	 * The caller's list position, -1 when the extra is absent; it is carried in the EventCase
	 * posted after the status call.
	 */
	private int position = -1;
	private ImageView ivCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_detail);
		// Must run before onInitData, which uses the bound views.
		initData();// 初始化view
		onInitData();// 初始化Data数据
		initListeners();// 响应事件
	}

	@Override
	public void initData() {
		btnTitleLeft = (Button) findViewById(R.id.title_btn_left);
		btnCheck = (Button) findViewById(R.id.btn_check);
		tvTitle = (TextView) findViewById(R.id.title_tv_text);
		tvType = (TextView) findViewById(R.id.tv_type);
		tvBegin = (TextView) findViewById(R.id.tv_begin);
		tvEnd = (TextView) findViewById(R.id.tv_end);
		tvTeacherName = (TextView) findViewById(R.id.tv_teachername);
		tvCall = (TextView) findViewById(R.id.tv_call);
		tvContent = (TextView) findViewById(R.id.tv_content);
		hvImgList = (HorizontalListView) findViewById(R.id.hv_imglist);
		rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
		tvCheckType = (TextView) findViewById(R.id.tv_checktype);
		tvCheckTime = (TextView) findViewById(R.id.tv_checktime);
		tvCheckContent = (TextView) findViewById(R.id.tv_checkcontent);
		tvAskTime = (TextView) findViewById(R.id.tv_asktime);
		tvPerson = (TextView) findViewById(R.id.tv_person);
		llCheck = (LinearLayout) findViewById(R.id.ll_check);
		llNote = (LinearLayout) findViewById(R.id.ll_note);
		ivCall = (ImageView) findViewById(R.id.iv_call);
	}

	@Override
	public void onInitData() {
		handler14 = new RefreshHandler();
		leaveId = getIntent().getStringExtra("leaveId");
		toId = getIntent().getStringExtra("toid");
		position = getIntent().getIntExtra("position", -1);
		tvTitle.setText("详情");
		tvTitle.setVisibility(View.VISIBLE);
		btnTitleLeft.setVisibility(View.VISIBLE);
		// The hint depends on user type: type 0 gets the reviewer label, every other type gets the
		// applicant label.
		String fs = "申  请  人：";
		if (WillingOXApp.currentUser.usertype == 0) {
			fs = "审  核  人：";
		}
		tvPerson.setHint(fs);
		// The adapter wraps fileList itself, so a later clear, addAll and notifyDataSetChanged
		// update the strip.
		adapter = new FileListAdapter(this, fileList);
		hvImgList.setAdapter(adapter);
		// Runs asynchronously, so the fields stay empty until LoadDetailTask finishes.
		loadLeaveDetail();
	}

	@Override
	public void initListeners() {
		btnTitleLeft.setOnClickListener(this);
		btnCheck.setOnClickListener(this);
		ivCall.setOnClickListener(this);
		tvCall.setOnClickListener(this);
		hvImgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A null or empty new file name opens the browser without the isPY flag, and any
				// other value passes isPY true. Both paths pass the clicked index as the page and
				// the whole list.
				String fileURL = fileList.get(position).getNewFileName();
				if (null == fileURL || "".equals(fileURL)) {
					Intent intent = new Intent(LeaveDetailActivity.this, WActImageBrowse.class);
					intent.putExtra("page", position);
					Bundle fileMB = new Bundle();
					fileMB.putSerializable("imglist", fileList);
					intent.putExtras(fileMB);
					startActivityWithAnim(intent);
				} else if (null == fileURL) {
					Toast.makeText(LeaveDetailActivity.this, "图片地址错误!", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(LeaveDetailActivity.this, WActImageBrowse.class);
					intent.putExtra("page", position);
					intent.putExtra("isPY", true);
					Bundle fileMB = new Bundle();
					fileMB.putSerializable("imglist", fileList);
					intent.putExtras(fileMB);
					startActivityWithAnim(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			// The result carries isUpdate so the caller can tell whether a check was made here.
			Intent intent = new Intent();
			intent.putExtra("isUpdate", isUpdate);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_check:
			// Started with request code 0, which onActivityResult matches; leaveStatus is always
			// sent as 1 from this screen.
			Intent mIntent = new Intent(LeaveDetailActivity.this, LeaveCheckActivity.class);
			mIntent.putExtra("leaveId", leaveDetail.getLeaveId());
			mIntent.putExtra("leaveStatus", 1);
			mIntent.putExtra("studentId", leaveDetail.getStudentId());
			mIntent.putExtra("toid", toId);
			startActivityForResultWithAnim(mIntent, 0);
			break;
		case R.id.iv_call:
		case R.id.tv_call:
			showCallDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a confirm dialog naming the number currently shown in tvCall. Confirming opens the
	 * dialer with that number through ACTION_DIAL, which does not place the call itself.
	 */
	public void showCallDialog() {
		ConfirmDialog.DialogBuilder dialog = new ConfirmDialog.DialogBuilder(this);
		String title = "提示";
		String info = "是否联系";
		// The role word depends on user type: type 0 addresses the head teacher, any other type
		// the parent.
		if (WillingOXApp.currentUser.usertype == 0) {
			info += "班主任";
		} else {
			info += "家长";
		}
		info += tvCall.getText().toString() + "？";
		dialog.setTitle(title).setMessage(info).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvCall.getText().toString()));
				startActivity(intent);
			}
		}).create().show();

	}

	public void loadLeaveDetail() {
		new LoadDetailTask().execute();
	}

	/**
	 * Fetches the detail on a background thread and fills the views in onPostExecute on the UI
	 * thread. Each load or reload starts a new task instance.
	 */
	private class LoadDetailTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... arg0) {
			return requestDetail(arg0);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			showDetail(result);
		}

		protected ApiResult requestDetail(Void... arg0) {
			ApiService apiService = new ApiService();
			ApiResult result = apiService.getLeaveDetail(leaveId, toId);
			return result;
		}

		protected void showDetail(ApiResult result) {

			// Only resultCode 1 counts as success; a null result or any other code shows the
			// failure toast.
			if (result != null && result.resultCode == 1) {

				try {
					// result.data is parsed with org.json and then re-serialised for fastjson to
					// map onto LeaveDetailData. A malformed string throws JSONException, which is
					// caught below.
					JSONObject jsonData = new JSONObject(result.data);
					leaveDetail = JSON.parseObject(jsonData.toString(), LeaveDetailData.class);
					tvType.setText(leaveDetail.getLeaveType());
					tvBegin.setText(leaveDetail.getStartTime());
					tvEnd.setText(leaveDetail.getEndTime());
					// User type 1 sees the student's parent contact. Other types see the teacher
					// from the first log whose status equals the leave status; for example, leave
					// status 1 picks the first log with status 1. Any other leave status leaves
					// both contact fields as they were.
					if (WillingOXApp.currentUser.usertype == 1) {
						tvTeacherName.setText(leaveDetail.getStudentName() + "家长");
						tvCall.setText(leaveDetail.getStudentMobile());
					} else {
						if (leaveDetail.getLeaveStatus() == 0) {
							for (int i = 0; i < leaveDetail.getLeaveLog().size(); i++) {
								if (leaveDetail.getLeaveLog().get(i).getLogStatus() == 0) {
									tvTeacherName.setText(leaveDetail.getLeaveLog().get(i).getTeacherName() + "班主任");
									tvCall.setText(leaveDetail.getLeaveLog().get(i).getTeacherMobile());
									break;
								}
							}
						} else if (leaveDetail.getLeaveStatus() == 1) {
							for (int i = 0; i < leaveDetail.getLeaveLog().size(); i++) {
								if (leaveDetail.getLeaveLog().get(i).getLogStatus() == 1) {
									tvTeacherName.setText(leaveDetail.getLeaveLog().get(i).getTeacherName() + "班主任");
									tvCall.setText(leaveDetail.getLeaveLog().get(i).getTeacherMobile());
									break;
								}
							}
						}
					}
					tvAskTime.setText(leaveDetail.getCreateTime());
					// Walks every log entry. Status 0 entries set the reason and the attachments,
					// and status 1 entries set the review text and time. When several entries
					// share a status, the last one wins.
					for (int i = 0; i < leaveDetail.getLeaveLog().size(); i++) {
						if (leaveDetail.getLeaveLog().get(i).getLogStatus() == 0) {
							tvContent.setText(leaveDetail.getLeaveLog().get(i).getLogReason());
							// Cleared before refilling so a reload does not append the same files
							// again.
							fileList.clear();
							if (leaveDetail.getLeaveLog().get(i).getFileList() != null) {
								fileList.addAll(leaveDetail.getLeaveLog().get(i).getFileList());
							}
							adapter.notifyDataSetChanged();
							if (fileList != null && fileList.size() > 0) {
								hvImgList.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							} else {
								hvImgList.setVisibility(View.GONE);
							}
						} else if (leaveDetail.getLeaveLog().get(i).getLogStatus() == 1) {
							tvCheckContent.setText(leaveDetail.getLeaveLog().get(i).getLogReason());
							tvCheckTime.setText(leaveDetail.getLeaveLog().get(i).getLogTime());
						}
					}
					// Application status 0 shows the note area and hides the check result. Status
					// 1 shows the result with the passed label, and every other value shows it
					// with the rejected label.
					if (leaveDetail.getApplicationStatus() == 0) {
						// 未审批
						tvCheckType.setText("未审批");
						llCheck.setVisibility(View.GONE);
						llNote.setVisibility(View.VISIBLE);
					} else if (leaveDetail.getApplicationStatus() == 1) {
						// 已审批
						tvCheckType.setText("已通过");
						llCheck.setVisibility(View.VISIBLE);
						llNote.setVisibility(View.GONE);
					} else {
						tvCheckType.setText("未通过");
						llCheck.setVisibility(View.VISIBLE);
						llNote.setVisibility(View.GONE);
					}
					// For a pending request, the check area is shown when a status-0 log's teacher
					// id, turned into a string, equals toId. A decided request always hides it.
					if (leaveDetail.getApplicationStatus() == 0) {
						// show the check area only to the teacher the pending log is addressed to
						for (int i = 0; i < leaveDetail.getLeaveLog().size(); i++) {
							if (leaveDetail.getLeaveLog().get(i).getLogStatus() == 0) {
								if (String.valueOf(leaveDetail.getLeaveLog().get(i).getTeacherId()).equals(toId)) {
									rlLayout.setVisibility(View.VISIBLE);
									break;
								}
							}
							if (i == leaveDetail.getLeaveLog().size()) {
								rlLayout.setVisibility(View.GONE);
							}
						}
					} else {
						rlLayout.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A type-0 user viewing a decided request triggers the status call through
				// handler14 with what 0.
				if (WillingOXApp.currentUser.usertype == 0 && leaveDetail.getApplicationStatus() != 0) {
					Message msg = new Message();
					msg.what = 0;
					handler14.sendMessage(msg);
				}
			} else {
				Toast.makeText(LeaveDetailActivity.this, "获取请假详情信息失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK counts as a completed check; it marks isUpdate and
		// reloads so the new status appears.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			isUpdate = true;
			loadLeaveDetail();
		}

	}

	/**
	 * Handles what 0 by starting UpdateStatusTask and ignores every other code.
	 */
	private class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case 0:

					new UpdateStatusTask().execute();
					break;

				default:
					break;
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same isUpdate result as the title button, and the event is
		// still passed on to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("isUpdate", isUpdate);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Calls getLeaveById for leaveId in the background. On resultCode 1 it posts an EventCase
	 * built from position to the default EventBus, and on any other outcome it shows a toast; the
	 * response body is never read.
	 */
	private class UpdateStatusTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... arg0) {
			return updateStatus(arg0);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onStatusUpdated(result);
		}

		protected ApiResult updateStatus(Void... arg0) {
			ApiService apiService = new ApiService();
			ApiResult result = apiService.getLeaveById(leaveId);
			return result;
		}

		protected void onStatusUpdated(ApiResult result) {

			if (result != null && result.resultCode == 1) {
				EventCase evc = new EventCase(position);
				EventBus.getDefault().post(evc);
			} else {
				Toast.makeText(LeaveDetailActivity.this, "设置状态失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
