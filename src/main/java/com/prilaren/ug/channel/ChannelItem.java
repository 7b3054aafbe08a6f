package com.prilaren.ug.channel;

import java.io.Serializable;

/**
 * A news channel, a row of the channel table: id, name, its place in the list and
 * whether it is among the user's channels (1).
 */
public class ChannelItem implements Serializable {
	private String id;
	public String name;
	private int orderId;
	private int selected;

	public ChannelItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public ChannelItem(String id, String name, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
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
