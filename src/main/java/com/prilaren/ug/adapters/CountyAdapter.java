/*
 * Lists CityCounyInfo results with a row layout the caller chooses, which must contain a TextView
 * with id tv_name; each row shows the result's getCommonName.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.models.CityCounyInfo;

import java.util.List;

/**
 * Place search results: each row, inflated from the given layout, shows the result's name in its
 * tv_name text ("area,city" for a district).
 */
public class CountyAdapter extends BaseAdapter {
	private Context context;
	private List<CityCounyInfo> results;
	/**
	 * Layout resource inflated for every new row, so different screens can style the results
	 * differently.
	 */
	private int layout;

	public CountyAdapter(Context context, List<CityCounyInfo> results, int layout) {
		this.context = context;
		this.results = results;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no view is recycled; tv_name is still looked up on every bind,
			// since no holder is kept.
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(results.get(position).getCommonName());
		return convertView;
	}
}
