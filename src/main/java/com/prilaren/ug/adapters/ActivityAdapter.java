/*
 * Binds a list of BasesModel activity records, filled by the caller, to rows of the list_item_hd
 * layout. getCount and getView read the public items list directly, so it must hold at least
 * position+1 entries when a row is drawn. getView inflates a row once and keeps its child views in
 * an ActivityViewHolder stored as the view's tag. On every call it binds the image, title,
 * sponsor, date range, status label, enrollment count and fee again from the model at that
 * position.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BasesModel;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Created empty here and filled by callers. Changes reach the screen only after
	 * notifyDataSetChanged.
	 */
	public List<BasesModel> items;
	
	/**
	 * Fixed for each adapter. When true, each newly inflated row has its enroll button made
	 * visible, and getView never hides it again.
	 */
	private boolean showEnroll = false;

	public ActivityAdapter(Context context, boolean showEnroll) {
		this.context = context;
		this.showEnroll = showEnroll;
		this.inflater = LayoutInflater.from(context);
		items = new ArrayList<BasesModel>();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final BasesModel item = items.get(position);
		ActivityViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ActivityViewHolder();
			convertView = inflater.inflate(R.layout.list_item_hd, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_hd_title);
			viewHolder.sponsorView = (TextView) convertView.findViewById(R.id.item_hd_zhbf);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.item_hd_date);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_hd_img);
			viewHolder.consultButton = (Button) convertView.findViewById(R.id.item_hd_zixun);
			viewHolder.enrollButton = (Button) convertView.findViewById(R.id.item_hd_baoming);
			// The image starts hidden. The check below shows it only when the item has a usable
			// URL.
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.feeView = (TextView) convertView.findViewById(R.id.tv_entryFee);
			if (showEnroll) {
				viewHolder.enrollButton.setVisibility(View.VISIBLE);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ActivityViewHolder) convertView.getTag();
		}
		// A URL that is empty or the literal text "null" hides the image, so a recycled row does
		// not keep the previous item's picture.
		if (!"".equals(items.get(position).imageurl) && !"null".equals(items.get(position).imageurl)) {
			viewHolder.imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(items.get(position).imageurl, viewHolder.imageView, WillingOXApp.displayOptions);
		} else {
			viewHolder.imageView.setVisibility(View.GONE);
		}
		viewHolder.titleView.setText(items.get(position).title);
		viewHolder.sponsorView.setText("主办单位 : " + items.get(position).sponsor);
		viewHolder.dateView.setText(items.get(position).begindate + "至" + items.get(position).enddate);

		// Status "1" gets the normal background, and "2" and "3" get the gray one. Any other value
		// leaves the button's text and background as the recycled row had them.
		if (items.get(position).getActivityStatus().equals("1")) {
			viewHolder.consultButton.setText("报名进行");
			viewHolder.consultButton.setBackgroundResource(R.drawable.bg_hd_pnum);
		} else if (items.get(position).getActivityStatus().equals("2")) {
			viewHolder.consultButton.setText("未开始");
			viewHolder.consultButton.setBackgroundResource(R.drawable.bg_hd_pnum_gray);
		} else if (items.get(position).getActivityStatus().equals("3")) {
			viewHolder.consultButton.setText("已结束");
			viewHolder.consultButton.setBackgroundResource(R.drawable.bg_hd_pnum_gray);
		}
		// A null enroll_num shows only the suffix text instead of the word "null".
		viewHolder.enrollButton.setText((items.get(position).enroll_num == null ? "" : items.get(position).enroll_num) + " 人报名");
		// isFree "0" means free. Every other value shows the entry fee, or nothing when it is missing.
		if(items.get(position).getIsFree().equals("0")){
			viewHolder.feeView.setText("免费");
		} else if (items.get(position).getEntryFee() == null) {
			viewHolder.feeView.setText("");
		} else {
			// The fee string is parsed as a double and truncated toward zero, so "12.8" becomes 12
			// and is shown after the currency sign.
			double d = Double.valueOf(items.get(position).getEntryFee()==null?"":items.get(position).getEntryFee().toString());
			int d2 = (int)d;
			viewHolder.feeView.setText("￥" + d2);
		}
		viewHolder.consultButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

			}
		});
		viewHolder.enrollButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

			}
		});
		return convertView;
	}

	public class ActivityViewHolder {
		public TextView titleView;
		public TextView sponsorView;
		public TextView dateView;
		public ImageView imageView;
		public Button consultButton;
		public Button enrollButton;
		public TextView feeView;
	}

}
