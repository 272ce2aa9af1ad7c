/*
 * Wraps one private SharedPreferences file named by the caller, so strings can be kept apart from
 * SPUtil's shared file. Writes block the calling thread until they are saved.
 */
package com.ck.sdk.utils.files;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 指定文件名的 SharedPreferences，写入用 commit() 立即落盘
 */
public class PreferencesHelper {

	private SharedPreferences sp;

	public PreferencesHelper(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		// defValue comes back when the key is absent.
		return sp.getString(key, defValue);
	}

	public void setString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void removeKey(String key) {
		sp.edit().remove(key).commit();
	}
}
