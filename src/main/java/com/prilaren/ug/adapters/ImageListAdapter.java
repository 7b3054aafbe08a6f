/*
 * Shows ImageData entries as cells with an image and a delete button, choosing per entry between a
 * local file, a remote image, or a fixed drawable or file name for the marker addresses "video",
 * "add", "addvideo" and "addfujian". The public deletable flag, false after construction, decides
 * whether getView attaches a delete click handler. A click goes to deleteListener when one is set;
 * otherwise the adapter removes the entry from its list and redraws. getItem and getItemId return
 * no real data, so callers work by position.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.util.Log;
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
import com.prilaren.ug.models.ImageData;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {

	private String TAG = "ImgListAdp";

	/**
	 * Receives the position of the cell whose delete button was clicked; the adapter ignores the
	 * returned boolean.
	 */
	public interface OnImageDeleteListener {
		boolean onItemDelete(int pos);
	}

    public OnImageDeleteListener deleteListener;

	/**
	 * While false, getView attaches no delete click handler, and remote images that are not marker
	 * entries keep the delete button hidden.
	 */
	public boolean deletable;

	public ImageListAdapter(Context context,
			ArrayList<ImageData> listData,int maxCount) {

		this.inflater = LayoutInflater.from(context);
		this.context = context;
        this.imageList = listData;
        this.maxCount = maxCount;
		deletable = false;
	}

	private Context context = null;

	@Override
	public int getCount() {

		return imageList == null ? 0 : imageList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	class ImageListViewHolder {
		ImageView imageView;
		ImageButton deleteButton;
        TextView fileName;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageListViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new ImageListViewHolder();
			convertView = this.inflater.inflate(R.layout.imglist_item, null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imgitem_roundImageView);
			viewHolder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.imgItem_imgBtn_del);
            viewHolder.fileName = (TextView) convertView.findViewById(R.id.file_name);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ImageListViewHolder) convertView.getTag();
		}

		// Each bind first resets the image to visible and the file name to gone, so a recycled
		// cell that last showed an attachment name does not carry that state into a different
		// entry.
		viewHolder.imageView.setVisibility(View.VISIBLE);
		viewHolder.fileName.setVisibility(View.GONE);
		if(imageList.get(position).isLoacl){
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://"+imageList.get(position).imgaddr,
					viewHolder.imageView, WillingOXApp.displayOptions);
		}else{
			Log.e(TAG, "成长历程详情页面 imgList.get(position).imgaddr  ==" + imageList.get(position).imgaddr);
			// Remote entries whose address matches a marker string get a fixed drawable or the
			// file name instead of a network load; any other address goes to the image loader
			// unchanged.
			if("video".equals(imageList.get(position).imgaddr)){
				viewHolder.deleteButton.setVisibility(View.GONE);
				viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.video_bg2));
			}else if("add".equals(imageList.get(position).imgaddr)) {
				viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.fileName.setVisibility(View.GONE);
				viewHolder.imageView.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.icon_addpic));
				viewHolder.deleteButton.setVisibility(View.GONE);
            }else if("addvideo".equals(imageList.get(position).imgaddr)){
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
				viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.video_bg2));
            }
            else if("addfujian".equals(imageList.get(position).imgaddr)){
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.fileName.setVisibility(View.VISIBLE);
                viewHolder.imageView.setVisibility(View.INVISIBLE);
                viewHolder.fileName.setText(imageList.get(position).fileName);
            } else {
				viewHolder.deleteButton.setVisibility(deletable ? View.VISIBLE : View.GONE);
				ImageLoader.getInstance().displayImage(imageList.get(position).imgaddr,
						viewHolder.imageView, WillingOXApp.displayOptions);
			}

		}

		// The captured position is final, so the handler set here acts on the position this cell
		// was last bound to.
		if (deletable) {

			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (deleteListener != null) {
						if(deleteListener.onItemDelete(position)) {
						}
					} else {
						// The list is the same object passed to the constructor, so this removal
						// also changes the caller's list; notifyDataSetChanged then rebinds the
						// remaining cells.
						imageList.remove(position);
						ImageListAdapter.this.notifyDataSetChanged();
					}
				}
			});
		}

		return convertView;
	}

	private LayoutInflater inflater;
	private ArrayList<ImageData> imageList;
    private int maxCount;

}
