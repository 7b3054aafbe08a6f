/*
 * Lists users with an avatar, name, school and a follow-state control, and sends follow or
 * unfollow requests from those controls. A click stores the row's follow id and position in
 * adapter fields. A background task then reads the id and calls the API service; on success it
 * updates that row's state and refreshes the list. Unfollowing asks for confirmation in a dialog
 * first. Both tasks read the shared fields when they run, so they act on the row clicked last.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.GuanZhuBean;
import com.prilaren.ug.views.ConfirmDialog;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;

public class FollowAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GuanZhuBean> items;
	/**
	 * Id of the row being acted on. The click listeners write it, and both tasks read it on their
	 * worker thread.
	 */
	private String followId;
	/**
	 * Index of that row, used after a successful request to update its bean; -1 until the first
	 * click.
	 */
	private int position = -1;

	public FollowAdapter(Context context, ArrayList<GuanZhuBean> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		FollowHolder holder;
		if (convertView == null) {
			holder = new FollowHolder();
			convertView = inflater.inflate(R.layout.item_guanzhu, null);
			holder.headImage = (RoundImageView) convertView.findViewById(R.id.item_leave_headimg);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.schoolText = (TextView) convertView.findViewById(R.id.tv_school);
			holder.cancelText = (TextView) convertView.findViewById(R.id.tv_cancel);
			holder.addLayout = (LinearLayout) convertView.findViewById(R.id.ll_add);
			holder.cancelLayout = (LinearLayout) convertView.findViewById(R.id.ll_cancel);
			holder.redImage = (ImageView) convertView.findViewById(R.id.iv_red);
			convertView.setTag(holder);
		} else {
			holder = (FollowHolder) convertView.getTag();
		}
		holder.headImage.shapeType = 2;
		// When a row has no photo, its drawable is cleared so a recycled row does not keep another
		// user's image, and the default profile background is shown instead.
		if(!TextUtils.isEmpty(items.get(position).getPhoto())){
			ImageLoader.getInstance().displayImage(items.get(position).getPhoto(),holder.headImage,WillingOXApp.displayOptions);
		}else{
			holder.headImage.setImageDrawable(null);
			holder.headImage.setBackgroundResource(R.drawable.profile);
		}
		holder.nameText.setText(items.get(position).getUname());
		holder.schoolText.setText("学校：" + items.get(position).getSchoolName());
		// isFollow selects the control: 0 shows the add button, and 1 and 2 show the cancel button
		// with different captions. Any other value leaves the controls as they were set for the
		// row this view last displayed.
		if (items.get(position).getIsFollow() == 0) {
			holder.addLayout.setVisibility(View.VISIBLE);
			holder.cancelLayout.setVisibility(View.GONE);
		} else if (items.get(position).getIsFollow() == 1) {//关注
			holder.addLayout.setVisibility(View.GONE);
			holder.cancelLayout.setVisibility(View.VISIBLE);
			holder.cancelText.setText("已关注");
		} else if (items.get(position).getIsFollow() == 2) {//互相关注
			holder.addLayout.setVisibility(View.GONE);
			holder.cancelLayout.setVisibility(View.VISIBLE);
			holder.cancelText.setText("互相关注");
		}
		
		// Listeners are reattached on every bind so that a recycled row's listeners capture the
		// current position, not the one the row was created for.
		holder.addLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The follow id is turned into a string by concatenating it with an empty string
				// before it is stored for the request.
				followId = items.get(position).getFollowId() + "";
				FollowAdapter.this.position = position;
				new FollowTask().execute();
			}
		});
		holder.cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				followId = items.get(position).getFollowId() + "";
				FollowAdapter.this.position = position;
				showCancelDialog();
			}
		});
		return convertView;
	}

	/**
	 * The unfollow task runs only from the positive button; the negative button just closes the
	 * dialog.
	 */
	public void showCancelDialog() {
		new ConfirmDialog.DialogBuilder(context).setTitle("温馨提示").setMessage("确定不再关注此人？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new CancelFollowTask().execute();
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * 功能：取消关注
	 */
	private class CancelFollowTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestCancel(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onCancelResult(result);
		}

		protected ApiResult requestCancel(Void... params) {
			// Runs on the worker thread, with a new service created for each request.
			ApiService service = new ApiService();
			return service.cancelFollow(followId);
		}

		/**
		 * Runs on the UI thread through onPostExecute, so the bean and the adapter can be changed
		 * here. A null result or any code other than 1 leaves the row unchanged. On success the
		 * row returns to state 0, which shows the add button again.
		 */
		protected void onCancelResult(ApiResult result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.resultCode == 1) {
					items.get(position).setIsFollow(0);
					FollowAdapter.this.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 功能：关注好友
	 */
	private class FollowTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestFollow(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onFollowResult(result);
		}

		protected ApiResult requestFollow(Void... params) {
			ApiService service = new ApiService();
			return service.getFollowDetail(followId);
		}

		protected void onFollowResult(ApiResult result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.resultCode == 1) {
					// After a successful follow the row is set to state 2, so its cancel control
					// reads as a mutual follow.
					items.get(position).setIsFollow(2);
					FollowAdapter.this.notifyDataSetChanged();
				}
			}
		}
	}

	class FollowHolder {
		RoundImageView headImage;
		TextView nameText;
		TextView schoolText;
		TextView cancelText;
		LinearLayout addLayout;
		LinearLayout cancelLayout;
		ImageView redImage;
	}
}
