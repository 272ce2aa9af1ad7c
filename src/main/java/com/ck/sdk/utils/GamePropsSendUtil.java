/*
 * Reports a purchased item to the game's own server. It builds a signed JSON body from the payment
 * parameters and the SDK's channel and app ids, then posts it on a new background thread to the
 * callback URL. Building runs on the caller's thread, so a JSON error is logged and no request is
 * sent.
 */
package com.ck.sdk.utils;

import android.app.Activity;

import com.ck.sdk.CKSDK;
import com.ck.sdk.PayParams;
import com.ck.sdk.utils.net.HttpPostUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏道具发送工具类
 */
public class GamePropsSendUtil {

	/**
	 * 发送游戏道具给游戏服务器
	 */
	public static void sendGameProps(final Activity context, PayParams params, String userId, String gamePropsSecretKey, String gamePropsCallbackUrl) {
		try {
			 
			final JSONObject json = buildRequestBean(params,userId,gamePropsSecretKey);
		
		new Thread() {
				public void run() {
					HttpPostUtil.doHttpPostReturnStatus(context, gamePropsCallbackUrl, json.toString(),
								"application/xml; charset=UTF-8");
				}
			}.start();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static JSONObject buildRequestBean(PayParams params, String userId, String gamePropsSecretKey)
			throws JSONException {
		String channelId = CKSDK.getInstance().getChannelNo();
		String appId = String.valueOf(CKSDK.getInstance().getCKAppID());
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("orderId", params.getOrderID());
		jsonObject.put("uid", userId);
		jsonObject.put("prices", params.getPrice());
		jsonObject.put("productId", params.getProductId());
		jsonObject.put("productName", params.getProductName());
		jsonObject.put("channelId", CKSDK.getInstance().getChannelNo());
		jsonObject.put("gameId", appId);
		// Milliseconds from the device clock at build time.
		jsonObject.put("create_time", System.currentTimeMillis());
		jsonObject.put("attach", params.getExtension());
		// The parts are joined with no separators, so the receiver must rebuild the same string in
		// the same order to check the MD5. Price, name, time and attach are not covered by the
		// sign.
		String signFormat = "%s%s%s%s%s%s"; // uid+channelId+gameId+orderId+productId+pkey
		jsonObject.put("sign", EncryptUtils.md5(
				String.format(signFormat, userId, channelId, appId, params.getOrderID(),
						params.getProductId(), gamePropsSecretKey)));
		return jsonObject;
	}
}
