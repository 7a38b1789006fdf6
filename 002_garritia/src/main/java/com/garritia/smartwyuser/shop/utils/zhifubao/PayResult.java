/*
 * Parses an Alipay result string into status, result and memo. The constructor splits the string
 * into parts, and getValue strips each key and its braces. Empty input leaves all three fields
 * null.
 */
package com.garritia.smartwyuser.shop.utils.zhifubao;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 "resultStatus={9000};result={...};memo={...}"。
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// 只在下一个 "键={" 之前切分，值里的分号保留
		for (String resultParam : rawResult.split(";(?=(resultStatus|result|memo)=\\{)")) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			} else if (resultParam.startsWith("memo={")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	private String getValue(String content, String key) {
		int end = content.endsWith("}") ? content.length() - 1 : content.length();
		// Example: for "memo={ok}" the key memo has length 4, so the value starts at index 6;
		// dropping the closing brace gives "ok".
		return content.substring(key.length() + 2, end);
	}

	@Override
	public String toString() {
		// A field that is still null prints as the word null inside its braces.
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
