/*
 * Fills mydynamic_item grid cells from MyDynamicBean entries. Each cell gets an icon drawable used
 * as a background, a name, and an optional count badge. The badge shows only when the entry's
 * isShow flag is set and its count is nonzero. Counts above 99 are capped as "99+". Cells are
 * recycled through a holder kept in the view's tag.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.models.MyDynamicBean;

import java.util.ArrayList;

/**
 * 我的动态适配器
 */
public class MyDynamicAdapter extends BaseAdapter{
	private Context context = null;

	private ArrayList<MyDynamicBean> items;
	private LayoutInflater inflater;

	public MyDynamicAdapter(Context context, ArrayList<MyDynamicBean> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = list;
	}


	public int getCount() {
		// A null list gives an empty grid.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		// Every position reports id 0, and getItem returns null, so item lookups must go through
		// the caller's list.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {//GridView的item里文字图片的设置
		MyDynamicHolder holder;
		if (convertView==null){
			holder=new MyDynamicHolder();
			convertView=inflater.inflate(R.layout.mydynamic_item, null);
			holder.image=(ImageView) convertView.findViewById(R.id.grid_imageview);
			holder.badgeText=(TextView) convertView.findViewById(R.id.grid_textview);
			holder.nameText=(TextView) convertView.findViewById(R.id.tv_name);
			holder.badgeLayout=(RelativeLayout) convertView.findViewById(R.id.rl_circle);
			convertView.setTag(holder);
		}else{
			holder = (MyDynamicHolder) convertView.getTag();
		}
		// getSource supplies a drawable resource id, which is set as the background rather than
		// the image content.
		holder.image.setBackgroundResource(items.get(position).getSource());
		holder.nameText.setText(items.get(position).getName());
		// Every path sets the badge visibility, so recycled cells are correct. For example, a
		// count of 150 shows "99+", 7 shows "7", and 0 hides the badge.
		if(items.get(position).isShow()){
			if(items.get(position).getNum()!=0){
				holder.badgeLayout.setVisibility(View.VISIBLE);
				if (items.get(position).getNum()>99) {
					holder.badgeText.setText("99+");
				}else{
					// The count is turned into a String first, because setText with an int would
					// be taken as a string resource id.
					holder.badgeText.setText(""+items.get(position).getNum());
				}
			}else{
				holder.badgeLayout.setVisibility(View.GONE);
			}
		}else{
			holder.badgeLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class MyDynamicHolder {
		ImageView image;
		TextView badgeText;
		TextView nameText;
		/**
		 * Wraps the badge so that the whole circle, not just its text, can be hidden.
		 */
		RelativeLayout badgeLayout;
	}
}
