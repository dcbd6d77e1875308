/*
 * Splits a payment result string on semicolons and keeps the text inside the braces of its
 * resultStatus and result fields; other fields are ignored, and an empty input leaves both null.
 */
package com.fenvatec.android_jsj.util;

import android.text.TextUtils;

/**
 * 解析支付宝返回的结果串：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;

		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		// Skips the key plus "={": for resultStatus={42}, start is 14 and the last "}" is at 17,
		// giving "42"; with no closing brace the result is an empty string.
		int start = key.length() + 2; // key={
		int end = content.lastIndexOf("}");
		if (end < start)
			return "";
		return content.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
