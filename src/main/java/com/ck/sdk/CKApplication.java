/*
 * Wraps the parent application's startup and forwards the attach, create and configuration events
 * to the CKSDK singleton, logging how long each phase takes. attachBaseContext records starttime,
 * and onCreate later uses it to log the total startup time, so both depend on the platform calling
 * attach before create.
 */
package com.ck.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.ck.sdk.utils.LogUtil;
import com.unicom.shield.UnicomApplicationWrapper;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class CKApplication extends UnicomApplicationWrapper {

	public static long	starttime			= 0;

	/**
	 * One identifier for each load of the class: a random UUID with the dashes removed, which
	 * leaves 32 hex characters.
	 */
	public static String	sessionId		= UUID.randomUUID().toString().replace("-", "");

	public static AtomicInteger	sid_index	= new AtomicInteger(0);

	public CKApplication(){
	}

	@Override
	public void onCreate() {
		LogUtil.iT("CKApplication", "onCreate this == "+this);
		// A failure in the parent onCreate is printed and swallowed, so CKSDK still receives
		// onAppCreate.
		try {
			long unionstartTime = System.currentTimeMillis();
			super.onCreate();
			LogUtil.i("mytime", "联通application时间 ："+ (System.currentTimeMillis()-unionstartTime));
		} catch (Exception e) {
			e.printStackTrace();
		}

		CKSDK.getInstance().onAppCreate(this);
		LogUtil.i("mytime", " CKApplication 开始到结束 共花："+(System.currentTimeMillis()-starttime)+"毫秒");
	}

	@Override
	public void attachBaseContext(Context base) {
		LogUtil.iT("CKApplication", "attachBaseContext this == "+this);
		super.attachBaseContext(base);
		// Set after the parent attach, so neither logged duration includes the time spent in the
		// parent's attachBaseContext.
		starttime = System.currentTimeMillis();
		CKSDK.getInstance().onAppAttachBaseContext(this, base);
		LogUtil.i("mytime", " CKApplication.attachBaseContext 方法花："+(System.currentTimeMillis()-starttime)+"毫秒");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CKSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}
}
