/*
 * Payment outcome holding product identity, price in the smallest currency unit and an int payment
 * SDK type. Its getter is getProductID, unlike getProductId in PayParams.
 */
package com.ck.sdk;

/**
 * 支付结果
 */
public class PayResult {

	private String	productID;
	private String	productName;
	// 价格，单位：分
	private int		price;
	private int		paySdkType;

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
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

	public int getPaySdkType() {
		return paySdkType;
	}

	public void setPaySdkType(int paySdkType) {
		this.paySdkType = paySdkType;
	}
}
