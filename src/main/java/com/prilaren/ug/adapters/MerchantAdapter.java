/*
 * Single-choice list of Discounts. Each list_item_merchant row shows the discount name and a
 * select or not_select marker, and the chosen row's text is highlighted. Tapping a row stores its
 * index, posts an EventCase carrying that index on the default EventBus, and refreshes the list so
 * the marker moves. Row 0 counts as selected before any tap.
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
import com.prilaren.ug.models.Discounts;
import com.prilaren.ug.models.EventCase;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 商家适配器
 */
public class MerchantAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this list. getCount calls size() on it directly, so a null list
	 * throws.
	 */
	private ArrayList<Discounts> discounts = new ArrayList<Discounts>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts at 0, so the first row is marked even before the user chooses.
	 */
	private int selectedIndex = 0;
	/**
	 * A single field reused by every getView call; it only refers to the row bound most recently.
	 */
	MerchantHolder holder;

	public MerchantAdapter(Context context, ArrayList<Discounts> discounts) {
		this.context = context;
		this.discounts = discounts;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return discounts.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			holder = new MerchantHolder();
			convertView = inflater.inflate(R.layout.list_item_merchant, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_merchant);
			holder.selectImage = (ImageView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (MerchantHolder) convertView.getTag();
		}

		// A null discount name is shown as empty text.
		holder.nameText.setText(discounts.get(position).getDiscountName()==null?"":discounts.get(position).getDiscountName());

		// Both branches set the marker and the colour, so a recycled row never keeps another row's
		// selection look. The colours are opaque ARGB values: a highlight colour versus black.
		if (selectedIndex == position) {
			holder.selectImage.setBackgroundResource(R.drawable.select);
			holder.nameText.setTextColor(0xffED641E);
		} else {
			holder.selectImage.setBackgroundResource(R.drawable.not_select);
			holder.nameText.setTextColor(0xff000000);

		}
		// 点击选中该项并发送选中事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedIndex = position;
				// The event is posted before the refresh, so subscribers get the new index even
				// while the rows are still redrawing.
				EventBus.getDefault().post(new EventCase(selectedIndex));
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public class MerchantHolder {
		public TextView nameText;
		public ImageView selectImage;
	}

}
