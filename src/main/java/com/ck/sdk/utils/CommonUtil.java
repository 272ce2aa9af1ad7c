/*
 * Gathers app-wide helpers: screen orientation, a running spend total in shared preferences,
 * launcher activity lookup, and JSON-to-map conversion. Several readers parse the same stored
 * "cfgparam" JSON and follow the path ad, resultCode, result. The gamePersonal block falls back to
 * a META-INF or assets file. URL validation and cent-to-yuan formatting round it out.
 */
package com.ck.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ck.sdk.SDKTools;
import com.ck.sdk.utils.files.SPUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 通用工具类
 * 
 * 
 */
public class CommonUtil {

	/**
	 * 判断是否为横竖屏全屏显示，true为横屏
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLandscape(Activity context) {

		int orientation = context.getResources().getConfiguration().orientation;

		// Any orientation other than landscape or portrait, such as undefined, is treated as
		// landscape.
		if (orientation != Configuration.ORIENTATION_LANDSCAPE
				&& orientation != Configuration.ORIENTATION_PORTRAIT) {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		}

		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			return false;
		}

		return true;
	}

	/**
	 * Stores the total as "amount_stamp" under "totalMoney". The old amount carries over only when
	 * its stamp equals the current TimeUtils.getZeroTime() value; otherwise it restarts from
	 * price. E.g. "300_X" plus 200 with stamp X gives "500_X", but with stamp Y gives "200_Y".
	 */
	public static void SetTotalMoney(Activity context, int price) {
		String totalMoney = SPUtil.getString(context, "totalMoney",
				"0" + "_" + TimeUtils.getZeroTime());
		String[] totalArr = totalMoney.split("_");
		int money = 0;
		if (Long.valueOf(totalArr[1]) == TimeUtils.getZeroTime()) {
			money = Integer.valueOf(totalArr[0]);
		}
		money += price;
		SPUtil.setString(context, "totalMoney", money + "_"
				+ TimeUtils.getZeroTime());
	}

