package com.prilaren.ug.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import java.util.LinkedList;

public class JoinedActivityAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Created empty here and filled by callers. The adapter shows changes only after
	 * notifyDataSetChanged.
	 */
	public LinkedList<BasesModel> items;

	public JoinedActivityAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		items = new LinkedList<BasesModel>();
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

		JoinedActivityViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new JoinedActivityViewHolder();
			convertView = inflater.inflate(R.layout.list_item_hd_canyu, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_hd_title);
			viewHolder.sponsorView = (TextView) convertView.findViewById(R.id.item_hd_zhbf);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.item_hd_date);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_hd_img);
			viewHolder.phoneButton = (Button) convertView.findViewById(R.id.btn_tell);
			viewHolder.imageView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (JoinedActivityViewHolder) convertView.getTag();
		}
		// The image is shown only when imageurl is neither empty nor the literal "null". Otherwise
		// it is hidden, so recycled rows do not keep an old picture.
		if (!"".equals(items.get(position).imageurl) && !"null".equals(items.get(position).imageurl)) {
			viewHolder.imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(items.get(position).imageurl, viewHolder.imageView, WillingOXApp.displayOptions);
		} else {
			viewHolder.imageView.setVisibility(View.GONE);
		}
		viewHolder.titleView.setText(items.get(position).title);
		viewHolder.sponsorView.setText("主办单位 : " + items.get(position).sponsor);
		viewHolder.dateView.setText(items.get(position).begindate + "至" + items.get(position).enddate);
		viewHolder.phoneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The number is read at click time from whatever item is then at this position.
				// ACTION_CALL places the call directly instead of opening the dialer, and Android
				// requires the CALL_PHONE permission for it.
				Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + items.get(position).getKfphone()));
				context.startActivity(dialIntent);
			}
		});
		return convertView;
	}

	public class JoinedActivityViewHolder {
		public TextView titleView;
		public TextView sponsorView;
		public TextView dateView;
		public ImageView imageView;
		public Button phoneButton;
	}

}
