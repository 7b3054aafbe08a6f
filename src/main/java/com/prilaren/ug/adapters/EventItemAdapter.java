/*
 * Binds a list of event beans to rows that show each event's name and a picture filled in by the
 * shared image loader. The constructor keeps the caller's list by reference, and getCount treats a
 * null list as empty. getView reuses recycled rows through a holder stored as the row's tag, so
 * each row's two child views are looked up only once.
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
import com.prilaren.ug.models.EventItemBean;

import java.util.ArrayList;

public class EventItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<EventItemBean> items = new ArrayList<EventItemBean>();

	public EventItemAdapter(Context context, ArrayList<EventItemBean> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		EventItemHolder holder;
		// A null convertView means no recycled row is available. The layout is then inflated and
		// its views are cached in a holder set as the tag; otherwise the holder is read back from
		// the tag.
		if (convertView == null) {
			holder = new EventItemHolder();
			convertView = inflater.inflate(R.layout.event_item_adapter, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.picView = (ImageView) convertView.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		} else {
			holder = (EventItemHolder) convertView.getTag();
		}
		holder.nameText.setText(items.get(i).getName());
		// The picture URL, the target view and the app-wide display options are handed to the
		// image loader, which loads the picture and sets it on the view.
		ImageLoader.getInstance().displayImage(items.get(i).getPic(), holder.picView,WillingOXApp.displayOptions);
		return convertView;
	}

	class EventItemHolder {
		TextView nameText;
		ImageView picView;
	}
}
