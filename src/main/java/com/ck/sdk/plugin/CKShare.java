/*
 * Routes share requests to share plugins that are loaded by reflection, and reports the results to
 * the caller's callback. One lazily created instance keeps a map from share type to plugin.
 * share() looks the type up, loads and caches a plugin on a miss, then passes it the params and
 * callback. The latest callback is also stored, so that onShareSuccess and onShareFail can notify
 * it later.
 */
package com.ck.sdk.plugin;

import android.app.Activity;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.bean.ShareParams;
import com.ck.sdk.interfaces.IShare;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.UniR;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class CKShare {
    private final String TAG = this.getClass().getSimpleName();
    private static CKShare instance;
    /**
     * Each share call overwrites this, so a result that arrives after a newer share goes to the
     * newer caller's callback.
     */
    private ShareCallback shareCallback;
    /**
     * Keyed by share type string, and only plugins that loaded successfully are put here.
     */
    private HashMap<String, IShare> shareMap = new HashMap<>();

    private CKShare() {
        super();
    }

    /**
     * The first call creates the instance without any locking, and later calls return that same
     * object.
     */
    public static CKShare getInstance() {
        if (instance == null) {
            instance = new CKShare();
        }
        return instance;
    }

    public void init() {
    }

    public void share(ShareParams params, ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
        if (shareMap.get(params.getShareType()) != null) {
            shareMap.get(params.getShareType()).share(params, shareCallback);
        } else {
            IShare sharePlugin = null;
            // Any other type, such as "TYPE_QQ", shows a toast on the main thread and leaves
            // sharePlugin null, so the caller also gets onCancel below.
            switch (params.getShareType()) {
                case "TYPE_WX_AppMessage":
                case "TYPE_WX_Timeline":
                    sharePlugin = getSharePlugin("com.ck.sdk.WeiXinSDKShare");
                    break;
                case "TYPE_FaceBook":
                    sharePlugin = getSharePlugin("com.ck.sdk.FBShareSDK");
                    break;
                default:
                    CKSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CKSDK.getInstance().getContext(), CKSDK.getInstance().getContext().getResources().getString(UniR.getStringId("cksdk_share_type_err")), Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }
            if (sharePlugin != null) {
                // Both WeChat share types are served by the same plugin instance
                if ("TYPE_WX_AppMessage".equals(params.getShareType()) || "TYPE_WX_Timeline".equals(params.getShareType())) {
                    shareMap.put("TYPE_WX_AppMessage", sharePlugin);
                    shareMap.put("TYPE_WX_Timeline", sharePlugin);
                } else {
                    shareMap.put(params.getShareType(), sharePlugin);
                }
                sharePlugin.share(params, shareCallback);
            } else {
                // A failed load is not cached, so the next share of this type tries reflection
                // again; the caller hears the failure as onCancel.
                LogUtil.iT(TAG, "sharePlugin 对象为空");
                onShareFail();
            }
        }
    }

    // Loads the share plugin by class name through its (Activity) constructor
    private IShare getSharePlugin(String className) {
        IShare sharePlugin = null;
        try {
            Class<?> thirdClass = Class.forName(className);
            // The plugin must declare a constructor taking Activity. If the context is not an
            // Activity, newInstance throws IllegalArgumentException, which the catch blocks below
            // handle.
            sharePlugin = (IShare) thirdClass.getDeclaredConstructor(Activity.class).newInstance(CKSDK.getInstance().getContext());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtil.iT(TAG, "CKShare 无法正常初始化");
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Every checked reflection failure is caught and printed, so the caller sees null instead
        // of an exception.
        return sharePlugin;
    }

    public boolean openWXShare() {
        // Only a value of exactly 1 enables WeChat sharing, and any other value gives false.
        int openWXShare = CKSDK.getInstance().getSDKParams().getInt("openWXShare");
        return openWXShare == 1 ? true : false;
    }

    public boolean openFBShare() {
        int openFBShare = CKSDK.getInstance().getSDKParams().getInt("openFBShare");
        return openFBShare == 1 ? true : false;
    }

    /**
     * Forwards to the stored callback. If no share has set one yet, it only logs.
     */
    public void onShareSuccess() {
        if (this.shareCallback != null) {
            this.shareCallback.onSuccess();
        } else {
            LogUtil.iT(TAG, "shareCallback is null");
        }
    }

    public void onShareFail() {
        if (this.shareCallback != null) {
            this.shareCallback.onCancel();
        } else {
            LogUtil.iT(TAG, "shareCallback is null");
        }
    }

    /**
     * onCancel also reports a type that is unknown or a plugin that failed to load, not only a
     * cancel by the user.
     */
    public interface ShareCallback {
        void onSuccess();

        void onCancel();
    }
}
