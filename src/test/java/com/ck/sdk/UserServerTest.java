/*
 * Robolectric tests that check how the SDK talks to a local test server about user data, role
 * data, config and app updates. Each test puts canned replies into the server's answers map by
 * path, starts the game, then triggers CKUser calls or relies on startup requests. It waits with
 * idleUntil until request bodies, callback results or values stored through SPUtil appear. It then
 * checks what was sent, stored, toasted or shown.
 */
package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.SendUserDataCallBack;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.files.SPUtil;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UserServerTest extends SdkTestBase {

	/**
	 * Holds callback results in arrival order: "ok" on success, otherwise the failure message. The
	 * copy-on-write list lets appends and the polling reads in idleUntil happen without extra
	 * locking.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<String>();

	/**
	 * Polls until the server has recorded at least n bodies for the path, so the assertions that
	 * follow see every expected request.
	 */
	private void waitFor(final String path, final int n) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.bodies(path).size() >= n;
			}
		});
	}

	@Test
	public void extraDataRecordsFlowEventsAndPostsRoleData() throws Exception {
		startServer().answers.put("/api/log/event", "{\"code\":\"1\"}");
		packChannel("ck_plugin_config.json", ALL_PLUGINS);
		startGame();
		for (int t = 0; t < 4; t++) {
			UserExtraData d = new UserExtraData();
			d.setCallType(t);
			d.setRoleID("r" + t);
			CKUser.getInstance().submitExtraData(d);
		}
		CKUser.getInstance().submitOlExtraEvent(777, "oops");
		waitFor("/api/user/extraData", 4);
		// A TreeMap keyed by roleID makes toString print in sorted order however the requests
		// arrived. For example, r0 was sent with call type 0 and is expected to post dataType 2.
		TreeMap<String, Integer> types = new TreeMap<String, Integer>();
		for (String b : server.bodies("/api/user/extraData")) {
			types.put(new JSONObject(b).getString("roleID"), new JSONObject(b).getInt("dataType"));
		}
		assertEquals("{r0=2, r1=11, r2=10, r3=1}", types.toString());
		String ev = PayFlowTest.events();
		// The pattern requires the event codes 1101, 1001 and 101 in that order, followed by the
		// custom event 777 with its message.
		assertTrue(ev, ev.matches(".*:1101\\}.*:1001\\}.*:101\\}.*\"type\":777,\"err_msg\":\"oops\"\\}.*"));
	}

	private SendUserDataCallBack cb = new SendUserDataCallBack() {
		public void sendUserDataSuccess() {
			heard.add("ok");
		}

		public void sendUserDataFail(String msg) {
			heard.add(msg);
		}
	};

	/**
	 * Records the list size before the call and waits for one more entry, so each send returns
	 * only after its own callback. That keeps heard.get(0), get(1) and get(2) lined up with the
	 * three sends.
	 */
	private void send(String userId) throws Exception {
		final int n = heard.size();
		CKUser.getInstance().sendUserDataToCkServer(CKSDK.getInstance().getContext(), userId, null, cb);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return heard.size() > n;
			}
		});
	}

	@Test
	public void userDataGoesToLoginAuthAndKeepsTheServersUid() throws Exception {
		startServer().answers.put("/api/user/loginAuth", "{\"resultCode\":0,\"result\":{\"uid\":\"u9\"}}");
		packChannel("ck_plugin_config.json", ALL_PLUGINS);
		startGame();
		send("g1");
		assertEquals("ok", heard.get(0));
		assertEquals("u9", SPUtil.getString(null, "USER_ID", null));
		JSONObject body = new JSONObject(server.bodies("/api/user/loginAuth").get(0));
		assertEquals("10001", body.getString("cmd"));
		assertEquals("{\"userId\":\"g1\",\"userName\":\"g1\"}", body.getString("data"));
		// An empty userId is expected to fail with no request, which the unchanged body count
		// below confirms.
		send("");
		assertEquals("处理失败,传入的数据为空!", heard.get(1));
		assertEquals(1, server.bodies("/api/user/loginAuth").size());
		server.answers.put("/api/user/loginAuth", "{\"resultCode\":1,\"errMsg\":\"no such user\"}");
		send("g2");
		assertEquals("no such user", heard.get(2));
		assertEquals("no such user", ShadowToast.getTextOfLatestToast());
		// A failed login must leave the uid stored by the earlier success untouched.
		assertEquals("u9", SPUtil.getString(null, "USER_ID", null));
	}

	/**
	 * Waits for both stored keys so that callers can assert on the saved config and update data
	 * straight away.
	 */
	private void cfgAndUpdate(String cfg) throws Exception {
		startServer().answers.put("/api/cfg/param", cfg);
		server.answers.put("/api/app/update", "{\"resultCode\":0,\"result\":{\"versionCode\":2,\"url\":\"http://127.0.0.1:18765/new.apk\"}}");
		startGame();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return SPUtil.getString(null, "cfgparam", null) != null
						&& SPUtil.getString(null, "updateApkData", null) != null;
			}
		});
	}

	@Test
	public void configIsStoredAndANewerVersionShowsTheUpdateDialog() throws Exception {
		String cfg = "{\"ad\":{\"resultCode\":0,\"result\":{\"showAD\":true}},\"sdk\":{\"totalMoney\":\"1000\"}}";
		cfgAndUpdate(cfg);
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(cfg, SPUtil.getString(null, "cfgparam", null));
		assertEquals("{\"totalMoney\":\"1000\"}", SPUtil.getString(null, "jsonSdkResult", null));
		assertTrue(CommonUtil.isShowAd(app));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// Clicking the positive button is expected to start an activity whose data is the update
		// URL.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity game = CKSDK.getInstance().getContext();
		assertEquals("http://127.0.0.1:18765/new.apk", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void noAdsWhenTheConfigTurnsThemOff() throws Exception {
		cfgAndUpdate("{\"ad\":{\"resultCode\":0,\"result\":{\"showAD\":false}}}");
		assertFalse(CommonUtil.isShowAd(RuntimeEnvironment.getApplication()));
		// With no sdk block in the config, nothing is stored under jsonSdkResult.
		assertNull(SPUtil.getString(null, "jsonSdkResult", null));
		// Writes the stored config directly with an ad block that has no result. isShowAd must
		// then still report false.
		SPUtil.setString(null, "cfgparam", "{\"ad\":{\"resultCode\":0}}");
		assertFalse(CommonUtil.isShowAd(RuntimeEnvironment.getApplication()));
		assertFalse(CommonUtil.isCrackOrShowAd(RuntimeEnvironment.getApplication()));
	}
}
