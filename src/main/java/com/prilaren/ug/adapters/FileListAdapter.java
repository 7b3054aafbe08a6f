/*
 * Shows FilelistBean images in imglist_item rows, loading each entry's getNewFileName value
 * through Universal Image Loader with WillingOXApp.displayOptions. Rows are reused through a
 * holder stored as the view's tag. The delete button in each row is hidden. getItem returns null
 * and getItemId returns 0 for every position, so callers read the list they passed in rather than
 * asking the adapter.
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

import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.FilelistBean;

import java.util.ArrayList;

/**
 * 图片列表适配器
 */
public class FileListAdapter extends BaseAdapter{
	private Context context = null;

	private ArrayList<FilelistBean> files;
	private LayoutInflater inflater;
	

	public FileListAdapter(Context context, ArrayList<FilelistBean> files) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.files = files;
	}


	public int getCount() {
		// A null list is shown as an empty grid.
		return files == null ? 0 : files.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {//GridView的item里文字图片的设置
		FileListHolder holder;
		// Inflate and cache child views only for a new row; a recycled row brings its holder in
		// its tag.
		if (convertView==null){
			holder=new FileListHolder();
			convertView=inflater.inflate(R.layout.imglist_item, null);
			holder.image=(ImageView) convertView.findViewById(R.id.imgitem_roundImageView);
			holder.deleteButton=(ImageButton) convertView.findViewById(R.id.imgItem_imgBtn_del);
			holder.fileNameText=(TextView) convertView.findViewById(R.id.file_name);
			convertView.setTag(holder);
		}else{
			holder = (FileListHolder) convertView.getTag();
		}
		// Set on every bind, so a recycled row never shows the button either.
		holder.deleteButton.setVisibility(View.GONE);
		
		// The file name value is used as the image URI, and the loader replaces whatever the
		// recycled ImageView was showing.
		com.nostra13.universalimageloader.core.ImageLoader
		.getInstance().displayImage(
				files.get(position).getNewFileName(),
				holder.image,
				WillingOXApp.displayOptions);

		return convertView;
	}

	/**
	 * Holds one row's child views between binds.
	 */
	class FileListHolder {
		ImageView image;
		ImageButton deleteButton;
		TextView fileNameText;


	}
}
