/*
 * Feeds ChannelItem names into adapter_mygridview_item cells and works like ChannelAdapter. The
 * list is shared with the caller, and addChannel and removeSelectedChannel refresh the view. It
 * adds a lockFirstTwo flag that shows the first two cells disabled. When adding is disabled, the
 * last cell is blanked but marked selected and enabled. The cell at selectedPosition is also
 * blanked.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.channel.ChannelItem;

import java.util.List;

/**
 * 频道栏列表适配器
 */
public class GridChannelAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Reassigned on each getView, so it refers only to the most recently built cell.
	 */
	private TextView itemText;
	public List<ChannelItem> channels; // 频道管理里面已有的频道
	boolean addEnabled = true;
	public int selectedPosition = -1;
	//是否禁用前两项
	private boolean lockFirstTwo=false;  //默认为false

	public GridChannelAdapter(Context context, List<ChannelItem> channels) {
		this.context = context;
		this.channels = channels;
		lockFirstTwo=lockFirstTwo;
	}

	@Override
	public int getCount() {
		return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return getChannel(position);
	}

	public ChannelItem getChannel(int position) {
		return ((channels != null) && (channels.size() != 0)) ? channels.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		 LayoutInflater inflater = LayoutInflater.from(context);  
		 // A new cell is inflated each time, so the disabled or selected state from an earlier
		 // position cannot leak into this one.
		 convertView = inflater.inflate(R.layout.adapter_mygridview_item, null);     
		 itemText = (TextView) convertView.findViewById(R.id.text_item);     
		 ChannelItem item = getChannel(position);
		itemText.setText(item.getName());

		//锁定时前两项不可用
		if(lockFirstTwo){
			if(position==0||position==1){
				itemText.setEnabled(false);
			}
		}
		
		
		// This runs after the lock check, so it can re-enable a locked cell. For example, with two
		// channels and lockFirstTwo set, position 1 ends up blank and enabled.
		if (!addEnabled && (position == channels.size() - 1)) {
			itemText.setText("");
			itemText.setSelected(true);
			itemText.setEnabled(true);
		}
		// Applied last, so the selected cell is blank whatever the checks above did.
		if (selectedPosition == position) {
			itemText.setText("");
		}
		return convertView;
	}


	/** 获取频道列表 */
	public List<ChannelItem> getChannels() {
		return channels;
	}

	/** 添加频道列表 */
	public void addChannel(ChannelItem item) {
		channels.add(item);
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/** 删除频道列表 */
	public void removeSelectedChannel() {
		// Needs a valid selectedPosition; with -1, List.remove throws. The reset then clears the
		// blanking on refresh.
		channels.remove(selectedPosition);
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	/** 设置频道列表 */
	public void setChannels(List<ChannelItem> channels) {
		// No refresh happens here; the caller must call notifyDataSetChanged.
		this.channels = channels;
	}

	/** 获取是否可添加频道 */
	public boolean isAddEnabled() {
		return addEnabled;
	}

	/** 设置是否可添加频道 */
	public void setAddEnabled(boolean flag) {
		this.addEnabled = flag;
	}
}
