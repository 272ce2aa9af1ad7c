package com.ck.sdk;

import org.json.JSONObject;

/**
 * SDK 参数，来自 ck_developer_config.json
 */
public class SDKParams {

	private JSONObject	params;

	/**
	 * Empty params, so every getter returns its absent value.
	 */
	public SDKParams(){
		params = new JSONObject();
	}

	public SDKParams(JSONObject params){
		this.params = params;
	}

	/**
	 * True even for a JSON null, while getString gives null for that same key.
	 */
	public boolean contains(String key) {
		return params.has(key);
	}

	/**
	 * A number gives its text, e.g. 104 gives "104"; an absent key or a JSON null gives null.
	 */
	public String getString(String key) {
		Object value = params.opt(key);
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		return String.valueOf(value);
	}

	/**
	 * Accepts numbers and numeric strings ("104"); 0 when absent or not a number.
	 */
	public int getInt(String key) {
		// Fractions are cut off, for example 3.9 gives 3.
		return params.optInt(key, 0);
	}

	public Long getLong(String key) {
		if (!params.has(key)) {
			return null;
		}
		// A key that is present but not a number gives 0, not null.
		return Long.valueOf(params.optLong(key));
	}

	public Boolean getBoolean(String key) {
		if (!params.has(key)) {
			return null;
		}
		// A key that is present but not a boolean gives false. The strings "true" and "false" are
		// accepted in any case.
		return Boolean.valueOf(params.optBoolean(key));
	}

	@Override
	public String toString() {
		return params.toString();
	}
}
