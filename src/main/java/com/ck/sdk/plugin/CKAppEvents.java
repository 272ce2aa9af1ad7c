/*
 * Singleton facade over the optional app events plugin, type 4 in PluginFactory. A null plugin,
 * from an unconfigured type or a failed build, turns every call into a log line, so the game can
 * call setEvent and toOLStore without checks. If the configured class does not implement
 * IAppEvents, the cast in init throws ClassCastException.
 */
package com.ck.sdk.plugin;

import com.ck.sdk.PluginFactory;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.IAppEvents;
import com.ck.sdk.utils.LogUtil;

/**
 * 应用事件插件门面
 */
public class CKAppEvents {

    private static final String TAG = "CKAppEvents";

    private static CKAppEvents instance;

    private IAppEvents appEventsPlugin;

    private CKAppEvents() {

    }

    public static CKAppEvents getInstance() {
        if (instance == null) {
            instance = new CKAppEvents();
        }
        return instance;
    }

    public void init() {
        // 4：应用事件插件类型
        appEventsPlugin = (IAppEvents) PluginFactory.getInstance().initPlugin(4);
    }

    public void setEvent(UserExtraData extraData) {
        if (appEventsPlugin == null) {
            LogUtil.iT(TAG, "appEventsPlugin is null, setEvent");
        } else {
            appEventsPlugin.setEvent(extraData);
        }
    }

    public void toOLStore() {
        if (appEventsPlugin == null) {
            LogUtil.iT(TAG, "appEventsPlugin is null, toOLStore");
        } else {
            appEventsPlugin.toOLStore();
        }
    }
}
