/*
 * The constructor does all the parsing once; the getters only return what it stored.
 */
package com.prilaren.ug.pay;

import java.util.Map;

/**
 * The map the Alipay AuthTask returns ("resultStatus", "result", "memo"), read into fields.
 * Its result is a query string ("success=true&result_code=200&auth_code=..."), whose
 * result_code and auth_code are kept; removeBrackets strips the quotes around their values.
 */
public class AuthResult {
	private String resultStatus;
	private String result;
	private String resultCode;
	private String authCode;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		// A null map leaves every field null.
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		if (result == null) {
			return;
		}
		// Splits on '&' and skips pairs without '='; a later duplicate key overwrites an earlier
		// one.
		for (String pair : result.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			// Only the first '=' splits, so a value may contain '='; for example, "auth_code=a=b"
			// gives the key auth_code and the value "a=b".
			String value = pair.substring(eq + 1);
			// Strips one pair of quotes only when both ends have one and the length is over 1, so
			// a value that is a single quote character stays as is.
			if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
				value = value.substring(1, value.length() - 1);
			}
			if ("result_code".equals(key)) {
				resultCode = value;
			} else if ("auth_code".equals(key)) {
				authCode = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
