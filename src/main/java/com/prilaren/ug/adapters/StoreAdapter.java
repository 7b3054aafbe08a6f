/*
 * Lists store items, each with a name carrying a colored badge, the current price, the original
 * price and an image. Only the first row shows a hot icon. Tapping a row opens StoreDetailActivity
 * for that item's sid. Views are reused through a holder kept in the row's tag.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.StoreDetailActivity;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.StoreBean;

import java.util.ArrayList;

public class StoreAdapter extends BaseAdapter {
	private ArrayList<StoreBean> stores;
	private Context context;
	private LayoutInflater inflater;

	public StoreAdapter(Context context, ArrayList<StoreBean> stores) {
		this.inflater = LayoutInflater.from(context);
		this.stores = stores;
		this.context = context;
	}

	public int getCount() {
		// A null list counts as empty. With a count of 0, getItem and getView are not asked for
		// rows, so their direct list reads are not reached.
		return stores == null ? 0 : stores.size();
	}

	public Object getItem(int position) {
		return stores.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		StoreViewHolder vh;
		if (convertView == null) {
			vh = new StoreViewHolder();
			convertView = inflater.inflate(R.layout.store_adapter, null);
			vh.name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.uprice = (TextView) convertView.findViewById(R.id.tv_uprice);
			vh.originalPrice = (TextView) convertView.findViewById(R.id.tv_original);
			vh.image = (ImageView) convertView.findViewById(R.id.iv_img);
			vh.hotIcon = (ImageView) convertView.findViewById(R.id.iv_hot);
			convertView.setTag(vh);
		} else {
			vh = (StoreViewHolder) convertView.getTag();
		}
		
		// Only the first position gets the hot icon. The else branch hides it again on recycled
		// views that once held row 0.
		if(position == 0){
			vh.hotIcon.setVisibility(View.VISIBLE);
		}else{
			vh.hotIcon.setVisibility(View.GONE);
		}

		// The text is a space, the two-character label, two spaces and then the name. Indices 0 to
		// 4 cover the space, the label and one space, which makes the badge, and the second space
		// keeps it apart from the name.
		SpannableStringBuilder builder = new SpannableStringBuilder(" " + "优骥  " + stores.get(position).getSname());
		BackgroundColorSpan graySpan = new BackgroundColorSpan(0xff00ff00); // 一个背景色
		builder.setSpan(graySpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xffffffff);
		// SPAN_EXCLUSIVE_INCLUSIVE would also color text typed at the span's end. The builder is
		// never edited afterwards, so in practice it colors the same four characters as the
		// background span.
		builder.setSpan(blueSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		vh.name.setText(builder);

		vh.uprice.setText("￥" + stores.get(position).getUprice());
		vh.originalPrice.setText("￥" + stores.get(position).getOprice());

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(stores.get(position).getPic(), vh.image, WillingOXApp.displayOptions);
		
		// Rebound on each bind so that a recycled row opens the item now at its position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, StoreDetailActivity.class);
				intent.putExtra("sid", stores.get(position).getSid());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class StoreViewHolder {
		TextView name, uprice, originalPrice;
		ImageView image, hotIcon;
	}
}
