/*
 * Binds AddressBean rows to item_address views and turns each row's checkbox, edit and delete
 * controls into actions. Edit hands the bean straight to AddAddressActivity. Default and delete go
 * through AddressTask, which calls ApiService off the UI thread and on success only sends a
 * broadcast, leaving this adapter's list untouched. The list is held by reference, so changes made
 * to it show on the next notifyDataSetChanged.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.activity.AddAddressActivity;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.AddressBean;
import com.prilaren.ug.views.ConfirmDialog;

import java.util.ArrayList;

/**
 * The user's delivery addresses. Each row can be edited (AddAddressActivity with "aid" and
 * "addressbean"), made the default or, once confirmed, deleted; after a change on the server the
 * "addressListRefresh" broadcast makes the list screen reload.
 */
public class AddressAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<AddressBean> addresses;

	public AddressAdapter(Context context, ArrayList<AddressBean> addresses) {
		this.context = context;
		this.addresses = addresses;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new view has its children looked up once and stored as its tag, and
		// a reused view gets them back from that tag.
		AddressHolder holder;
		if (convertView == null) {
			holder = new AddressHolder();
			convertView = inflater.inflate(R.layout.item_address, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_address_name);
			holder.mobileText = (TextView) convertView.findViewById(R.id.tv_address_mobile);
			holder.detailText = (TextView) convertView.findViewById(R.id.tv_address_detail);
			holder.defaultBox = (CheckBox) convertView.findViewById(R.id.cb_address_default);
			holder.editText = (TextView) convertView.findViewById(R.id.tv_address_edit);
			holder.deleteText = (TextView) convertView.findViewById(R.id.tv_address_delete);
			convertView.setTag(holder);
		} else {
			holder = (AddressHolder) convertView.getTag();
		}
		// Final so the listeners below capture this row's bean; they are set again on every bind
		// because a recycled view still carries the previous row's listeners.
		final AddressBean address = addresses.get(position);
		holder.nameText.setText(address.getCname());
		holder.mobileText.setText(address.getMobile());
		// Province, city, area and street are joined with no separator.
		holder.detailText.setText(address.getProvince() + address.getCity() + address.getArea() + address.getDAddress());
		// flag "1" marks the default address; ticking another row makes that one the default.
		final boolean isDefault = "1".equals(address.getFlag());
		holder.defaultBox.setChecked(isDefault);
		// The default row's box is disabled so it cannot be unticked; the only action the box
		// offers is making a non-default row the default.
		holder.defaultBox.setEnabled(!isDefault);
		holder.defaultBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AddressTask(false).execute(address.getAid());
			}
		});
		holder.editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddAddressActivity.class);
				intent.putExtra("title", "编辑收货地址");
				intent.putExtra("aid", address.getAid());
				intent.putExtra("addressbean", address);
				context.startActivity(intent);
			}
		});
		holder.deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion runs only from the positive button, which dismisses the dialog before
				// starting the task.
				new ConfirmDialog.DialogBuilder(context).setTitle("温馨提示").setMessage("确定删除该地址？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								new AddressTask(true).execute(address.getAid());
							}
						}).setNegativeButton("取消", null).create().show();
			}
		});
		return convertView;
	}

	/** Deletes the address with the given id, or makes it the default. */
	private class AddressTask extends AsyncTask<String, Void, ApiResult> {
		/**
		 * True for delete, false for set-default; it picks both the API call and the failure
		 * message.
		 */
		private final boolean delete;

		AddressTask(boolean delete) {
			this.delete = delete;
		}

		@Override
		protected ApiResult doInBackground(String... ids) {
			ApiService apiService = new ApiService();
			// Runs on the background thread; ids[0] is the aid passed to execute.
			return delete ? apiService.deleteAddress(ids[0]) : apiService.setDefaultAddress(ids[0]);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			// A null result counts as a failed call. On success nothing here changes the list; the
			// "addressListRefresh" broadcast is the only signal.
			if (result != null && result.resultCode == ApiResult.RESULT_SUCCESS) {
				context.sendBroadcast(new Intent("addressListRefresh"));
			} else {
				Toast.makeText(context, delete ? "删除地址失败" : "设置默认地址失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * View holder kept as each row's tag.
	 */
	class AddressHolder {
		TextView nameText, mobileText, detailText, editText, deleteText;
		CheckBox defaultBox;
	}
}
