/*
 * Shows a list of Citys, one row each with the city code, the name and an optional group-letter
 * header. The header logic relies on the SectionIndexer methods, where a section number is the
 * char code of a row's first sort letter. getView asks getSectionForPosition for its row's section
 * and then asks getPositionForSection where that section first appears. When the two agree, the
 * row is the first of its group and shows the header. The list must therefore be sorted by sort
 * letter, or a group's header appears only once, at its first occurrence.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.address.AddressHelper;
import com.prilaren.ug.models.Citys;

import java.util.List;

public class CityAdapter extends BaseAdapter implements SectionIndexer {
	private List<Citys> cities = null;
	private Context context;
	public AddressHelper addressHelper;

	public CityAdapter(Context context, List<Citys> cities) {
		this.context = context;
		this.cities = cities;
		addressHelper = new AddressHelper(context);
	}

	/**
	 * Stores the caller's list reference as is and redraws, so later changes made to that same
	 * list show on the next redraw.
	 */
	public void setCities(List<Citys> list) {
		this.cities = list;
		notifyDataSetChanged();
	}

	/**
	 * Precondition: the list must be non-null, as getCount and every other method read it
	 * directly.
	 */
	public int getCount() {
		return this.cities.size();
	}

	public Object getItem(int position) {
		return cities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates the row only when no recycled view is given and caches its TextViews in a
	 * ViewHolder tag, so scrolling reuses views without repeated findViewById calls.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		Citys cityBean = cities.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.city_item_adapter, null);
			viewHolder.cityCode = (TextView) view.findViewById(R.id.city_code);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// For sort letters "B…" the section is 66. getPositionForSection(66) then returns the
		// index of the first row whose upper-cased sort letter is 'B'.
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(cityBean.getSortLetters());
		} else {
			viewHolder.catalog.setVisibility(View.GONE);
		}

		// For any of these five fixed names the title is hidden and only the city code shows. The
		// else branch makes the title visible again, which recycled rows need.
		if (cities.get(position).getName().equals("县")) {
			viewHolder.title.setVisibility(View.GONE);
		} else if (cities.get(position).getName().equals("省直辖行政单位")) {
			viewHolder.title.setVisibility(View.GONE);
		} else if (cities.get(position).getName().equals("省直辖县级行政单位")) {
			viewHolder.title.setVisibility(View.GONE);
		} else if (cities.get(position).getName().equals("市辖区")) {
			viewHolder.title.setVisibility(View.GONE);
		} else if (cities.get(position).getName().equals("市")) {
			viewHolder.title.setVisibility(View.GONE);
		} else {
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.title.setText(this.cities.get(position).getName());
		}
		viewHolder.cityCode.setText(this.cities.get(position).getCityid());
		return view;

	}

	final static class ViewHolder {
		TextView cityCode;
		TextView title;
		TextView catalog;
	}

	public Object[] getSections() {
		return null;
	}

	/**
	 * Scans the rows in order on every call, so each getView costs a full pass in the worst case.
	 * Returns -1 when no row matches, and the header is then hidden. Every sort-letter string must
	 * be non-empty, or charAt(0) throws.
	 */
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = cities.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the raw first char as an int, without upper-casing, for example 'a' gives 97.
	 */
	public int getSectionForPosition(int position) {

		return cities.get(position).getSortLetters().charAt(0);
	}

	private String toSectionLetter(String text) {
		String sectionLetter = text.trim().substring(0, 1).toUpperCase();
		if (!sectionLetter.matches("[A-Z]"))
			sectionLetter = "#";
		return sectionLetter;
	}

}
