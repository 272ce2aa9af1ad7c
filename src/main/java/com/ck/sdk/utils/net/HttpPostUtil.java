/*
 * Posts a body with a caller-chosen content type and reports only the HTTP status, reusing
 * PostHttp.post for the connection setup.
 */
package com.ck.sdk.utils.net;

import android.content.Context;

import com.ck.sdk.utils.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * POST 请求，只关心 HTTP 状态码
 */
public class HttpPostUtil {

	private static final String TAG = "HttpPostUtil";

	/**
	 * 返回 HTTP 状态码，失败返回 -1
	 */
	public static int doHttpPostReturnStatus(Context context, String url, String body, String contentType) {
		HttpURLConnection conn = null;
		try {
			conn = PostHttp.post(url, body, contentType);
			// Example: a 404 is returned as 404, not as a failure; only an IOException such as a
			// timeout gives -1.
			int status = conn.getResponseCode();
			LogUtil.iT(TAG, url + " status=" + status);
			return status;
		} catch (IOException e) {
			LogUtil.iT(TAG, url + " error: " + e);
			return -1;
		} finally {
			// The connection is released on every path, including after an error.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
