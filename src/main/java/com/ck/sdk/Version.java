/*
 * Holds the SDK version string as a compile-time constant, which is inlined into callers.
 */
package com.ck.sdk;

public class Version {

	public static final String	SDK_VERSION	= "1.0.0";
}
