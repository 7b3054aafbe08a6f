/*
 * Shows WordBean items as grid cells with an image, a note and a delete icon. Items with a source
 * load it through the shared ImageLoader, and the others show the add-picture icon. Tapping delete
 * removes the item from the list the adapter shares with its caller and redraws the grid.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.WordBean;

import java.util.ArrayList;

public class WordGridAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<WordBean>words;
	private LayoutInflater inflater;
	/**
	 * Stores the caller's list itself, so deletions made here change that same list.
	 */
	public WordGridAdapter(Context context,ArrayList<WordBean>words) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.words = words;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells.
		return words == null ? 0 : words.size();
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
	public View getView(final int index, View view, ViewGroup arg2) {
		ViewHolder holder ;
		if(view==null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.gradview_word, null);
			holder.image =(ImageView)view.findViewById(R.id.iv_img);
			holder.deleteView = (ImageView)view.findViewById(R.id.iv_del);
			holder.note = (TextView)view.findViewById(R.id.tv_note);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		// An empty or null source falls back to the icon_addpic drawable.
		if(!TextUtils.isEmpty(words.get(index).getSrc())){
			ImageLoader.getInstance().displayImage(words.get(index).getSrc(), holder.image, WillingOXApp.displayOptions);
		}else{
			holder.image.setImageResource(R.drawable.icon_addpic);
		}
		// The note comes from getBewrite and is set on every bind.
		holder.note.setText(words.get(index).getBewrite());
		//删除
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removing shifts later items down one index, and notifyDataSetChanged rebinds the
				// grid with new listeners for the new positions; e.g. deleting index 1 of 4 leaves
				// 3 items, with the old index 2 now at 1.
				words.remove(index);
				notifyDataSetChanged();
			}
		});
		return view;
	}
	
	class ViewHolder{
		ImageView image ;
		ImageView deleteView;
		TextView note;
	}
}
