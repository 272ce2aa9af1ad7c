/*
 * Sends JSON over HTTP POST. post opens the connection with 5-second timeouts, sets the content
 * type and writes the UTF-8 body, then leaves reading the reply to its caller. sendPost builds on
 * it and returns the body as a string. Its empty-string failure value is what callers test with
 * TextUtils.isEmpty.
 */
package com.ck.sdk.utils.net;

import com.ck.sdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * POST JSON 请求
 */
public class PostHttp {

	private static final String	TAG		= "PostHttp";
	private static final int	TIMEOUT	= 5000;

	/**
	 * POST JSON，返回应答内容，失败返回 ""
	 */
	public static String sendPost(String url, JSONObject body) {
		HttpURLConnection conn = null;
		try {
			conn = post(url, body.toString(), "application/json; charset=UTF-8");
			// Any status other than 200, even another 2xx, returns an empty string, the same as an
			// empty successful body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.iT(TAG, url + " status=" + conn.getResponseCode());
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			// Reads in 1 KB chunks to the end of the stream, decoding only afterwards, so a UTF-8
			// character split across chunks stays whole.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			LogUtil.iT(TAG, url + " error: " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 打开连接并写出请求体，由调用者读取应答
	 */
	static HttpURLConnection post(String url, String body, String contentType) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		return conn;
	}
}
