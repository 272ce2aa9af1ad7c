/*
 * Keeps a running total of user payments under userTotalMoney in shared preferences.
 */
package com.ck.sdk.utils.files;

import android.content.Context;

/**
 * 缓存数据
 */
public class CacheDataUtil {

	private static final String KEY_USER_TOTAL_MONEY = "userTotalMoney";

	/**
	 * 累加用户支付总额（分）
	 */
	public static void setUserTotalMoney(Context context, int price) {
		// Example: stored 600 plus price 300 leaves 900; the first call starts from 0.
		int total = SPUtil.getInt(context, KEY_USER_TOTAL_MONEY, 0);
		SPUtil.setInt(context, KEY_USER_TOTAL_MONEY, total + price);
	}
}
