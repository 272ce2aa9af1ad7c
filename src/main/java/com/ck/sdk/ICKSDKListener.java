/*
 * Callbacks from the SDK to the game: a generic code and message result, plus init, login, account
 * switch, logout and payment.
 */
package com.ck.sdk;

/**
 * 游戏接收 SDK 回调
 */
public interface ICKSDKListener {

	void onResult(int code, String msg);

	void onInitResult(InitResult result);

	void onLoginResult(LoginResult result);

	void onSwitchAccount();

	void onLogout();

	void onPayResult(PayResult result);
}
