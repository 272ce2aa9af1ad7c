/*
 * Logs errors at error level under the fixed tag fentenix.
 */
package com.fentenix.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

	private static final String TAG = "fentenix";

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
