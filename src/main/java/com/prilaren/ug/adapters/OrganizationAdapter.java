/*
 * Shows BasesModel organizations in list_item_organization rows with a picture, name, summary,
 * phone and address. The constructor starts with an empty organizations list; the caller fills the
 * public field and then refreshes. Pictures go through Universal Image Loader with
 * WillingOXApp.displayOptions. The img_def background is used when there is no picture. Rows are
 * recycled through an OrganizationHolder kept in the view's tag.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BasesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构列表适配器
 * 
 */
public class OrganizationAdapter extends BaseAdapter {
	private Context context;
	private boolean enabled = false;
	private LayoutInflater inflater;
	/**
	 * Public and never null after construction; callers add to it directly.
	 */
	public List<BasesModel> organizations;

	public OrganizationAdapter(Context context, boolean enabled) {
		this.context = context;
		this.enabled = enabled;
		inflater = LayoutInflater.from(context);
		organizations = new ArrayList<BasesModel>();
	}

	@Override
	public int getCount() {
		return organizations.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Fetched before the view is prepared, so an out-of-range position throws before anything
		// is inflated.
		BasesModel bean = organizations.get(position);
		OrganizationHolder holder;
		if (null == convertView) {
			holder = new OrganizationHolder();
			convertView = inflater.inflate(R.layout.list_item_organization, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_orgName);
			holder.abstractText = (TextView) convertView.findViewById(R.id.tv_orgAbstract);
			holder.phoneText = (TextView) convertView.findViewById(R.id.tv_orgPhone);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_orgAddress);
			holder.picImage = (ImageView) convertView.findViewById(R.id.ig_orgPic);
			convertView.setTag(holder);
		} else {
			holder = (OrganizationHolder) convertView.getTag();
		}

		// Checks two different fields: getOrgPic must not be "", and imageurl must not be the
		// literal text "null". A null getOrgPic passes this check and is handed to the loader as
		// is.
		if (!("".equals(organizations.get(position).getOrgPic())) && !("null".equals(organizations.get(position).imageurl))) {
			com.nostra13.universalimageloader.core.ImageLoader
					.getInstance().displayImage(
							organizations.get(position).getOrgPic(),
							holder.picImage,
							WillingOXApp.displayOptions);
        	
		}else{
			// The loader is called with null so that this recycled view is rebound to no image.
			// The drawable is then cleared and the default background shown.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(null, holder.picImage, WillingOXApp.displayOptions);
			holder.picImage.setImageDrawable(null);
			holder.picImage.setBackgroundResource(R.drawable.img_def);
		}

		//机构名称
		holder.nameText.setText(organizations.get(position).getOrgName()==null?"":organizations.get(position).getOrgName());
		//机构简述
		holder.abstractText.setText(organizations.get(position).getOrgAbstract()==null?"":organizations.get(position).getOrgAbstract());
		//机构电话
		holder.phoneText.setText(organizations.get(position).getOrgPhone()==null?"":organizations.get(position).getOrgPhone());
		//机构地址
		holder.addressText.setText(organizations.get(position).getOrgAddress()==null?"":organizations.get(position).getOrgAddress());


		return convertView;
	}

	/**
	 * Caches one row's child views between binds.
	 */
	public class OrganizationHolder {
		public TextView nameText;
		public TextView abstractText;
		public TextView phoneText;
		public TextView addressText;
		public ImageView picImage;
	}

}
