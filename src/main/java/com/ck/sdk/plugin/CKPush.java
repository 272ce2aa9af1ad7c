/*
 * Holds the push plugin, type 5, as a plain Object with no forwarding methods, so building it in
 * init is the only interaction.
 */
package com.ck.sdk.plugin;

import com.ck.sdk.PluginFactory;

/**
 * 推送插件门面，插件在构造时自行完成初始化
 */
public class CKPush {

    private static CKPush instance;

    private Object pushPlugin;

    private CKPush() {

    }

    public static CKPush getInstance() {
        if (instance == null) {
            instance = new CKPush();
        }
        return instance;
    }

    public void init() {
        // 5：推送插件类型，在 Application.onCreate 中调用，此时还没有 Activity
        pushPlugin = PluginFactory.getInstance().initPlugin(5);
    }
}
