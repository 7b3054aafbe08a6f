/*
 * Wraps GridChannelAdapter so that adding or removing a channel also raises a flag the editor can
 * read.
 */
package com.prilaren.ug.adapters;

import android.content.Context;

import com.prilaren.ug.channel.ChannelItem;

import java.util.List;

/**
 * The user's own channels in the channel editor, drawn as GridChannelAdapter draws its cells.
 * isChanged tells whether a channel was added or removed since the editor opened.
 */
public class MyChannelAdapter extends GridChannelAdapter {
	/**
	 * Set before delegating and never cleared, so once any change is made it stays true for this
	 * adapter's lifetime.
	 */
	private boolean changed;

	public MyChannelAdapter(Context context, List<ChannelItem> channels) {
		super(context, channels);
	}

	@Override
	public void addChannel(ChannelItem item) {
		changed = true;
		super.addChannel(item);
	}

	@Override
	public void removeSelectedChannel() {
		changed = true;
		super.removeSelectedChannel();
	}

	public boolean isChanged() {
		return changed;
	}
}
