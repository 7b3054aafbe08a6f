/*
 * Gson helpers that turn the server's JSON replies into TerminalResponse and TerminalResponse2
 * envelopes, reading the payload from either the list key or the data key. The parseResponseWith
 * methods first fill the envelope and then attach the payload, and they answer a null or empty
 * reply with result code 2. parseTerminalResponse2 instead builds a generic type at runtime so
 * Gson can fill the typed data directly. UserApi extends this class and uses these methods and the
 * shared gson.
 */
package com.prilaren.ug.net;

import android.util.Log;

import com.google.gson.Gson;
import com.prilaren.ug.models.TerminalResponse;
import com.prilaren.ug.models.TerminalResponse2;
import com.prilaren.ug.utils.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

	public String errorMessage = "执行失败!";
	public Gson gson = new Gson();

	/**
	 * Gson needs the full generic type to fill a typed payload; for example, raw TerminalResponse2
	 * with BaseModel yields TerminalResponse2<BaseModel>, with no owner type.
	 */
	static ParameterizedType parameterizedType(final Class raw,
			final Type... args) {
		return new ParameterizedType() {
			public Type getRawType() {
				return raw;
			}

			public Type[] getActualTypeArguments() {
				return args;
			}

			public Type getOwnerType() {
				return null;
			}
		};
	}


	/**
	 * Maps the whole reply onto TerminalResponse; the object made first is simply replaced by
	 * Gson's result.
	 */
	public TerminalResponse parseResponse(String json) throws Exception {
		Gson gson = new Gson();
		TerminalResponse res = new TerminalResponse();
		res = gson.fromJson(json, TerminalResponse.class);
		return res;
	}

	/*解析json中的单个数据*/
	public Object parseDataObject(String json, Class classObj)
			throws JSONException {
		Object ret = new Object();
		Gson gson = new Gson();
		// Any failure, such as a missing data object, is caught and printed, and a bare Object is
		// returned instead.
		try {
			JSONObject dataObject = new JSONObject(json);
			JSONObject dObject = dataObject.getJSONObject("data");
			if (dObject == null || "".equals(dObject)) {
				// 返回值为空时返回空对象
				ret = new Object();
			}else {
				// The JSON object is turned back into text so Gson can map it onto classObj.
				ret = gson.fromJson("" + dObject, classObj);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;

	}

	// 解析json中的列表数据
	public List parseListData(String json, Class classObj) throws JSONException {
		List ret = new ArrayList();
		Gson gson = new Gson();
		JSONObject dataObject = new JSONObject(json);
		// getJSONArray throws JSONException when list is missing or not an array, and that
		// exception reaches the caller.
		JSONArray dArray = dataObject.getJSONArray("list");
		if (dArray == null || "".equals(dArray)) {
			ret.add(gson.fromJson("" + dArray, classObj));
		} else {
			ret = JsonUtils.toList(classObj, dArray);
		}
		return ret;
	}

	// 解析json中的列表数据
	public List parseDataList(String json, Class classObj) throws JSONException {
		List ret = new ArrayList();
		Gson gson = new Gson();
		JSONObject dataObject = new JSONObject(json);
		// Same as parseListData, but reads the data key.
		JSONArray dArray = dataObject.getJSONArray("data");
		if (dArray == null || "".equals(dArray)) {
			ret.add(gson.fromJson("" + dArray, classObj));
		} else {
			ret = JsonUtils.toList(classObj, dArray);
		}
		return ret;
	}

	public TerminalResponse parseResponseWithList(String json, Class classObj)
			throws Exception {
		TerminalResponse res = new TerminalResponse();
		try {
			// A null or empty reply yields result code 2 with an error reason and no data.
			if (json == null || "".equals(json)) {
				res.setResultcode("2");
				res.setReason("执行出错!");
			} else {
				res = parseResponse(json);
				res.setData(parseListData(json, classObj));
			}

		} catch (Exception e) {
			// Exceptions are swallowed here, so if only the list part fails, the envelope is
			// returned without data.
			e.printStackTrace();
		}
		return res;
	}

	public TerminalResponse parseResponseWithDataList(String json,
			Class classObj) throws Exception {
		TerminalResponse res = new TerminalResponse();
		try {
			if (json == null || "".equals(json)) {
				res.setResultcode("2");
				res.setReason("执行出错!");
			} else {
				res = parseResponse(json);
				res.setData(parseDataList(json, classObj));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public TerminalResponse parseResponseWithListData(String json,
			Class classObj) throws Exception {
		TerminalResponse res = new TerminalResponse();
		// Same steps as parseResponseWithList but without a try block, so parse errors reach the
		// caller.
		if (json == null || "".equals(json)) {
			res.setResultcode("2");
			res.setReason("执行出错!");
		} else {
			res = parseResponse(json);
			res.setData(parseListData(json, classObj));
		}
		return res;
	}

	public TerminalResponse2 parseTerminalResponse2(String json, Class classObj) {
	    	TerminalResponse2 res = new TerminalResponse2();
			if (json == null || "".equals(json)) {
				res.setCode("2");
				res.setReason("执行出错!");
			} else {
				ParameterizedType par = parameterizedType(TerminalResponse2.class, classObj);
				Gson gson = new Gson();
				// Gson fills the whole envelope, including data typed by classObj, in one pass.
				res = gson.fromJson(json, par);
				res.getData();
			}
	        return res;
	    }

	public void logMessage(String t, String m) {
		// Joins tag and message as tag----message and writes the result to standard output and to
		// the Android error log.
		t += "----" + m;
		System.out.println(t);
		Log.e("CXJZ", t);
	}
}
