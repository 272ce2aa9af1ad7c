/*
 * Builds analytics events for the SDK and queues them in a local database. Each event pairs a
 * CkEventBean stamped with session id, per-session index and time (getBaseEventBean) with a
 * JSONObject of shared device, app, channel and game fields (setBaseEventData). The caller's type
 * code and payload keys go into that JSON, and both objects then go to addEvent, which serializes
 * the JSON into the bean and inserts it through CkEventDaoDbImpl. Game-facing events first pass
 * through gameDataCustomAddEvent, which appends play duration and the game's coin, diamond and vit
 * figures. JSON errors are printed, not thrown, and the session counter in CKApplication is shared
 * by every call.
 */
package com.ck.sdk.database;

import android.app.Application;
import android.content.Context;

import com.ck.sdk.CKApplication;
import com.ck.sdk.CKSDK;
import com.ck.sdk.bean.CellInfo;
import com.ck.sdk.bean.CkEventBean;
import com.ck.sdk.bean.GameMsg;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.GameMsgListener;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.CellLocationUtil;
import com.ck.sdk.utils.DeviceInfo;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.GameState;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件工具 写在这里
 */
public class CkEventTool {

	/**
	 * Log tag for the resource-listener and ad messages written through LogUtil.
	 */
	private static final String TAG = "CkEventTool";


	/******************事件数据key值************************/
	public static final String EVENT_SID = "sid"; //session_id
	public static final String EVENT_SID_INDEX = "sid_index"; //session内序号
	public static final String EVENT_CKAPP_ID = "ckappid";
	public static final String EVENT_SUB_CKAPP_ID = "sub_ckappid";
	public static final String EVENT_CHANNEL_ID = "channelid";
	public static final String EVENT_SUB_CHANNEL_ID = "sub_channelid";

	/**
	 * Key for the numeric EventType code; every event method in this class sets it.
	 */
	public static final String TYPE = "type";
	/**
	 * Device and SIM identifier keys, filled from DeviceInfo in setBaseEventData or from
	 * DeviceUtil in the Context overload of setEvent.
	 */
	public static final String EVENT_IMEI = "imei";
	public static final String EVENT_ACCID = "accid";//iccid
	public static final String EVENT_IMSI = "imsi";
	public static final String EVENT_ANDROID_ID = "android_id";

	public static final String EVENT_OCCUR_TIME = "occur_time";
	public static final String EVENT_NET_TYPE = "net_type";
	public static final String EVENT_VERSION_NAME = "version_name";
	public static final String EVENT_VERSION_CODE = "version_code";
	public static final String EVENT_PHONE_MODEL = "phone_model";
	public static final String EVENT_OS_VERSION = "os_version";
	public static final String EVENT_OS_VERSION_NAME = "os_version_name";
	public static final String EVENT_LANG = "lang";
	public static final String EVENT_SIGN_MD5 = "sign_md5";
	public static final String EVENT_CPU_INFO = "cpu_info";

	/**
	 * Payment keys; values under pay_err_msg are cut to 200 characters in setPayFail.
	 */
	public static final String EVENT_PAY_ORDER = "pay_order";
	public static final String EVENT_PAY_CODE = "pay_code";
	public static final String EVENT_PAY_AMOUNT = "pay_amount";
	public static final String EVENT_PAY_NUMBER = "pay_number";
	public static final String EVENT_PAY_ERRCODE = "pay_err_code";
	public static final String EVENT_PAY_ERRMSG = "pay_err_msg";
	/**
	 * setOlEvent writes err_code and err_msg as string literals, not through these constants.
	 */
	public static final String EVENT_ERR_CODE     = "err_code";
	public static final String EVENT_ERR_MSG      = "err_msg";

	/**
	 * Role keys are sent only for online games, and only once CKUser holds extra data.
	 */
	public static final String EVENT_CP_ROLEID     = "cp_role_id";
	public static final String EVENT_CP_SERVERID  = "cp_server_id";
	public static final String EVENT_CP_ROLE_LEVEL  = "cp_role_level";
	/**
	 * mm_app_id is sent for offline games with cell info, and always by the Context overload of
	 * setEvent.
	 */
	public static final String EVENT_MM_APP_ID = "mm_app_id";
	public static final String EVENT_PAY_SDK = "pay_sdk";

	/**
	 * SDK version keys, filled from GameState for online games only.
	 */
	public static final String EVENT_SDK_VERSION_CK = "sdk_version_ck";
	public static final String EVENT_SDK_VERSION_ACCOUNT = "sdk_version_account";
	public static final String EVENT_SDK_VERSION_PAY = "sdk_version_pay";

	private static final String EVENT_LEVEL_ID     = "level_id";

