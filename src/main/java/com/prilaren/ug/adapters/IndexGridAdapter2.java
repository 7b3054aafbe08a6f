/*
 * Fills a grid with education resources, each cell showing an image and a name. The owner writes
 * directly into the public resources list, which starts empty, and then refreshes the grid. Cell
 * views are recycled through a holder.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.EduResEntity;

import java.util.ArrayList;

public class IndexGridAdapter2 extends BaseAdapter {
	/**
	 * Public and created empty, so the grid shows nothing until entries are added and the adapter
	 * is notified.
	 */
	public ArrayList<EduResEntity> resources;
	private LayoutInflater inflater;

	public IndexGridAdapter2(Context context) {
		this.inflater = LayoutInflater.from(context);
		resources = new ArrayList<EduResEntity>();
	}

	@Override
	public int getCount() {
		// Prints the size to standard output every time the grid asks for the count.
		System.out.println("indexList.size():" + resources.size());
		return resources.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item; positions only index into resources.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		IndexGridViewHolder holder;
		if (convertView == null) {
			holder = new IndexGridViewHolder();
			convertView = inflater.inflate(R.layout.index_grid_item, null);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.grid_imageview);
			holder.textView = (TextView) convertView
					.findViewById(R.id.grid_textview);
			convertView.setTag(holder);
		} else {
			holder = (IndexGridViewHolder) convertView.getTag();
		}
		// Uses the app-wide avatar display options for grid images as well.
		ImageLoader.getInstance().displayImage(resources.get(position).imgUrl, holder.imageView, WillingOXApp.avatarOptions);
		// A null name shows as empty text rather than the text "null".
		holder.textView.setText(resources.get(position).resName==null?"":resources.get(position).resName);
		return convertView;
	}

	public class IndexGridViewHolder {
		public ImageView imageView;
		public TextView textView;
	}

}
