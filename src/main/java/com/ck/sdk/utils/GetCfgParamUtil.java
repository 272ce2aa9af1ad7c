/*
 * Fetches SDK configuration on a background thread. It posts the app id, channel, app version and
 * SDK version as JSON to the switch URL's /api/cfg/param path. It then stores the whole reply in
 * shared preferences under cfgparam and, when the reply has one, its sdk object under
 * jsonSdkResult. The lazily created singleton holds no state, and each getCfgparam call starts its
 * own thread.
 */
package com.ck.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Version;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.PostHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取 SDK 配置参数，保存到 SP（cfgparam 整个应答，jsonSdkResult 为其中 sdk 对象）
 */
public class GetCfgParamUtil {

	private static final String		TAG	= "GetCfgParamUtil";

	private static GetCfgParamUtil	instance;

	private GetCfgParamUtil() {
	}

	public static synchronized GetCfgParamUtil getInstance() {
		if (instance == null) {
			instance = new GetCfgParamUtil();
		}
		return instance;
	}

	public void getCfgparam() {
		new Thread() {
			@Override
			public void run() {
				Context context = CKSDK.getInstance().getContext();
				try {
					JSONObject body = new JSONObject();
					body.put("ckappid", CKSDK.getInstance().getCKAppID());
					body.put("channelid", CKSDK.getInstance().getCurrChannel());
					body.put("version", DeviceUtil.getVersionName(context));
					body.put("sdk_version", Version.SDK_VERSION);
					String result = PostHttp.sendPost(CKSDK.getInstance().getSdkSwichUrl() + "/api/cfg/param", body);
					LogUtil.iT(TAG, "cfgparam result:" + result);
					if (TextUtils.isEmpty(result)) {
						return;
					}
					// Parsing before storing means a reply that is not JSON throws here and
					// nothing is saved; an empty reply, which is PostHttp's failure value, has
					// already returned above.
					JSONObject json = new JSONObject(result);
					SPUtil.setString(context, "cfgparam", result);
					JSONObject sdk = json.optJSONObject("sdk");
					if (sdk != null) {
						SPUtil.setString(context, "jsonSdkResult", sdk.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