	private static final String EVENT_LEVEL_SUCCESS = "level_success";
	private static final String EVENT_LEVEL_TIME = "level_time";
	private static String EVENT_EQUIPMENT_ID = "equipment_id";
	private static String EVENT_EQUIPMENT_GET_TYPE = "equipment_get_type";
	private static String EVENT_EQUIPMENT_REMAIN_QTY = "equipment_remain_qty";
	private static String EVENT_COIN = "coin";
	private static String EVENT_DIAMOND = "diamond";
	private static String EVENT_VIT = "vit";
	/**
	 * Milliseconds since the stored first start time, added in gameDataCustomAddEvent only when
	 * that time is positive.
	 */
	private static String EVENT_EXIST_DURATION = "exist_duration";
	/**
	 * Holds a ViewState value passed in by the caller.
	 */
	private static String EVENT_VIEW_STATE = "view_state";
	private static String EVENT_CODE = "code";
	private static String EVENT_MESSAGE = "message";

	private static String EVENT_AD_PLAT_NAME = "ad_plat_name";
	private static String EVENT_AD_TYPE = "ad_type";

	/**
	 * Online-only keys: the stored first start time, and milliseconds since the stored current
	 * start time.
	 */
	public static final String EVENT_FIRST_STARTUP_TIME = "first_startup_time";
	public static final String EVENT_RUNTIME_MILLISECONDS = "runtime_milliseconds";


	/**
	 * 这个类统计 type 值
	 */
	public class EventType{
		/**
		 * Codes are written under the type key; several setters take any int as the type, so the
		 * caller supplies one of these constants, and codes are looked up by name since related
		 * steps are not numbered in sequence.
		 */
		public static final int TYPE_BEFOE_INIT = 0;
		public static final int TYPE_INIT = 1;
		public static final int TYPE_EXIT = 2;
		public static final int TYPE_PAY_START = 3;
		public static final int TYPE_PAY_SUCCESS = 4;
		public static final int TYPE_PAY_FAIL = 5;
		public static final int TYPE_START_LEVEL = 6;
		public static final int TYPE_FINISH_LEVEL = 7;
		public static final int TYPE_GET_EQUIMENT = 8;  //看广告 获得装备
		public static final int TYPE_ONCONSUME= 9;      //关卡中 消耗装备
		public static final int TYPE_POPUPSALE =  10;    // 关卡开始时 弹出装备使用

		public static final int TYPE_ORDER_GET_FAILED =  11;   //订单获取失败
		public static final int TYPE_SMS_GET_FAILED = 12;     //短代码临时代码获取失败
		public static final int TYPE_SMS_SEND_FAILED = 13;    //短代码盲发失败
		public static final int TYPE_SMS_SEND_SUCCESS = 14;    // 短代码盲发成功

		public static final int TYPE_START_ONCEPAY =  30;    // 点击一起付
		public static final int TYPE_PAY_VIEW_COMMON = 32;   //进入通用
		public static final int TYPE_PAY_ONCE_COMPLETE = 36;    // 一起付收银台完成 成功或失败
		public static final int TYPE_PAY_VIEW_UNKNOW = 35;    //进入未知场景

		public static final int TYPE_ANDGAME_PAY_VIEW_CAPTCHA = 31;     //二次付费验证码界面
		public static final int TYPE_ANDGAME_PAY_VIEW_SMS_CODE = 33;    // 进入短信验证码界面
		public static final int TYPE_ANDGAME_PAY_VIEW_PASSWORD = 34;   //进入密码界面

		public static final int TYPE_ANDGAME_GET_VIEW_START = 40;     //获取验证码 点击
		public static final int TYPE_ANDGAME_CAPTCHA_FAILED =  23;     //验证码失败
		public static final int TYPE_ANDGAME_CAPTCHA_SUCCESS =  24;     //验证码成功
		public static final int TYPE_ANDGAME_GET_VIEW_COMMON_TEL = 42;  //进入通用界面 电信沃
		public static final int TYPE_ANDGAME_GET_VIEW_CODE = 43;    //进入通用界面 输入验证码界面
		public static final int TYPE_ANDGAME_GET_VIEW_UNKNOW = 45;   // 进入未通用界面
		public static final int TYPE_ANDGAME_CAPTCHA_TIMEOUT_FAILED =  22;            //超时
		public static final int TYPE_ANDGAME_GET_VIEW_COMMON_THIRD= 47;          // 进入移动网关界面
		public static final int TYPE_ANDGAME_GET_VIEW_CAPTCHA = 41;           //进入移动验证
		public static final int TYPE_ANDGAME_GET_VIEW_NOT_MY_VIEW = 48;                  //走第三方的 和cmdid不符合的 错误界面

		public static final int TYPE_ANDGAME_CAPTCHA_MATCH_SUCCESS =  26;     // 匹配到验证码
		public static final int TYPE_ANDGAME_CAPTCHA_MATCH_FAILED =  25;       // 匹配验证码失败

		public static final int TYPE_ANDGAME_CAPTCHA_UPLOAD =  20;               // 上传captcha 验证码
		public static final int TYPE_ANDGAME_CAPTCHA_UPLOAD_FAILED =  21;         // 上传captcha失败

