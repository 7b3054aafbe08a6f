/*
 * Shows one class's attendance counts for a single day, and lets the user change the day or go on
 * to choose a student. onCreate sets the static selectedDate to today, wires the views and
 * requests that day's counts. The server's reply fills the class-name and count fields. The date
 * button opens a year/month/day picker seeded from the date label. Confirming the picker writes
 * the new date to the label and to selectedDate, then requests the counts again. The static
 * get*Offset helpers format today shifted by a number of days, months or years.
 */
package com.prilaren.ug.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.NetworkUtils;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.views.PickDateView;
import com.prilaren.ug.views.PickerView;
import com.prilaren.ug.views.TimeSelectDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WActSalaryStatistic extends BaseActivity {

	private static String logTag = "WActSalaryStatistic";
	private Button btnLeft;
	private Button btnRight;
	private TextView tvTitle;
	private TextView tvDate;
	private Button btnDate;
	private TextView tvClassName;
	private TextView tvTotalNum;
	private TextView tvAmArriveNum;
	private TextView tvAmLeaveNum;
	private TextView tvPmArriveNum;
	private TextView tvPmLeaveNum;
	private Button btnBeginSalary;
	/**
	 * Only one picker exists at a time: the field is non-null while it is open, and its dismiss
	 * listener sets it back to null so the next tap can build a new one.
	 */
	private TimeSelectDialog datePickerDialog = null;
	/**
	 * Current day as yyyy-MM-dd, shared by every instance because it is static. initDate resets it
	 * to today on each onCreate, and the picker's confirm button overwrites it.
	 */
	private static String selectedDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wact_salary_statistic);

		// The date must be set before initViews, which copies it into tvDate, and before the first
		// request, which sends it.
		initDate();
		initViews();
		
		loadAttendance(selectedDate);
	}

	private void initDate() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		selectedDate = sdf.format(new Date(System.currentTimeMillis()));
	}

	private void initViews() {
		btnLeft = (Button) findViewById(R.id.title_btn_left);
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(clickListener);
		btnRight = (Button) findViewById(R.id.title_btn_right);
		tvTitle = (TextView) findViewById(R.id.title_tv_text);
		// The title comes from the launching intent. If the extra is absent, getStringExtra
		// returns null and the title is left empty.
		String title = getIntent().getStringExtra("title");
		tvTitle.setText(title);
		tvDate = (TextView) findViewById(R.id.tv_date);
		btnDate = (Button) findViewById(R.id.btn_date);
		tvClassName = (TextView) findViewById(R.id.tv_classname);
		tvTotalNum = (TextView) findViewById(R.id.tv_totalnum);
		tvAmArriveNum = (TextView) findViewById(R.id.tv_amarrivenum);
		tvAmLeaveNum = (TextView) findViewById(R.id.tv_amleavenum);
		tvPmArriveNum = (TextView) findViewById(R.id.tv_pmarrivenum);
		tvPmLeaveNum = (TextView) findViewById(R.id.tv_pmleavenum);
		btnBeginSalary = (Button) findViewById(R.id.btn_beginsalary);

		tvDate.setText(selectedDate);
		btnDate.setOnClickListener(clickListener);
		btnBeginSalary.setOnClickListener(clickListener);
	}

	/**
	 * One listener serves the back button, the date button and the begin button, and it dispatches
	 * on the clicked view's id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_date:
				showDatePicker(tvDate);
				break;
			case R.id.btn_beginsalary:
				Intent intent1 = new Intent(WActSalaryStatistic.this,
						WActContacts.class);
				// jumpCode 2 and the title are only passed through for WActContacts to read; no
				// result comes back to this screen.
				intent1.putExtra("jumpCode", 2);
				intent1.putExtra("title", "选择学生");
				startActivityWithAnim(intent1);
				break;
			case R.id.title_btn_left:
				finishWithAnim();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 加载班级考勤相关数据。
	 */
	private void loadAttendance(String date) {
		Log.e(logTag, "1111111111");
		// With no network the request is skipped, and the counts already on screen stay as they
		// were.
		if (!NetworkUtils.isNetworkAvailable(WActSalaryStatistic.this)) {
			Toast.makeText(WActSalaryStatistic.this, "无网络,请检查网络是否打开!",
					Toast.LENGTH_SHORT).show();
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// WillingOXApp.currentUser must already be set when this runs, since its userid is
			// read directly.
			params.add(new BasicNameValuePair("userid",
					WillingOXApp.currentUser.userid));
			params.add(new BasicNameValuePair("date", date));
			showWaitDialog(WActSalaryStatistic.this, "正在请求数据...");
			new HttpTask(ApiUrls.baseUrl+"mobileAp/getClassAttendance.shtml",params, new HttpTask.ResultListener() {
				@Override
				public void onSuccess(Header[] headers, String content) {
					waitDialog.dismiss();
					try {
						JSONObject jo = new JSONObject(content);
						int resultCode = jo.getInt("resultcode");
						// A resultcode of 0 means success. Any other code is turned into text by
						// HttpTask.getErrorMessage and shown as a toast.
						if (0 == resultCode) {

							// Every field is read before any view is set, so a missing key throws
							// JSONException and leaves all six views unchanged.
							String className = jo.getString("cName");
							int totalnum = jo.getInt("stuCount");
							int amarrivenum = jo.getInt("am0count");
							int amleavenum = jo.getInt("am1count");
							int pmarrivenum = jo.getInt("pm0count");
							int pmleavenum = jo.getInt("pm1count");

							tvClassName.setText(className);
							// Appending "" turns the int into its decimal text; passing a bare int
							// to setText would be taken as a string resource id.
							tvTotalNum.setText(totalnum + "");
							tvAmArriveNum.setText(amarrivenum + "");
							tvAmLeaveNum.setText(amleavenum + "");
							tvPmArriveNum.setText(pmarrivenum + "");
							tvPmLeaveNum.setText(pmleavenum + "");

						} else {
							Toast.makeText(WActSalaryStatistic.this,
									HttpTask.getErrorMessage(resultCode), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						waitDialog.dismiss();
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(String error) {
					waitDialog.dismiss();
					Toast.makeText(WActSalaryStatistic.this, error,
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 日期弹出框
	 * 
	 * @param tv_data
	 *            设置选择的时间
	 */
	private void showDatePicker(final TextView tv_data) {
		// 将textview设置的时间传递到Dialog显示
		String date = tv_data.getText().toString().substring(0);
		// The label must be yyyy-MM-dd, because it is split on '-' into the three parts used
		// below. If the picker is already open, the tap does nothing.
		if (datePickerDialog == null) {
			final WindowManager windowManager = getWindowManager();
			datePickerDialog = new TimeSelectDialog(WActSalaryStatistic.this,
					windowManager, R.layout.dialog_gettime,
					R.style.add_dialog_gra, 1.0f);
			datePickerDialog.setCanceledOnTouchOutside(true);
			datePickerDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							// Clearing the field here lets showDatePicker build a new dialog next
							// time, whether this one closed by confirm, cancel or a touch outside.
							datePickerDialog = null;
						}
					});
			datePickerDialog.show();
			final PickDateView pickDateView = (PickDateView) datePickerDialog
					.findViewById(R.id.pickdateview);
			final PickerView pickyear = (PickerView) pickDateView
					.findViewById(R.id.dialog_pickyear);
			final PickerView pickmonth = (PickerView) pickDateView
					.findViewById(R.id.dialog_pickmonth);
			final PickerView pickday = (PickerView) pickDateView
					.findViewById(R.id.dialog_pickday);

			Log.e(logTag, "dates :" + date.split("-")[0] + ","
					+ date.split("-")[1] + "," + date.split("-")[2]);
			// Each wheel index comes from calcDateDiff: for the year it is how many years the
			// shown year lies before the current one; for month and day it is the number minus
			// one, so month "03" gives index 2.
			int dimYear = calcDateDiff(date.split("-")[0], 1);
			int dimMonth = calcDateDiff(date.split("-")[1], 2);
			int dimDay = calcDateDiff(date.split("-")[2], 3);

			pickDateView.setSelectYear(date.split("-")[0]);
			pickyear.setSelected(dimYear);
			pickDateView.setSelectMonth(date.split("-")[1]);
			pickmonth.setSelected(dimMonth);
			pickDateView.setSelectDay(date.split("-")[2]);
			pickday.setSelected(dimDay);

			Button btn_cancel = (Button) datePickerDialog
					.findViewById(R.id.selecttimecancel);
			Button btn_confirm = (Button) datePickerDialog
					.findViewById(R.id.selecttimeconform);
			btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Log.e(logTag, "run here 8  $$$$$$$$");
					// The parts are joined in the same year-month-day order the picker was seeded
					// from, so the label can be split again on the next open.
					String date = pickDateView.getSelectYear() + "-"
							+ pickDateView.getSelectMonth() + "-"
							+ pickDateView.getSelectDay();
					tv_data.setText(date);
					selectedDate = date.substring(0);
					Log.e(logTag, "choose  mDate ==" + selectedDate);
					// The counts are fetched again for the new day before the dialog closes;
					// dismissing also clears datePickerDialog through the listener above.
					loadAttendance(selectedDate);
					datePickerDialog.dismiss();
				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (datePickerDialog != null)
						datePickerDialog.dismiss();
				}
			});
		}
	}

	/**
	 * 将传递到的date与系统时间做差，用于dialog显示的默认的选择值
	 * 
	 * @param timeDate
	 *            传递过来的时间
	 * @param format
	 *            format 格式
	 * @return 相差的值
	 */
	private int calcDateDiff(String timeDate, int format) {
		// fm selects which part of today is formatted: yyyy, MM or dd for format 1, 2 or 3. Any
		// other format falls back to the year.
		String fm = "yyyy";
		switch (format) {
		case 1:
			fm = "yyyy";
			break;
		case 2:
			fm = "MM";
			break;
		case 3:
			fm = "dd";
			break;
		default:
			break;
		}

		int start = Integer.parseInt(timeDate);
		SimpleDateFormat sdf = new SimpleDateFormat(fm);
		int end = Integer.parseInt(sdf.format(new Date()));

		// Only the year is compared with today, so a year one below the current one returns 1.
		// Month and day ignore end and return the number minus one: "12" gives 11 and "01" gives
		// 0.
		if (1 == format) {
			return end - start;
		} else {
			return start - 1;
		}
	}
	
	/**
	 * Calendar.add carries across month and year ends, so offset 1 on the last day of a year gives
	 * the first day of the next year.
	 */
	public static String getDateOffset(int offset) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
		cal.setTime(new Date());
		cal.add(Calendar.DATE, offset);
		return dft.format(cal.getTime());
	}
	public static String getYearOffset(int offset) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dft = new SimpleDateFormat("yyyy");
		cal.setTime(new Date());
		cal.add(Calendar.YEAR, offset);
		return dft.format(cal.getTime());
	}
	/**
	 * The month is added with carry into the year, but only the two-digit month is returned, so
	 * offset 1 in December gives "01".
	 */
	public static String getMonthOffset(int offset) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dft = new SimpleDateFormat("MM");
		cal.setTime(new Date());
		cal.add(Calendar.MONTH, offset);
		return dft.format(cal.getTime());
	}
	/**
	 * Shifts by days like getDateOffset but returns only the two-digit day of the month, so offset
	 * 1 on a month's last day gives "01".
	 */
	public static String getDayOffset(int offset) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dft = new SimpleDateFormat("dd");
		cal.setTime(new Date());
		cal.add(Calendar.DATE, offset);
		return dft.format(cal.getTime());
	}
}
