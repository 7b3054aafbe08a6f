/*
 * Binds Goods items to rows showing a picture, a name, an abstract, a phone number and an address.
 * getView takes the item first, reuses a ViewHolder stored as the row's tag or inflates a new row,
 * then either loads the picture through the shared ImageLoader or shows the default drawable, and
 * fills every text field.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.Goods;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

	/**
	 * Public and replaced by the constructor argument, so outside code can read or swap the list;
	 * getCount requires it to be non-null.
	 */
	public List<Goods> goods = new ArrayList<Goods>();

	private LayoutInflater inflater;
	private Context context;

	public GoodsListAdapter(Context context, List<Goods> goods) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is looked up before any view work, so an index outside the list throws here.
		Goods good = goods.get(position);
		ViewHolder viewHolder;
		// A new row is inflated and its five child views cached once; recycled rows reuse them
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_vip, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_orgName);
			viewHolder.abstractText = (TextView) convertView.findViewById(R.id.tv_orgAbstract);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.tv_orgPhone);
			viewHolder.address = (TextView) convertView.findViewById(R.id.tv_orgAddress);
			viewHolder.pic = (ImageView) convertView.findViewById(R.id.ig_orgPic);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// An empty or null picture path clears the image and sets img_def as the background.
		// Otherwise the picture is loaded into the image view.
		if(TextUtils.isEmpty(good.getGoodsPic())){
			viewHolder.pic.setImageDrawable(null);
			viewHolder.pic.setBackgroundResource(R.drawable.img_def);
		}else {
			ImageLoader
					.getInstance()
					.displayImage(good.getGoodsPic(), viewHolder.pic,WillingOXApp.displayOptions);
		}
		// Every text field is set on each bind, with null shown as empty text, so a recycled row
		// never keeps values from the item it held before.
		viewHolder.name.setText(good.getGoodsName() == null ? "" : good.getGoodsName());
		viewHolder.abstractText.setText(good.getGoodsAbstract() == null ? "" : good.getGoodsAbstract());
		viewHolder.phone.setText(good.getOrgPhone() == null ? "" : good.getOrgPhone());
		viewHolder.address.setText(good.getOrgAddress() == null ? "" : good.getOrgAddress());
		return convertView;
	}

	public class ViewHolder {
		public TextView name;
		public TextView abstractText;
		public TextView phone;
		public TextView address;
		public ImageView pic;
	}

}
