/*
 * Robolectric tests of SDK start-up built on SdkTestBase helpers. They check that the developer
 * config, channel marker and meta-data reach CKSDK's getters. They also cover start times,
 * stored-event upload, and plugin and proxy-application callbacks. Finally they check that init
 * reports and dialogs follow plugin presence and game type. Calls are recorded as strings in
 * pluginCalls and compared through its toString.
 */
package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.ck.sdk.database.CkEventDaoDbImpl;
import com.ck.sdk.plugin.CKAd;
import com.ck.sdk.plugin.CKShare;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.widget.HealthAdviceDialog;
import com.ck.sdk.widget.UserAgreementDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends SdkTestBase {

	/**
	 * After start-up, app id 1001 and the default carrier CMCC_MM come from the test
	 * configuration, and both start-time keys hold positive values.
	 */
	@Test
	public void appStartLoadsParamsAndStoresStartTimes() {
		CKSDK sdk = CKSDK.getInstance();
		assertTrue(RuntimeEnvironment.getApplication() instanceof CKApplication);
		assertEquals(1001, sdk.getCKAppID());
		assertEquals("CMCC_MM", sdk.getCarriersSubfix());
		assertTrue(SPUtil.getLong(null, "userFirstStartTime", -1) > 0);
		assertTrue(SPUtil.getLong(null, "currentStartTime", -1) > 0);
	}

	/**
	 * Events queued before init are uploaded to /api/log/event and then deleted from the local
	 * table, while the config fetch stores cfgparam.
	 */
	@Test
	public void initUploadsStoredEventsAndDeletesThem() throws Exception {
		startServer();
		startGame();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !server.bodies("/api/log/event").isEmpty()
						&& CkEventDaoDbImpl.getInstance(RuntimeEnvironment.getApplication()).getCkEvents(10).isEmpty()
						&& SPUtil.getString(null, "cfgparam", null) != null;
			}
		});
		String body = server.bodies("/api/log/event").get(0);
		// The Java literal matches type and 1 with backslash-escaped quotes, so the event reaches
		// the body as JSON text embedded in a string.
		assertTrue(body, body.contains("\\\"type\\\":1"));
		assertEquals(0, CkEventDaoDbImpl.getInstance(RuntimeEnvironment.getApplication()).getCkEvents(10).size());
		assertNotNull(SPUtil.getString(null, "cfgparam", null));
	}

	/**
	 * Plugins in the packed channel's plugin config receive login and ad calls, and the 42 in
	 * ckchannel_42 becomes the logic channel.
	 */
	@Test
	public void pluginsComeFromTheChannelsMetaInfCopy() throws Exception {
		packChannel("ck_plugin_config.json", ALL_PLUGINS, "ckchannel_42", "");
		startGame();
		CKUser.getInstance().login();
		CKAd.getInstance().loadAd(1, 2);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pluginCalls.contains("login");
			}
		});
		// Ad arguments 1 and 2 reach the plugin in order, recorded as loadAd 1,2.
		assertTrue(pluginCalls.toString(), pluginCalls.contains("loadAd 1,2"));
		assertEquals(42, CKSDK.getInstance().getLogicChannel());
	}

	/**
	 * SIM operator 46001 selects the CUCC_WO suffix, which picks both the proxy meta-data key and
	 * the CHANNEL_CUCC_WO channel number 77.
	 */
	@Test
	public void startResolvesCarrierAndRunsProxyApplications() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		Bundle meta = new Bundle();
		// The expectation below shows that this dot-prefixed name also resolves to AppProxy, like
		// the full name on the next line.
		meta.putString("CK_APPLICATION_PROXY_NAME_CUCC_WO", ".AppStartTest$AppProxy");
		meta.putString("CK_Game_Application", AppProxy.class.getName());
		// A class that does not exist adds no calls and does not stop start-up.
		meta.putString("CK_Channel_Application", "com.ck.sdk.Missing");
		app.getApplicationInfo().metaData = meta;
		SPUtil.setLong(null, "userFirstStartTime", 5);
		packChannel("ck_developer_config.json", "{\"CHANNEL_CUCC_WO\":\"77\"}");
		app.onConfigurationChanged(new Configuration());
		// Two proxies each record attach, create and config, grouped by phase: both attach before
		// either one creates.
		assertEquals("[attach, attach, create, create, config, config]", pluginCalls.toString());
		assertEquals("CUCC_WO", CKSDK.getInstance().getCarriersSubfix());
		assertEquals("77", CKSDK.getInstance().getChannelNo());
		// An existing first-start time is kept, while the current start time is refreshed past it.
		assertEquals(5, SPUtil.getLong(null, "userFirstStartTime", -1));
		assertTrue(SPUtil.getLong(null, "currentStartTime", -1) > 5);
		// Pairs of SIM operator code and expected suffix: 46003 and 46011 give CTCC_EGAME, 46006
		// gives CUCC_WO, 46007 gives CMCC_MM, and the unlisted 310260 falls back to CMCC_MM.
		String[] carriers = { "46003", "CTCC_EGAME", "46011", "CTCC_EGAME", "46006", "CUCC_WO", "46007", "CMCC_MM",
				"310260", "CMCC_MM" };
		for (int i = 0; i < carriers.length; i += 2) {
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(carriers[i]);
			// Each attach re-reads the SIM operator, so the suffix follows the latest setting.
			CKSDK.getInstance().onAppAttachBaseContext(app, app);
			assertEquals(carriers[i], carriers[i + 1], CKSDK.getInstance().getCarriersSubfix());
		}
	}

	/**
	 * The same listener set twice yields a single onInitResult. Without a user plugin, init is
	 * reported at once with a toast, and after all plugins are packed the recorded calls stay at
	 * that one entry.
	 */
	@Test
	public void initWithoutUserPluginReportsInitAtOnce() throws Exception {
		ICKSDKListener listener = rec(ICKSDKListener.class);
		CKSDK.getInstance().setSDKListener(listener);
		CKSDK.getInstance().setSDKListener(listener);
		startGame();
		assertEquals("[onInitResult]", pluginCalls.toString());
		assertEquals("模拟功能实现,初始化成功", ShadowToast.getTextOfLatestToast());
		packChannel("ck_plugin_config.json", ALL_PLUGINS);
		startGame();
		assertEquals("[onInitResult]", pluginCalls.toString());
	}

	@Test
	public void gameReadsParamsFromConfigMetaInfCopyOrDefaults() throws Exception {
		assertEquals("1001 1 1 1 ck 300000000001 ck_app_key_1001 3 http://127.0.0.1:18765 http://127.0.0.1:18765 false "
				+ "false true true 0 null", params());
		// An empty config and an unparseable one give the same defaults: zero ids, an empty key
		// and the built-in hosts.
		for (String none : new String[] { "{}", "not json" }) {
			packChannel("ck_developer_config.json", none);
			assertEquals("0 1 0 1 0 0  3 http://open.sdkhost.example http://ol.sdkhost.example false false false false 0 null",
					params());
		}
		// Ids may be strings or numbers. The OL_HOST entry packed after the config overrides its
		// /o host with /m, and CHANNEL_CMCC_MM supplies the channel number m.
		packChannel("ck_developer_config.json", "{\"CK_APPID\":\"7\",\"CK_SUB_APPID\":2,\"CK_CHANNELID\":\"104\","
				+ "\"CK_SUB_CHANNELID\":5,\"CK_CHANNELNAME\":\"eg\",\"AppID\":\"30\",\"CK_APPKEY\":\"k\","
				+ "\"EVENT_INTERVAL\":9,\"SdkSwichUrl\":\"http://127.0.0.1:18765/s\",\"OL_HOST\":\"http://127.0.0.1:9/o\","
				+ "\"LoginToCp\":true,\"openWXShare\":2,\"openFBShare\":\"1\",\"CHANNEL_CMCC_MM\":\"m\"}",
				"ckchannel_8", "", "OL_HOST", "http://127.0.0.1:9/m");
		startGame();
		// openWXShare 2 reads as false and openFBShare "1" as true, while ckchannel_8 sets logic
		// channel 8.
		assertEquals("7 2 104 5 eg 30 k 9 http://127.0.0.1:18765/s http://127.0.0.1:9/m true true false true 8 m",
				params());
	}

	/**
	 * Joins the getters in one fixed order with single spaces, so a whole configuration compares
	 * as one string; an empty value shows as two adjacent spaces.
	 */
	private static String params() {
		CKSDK s = CKSDK.getInstance();
		return s.getCKAppID() + " " + s.getSubCKAppId() + " " + s.getCurrChannel() + " " + s.getSubChannelID() + " "
				+ s.getCKChannelName() + " " + s.getMmAppID() + " " + s.getCKAppKey() + " " + s.getEventUploadInterval()
				+ " " + s.getSdkSwichUrl() + " " + s.getOLHost() + " " + s.isEgamePlatform() + " "
				+ CKUser.getInstance().isLoinToCp() + " " + CKShare.getInstance().openWXShare() + " "
				+ CKShare.getInstance().openFBShare() + " " + s.getLogicChannel() + " " + s.getChannelNo();
	}

	/**
	 * Agreement and health-advice dialogs asked for in meta-data appear only for game_type 0 with
	 * the user plugin, agreement first; game_type 1 shows none.
	 */
	@Test
	public void offlineGameWithUserPluginShowsDialogsMetaDataAsksFor() throws Exception {
		Bundle meta = new Bundle();
		meta.putString("show_agreement", "show");
		meta.putString("show_health_advice", "show");
		RuntimeEnvironment.getApplication().getApplicationInfo().metaData = meta;
		packChannel("ckchannel_1", "");
		startGame();
		SPUtil.setInt(null, "game_type", 1);
		packChannel("ck_plugin_config.json", ALL_PLUGINS);
		startGame();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		SPUtil.setInt(null, "game_type", 0);
		startGame();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals(2, shown.size());
		assertTrue(shown.get(0) instanceof UserAgreementDialog);
		assertTrue(shown.get(1) instanceof HealthAdviceDialog);
	}

	/**
	 * Proxy application that records each lifecycle callback it receives.
	 */
	public static class AppProxy implements IApplicationListener {
		@Override
		public void onProxyCreate() {
			pluginCalls.add("create");
		}

		@Override
		public void onProxyAttachBaseContext(Context base) {
			pluginCalls.add("attach");
		}

		@Override
		public void onProxyConfigurationChanged(Configuration config) {
			pluginCalls.add("config");
		}
	}

	/** A game listener of the interface that records in pluginCalls the calls it gets. */
	static <T> T rec(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method m, Object[] args) {
				// Object methods are not recorded: equals is answered by identity, and the others
				// return null.
				if (m.getDeclaringClass() == Object.class) {
					return m.getName().equals("equals") ? proxy == args[0] : null;
				}
				pluginCalls.add(m.getName());
				return null;
			}
		}));
	}
}
