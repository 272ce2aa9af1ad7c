/*
 * Starts the Umeng game analytics agent with the given app key, channel and debug flag. init casts
 * the context to Activity, so it must be passed an Activity. The setup runs later on that
 * activity's UI thread, not before init returns.
 */
package com.evriza.umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

public class UmengManip {

    public static void init(final Context context,final boolean debugMode, final String appkey,final String channel){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UMGameAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appkey, channel, MobclickAgent.EScenarioType.E_UM_GAME,true));
                UMGameAgent.setDebugMode(debugMode);
                UMGameAgent.init(context);
                // The session continue window is 6 seconds, written as 6 * 1000 milliseconds.
                UMGameAgent.setSessionContinueMillis(6 * 1000L);
            }
        });
    }
}
