/*
 * A Serializable holder of a channel's id and name, so it can be put into an Intent or a Bundle;
 * the name can be changed but the id cannot.
 */
package com.prilaren.ug.channel;

import java.io.Serializable;

/**
 * A news channel: id and name. Its place in the list and whether it is among the user's channels
 * are kept by the channel table (ChannelDao), not by the item.
 */
public class ChannelItem implements Serializable {
	private String id;
	public String name;

	public ChannelItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public ChannelItem(String id, String name, int orderId, int selected) {
		this(id, name);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
