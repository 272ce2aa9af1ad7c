package com.ck.sdk;

import android.app.Activity;

import com.ck.sdk.bean.ShareParams;
import com.ck.sdk.interfaces.IShare;
import com.ck.sdk.plugin.CKShare;
import com.ck.sdk.utils.LogUtil;

/**
 * Stand-in for the WeChat share adapter that CKShare loads by name; the real adapter wraps the
 * WeChat SDK and is not part of this project. This one only logs what it would send and reports
 * success.
 */
public class WeiXinSDKShare implements IShare {

	private static final String TAG = "WeiXinSDKShare";

	public WeiXinSDKShare(Activity activity) {
	}

	@Override
	public void share(ShareParams params, CKShare.ShareCallback shareCallback) {
		LogUtil.iT(TAG, "share type=" + params.getShareType() + " title=" + params.getTitle() + " text="
				+ params.getText() + " url=" + params.getUrl());
		CKShare.getInstance().onShareSuccess();
	}
}
