/*
 * Shows each FilelistBean as an image, loaded through the shared ImageLoader from the value of
 * getNewFileName. Rows are reused through a ViewHolder kept in the view's tag, and the delete
 * button from the item layout is kept hidden.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.FilelistBean;

import java.util.ArrayList;

public class FileListAdapter2 extends BaseAdapter {

	private Context context = null;

	private ArrayList<FilelistBean> files;
	private LayoutInflater inflater;

	/**
	 * Stores the caller's list itself, so later changes to it are seen after notifyDataSetChanged.
	 */
	public FileListAdapter2(Context context, ArrayList<FilelistBean> filelist) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.files = filelist;
	}

	@Override
	public int getCount() {
		// A null list yields no rows.
		return files == null ? 0 : files.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.uliao_img, null);
			holder.image = (ImageView) view
					.findViewById(R.id.imgitem_roundImageView);
			holder.deleteButton = (ImageButton) view
					.findViewById(R.id.imgItem_imgBtn_del);
			holder.fileName = (TextView) view.findViewById(R.id.file_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Set on every bind, so this adapter only displays files and never offers deletion.
		holder.deleteButton.setVisibility(View.GONE);
		// The file name is passed as the image URI; caching and placeholders follow
		// WillingOXApp.displayOptions.
		ImageLoader
				.getInstance()
				.displayImage(files.get(index).getNewFileName(), holder.image,WillingOXApp.displayOptions);
		return view;
	}

	class ViewHolder {
		TextView fileName;
		ImageView image;
		ImageButton deleteButton;
	}
}
