/*
 * Describes the runtime environment through one shared static instance: app info, SDK version,
 * connectivity and a mobile IP lookup. System services come from DeviceInfo2.
 */
package com.fentenix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ck.sdk.Version;
import com.fentenix.DeviceInfo2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * SDK 运行环境，使用 DeviceInfo2 的 context
 */
public class SdkEnvironment {

	public static SdkEnvironment current = new SdkEnvironment();

	public MobileNetwork mobileNetwork = new MobileNetwork();

	private AppInfo appInfo = new AppInfo();

	/**
	 * DeviceInfo2 没有 context 时返回 null
	 */
	public AppInfo getAppInfo() {
		if (DeviceInfo2.getInstance().getContext() == null) {
			return null;
		}
		return appInfo;
	}

	public String getSdkVersion() {
		return Version.SDK_VERSION;
	}

	private NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) DeviceInfo2.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no active network, so both checks below return
		// false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isMobileNetwork() {
		NetworkInfo info = getActiveNetworkInfo();
		// Wi-Fi and other transports return false even when connected.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * 移动网络
	 */
	public static class MobileNetwork {

		/**
		 * 第一个非 wlan、非回环网卡的 IPv4 地址，没有时返回 null
		 */
		public String getIpAddress() {
			try {
				// Interfaces are scanned in the order the system lists them, and the first match
				// wins.
				for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
					if (ni.isLoopback() || ni.getName().startsWith("wlan")) {
						continue;
					}
					for (InetAddress address : Collections.list(ni.getInetAddresses())) {
						// IPv6 addresses on the same interface are passed over.
						if (address instanceof Inet4Address) {
							return address.getHostAddress();
						}
					}
				}
			} catch (SocketException e) {
				LogUtil.error("get mobile ip address fail" + e.toString());
			}
			return null;
		}
	}
}
