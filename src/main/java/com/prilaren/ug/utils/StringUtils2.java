/*
 * uploadImage runs each upload on its own thread and reports back only through the caller's
 * Handler: a Toast on failure, a Message on success. Concurrent uploads in one batch share the
 * results array and total, so the handler gets progress for each file and then the full list once.
 */
package com.prilaren.ug.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.api.HttpHelper;
import com.prilaren.ug.api.HttpResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 字符串、时间格式和文件上传工具
 */
public class StringUtils2 {

	/** 没有参数，或任一字符串为 null、空串或只有空白时为 true */
	public static boolean isEmpty(String... strs) {
		// A call with no arguments passes an empty array, which skips the loop and returns false;
		// only an explicit null array returns true.
		if (strs == null) {
			return true;
		}
		for (String s : strs) {
			if (StringUtils.isEmpty(s)) {
				return true;
			}
		}
		return false;
	}

	/** 11 位手机号: 1 开头，第二位 3-9 */
	public static boolean isMobile(String phone) {
		// Anchored to the whole string, so spaces, dashes or a country prefix make it fail.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 时间格式 yyyy-MM-dd HH:mm:ss，聊天记录的 sendTime 都用这个格式保存并按文本比较。
	 * time 为毫秒数，0 表示当前时间。
	 */
	public static String formatTime(long time) {
		return DateUtils.formatDateTime(time == 0 ? new Date() : new Date(time));
	}

	/** 切换到语音输入时收起软键盘 */
	public static void setupVoiceButton(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 用 ApiService 从 tokenUrl 取得的 uploadToken 在后台上传一个文件到文件服务器(cdnBaseUrl，
	 * 表单字段 token、key、file，返回 {"key": ...})，文件地址为 cdnBaseUrl + key，加入 results。
	 * kind 0(图片): results 未满 total 个时发 what 1(obj 为本文件地址)，满了发 what 0，
	 * obj 为 results 的 JSON 数组文本; kind 1(语音): 发 what 2，obj 为 results 的 JSON 数组文本。
	 * 上传失败时只提示，不发消息。
	 */
	public static void uploadImage(final Context context, final String token, final String path,
			final Handler handler, final int total, final JSONArray results, final int kind) {
		new Thread() {
			@Override
			public void run() {
				String name = new File(path).getName();
				// The key is a random UUID without dashes plus the file's extension with its dot,
				// so a .jpg file keeps .jpg; a name without a dot gets no extension.
				String key = UUID.randomUUID().toString().replace("-", "")
						+ (name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("token", token));
				params.add(new BasicNameValuePair("key", key));
				HttpResult result = HttpHelper.uploadFile(ApiUrls.cdnBaseUrl, path, "file", name,
						"application/octet-stream", params);
				String savedKey = null;
				// Success needs a finished request, HTTP OK and a body whose key field parses;
				// anything else leaves savedKey null.
				if (!result.failed && result.statusCode == HttpResult.HTTP_OK) {
					try {
						savedKey = JSON.parseObject(result.body).getString("key");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (savedKey == null) {
					// Posted through handler so the Toast is shown on the handler's thread, not on
					// this worker thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}
				String url = ApiUrls.cdnBaseUrl + savedKey;
				Message msg = handler.obtainMessage();
				// Each thread reads the size right after its own add under the lock, so with
				// exactly total uploads only one of them sends what 0 with the full list.
				synchronized (results) {
					results.add(url);
					if (kind == 1) {
						msg.what = 2;
						msg.obj = results.toJSONString();
					} else if (results.size() < total) {
						msg.what = 1;
						msg.obj = url;
					} else {
						msg.what = 0;
						msg.obj = results.toJSONString();
					}
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
