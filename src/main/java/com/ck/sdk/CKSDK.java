/*
 * Process-wide hub that loads plugin parameters and proxy application listeners when the
 * application attaches. When init receives the game activity, it starts the user, pay, share, ad
 * and event plugins. It then passes results and activity lifecycle events on to the registered
 * listeners and callbacks. Configuration comes from the SDKParams that PluginFactory loads, and
 * the getters fall back to fixed defaults when a key is absent. onAppAttachBaseContext fills the
 * listener list that onAppCreate iterates, and init supplies the activity context that getContext,
 * initTask and the parameter fallback read.
 */
package com.ck.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.database.UploadEventRunable;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.plugin.CKAd;
import com.ck.sdk.plugin.CKAppEvents;
import com.ck.sdk.plugin.CKCrash;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.plugin.CKPush;
import com.ck.sdk.plugin.CKShare;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.CKCache;
import com.ck.sdk.utils.CarriersUtil;
import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.GameState;
import com.ck.sdk.utils.GetCfgParamUtil;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.MyHostObserver;
import com.ck.sdk.utils.MyHostObserverUtil;
import com.ck.sdk.utils.MyHostOvservalble;
import com.ck.sdk.utils.UpdateAppUtil;
import com.ck.sdk.utils.files.CacheDataUtil;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.SubmitExtraDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CKSDK {
	/**
	 * Created lazily on the first getInstance call, without locking.
	 */
	private static CKSDK				instance;

	private static String				TAG								= CKSDK.class.getSimpleName();
	private final static String			DEFAULT_PKG_NAME				= "com.ck.sdk";
	private final static String			LOGIC_CHANNEL_PREFIX			= "ckchannel_";

	private final static String			APP_PROXY_NAME					= "CK_APPLICATION_PROXY_NAME";

	private final static String			APP_GAME_NAME					= "CK_Game_Application";

	private final static String			APP_CHANNEL_NAME				= "CK_Channel_Application";

	/**
	 * Null until onAppAttachBaseContext or getSDKParams fills it; the getters below treat a null
	 * value as if every key were missing and return their defaults.
	 */
	private SDKParams				developInfo;
	private Bundle						metaData;
	/**
	 * Cached logic channel; 0 means not yet read or not found, so getLogicChannel repeats the
	 * lookup on every call until it finds a positive value.
	 */
	private int							channel;
	private Application					application;

	/**
	 * Carrier suffix chosen at attach; it selects the CHANNEL_ parameter and the meta key of the
	 * per-carrier proxy application.
	 */
	private String						carriersSubfix;
	private String						channelNo;
	private Activity					context;
	private Handler						handler;
	UploadEventRunable					uploadEventRunable;
	private JSONArray					result;
	private String						sdkUserID						= null;
	private String						AID;
	private int							count							= 10;
	public boolean						haveExit						= false;

	private int							sec								= 60;

	/**
	 * Bound to the main looper at construction and never reassigned in this class, so
	 * runOnMainThread posts through it.
	 */
	private Handler						mainThreadHandler				= new Handler(Looper.getMainLooper());

	/**
	 * setSDKListener skips null and duplicate entries, so each listener receives each notification
	 * once.
	 */
	private List<ICKSDKListener>		listeners						= new ArrayList<ICKSDKListener>();

	private List<IActivityCallback>		activityCallbacks				= new ArrayList<IActivityCallback>(1);

	/**
	 * Rebuilt on every attach, holding at most three entries, one for each meta key tried.
	 */
	private List<IApplicationListener>	applicationListeners			= new ArrayList<IApplicationListener>(2);

	private CKSDK(){
	}

	public static CKSDK getInstance() {
		if (instance == null) {
			instance = new CKSDK();
		}
		return instance;
	}

	public SDKParams getSDKParams() {
		// Loads the parameters on first use if attach has not already done so, passing the
		// activity context, which is null before init; an empty SDKParams is stored as a fallback,
		// so this method never returns null.
		if (developInfo == null) {
			developInfo = PluginFactory.getInstance().getSDKParams(context);
			if (developInfo == null) {
				developInfo = new SDKParams();
			}
		}
		return developInfo;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	/**
	 * 读取逻辑渠道号，读取后缓存在 channel 中。
	 */
	public int getLogicChannel() {
		// Only positive values are cached; 0 falls through, so a missing channel is looked up
		// again.
		if (channel > 0) {
			return channel;
		}
		String chStr = SDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);
		if (!TextUtils.isEmpty(chStr)) {
			// A non-numeric channel string makes Integer.valueOf throw NumberFormatException,
			// which is not caught here.
			channel = Integer.valueOf(chStr);
		} else {
			channel = 0;
		}
		return channel;
	}

	public int getCurrChannel() {
		// Reads developInfo directly instead of calling getSDKParams, so before parameters are
		// loaded it returns the default 0 rather than triggering a load.
		if (developInfo != null && developInfo.contains("CK_CHANNELID")) {
			return developInfo.getInt("CK_CHANNELID");
		}
		return 0;
	}

	public int getSubChannelID() {
		if (developInfo != null && developInfo.contains("CK_SUB_CHANNELID")) {
			return developInfo.getInt("CK_SUB_CHANNELID");
		}
		return 1;
	}

	public String getCKChannelName() {
		if (developInfo != null && developInfo.contains("CK_CHANNELNAME")) {
			return developInfo.getString("CK_CHANNELNAME");
		}
		// Falls back to the numeric channel id as text, for example "0" when no parameters are
		// loaded.
		return String.valueOf(getCurrChannel());
	}

	public int getCKAppID() {
		if (developInfo != null && developInfo.contains("CK_APPID")) {
			return developInfo.getInt("CK_APPID");
		}
		return 0;
	}

	public int getSubCKAppId() {
		if (developInfo != null && developInfo.contains("CK_SUB_APPID")) {
			return developInfo.getInt("CK_SUB_APPID");
		}
		return 1;
	}

	public long getMmAppID() {
		if (developInfo != null && developInfo.contains("AppID")) {
			// getLong returns a boxed value, which is unboxed here.
			return developInfo.getLong("AppID").longValue();
		}
		return 0;
	}

	public int getEventUploadInterval() {
		if (developInfo != null && developInfo.contains("EVENT_INTERVAL")) {
			return developInfo.getInt("EVENT_INTERVAL");
		}
		return 3;
	}

	public String getCKAppKey() {
		if (developInfo != null && developInfo.contains("CK_APPKEY")) {
			return developInfo.getString("CK_APPKEY");
		}
		return "";
	}

	public JSONObject getGamePersonalCfg() {
		return CommonUtil.getGamePersonal(context);
	}

	public void setSDKListener(ICKSDKListener listener) {
		if (!listeners.contains(listener) && listener != null) {
			listeners.add(listener);
		}
	}

	public void setActivityCallback(IActivityCallback callback) {
		if (!activityCallbacks.contains(callback) && callback != null) {
			activityCallbacks.add(callback);
		}
	}

	public Application getApplication() {
		return application;
	}

	public boolean isEgamePlatform() {
		boolean flag = false;
		// Compares the channel id as the string "104" rather than as a number.
		if (getInstance().getSDKParams() != null
				&& "104".equals(getInstance().getSDKParams().getString("CK_CHANNELID"))) {
			LogUtil.iT("isEgamePlatform", true);
			flag = true;
		} else {
			LogUtil.iT("isEgamePlatform", false);
		}
		return flag;
	}

	public String getSDKUserID() {
		return sdkUserID;
	}

	public String getCarriersSubfix() {
		// Returns CMCC_MM until attach or setCarriersSubfix stores a suffix.
		return (carriersSubfix != null) ? carriersSubfix : "CMCC_MM";
	}

	public void setCarriersSubfix(String carriersSubfix) {
		this.carriersSubfix = carriersSubfix;
		// Also recomputes channelNo from the CHANNEL_<suffix> parameter; developInfo is
		// dereferenced without a null check, so it must already be loaded.
		channelNo = developInfo.getString("CHANNEL_" + carriersSubfix);
	}

	public String getChannelNo() {
		return channelNo;
	}

	public String getAID() {
		return AID;
	}

	public void setAID(String aID) {
		AID = aID;
	}

	public String getSdkSwichUrl() {
		// Resolution order: the META-INF config, then the SdkSwichUrl parameter, then the fixed
		// default host; the default is also used when the key exists but its value is null.
		String sdkSwichUrl = SDKTools.get_META_INF_Configs(context, "SdkSwichUrl");

		if (sdkSwichUrl == null) {
			if (developInfo != null && developInfo.contains("SdkSwichUrl")) {
				if (developInfo.getString("SdkSwichUrl") == null) {
					sdkSwichUrl = "http://open.sdkhost.example";
				} else {
					sdkSwichUrl = developInfo.getString("SdkSwichUrl");
				}
			} else {
				sdkSwichUrl = "http://open.sdkhost.example";
			}
		}
		return sdkSwichUrl;
	}

	public String getOLHost() {
		// Uses the same three-step fallback as getSdkSwichUrl, keyed on OL_HOST.
		String olHost = SDKTools.get_META_INF_Configs(context, "OL_HOST");

		if (olHost == null) {
			if (developInfo != null && developInfo.contains("OL_HOST")) {
				if (developInfo.getString("OL_HOST") == null) {
					olHost = "http://ol.sdkhost.example";
				} else {
					olHost = developInfo.getString("OL_HOST");
				}
			} else {
				olHost = "http://ol.sdkhost.example";
			}
		}
		return olHost;
	}

	public boolean isOnlineGame() {
		// A stored game_type of 1 means online; any other stored value, or none (default 0), means
		// offline.
		int isOnline = SPUtil.getInt(getInstance().getContext(), "game_type", 0);

		if (1 == isOnline) {
			return true;
		} else {
			return false;
		}
	}

	public void onAppCreate(Application application) {
		this.application = application;
		LogUtil.i(TAG, "onAppCreate applicationListeners.size=" + applicationListeners.size());
		// The push and crash plugins start before any proxy listener's onProxyCreate runs.
		CKPush.getInstance().init();
		CKCrash.getInstance().init();
		// Iterates the listeners collected in onAppAttachBaseContext; if attach has not run, the
		// list is empty and no proxy receives onProxyCreate.
		for (IApplicationListener lis : applicationListeners) {
			LogUtil.i("mytime", "onAppCreate IApplicationListener=" + lis);
			long firstTime = System.currentTimeMillis();
			lis.onProxyCreate();
			LogUtil.i("mytime", lis.getClass().getName() + "时间=" + (System.currentTimeMillis() - firstTime));
		}
	}

	
	/**
	 * At attach, records the start times, loads plugin info and parameters, and picks the carrier
	 * suffix. It then builds up to three proxy application listeners and forwards the attach to
	 * them.
	 */
	public void onAppAttachBaseContext(Application application, Context context) {
		long firstTime = System.currentTimeMillis();
		LogUtil.i(TAG, "CKSDK.onAppAttachBaseContext()");
		this.application = application;

		// 应用首次启动时间
		if (SPUtil.getLong(application, "userFirstStartTime", -1) < 0) {
			SPUtil.setLong(application, "userFirstStartTime", System.currentTimeMillis()); // 存放首次启动时间
		}

		// 当前启动时间
		LogUtil.iT(TAG, "当前启动时间：" + firstTime);
		SPUtil.setLong(context, "currentStartTime", firstTime); // 存放当前启动时间

		// Cleared first so a repeated attach does not add the same proxies twice.
		applicationListeners.clear();
		// Loaded before the parameter and meta-data reads that follow.
		PluginFactory.getInstance().loadPluginInfo(context);

		developInfo = PluginFactory.getInstance().getSDKParams(context);
		if (developInfo == null) {
			developInfo = new SDKParams();
		}
		LogUtil.i(TAG, "developInfo==" + developInfo.toString());
		metaData = PluginFactory.getInstance().getMetaData(context);

		// Optional class name of an AbstractSDKType subclass; if it is absent or instantiation
		// fails, SDKType stays null and CarriersUtil receives null.
		String SDKTypeClass = developInfo.getString("SDKType");
		AbstractSDKType SDKType = null;
		if (SDKTypeClass != null) {
			try {
				SDKType = (AbstractSDKType) Class.forName(SDKTypeClass).newInstance();
			} catch (Exception e) {
				Log.e(TAG, "SDKTypeClass error,Use default.", e);
			}
		}
		carriersSubfix = CarriersUtil.getCarriersType(context, SDKType);
		// With the suffix CUCC_WO, for example, this reads the parameter CHANNEL_CUCC_WO.
		channelNo = developInfo.getString("CHANNEL_" + carriersSubfix);

		// Only the main process submits the pre-init event, so other processes of the app do not
		// report it.
		if (DeviceUtil.isMainProcess(application)) {
			SubmitExtraDataUtil.submitOrSaveData(CkEventTool.EventType.TYPE_BEFOE_INIT);
		}

		// The carrier key is, for example, CK_APPLICATION_PROXY_NAME_CMCC_MM. Listeners are added
		// in the order carrier, game, channel, and that is the order in which they receive every
		// later callback.
		IApplicationListener listener1 = newApplicationInstance(application, APP_PROXY_NAME + "_" + carriersSubfix);
		IApplicationListener listener2 = newApplicationInstance(application, CKSDK.APP_GAME_NAME);
		IApplicationListener listener3 = newApplicationInstance(application, CKSDK.APP_CHANNEL_NAME);

		if (listener1 != null) {
			applicationListeners.add(listener1);
		}

		if (listener2 != null) {
			applicationListeners.add(listener2);
		}

		if (listener3 != null) {
			applicationListeners.add(listener3);
		}

		for (IApplicationListener lis : applicationListeners) {
			lis.onProxyAttachBaseContext(context);
		}

	}

	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
		for (IApplicationListener lis : applicationListeners) {
			lis.onProxyConfigurationChanged(newConfig);
		}
	}

	/**
	 * 实例化逻辑Application
	 */
	private IApplicationListener newApplicationInstance(Application application, String metaName) {
		// Returns null when the meta value is missing or empty, or when reflection fails, so each
		// proxy is optional.
		String proxyAppName = SDKTools.getMetaData(application, metaName);
		LogUtil.i(TAG, "newApplicationInstance getMetaData" + proxyAppName);
		if (proxyAppName != null && !SDKTools.isNullOrEmpty(proxyAppName)) {
			// Names that begin with a dot are resolved under com.ck.sdk, so ".Foo" becomes
			// com.ck.sdk.Foo.
			if (proxyAppName.startsWith(".")) {
				proxyAppName = CKSDK.DEFAULT_PKG_NAME + proxyAppName;
			}
			// Reflection failures are printed and yield null. A class that does not implement
			// IApplicationListener throws ClassCastException, which is not caught.
			try {
				Class<?> clazz = Class.forName(proxyAppName);
				return (IApplicationListener) clazz.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void init(Activity context) {
		// Stores the game activity, which getContext, initTask and the parameter fallback read
		// afterwards.
		this.context = context;
		CKUser.getInstance().init();
		CKPay.getInstance().init();
		CKShare.getInstance().init();
		CKAd.getInstance().init();
		CKAppEvents.getInstance().init();
		initEvent();
		GameState.gameLastAction = 1;

		LogUtil.iT(TAG, "注册域名检查观察者");
		// The observer is registered before checkHostEffective is called, and its work runs on the
		// main thread only after the host check reports completion.
		MyHostObserverUtil.getInstance().getMyHostOvservalble().register(new MyHostObserver<String>() {
			@Override
			public void onUpdateCheckFinish(MyHostOvservalble<String> observable, String data) {
				CKSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CKSDK.getInstance().initTask();
						UpdateAppUtil.checkUpdateApp(context);
						// Online games (game_type 1) submit extra data; other games fetch their
						// config parameters instead.
						if (SPUtil.getInt(CKSDK.getInstance().getContext(), "game_type", 0) == 1) {
							SubmitExtraDataUtil.submitExtraData(null, 0);
						} else {
							GetCfgParamUtil.getInstance().getCfgparam();
						}
					}
				});
			}
		});
		MyHostObserverUtil.getInstance().checkHostEffective(context);
	}

	private void initEvent() {
		CkEventTool.setInit();
	}

	private void initTask() {
		// The handler uses the activity's main looper; the upload runnable is posted once here and
		// receives the handler for any later scheduling.
		handler = new Handler(context.getMainLooper());
		uploadEventRunable = new UploadEventRunable(handler, context);
		handler.post(uploadEventRunable);
	}

	public void exitGame(ExitIAPListener exitIAPListener) {
		CKUser.getInstance().exit(exitIAPListener);
	}

	public void moreGame() {
		CKUser.getInstance().moreGame();
	}

	public boolean isMusicEnabled() {
		return CKUser.getInstance().isMusicEnabled();
	}

	public void runOnMainThread(Runnable runnable) {
		if (mainThreadHandler != null) {
			mainThreadHandler.post(runnable);
		} else if (context != null) {
			context.runOnUiThread(runnable);
		}
	}

	public Activity getContext() {
		return context;
	}

	public void onResult(int code, String msg) {
		// Code 11 also calls removeInternatDialog on the cache; every code resets the pay call
		// time and loads an ad before the listeners run.
		if (code == 11) {
			CKCache.getInstance().removeInternatDialog();
		}
		CKPay.getInstance().setCallPayTime(0);

		CKAd.getInstance().loadAd(2, 3);

		for (ICKSDKListener listener : listeners) {
			listener.onResult(code, msg);
		}
	}

	public void onInitResult(InitResult result) {
		LogUtil.i(TAG, "listeners.size()=" + listeners.size());
		for (ICKSDKListener listener : listeners) {
			LogUtil.i(TAG, "listener=" + listener);
			listener.onInitResult(result);
		}
	}

	public void onLoginResult(LoginResult result) {
		// Stores the user id before notifying, so listeners that call getSDKUserID see the new
		// value.
		sdkUserID = result.getUserId();
		for (ICKSDKListener listener : listeners) {
			listener.onLoginResult(result);
		}
	}

	public void onSwitchAccount() {
		for (ICKSDKListener listener : listeners) {
			listener.onSwitchAccount();
		}
	}
	
	public void onSwitchAccount(LoginResult loginResult) {
		
	}

	public void onLogout() {
		for (ICKSDKListener listener : listeners) {
			LogUtil.iT(TAG, "onLogout");
			listener.onLogout();
		}
	}

	public void onPayResult(PayResult result) {
		// Clears the dialog, resets the pay call time and stamps the success time before any
		// listener runs.
		CKCache.getInstance().removeInternatDialog();

		CKPay.getInstance().setCallPayTime(0);
		CKPay.getInstance().setPaySuccessTime(System.currentTimeMillis());

		LogUtil.iT("CKSDK onPayResult listeners'size == ", listeners.size());

		// Only pay SDK types 101 through 106 add to the CommonUtil total, while every result adds
		// to the CacheDataUtil total; type 101 updates both, type 100 only the latter.
		if (result.getPaySdkType() > 100
				&& result.getPaySdkType() <= 106) {
			CommonUtil.SetTotalMoney(context, result.getPrice());
		}
		CacheDataUtil.setUserTotalMoney(context, result.getPrice());
		for (ICKSDKListener listener : listeners) {
			listener.onPayResult(result);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.iT("CKSDK onActivityResult == ", requestCode + "  " + resultCode + "  " + data);
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.iT("callback onActivityResult == ", callback.getClass());
				LogUtil.iT("callback onActivityResult == ", requestCode + "  " + resultCode + "  " + data);
				callback.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void onBackPressed() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.iT("onBackPressed callback == ", callback);
				if (callback != null) {
					callback.onBackPressed();
				}
			}
		}
	}

	public void onCreate() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onCreate();
			}
		}
	}

	public void onStart() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onStart();
			}
		}
	}

	public void onPause() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onPause();
			}
		}
	}

	public void onResume() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onResume();
			}
		}
	}

	public void onNewIntent(Intent newIntent) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onNewIntent(newIntent);
			}
		}
	}

	public void onStop() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onStop();
			}
		}
	}

	public void onDestroy() {

	}

	public void release() {
		LogUtil.iT(TAG, "release call");

		// Sends the exit event unless haveExit is set; the field is public and not set anywhere in
		// this class.
		if (!haveExit) {
			CkEventTool.setExit(0);

		}
		// Activity callbacks receive onDestroy from here, not from onDestroy, which does nothing.
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onDestroy();
			}
		}
	}

	public void onRestart() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onRestart();
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onConfigurationChanged(newConfig);
			}
		}
	}

}
