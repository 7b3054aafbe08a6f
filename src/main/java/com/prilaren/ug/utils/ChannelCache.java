/*
 * Shared static list that any caller can read, fill or replace; nothing here copies it or locks
 * it.
 */
package com.prilaren.ug.utils;

import com.prilaren.ug.channel.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近一次从服务器取得的资讯频道(第一项为地区频道)
 */
public class ChannelCache {
	public static List<ChannelItem> channels = new ArrayList<ChannelItem>();
}
