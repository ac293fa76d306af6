/*
 * Collects form fields in insertion order and encodes them as a URL-encoded UTF-8 request body.
 */
package com.velrevex.zxp.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数 (表单)
 */
public class AjaxParams {

	/**
	 * The LinkedHashMap keeps the body in put order. Putting an existing key replaces its value
	 * but keeps its first position.
	 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// A pair with a null key or value is silently dropped rather than sent as "null".
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/** application/x-www-form-urlencoded, UTF-8 */
	public String getParamString() {
		StringBuilder result = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : urlParams.entrySet()) {
				// The separator goes before every pair except the first. For example, putting a=1
				// and then b="x y" encodes to a=1&b=x+y.
				if (result.length() > 0) {
					result.append("&");
				}
				result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support, so this path is not expected to run.
			throw new RuntimeException(e);
		}
		return result.toString();
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
