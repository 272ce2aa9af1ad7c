/*
 * Server addresses: the event base URL is read from CKSDK on each call.
 */
package com.ck.sdk;

/**
 * 服务端地址
 */
public class Constants {

	// 事件、异常上报的服务地址
	public static String getEvent_Url() {
		return CKSDK.getInstance().getSdkSwichUrl();
	}

	public static String getloginAuthSuffix() {
		return "/api/user/loginAuth";
	}
}
