/*
 * Checks for an app update off the main thread. It posts the app id, channel and installed version
 * code to the switch URL's /api/app/update and caches the raw reply under updateApkData. When
 * analysData finds a newer version, it switches to the main thread to show a dialog. The dialog's
 * only button opens the reply's url with ACTION_VIEW.
 */
package com.ck.sdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ck.sdk.CKSDK;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.PostHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查应用更新，有新版本时弹框引导下载
 */
public class UpdateAppUtil {

	private static final String TAG = "UpdateAppUtil";

	public static void checkUpdateApp(final Context context) {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject body = new JSONObject();
					body.put("ckappid", CKSDK.getInstance().getCKAppID());
					body.put("channelid", CKSDK.getInstance().getCurrChannel());
					body.put("version_code", DeviceUtil.getVersionCode(context));
					String result = PostHttp.sendPost(CKSDK.getInstance().getSdkSwichUrl() + "/api/app/update", body);
					LogUtil.iT(TAG, "update result:" + result);
					if (TextUtils.isEmpty(result)) {
						return;
					}
					// The reply is cached before parsing, so even a non-JSON reply is stored.
					SPUtil.setString(context, "updateApkData", result);
					JSONObject json = new JSONObject(result);
					if (analysData(json, context)) {
						// result is non-null here because analysData already required it; a
						// missing url becomes an empty string.
						final String url = json.optJSONObject("result").optString("url");
						// The dialog is built and shown on the main thread, not on this worker.
						CKSDK.getInstance().runOnMainThread(new Runnable() {
							@Override
							public void run() {
								showUpdateDialog(context, url);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * resultCode 为 0 且 result.versionCode 大于当前应用版本号时有更新
	 */
	public static boolean analysData(JSONObject json, Context context) {
		// A missing or non-numeric resultCode reads as -1 and so never counts as success.
		if (json.optInt("resultCode", -1) != 0) {
			return false;
		}
		JSONObject result = json.optJSONObject("result");
		// Example: installed 12 and reply versionCode 13 gives true; an equal value, or an absent
		// one read as 0, gives false.
		return result != null && result.optInt("versionCode") > DeviceUtil.getVersionCode(context);
	}

	private static void showUpdateDialog(final Context context, final String url) {
		new AlertDialog.Builder(context).setMessage("发现新版本，请更新后继续游戏")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).create().show();
	}
}
