/*
 * Routes the game's account, exit, screen-change and event-reporting calls to the user plugin that
 * PluginFactory loads in init. When that plugin is null, the plugin-dependent calls either show
 * toast-based simulations or do nothing. One shared instance holds the plugin, the last submitted
 * UserExtraData, the current view state, and the time and id of the level entered last, which the
 * item and sale reports read later. init must run first, because until then userPlugin is null.
 * Plugin calls that touch UI are posted to the SDK activity's UI thread, and the user id is kept
 * in shared preferences under USER_ID.
 */
package com.ck.sdk.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PayParams;
import com.ck.sdk.PluginFactory;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.interfaces.CommandResultListener;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.interfaces.GameMsgListener;
import com.ck.sdk.interfaces.IUser;
import com.ck.sdk.interfaces.SendUserDataCallBack;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.GameState;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.UniR;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.HttpAsyncTask;
import com.ck.sdk.utils.net.RequestParamUtil;
import com.ck.sdk.utils.net.SubmitExtraDataUtil;
import com.ck.sdk.widget.HealthAdviceDialog;
import com.ck.sdk.widget.UserAgreementDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CKUser {

	private final static String TAG = CKUser.class.getSimpleName();
	/**
	 * Shared instance, created lazily by getInstance.
	 */
	private static CKUser instance;
	/**
	 * Null when PluginFactory returns nothing for type 1; nearly every method branches on this.
	 */
	private IUser userPlugin;
	/**
	 * Last non-null data given to submitExtraData while a plugin exists; getExtraData returns it,
	 * and it is null before the first such call.
	 */
	private UserExtraData extraData;
	public static int ASYNACTION_TYPE0 = 0;
	private GameMsgListener gameMsgListener;
	private SendUserDataCallBack sendUserDataCallBack;
	private int viewState = CkEventTool.ViewState.STATE_UNKNOW;
	/**
	 * Set by both toLevel overloads; exitLevel(String, boolean) subtracts it from the current time
	 * to get the level duration.
	 */
	private long toLevelTime;// 进入关卡时间
	/**
	 * Only toLevel(String) sets this, and no exit method clears it, so consumeEquipment and
	 * popupSale still send the last level id after leaving a level, or null if none was entered.
	 */
	private String level_id;// 进入的关卡id
	public static final String USERFIRSTSTARTTIME = "userFirstStartTime";

	private CKUser() {
	}

	public void init() {
		// Type 1 selects the user plugin; a null result puts the plugin-dependent methods of this
		// class into simulated mode.
		userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
		if (userPlugin == null) {
			// Without a plugin, success is reported at once with a default InitResult, and a toast
			// says the result is simulated.
			CKSDK.getInstance().onInitResult(new InitResult());
			Toast.makeText(CKSDK.getInstance().getContext(), "模拟功能实现,初始化成功", Toast.LENGTH_SHORT).show();
		} else if (!CKSDK.getInstance().isOnlineGame()) {
			// For games that are not online, the metadata flags show_agreement and
			// show_health_advice each open their dialog only when set to "show"; both dialogs can
			// open in one call.
			Bundle mBundle = CKSDK.getInstance().getMetaData();
			if (mBundle != null && "show".equals(mBundle.getString("show_agreement"))) {
				LogUtil.iT(TAG, "显示用户协议对话框");
				new UserAgreementDialog(CKSDK.getInstance().getContext()).show();// 显示用户协议
			}
			if (mBundle != null && "show".equals(mBundle.getString("show_health_advice"))) {
				LogUtil.iT(TAG, "健康忠告");
				new HealthAdviceDialog(CKSDK.getInstance().getContext()).show();
			}
		}
	}

	public static CKUser getInstance() {
		if (instance == null) {
			instance = new CKUser();
		}
		return instance;
	}

	public void login() {
		LogUtil.iT(TAG, "login called; userPlugin==" + userPlugin);
		CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Simulated login: the value from DeviceUtil.getIMEI is stored under USER_ID for
				// getUserId and fills both id fields of the LoginResult, along with the current
				// channel and app id as strings.
				if (userPlugin == null) {
					SPUtil.setString(CKSDK.getInstance().getContext(), "USER_ID",
							DeviceUtil.getIMEI(CKSDK.getInstance().getContext()));
					LoginResult loginResult = new LoginResult(
							DeviceUtil.getIMEI(CKSDK.getInstance().getContext()),
							CKSDK.getInstance().getCurrChannel() + "",
							DeviceUtil.getIMEI(CKSDK.getInstance().getContext()),
							CKSDK.getInstance().getCKAppID() + "");
					CKSDK.getInstance().onLoginResult(loginResult);
					Toast.makeText(CKSDK.getInstance().getContext(), "模拟功能实现,登陆成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 自动调用登录接口，上报游戏状态到服务器；
					SubmitExtraDataUtil.submitOrSaveData(CkEventTool.EventType.TYPE_GAME_ACLL_LOGIN);
					// Set before userPlugin.login(), right after the login event is submitted or
					// saved.
					GameState.gameLastState = "login";
					userPlugin.login();
				}
			}
		});
	}

	/**
	 * Unlike login(), this sends no login event and does nothing at all without a plugin.
	 */
	public void login(final String tempCustomData) {
		LogUtil.iT(TAG, "login called ");
		if (userPlugin != null) {
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					userPlugin.login(tempCustomData);
				}
			});
		}

	}

	public boolean isSupportLogout() {
		// Reports false when no plugin is loaded.
		return userPlugin == null ? false : userPlugin.isSupportLogout();
	}

	public void logout() {
		LogUtil.iT(TAG, "logout called ");
		// Runs on the caller's thread, unlike login, which is posted to the UI thread.
		if (userPlugin != null) {
			userPlugin.logout();
		}
	}

	public void submitExtraData(final UserExtraData extraData) {
		LogUtil.iT(TAG, "submitExtraData called");
		if (userPlugin == null) {
			LogUtil.iT(TAG, "userPlugin is null");
		} else {
			// The plugin is notified on the UI thread, but the reporting below runs at once on the
			// caller's thread, so the two are not ordered against each other.
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					userPlugin.submitExtraData(extraData);
				}
			});
			if (extraData != null) {
				this.extraData = extraData;
				// 上报游戏数据到自己的服务器；
				LogUtil.iT(TAG, "CallType=" + extraData.getCallType());
				// The call type picks the code given to SubmitExtraDataUtil.submitExtraData: 0
				// gives 2; 3 gives 1 after a create-role event; 2 gives 10 after a
				// finish-greenhand event; 1 gives 11 before a role-upgrade event. Any other value
				// reports nothing here but still reaches CKAppEvents.
				if (extraData.getCallType() == 0) {
					SubmitExtraDataUtil.submitExtraData(extraData, 2);
					// Only call types 0 and 3 set gameLastState to play.
					GameState.gameLastState = "play";
				} else if (extraData.getCallType() == 3) {
					GameState.gameLastState = "play";
					SubmitExtraDataUtil.submitOrSaveData(CkEventTool.EventType.TYPE_CREATE_ROLE_SUC);
					SubmitExtraDataUtil.submitExtraData(extraData, 1);
				} else if (extraData.getCallType() == 2) {
					SubmitExtraDataUtil.submitOrSaveData(CkEventTool.EventType.TYPE_FINISH_GREENHAND);
					SubmitExtraDataUtil.submitExtraData(extraData, 10);
				} else if (extraData.getCallType() == 1) {
					SubmitExtraDataUtil.submitExtraData(extraData, 11);
					SubmitExtraDataUtil.submitOrSaveData(CkEventTool.EventType.TYPE_ROLE_UPGRADE);
				}
				CKAppEvents.getInstance().setEvent(extraData);
			} else {
				LogUtil.iT(TAG, "extraData is null");
			}
		}
	}

	/**
	 * 联网统计事件
	 * 
	 * @param type
	 *            事件类型 SubmitExtraDataUtil 中已有；
	 * @param errMsg
	 *            非必填 事件描述(错误信息)
	 */
	public void submitOlExtraEvent(int type, String errMsg) {
		LogUtil.iT(TAG, "submitOlExtraEvent called");
		if (userPlugin == null) {
			LogUtil.iT(TAG, "userPlugin is null");
		} else {
			LogUtil.iT(TAG, "type=" + type);
			// Only the event type and message are passed on; the other four arguments are null.
			// Nothing is sent when no plugin is loaded.
			SubmitExtraDataUtil.submitOrSaveData(null, type, null, null, errMsg, null);
		}
	}

	public void exit(final ExitIAPListener exitIAPListener) {
		LogUtil.iT(TAG, "exit called ");
		// The exit prompt runs on the UI thread; without a plugin a toast appears and the
		// listener's showExit is called directly.
		CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (userPlugin == null) {
					// 模拟cp 退出功能；
					showTip();
					// The listener is dereferenced here, so callers must pass a non-null one when
					// no plugin is loaded.
					exitIAPListener.showExit();
				} else {
					userPlugin.exit(exitIAPListener);
				}
			}

		});
		// For games that are not online this runs with or without a plugin: it calls
		// CKAd.closeAA(1, 11) at once, then CKAd.loadAd(2, 3) 500 ms later on the main looper.
		if (!CKSDK.getInstance().isOnlineGame()) {
			CKAd.getInstance().closeAA(1, 11);
			new Handler(CKSDK.getInstance().getContext().getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					// 加载 退出半屏广告
					CKAd.getInstance().loadAd(2, 3);
				}
			}, 500);

		}
	}

	private void showTip() {
		Toast.makeText(CKSDK.getInstance().getContext(), "模拟功能实现,默认使用cp退出", Toast.LENGTH_SHORT).show();
	}

	public void moreGame() {
		LogUtil.iT(TAG, "moreGame called userPlugin" + userPlugin);
		if (userPlugin != null) {
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.iT("CKUser", "userPlugin.moreGame() call");
					userPlugin.moreGame();
				}
			});
		}
	}

	public boolean isMusicEnabled() {
		// Reports false when no plugin is loaded.
		return userPlugin == null ? false : userPlugin.isMusicEnabled();
	}

	@Deprecated
	public void setGameType(int gametype) {
		// Both overloads write the same game_type preference, so whichever runs last wins; this
		// one uses the SDK context.
		LogUtil.iT(TAG, "setGameType:这是废弃接口，请参考最新文档重新接入" + gametype);
		SPUtil.setInt(CKSDK.getInstance().getContext(), "game_type", gametype);
	}

	public void setGameType(int gametype, Context mContext) {
		LogUtil.iT(TAG, "setGameType:" + gametype);
		SPUtil.setInt(mContext, "game_type", gametype);
	}

	/**
	 * 作用：判断是否是多个cp账号登录游戏的模式
	 * 
	 * @return true 支持使用多个cp账号登录游戏的模式 false 不支持使用多个cp账号登录游戏的模式 cp不需要接入 silent 登录
	 *         autoLoginToCp 等登录到cp的方法
	 */
	public boolean isLoinToCp() {
		// getBoolean is compared to null here, so a missing LoginToCp key yields false instead of
		// an unboxing error; the lookup is done twice.
		return CKSDK.getInstance().getSDKParams().getBoolean("LoginToCp") == null ? false
				: CKSDK.getInstance().getSDKParams().getBoolean("LoginToCp");
	}

	@Deprecated
	public void toLevel(int level_type, String level_name) {
		LogUtil.iT("CKUser", "toLevel called 这是废弃接口，请参考最新文档重新接入");
		// Unlike toLevel(String), this sets no level_id and sends no start event; only the view
		// state, the entry time and the ad load happen.
		viewState = CkEventTool.ViewState.STATE_LEVEL;
		toLevelTime = System.currentTimeMillis();
		if (userPlugin == null) {
			toastMsg("进入关卡");
		} else {
			CKAd.getInstance().loadAd(1, 7);
		}
	}

	@Deprecated
	public void exitLevel(int level_id, String level_name, boolean isSuccess) {
		LogUtil.iT("CKUser", "exitLevel called 这是废弃接口，请参考最新文档重新接入");
		// Sends no level duration; it only resets the view state and makes the same two CKAd calls
		// as exitLevel(String, boolean).
		viewState = CkEventTool.ViewState.STATE_UNKNOW;
		if (userPlugin == null) {
			toastMsg("退出关卡");
		} else {
			CKAd.getInstance().loadAd(2, 2);
			CKAd.getInstance().closeAA(1, 2);
		}

	}

	/**
	 * 进入关卡
	 * 
	 * @param level_id
	 *            当前关卡id
	 */
	public void toLevel(String level_id) {
		LogUtil.iT(TAG, "toLevel called ; level_id=" + level_id);
		viewState = CkEventTool.ViewState.STATE_LEVEL;
		// The entry time is recorded even without a plugin, so a later exitLevel measures from
		// here.
		toLevelTime = System.currentTimeMillis();
		this.level_id = level_id;
		if (userPlugin == null) {
			toastMsg("进入关卡");
		} else {
			// 原生上报CK开始关卡时间
			CkEventTool.setStatrLevel(level_id);
			CKAd.getInstance().loadAd(1, 7);
		}

	}

	/**
	 * 退出关卡
	 * 
	 * @param level_id
	 *            当前关卡id
	 * @param isSuccess
	 *            flg值 true为通过、false为未通过
	 */
	public void exitLevel(String level_id, boolean isSuccess) {
		LogUtil.iT(TAG, "exitLevel called level_id=" + level_id);
		viewState = CkEventTool.ViewState.STATE_UNKNOW;
		if (userPlugin == null) {
			toastMsg("退出关卡");
		} else {
			// 原生上报CK停转关卡数据
			long time = System.currentTimeMillis() - toLevelTime;
			CkEventTool.exitLevel(level_id, isSuccess, time);
			CKAd.getInstance().loadAd(2, 2);
			CKAd.getInstance().closeAA(1, 2);
		}

	}

	public void toStore() {
		LogUtil.iT(TAG, "toStore called ");
		// toStore and toOLStore both mark the view as STATE_STORE.
		viewState = CkEventTool.ViewState.STATE_STORE;
		if (userPlugin == null) {
			toastMsg("进入商城");
		} else {
			// 加载商城
			CKAd.getInstance().loadAd(1, 6);
		}

	}

	public void exitStore() {
		LogUtil.iT(TAG, "exitStore called ");
		viewState = CkEventTool.ViewState.STATE_UNKNOW;
		if (userPlugin == null) {
			toastMsg("退出商城");
		} else {
			// 关闭商城
			CKAd.getInstance().loadAd(2, 1);
			// The load comes before the close, the same order as in the level exit methods.
			CKAd.getInstance().closeAA(1, 1);
		}

	}

	public void toMainView() {
		LogUtil.iT(TAG, "toMainView called ");
		viewState = CkEventTool.ViewState.STATE_MAINVIEW;
		if (userPlugin == null) {
			toastMsg("进入主界面");
		} else {
			CKAd.getInstance().loadAd(1, 8);
		}

	}

	public void toOLStore() {
		LogUtil.iT(TAG, "toOLStore called ");
		viewState = CkEventTool.ViewState.STATE_STORE;
		if (userPlugin == null) {
			toastMsg("进入网游商城");
		} else {
			// The online store only notifies CKAppEvents and makes no ad call.
			CKAppEvents.getInstance().toOLStore();
		}

	}

	public void exitMainView() {
		LogUtil.iT(TAG, "exitMainView called ");
		viewState = CkEventTool.ViewState.STATE_UNKNOW;
		if (userPlugin == null) {
			toastMsg("退出主界面");
		} else {
			// Only closes; exitMainView makes no loadAd call.
			CKAd.getInstance().closeAA(1, 10);
		}
	}

	public void toSettlement() {
		LogUtil.iT(TAG, "toSettlement called ");
		viewState = CkEventTool.ViewState.STATE_SETTLEMENT;
		if (userPlugin == null) {
			toastMsg("进入结算页");
		} else {
			CKAd.getInstance().loadAd(1, 9);
		}
	}

	public void exitSettlement() {
		LogUtil.iT(TAG, "exitSettlement called ");
		viewState = CkEventTool.ViewState.STATE_UNKNOW;
		if (userPlugin == null) {
			toastMsg("退出结算页");
		} else {
			CKAd.getInstance().closeAA(1, 5);
		}

	}

	public void setGameMsg(GameMsgListener gameMsgListener) {
		// Kept only so getGameMsgListener can return it; nothing in this class calls the listener.
		this.gameMsgListener = gameMsgListener;
		LogUtil.iT(TAG, "setGameMsg");
	}

	public void getEquipment(String equipment_id, int get_type) {
		LogUtil.iT(TAG, "getEquipment called ");
		if (userPlugin == null) {
			toastMsg("获得道具,id=" + equipment_id);
		} else {
			// Sends the current view state but not level_id, unlike consumeEquipment and
			// popupSale.
			CkEventTool.getEquipment(equipment_id, get_type, viewState);
		}
	}

	public void consumeEquipment(String equipment_id, int remain_qty) {
		LogUtil.iT(TAG, "consumeEquipment called ");
		if (userPlugin == null) {
			toastMsg("使用道具,id=" + equipment_id);
		} else {
			// Sends both the view state and the last level id entered through toLevel(String).
			CkEventTool.consumeEquipment(equipment_id, remain_qty, viewState, level_id);
		}
	}

	public void popupSale(String popup_id) {
		LogUtil.iT(TAG, "popupSale called ");
		if (userPlugin == null) {
			toastMsg("弹出营销礼包,id=" + popup_id);
		} else {
			CkEventTool.popupSale(popup_id, viewState, level_id);
		}
	}

	private void toastMsg(final String msg) {
		// Posted to the UI thread so the simulation toasts can be requested from any thread.
		CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CKSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 上报用户数据至CK服务端
	 * 
	 * @param context
	 * @param userId
	 * @param userName
	 * @param sendUserDataCallBack
	 */
	public void sendUserDataToCkServer(Context context, final String userId, final String userName,
			SendUserDataCallBack sendUserDataCallBack) {
		// The callback is stored in a field; the test dialog and the async task each keep the one
		// this call passed, so a second call before the first completes does not take its result.
		this.sendUserDataCallBack = sendUserDataCallBack;
		LogUtil.iT("CKUser", "sendUserDataToCkServer called userId = " + userId + ";userName=" + userName);
		// Without a plugin, a test dialog lets the tester pick the success or the failure
		// callback, and nothing is sent.
		if (userPlugin == null) {
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sendUserResultTest(sendUserDataCallBack);
				}
			});
		} else {
			// A null or empty userId fails at once on the caller's thread, and no request is made.
			if (TextUtils.isEmpty(userId)) {
				sendUserDataCallBack.sendUserDataFail("处理失败,传入的数据为空!");
			} else {
				JSONObject verifyInfo = new JSONObject();
				try {
					verifyInfo.put("userId", userId);
					// A null userName is replaced by userId, so the request always carries both
					// fields.
					verifyInfo.put("userName", null != userName ? userName : userId);
				} catch (JSONException e) {
					// A JSONException is only printed, and the request is still sent with whatever
					// fields were put.
					e.printStackTrace();
				}
				// RequestParamUtil builds the request from code 10001 and the verify JSON;
				// loginType 2 is added afterwards.
				RequestBean requestBean = RequestParamUtil
						.getLoginRequestBean("10001", verifyInfo);
				requestBean.addParam("loginType", "2");

				// Only for app id 1064 is the request URL replaced by the SDK switch URL plus the
				// login-auth suffix from Constants.
				if (CKSDK.getInstance().getCKAppID() == 1064) {
					LogUtil.iT("CKUser", "大航海时代");
					requestBean.setApiUrl(CKSDK.getInstance().getSdkSwichUrl() + Constants.getloginAuthSuffix());
				}

				// The reply is handled in onPostExecute of the task below.
				new SendUserDataToCkServerHttpAsyncTask(context).execute(requestBean);
			}

		}
	}

	/**
	 * The negative button sends success and the positive one sends failure; neither touches
	 * USER_ID.
	 */
	private void sendUserResultTest(final SendUserDataCallBack sendUserDataCallBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CKSDK.getInstance().getContext())
				.setMessage("点击\"成功测试\"，会收到发送用户信息成功回调;点击\"失败测试\"，会收到发送用户信息回调")
				.setNegativeButton("成功测试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						sendUserDataCallBack.sendUserDataSuccess();
					}
				}).setPositiveButton("失败测试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendUserDataCallBack.sendUserDataFail("模拟发送失败");
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	protected class SendUserDataToCkServerHttpAsyncTask extends HttpAsyncTask<JSONObject> {

		private Context context;
		private SendUserDataCallBack sendUserDataCallBack = CKUser.this.sendUserDataCallBack;

		public SendUserDataToCkServerHttpAsyncTask(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// A null result counts as a network failure: a toast with the
			// cksdk_pay_req_too_frequently string, then failure with a fixed message.
			if (null == result) {
				Toast.makeText(context, context.getResources()
						.getString(UniR.getStringId("cksdk_pay_req_too_frequently")), Toast.LENGTH_SHORT).show();
				sendUserDataCallBack.sendUserDataFail("网络异常");
			} else {
				try {
					int resultcode = result.getInt("resultCode");
					// Any nonzero resultCode fails with the server's errMsg, which is both toasted
					// and passed to the callback.
					if (resultcode != 0) {
						String errormsg = result.getString("errMsg");
						Toast.makeText(mContext, errormsg, Toast.LENGTH_SHORT).show();
						sendUserDataCallBack.sendUserDataFail(errormsg);
					} else {
						// On success, the uid from the result object replaces USER_ID, which
						// getUserId then returns; a missing uid stores an empty string.
						String uid = result.optJSONObject("result").optString("uid");
						SPUtil.setString(context, "USER_ID", uid);
						sendUserDataCallBack.sendUserDataSuccess();
						LogUtil.iT("CKUser", "cp send user data success");
					}
				} catch (JSONException e) {
					// A missing resultCode or errMsg ends up here and is reported as a parse
					// failure.
					e.printStackTrace();
					sendUserDataCallBack.sendUserDataFail("数据解析异常");
				}
			}
		}
	}

	public void asyncAction(String extra, int type) {
		LogUtil.iT("CKUser", "asyncAction called ");
		if (userPlugin != null) {
			// Passed through on the caller's thread; without a plugin the call does nothing.
			userPlugin.asyncAction(extra, type);
		}
	}

	public GameMsgListener getGameMsgListener() {
		return gameMsgListener;
	}

	public UserExtraData getExtraData() {
		return extraData;
	}

	public boolean isSupportAccountCenter() {
		LogUtil.iT(TAG, "isSupportAccountCenter called ");
		return userPlugin == null ? false : userPlugin.isSupportAccountCenter();
	}

	public boolean showAccountCenter() {
		LogUtil.iT("CKUser", "showAccount called ");
		// False only when no plugin exists; true means the plugin was asked to show the account
		// center, not that anything appeared.
		boolean result = true;
		if (userPlugin != null) {
			userPlugin.showAccountCenter();
		} else {
			result = false;
		}

		return result;
	}

	public static String getUserId() {
		// Static; returns the USER_ID preference set by a simulated login or a successful server
		// reply, or "unknow" if neither has happened.
		return SPUtil.getString(CKSDK.getInstance().getContext(), "USER_ID", "unknow");

	}

	/**
	 * 
	 * 提供独立的额外的SDK扩展接口
	 * 
	 * 
	 */
	public void customCommand(PayParams data, CommandResultListener commandResultListener) {
		LogUtil.iT(TAG, "customCommand");
		// Without a plugin, the command is dropped and the listener is never called.
		if (userPlugin != null) {
			userPlugin.customCommand(data, commandResultListener);
		}
	}

}
