/*
 * Mutable order description that the game fills in before a payment. Price is an int count of the
 * smallest currency unit, so 6.00 becomes 600. Every field stays null or 0 until it is set, and
 * the setters store values without checks.
 */
package com.ck.sdk;

/**
 * 支付参数，由游戏填写
 */
public class PayParams {

	private String	productId;
	private String	productName;
	// 价格，单位：分
	private int		price;
	private String	orderID;
	private String	extension;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
