/*
 * Holds process-wide mutable static fields for the game's last state and action and the SDK
 * interface versions, plus fixed state names such as "login" and "pay".
 */
package com.ck.sdk.utils;

import com.ck.sdk.Version;

public class GameState {

	public static String gameLastState = "loading";
	public static int gameLastAction = 0;

	public static String sdkVersionCk = Version.SDK_VERSION;

	/** 登录接口版本 **/
	public static String sdkVersionAccount;

	/** 支付接口版本 **/
	public static String sdkVersionPay;

	/** 注册 */
	public static final String stateEnroll = "enroll";

	/** 登陆 */
	public static final String stateLogin = "login";

	/** 游戏中 **/
	public static final String statePlay = "play";

	/** 游戏支付 ***/
	public static final String statePay = "pay";

}
