/*
 * Resolves a string resource id by name, using the SDK's application or else its context; an
 * unknown name yields 0.
 */
package com.ck.sdk.utils;

import android.content.Context;

import com.ck.sdk.CKSDK;

/**
 * 按名称取资源id
 */
public class UniR {

	public static int getStringId(String name) {
		Context context = CKSDK.getInstance().getApplication();
		if (context == null) {
			context = CKSDK.getInstance().getContext();
		}
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
