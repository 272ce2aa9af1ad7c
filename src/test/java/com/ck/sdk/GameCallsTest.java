/*
 * Checks that the SDK facade forwards game calls to configured plugins, runs a simulated mode when
 * none are configured, and forwards Activity lifecycle calls to a registered callback. By the
 * expected lists, the listeners built with rec(...) record into the same pluginCalls list as the
 * plugins, so one ordered list shows both. events(type) counts stored rows of one type to check
 * what the SDK records, such as type 205 on exit and type 2 on release.
 */
package com.ck.sdk;

import static com.ck.sdk.AppStartTest.rec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ck.sdk.bean.CkEventBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.database.CkEventDaoDbImpl;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.plugin.CKAd;
import com.ck.sdk.plugin.CKAppEvents;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.files.SPUtil;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GameCallsTest extends SdkTestBase {

	@Test
	public void simulatedModeLogsInWithImeiAndLeavesExitToGame() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Phone-state permission and a device id let simulated login use the IMEI as the user id,
		// which is also saved under USER_ID.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86001");
		CKSDK.getInstance().setSDKListener(rec(ICKSDKListener.class));
		startGame();
		CKUser.getInstance().login();
		assertEquals("86001", CKSDK.getInstance().getSDKUserID());
		assertEquals("86001", SPUtil.getString(null, "USER_ID", null));
		// There is no user plugin, so there is no account center to show.
		assertFalse(CKUser.getInstance().showAccountCenter());
		CKSDK.getInstance().exitGame(rec(ExitIAPListener.class));
		assertEquals("[onInitResult, onLoginResult, showExit]", pluginCalls.toString());
		assertEquals("模拟功能实现,默认使用cp退出", ShadowToast.getTextOfLatestToast());
		// In simulated mode the exit is left to the game and no type 205 row is stored, unlike the
		// plugin case below.
		assertEquals(0, events(205));
	}

	@Test
	public void facadesForwardToConfiguredPlugins() throws Exception {
		packChannel("ck_plugin_config.json", ALL_PLUGINS);
		startGame();
		CKUser.getInstance().login();
		CKUser.getInstance().logout();
		assertTrue(CKUser.getInstance().showAccountCenter());
		PayParams pay = new PayParams();
		pay.setProductId("p1");
		CKPay.getInstance().pay(pay);
		CKAd.getInstance().closeAA(3, 4);
		UserExtraData data = new UserExtraData();
		data.setCallType(9);
		CKAppEvents.getInstance().setEvent(data);
		CKUser.getInstance().toOLStore();
		CKSDK.getInstance().exitGame(rec(ExitIAPListener.class));
		// After exit the facade also closes and loads ads, and loadAd 2,3 arrives last, so wait
		// for it before comparing the whole list.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pluginCalls.contains("loadAd 2,3");
			}
		});
		assertEquals("[login, logout, accountCenter, pay p1, closeAA 3,4, setEvent 9, toOLStore, exit, closeAA 1,11, "
				+ "loadAd 2,3]", pluginCalls.toString());
		// Exiting through the plugin stores exactly one type 205 row.
		assertEquals(1, events(205));
	}

	@Test
	public void lifecycleIsForwardedAndReleaseRecordsExitOnce() throws Exception {
		CKSDK sdk = CKSDK.getInstance();
		sdk.setActivityCallback(rec(IActivityCallback.class));
		sdk.onCreate();
		sdk.onStart();
		sdk.onResume();
		sdk.onPause();
		sdk.onStop();
		sdk.onRestart();
		sdk.onNewIntent(null);
		sdk.onActivityResult(1, 2, null);
		sdk.onBackPressed();
		sdk.onConfigurationChanged(null);
		sdk.release();
		assertEquals("[onCreate, onStart, onResume, onPause, onStop, onRestart, onNewIntent, onActivityResult, "
				+ "onBackPressed, onConfigurationChanged, onDestroy]", pluginCalls.toString());
		// release() ends with onDestroy on the callback and stores one type 2 row, the type that
		// setExit writes.
		assertEquals(1, events(2));
		// With haveExit set, a second release stores no further type 2 row.
		sdk.haveExit = true;
		sdk.release();
		assertEquals(1, events(2));
	}

	/**
	 * Counts rows of the given type among the first 99; a row without a type field reads as 0.
	 */
	private static int events(int type) throws Exception {
		int n = 0;
		for (CkEventBean e : CkEventDaoDbImpl.getInstance(RuntimeEnvironment.getApplication()).getCkEvents(99)) {
			n += new JSONObject(e.event_data).optInt("type") == type ? 1 : 0;
		}
		return n;
	}
}
