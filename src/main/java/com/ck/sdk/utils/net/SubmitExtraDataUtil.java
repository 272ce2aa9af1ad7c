/*
 * Records SDK flow events and reports role data. Each submitOrSaveData overload funnels into one
 * method that logs and hands the event to CkEventTool. submitExtraData instead posts the user id,
 * optional role fields, data type, app id and channel to the OL host's /api/user/extraData on a
 * new thread.
 */
package com.ck.sdk.utils.net;

import android.content.Context;

import com.ck.sdk.CKSDK;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联网流程事件和角色数据上报
 */
public class SubmitExtraDataUtil {

	private static final String TAG = "SubmitExtraDataUtil";

	public static void submitOrSaveData(int type) {
		// Event with no SDK name, error or pay code; the context is null.
		submitOrSaveData(null, type, null, null, null, null);
	}

	public static void submitOrSaveData(int type, int paySdk, String payCode) {
		// Example: paySdk 3 is stored as the SDK name "3" next to payCode.
		submitOrSaveData(null, type, String.valueOf(paySdk), null, null, payCode);
	}

	/**
	 * 记录流程事件，由事件上报任务发送
	 */
	public static void submitOrSaveData(Context context, int type, String sdkName, String errCode, String errMsg,
			String payCode) {
		LogUtil.iT(TAG, "submitOrSaveData type=" + type);
		CkEventTool.setOlEvent(type, sdkName, errCode, errMsg, payCode);
	}

	/**
	 * 后台线程上报角色数据，data 为 null 时不带角色信息
	 */
	public static void submitExtraData(final UserExtraData data, final int dataType) {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject body = new JSONObject();
					body.put("userId", CKUser.getUserId());
					if (data != null) {
						body.put("roleID", data.getRoleID());
						body.put("serverID", data.getServerID());
						body.put("roleLevel", data.getRoleLevel());
					}
					body.put("dataType", dataType);
					body.put("ckappid", CKSDK.getInstance().getCKAppID());
					body.put("channelid", CKSDK.getInstance().getCurrChannel());
					// A failure comes back from sendPost as an empty string and is only logged;
					// nothing retries.
					String result = PostHttp.sendPost(CKSDK.getInstance().getOLHost() + "/api/user/extraData", body);
					LogUtil.iT(TAG, "submitExtraData dataType=" + dataType + " result:" + result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
