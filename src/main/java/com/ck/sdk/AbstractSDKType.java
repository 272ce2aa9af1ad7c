/*
 * Returns fixed carrier labels and ignores the context; CKSDK may instantiate a subclass named in
 * its parameters.
 */
package com.ck.sdk;

import android.content.Context;

public class AbstractSDKType {
	public String getCMCCSDKType(Context context){
		return "CMCC_MM";
	}
	
	public String getCUCCSDKType(Context context){
		return "CUCC_WO";
	}
	
	public String getCTCCSDKType(Context context){
		return "CTCC_EGAME";
	}
}
