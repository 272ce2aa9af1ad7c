/*
 * Maps the SIM operator code from the telephony service to a billing-channel string. The result is
 * either a fixed default per carrier group or whatever the given AbstractSDKType chooses. The
 * class also reads the SIM serial number and this app's version name. Each carrier group has a
 * base tag and variants built by joining a suffix with an underscore, so CHINA_UNICOM_WO becomes
 * "CUCC_WO".
 */
package com.ck.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ck.sdk.AbstractSDKType;

/**
 * 运营商判断工具类
 */
public class CarriersUtil {
	/**
	 * 下划线连接符
	 */
	public static final String JOIN_STR = "_";
	
	/**
	 * 中国移动标识
	 */
	public static final String CHINA_MOBILE = "CMCC";
	/**
	 * 中国移动梦网计费标识
	 * 表示只使用梦网的SDK进行计费
	 */
	public static final String CHINA_MOBILE_MM = CHINA_MOBILE + JOIN_STR + "MM";
	/**
	 * 中国移动单机计费标识
	 * 表示只使用单机的SDK进行计费
	 */
	public static final String CHINA_MOBILE_ANDGAME = CHINA_MOBILE + JOIN_STR + "ANDGAME";
	
	public static final String CHINA_UNICOM = "CUCC";
	public static final String CHINA_UNICOM_WO = CHINA_UNICOM+ JOIN_STR +"WO";
	public static final String CHINA_UNICOM_KD = CHINA_UNICOM+ JOIN_STR +"KD";
	
	
	/**
	 * Built the same way as the other groups, e.g. CHINA_TELECOM_EGAME resolves to "CTCC_EGAME".
	 */
	public static final String CHINA_TELECOM = "CTCC";
	public static final String CHINA_TELECOM_EGAME = CHINA_TELECOM+ JOIN_STR +"EGAME";
	public static final String CHINA_TELECOM_CTE = CHINA_TELECOM+ JOIN_STR +"CTE";

	/**
	 * 获得运营商类型
	 * @param context 上下文
	 * @param sdktype 第三方SDK类型
	 * @return
	 */
	public static String getCarriersType(Context context,AbstractSDKType sdktype) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String carriersType = null;
		// Matching uses startsWith, so a longer operator string that begins with a listed prefix
		// still lands in that branch. Any code outside the listed prefixes falls through to the
		// CMCC branch.
		if (telManager.getSimOperator() != null) {
			// 中国移动: 46000,46002,46007,898600
			// 中国联通: 46001,46006
			// 中国电信: 46003,46005,46008,46009,46010,46011
			if (telManager.getSimOperator().startsWith("46000")
					|| telManager.getSimOperator().startsWith("46002")
					|| telManager.getSimOperator().startsWith("46007")
					|| telManager.getSimOperator().startsWith("898600")) {
				// With no SDK type each carrier gets a fixed default; otherwise the choice is
				// delegated to the SDK type's method for that carrier.
				if(sdktype==null){
					carriersType = CHINA_MOBILE_MM;
				}else{
					carriersType = sdktype.getCMCCSDKType(context);
				}
			} else if (telManager.getSimOperator().startsWith("46001")
					|| telManager.getSimOperator().startsWith("46006")) {
				if(sdktype==null){
					carriersType = CHINA_UNICOM_WO;
				}else{
					carriersType = sdktype.getCUCCSDKType(context);
				}
				
			} else if (telManager.getSimOperator().startsWith("46003")
					|| telManager.getSimOperator().startsWith("46005")
					|| telManager.getSimOperator().startsWith("46008")
					|| telManager.getSimOperator().startsWith("46009")
					|| telManager.getSimOperator().startsWith("46010")
					|| telManager.getSimOperator().startsWith("46011")) {
				if(sdktype==null){
					carriersType = CHINA_TELECOM_EGAME;
				}else{
					carriersType = sdktype.getCTCCSDKType(context);
				}
				
			} else {
				if(sdktype==null){
					carriersType = CHINA_MOBILE_MM;
				}else{
					carriersType = sdktype.getCMCCSDKType(context);
				}
			}
		}
		// Covers a null operator string and an SDK type method that returned null; the result can
		// still be null only if getCMCCSDKType returns null here.
		if (carriersType == null) { // 若获取不到运营商信息，则默认为移动
			if(sdktype==null){
				carriersType = CHINA_MOBILE_MM;
			}else{
				carriersType = sdktype.getCMCCSDKType(context);
			}
		}
		return carriersType;
	}

	/**
	 * 获取sim卡号
	 * 
	 * @param context
	 * @return
	 */
	public static String getSIMNumber(Context context) {
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns whatever the telephony service reports, with no fallback applied.
		return tManager.getSimSerialNumber();
	}

	/**
	 * 取手机上应用的版本名称
	 * 
	 * @return
	 */
	public static String getVersion(Context context) {
		// Starts as an empty string, so a failed lookup yields "" rather than null.
		String version = "";
		// 取包名
		String pkName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(pkName, 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("CKSDK", "CarriersUtil getVersion() NameNotFoundException:", e);
		} catch (Throwable t) {
			Log.i("CKSDK", "CarriersUtil getVersion() Throwable:", t);
		}
		return version;
	}
}
