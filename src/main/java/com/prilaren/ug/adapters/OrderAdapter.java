/*
 * Shows BasesModel orders in list_item_order rows with goods name, status, order time and merchant
 * address. The constructor starts with an empty orders list; the caller fills the public field and
 * then refreshes. The status label is derived from two string codes: the order status and the
 * authentication status. Rows are recycled through an OrderHolder kept in the view's tag.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.models.BasesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单适配器
 */
public class OrderAdapter extends BaseAdapter {
	private Context context;
	private boolean enabled = false;
	private LayoutInflater inflater;
	/**
	 * Public and never null after construction; callers add to it directly.
	 */
	public List<BasesModel> orders;

	public OrderAdapter(Context context, boolean enabled) {
		this.context = context;
		this.enabled = enabled;
		inflater = LayoutInflater.from(context);
		orders = new ArrayList<BasesModel>();
	}

	@Override
	public int getCount() {
		return orders.size();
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
		// Read before the view is prepared; a position outside the list throws here.
		BasesModel bean = orders.get(position);
		OrderHolder holder;
		if (null == convertView) {
			holder = new OrderHolder();
			convertView = inflater.inflate(R.layout.list_item_order, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (OrderHolder) convertView.getTag();
		}

		// A null status becomes "" so the equals checks below cannot throw.
		String orderPutStatus="";
		if (bean.getOrderStatus()==null) {
			orderPutStatus="";
		}else{
			orderPutStatus=bean.getOrderStatus();
		}

		String authenticationStatus="";
		if (bean.getAuthenticationStatus()==null) {
			authenticationStatus="";
		}else{
			authenticationStatus=bean.getAuthenticationStatus();
		}

		// Code "0" shows "待支付" (awaiting payment), and code "2" shows "已失效" (expired). Any other
		// code, including "", leaves statusText as the recycled row had it.
		if (orderPutStatus.equals("0")) {
			//下单状态
			holder.statusText.setText("待支付");
		}else if (orderPutStatus.equals("1")) {
			//已支付待使用或者已使用
			if (authenticationStatus.equals("0")) {
				holder.statusText.setText("待使用");
			}else{
				holder.statusText.setText("已使用");
			}
		}else if (orderPutStatus.equals("2")) {
			//失效
			holder.statusText.setText("已失效");
		}

		//商品名称
		holder.nameText.setText(bean.getGoodsName()==null?"":bean.getGoodsName());
		//下单时间
		holder.timeText.setText(bean.getPutOrderTime()==null?"":bean.getPutOrderTime());
		//商家地址
		holder.addressText.setText(bean.getOrgAddress()==null?"":bean.getOrgAddress());


		return convertView;
	}

	/**
	 * Caches one row's child views between binds.
	 */
	public class OrderHolder {
		public TextView nameText;
		public TextView statusText;
		public TextView timeText;
		public TextView addressText;
	}

}
