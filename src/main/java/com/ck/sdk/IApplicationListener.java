/*
 * Three Application callbacks for a proxy: creation, attaching the base Context, and configuration
 * changes.
 */
package com.ck.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 代理 Application，由 meta-data 配置，CKApplication 转发
 */
public interface IApplicationListener {

	void onProxyCreate();

	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration config);
}
