/*
 * Lists city names in a popup, one text row per GetAllProvinceResultModel, reusing rows through a
 * static view holder.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.models.GetAllProvinceResultModel;

import java.util.ArrayList;

public class PopupCityAdapter extends BaseAdapter {
	private ArrayList<GetAllProvinceResultModel> cities;
	private Context context;

	/**
	 * The list is stored as given, not copied, and must be non-null because getCount reads its
	 * size.
	 */
	public PopupCityAdapter(Context context, ArrayList<GetAllProvinceResultModel> goodsType) {
		this.context = context;
		this.cities = goodsType;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopupCityViewHolder holder = null;
		if (convertView == null) {
			holder = new PopupCityViewHolder();
			// Inflates through the stored context each time a new row is needed.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pop_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.pop_name);
			convertView.setTag(holder);
		} else {
			holder = (PopupCityViewHolder) convertView.getTag();
		}
		
		// Sets only the city name; the rest of the model is not shown.
		holder.nameView.setText(cities.get(position).getCity_name());
		return convertView;
	}

	static class PopupCityViewHolder {

			TextView nameView;
	}

}
