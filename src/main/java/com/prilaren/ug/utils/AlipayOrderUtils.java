/*
 * Builds the parameter maps, then turns a map into the encoded string and a signature over the
 * same keys. Both builders return a TreeMap, so keys iterate in sorted order and buildOrderParam
 * and getSign see them the same way.
 */
package com.prilaren.ug.utils;

import com.alibaba.fastjson.JSON;
import com.prilaren.ug.api.OkHttpUtil;
import com.prilaren.ug.pay.RsaSigner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝 App 支付与授权的参数串: 参数表、URL 编码的参数串和 RSA(SHA1WithRSA) 签名。
 * 调用方拼成 buildOrderParam(map) + "&" + getSign(map, key) 交给 PayTask/AuthTask。
 */
public class AlipayOrderUtils {

	/** 支付参数，biz_content 中为金额、标题和商户订单号 */
	public static Map<String, String> buildOrderParamMap(String appId, String totalAmount, String subject,
			String orderNo, String notifyUrl) {
		// A LinkedHashMap keeps insertion order, so the biz_content JSON lists its keys in the
		// order they are put here.
		Map<String, String> biz = new LinkedHashMap<String, String>();
		biz.put("timeout_express", "30m");
		biz.put("product_code", "QUICK_MSECURITY_PAY");
		biz.put("total_amount", totalAmount);
		biz.put("subject", subject);
		biz.put("out_trade_no", orderNo);

		// A TreeMap sorts the keys, so app_id comes before biz_content, which comes before
		// charset.
		Map<String, String> map = new TreeMap<String, String>();
		map.put("app_id", appId);
		map.put("biz_content", JSON.toJSONString(biz));
		map.put("charset", "utf-8");
		map.put("method", "alipay.trade.app.pay");
		map.put("notify_url", notifyUrl);
		map.put("sign_type", "RSA");
		// The timestamp is the current time formatted by DateUtils.formatDateTime, so each call
		// gives a new map.
		map.put("timestamp", DateUtils.formatDateTime(new Date()));
		map.put("version", "1.0");
		return map;
	}

	/** 授权参数 */
	public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId) {
		Map<String, String> map = new TreeMap<String, String>();
		map.put("apiname", "com.alipay.account.auth");
		map.put("app_id", appId);
		map.put("app_name", "mc");
		map.put("auth_type", "AUTHACCOUNT");
		map.put("biz_type", "openservice");
		map.put("pid", pid);
		map.put("product_id", "APP_FAST_LOGIN");
		map.put("scope", "kuaijie");
		map.put("sign_type", "RSA");
		map.put("target_id", targetId);
		return map;
	}

	/** key=value&...，键和值做 URL 编码 */
	public static String buildOrderParam(Map<String, String> map) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		// Pairs are encoded in the map's iteration order, which for a TreeMap is sorted key order.
		return OkHttpUtil.buildQuery(pairs);
	}

	/** 按键排序、不编码的参数串用私钥签名，返回 "sign=" + URL 编码的签名 */
	public static String getSign(Map<String, String> map, String privateKey) {
		StringBuilder content = new StringBuilder();
		// Copies into a TreeMap so the signed text is sorted even when the caller passes an
		// unsorted map; values are raw, not URL encoded.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
			// Puts '&' only between pairs, so {a=1, b=2} gives "a=1&b=2" with no trailing '&'.
			if (content.length() > 0) {
				content.append('&');
			}
			content.append(entry.getKey()).append('=').append(entry.getValue());
		}
		List<NameValuePair> sign = new ArrayList<NameValuePair>();
		sign.add(new BasicNameValuePair("sign", RsaSigner.sign(content.toString(), privateKey)));
		return OkHttpUtil.buildQuery(sign);
	}
}
