/*
 * Plain holder for one cell tower reading, with every field a string. It holds country and network
 * codes for any radio, location area and cell id for GSM, and bid, sid and nid for CDMA.
 */
package com.ck.sdk.bean;

/**
 * 基站信息
 */
public class CellInfo {

	/**
	 * Both codes are kept as strings, which preserves leading zeros such as network code "00".
	 */
	private String	mobileCountryCode;
	private String	mobileNetworkCode;
	// gsm
	private String	locationAreaCode;
	private String	cellId;
	// cdma
	private String	bid;
	private String	sid;
	private String	nid;
	private String	signalType;

	public String getMobileCountryCode() {
		return mobileCountryCode;
	}

	public void setMobileCountryCode(String mobileCountryCode) {
		this.mobileCountryCode = mobileCountryCode;
	}

	public String getMobileNetworkCode() {
		return mobileNetworkCode;
	}

	public void setMobileNetworkCode(String mobileNetworkCode) {
		this.mobileNetworkCode = mobileNetworkCode;
	}

	public String getLocationAreaCode() {
		return locationAreaCode;
	}

	public void setLocationAreaCode(String locationAreaCode) {
		this.locationAreaCode = locationAreaCode;
	}

	public String getCellId() {
		return cellId;
	}

	public void setCellId(String cellId) {
		this.cellId = cellId;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setSignalType(String signalType) {
		this.signalType = signalType;
	}
}
