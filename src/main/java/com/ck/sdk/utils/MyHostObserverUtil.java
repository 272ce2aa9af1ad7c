/*
 * Probes whether the SDK switch URL answers. checkHostEffective opens a connection on a new thread
 * with 3-second timeouts and logs either the status code or the IOException. It then notifies
 * every observer on the shared observable with the URL, on that thread, whatever the outcome.
 */
package com.ck.sdk.utils;

import android.content.Context;

import com.ck.sdk.CKSDK;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查 SDK 域名是否可访问，结束后（无论结果）通知观察者
 */
public class MyHostObserverUtil {

	private static final String			TAG					= "MyHostObserverUtil";
	private static final int			TIMEOUT				= 3000;

	private static MyHostObserverUtil	instance;

	private MyHostOvservalble<String>	myHostOvservalble	= new MyHostOvservalble<String>();

	private MyHostObserverUtil() {
	}

	public static synchronized MyHostObserverUtil getInstance() {
		if (instance == null) {
			instance = new MyHostObserverUtil();
		}
		return instance;
	}

	public MyHostOvservalble<String> getMyHostOvservalble() {
		return myHostOvservalble;
	}

	public void checkHostEffective(Context context) {
		new Thread() {
			@Override
			public void run() {
				String url = CKSDK.getInstance().getSdkSwichUrl();
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					// getResponseCode is what sends the request; any status at all is only logged.
					LogUtil.iT(TAG, url + " status=" + conn.getResponseCode());
				} catch (IOException e) {
					LogUtil.iT(TAG, url + " 不可访问: " + e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				myHostOvservalble.notifyObservers(url);
			}
		}.start();
	}
}
