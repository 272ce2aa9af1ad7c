/*
 * Checks the device, carrier, cell, notification and analytics facts the SDK reads through
 * Robolectric's system-service shadows. The two fields give every test the shared application and
 * a telephony shadow on which to set what the phone reports. net() replaces the active network.
 * Each test sets values on the shadows first, then reads them back through DeviceUtil, DeviceInfo,
 * CarriersUtil, CellLocationUtil and the notify, analytics and DeviceInfo2 wrappers. Results are
 * joined into strings so one assertion covers several getters.
 */
package com.ck.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.ck.sdk.bean.CellInfo;
import com.ck.sdk.utils.*;
import com.ck.sdk.utils.files.SPUtil;
import com.evriza.notify.DrowDeviceNotifyNotification;
import com.evriza.umeng.UmengManip;
import com.fentenix.DeviceInfo2;
import com.umeng.analytics.AnalyticsConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTelephonyManager;

public class DeviceFactsTest extends SdkTestBase {

	Application app = RuntimeEnvironment.getApplication();
	ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

	/**
	 * A negative type means no active network at all (null NetworkInfo); otherwise it builds a
	 * connected network of that type and subtype, for example TYPE_MOBILE with NETWORK_TYPE_LTE.
	 */
	void net(int type, int subtype) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				type < 0 ? null : ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, subtype, true, true));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void deviceFactsComeFromThePhone() {
		// The permission must be granted for the ids to be readable; the next test shows each of
		// them turning to null without it.
		tm.setReadPhoneStatePermission(true);
		tm.setDeviceId("D");
		tm.setSubscriberId("S");
		tm.setSimSerialNumber("C");
		net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("D S C 4g zh_CN", DeviceUtil.getIMEI(app) + " " + DeviceUtil.getIMSI(app) + " "
				+ DeviceUtil.getSIM(app) + " " + DeviceUtil.getNetType(app) + " " + DeviceUtil.getlanCountry(app));
		// DeviceInfo reports the same phone facts through static getters that take no context.
		assertEquals("D S C zh_CN", DeviceInfo.getImei() + " " + DeviceInfo.getImsi() + " " + DeviceInfo.getIccid()
				+ " " + DeviceInfo.getLang());
	}

	@Test
	public void missingPermissionOrNetworkGivesNullOrNone() {
		tm.setDeviceId("D");
		tm.setReadPhoneStatePermission(false);
		assertNull(DeviceUtil.getIMEI(app));
		assertNull(DeviceUtil.getIMSI(app));
		assertNull(DeviceUtil.getSIM(app));
		assertNull(DeviceInfo.getImsi());
		// With no network the type reads "none"; wifi reads "wifi", and mobile subtypes map by
		// generation: EDGE to 2g and UMTS to 3g, with LTE giving 4g in the test above.
		net(-1, 0);
		assertEquals("none", DeviceUtil.getNetType(app));
		net(ConnectivityManager.TYPE_WIFI, 0);
		assertEquals("wifi", DeviceUtil.getNetType(app));
		net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals("2g", DeviceUtil.getNetType(app));
		net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		assertEquals("3g", DeviceUtil.getNetType(app));
	}

	@Test
	public void carrierFromSimPrefixAndGsmCell() {
		String r = "";
		// Each code is set as the SIM operator and mapped with no SDK type given; by the expected
		// string, 46000, 898600 and 46099 give CMCC_MM, 46001 and 46006 give CUCC_WO, and 46003
		// and 46011 give CTCC_EGAME.
		for (String op : new String[] { "46000", "46001", "46006", "46003", "46011", "898600", "46099" }) {
			tm.setSimOperator(op);
			r += CarriersUtil.getCarriersType(app, null) + ",";
		}
		assertEquals("CMCC_MM,CUCC_WO,CUCC_WO,CTCC_EGAME,CTCC_EGAME,CMCC_MM,CMCC_MM,", r);
		// Cell info uses the network operator, not the SIM operator: 46002 splits into 460 and 02,
		// and the GSM location adds LAC 11 and CID 22.
		tm.setNetworkOperator("46002");
		GsmCellLocation g = new GsmCellLocation();
		g.setLacAndCid(11, 22);
		tm.setCellLocation(g);
		CellInfo c = CellLocationUtil.getCellInfo(app);
		assertEquals("460 02 11 22", c.getMobileCountryCode() + " " + c.getMobileNetworkCode() + " "
				+ c.getLocationAreaCode() + " " + c.getCellId());
	}

	@Test
	public void sdkTypeNamesCdmaCellShortOperatorAndOnlineGame() {
		tm.setSimOperator("46005");
		// The override replaces the name returned on the CTCC branch; 46005 lands on that branch,
		// so CT2 comes back.
		assertEquals("CT2", CarriersUtil.getCarriersType(app, new AbstractSDKType() {
			@Override
			public String getCTCCSDKType(Context context) {
				return "CT2";
			}
		}));
		tm.setNetworkOperator("46003");
		CdmaCellLocation d = new CdmaCellLocation();
		// The arguments are base station id 1, latitude 0, longitude 0, system id 2 and network id
		// 3, read back below as bid, sid and nid.
		d.setCellLocationData(1, 0, 0, 2, 3);
		tm.setCellLocation(d);
		CellInfo c = CellLocationUtil.getCellInfo(app);
		assertEquals("460 03 1 2 3", c.getMobileCountryCode() + " " + c.getMobileNetworkCode() + " " + c.getBid()
				+ " " + c.getSid() + " " + c.getNid());
		// A three-digit operator is too short to split, so both codes come back as empty strings
		// instead of throwing.
		tm.setNetworkOperator("460");
		c = CellLocationUtil.getCellInfo(app);
		assertEquals("", c.getMobileCountryCode() + c.getMobileNetworkCode());
		// Once game_type is stored as 1, cell info is not gathered at all and the result is null.
		SPUtil.setInt(null, "game_type", 1);
		assertNull(CellLocationUtil.getCellInfo(app));
	}

	@Test
	public void notifyPostsForTheNamedActivityOnly() {
		// Only the first call names a class that exists; the second (id 8) posts nothing, so the
		// manager ends up holding exactly one notification.
		DrowDeviceNotifyNotification.doNotify(app, "android.app.Activity", "K", "T", "M", 7);
		DrowDeviceNotifyNotification.doNotify(app, "no.Such", "K", "T", "M", 8);
		ShadowNotificationManager m = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification n = m.getNotification(7);
		// Title and text come from the T and M arguments, the icon resource is named "icon", and
		// tapping the notification opens the named Activity class.
		assertEquals("T M icon android.app.Activity", n.extras.getCharSequence(Notification.EXTRA_TITLE) + " "
				+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + " " + app.getResources().getResourceEntryName(n.icon)
				+ " " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(1, m.size());
	}

	@Test
	public void umengInitConfiguresTheAgent() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		UmengManip.init(a, true, "umkey", "umch");
		// Idle the main looper so whatever init posted has run before the agent's key, channel and
		// session setting are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("umkey umch 6000", AnalyticsConfig.getAppkey(a) + " " + AnalyticsConfig.getChannel(a) + " "
				+ AnalyticsConfig.kContinueSessionMillis);
	}

	@Test
	public void deviceInfo2AnswersThroughSdkEnvironment() {
		DeviceInfo2 d = DeviceInfo2.getInstance();
		d.setContext(app);
		d.setChannel("c9");
		net(-1, 0);
		// With no network, getNetworkAddress returns an empty string, which is the trailing part
		// after the last space.
		assertEquals("c9 " + Version.SDK_VERSION + " ", DeviceInfo2.getSdkChannel() + " " + DeviceInfo2.getSdkVersion()
				+ " " + d.getNetworkAddress());
	}
}
