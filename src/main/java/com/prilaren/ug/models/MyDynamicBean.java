/*
 * An immutable tile: all four values come in through the constructor and have only getters, so
 * changing a badge means building a new object.
 */
package com.prilaren.ug.models;

/**
 * A tile of the "my messages" grid: icon, name and an unread badge when show is
 * true.
 */
public class MyDynamicBean {
	private int source;
	private String name;
	private boolean show;
	private int num;

	public MyDynamicBean(int source, String name, boolean show, int num) {
		this.source = source;
		this.name = name;
		this.show = show;
		this.num = num;
	}

	public int getSource() {
		return source;
	}

	public String getName() {
		return name;
	}

	public boolean isShow() {
		return show;
	}

	public int getNum() {
		return num;
	}
}
