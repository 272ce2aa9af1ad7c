/*
 * Reads configuration text from three places: an entry under META-INF inside the installed APK, a
 * file in assets, or an application meta-data value. The APK is opened as a zip at the
 * application's sourceDir. Each reader closes its zip or stream in finally and returns null on
 * failure instead of throwing. getLogicChannel scans entries for a name prefix and returns the
 * rest of the name, and readString decodes the bytes as UTF-8.
 */
package com.ck.sdk;

import android.content.Context;
import android.os.Bundle;

import com.ck.sdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取 APK 中 META-INF、assets 与 meta-data 配置
 */
public class SDKTools {

	private static final String	TAG	= "SDKTools";

	/**
	 * 读取 APK 中 META-INF/<name> 的内容
	 */
	public static String get_META_INF_Configs(Context ctx, String name) {
		if (ctx == null) {
			return null;
		}
		ZipFile zip = null;
		try {
			zip = new ZipFile(ctx.getApplicationInfo().sourceDir);
			ZipEntry entry = zip.getEntry("META-INF/" + name);
			if (entry == null) {
				return null;
			}
			return readString(zip.getInputStream(entry));
		} catch (Exception e) {
			LogUtil.iT(TAG, "get_META_INF_Configs " + name + " error: " + e);
		} finally {
			closeZip(zip);
		}
		return null;
	}

	/**
	 * 读取 assets 下的文件
	 */
	public static String getAssetConfigs(Context ctx, String name) {
		try {
			return readString(ctx.getAssets().open(name));
		} catch (IOException e) {
			LogUtil.iT(TAG, "getAssetConfigs " + name + " error: " + e);
		}
		return null;
	}

	/**
	 * application 节点下的 meta-data 值
	 */
	public static String getMetaData(Context ctx, String key) {
		Bundle metaData = PluginFactory.getInstance().getMetaData(ctx);
		// Any meta-data type is turned into text, so an integer value 104 comes back as "104".
		if (metaData != null && metaData.get(key) != null) {
			return String.valueOf(metaData.get(key));
		}
		return null;
	}

	/**
	 * 逻辑渠道号：APK 中第一个 META-INF/<prefix>X 文件的 X
	 */
	public static String getLogicChannel(Context ctx, String prefix) {
		String start = "META-INF/" + prefix;
		ZipFile zip = null;
		try {
			zip = new ZipFile(ctx.getApplicationInfo().sourceDir);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String entryName = entries.nextElement().getName();
				// Entries are checked in zip order, so when several files match, only the first
				// counts. For prefix "ch_", the entry META-INF/ch_1001 gives "1001", and an entry
				// named exactly the prefix gives "".
				if (entryName.startsWith(start)) {
					return entryName.substring(start.length());
				}
			}
		} catch (Exception e) {
			LogUtil.iT(TAG, "getLogicChannel error: " + e);
		} finally {
			closeZip(zip);
		}
		return null;
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	private static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// All bytes are collected before decoding, so a multi-byte UTF-8 character split
			// across two 1024-byte reads stays intact.
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	private static void closeZip(ZipFile zip) {
		if (zip != null) {
			try {
				zip.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
