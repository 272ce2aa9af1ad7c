/*
 * Process-wide singleton that maps plugin type numbers to class names and builds plugins by
 * reflection. loadPluginInfo must run before initPlugin: it clears the map and refills it from the
 * plugin config JSON, so until then every type is unconfigured and initPlugin returns null.
 * initPlugin loads the named class and calls its one-Activity constructor with the value of
 * CKSDK.getInstance().getContext(). getSDKParams wraps the developer config JSON, and getMetaData
 * returns the application meta-data Bundle that SDKTools.getMetaData also reads.
 */
package com.ck.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 插件工厂：读取插件配置与 SDK 参数，按插件类型创建插件对象
 */
public class PluginFactory {

	private static final String		TAG					= "PluginFactory";
	private static final String		PLUGIN_CONFIG		= "ck_plugin_config.json";
	private static final String		DEVELOPER_CONFIG	= "ck_developer_config.json";

	private static PluginFactory	instance;

	// 插件类型 -> 插件类名
	private Map<Integer, String>	supportedPlugins	= new HashMap<Integer, String>();

	private PluginFactory(){
	}

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	/**
	 * 读取插件配置，例如 {"1":"com.game.UserPlugin"}
	 */
	public void loadPluginInfo(Context context) {
		// Clearing first means a reload drops types removed from the config, and a missing config
		// leaves the map empty.
		supportedPlugins.clear();
		JSONObject json = CommonUtil.getDefaultMetaInfoOrAssetsJsonObject(context, PLUGIN_CONFIG);
		if (json == null) {
			LogUtil.iT(TAG, "no " + PLUGIN_CONFIG);
			return;
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Keys must be integer strings: a key such as "a" throws NumberFormatException out of
			// this method. Non-string values are turned into text by optString.
			supportedPlugins.put(Integer.valueOf(key), json.optString(key));
		}
		LogUtil.iT(TAG, "plugins: " + supportedPlugins);
	}

	public SDKParams getSDKParams(Context context) {
		if (context == null) {
			return null;
		}
		JSONObject json = CommonUtil.getDefaultMetaInfoOrAssetsJsonObject(context, DEVELOPER_CONFIG);
		if (json == null) {
			return null;
		}
		return new SDKParams(json);
	}

	public Bundle getMetaData(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.iT(TAG, "getMetaData error: " + e);
		}
		return null;
	}

	/**
	 * 创建插件：1 用户，2 支付，3 广告，4 应用事件，5 推送。没有配置或创建失败返回 null
	 */
	public Object initPlugin(int type) {
		String className = supportedPlugins.get(type);
		if (className == null) {
			LogUtil.iT(TAG, "plugin type " + type + " not configured");
			return null;
		}
		try {
			Class<?> clazz = Class.forName(className);
			// The class needs a constructor with exactly one Activity parameter. Any reflection
			// failure is logged and yields null, including a missing constructor or a context that
			// is not an Activity.
			return clazz.getDeclaredConstructor(Activity.class).newInstance(CKSDK.getInstance().getContext());
		} catch (Exception e) {
			LogUtil.iT(TAG, "initPlugin " + className + " error: " + e);
		}
		return null;
	}
}
