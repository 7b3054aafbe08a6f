/*
 * Renders NoticeBean notices in notice_adapter rows. Each row has a rounded sender photo, an
 * optional day header, the sender name, date, title, content, picture count, read count and an
 * unread red dot. What shows depends on three inputs together: the logged-in user's type from
 * WillingOXApp.currentUser, the sourceType fixed at construction, and the viewMode, which
 * setViewMode can change. Rows are recycled through a NoticeHolder tag, so each bind resets every
 * view it controls.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.FilelistBean;
import com.prilaren.ug.models.NoticeBean;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;

/**
 * 公告通知列表适配器
 */
public class NoticeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public and read directly by getCount and getView, so it must not be null. The constructor
	 * replaces this initial list.
	 */
	public ArrayList<NoticeBean> notices = new ArrayList<NoticeBean>();
	/**
	 * Compared with 0 and 1 in the red-dot logic.
	 */
	private int viewMode;//查看模式
	/**
	 * Compared with 0 and 1 in the red-dot logic, together with the user type.
	 */
	private int sourceType;//数据来源类型

	public NoticeAdapter(Context context, ArrayList<NoticeBean> noticeBeans, int viewMode, int sourceType) {
		this.context = context;
		this.notices = noticeBeans;
		this.viewMode = viewMode;
		this.sourceType = sourceType;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * Does not refresh; call notifyDataSetChanged afterwards for rows to pick up the new mode.
	 */
	public void setViewMode(int viewMode){
		this.viewMode = viewMode;
	}


	@Override
	public int getCount() {
		return notices.size();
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
		NoticeHolder holder;
		if (null == convertView) {
			holder = new NoticeHolder();
			convertView = inflater.inflate(R.layout.notice_adapter, null);
			holder.photo = (RoundImageView) convertView.findViewById(R.id.iv_img);
			holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.rl_top);
			holder.weekText = (TextView) convertView.findViewById(R.id.tv_week);
			holder.senderText = (TextView) convertView.findViewById(R.id.tv_name);


			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.picCountText = (TextView) convertView.findViewById(R.id.tv_picnum);
			holder.readCountText = (TextView) convertView.findViewById(R.id.tv_readnum);
			holder.bottomLine = convertView.findViewById(R.id.view_bottom);
			holder.readLayout = (LinearLayout) convertView.findViewById(R.id.ll_read);
			holder.redDot = (ImageView) convertView.findViewById(R.id.iv_red);
			convertView.setTag(holder);
		} else {
			holder = (NoticeHolder) convertView.getTag();
		}
		holder.photo.shapeType = 2;
		//1家长  0为老师
		if (WillingOXApp.currentUser.usertype == 0) {
			holder.readLayout.setVisibility(View.GONE);
		} else {
			holder.readLayout.setVisibility(View.VISIBLE);
		}

		// Only the last row hides its divider. For example, with 4 notices, position 3 has no
		// bottom line.
		if (position == notices.size() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		//设置头部布局的显示
		if (notices.get(position).getIsSee() == 1) {
			holder.topLayout.setVisibility(View.VISIBLE);
		} else {
			holder.topLayout.setVisibility(View.GONE);
		}
		// equals is called on getWeek, so it must not be null. "今天" ("today") selects the first
		// background, and any other value selects the second.
		if (notices.get(position).getWeek().equals("今天")) {
			holder.topLayout.setBackgroundResource(R.drawable.notice_one);
		} else {
			holder.topLayout.setBackgroundResource(R.drawable.notice_two);
		}
		holder.weekText.setText(notices.get(position).getWeek());
		//加载图片
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
				notices.get(position).getPhoto(), holder.photo,
				WillingOXApp.displayOptions);

		//设置为发件人姓名称
		holder.senderText.setText(notices.get(position).getSendname());

		// For unread notices, the dot depends on source and user type. An unread notice with
		// source 1 shows the dot for user type 0 and hides it for type 1. With source 0 it shows
		// for type 0, and for type 1 it shows in view mode 0 and hides in mode 1. Any combination
		// not listed leaves the dot as the recycled row had it.
		if (notices.get(position).getIsRead()==0) {
			if (sourceType==1&&WillingOXApp.currentUser.usertype == 1) {
				//家长的收件箱
				holder.redDot.setVisibility(View.GONE);

			} else if(sourceType==1&&WillingOXApp.currentUser.usertype==0){
				//老师的查看家长回复收件箱
				holder.redDot.setVisibility(View.VISIBLE);
			}else if(sourceType==0&&WillingOXApp.currentUser.usertype==1&&viewMode==0){
				//家长发件箱查看未读重聚屏
				holder.redDot.setVisibility(View.VISIBLE);
			}else if(sourceType==0&&WillingOXApp.currentUser.usertype==1&&viewMode==1){
				//家长发件箱查看已读重聚屏
				holder.redDot.setVisibility(View.GONE);
			}else if(sourceType==0&&WillingOXApp.currentUser.usertype==0){
				//老师查看发件箱的重聚屏
				holder.redDot.setVisibility(View.VISIBLE);
			}
		} else if (notices.get(position).getIsRead() == 1) {
			//已读
			holder.redDot.setVisibility(View.GONE);
		}else{
			// Any isRead value other than 0 or 1 is treated as read.
			holder.redDot.setVisibility(View.GONE);
		}



		holder.dateText.setText(notices.get(position).getStime());
		holder.titleText.setText("标题：" + notices.get(position).getTitle());
		holder.contentText.setText(notices.get(position).getContent());
		int picCount = 0;
		// Counts attachments with a non-empty new file name whose file type is not 4. For example,
		// entries with (empty name), (type 4) and (type 1) give 1. getFilelist must not be null,
		// and its elements are cast to FilelistBean.
		for (int j = 0; j < notices.get(position).getFilelist().size(); j++) {
			if (!TextUtils.isEmpty(((FilelistBean) notices.get(position).getFilelist().get(j)).getNewFileName())) {
				if (((FilelistBean) notices.get(position).getFilelist().get(j)).getFileType() != 4) {
					picCount++;
				}
			}
		}
		// Appending "" makes it a String, so setText does not treat the number as a resource id.
		holder.picCountText.setText(picCount + "");
		holder.readCountText.setText(notices.get(position).getReadCount()+"");


		return convertView;
	}

	/**
	 * Caches one row's child views between binds.
	 */
	public class NoticeHolder {
		RoundImageView photo;
		RelativeLayout topLayout;
		TextView weekText;
		TextView senderText;
		TextView dateText;

		TextView titleText;
		TextView contentText;
		TextView picCountText;
		TextView readCountText;
		View bottomLine;

		LinearLayout readLayout;
		ImageView redDot;
	}
}
