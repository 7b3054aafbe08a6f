/*
 * The constructor copies two entries once; a null map or a missing key leaves the matching field
 * null, and memo is not read.
 */
package com.prilaren.ug.pay;

import java.util.Map;

/**
 * The map the Alipay PayTask returns ("resultStatus", "result", "memo"), read into fields.
 * resultStatus "9000" means paid.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
