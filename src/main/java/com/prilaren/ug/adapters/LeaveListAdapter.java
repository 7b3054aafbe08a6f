package com.prilaren.ug.adapters;

import android.content.Context;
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
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.LeaveData;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;

/**
 * Lists leave requests with avatar, student name, update time, a status label and an unread dot.
 * The label and dot rules depend on the current user's usertype.
 */
public class LeaveListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<LeaveData> leaves;

	/**
	 * leaves must not be null, because there is no null check here.
	 */
	@Override
	public int getCount() {
		return leaves.size();
	}

	public LeaveListAdapter(Context c, ArrayList<LeaveData> list) {
		context = c;
        this.leaves = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getItem(int arg0) {
		return leaves.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	class LeaveListViewHolder {
        RoundImageView avatar;
        TextView nameText;
        TextView dateText;
        TextView statusText;
		LinearLayout statusLayout;
		ImageView redDot;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        LeaveListViewHolder holder;
		View view;
		if (convertView != null) {
			holder = (LeaveListViewHolder) convertView.getTag();
			view = convertView;
		} else {
			holder = new LeaveListViewHolder();
			view = inflater.inflate(R.layout.item_leave, null);
            holder.avatar = (RoundImageView) view.findViewById(R.id.item_leave_headimg);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.dateText = (TextView) view.findViewById(R.id.tv_date);
            holder.statusText = (TextView) view.findViewById(R.id.tv_status);
            holder.statusLayout = (LinearLayout) view.findViewById(R.id.ll_status);
			holder.redDot = (ImageView) view.findViewById(R.id.iv_red);
            view.setTag(holder);
		}
        holder.avatar.shapeType = 2;
        // With no photo URL, the profile drawable is set as background instead of loading an
        // image.
        if(!TextUtils.isEmpty(leaves.get(position).getUsersPhoto())){
            ImageLoader.getInstance().displayImage(leaves.get(position).getUsersPhoto(),
                    holder.avatar, WillingOXApp.displayOptions);
        }
        else{
            holder.avatar.setImageDrawable(null);
            holder.avatar.setBackgroundResource(R.drawable.profile);
        }
        holder.nameText.setText(leaves.get(position).getStudentName());

        String updateTime = leaves.get(position).getUpdateTime();
        holder.dateText.setText(updateTime);

		// leaveStatus 0 with applicationStatus 0 shows the orange "未审核" label for usertype 0 and
		// hides it for usertype 1. Any non-zero leaveStatus always shows the label: "已通过" on green
		// for applicationStatus 1, otherwise "未通过" on gray.
		if (leaves.get(position).getLeaveStatus() == 0) {
			if (leaves.get(position).getApplicationStatus() == 0) {
                if(WillingOXApp.currentUser.usertype==0){
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.statusText.setText("未审核");
                    holder.statusLayout.setBackgroundResource(R.drawable.btn_orange_selector);
                }
                else if(WillingOXApp.currentUser.usertype==1){
                    holder.statusLayout.setVisibility(View.GONE);
                }
			}
		} else {
            holder.statusLayout.setVisibility(View.VISIBLE);
			if (leaves.get(position).getApplicationStatus() == 1) {
                holder.statusText.setText("已通过");
                holder.statusLayout.setBackgroundResource(R.drawable.btn_green_selector);
            } else {
                holder.statusText.setText("未通过");
                holder.statusLayout.setBackgroundResource(R.drawable.btn_graylight_selector);
			}
		}

        // The red dot appears only for usertype 0, when the entry is unread (isRead 0) and
        // leaveStatus is non-zero. WillingOXApp.currentUser must be set before rows are drawn.
        if(WillingOXApp.currentUser.usertype==0){
            if (leaves.get(position).getIsRead() == 0 &&
                    leaves.get(position).getLeaveStatus() != 0) {
                holder.redDot.setVisibility(View.VISIBLE);
            }
            else if (leaves.get(position).getIsRead() == 1) {
                holder.redDot.setVisibility(View.GONE);
            }
            else {
                holder.redDot.setVisibility(View.GONE);
            }
        }
        else if(WillingOXApp.currentUser.usertype==1){
            holder.redDot.setVisibility(View.GONE);
        }

		return view;
	}

}
