/*
 * Exposes channel info whose channel is read from the DeviceInfo2 singleton on every call, so
 * later changes there show up at once.
 */
package com.fentenix.utils;

import com.fentenix.DeviceInfo2;

/**
 * 应用信息
 */
public class AppInfo {

	private ChannelInfo channelInfo = new ChannelInfo();

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	/**
	 * 渠道信息，渠道号来自 DeviceInfo2.setChannel
	 */
	public static class ChannelInfo {

		public String getChannel() {
			return DeviceInfo2.getInstance().getChannel();
		}
	}
}