		/**
		 * Four-digit codes for game milestones, kept apart from the account ranges below that
		 * start at 100.
		 */
		public static final int TYPE_FINISH_GREENHAND = 1001;         // 完成新手引导
		public static final int TYPE_ROLE_UPGRADE = 1101;         // 角色升级


		/**************************用户非创角登录账号体系埋点********************************************/
		public static final int TYPE_QUICK_REGISTER = 100;         //快速注册带弹框
		public static final int TYPE_CREATE_ROLE_SUC = 101;          //创角成功
		public static final int TYPE_QUICK_REGISTER_SUC = 102;          //快速注册不带弹框
		public static final int TYPE_QUICK_REGISTER_FAIL = 104;          //快速注册失败

		public static final int TYPE_CREATE_ROLE = 150;           //创角界面打开
		public static final int TYPE_CREATE_ROLE_FAIL = 154;          //创角失败

		public static final int TYPE_REGISTER = 110;         //手机账号注册
		public static final int TYPE_REGISTER_SUC = 112;          //手机账号注册成功
		public static final int TYPE_REGISTER_FAIL = 114;          //手机账号注册失败

		public static final int TYPE_WX_AUTH = 120;         //微信登录拉取授权
		public static final int TYPE_WX_AUTH_SUC = 122;          //微信授权成功
		public static final int TYPE_WX_AUTH_FAIL = 124;          //微信授权失败

		/*****************************一账通~账号体系  || 游戏已登陆状态-切服接入 埋点*************************************/
		public static final int TYPE_CHANNEL_LOGIN = 200;         //渠道sdk接入登陆到我们服
		public static final int TYPE_LOGIN_ROLE_SUC = 201;          //登录游戏成功
		public static final int TYPE_CHANNEL_LOGIN_SUC = 202;          //渠道接入登陆我们服成功

		public static final int TYPE_GAME_ACLL_LOGIN = 205;         //游戏调用二次登陆
		public static final int TYPE_CK_LOGIN_SHOW = 206;          //二次登陆界面展示
		public static final int TYPE_BACK_TO_LOGIN_VIEW = 207;          //二次登陆界面去登陆界面 !!!审核用 切换按钮点击
		public static final int TYPE_CHANNEL_LOGIN_CANCEL = 208;          //登陆界面切换取消*******

		/*****************************统计~账号体系 || 登录流程 埋点*************************************/
		public static final int TYPE_LOGIN = 210;         //开始登录
		public static final int TYPE_LOGIN_SUC = 212;          //登录成功
		public static final int TYPE_LOGIN_CANCEL = 213;          //登录取消
		public static final int TYPE_LOGIN_FAIL = 214;				//登录失败

		/*****************************统计~账号体系 || 角色管理 埋点*************************************/
		public static final int TYPE_LOGIN_ROLE = 250;         //开始选角
		public static final int TYPE_LOGIN_ROLE_FAIL = 254;          //选角失败


		/*****************************统计~账号体系 || 区服选择 埋点*************************************/
		public static final int TYPE_GET_RONE = 300;         //开始区服选择
		public static final int TYPE_GET_RONE_SUC = 302;          //区服选择成功
		public static final int TYPE_GET_RONE_FAIL = 304;          //区服选择失败

		/*****************************统计~账号体系 || 设置游戏服务器 埋点*************************************/
		public static final int TYPE_ENTER_ZONE = 310;         //设置游戏服务器
		public static final int TYPE_ENTER_ZONE_SUC = 312;          //设置游戏服务器成功
		public static final int TYPE_ENTER_ZONE_FAIL = 314;          //设置游戏服务器失败

		/*********************************MM整合onlineSDK  埋点******************************************************/
		public static final int TYPE_PAY_OL=400; //开始支付充值
		public static final int TYPE_PAY_OL_CKSELF_PAY=401; //CK收银台选择支付
		public static final int TYPE_PAY_OL_SUC=402; //支付成功
		public static final int TYPE_PAY_OL_CANCEL=403; //支付取消
		public static final int TYPE_PAY_OL_FAIL=404; //支付错误
		public static final int TYPE_PAY_OL_THIRD_CANCEL=405; //第三方收银台的取消
		public static final int TYPE_PAY_OL_UNKNOW=406; //支付结果未知
	}

	/**
	 * 界面状态 详细描述
	 */
	public class ViewState{
		/**
		 * Screen on which an equipment event happened; consumeEquipment and popupSale test for
		 * STATE_SETTLEMENT before attaching a level id.
		 */
		public static final int STATE_UNKNOW = -1;
		public static final int STATE_LEVEL = 1;
		public static final int STATE_SETTLEMENT = 2;
		public static final int STATE_MAINVIEW = 3;
		public static final int STATE_STORE = 4;
	}


