/*
 * Builds request beans aimed at the OL host; the login bean's URL joins that host with Constants'
 * login-auth suffix.
 */
package com.ck.sdk.utils.net;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.bean.RequestBean;

import org.json.JSONObject;

/**
 * 请求参数组装
 */
public class RequestParamUtil {

	/**
	 * 登录验证请求：cmd、ckappid、channelid 和 data（JSON 文本）
	 */
	public static RequestBean getLoginRequestBean(String cmd, JSONObject data) {
		RequestBean requestBean = new RequestBean();
		requestBean.setApiUrl(CKSDK.getInstance().getOLHost() + Constants.getloginAuthSuffix());
		requestBean.addParam("cmd", cmd);
		requestBean.addParam("ckappid", String.valueOf(CKSDK.getInstance().getCKAppID()));
		requestBean.addParam("channelid", String.valueOf(CKSDK.getInstance().getCurrChannel()));
		// data goes in as JSON text, so HttpAsyncTask's JSON body carries it as a nested string,
		// not an object.
		requestBean.addParam("data", data.toString());
		return requestBean;
	}
}
