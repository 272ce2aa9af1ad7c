/*
 * No-op IUser implementation with fixed answers: the login, logout, level and view calls do
 * nothing, the support checks return false, and music is reported as enabled. The only method with
 * behaviour, exit, hands control back to the caller's listener, so a subclass can override just
 * the operations its channel supports.
 */
package com.ck.sdk;

import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.CommandResultListener;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.interfaces.IUser;

public class CKUserAdapter implements IUser {

	@Override
	public void login() {

	}

	@Override
	public void login(String customData) {

	}

	@Override
	public void switchLogin() {
	}

	@Override
	public boolean isSupportLogout() {
		return false;
	}

	@Override
	public void logout() {

	}

	@Override
	public void submitExtraData(UserExtraData extraData) {

	}

	@Override
	public void realNameRegister() {

	}

	@Override
	public void queryAntiAddiction() {

	}

	@Override
	public void exit(ExitIAPListener exitIAPListener) {
		// Shows the caller's own exit prompt directly; a null listener throws
		// NullPointerException.
		exitIAPListener.showExit();
	}

	@Override
	public void moreGame() {

	}

	@Override
	public boolean isMusicEnabled() {
		// Reports music as enabled unless a subclass overrides this.
		return true;
	}

	/**用户到达关卡
	 */
	@Override
	public void toLevel(int level_type, String level_name) {
		
	}
	/**用户退出关卡
	 */
	@Override
	public void exitLevel(int level_type, String level_name, boolean success) {
		
	}
	
	@Override
	public void toStore() {
		
	}

	@Override
	public void exitStore() {
		
	}

	@Override
	public void toSetting() {
		
	}

	@Override
	public void asyncAction(String extra, int type) {
		
	}

	@Override
	public void toMainView() {
		
	}

	@Override
	public void exitMainView() {
		
	}

	@Override
	public void toSettlement() {
		
	}

	@Override
	public void exitSettlement() {
		
	}

	@Override
	public boolean showAccountCenter() {
		return false;
	}

	@Override
	public boolean isSupportAccountCenter() {
		return false;
	}

	@Override
	public void customCommand(PayParams data, CommandResultListener commandResultListener) {

	}
}
