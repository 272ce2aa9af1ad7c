/*
 * User plugin contract covering login, logout and account switching, role data submission, exit,
 * scene enter and leave notices, and an open-ended customCommand. Several methods return booleans,
 * which let a caller ask whether the plugin supports a feature before using it.
 */
package com.ck.sdk.interfaces;

import com.ck.sdk.PayParams;
import com.ck.sdk.bean.UserExtraData;

/**
 * 用户插件，CKUserAdapter 为空实现
 */
public interface IUser {

	void login();

	void login(String customData);

	void switchLogin();

	boolean isSupportLogout();

	void logout();

	void submitExtraData(UserExtraData extraData);

	void realNameRegister();

	void queryAntiAddiction();

	void exit(ExitIAPListener exitIAPListener);

	void moreGame();

	boolean isMusicEnabled();

	void toLevel(int level_type, String level_name);

	void exitLevel(int level_type, String level_name, boolean success);

	void toStore();

	void exitStore();

	void toSetting();

	void asyncAction(String extra, int type);

	void toMainView();

	void exitMainView();

	void toSettlement();

	void exitSettlement();

	boolean showAccountCenter();

	boolean isSupportAccountCenter();

	void customCommand(PayParams data, CommandResultListener commandResultListener);
}
