/*
 * Binds a list of KuaiDiBean entries to list rows, each showing an icon, the entry's context text
 * and its time. getCount tolerates a null list, but getItem and getView index it directly. getView
 * reuses rows through a tag-held holder and marks only the first row with the green circle.
 */
package com.prilaren.ug.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.models.KuaiDiBean;

import java.util.ArrayList;

public class ExpressTrackAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public ExpressTrackAdapter(Context paramContext,
			ArrayList<KuaiDiBean> ltresult) {
		inflater = LayoutInflater.from(paramContext);
		this.context = paramContext;
        this.items = ltresult;
	}

	/**
	 * Field initializers run before the constructor body, so the constructor's assignment always
	 * replaces this empty list, with null if null was passed.
	 */
	private ArrayList<KuaiDiBean> items = new ArrayList<KuaiDiBean>();

	private Context context;

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int paramInt) {
		return items.get(paramInt);
	}

	public long getItemId(int paramInt) {
		// The row id is simply the position.
		return paramInt;
	}

	public class ExpressTrackViewHolder {
		public ImageView iconView;
		public TextView contextText;
		public TextView timeText;

	}

	@SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
		ExpressTrackViewHolder holder;
		// Any exception while binding is printed and swallowed, and convertView is returned as it
		// stands at that point.
		try {
			if (convertView != null) {
				holder = (ExpressTrackViewHolder) convertView.getTag();
			} else {
				holder = new ExpressTrackViewHolder();
				convertView = inflater
						.inflate(R.layout.kuaidi_adapter, null);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.iv_img);
				holder.contextText = (TextView) convertView
						.findViewById(R.id.tv_text);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			}
            // Position 0 gets the green circle and every other row the plain one; the else branch
            // matters because a recycled row that once showed position 0 would otherwise keep the
            // green mark.
            if (position == 0) {
				holder.iconView.setImageResource(R.drawable.shape_circle_green);
            } else {
				holder.iconView.setImageResource(R.drawable.shape_circle);
            }
            holder.contextText.setText(items.get(position).getContext());
            holder.timeText.setText(items.get(position).getTime());
		} catch (Exception e) {
            e.printStackTrace();
		}
		return convertView;
    }

}
