/*
 * Checks the pay path from CKPay to the game's listener. It covers the simulated pay dialog,
 * throttling and update blocking when a pay plugin is configured, the money totals kept in SPUtil,
 * and the daily limit that removes mobile recharge from the pay list. Rec records only pay results
 * and plain results, in the order they arrive. pay() sends params carrying only a product id, then
 * idles the main looper so posted callbacks have run. str() and events() are static so other tests
 * can reuse them.
 */
package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.ck.sdk.bean.CkEventBean;
import com.ck.sdk.database.CkEventDaoDbImpl;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.utils.TimeUtils;
import com.ck.sdk.utils.UniR;
import com.ck.sdk.utils.files.SPUtil;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PayFlowTest extends SdkTestBase {

	/** What the game's listener heard. */
	static class Rec implements ICKSDKListener {
		/**
		 * Copy-on-write so callbacks arriving on other threads can append while the test reads the
		 * list.
		 */
		final List<String> log = new CopyOnWriteArrayList<String>();

		public void onResult(int code, String msg) {
			log.add("result " + code);
		}

		public void onPayResult(PayResult r) {
			log.add("pay " + r.getProductID());
		}

		public void onInitResult(InitResult r) {
		}

		public void onLoginResult(LoginResult r) {
		}

		public void onSwitchAccount() {
		}

		public void onLogout() {
		}
	}

	private Rec rec = new Rec();

	private void pay(String id) {
		PayParams p = new PayParams();
		p.setProductId(id);
		CKPay.getInstance().pay(p);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String str(String name) {
		return RuntimeEnvironment.getApplication().getString(UniR.getStringId(name));
	}

	static String events() {
		String s = "";
		for (CkEventBean e : CkEventDaoDbImpl.getInstance(RuntimeEnvironment.getApplication()).getCkEvents(99)) {
			s += e.event_data;
		}
		return s;
	}

	@Test
	public void simulatedPayDialogGivesSuccessOrFailure() {
		startGame();
		CKSDK.getInstance().setSDKListener(rec);
		pay("p1");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button is the success path (the listener hears pay p1) and the positive
		// button the failure path (result 11).
		assertEquals("成功测试", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		pay("p2");
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("失败测试", d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[pay p1, result 11]", rec.log.toString());
	}

	@Test
	public void pluginPayIsThrottledAndDroppedWhileAnUpdateWaits() throws Exception {
		packChannel("ck_plugin_config.json", ALL_PLUGINS);
		startGame();
		CKSDK.getInstance().setSDKListener(rec);
		// an update no newer than the app does not stop the payment
		SPUtil.setString(null, "updateApkData", "{\"resultCode\":0,\"result\":{\"versionCode\":1}}");
		pay("p1");
		// A type 400 row is stored when a plugin payment goes through.
		assertTrue(events(), events().contains("\"type\":400"));
		// A second pay right after the first is refused as too frequent: the plugin never sees p2,
		// a toast shows, and the listener hears result 11.
		pay("p2");
		assertEquals("pay p1", pluginCalls.get(0));
		assertFalse(pluginCalls.contains("pay p2"));
		assertEquals(str("cksdk_pay_req_too_frequently"),
				ShadowToast.getTextOfLatestToast());
		assertEquals("[result 11]", rec.log.toString());
		SPUtil.setString(null, "updateApkData", "{\"resultCode\":0,\"result\":{\"versionCode\":2}}");
		// Resetting the call time first lifts the throttle, so only the newer stored update
		// (versionCode 2) can be what blocks p3, and no second type 400 row appears.
		CKPay.getInstance().setCallPayTime(0);
		pay("p3");
		assertFalse(pluginCalls.contains("pay p3"));
		assertEquals(events().indexOf("\"type\":400"), events().lastIndexOf("\"type\":400"));
		// online games are not throttled
		SPUtil.setString(null, "updateApkData", "");
		SPUtil.setInt(null, "game_type", 1);
		pay("p4");
		pay("p5");
		assertTrue(pluginCalls.containsAll(Arrays.asList("pay p4", "pay p5")));
	}

	@Test
	public void payResultAddsToTotalsOnceWhateverTheListeners() {
		startGame();
		CKSDK.getInstance().setSDKListener(rec);
		// A second listener is set, yet rec still hears all four results and the totals still grow
		// only once per result.
		CKSDK.getInstance().setSDKListener(new Rec());
		long zero = TimeUtils.getZeroTime();
		// Totals are stored as amount_dayStart; this one is 500 from the day before.
		SPUtil.setString(null, "totalMoney", "500_" + (zero - 86400000L));
		// Each result uses the same number for both its price and its pay SDK type.
		int[] types = { 100, 101, 106, 107 };
		for (int t : types) {
			PayResult r = new PayResult();
			r.setPrice(t);
			r.setPaySdkType(t);
			CKSDK.getInstance().onPayResult(r);
		}
		// yesterday's total is dropped, then only 101 and 106 count
		assertEquals("207_" + zero, SPUtil.getString(null, "totalMoney", null));
		// The lifetime total under userTotalMoney is expected to be 414, twice the day's 207.
		assertEquals(414, SPUtil.getInt(null, "userTotalMoney", 0));
		assertEquals(4, rec.log.size());
	}

	private static String payIds() {
		return CKPay.getInstance().getPayList().toString();
	}

	@Test
	public void payListDropsMobileRechargeAtTheDaysLimit() {
		startGame();
		long zero = TimeUtils.getZeroTime();
		// By default mobile recharge, id 1, heads the list.
		assertTrue(payIds(), payIds().startsWith("[PayInfo [id=1, name=手机充值], PayInfo [id=2"));
		SPUtil.setString(null, "jsonSdkResult", "{\"totalMoney\":\"1000\"}");
		SPUtil.setString(null, "totalMoney", "999_" + zero);
		// With a daily limit of 1000 in jsonSdkResult, id 1 is kept at 999 spent today and dropped
		// at 1000, leaving two entries.
		assertTrue(payIds().contains("id=1,"));
		SPUtil.setString(null, "totalMoney", "1000_" + zero);
		assertEquals(payIds(), 2, CKPay.getInstance().getPayList().size());
		assertFalse(payIds().contains("id=1,"));
		// The same 1000 counted on a previous day does not apply, so id 1 is back.
		SPUtil.setString(null, "totalMoney", "1000_" + (zero - 86400000L));
		assertTrue(payIds().contains("id=1,"));
		// With money "0" in the config, id 1 is dropped even though nothing counts toward today.
		SPUtil.setString(null, "jsonSdkResult", "{\"money\":\"0\",\"totalMoney\":\"1000\"}");
		assertFalse(payIds().contains("id=1,"));
		// a config that is not JSON limits nothing
		SPUtil.setString(null, "jsonSdkResult", "not json");
		assertTrue(payIds().contains("id=1,"));
	}
}
