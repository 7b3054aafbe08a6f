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

public class FollowAdapter2 extends BaseAdapter {
	private Context context;
	/**
	 * This is the list passed to the constructor, used directly. UnfollowTask removes entries from
	 * it, so the caller's list shrinks as well.
	 */
	private ArrayList<GuanZhuBean> follows;
	private LayoutInflater inflater;
	/**
	 * The row index and follow id of the most recent tap. Both tasks read followId when they run,
	 * and FollowTask reads position then too, not values captured at start, so each tap overwrites
	 * what the next task will use. UnfollowTask keeps the row's item from when it is created.
	 */
	private int position = -1;
	private String followId;

	public FollowAdapter2(Context context, ArrayList<GuanZhuBean> people) {
		this.context = context;
		this.follows = people;

		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return follows.size();
	}

	public Object getItem(int position) {

		return follows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		FollowViewHolder villageViewHolder = null;
		if (convertView == null) {
			villageViewHolder = new FollowViewHolder();
			convertView = inflater.inflate(R.layout.item_guanzhu, null);
			villageViewHolder.headImage = (RoundImageView) convertView.findViewById(R.id.item_leave_headimg);
			villageViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			villageViewHolder.schoolView = (TextView) convertView.findViewById(R.id.tv_school);
			villageViewHolder.cancelView = (TextView) convertView.findViewById(R.id.tv_cancel);
			villageViewHolder.addLayout = (LinearLayout) convertView.findViewById(R.id.ll_add);
			villageViewHolder.cancelLayout = (LinearLayout) convertView.findViewById(R.id.ll_cancel);
			villageViewHolder.redImage = (ImageView) convertView.findViewById(R.id.iv_red);
			convertView.setTag(villageViewHolder);
		} else {
			villageViewHolder = (FollowViewHolder) convertView.getTag();
		}

		villageViewHolder.headImage.shapeType = 2;

		// An empty or null photo clears any image left from a recycled row and falls back to the
		// profile background.
		if (!TextUtils.isEmpty(follows.get(position).getPhoto())) {
			ImageLoader.getInstance().displayImage(follows.get(position).getPhoto(), villageViewHolder.headImage, WillingOXApp.displayOptions);
		} else {
			villageViewHolder.headImage.setImageDrawable(null);
			villageViewHolder.headImage.setBackgroundResource(R.drawable.profile);
		}

		villageViewHolder.nameView.setText(follows.get(position).getUname());
		villageViewHolder.schoolView.setText("学校：" + follows.get(position).getSchoolName());

		// isFollow 0 shows the add control, while 1 and 2 both show the cancel control with
		// different labels. Any other value leaves both layouts as the recycled row had them.
		if (follows.get(position).getIsFollow() == 0) {
			villageViewHolder.addLayout.setVisibility(View.VISIBLE);
			villageViewHolder.cancelLayout.setVisibility(View.GONE);
		} else if (follows.get(position).getIsFollow() == 1) {
			villageViewHolder.addLayout.setVisibility(View.GONE);
			villageViewHolder.cancelLayout.setVisibility(View.VISIBLE);
			villageViewHolder.cancelView.setText("已关注");
		} else if (follows.get(position).getIsFollow() == 2) {
			villageViewHolder.addLayout.setVisibility(View.GONE);
			villageViewHolder.cancelLayout.setVisibility(View.VISIBLE);
			villageViewHolder.cancelView.setText("互相关注");
		}
		// Listeners are set again on every bind, so the captured position always matches the row
		// currently shown.
		villageViewHolder.addLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Appending "" turns the id into a string, so 42 becomes "42".
				followId = follows.get(position).getFollowId() + "";
				FollowAdapter2.this.position = position;
				new FollowTask().execute();
			}
		});

		villageViewHolder.cancelLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				followId = follows.get(position).getFollowId() + "";
				FollowAdapter2.this.position = position;
				showUnfollowDialog();
			}
		});

		return convertView;
	}

	/**
	 * Only the positive button starts UnfollowTask. Cancelling just closes the dialog, and
	 * position and followId stay set until the next tap.
	 */
	public void showUnfollowDialog() {
		ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(context);
		builder.setTitle("温馨提示").setMessage("确定不再关注此人？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				new UnfollowTask().execute();
				d.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
			}
		}).create().show();
	}

	class FollowViewHolder {
		RoundImageView headImage;
		ImageView redImage;
		TextView nameView;
		TextView schoolView;
		TextView cancelView;
		LinearLayout addLayout;
		LinearLayout cancelLayout;
	}

	/**
	 * 关注
	 */
	private class FollowTask extends AsyncTask<Void, Void, ApiResult> {

		protected ApiResult doInBackground(Void... params) {
			return requestFollow(params);

		}

		protected void onPostExecute(ApiResult result) {
			handleFollowResult(result);
		}

		protected ApiResult requestFollow(Void... params) {
			return new ApiService().getFollowDetail(followId);
		}

		/**
		 * Runs on the UI thread. A null result, or any resultCode other than 1, leaves the list
		 * untouched. On success the bean at the current position is marked 1 and the rows are
		 * rebound, which swaps its add layout for the cancel layout.
		 */
		protected void handleFollowResult(ApiResult result) {
			super.onPostExecute(result);
			if (result != null && result.resultCode == 1) {
				follows.get(position).setIsFollow(1);
				FollowAdapter2.this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 取消关注
	 */
	private class UnfollowTask extends AsyncTask<Void, Void, ApiResult> {
		/**
		 * Read when the task is created, using the position set by the confirmed tap. Removal
		 * therefore targets that bean even if position changes before the request returns.
		 */
		private final GuanZhuBean target = follows.get(position);

		protected ApiResult doInBackground(Void... params) {
			return requestUnfollow(params);
		}

		protected void onPostExecute(ApiResult result) {
			handleUnfollowResult(result);
		}

		protected ApiResult requestUnfollow(Void... params) {
			return new ApiService().cancelFollow(followId);
		}

		protected void handleUnfollowResult(ApiResult result) {
			super.onPostExecute(result);
			if (result != null && result.resultCode == 1) {
				// Removes by object, not by index, so the other rows keep their beans. The list
				// then shrinks by one and the ListView redraws.
				FollowAdapter2.this.follows.remove(target);
				FollowAdapter2.this.notifyDataSetChanged();
			}
		}
	}
}
