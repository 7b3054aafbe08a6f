/*
 * Shows a weekly timetable grid: a header row of the seven weekday names with today's column
 * tinted, and a list whose rows are class sections and whose columns are days. On creation,
 * initViews builds the header, attaches an empty CourseTableAdapter and calls loadCourseTable,
 * which sends the current user's id to the course-table endpoint. A successful reply is parsed
 * into weekCourses, a map from section number to that section's courses, and the adapter is told
 * to redraw. The adapter reads weekCourses from the activity on every call, so replacing the map
 * is enough for the new data to show.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.KeChengData;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WActCurriculum extends BaseActivity {

	private Button backButton;
	private Button rightButton;
	private TextView titleText;
	private ListView courseListView;
	/**
	 * Maps each section number, starting at 1, to the courses held in that section across the
	 * week. It starts empty in initViews, so the list shows no rows until a reply is parsed.
	 */
	private HashMap<Integer,ArrayList<KeChengData>> weekCourses;
	/**
	 * Holds the fixed header cells from the activity layout. It reuses the row holder type, but
	 * its sectionNum is never set.
	 */
	private CourseRowHolder weekHeader;
	private CourseTableAdapter courseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_kechengbiao_list);
		initViews();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.title_btn_left);
		rightButton = (Button) findViewById(R.id.title_btn_right);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("课程表");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(backClickListener);

		
		weekHeader = new CourseRowHolder();
		weekHeader.monday = (TextView) findViewById(R.id.kch_item_monday);
		weekHeader.tuesday = (TextView) findViewById(R.id.kch_item_tuesday);
		weekHeader.wednesday = (TextView) findViewById(R.id.kch_item_Wednesday);
		weekHeader.thursday = (TextView) findViewById(R.id.kch_item_Thursday);
		weekHeader.friday = (TextView) findViewById(R.id.kch_item_Friday);
		weekHeader.saturday = (TextView) findViewById(R.id.kch_item_Saturday);
		weekHeader.sunday = (TextView) findViewById(R.id.kch_item_Sunday);
		weekHeader.monday.setText("周一");
		weekHeader.tuesday.setText("周二");
		weekHeader.wednesday.setText("周三");
		weekHeader.thursday.setText("周四");
		weekHeader.friday.setText("周五");
		weekHeader.saturday.setText("周六");
		weekHeader.sunday.setText("周日");
		
		// Highlight today's column in the header
		Calendar c = Calendar.getInstance(); 
		// DAY_OF_WEEK is read in the GMT+8 zone rather than the device zone, so near midnight the
		// tinted day can differ from the device's local day.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); 
		String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK)); 
			// Calendar numbers the days with Sunday as 1 through Saturday as 7. For example, a
			// Wednesday gives 4 and tints the wednesday cell.
			if(mWay.equals("1")){ 
			  weekHeader.sunday.setBackgroundColor(0xffb3efeb);
				}else if (mWay.equals("2")){ 
			   weekHeader.monday.setBackgroundColor(0xffb3efeb);
				}else if (mWay.equals("3")){ 
			    weekHeader.tuesday.setBackgroundColor(0xffb3efeb); 
				}else if (mWay.equals("4")){ 
	            weekHeader.wednesday.setBackgroundColor(0xffb3efeb); 
				}else if (mWay.equals("5")){ 
		        weekHeader.thursday.setBackgroundColor(0xffb3efeb); 
				}else if (mWay.equals("6")){ 
	            weekHeader.friday.setBackgroundColor(0xffb3efeb); 
				}else if (mWay.equals("7")){ 
	            weekHeader.saturday.setBackgroundColor(0xffb3efeb); 
				} 
			
			
		courseListView = (ListView) findViewById(R.id.gmsg_listview);
		weekCourses = new HashMap<Integer,ArrayList<KeChengData>>();
		courseAdapter = new CourseTableAdapter(this);
		courseListView.setAdapter(courseAdapter);

		// Called last, after the adapter is attached, so the success callback has an adapter to
		// notify.
		loadCourseTable();
	}

	/**
	 * Handles only the back button; any id other than title_btn_left does nothing.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.title_btn_left:
				finishWithAnim();
				break;

			default:
				break;
			}
		}
	};


	/**
	 * Sends the logged-in user's id to getCourseTable.shtml and fills weekCourses from the reply.
	 * WillingOXApp.currentUser must already be set, because its userid is read before any check.
	 */
	private void loadCourseTable() {
		
		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userid",
				WillingOXApp.currentUser.userid));
		// The wait dialog is shown before the network check, so every path below must dismiss it:
		// the offline branch, onSuccess and onFailure.
		showWaitDialog(WActCurriculum.this, "正在发送...");
		if (ResponseParser3.isNetworkAvailable(WActCurriculum.this) == false) {
			waitDialog.dismiss();
			Toast.makeText(WActCurriculum.this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
		} else {
			// Logs the request as a URL with userid appended, for reading in logcat; the request
			// itself carries userid as a name-value pair.
			Log.e("课程表url",ApiUrls.baseUrl
					+ "mobileAp/getCourseTable.shtml?userid="
					+ WillingOXApp.currentUser.userid);
			HttpTask task = new HttpTask(ApiUrls.baseUrl
					+ "mobileAp/getCourseTable.shtml", nameValuePairs,
					new HttpTask.ResultListener() {

						@Override
						public void onSuccess(Header[] headers, String result) {

							waitDialog.dismiss();
							try {
								JSONObject object = new JSONObject(result);
								int code = object.getInt("resultcode");
								// A non-zero resultcode is turned into text by
								// HttpTask.getErrorMessage, and the previous table stays in place.
								if (code != 0) {
									Toast.makeText(WActCurriculum.this,
											HttpTask.getErrorMessage(code),
											Toast.LENGTH_SHORT).show();

								} else {

									JSONArray list = object.getJSONArray("list");
									// An empty list keeps the old map, so the grid is not cleared
									// and only a toast appears.
									if (list.length() == 0) {

										Toast.makeText(WActCurriculum.this,
												"没有数据", Toast.LENGTH_SHORT)
												.show();
									} else {
										// The parsed map replaces the field outright. Because
										// getCount and getView read this field, the notify that
										// follows makes them see the new sections.
										weekCourses = (new ResponseParser3())
												.parseCourseTables(list);
										courseAdapter.notifyDataSetChanged();
									}
								}

							} catch (JSONException e2) {

								// Malformed JSON only prints a stack trace; the dialog was already
								// dismissed above, so the screen keeps its old data.
								e2.printStackTrace();
							}

						}

						@Override
						public void onFailure(String errorMsg) {
							waitDialog.dismiss();
							Toast.makeText(WActCurriculum.this, errorMsg,
									Toast.LENGTH_SHORT).show();

						}
					});
		}
	}
	
	
	
	
	/**
	 * Draws one row per section: the section label, today's column highlight, and each course's
	 * keMu text in its weekday cell.
	 */
	private class CourseTableAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		/**
		 * Scratch fields that are overwritten on every getView call instead of being locals.
		 */
		ArrayList<KeChengData> dayCourses;
		KeChengData currentCourse;
		
		public CourseTableAdapter(Context c) {
			inflater = LayoutInflater.from(c);

		}

		@Override
		public View getView(int position, View rowView, ViewGroup arg2) {
			CourseRowHolder holder;
			// Each row is inflated once, with its cell lookups cached in a CourseRowHolder stored
			// as the view's tag; recycled rows take the holder back from the tag.
			if (rowView == null) {
				holder = new CourseRowHolder();
				rowView = inflater.inflate(R.layout.kch_list_item, null);

				holder.sectionNum = (TextView) rowView.findViewById(R.id.kch_item_num);

				holder.monday = (TextView) rowView.findViewById(R.id.kch_item_monday);
				holder.tuesday = (TextView) rowView.findViewById(R.id.kch_item_tuesday);
				holder.wednesday = (TextView) rowView
						.findViewById(R.id.kch_item_Wednesday);
				holder.thursday = (TextView) rowView
						.findViewById(R.id.kch_item_Thursday);
				holder.friday = (TextView) rowView.findViewById(R.id.kch_item_Friday);
				holder.saturday = (TextView) rowView
						.findViewById(R.id.kch_item_Saturday);
				holder.sunday = (TextView) rowView.findViewById(R.id.kch_item_Sunday);
				rowView.setTag(holder);

			} else {
				holder = (CourseRowHolder) rowView.getTag();
			}
			
			
			
			// Sections are keyed from 1 in the map
			dayCourses = weekCourses.get(position+1);
			// Positions 0 to 7 are day sections one to eight, and 8 and 9 are the two evening
			// sections; a position of 10 or more sets no label.
			if(position == 0){
				holder.sectionNum.setText("第一节");
			}else if(position == 1){
				holder.sectionNum.setText("第二节");
			}else if(position == 2){
				holder.sectionNum.setText("第三节");
			}else if(position == 3){
				holder.sectionNum.setText("第四节");
			}else if(position == 4){
				holder.sectionNum.setText("第五节");
			}else if(position == 5){
				holder.sectionNum.setText("第六节");
			}else if(position == 6){
				holder.sectionNum.setText("第七节");
			}else if(position == 7){
				holder.sectionNum.setText("第八节");
			}else if(position == 8){
				holder.sectionNum.setText("晚一节");
			}else if(position == 9){
				holder.sectionNum.setText("晚二节");
			}
			
			

			// Today is recomputed for every row, in GMT+8 as in the header, and today's cell gets
			// the row highlight with white text. Calendar's Sunday-is-1 numbering applies here
			// too.
			Calendar c = Calendar.getInstance(); 
			c.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); 
			String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK)); 
				if(mWay.equals("1")){ 
	                 holder.sunday.setBackgroundColor(0xff6ea1f4);
	                 holder.sunday.setTextColor(Color.WHITE);
					}else if (mWay.equals("2")){ 
						holder.monday.setBackgroundColor(0xff6ea1f4);
						holder.monday.setTextColor(Color.WHITE);
					}else if (mWay.equals("3")){ 
						holder.tuesday.setBackgroundColor(0xff6ea1f4);
						holder.tuesday.setTextColor(Color.WHITE);
					}else if (mWay.equals("4")){ 
						holder.wednesday.setBackgroundColor(0xff6ea1f4);
						holder.wednesday.setTextColor(Color.WHITE);
					}else if (mWay.equals("5")){ 
						holder.thursday.setBackgroundColor(0xff6ea1f4);
						holder.thursday.setTextColor(Color.WHITE);
					}else if (mWay.equals("6")){ 
						holder.friday.setBackgroundColor(0xff6ea1f4);
						holder.friday.setTextColor(Color.WHITE);
					}else if (mWay.equals("7")){ 
						holder.saturday.setBackgroundColor(0xff6ea1f4);
						holder.saturday.setTextColor(Color.WHITE);
					} 

			
            // weeknum counts differently from Calendar: 1 is Monday through 7 is Sunday. So
            // weeknum 1 fills the monday cell, while DAY_OF_WEEK 2 is Monday. If two courses in
            // one section share a weeknum, the later one's keMu is left in the cell.
            for(int i=0;i<dayCourses.size();i++){
				  currentCourse = dayCourses.get(i);
					if(currentCourse.weeknum == 1){
						holder.monday.setText(currentCourse.keMu);
					}else if(currentCourse.weeknum == 2){
						holder.tuesday.setText(currentCourse.keMu);
					}else if(currentCourse.weeknum == 3){
						holder.wednesday.setText(currentCourse.keMu);
					}else if(currentCourse.weeknum == 4){
						holder.thursday.setText(currentCourse.keMu);
					}else if(currentCourse.weeknum == 5){
						holder.friday.setText(currentCourse.keMu);
					}else if(currentCourse.weeknum == 6){
						holder.saturday.setText(currentCourse.keMu);
					}else if(currentCourse.weeknum == 7){
						holder.sunday.setText(currentCourse.keMu);
					}
            }

			return rowView;
		}

		@Override
		public int getCount() {
			// The row count is the number of map entries, that is, the sections returned, not a
			// fixed ten.
			return weekCourses.size();
		}

		@Override
		public Object getItem(int index) {
			// Items are not exposed through the adapter; getView reads the map directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

		/**
		 * Cell references for one grid row, used both for the list rows and for the fixed header.
		 */
		class CourseRowHolder {
			TextView sectionNum;
			TextView sunday;
			TextView monday;
			TextView tuesday;
			TextView wednesday;
			TextView thursday;
			TextView friday;
			TextView saturday;
		}
}
