/*
 * A dialog-styled screen where the user approves or rejects a leave request, adds a comment, and
 * submits the decision through ApiService.auditLeave on a background AsyncTask. onInitData reads
 * the leave id, leave status, student id and "toid" from the launching intent. The ll_yes and
 * ll_no rows set checkResult to 1 or 2 and swap the highlight colour and icon between them. The
 * ensure button trims and URL-encodes the comment, rejects empty text, and submits; on success the
 * screen returns RESULT_OK and closes, while on failure it shows a toast and stays open.
 */
package com.prilaren.ug.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LeaveCheckActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout yesLayout, noLayout;
	private EditText contentEdit;
	private TextView cancelText, ensureText, selectYesText, selectNoText;
	private ImageView yesIcon, noIcon;
	/**
	 * checkResult starts at 2, the same value the ll_no row sets, so submitting without tapping
	 * either row sends 2.
	 */
	private int leaveId, leaveStatus, studentId, checkResult = 2;
	private String content, toId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_check_dialog);
		initData();
		onInitData();
		initListeners();
	}

	@Override
	public void initData() {
		yesLayout = (LinearLayout) findViewById(R.id.ll_yes);
		noLayout = (LinearLayout) findViewById(R.id.ll_no);
		contentEdit = (EditText) findViewById(R.id.et_content);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		ensureText = (TextView) findViewById(R.id.tv_ensure);
		selectYesText = (TextView) findViewById(R.id.select_yes);
		selectNoText = (TextView) findViewById(R.id.select_no);
		yesIcon = (ImageView) findViewById(R.id.iv_yes);
		noIcon = (ImageView) findViewById(R.id.iv_no);
	}

	@Override
	public void onInitData() {
		// Missing int extras default to -1, and these values go to auditLeave unchecked.
		leaveId = getIntent().getIntExtra("leaveId", -1);
		leaveStatus = getIntent().getIntExtra("leaveStatus", -1);
		studentId = getIntent().getIntExtra("studentId", -1);
		toId = getIntent().getStringExtra("toid");
	}

	@Override
	public void initListeners() {
		yesLayout.setOnClickListener(this);
		noLayout.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		ensureText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_yes:
			checkResult = 1;
			selectYesText
					.setTextColor(getResources().getColor(R.color.app_green));
			selectNoText.setTextColor(getResources().getColor(R.color.gray));

			yesIcon.setBackgroundResource(R.drawable.select_green);
			noIcon.setBackgroundResource(R.drawable.not_select);

			break;
		case R.id.ll_no:
			checkResult = 2;
			selectYesText.setTextColor(getResources().getColor(R.color.gray));
			selectNoText.setTextColor(getResources()
					.getColor(R.color.app_green));
			yesIcon.setBackgroundResource(R.drawable.not_select);
			noIcon.setBackgroundResource(R.drawable.select_green);

			break;
		case R.id.tv_cancel:
			this.finish();
			break;
		case R.id.tv_ensure:
			content = contentEdit.getText().toString().trim();

			try {
				// Encoding happens before the emptiness check; an empty string encodes to empty,
				// so the check still works, and "a b" would become "a+b". UTF-8 is a charset every
				// Java platform must support, so the catch leaves content as the raw trimmed text
				// only in theory.
				content = URLEncoder.encode(content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "内容为空！", Toast.LENGTH_SHORT).show();
			} else {
				submitCheck();
			}

			break;

		default:
			break;
		}
	}

	public void submitCheck() {
		new LeaveCheckSubmitTask().execute();
	}

	/**
	 * As an inner class the task reads the activity's fields, so auditLeave gets whatever
	 * checkResult and content hold when doInBackground runs.
	 */
	private class LeaveCheckSubmitTask extends AsyncTask<Void, Integer, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return submitRequest(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleResult(result);
		}

		protected ApiResult submitRequest(Void... params) {
			ApiService service = new ApiService();
			return service.auditLeave(leaveId, leaveStatus, checkResult,
					content, studentId, toId);
		}

		protected void handleResult(ApiResult result) {
			// A null result or any resultCode other than 1 counts as failure; the activity stays
			// open so the user can submit again.
			if (result == null || result.resultCode != 1) {
				Toast.makeText(LeaveCheckActivity.this, "审批失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(LeaveCheckActivity.this, "审批成功", Toast.LENGTH_SHORT)
					.show();
			// RESULT_OK tells the activity that started this one for a result that the audit
			// succeeded.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
