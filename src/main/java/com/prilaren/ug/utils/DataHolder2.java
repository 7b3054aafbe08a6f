/*
 * Turns one parent's AreaItem list into display names and keeps the ids in the same order, so a
 * click at list position p maps to getCityIds().get(p).
 */
package com.prilaren.ug.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 从城市/区县表中取出某个上级 id 下的名称，并记住对应的 id，列表点击时按位置取 id。
 */
public class DataHolder2 {

	private ArrayList<String> ids = new ArrayList<String>();

	/** map 以上级 id 为键(省 id 对应城市，城市 id 对应区县)，返回其下的名称，id 按同样顺序保存 */
	public ArrayList<String> getCityNames(Map<String, List<AreaItem>> map, String parentId) {
		ArrayList<String> names = new ArrayList<String>();
		// ids is cleared on every call, so an unknown parentId leaves both lists empty; getCityIds
		// returns this same live list, not a copy.
		ids.clear();
		List<AreaItem> items = map.get(parentId);
		if (items != null) {
			for (AreaItem item : items) {
				names.add(item.getName());
				ids.add(item.getId());
			}
		}
		return names;
	}

	/** 上次 getCityNames 取出的 id */
	public List<String> getCityIds() {
		return ids;
	}
}
