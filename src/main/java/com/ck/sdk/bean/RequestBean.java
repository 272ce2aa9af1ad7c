/*
 * Describes a request as a URL plus string parameters. getParams returns the live map, so changes
 * made through it affect the bean, and a repeated addParam key keeps the last value.
 */
package com.ck.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求：地址与参数
 */
public class RequestBean {

	private String				apiUrl;
	private Map<String, String>	params	= new HashMap<String, String>();

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}
}
