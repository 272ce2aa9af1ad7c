/*
 * Share plugin contract; results come back through a CKShare.ShareCallback.
 */
package com.ck.sdk.interfaces;

import com.ck.sdk.bean.ShareParams;
import com.ck.sdk.plugin.CKShare;

/**
 * 分享插件
 */
public interface IShare {

	void share(ShareParams params, CKShare.ShareCallback shareCallback);
}
