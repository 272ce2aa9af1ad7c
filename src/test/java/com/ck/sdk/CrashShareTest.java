/*
 * Tests crash report storage and resending, sharing, and the signed game-props request against the
 * SDK. Stored crash reports sit in the "error_log" preferences under "error_msg" as a leading
 * token, "--", then a JSON array. Each test seeds that value, then checks either what
 * saveCrashInfo returns or what the local fake server receives on /api/log/error. The preferences
 * helper is built over the same Robolectric application the SDK runs in, so values written here
 * are what the crash module reads back.
 */
package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ck.sdk.bean.ShareParams;
import com.ck.sdk.plugin.CKCrash;
import com.ck.sdk.plugin.CKShare;
import com.ck.sdk.utils.GamePropsSendUtil;
import com.ck.sdk.utils.files.PreferencesHelper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CrashShareTest extends SdkTestBase {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PreferencesHelper log = new PreferencesHelper(app, "error_log");

	@Test
	public void crashReportNamesTheTopFrameAfterStoredReports() throws Exception {
		// The note value contains "--" on purpose: the split between the leading token and the
		// JSON must not cut inside the array, or this one old report would not come back intact.
		log.setString("error_msg", "20260101120000--[{\"old\":1,\"note\":\"a--b\"}]");
		Throwable ex = new IllegalStateException("boom");
		ex.setStackTrace(new StackTraceElement[] { new StackTraceElement("com.game.Hero", "jump", "Hero.java", 7),
				new StackTraceElement("com.game.Main", "run", "Main.java", 3) });
		// The result lists the stored reports first and the new crash last, so index 0 is the
		// seeded report and index 1 the new one.
		JSONArray reports = CKCrash.getInstance().saveCrashInfo(app, ex);
		assertEquals(2, reports.length());
		assertEquals(1, reports.getJSONObject(0).getInt("old"));
		JSONObject r = reports.getJSONObject(1);
		assertEquals("com.game.Hero", r.getString("error_class_name"));
		assertEquals("jump", r.getString("error_method_name"));
		assertEquals(7, r.getInt("error_line_number"));
		assertEquals("java.lang.IllegalStateException", r.getString("exception_class_name"));
		assertEquals(1001, r.getInt("ckappid"));
	}

	/**
	 * Starts the crash module as an app start would, then waits until the server has at least n
	 * bodies in total; bodies() counts every request since the server started, so a second restart
	 * must pass the running total.
	 */
	private void restartWithStoredReports(int sent) throws Exception {
		final int n = sent;
		CKCrash.getInstance().init();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.bodies("/api/log/error").size() >= n;
			}
		});
		// let the resend thread finish with the last answer
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Matching on the class-name prefix also catches nested or anonymous Thread subclasses
			// of CKCrash; the 5 s join limit keeps a stuck thread from hanging the test.
			if (t.getClass().getName().startsWith(CKCrash.class.getName())) {
				t.join(5000);
			}
		}
	}

	@Test
	public void storedReportsAreResentOnStartAndClearedOnceAccepted() throws Exception {
		// Two reports, the second with "--" inside a string value, so each must still be posted as
		// its own intact body.
		String stored = "20260101120000--[{\"n\":1},{\"n\":\"2--\"}]";
		log.setString("error_msg", stored);
		// While the fake answers code "1", the stored reports must stay exactly as they were after
		// resending.
		startServer().answers.put("/api/log/error", "{\"code\":\"1\"}");
		restartWithStoredReports(2);
		assertEquals(stored, log.getString("error_msg", ""));
		server.answers.remove("/api/log/error");
		// Waits for 4 bodies: 2 from the first start plus 2 resent now, with the fake back on its
		// default code "0", which empties the store.
		restartWithStoredReports(4);
		assertEquals("", log.getString("error_msg", ""));
		// Index 3 is the second report of the second start, sent exactly as stored with its "--"
		// intact.
		assertEquals("{\"n\":\"2--\"}", server.bodies("/api/log/error").get(3));
	}

	@Test
	public void shareReachesTheAdapterAndUnknownTypesAreRefused() {
		startGame();
		final AtomicInteger ok = new AtomicInteger();
		CKShare.ShareCallback cb = new CKShare.ShareCallback() {
			public void onSuccess() {
				ok.incrementAndGet();
			}

			public void onCancel() {
			}
		};
		String[] types = { "TYPE_WX_AppMessage", "TYPE_WX_Timeline", "TYPE_FaceBook", "TYPE_QQ" };
		for (String t : types) {
			ShareParams p = new ShareParams();
			p.setShareType(t);
			CKShare.getInstance().share(p, cb);
		}
		// Idle the main looper so anything the share path posts there has run before the successes
		// are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// Three of the four types reach onSuccess, and the refused one leaves the share-type error
		// as the latest toast.
		assertEquals(3, ok.get());
		assertEquals(PayFlowTest.str("cksdk_share_type_err"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gamePropsAreSignedForTheGameServer() throws Exception {
		startServer();
		PayParams p = new PayParams();
		p.setOrderID("o1");
		p.setProductId("p1");
		// The URL points at the fake server's port, so the request shows up under /game/props.
		GamePropsSendUtil.sendGameProps(startGame(), p, "u1", "key", "http://127.0.0.1:18765/game/props");
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !server.bodies("/game/props").isEmpty();
			}
		});
		JSONObject b = new JSONObject(server.bodies("/game/props").get(0));
		// The expected sign is the MD5 of user id, channel number, 1001, order id, product id and
		// key joined in that order, written as lower-case hex zero-padded to 32 digits.
		String text = "u1" + CKSDK.getInstance().getChannelNo() + "1001o1p1key";
		byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), b.getString("sign"));
		assertEquals("o1", b.getString("orderId"));
	}
}
