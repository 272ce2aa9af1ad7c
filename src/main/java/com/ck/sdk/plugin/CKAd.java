/*
 * Singleton facade over the optional ad plugin. init asks PluginFactory for type 3 and keeps the
 * result, which is null when that type is not configured or fails to build. Each call then either
 * forwards to the plugin or only logs its arguments. init must run after
 * PluginFactory.loadPluginInfo, or the plugin stays null; a configured class that does not
 * implement IAd makes the cast in init throw ClassCastException.
 */
package com.ck.sdk.plugin;

import com.ck.sdk.PluginFactory;
import com.ck.sdk.interfaces.IAd;
import com.ck.sdk.utils.LogUtil;

/**
 * 广告插件门面
 */
public class CKAd {

    private static final String TAG = "CKAd";

    private static CKAd instance;

    private IAd adPlugin;

    private CKAd() {

    }

    public static CKAd getInstance() {
        if (instance == null) {
            instance = new CKAd();
        }
        return instance;
    }

    public void init() {
        // 3：广告插件类型
        adPlugin = (IAd) PluginFactory.getInstance().initPlugin(3);
    }

    public void loadAd(int adType, int position) {
        if (adPlugin == null) {
            LogUtil.iT(TAG, "adPlugin is null, loadAd " + adType + "," + position);
        } else {
            adPlugin.loadAd(adType, position);
        }
    }

    public void closeAA(int adType, int position) {
        if (adPlugin == null) {
            LogUtil.iT(TAG, "adPlugin is null, closeAA " + adType + "," + position);
        } else {
            adPlugin.closeAA(adType, position);
        }
    }
}
