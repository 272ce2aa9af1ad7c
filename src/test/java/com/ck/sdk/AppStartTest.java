package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ck.sdk.database.CkEventDaoDbImpl;
import com.ck.sdk.plugin.CKAd;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.files.SPUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends SdkTestBase {

	@Test
	public void appStartLoadsParamsAndStoresStartTimes() {
		CKSDK sdk = CKSDK.getInstance();
		assertTrue(RuntimeEnvironment.getApplication() instanceof CKApplication);
		assertEquals(1001, sdk.getCKAppID());
		assertEquals("CMCC_MM", sdk.getCarriersSubfix());
		assertTrue(SPUtil.getLong(null, "userFirstStartTime", -1) > 0);
		assertTrue(SPUtil.getLong(null, "currentStartTime", -1) > 0);
	}

	@Test
	public void initUploadsStoredEventsAndDeletesThem() throws Exception {
		startServer();
		startGame();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !server.bodies("/api/log/event").isEmpty()
						&& CkEventDaoDbImpl.getInstance(RuntimeEnvironment.getApplication()).getCkEvents(10).isEmpty();
			}
		});
		String body = server.bodies("/api/log/event").get(0);
		assertTrue(body, body.contains("\\\"type\\\":1"));
		assertEquals(0, CkEventDaoDbImpl.getInstance(RuntimeEnvironment.getApplication()).getCkEvents(10).size());
		assertNotNull(SPUtil.getString(null, "cfgparam", null));
	}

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
		assertTrue(pluginCalls.toString(), pluginCalls.contains("loadAd 1,2"));
		assertEquals(42, CKSDK.getInstance().getLogicChannel());
	}
}
