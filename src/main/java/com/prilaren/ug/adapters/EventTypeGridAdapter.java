/*
 * Fills grid cells with the names of EventTypeReturnModel items, reusing cells through a
 * ViewHolder kept in the view's tag. Each cell holds a name label and a divider whose visibility
 * depends on the cell's position.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.models.EventTypeReturnModel;

import java.util.ArrayList;
import java.util.List;

public class EventTypeGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<EventTypeReturnModel> items = new ArrayList<EventTypeReturnModel>();
	Resources resources;
	Drawable drawable;

	/**
	 * Leaves items as the empty default list; data arrives later through setItems.
	 */
	public EventTypeGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public EventTypeGridAdapter(Context context,List<EventTypeReturnModel> items){
		this.context = context;
		this.items = items;
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference, so the caller must call notifyDataSetChanged for the grid to
	 * redraw.
	 */
	public void setItems(List<EventTypeReturnModel> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		try {
			if (null != convertView) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.gv_item_evet, null);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.gv_event_tv);
				viewHolder.divider = (TextView)convertView
						.findViewById(R.id.txt_line);
				convertView.setTag(viewHolder);
			}
			// The divider is hidden whenever position + 1 is a multiple of 3: positions 2, 5 and 8
			// hide it while 0, 1, 3 and 4 show it. INVISIBLE keeps the divider's space, and the
			// else branch restores a recycled cell that was hidden earlier.
			if ((position + 1) % 3 == 0) {
				viewHolder.divider.setVisibility(View.INVISIBLE);

			} else {
				viewHolder.divider.setVisibility(View.VISIBLE);
			}
			viewHolder.name.setText(items.get(position).getName() == null ? ""
					: items.get(position).getName());

		} catch (Exception ex) {
			// A failure while binding is only printed, and the view is returned as it stands.
			ex.printStackTrace();
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView name;
		public TextView divider;


	}

}
