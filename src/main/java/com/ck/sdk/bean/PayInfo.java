/*
 * Payment method entry read through getters only; until populated, id is 0 and name is null.
 */
package com.ck.sdk.bean;

/**
 * 支付方式，来自 personalpay.json，字段由 ObjectTranslatorUtils 按名称设置
 */
public class PayInfo {

	private int		id;
	private String	name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "PayInfo [id=" + id + ", name=" + name + "]";
	}
}
