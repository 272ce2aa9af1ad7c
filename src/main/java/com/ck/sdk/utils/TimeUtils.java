/*
 * Time helpers using the device's default time zone and locale: local midnight in epoch
 * milliseconds, and a compact 14-digit timestamp.
 */
package com.ck.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

	/**
	 * 今天零点的时间（毫秒）
	 */
	public static long getZeroTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 格式化为 yyyyMMddHHmmss
	 */
	public static String getMMCPSTime(long time) {
		// Every field is zero-padded, so 9:07:03 in the morning ends the string with 090703.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		return format.format(new Date(time));
	}
}
