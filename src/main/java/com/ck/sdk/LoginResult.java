/*
 * Login outcome whose four strings are set once in the constructor and only read through getters,
 * for example by the example game's listener.
 */
package com.ck.sdk;

/**
 * 登录结果
 */
public class LoginResult {

	private String	userId;
	private String	channelId;
	private String	token;
	private String	appId;

	public LoginResult(String userId, String channelId, String token, String appId){
		this.userId = userId;
		this.channelId = channelId;
		this.token = token;
		this.appId = appId;
	}

	public String getUserId() {
		return userId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getToken() {
		return token;
	}

	public String getAppId() {
		return appId;
	}
}
