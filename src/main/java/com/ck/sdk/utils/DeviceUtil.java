/*
 * Static helpers that read device, network, package and process facts. Readers that can fail catch
 * every exception, log it and return a fallback: null for identifiers and package data, "none" for
 * network type, 0 for version code, and an empty string for memory sizes. A missing permission
 * therefore never reaches the caller as an exception. Telephony values come straight from
 * TelephonyManager, memory sizes are formatted by Formatter.formatFileSize, and isMainProcess
 * compares the current process name with the package name.
 */
package com.ck.sdk.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

/**
 * 设备信息工具类，取不到或没有权限时返回 null（或 "" / 0）
 */
public class DeviceUtil {

	private static final String TAG = "DeviceUtil";

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * IMEI
	 */
	public static String getIMEI(Context context) {
		try {
			// A SecurityException from a missing phone state permission is caught here and becomes
			// null.
			return getTelephonyManager(context).getDeviceId();
		} catch (Exception e) {
			LogUtil.iT(TAG, "getIMEI fail: " + e);
			return null;
		}
	}

	/**
	 * IMSI
	 */
	public static String getIMSI(Context context) {
		try {
			return getTelephonyManager(context).getSubscriberId();
		} catch (Exception e) {
			LogUtil.iT(TAG, "getIMSI fail: " + e);
			return null;
		}
	}

	/**
	 * SIM 卡序列号（iccid）
	 */
	public static String getSIM(Context context) {
		try {
			return getTelephonyManager(context).getSimSerialNumber();
		} catch (Exception e) {
			LogUtil.iT(TAG, "getSIM fail: " + e);
			return null;
		}
	}

	/**
	 * 网络类型：wifi、2g、3g、4g、none
	 */
	public static String getNetType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network, or one that exists but is not connected, counts as "none".
			if (info == null || !info.isConnected()) {
				return "none";
			}
			if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
				// 非移动网络（wifi、以太网）都按 wifi
				return "wifi";
			}
			// The mobile subtype picks the generation: NETWORK_TYPE_HSPA gives "3g", while LTE, NR
			// or NETWORK_TYPE_UNKNOWN is not listed, falls to the default and gives "4g".
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GSM:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return "3g";
			default:
				// LTE 及更新的网络
				return "4g";
			}
		} catch (Exception e) {
			LogUtil.iT(TAG, "getNetType fail: " + e);
			return "none";
		}
	}

	public static String getNetworkState(Context context) {
		// Same value as getNetType.
		return getNetType(context);
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			LogUtil.iT(TAG, "getVersionName fail: " + e);
			return null;
		}
	}

	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			LogUtil.iT(TAG, "getVersionCode fail: " + e);
			// A failure returns 0, so callers cannot tell it apart from a real version code of 0.
			return 0;
		}
	}

	/**
	 * 手机型号
	 */
	public static String getMobileModel() {
		return Build.MODEL;
	}

	/**
	 * 系统版本级别
	 */
	public static String getMobileOSLevel() {
		// SDK_INT as text, for example "28".
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * 系统版本名称
	 */
	public static String getMobileOS() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 语言地区，如 zh_CN
	 */
	public static String getlanCountry(Context context) {
		try {
			Locale locale = context.getResources().getConfiguration().locale;
			// Language and country are joined with an underscore; a locale with no country, such
			// as plain English, gives "en_".
			return locale.getLanguage() + "_" + locale.getCountry();
		} catch (Exception e) {
			LogUtil.iT(TAG, "getlanCountry fail: " + e);
			return null;
		}
	}

	/**
	 * 签名证书的 MD5（小写十六进制），没有签名时返回 null
	 */
	public static String getSignMd5(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures == null || signatures.length == 0) {
				return null;
			}
			// Only the first signature is hashed. Each byte becomes two lowercase hex digits, so
			// the result is 32 characters long; a negative byte such as -1 is masked to 255 and
			// printed as "ff".
			byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			LogUtil.iT(TAG, "getSignMd5 fail: " + e);
			return null;
		}
	}

	/**
	 * CPU 信息，读取 /proc/cpuinfo
	 */
	public static String getCpuInfo() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				// The first line that starts with one of the three labels wins, and its text after
				// the colon is trimmed, so "Hardware : X1" gives "X1". A matching line without a
				// colon is skipped.
				if (line.startsWith("Hardware") || line.startsWith("model name") || line.startsWith("Processor")) {
					int index = line.indexOf(':');
					if (index >= 0) {
						return line.substring(index + 1).trim();
					}
				}
			}
			// When no labeled line is found, the hardware name reported by Build is returned.
			return Build.HARDWARE;
		} catch (Exception e) {
			LogUtil.iT(TAG, "getCpuInfo fail: " + e);
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memoryInfo);
		return memoryInfo;
	}

	/**
	 * 总内存，如 3.5 GB
	 */
	public static String getTotalMemory(Context context) {
		try {
			// totalMem is a byte count, which formatFileSize turns into a short human-readable
			// size.
			return Formatter.formatFileSize(context, getMemoryInfo(context).totalMem);
		} catch (Exception e) {
			LogUtil.iT(TAG, "getTotalMemory fail: " + e);
			return "";
		}
	}

	/**
	 * 可用内存
	 */
	public static String getAvailMemory(Context context) {
		try {
			return Formatter.formatFileSize(context, getMemoryInfo(context).availMem);
		} catch (Exception e) {
			LogUtil.iT(TAG, "getAvailMemory fail: " + e);
			return "";
		}
	}

	/**
	 * 当前应用占用的内存（PSS）
	 */
	public static String getCurrAppUsageMemory(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[] { Process.myPid() });
			// A null or empty result array gives "".
			if (infos == null || infos.length == 0) {
				return "";
			}
			// getTotalPss is in kilobytes, so it is multiplied by 1024 as a long to get bytes
			// without int overflow; for example, 204800 KB becomes 209715200 bytes.
			return Formatter.formatFileSize(context, infos[0].getTotalPss() * 1024L);
		} catch (Exception e) {
			LogUtil.iT(TAG, "getCurrAppUsageMemory fail: " + e);
			return "";
		}
	}

	/**
	 * 是否主进程，找不到当前进程名时按主进程处理
	 */
	public static boolean isMainProcess(Context context) {
		String processName = null;
		// Application.getProcessName exists from API 28. Older releases, or a null from that call,
		// fall back to finding this pid in the running process list.
		if (Build.VERSION.SDK_INT >= 28) {
			processName = Application.getProcessName();
		}
		if (processName == null) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			if (processes != null) {
				int pid = Process.myPid();
				for (ActivityManager.RunningAppProcessInfo info : processes) {
					if (info.pid == pid) {
						processName = info.processName;
						break;
					}
				}
			}
		}
		// A secondary process such as "pkg:remote" differs from the package name "pkg" and gives
		// false.
		return processName == null || processName.equals(context.getPackageName());
	}
}
