/*
 * Shows a list of replies, each row binding an avatar, content, sender name and time string from a
 * ReplyData. Row views are inflated once, and their views are cached in a holder that is reused
 * whenever the list recycles the row.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ReplyData;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList<ReplyData> replies;

	public CommentListAdapter(Context context, ArrayList<ReplyData> replies) {
		this.inflater = LayoutInflater.from(context);
		// The list is kept by reference, so entries the owner adds appear after a refresh.
		this.replies = replies;
	}

	@Override
	public int getCount() { 
		// A null list counts as zero rows, so getView is never asked for one.
		return replies == null ? 0 : replies.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId give no per-row data; callers must index replies themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			CommentViewHolder holder = new CommentViewHolder();
			convertView = inflater
					.inflate(R.layout.comment_list_item, null);
			holder.headImageView = (RoundImageView) convertView
					.findViewById(R.id.gmsg_item_headimg);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.gmsg_item_content);
			holder.tshNumView = (TextView) convertView
					.findViewById(R.id.gmsg_item_tshnum);
			holder.senderView = (TextView) convertView.findViewById(R.id.gmsg_itemsender);
			holder.dateView = (TextView) convertView.findViewById(R.id.gmsg_item_date);
			convertView.setTag(holder);
		}
		CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
		// Set on every bind because a recycled holder can belong to any row.
		holder.headImageView.shapeType =2;
		ImageLoader.getInstance().displayImage(replies.get(position).getPhoto(),
				holder.headImageView, WillingOXApp.avatarOptions);
		holder.contentView.setText(replies.get(position).getContent());
		holder.senderView.setText(replies.get(position).getSendname()); 
		holder.dateView.setText(replies.get(position).getStime());
		return convertView;
	}

	class CommentViewHolder {
		TextView contentView;
		TextView tshNumView;
		TextView senderView;
		TextView dateView;
		RoundImageView headImageView;
	}

}
