/*
 * Shows course orders as rows with organisation, course name, time, audience, location, price, a
 * banner image and a coloured status label. The status depends on whether the course is free, on
 * its order status and on its authentication status. Tapping a row opens CourseOrderDetail for
 * that order's number. Rows recycle through a view holder, so every field that varies is set on
 * each bind.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.CourseOrderDetail;
import com.prilaren.ug.models.CourseOrderBean;
import com.prilaren.ug.utils.ViewUtils;

import java.util.ArrayList;

public class CourseListAdapter extends BaseAdapter{

	/**
	 * This initial empty list is replaced by whatever the constructor receives.
	 */
	private ArrayList<CourseOrderBean> courses = new ArrayList<CourseOrderBean>();
	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * The raw list must be non-null and contain only CourseOrderBean: getCount reads its size, and
	 * getView casts each element.
	 */
	public CourseListAdapter(Context context, ArrayList courses){
		this.context = context;
		this.courses = courses;
		inflater = LayoutInflater.from(context);
	}
	
	@Override 
	public int getCount() { 
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override 
	public View getView(final int position, View convertView, ViewGroup parent) {
		CourseViewHolder holder = null;
		if (convertView == null){
			 holder = new CourseViewHolder();
			 convertView = inflater.inflate(R.layout.course_list_adapter,null);
			 holder.orgNameView = (TextView) convertView.findViewById(R.id.tv_orgName);
			 holder.courseNameView = (TextView) convertView.findViewById(R.id.tv_courseName);
			 holder.timePeriodView = (TextView) convertView.findViewById(R.id.tv_courseTimePeriod);
			 holder.applicablePeopleView = (TextView) convertView.findViewById(R.id.tv_courseApplicablePeople);
			 holder.locationView = (TextView) convertView.findViewById(R.id.tv_courseLocation);
			 holder.priceView = (TextView) convertView.findViewById(R.id.tv_coursePrice);
			 holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			 holder.courseImageView = (ImageView)convertView.findViewById(R.id.item_image);
			 holder.statusLayout = (RelativeLayout)convertView.findViewById(R.id.rl_status);
			 convertView.setTag(holder);
		}else{
			holder = (CourseViewHolder) convertView.getTag();
		}
		holder.orgNameView.setText(courses.get(position).getOrgName());
		holder.courseNameView.setText(courses.get(position).getCourseName());
		// Each line of detail text is prefixed with a fixed label before the bean's value.
		holder.timePeriodView.setText("上课时间："+courses.get(position).getCourseTimePeriod());
		holder.applicablePeopleView.setText("适学人群："+courses.get(position).getCourseApplicablePeople());
		holder.locationView.setText("上课地点："+courses.get(position).getCourseLocation());
		holder.priceView.setText("￥"+courses.get(position).getTotalPrice());
		// The banner fills the screen width at a quarter of it in height; a 1080-pixel screen
		// gives 1080 by 270.
		ViewGroup.LayoutParams layoutParams  = holder.courseImageView.getLayoutParams();
		layoutParams.width = ViewUtils.getScreenWidth(context);
		layoutParams.height = ViewUtils.getScreenWidth(context)/4;
		holder.courseImageView.setLayoutParams(layoutParams);
		// A null or empty image URL skips loading and clears the image.
		if(!TextUtils.isEmpty(courses.get(position).getCourseImg())){
			Picasso.with(context).load(courses.get(position).getCourseImg()).into(holder.courseImageView);
		}else{
			holder.courseImageView.setImageDrawable(null);
		}
		
		//根据状态，显示不同的状态颜色
		if(courses.get(position).getCourseIsFree().equals("1")){
			if(courses.get(position).getAuthenticationStatus() == 1){
				holder.statusView.setText("已认证");
			}else if(courses.get(position).getAuthenticationStatus() == 0){
				holder.statusView.setText("已报名");
			}
			holder.statusLayout.setBackgroundResource(R.drawable.setbar_bg);
			holder.statusView.setTextColor(Color.parseColor("#ffffff"));
		}else{
			// Paid courses: order status 0 shows the unpaid style. Status 1 with authentication 0
			// shows the enrolled style. Failing both, authentication 1 shows the certified style,
			// as in status 1 with authentication 1. Any other combination leaves the recycled
			// row's label and colours as they were.
			if(courses.get(position).getCourseOrderStatus() == 0){
				holder.statusView.setText("未支付");
				holder.statusLayout.setBackgroundResource(R.drawable.setbar_bg3);
				holder.statusView.setTextColor(Color.parseColor("#F37521"));
			}else if(courses.get(position).getCourseOrderStatus() == 1 && courses.get(position).getAuthenticationStatus()==0){
				holder.statusView.setText("已报名");
				holder.statusLayout.setBackgroundResource(R.drawable.setbar_bg);
				holder.statusView.setTextColor(Color.parseColor("#ffffff"));
			}
			else if(courses.get(position).getAuthenticationStatus() == 1){
				holder.statusView.setText("已认证");
				holder.statusLayout.setBackgroundResource(R.drawable.setbar_bg);
				holder.statusView.setTextColor(Color.parseColor("#ffffff"));
			}
		}
		// A new listener is set on every bind so the tap uses this row's position rather than the
		// one the view was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,CourseOrderDetail.class);
				intent.putExtra("orderNo", courses.get(position).getOrderNo());
				// Passes isGo as true with the order number to the detail screen.
				intent.putExtra("isGo", true);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	class CourseViewHolder{
		TextView orgNameView;
		TextView courseNameView;
		TextView timePeriodView;
		TextView applicablePeopleView;
		TextView locationView;
		TextView priceView;
		TextView statusView;
		
		ImageView courseImageView;
		RelativeLayout statusLayout;
		
	}

}