	/**
	 * 获得游戏应用的主activity
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getMainActivity(Context mContext) {

		// Lists every launcher activity on the device and returns the first whose package matches
		// this app. Returns null if none match or the package lookup fails.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		PackageInfo info;
		try {
			info = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);

			List<ResolveInfo> packageInfos = mContext.getPackageManager()
					.queryIntentActivities(intent, 0);
			for (int i = 0; i < packageInfos.size(); i++) {
				String name = packageInfos.get(i).activityInfo.name;
				String packageName = packageInfos.get(i).activityInfo.packageName;
				if (packageName.equals(info.packageName)) { // 当前应用的主类型
					return name;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	
		/**
		 * 解析JSONObject到HashMap<String,String>
		 * 
		 * @param paramJObj
		 * @param hashMap
		 * @return
		 */
		public static HashMap<String, String> parseJSON2Map(JSONObject paramJObj, HashMap<String, String> hashMap) {
			// Each value is stored in its string form via optString, existing keys in the passed
			// map are overwritten, and the same map is returned.
			Iterator<String> keys = paramJObj.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				String v = paramJObj.optString(k);
				hashMap.put(k, v);
			}
			return hashMap;
		}
		/**
		 * True only when the stored config has an "ad" object with resultCode of zero or more and
		 * a "result" object with showAD true. Missing data, a missing "result" or bad JSON all
		 * yield false.
		 */
		public static boolean isShowAd(Context context) {
		boolean result = false;

		String data = SPUtil.getString(context, "cfgparam", "");
		LogUtil.iT("data",data);
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject object = new JSONObject(data);
				JSONObject adObj = object.optJSONObject("ad");
				if (adObj != null) {
					int resultCode = adObj.optInt("resultCode");
					if (resultCode >= 0) {
						JSONObject resultObj = adObj.getJSONObject("result");
						boolean isshow = resultObj.optBoolean("showAD");
						if (isshow) {
							result = true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
		/**
		 * Same path as isShowAd, but enableSignAd being true is enough on its own; showAD is
		 * checked only when it is false.
		 */
		public static boolean isCrackOrShowAd(Context context) {
			boolean result = false;
			
			String data = SPUtil.getString(context, "cfgparam", "");
			LogUtil.iT("data",data);
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject object = new JSONObject(data);
					JSONObject adObj = object.optJSONObject("ad");
					if (adObj != null) {
						int resultCode = adObj.optInt("resultCode");
						if (resultCode >= 0) {
							JSONObject resultObj = adObj.getJSONObject("result");
							boolean isCrackon = resultObj.optBoolean("enableSignAd");
							LogUtil.iT("enableSignAd", isCrackon);
							if(isCrackon){
								result = true;
							}else{
								boolean isshow = resultObj.optBoolean("showAD");
								if (isshow) {
									result = true;
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			return result;
		}
		/**
		 * get GameParam.getGamePersonal from SP
		 * @param context
		 * @return JSONObject
		 */
		public static JSONObject getGamePersonal(Context context) {


			// A missing resultCode reads as 0 through optInt, so it counts as success. A missing
			// block, another code or no stored config falls back to gamePersonal.json. Stored JSON
			// that fails to parse returns null without the fallback.
			String data = SPUtil.getString(context, "cfgparam", "");
			LogUtil.iT("getGamePersonal",data);
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					JSONObject gamePersonalObj = obj.optJSONObject("gamePersonal");
					if (gamePersonalObj != null) {
						int resultCode = gamePersonalObj.optInt("resultCode");
						if (resultCode == 0) {
							LogUtil.iT("","return getGamePersonal data from SP");
							return gamePersonalObj;
						}else{
							return getDefaultMetaInfoOrAssetsJsonObject(context,"gamePersonal.json");
						}
					} else {
						return getDefaultMetaInfoOrAssetsJsonObject(context,"gamePersonal.json");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			} else {
				return getDefaultMetaInfoOrAssetsJsonObject(context,"gamePersonal.json");
			}

		}
		public static JSONObject getDefaultMetaInfoOrAssetsJsonObject(Context context,String defaultFileName)
		{
			// The META-INF copy wins; the assets file is read only when that returns null. A parse
			// failure or no file at all returns null.
			String defaultJSONString = SDKTools.get_META_INF_Configs(context,defaultFileName);
			if(defaultJSONString == null) {
				LogUtil.iT("","read Asset/"+defaultFileName);
				defaultJSONString = SDKTools.getAssetConfigs(context,defaultFileName);
			}
			if (defaultJSONString != null) {
				try {
					JSONObject defaultObj = new JSONObject(defaultJSONString);
					LogUtil.iT("","return getGamePersonal data from Asset or metaInfo");
					return defaultObj;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			LogUtil.iT("","return getGamePersonal null ,,,,");
			return null;
		}

		/**
		 * Same lookup order as the object variant, but the text is parsed as a JSON array.
		 */
		public static JSONArray getDefaultMetaInfoOrAssetsJsonArray(Context context,String defaultFileName)
		{
			String defaultJSONString = SDKTools.get_META_INF_Configs(context,defaultFileName);
			if(defaultJSONString == null){
				LogUtil.iT("","read assets/"+defaultFileName);
				defaultJSONString =SDKTools.getAssetConfigs(context,defaultFileName);
			}
			if (defaultJSONString != null) {
				try {
					return new JSONArray(defaultJSONString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		/**
		 * The do-while(false) is one pass that lets each check break out. Null, empty, or a string
		 * the URL constructor rejects gives false.
		 */
		static boolean isValidURL(String url){
			boolean hasError = false;
			do{
				if(url == null || url.length() <= 0) {
					hasError = true;
					break;
				}
				try{
					new URL(url);
					break;
				}
				catch(MalformedURLException urlEx) {
					hasError = true;
					break;
				}

			}while(false);
			return  !hasError;
		}
		
		/**
		 * 价格分转为元  （1分 = 0.01元）
		 * 
		 * @return
		 */
		
		public static String intTo2Point(int price){
			// E.g. 199 becomes "1.99" and 5 becomes "0.05"; the #0.00 pattern keeps a leading zero
			// and two decimals.
			double priceFormat = price * 0.01;
			DecimalFormat df = new DecimalFormat("#0.00");
			return df.format(priceFormat);
		}
	}