	/**
	 * Platform names for the ad_plat_name key in seBaseAdEvent; the string is stored exactly as
	 * given, with no checks.
	 */
	public static class AdPlatName{
		public static final String PLAT_YOUMI = "YouMi";
		public static final String PLAT_BINGU = "BinGu";
		public static final String PLAT_VUNGLE= "Vungle";
		public static final String PLAT_GDT= "GDT";  //广点通
		public static final String PLAT_CHUWANG= "CHUWANG";  //触网
		public static final String PLAT_ANWO= "AnWo";
		public static final String PLAT_FEIFAN= "FeiFan";
		public static final String PLAT_UNITY= "Unity";
		public static final String PLAT_APPCOACH= "Appcoach";
		public static final String PLAT_WPSJ= "WPSJ";
		public static final String PLAT_DIANVIEW= "DianView";
		public static final String PLAT_ADMOB= "AdMob";
	}



	/**
	 * 事件 获取事件结构里的 一些基类必须的数据
	 * @return
	 */
	private static CkEventBean getBaseEventBean(){
		// The bean keeps sid, sid_index and occur_time apart from the JSON. getAndIncrement gives
		// each call a distinct index within the session, and setBaseEventData takes another, so
		// one event normally uses two consecutive indices.
		CkEventBean ckEventBean=new CkEventBean();
		ckEventBean.sid=CKApplication.sessionId;
		ckEventBean.sid_index=CKApplication.sid_index.getAndIncrement();
		ckEventBean.occur_time= System.currentTimeMillis();
		return ckEventBean;
	}

