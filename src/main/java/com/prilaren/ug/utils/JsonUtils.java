/*
 * Converts each element of an org.json array by turning it back into text and letting Gson build a
 * clazz instance from it; element order is kept.
 */
package com.prilaren.ug.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 数组转对象列表
 */
public class JsonUtils {

	/** 数组中每个元素用 Gson 转成 clazz 的对象 */
	public static <T> List<T> toList(Class<T> clazz, JSONArray array) throws JSONException {
		List<T> list = new ArrayList<T>();
		Gson gson = new Gson();
		for (int i = 0; i < array.length(); i++) {
			list.add(gson.fromJson(array.get(i).toString(), clazz));
		}
		return list;
	}
}
