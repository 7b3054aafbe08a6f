/*
 * Fills one page of an emoji grid. When the adapter is built, the image ids are copied from the
 * app-wide emoji map into a list. Each page shows a fixed number of face slots followed by a
 * delete button. The page index given at construction offsets every slot into that list, so
 * successive pages step through the ids in the map's iteration order.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaceAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<Integer> faceIds = new ArrayList<Integer>();
	//表情的页数
	private int pageIndex = 0;
	private Map<String,Integer> faceMap;
	public FaceAdapter(Context context, int pageIndex){
		mInflater = LayoutInflater.from(context);
		this.pageIndex = pageIndex;
		faceMap = WillingOXApp.emojiMap;
		loadFaces();
	}
	
	private void loadFaces() {
		// Ids are taken in whatever order the map iterates, so the face at a given slot depends on
		// the map implementation held in emojiMap.
		for (Map.Entry entry : faceMap.entrySet()) {
			faceIds.add((Integer) (entry.getValue()));//表情资源图片
		}
	}

	@Override
	public int getCount() {
		// The one cell beyond maxEmojiCount is the delete button.
		return WillingOXApp.maxEmojiCount + 1;
	}

	@Override
	public Object getItem(int pos) {
		return faceIds.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceHolder holder = null;
		if(convertView == null){
			holder = new FaceHolder();
			convertView = mInflater.inflate(R.layout.face, null, false);
			holder.faceView = (ImageView)convertView.findViewById(R.id.face_iv);
			convertView.setTag(holder);
		} else {
			holder = (FaceHolder)convertView.getTag();
		}
		//最后一个背景图为删除按钮
		if(position == WillingOXApp.maxEmojiCount){
			holder.faceView.setImageResource(R.drawable.emotion_del_selector);
			holder.faceView.setBackgroundDrawable(null);
		} else {
			// Index into the id list. For example, if maxEmojiCount were 20, position 3 on page 2
			// would map to 2 * 20 + 3 = 43.
			int pos = pageIndex * WillingOXApp.maxEmojiCount + position;
			if(pos < 107){
				holder.faceView.setImageResource(faceIds.get(pos));
			} else {
				// Slots past the limit are cleared explicitly because a recycled cell could still
				// show an earlier face.
				holder.faceView.setImageDrawable(null);
			}
		}
		return convertView;
	}
	
	public static class FaceHolder{
		ImageView faceView;
	}

}