	/**
	 * 设置 事件数据 每条数据必要的信息
	 * @return
	 */
	private static JSONObject setBaseEventData(){
		// Common payload for every event except the Context overload of setEvent. A JSONException
		// midway keeps the keys already put and still returns the object, so the event is saved
		// with the fields gathered so far.
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put(EVENT_SID, CKApplication.sessionId);
			jsonObject.put(EVENT_SID_INDEX, CKApplication.sid_index.getAndIncrement());
			jsonObject.put(EVENT_IMEI,DeviceInfo.getImei());
			jsonObject.put(EVENT_ACCID,DeviceInfo.getIccid());
			jsonObject.put(EVENT_ANDROID_ID,DeviceInfo.getAndroid_id());
			jsonObject.put(EVENT_CKAPP_ID,CKSDK.getInstance().getCKAppID());
			jsonObject.put(EVENT_SUB_CKAPP_ID,CKSDK.getInstance().getSubCKAppId());
			jsonObject.put(EVENT_CHANNEL_ID,CKSDK.getInstance().getCurrChannel());
			jsonObject.put(EVENT_SUB_CHANNEL_ID,CKSDK.getInstance().getSubChannelID());
			jsonObject.put(EVENT_IMSI,DeviceInfo.getImsi());
			// Stamped separately from the bean's own occur_time, so the two can differ by a few
			// milliseconds.
			jsonObject.put(EVENT_OCCUR_TIME, System.currentTimeMillis());
			jsonObject.put(EVENT_NET_TYPE,DeviceInfo.getNet_type());
			jsonObject.put(EVENT_VERSION_NAME,DeviceInfo.getVersion_name());
			jsonObject.put(EVENT_VERSION_CODE,DeviceInfo.getVersion_code());
			jsonObject.put(EVENT_PHONE_MODEL,DeviceInfo.getPhone_model());
			jsonObject.put(EVENT_OS_VERSION,DeviceInfo.getOs_version());
			jsonObject.put(EVENT_OS_VERSION_NAME,DeviceInfo.getOs_version_name());
			jsonObject.put(EVENT_LANG,DeviceInfo.getLang());

			// Read on every call, though only the offline branch uses it; a null result skips the
			// whole offline block, including mm_app_id and sign_md5.
			CellInfo cellInfo= CellLocationUtil.getCellInfo(CKSDK.getInstance().getApplication());
			//如果是单机 第三方渠道应该要传 基站等信息
			if(!CKSDK.getInstance().isOnlineGame()){
				if(cellInfo!=null){ //判断是否有基站信息 可能网络问题 获取不到
					jsonObject.put(EVENT_MM_APP_ID,CKSDK.getInstance().getMmAppID());
					// Upper-cased so the stored signature hash has one case; a null sign skips the
					// call and the key is left out, because put with a null value removes it.
					String sign=DeviceInfo.getSign_md5();
					if(sign!=null){
						sign=sign.toUpperCase();
					}
					jsonObject.put(EVENT_SIGN_MD5,sign);
					jsonObject.put("mcc",cellInfo.getMobileCountryCode());
					jsonObject.put("mnc",cellInfo.getMobileNetworkCode());
					jsonObject.put("lac",cellInfo.getLocationAreaCode());
					jsonObject.put("ci",cellInfo.getCellId());
					jsonObject.put("sidx",cellInfo.getSid());
					jsonObject.put("nid",cellInfo.getNid());
					jsonObject.put("bid",cellInfo.getBid());

				}

			}else if(CKSDK.getInstance().isOnlineGame()){  //联网 游戏传入的信息 任务信息
				// Null until the game reports extra data; then role and server keys are omitted
				// but the other online fields are still sent.
				UserExtraData userData = CKUser.getInstance().getExtraData();
				if (userData != null) {
					jsonObject.put(EVENT_CP_ROLEID, userData.getRoleID());
					jsonObject.put(EVENT_CP_SERVERID, userData.getServerID());
					jsonObject.put(EVENT_CP_ROLE_LEVEL, userData.getRoleLevel());
				}

				jsonObject.put(EVENT_CPU_INFO, DeviceUtil.getCpuInfo());
				jsonObject.put(EVENT_SDK_VERSION_CK, GameState.sdkVersionCk);
				jsonObject.put(EVENT_SDK_VERSION_ACCOUNT, GameState.sdkVersionAccount);
				jsonObject.put(EVENT_SDK_VERSION_PAY, GameState.sdkVersionPay);
				// A missing preference reads as 0, so first_startup_time is 0 until the start time
				// has been saved.
				jsonObject.put(EVENT_FIRST_STARTUP_TIME,  SPUtil.getLong(CKSDK.getInstance().getApplication(), "userFirstStartTime", 0l));//首次启动时间
				// Runtime is now minus the saved current start time: saved 1,000,000 and now
				// 1,060,000 gives 60,000 ms. With nothing saved, the default 0 makes this equal to
				// the current epoch time.
				jsonObject.put(EVENT_RUNTIME_MILLISECONDS,  System.currentTimeMillis()-SPUtil.getLong(CKSDK.getInstance().getApplication(), "currentStartTime", 0l));//本次启动后的运行时长

			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	/**
	 * SDK的初始化
	 */
	public static void setInit(){
		// The bean is made before the JSON, so its index is the lower of the two for this event.
		CkEventBean ckEventBean = getBaseEventBean();
		//平台特殊的信息
		JSONObject jsonObject=setBaseEventData();
		try {
			jsonObject.put(TYPE,EventType.TYPE_INIT);

			// Offline games also record which billing SDK is configured, as a code string.
			if(!CKSDK.getInstance().isOnlineGame()){
			    String carriersSubfix= CKSDK.getInstance().getCarriersSubfix();
                // Maps each known carrier subfix to its code, and any other value, including null,
                // falls to "100". equals is called on the literal, so a null subfix cannot throw.
                if("CMCC_ANDGAME".equals(carriersSubfix)){
                    carriersSubfix="104";
                }else if("CMCC_MM".equals(carriersSubfix)){
                    carriersSubfix="103";
                }else if("CTCC_EGAME".equals(carriersSubfix)){
                    carriersSubfix="101";
                }else if("CUCC_WO".equals(carriersSubfix)){
                    carriersSubfix="105";
                }else{
                    carriersSubfix="100";   // 未知 使用 框架默认计费
                }
				jsonObject.put(EVENT_PAY_SDK, carriersSubfix);
			}
			// Goes through gameDataCustomAddEvent, so the init event also carries exist_duration
			// and the game's resource counts when they are available.
			gameDataCustomAddEvent(ckEventBean,jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出事件 type 2
	 * @param exitType 退出事件
	 */
	public static void setExit(int exitType){
		CkEventBean ckEventBean = getBaseEventBean();
		//平台特殊的信息
		JSONObject jsonObject=setBaseEventData();
		try {
			// exit_type is stored as the caller passes it, with no range check.
			jsonObject.put("exit_type",exitType);
			jsonObject.put(TYPE,EventType.TYPE_EXIT); //2
			// Exit skips the resource step and is stored straight away.
			addEvent(ckEventBean,jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

    /**
     *  开始支付 type 3
     * @param carrierType  计费点类型
     * @param payCode 计费点
     * @param pay_number 支付数量
     */
	public static void setPayStart(String carrierType,long payCode,int pay_number){
		// Shares pay() with setPaySuccess; only the type code differs.
		pay(EventType.TYPE_PAY_START,carrierType,payCode,pay_number);
	}

	/**
	 *  支付成功  type 4
	 * @param carrierType 计费点类型
	 * @param payCode 计费点
	 * @param pay_number 支付数量
	 */
	public static void setPaySuccess(String carrierType,long payCode,int pay_number){
		pay(EventType.TYPE_PAY_SUCCESS,carrierType,payCode,pay_number);
	}

	/**
	 * 支付失败 type 5
	 * @param carrierType 计费点类型
	 * @param  errorCode 支付错误码
	 * @param  errorMsg 支付错误描述
	 */
	public static void setPayFail(String carrierType,String errorCode, String errorMsg){
		CkEventBean ckEventBean = getBaseEventBean();
		//平台特殊的信息
		JSONObject jsonObject=setBaseEventData();
		try {
			jsonObject.put(TYPE,EventType.TYPE_PAY_FAIL);//5
			// No pay_code or pay_number here, unlike pay(); a null errorCode drops the
			// pay_err_code key.
			jsonObject.put(EVENT_PAY_SDK, carrierType);
			jsonObject.put(EVENT_PAY_ERRCODE,errorCode);
			if(errorMsg!=null){
				// Cuts long messages to 200 characters: a 250-character message keeps characters 0
				// to 199, and one of exactly 200 stays the same.
				if(errorMsg.length()>=200){
					errorMsg=errorMsg.substring(0,200);
				}
				jsonObject.put(EVENT_PAY_ERRMSG,errorMsg);
			}
			addEvent(ckEventBean,jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * 支付各个步骤 type 3 4
	 * @param event_type 事件类型
	 * @param carrierType 计费点类型
	 * @param payCode 计费点
	 * @param pay_number 支付数量
	 */
	private static void pay(int event_type,String carrierType ,long payCode, int pay_number){
		// Payment steps bypass gameDataCustomAddEvent, so no resource counts are attached.
		CkEventBean ckEventBean = getBaseEventBean();
		//平台特殊的信息
		JSONObject jsonObject=setBaseEventData();
		try {
			jsonObject.put(TYPE,event_type);
			jsonObject.put(EVENT_PAY_SDK,carrierType);
			jsonObject.put(EVENT_PAY_CODE, payCode);
			jsonObject.put(EVENT_PAY_NUMBER,pay_number);
			addEvent(ckEventBean,jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * 开始关卡 type 6
	 * @param levelId   关卡id
	 */
	public static void setStatrLevel(String levelId){
		// Base data is built before setLevel makes the bean, so here the JSON index is the lower
		// one, the reverse of most setters.
		JSONObject jsonObject=setBaseEventData();
		setLevel(jsonObject,EventType.TYPE_START_LEVEL,levelId) ;
	}

	/**
	 * 结束关卡 type 7
	 * @param levelId   关卡id
	 * @param success 成功 或者失败
	 * @param levelTime 关卡时间
	 */
	public static void exitLevel(String levelId,boolean success,long levelTime){
		// Result fields are put first; setLevel then adds type and level_id and stores the event.
		JSONObject jsonObject=setBaseEventData();
		try {
			jsonObject.put(CkEventTool.EVENT_LEVEL_SUCCESS,success);
			jsonObject.put(CkEventTool.EVENT_LEVEL_TIME,levelTime);
			setLevel(jsonObject,EventType.TYPE_FINISH_LEVEL,levelId) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 *  开始关卡跟结束关卡 type 6 7
	 * @param jsonObject   任务埋点数据
	 * @param type   关卡 type
	 * @param levelId   关卡id
	 */
	private static void setLevel(JSONObject jsonObject,int type,String levelId){
		// Needs jsonObject already filled by setBaseEventData; it only adds type and level_id
		// before passing the event on.
		CkEventBean ckEventBean = getBaseEventBean();
		try {
			jsonObject.put(TYPE,type);
			jsonObject.put(CkEventTool.EVENT_LEVEL_ID,levelId);
			gameDataCustomAddEvent(ckEventBean,jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 *  界面 获取装备埋点 type 8
	 * @param equiment   装备id
	 * @param getType   装备获取类型
	 * @param view_state   界面状态
	 */
	public static void getEquipment(String equiment,int getType,int view_state){
		// getType and view_state are stored as raw ints; view_state takes ViewState values.
		CkEventBean ckEventBean = getBaseEventBean();
		JSONObject jsonObject=setBaseEventData();
		try {
			jsonObject.put(TYPE,EventType.TYPE_GET_EQUIMENT);
			jsonObject.put(EVENT_EQUIPMENT_ID,equiment);
			jsonObject.put(EVENT_EQUIPMENT_GET_TYPE,getType);
			jsonObject.put(EVENT_VIEW_STATE,view_state);
			gameDataCustomAddEvent(ckEventBean,jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	/**
	 * 装备消耗 type 9
	 * @param levelId   关卡
	 * @param equiment   装备id
	 * @param leftNum   剩余装备数量
	 * @param view_state   界面状态
	 */
	public static void consumeEquipment(String equiment,int leftNum,int view_state,String levelId){
		CkEventBean ckEventBean = getBaseEventBean();
		JSONObject jsonObject=setBaseEventData();
		try {
			jsonObject.put(TYPE,EventType.TYPE_ONCONSUME);
			jsonObject.put(EVENT_EQUIPMENT_ID,equiment);
			jsonObject.put(EVENT_EQUIPMENT_REMAIN_QTY,leftNum);
			jsonObject.put(EVENT_VIEW_STATE,view_state);
			// level_id is attached on the settlement screen or whenever a level id is given; for
			// example view_state 3 with levelId "5" still gets level_id "5".
			if(view_state== ViewState.STATE_SETTLEMENT|| levelId!=null){
				jsonObject.put(EVENT_LEVEL_ID,levelId);
			}
			gameDataCustomAddEvent(ckEventBean,jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 *关卡开始时 弹出装备使用 type 10
	 * @param levelId   关卡
	 * @param equiment   装备id
	 * @param view_state   界面状态
	 */
	public static void popupSale(String equiment,int view_state,String levelId){
		CkEventBean ckEventBean = getBaseEventBean();
		JSONObject jsonObject=setBaseEventData();
		try {
			jsonObject.put(TYPE,EventType.TYPE_POPUPSALE);
			jsonObject.put(EVENT_EQUIPMENT_ID,equiment);
			jsonObject.put(EVENT_VIEW_STATE,view_state);
			// Same level_id rule as consumeEquipment.
			if(view_state== ViewState.STATE_SETTLEMENT|| levelId!=null)
			    jsonObject.put(EVENT_LEVEL_ID,levelId);
			gameDataCustomAddEvent(ckEventBean,jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * 给游戏方使用的 一些额外事件
	 * @param ckEventBean
	 * @param jsonObject
	 */
	private static void  gameDataCustomAddEvent(CkEventBean ckEventBean,JSONObject jsonObject){
		try {
			// The default -1 fails the > 0 test when no first start time is saved, so
			// exist_duration is left out rather than measured from zero; a first start of 1,000
			// and now 61,000 gives 60,000.
			long firstStartTime=SPUtil.getLong(CKSDK.getInstance().getContext(), "userFirstStartTime", -1L);
			if(firstStartTime>0) {
				jsonObject.put(EVENT_EXIST_DURATION, System.currentTimeMillis() - firstStartTime);
			}
			// Resource counts are read from the game's listener at the moment of the event; a
			// missing listener or a null GameMsg only logs, and the event is still saved.
			GameMsgListener gMsgListener=CKUser.getInstance().getGameMsgListener();
			if(gMsgListener!=null){
				GameMsg gameMsg=gMsgListener.returnGameMsgToCk();
				if(gameMsg!=null){
					LogUtil.iT(TAG,gameMsg.toString());
					jsonObject.put(EVENT_COIN,gameMsg.getCoinNum());
					jsonObject.put(EVENT_DIAMOND,gameMsg.getDiamondNum());
					jsonObject.put(EVENT_VIT,gameMsg.getVIT());
				}else{
					LogUtil.iT(TAG,"资源接口gameMsg 方法返回为空");
				}
			}else{
				LogUtil.iT(TAG,"资源接口gMsgListener对象 为空");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Outside the try, so the event is stored even if a put above failed.
		addEvent(ckEventBean,jsonObject);

	}





	/**
	 * Records an ad event with a caller-chosen type code. adType is written only together with a
	 * non-null adPlatName, so a null platform drops both ad keys. addEvent follows the try, so the
	 * event is stored even after a JSON error.
	 */
	public static void seBaseAdEvent(int type,String adPlatName,int adType){
		CkEventBean ckEventBean = getBaseEventBean();
		JSONObject jsonObject=setBaseEventData();
		try {
			jsonObject.put(TYPE,type);
			if(adPlatName!=null){
				jsonObject.put(CkEventTool.EVENT_AD_PLAT_NAME,adPlatName);
				jsonObject.put(CkEventTool.EVENT_AD_TYPE,adType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.iT(TAG,"插入Ad事件type="+type);
		addEvent(ckEventBean,jsonObject);
	}
	/**
	 * 联网支付事件
	 * @param eventType
	 * @param sdkName
	 * @param errCode
	 * @param msg
	 * @param payCode
	 */
    public static void setOlEvent(int eventType,String sdkName,String errCode,String msg,String payCode){
        // A null errCode or msg leaves that key out, because put with a null value removes it; the
        // literal keys match EVENT_PAY_SDK, EVENT_ERR_CODE and EVENT_ERR_MSG.
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject jsonObject=setBaseEventData();
        try {
            jsonObject.put(TYPE,eventType);
            jsonObject.put("pay_sdk", sdkName);
            jsonObject.put("err_code", errCode);
            jsonObject.put("err_msg", msg);
            addEvent(ckEventBean,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *订单获取失败
     * @param code
     * @param message
     */
	public static void setOrderGetFailedEvent(int code,String message) {
        // The four code-and-message setters share the private setEvent, each fixing its own type.
        setEvent(EventType.TYPE_ORDER_GET_FAILED,code,message);
	}

	/**
     *短代码临时代码获取失败
     * @param code
     * @param message
     */
	public static void setSmsGetFailedEvent(int code,String message){
        setEvent(EventType.TYPE_SMS_GET_FAILED,code,message);
	}
	/**
     *    短代码盲发失败
     * @param code
     * @param message
     */
	public static void setSmsSendFailedEvent(int code,String message){
        setEvent(EventType.TYPE_SMS_SEND_FAILED,code,message);
	}

	/**
     *   短代码盲发成功
     * @param code
     * @param message
     */
	public static void setSmsSendSuccessEvent(int code,String message){
        setEvent(EventType.TYPE_SMS_SEND_SUCCESS,code,message);
	}

    /**
     * Writes code and message under the private keys; a null message leaves its key out. addEvent
     * follows the try, so the event is stored even after a JSON error.
     */
    private static void setEvent(int eventType,int code,String message) {
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject jsonObject=setBaseEventData();
        try {
            jsonObject.put(TYPE,eventType);
            jsonObject.put(EVENT_CODE,code);
            jsonObject.put(EVENT_MESSAGE,message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addEvent(ckEventBean,jsonObject);
    }

    /**
     * @param eventType
     */
    public static void setEvent(int eventType) {
        // Smallest event: base data plus the type code only.
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject jsonObject=setBaseEventData();
        try {
            jsonObject.put(TYPE,eventType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addEvent(ckEventBean,jsonObject);
	}

    /**
     * Here addEvent sits inside the try, so a JSONException means the event is not stored, unlike
     * setEvent(int).
     */
    public static void setEvent(String carrierType,int eventType) {
        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject jsonObject=setBaseEventData();
        try {
            jsonObject.put(TYPE,eventType);
            jsonObject.put(EVENT_PAY_SDK,carrierType);
            addEvent(ckEventBean,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

    /**
     * Builds its own base payload from DeviceUtil with the given context instead of calling
     * setBaseEventData. It always sends mm_app_id and sign_md5, sends no cell, role or SDK version
     * data, and inserts through CkEventDaoDbImpl with this context rather than the SDK
     * application. version_code still comes from DeviceInfo. A JSONException before the insert
     * means nothing is stored.
     */
    public static void setEvent(String carrierType,int eventType,Context context) {

        CkEventBean ckEventBean = getBaseEventBean();
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put(EVENT_SID,CKApplication.sessionId);
            jsonObject.put(EVENT_SID_INDEX, CKApplication.sid_index.getAndIncrement());
            jsonObject.put(EVENT_IMEI,DeviceUtil.getIMEI(context));
            jsonObject.put(EVENT_ACCID,DeviceUtil.getSIM(context));
            jsonObject.put(EVENT_CKAPP_ID,CKSDK.getInstance().getCKAppID());
            jsonObject.put(EVENT_SUB_CKAPP_ID,CKSDK.getInstance().getSubCKAppId());
            jsonObject.put( CkEventTool.EVENT_MM_APP_ID,CKSDK.getInstance().getMmAppID());
            jsonObject.put(EVENT_CHANNEL_ID,CKSDK.getInstance().getCurrChannel());
            jsonObject.put(EVENT_SUB_CHANNEL_ID,CKSDK.getInstance().getSubChannelID());
            jsonObject.put(EVENT_IMSI,DeviceUtil.getIMSI(context));
            jsonObject.put(EVENT_OCCUR_TIME, System.currentTimeMillis());
            jsonObject.put( EVENT_NET_TYPE,DeviceUtil.getNetType(context));
            jsonObject.put(EVENT_VERSION_NAME,DeviceUtil.getVersionName(context));
            jsonObject.put(EVENT_VERSION_CODE,DeviceInfo.getVersion_code());
            jsonObject.put(EVENT_PHONE_MODEL,DeviceUtil.getMobileModel());
            jsonObject.put(EVENT_OS_VERSION,DeviceUtil.getMobileOSLevel());
            jsonObject.put(EVENT_OS_VERSION_NAME,DeviceUtil.getMobileOS());
            jsonObject.put(EVENT_LANG,DeviceUtil.getlanCountry(context));
            String sign=DeviceUtil.getSignMd5(context);
            if(sign!=null){
                sign=sign.toUpperCase();
            }
            jsonObject.put(EVENT_SIGN_MD5,sign);
            jsonObject.put(TYPE,eventType);
            jsonObject.put(EVENT_PAY_SDK,carrierType);
            // Serialized here because this overload inserts directly instead of calling addEvent.
            ckEventBean.event_data = jsonObject.toString();

            CkEventDaoDbImpl.getInstance(context).addCkEvent(ckEventBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }



	}

	/**
	 * Final step for every other event path. The JSON becomes a string at this point, so later
	 * changes to the object are not saved, and the bean goes to the database obtained from CKSDK's
	 * application.
	 */
	private static void addEvent(CkEventBean ckEventBean,JSONObject jsonObject){
		ckEventBean.event_data = jsonObject.toString();
		Application application= CKSDK.getInstance().getApplication();
		//写入到本地数据库
		CkEventDaoDbImpl.getInstance(application).addCkEvent(ckEventBean);
	}



}
