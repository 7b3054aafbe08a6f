/*
 * Binds CourseListBean entries to item_organ_detail_picture rows: a full-width image loaded
 * through Picasso, plus text lines for name, time, target group, location and price. Rows are
 * recycled through a CourseHolder stored as the view's tag. Before loading, the image is resized
 * to the screen width and one third of that width in height. Any exception while binding is caught
 * and printed, so one bad entry does not stop the list from drawing.
 */
package com.prilaren.ug.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prilaren.ug.R;
import com.prilaren.ug.models.CourseListBean;
import com.prilaren.ug.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 机构第二级菜单二级界面课程的适配器
 */

public class CourseAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with its argument, which may be null; getCount
	 * treats null as zero rows.
	 */
	private ArrayList<CourseListBean> courses = new ArrayList<CourseListBean>();
	private Context context;
	private LayoutInflater inflater;

	public CourseAdapter(Context context,
			ArrayList<CourseListBean> courses) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.courses = courses;
	}

	@Override
	public int getCount() {
		return courses != null ? courses.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		// No bounds or null check: this returns the raw element.
		return courses.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseHolder holder ;
				try {
					// On a row's first use, inflate it and cache its child views in a holder. For
					// recycled rows, read the holder back from the tag.
					if (convertView == null) {
						holder = new CourseHolder();
						convertView = inflater.inflate(
								R.layout.item_organ_detail_picture, null);
						holder.image = (ImageView) convertView.findViewById(R.id.item_image);
						holder.courseNameText = (TextView) convertView.findViewById(R.id.tv_courseName);
						holder.timePeriodText = (TextView)convertView.findViewById(R.id.tv_courseTimePeriod);
						holder.applicablePeopleText = (TextView) convertView.findViewById(R.id.tv_courseApplicablePeople);
						holder.locationText = (TextView) convertView.findViewById(R.id.tv_courseLocation);
						holder.priceText = (TextView) convertView.findViewById(R.id.tv_coursePrice);
						convertView.setTag(holder);
					} else {
						holder = (CourseHolder) convertView.getTag();
					}
					android.view.ViewGroup.LayoutParams params = holder.image.getLayoutParams();
					// The size is recomputed on every bind. For example, on a 1080-pixel-wide
					// screen the image becomes 1080 x 360.
					params.width = ViewUtils.getScreenWidth(context);
					params.height = ViewUtils.getScreenWidth(context)/3;
					holder.image.setLayoutParams(params);
					String courseImg = courses.get(position).getCourseImg();
					// A null or whitespace-only URL is passed to Picasso as null, so no network
					// request is made for it.
					Picasso.with(context).load(courseImg == null || courseImg.trim().length() == 0 ? null : courseImg).into(holder.image);
					holder.courseNameText.setText(courses.get(position).getCourseName());
					// The labels read "class time", "suitable for" and "location", followed by the
					// raw bean values, so a null value shows as the text "null".
					holder.timePeriodText.setText("上课时间：" + courses.get(position).getCourseTimePeriod());
					holder.applicablePeopleText.setText("适学人群：" + courses.get(position).getCourseApplicablePeople());
					holder.locationText.setText("上课地点：" + courses.get(position).getCourseLocation());
					holder.priceText.setText("￥：" + courses.get(position).getCoursePrice());

				} catch (Exception e) {
					// If binding stops partway, the returned row keeps whatever it showed before
					// for the fields that were not reached.
					e.printStackTrace();
				}
				
		return convertView;
	}

	/**
	 * Caches one row's child views so findViewById runs only when the row is inflated.
	 */
	public class CourseHolder {
		public ImageView image;

		public TextView courseNameText;
		public TextView timePeriodText;
		public TextView applicablePeopleText;
		public TextView locationText;
		public TextView priceText;

	}

}
