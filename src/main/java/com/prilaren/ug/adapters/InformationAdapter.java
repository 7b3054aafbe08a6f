package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.FilelistBean;
import com.prilaren.ug.models.ZiXun_Entity;
import com.prilaren.ug.utils.DateUtils2;

import java.util.ArrayList;

public class InformationAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	public ArrayList<ZiXun_Entity> items;

	public InformationAdapter(Context context, ArrayList<ZiXun_Entity> items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	/**
	 * Only swaps the reference. Nothing is redrawn until the caller calls notifyDataSetChanged.
	 */
	public void setItems(ArrayList<ZiXun_Entity> items) {
		this.items = items;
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
		InformationViewHolder viewHolder = null;
		// Any exception while binding is printed and swallowed, and the view is returned as far as
		// it was bound.
		try {
			if (convertView == null) {
				viewHolder = new InformationViewHolder();
				convertView = inflater.inflate(R.layout.list_item_index_imgmore, null);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_index_title);
				viewHolder.dateView = (TextView) convertView.findViewById(R.id.item_index_date);
				viewHolder.bigTitleView = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.firstImage = (ImageView) convertView.findViewById(R.id.item_index_img);
				viewHolder.secondImage = (ImageView) convertView.findViewById(R.id.item_index_img1);
				viewHolder.thirdImage = (ImageView) convertView.findViewById(R.id.item_index_img2);
				viewHolder.topIcon = (ImageView) convertView.findViewById(R.id.iv);
				viewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.item_index_imglay);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (InformationViewHolder) convertView.getTag();
			}

			// getTop 1 shows the pin icon and 0 hides it. Other values leave the icon as the
			// recycled row had it.
			if (items.get(position).getTop() == 1) {
				viewHolder.topIcon.setVisibility(View.VISIBLE);
			} else if (items.get(position).getTop() == 0) {
				viewHolder.topIcon.setVisibility(View.GONE);
			}
			// Pinned items show the current time instead of their own ctime. Milliseconds are
			// divided by 1000 and passed as a string of seconds, so 5000 ms becomes "5".
			if (items.get(position).getTop() == 1) {
				Long now = System.currentTimeMillis();
				viewHolder.dateView.setText(DateUtils2.formatTimestamp(now/1000 + ""));
			} else {
				viewHolder.dateView.setText(items.get(position).getCtime() == null ? "" : items.get(position).getCtime());
			}
			// With no files, the whole image row is hidden and only the small title is used.
			if (items.get(position).getFilelist().size() == 0) {
				viewHolder.imageLayout.setVisibility(View.GONE);
				viewHolder.titleView.setVisibility(View.VISIBLE);
				viewHolder.titleView.setText(items.get(position).getTitle() == null ? "" : items.get(position).getTitle());
			} else if (items.get(position).getFilelist().size() == 1) {
				viewHolder.imageLayout.setVisibility(View.VISIBLE);
				viewHolder.secondImage.setVisibility(View.GONE);
				viewHolder.thirdImage.setVisibility(View.GONE);

				viewHolder.bigTitleView.setVisibility(View.VISIBLE);
				viewHolder.titleView.setVisibility(View.GONE);	
				viewHolder.bigTitleView.setText(items.get(position).getTitle() == null ? "" : items.get(position).getTitle());
				// Each element is cast to FilelistBean, so the list must hold only those. Its
				// getNewFileName value is handed to ImageLoader as the image address.
				ImageLoader.getInstance().displayImage(((FilelistBean) items.get(position).getFilelist().get(0)).getNewFileName(), viewHolder.firstImage,
						WillingOXApp.displayOptions);
			} else if (items.get(position).getFilelist().size() == 2) {

				// Two files are laid out exactly like one: only the first file's image appears,
				// and the second file is not displayed.
				viewHolder.imageLayout.setVisibility(View.VISIBLE);
				viewHolder.secondImage.setVisibility(View.GONE);
				viewHolder.thirdImage.setVisibility(View.GONE);
			
				viewHolder.bigTitleView.setVisibility(View.VISIBLE);
				viewHolder.titleView.setVisibility(View.GONE);
				viewHolder.bigTitleView.setText(items.get(position).getTitle() == null ? "" : items.get(position).getTitle());
				ImageLoader.getInstance().displayImage(((FilelistBean) items.get(position).getFilelist().get(0)).getNewFileName(), viewHolder.firstImage,
						WillingOXApp.displayOptions);
			} else {
				// Three or more files show the first three images with the small title. Any files
				// after the third are not displayed.
				viewHolder.imageLayout.setVisibility(View.VISIBLE);
				viewHolder.secondImage.setVisibility(View.VISIBLE);
				viewHolder.thirdImage.setVisibility(View.VISIBLE);
			
				viewHolder.titleView.setVisibility(View.VISIBLE);
				viewHolder.bigTitleView.setVisibility(View.GONE);
				viewHolder.titleView.setText(items.get(position).getTitle() == null ? "" : items.get(position).getTitle());
				ImageLoader.getInstance().displayImage(((FilelistBean) items.get(position).getFilelist().get(0)).getNewFileName(), viewHolder.firstImage,
						WillingOXApp.displayOptions);
				ImageLoader.getInstance().displayImage(((FilelistBean) items.get(position).getFilelist().get(1)).getNewFileName(), viewHolder.secondImage,
						WillingOXApp.displayOptions);
				ImageLoader.getInstance().displayImage(((FilelistBean) items.get(position).getFilelist().get(2)).getNewFileName(), viewHolder.thirdImage,
						WillingOXApp.displayOptions);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class InformationViewHolder {
		public TextView titleView;
		public TextView bigTitleView;
		public TextView dateView;
		public ImageView firstImage;
		public ImageView secondImage;
		public ImageView thirdImage;
		public ImageView topIcon;
		public LinearLayout imageLayout;
	}

}
