/*
 * Reads and writes ints, longs and strings in the single private preferences file ck_sdk_sp. Each
 * accessor goes through getSp, so callers may pass a null context and get the SDK's application
 * instead. Writes use apply, so they update memory at once and reach disk asynchronously.
 */
package com.ck.sdk.utils.files;

import android.content.Context;
import android.content.SharedPreferences;

import com.ck.sdk.CKSDK;

/**
 * SharedPreferences 工具类，全部存在同一个文件中
 */
public class SPUtil {

	private static final String SP_NAME = "ck_sdk_sp";

	private static SharedPreferences getSp(Context context) {
		// init(Activity) 之前 context 为空，使用 application
		if (context == null) {
			context = CKSDK.getInstance().getApplication();
		}
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getSp(context).getInt(key, defValue);
	}

	public static void setInt(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).apply();
	}

	public static long getLong(Context context, String key, long defValue) {
		return getSp(context).getLong(key, defValue);
	}

	public static void setLong(Context context, String key, long value) {
		getSp(context).edit().putLong(key, value).apply();
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).apply();
	}
}
