/*
 * Gathers device and SDK identity values in one lazily created shared instance. The device id,
 * model and OS version are read once and cached in fields, while the Android id and network
 * address are read again on each call. Calls that need a system service go through the context
 * stored by setContext, so they yield null or empty values until it has been called. The network
 * address is either the mobile network's address or the first IPv4 address of the interface named
 * "wlan0", chosen from SdkEnvironment's connection state.
 */
package com.fentenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fentenix.utils.AppInfo;
import com.fentenix.utils.LogUtil;
import com.fentenix.utils.SdkEnvironment;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class DeviceInfo2 {
	public static final String tag = DeviceInfo2.class.getSimpleName();
	private Context context;
	private String deviceId;
	private String ipAddress;
	private String serial = null;
	private String model;
	private String osVersion;

	public static String getSdkChannel() {
		AppInfo appinfo = SdkEnvironment.current.getAppInfo();
		// Returns an empty string when no app info is available.
		return (appinfo == null ? "" : appinfo.getChannelInfo().getChannel());
	}

	public static String getSdkVersion() {
		return SdkEnvironment.current.getSdkVersion();
	}

	/**
	 * Marked volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile DeviceInfo2 instance;

	public int state = 0;
	public String channel = "";
	public String label = "";

	public static DeviceInfo2 getInstance() {
		if (instance == null) {
			synchronized (DeviceInfo2.class) {
				if (instance == null) {
					instance = new DeviceInfo2();
				}
			}
		}
		return instance;
	}

	private String getIpAddress() {
		// Only a found address is cached; when none is found the method returns null and the next
		// call scans the interfaces again.
		if (this.ipAddress != null) {
			return this.ipAddress;
		} else {
			try {
				List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
				for (NetworkInterface ni : nilist) {
					// Interfaces are matched by display name, and the first IPv4 address on wlan0
					// is returned.
					if (ni.getDisplayName().equals("wlan0")) {
						List<InetAddress> ialist = Collections.list(ni.getInetAddresses());
						for (InetAddress address : ialist) {
							if (address instanceof Inet4Address) {
								ipAddress = address.getHostAddress();
								return ipAddress;
							}
						}
					}
				}

			} catch (SocketException ex) {
				Log.e(tag, "getHardwareAddress fail", ex);
			}
			return null;
		}
	}

	public final Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (context != null) {
			return context.registerReceiver(receiver, filter);
		}

		return null;
	}

	public final Object getSystemService(String name) {
		if (context != null) {
			return context.getSystemService(name);
		}

		return null;
	}

	public final void setContext(Context c) {
		// Keeps the application context rather than c itself, so the shared instance does not hold
		// on to an activity; c must not be null.
		context = c.getApplicationContext();
	}

	public final Context getContext() {
		return context;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final String getDeviceId() {
		// Once a value is cached, including "N/A", it is returned without querying again.
		if (deviceId != null)
			return deviceId;

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Without a context tm is null, and the resulting exception is caught below, giving
			// "N/A". A null id from the telephony manager is not cached, so the next call asks
			// again.
			deviceId = tm.getDeviceId();
		} catch (Exception ex) {
			deviceId = "N/A";
			LogUtil.error("get device id fail" + ex.toString());
		}
		return deviceId;
	}

	// Without a mobile network the address of the wlan0 interface is used.
	public final String getNetworkAddress() {
		// Returns an empty string when no network is connected.
		return SdkEnvironment.current.isNetworkConnected() ? (SdkEnvironment.current.isMobileNetwork() ? SdkEnvironment.current.mobileNetwork.getIpAddress() : getIpAddress()) : "";
	}

	public final String getModel() {
		if (model != null)
			return model;

		model = android.os.Build.MODEL;
		return model;
	}

	public final String getOsVersion() {
		if (osVersion != null)
			return osVersion;
		osVersion = android.os.Build.VERSION.RELEASE;
		return osVersion;
	}

	public final String getAndroidId() {
		String androidId = "";
		if (context != null) {
			// Reads ANDROID_ID through Settings.System; a missing value becomes an empty string,
			// so callers never receive null.
			androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
			if (androidId == null)
				androidId = "";
		}
		return androidId;
	}

	public final String getChannel() {
		return channel;
	}
}
