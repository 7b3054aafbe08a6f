/*
 * Fills grid cells from a list of Shop_label, each cell showing the label's image loaded by
 * Picasso above its text. Rows reuse inflated views through a small holder cached in the view's
 * tag. getItemId is simply the position, so ids change when the list changes.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prilaren.ug.R;
import com.prilaren.ug.models.Shop_label;
import com.prilaren.ug.utils.StringUtils;

import java.util.List;

public class ShopLabelAdapter extends BaseAdapter {

	private Context context;
	private List<Shop_label> labels;

	public ShopLabelAdapter(Context context, List<Shop_label> labels) {
		this.context = context;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopLabelViewHolder viewHolder;
		// A new cell is inflated only when no recycled view is passed in, and the holder then
		// lives in its tag for later reuse.
		if (convertView == null) {
			viewHolder = new ShopLabelViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ac_griddiscover_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.home_gallery_item_image);
			viewHolder.text = (TextView) convertView.findViewById(R.id.home_gallery_item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShopLabelViewHolder) convertView.getTag();
		}
		// Loads the label's image when its address is non-empty by StringUtils.isEmpty, and the
		// launcher icon otherwise. A load happens either way, so a recycled cell never keeps the
		// previous label's picture.
		if (!StringUtils.isEmpty(labels.get(position).getShop_label_img())) {
			Picasso.with(context).load(labels.get(position).getShop_label_img()).into(viewHolder.image);
		} else {
			Picasso.with(context).load(R.drawable.ic_launcher).into(viewHolder.image);
		}
		viewHolder.text.setText(labels.get(position).getShop_label_context());
		return convertView;
	}

	static class ShopLabelViewHolder {
		ImageView image;
		TextView text;
	}

}
