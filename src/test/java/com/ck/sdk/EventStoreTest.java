/*
 * Checks what CkEventTool and CKUser write to the local event table, and how UploadEventRunable
 * drains it to the fake server. since() reads up to 99 stored rows through the DAO and parses each
 * event_data as JSON. is() compares fields against expected strings. Most tests note the row count
 * before acting and look only at rows added after it, so earlier rows do not shift the indices.
 * The game message listener supplies coin, diamond and VIT values that several event types copy
 * into their rows.
 */
package com.ck.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.ck.sdk.bean.*;
import com.ck.sdk.database.*;
import com.ck.sdk.interfaces.GameMsgListener;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.files.SPUtil;

import java.util.*;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

public class EventStoreTest extends SdkTestBase {

	/** The stored events from the n-th on. */
	static List<JSONObject> since(int n) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (CkEventBean b : CkEventDaoDbImpl.getInstance(RuntimeEnvironment.getApplication()).getCkEvents(99)) {
			l.add(new JSONObject(b.event_data));
		}
		// subList returns a view; an n greater than the row count throws, so callers take n from
		// an earlier since(0).size().
		return l.subList(n, l.size());
	}

	/**
	 * kv alternates key and expected value; optString with a null fallback gives null for a
	 * missing key, so a null expectation asserts the key is absent, and the whole object is
	 * printed as the failure message.
	 */
	static void is(JSONObject o, String... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			assertEquals(o.toString(), kv[i + 1], o.optString(kv[i], null));
		}
	}

	@Test
	public void eachEventCallWritesOneRowWithItsFields() throws Exception {
		// The SDK asks this listener for game state while building rows, so 5, 6 and 7 show up
		// below as coin, diamond and vit.
		CKUser.getInstance().setGameMsg(new GameMsgListener() {
			@Override
			public GameMsg returnGameMsgToCk() {
				GameMsg m = new GameMsg();
				m.setCoinNum(5);
				m.setDiamondNum(6);
				m.setVIT(7);
				return m;
			}
		});
		int n = since(0).size();
		// The message is 250 characters long, and only its first 200 must be stored as
		// pay_err_msg.
		char[] msg = new char[250];
		Arrays.fill(msg, 'x');
		CkEventTool.setInit();
		CkEventTool.setExit(1);
		CkEventTool.setPayStart("P", 9, 2);
		CkEventTool.setPaySuccess("P", 9, 2);
		CkEventTool.setPayFail("P", "E", new String(msg));
		CkEventTool.setStatrLevel("L");
		CkEventTool.exitLevel("L", true, 8);
		CkEventTool.getEquipment("Q", 3, 4);
		CkEventTool.consumeEquipment("Q", 1, 1, "L");
		CkEventTool.popupSale("Q", 2, null);
		CkEventTool.seBaseAdEvent(50, "GDT", 3);
		CkEventTool.setOlEvent(402, "P", "E", "M", "C");
		CkEventTool.setOrderGetFailedEvent(9, "M");
		CkEventTool.setSmsGetFailedEvent(9, "M");
		CkEventTool.setSmsSendFailedEvent(9, "M");
		CkEventTool.setSmsSendSuccessEvent(9, "M");
		CkEventTool.setEvent(60);
		CkEventTool.setEvent("P", 61);
		CkEventTool.setEvent("P", 62, RuntimeEnvironment.getApplication());
		List<JSONObject> r = since(n);
		// Nineteen calls give one row each, in call order, so r.get(i) lines up with the i-th call
		// above.
		assertEquals(19, r.size());
		is(r.get(0), "type", "1", "pay_sdk", "103", "coin", "5", "mm_app_id", "300000000001");
		is(r.get(1), "type", "2", "exit_type", "1");
		is(r.get(2), "type", "3", "pay_sdk", "P", "pay_code", "9", "pay_number", "2");
		is(r.get(3), "type", "4", "pay_code", "9");
		is(r.get(4), "type", "5", "pay_err_code", "E", "pay_err_msg", new String(msg, 0, 200));
		is(r.get(5), "type", "6", "level_id", "L", "coin", "5");
		is(r.get(6), "type", "7", "level_id", "L", "level_success", "true", "level_time", "8", "vit", "7");
		is(r.get(7), "type", "8", "equipment_id", "Q", "equipment_get_type", "3", "view_state", "4", "diamond", "6");
		is(r.get(8), "type", "9", "equipment_remain_qty", "1", "view_state", "1", "level_id", "L", "vit", "7");
		// A popup sale with a null level leaves level_id out of the row entirely.
		is(r.get(9), "type", "10", "view_state", "2", "level_id", null, "coin", "5");
		is(r.get(10), "type", "50", "ad_plat_name", "GDT", "ad_type", "3");
		is(r.get(11), "type", "402", "pay_sdk", "P", "err_code", "E", "err_msg", "M");
		// The four order and SMS calls get consecutive types 11 to 14, each carrying the same code
		// and message fields.
		for (int i = 0; i < 4; i++) {
			is(r.get(12 + i), "type", "" + (11 + i), "code", "9", "message", "M");
		}
		is(r.get(16), "type", "60");
		is(r.get(17), "type", "61", "pay_sdk", "P");
		is(r.get(18), "type", "62", "pay_sdk", "P", "mm_app_id", "300000000001");
	}

	@Test
	public void offlineEventsCarryCarrierCodeAndCellInfo() throws Exception {
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE));
		tm.setNetworkOperator("46001");
		GsmCellLocation g = new GsmCellLocation();
		g.setLacAndCid(11, 22);
		tm.setCellLocation(g);
		// With network operator 46001, a GSM cell and the CUCC_WO suffix set, the init row should
		// carry pay_sdk 105, the split operator codes, lac and ci, and no role id because none was
		// submitted.
		CKSDK.getInstance().setCarriersSubfix("CUCC_WO");
		CkEventTool.setInit();
		List<JSONObject> r = since(0);
		is(r.get(r.size() - 1), "pay_sdk", "105", "mcc", "460", "mnc", "01", "lac", "11", "ci", "22", "cp_role_id", null);
	}

	@Test
	public void onlineEventsCarryRoleDataAndSdkVersions() throws Exception {
		packChannel("ck_plugin_config.json", ALL_PLUGINS);
		startGame();
		// A plugin config plus game_type 1 makes this an online game; after role data is
		// submitted, the init row must carry the role fields and the SDK version, and have neither
		// pay_sdk nor mcc.
		SPUtil.setInt(null, "game_type", 1);
		UserExtraData d = new UserExtraData();
		d.setCallType(9);
		d.setRoleID("R");
		d.setServerID("S");
		d.setRoleLevel("3");
		CKUser.getInstance().submitExtraData(d);
		int n = since(0).size();
		CkEventTool.setInit();
		is(since(n).get(0), "type", "1", "cp_role_id", "R", "cp_server_id", "S", "cp_role_level", "3",
				"sdk_version_ck", Version.SDK_VERSION, "pay_sdk", null, "mcc", null);
	}

	@Test
	public void uploadKeepsRowsUntilTheServerTakesThemInBatchesOfTen() throws Exception {
		for (int i = 0; i < 12; i++) {
			CkEventTool.setEvent(70);
		}
		int n = since(0).size();
		final ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// There is no server yet, so the first run posts nothing, keeps every row, and schedules a
		// retry on the main looper.
		new UploadEventRunable(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication()).run();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextScheduledTaskTime reads zero while nothing is scheduled, so this waits
				// for the retry to be posted.
				return looper.getNextScheduledTaskTime().toMillis() > 0;
			}
		});
		long delay = looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
		// The retry is expected between 2 and 3 seconds ahead of the current looper time.
		assertTrue("" + delay, delay > 2000 && delay <= 3000);
		assertEquals(n, since(0).size());
		// While answers are code "1", rows stay in the table even after more than one post.
		startServer().answers.put("/api/log/event", "{\"code\":\"1\"}");
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.bodies("/api/log/event").size() > 1;
			}
		});
		assertEquals(n, since(0).size());
		// Clearing the overrides makes the fake answer its default code "0", after which the table
		// should drain completely.
		server.answers.clear();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return since(0).isEmpty();
			}
		});
		assertTrue(since(0).isEmpty());
		List<String> b = server.bodies("/api/log/event");
		// A body holding k events splits into k+1 parts when text follows the last one, so the
		// first post carried 10 events and the last carried n - 10.
		assertEquals(11, b.get(0).split("event_data").length);
		assertEquals(n - 9, b.get(b.size() - 1).split("event_data").length);
	}

	@Test
	public void ckUserRecordsLevelsAndViewStateAndCallsTheAdPlugin() throws Exception {
		packChannel("ck_plugin_config.json", ALL_PLUGINS);
		startGame();
		CKUser u = CKUser.getInstance();
		int n = since(0).size();
		// Each screen sets the view state that later rows carry: level 1, settlement 2, main view
		// 3, store 4; entering and leaving screens also drive the ad plugin in the order the list
		// at the end expects.
		u.toLevel("L");
		u.getEquipment("Q", 1);
		u.exitLevel("L", true);
		u.toSettlement();
		u.consumeEquipment("Q", 2);
		u.exitSettlement();
		u.toMainView();
		u.popupSale("P");
		u.exitMainView();
		u.toStore();
		u.getEquipment("Q", 1);
		u.exitStore();
		List<JSONObject> r = since(n);
		is(r.get(0), "type", "6", "level_id", "L");
		is(r.get(1), "type", "8", "view_state", "1");
		is(r.get(2), "type", "7", "level_id", "L", "level_success", "true");
		// level_time only has to be under 60000 here, because the level is entered and left within
		// the same test.
		assertTrue(r.get(2).getLong("level_time") < 60000);
		is(r.get(3), "type", "9", "view_state", "2", "level_id", "L");
		is(r.get(4), "type", "10", "view_state", "3", "level_id", "L");
		is(r.get(5), "type", "8", "view_state", "4");
		assertEquals("[loadAd 1,7, loadAd 2,2, closeAA 1,2, loadAd 1,9, closeAA 1,5, loadAd 1,8, closeAA 1,10,"
				+ " loadAd 1,6, loadAd 2,1, closeAA 1,1]", pluginCalls.toString());
	}

	@Test
	public void withoutUserPluginLevelAndEquipmentCallsOnlyToast() throws Exception {
		startGame();
		int n = since(0).size();
		CKUser.getInstance().toLevel("L");
		assertEquals("进入关卡", ShadowToast.getTextOfLatestToast());
		CKUser.getInstance().consumeEquipment("Q", 1);
		assertEquals("使用道具,id=Q", ShadowToast.getTextOfLatestToast());
		assertEquals(n, since(0).size());
	}
}
