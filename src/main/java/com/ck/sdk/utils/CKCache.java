/*
 * Keeps one process-wide holder that gathers dialogs passed to addDialog and cancels each
 * still-showing one in a single removeInternatDialog call. The list is then dropped and rebuilt on
 * the next add.
 */
package com.ck.sdk.utils;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统缓存类
 * 
 * 
 */
public class CKCache {

	private static CKCache instance = null;

	private List<Dialog> internatDialogs;

	private CKCache() {

	}

	public static CKCache getInstance() {
		if (instance == null) {
			synchronized (CKCache.class) {
				if (instance == null) {
					instance = new CKCache();
				}
			}
		}
		return instance;
	}

	/**
	 * Does nothing if no dialog was added since the last removal.
	 */
	public void removeInternatDialog() {
		if (internatDialogs != null) {
			LogUtil.iT("CKCache,dialog长度", internatDialogs.size());
			for (Dialog dialog : internatDialogs) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			}
			internatDialogs = null;
		}
	}

	public void addDialog(Dialog dialog) {
		if (internatDialogs == null) {
			internatDialogs = new ArrayList<Dialog>();
		}
		internatDialogs.add(dialog);
	}
}
