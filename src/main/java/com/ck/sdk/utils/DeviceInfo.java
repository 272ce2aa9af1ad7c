/*
 * Caches device, SIM, network and app details in static fields. Each is filled lazily on first
 * request from DeviceUtil or system settings, using the CKSDK application context. Once a value is
 * non-null it is kept for the rest of the process, so later changes such as a new network type are
 * not seen. CKSDK must already hold its application before the first call to any getter that uses
 * it.
 */
package com.ck.sdk.utils;

import android.provider.Settings;

import com.ck.sdk.CKSDK;

/**
 * 设备信息类
 */
public class DeviceInfo {

    private static String iccid;
    private static String imei;
    private static String android_id;
    private static String imsi;
    private static String net_type;
    private static String version_name;
    /**
     * Zero doubles as the not-loaded marker, so a real version code of 0 is fetched again on every
     * call.
     */
    private static int version_code = 0;
    private static String phone_model;
    private static String os_version;
    private static String os_version_name;
    private static String lang;
    private static String cpu_info;
    private static String sign_md5;

    /**
     * 获取SIM卡标识iccid
     * 
     * @return
     */
    public static String getIccid() {
        // A null result from DeviceUtil is not kept, so the lookup repeats on the next call; the
        // other string getters behave the same way.
        if (iccid == null) {
            iccid = DeviceUtil.getSIM(CKSDK.getInstance().getApplication());
        }
        return iccid;
    }

    /**
     * 获取设备唯一标识imei
     * 
     * @return
     */
    public static String getImei() {
        if (imei == null) {
            imei = DeviceUtil.getIMEI(CKSDK.getInstance().getApplication());
        }
        return imei;
    }

    /**
     * 获取设备标识
     * 
     * @return
     */
    public static String getAndroid_id() {
        if (android_id == null) {
            // Read straight from secure settings rather than through DeviceUtil.
            android_id = Settings.Secure.getString(CKSDK.getInstance().getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return android_id;
    }

    /**
     * imsi获取用户唯一标识
     * 
     * @return
     */
    public static String getImsi() {
        if (imsi == null) {
            imsi = DeviceUtil.getIMSI(CKSDK.getInstance().getApplication());
        }
        return imsi;
    }

    /**
     * 网络标识
     * 
     * @return
     */
    public static String getNet_type() {
        if (net_type == null) {
            net_type = DeviceUtil.getNetType(CKSDK.getInstance().getApplication());
        }
        return net_type;
    }

    /**
     * 版本名称
     * 
     * @return
     */
    public static String getVersion_name() {
        if (version_name == null) {
            version_name = DeviceUtil.getVersionName(CKSDK.getInstance().getApplication());
        }
        return version_name;
    }

    /**
     * 版本值号
     * 
     * @return
     */
    public static int getVersion_code() {
        if (version_code == 0) {
            version_code = DeviceUtil.getVersionCode(CKSDK.getInstance().getApplication());
        }
        return version_code;
    }

    /**
     * 手机型号 GT-19500
     * 
     * @return
     */
    public static String getPhone_model() {
        // Model, OS level, OS name and CPU info need no context, so these getters do not touch the
        // CKSDK application.
        if (phone_model == null) {
            phone_model = DeviceUtil.getMobileModel();
        }
        return phone_model;
    }

    /**
     *  系统版本级别
     * 
     * @return
     */
    public static String getOs_version() {
        if (os_version == null) {
            os_version = DeviceUtil.getMobileOSLevel();
        }
        return os_version;
    }

    /**
     *  系统版本名称
     * 
     * @return
     */
    public static String getOs_version_name() {
        if (os_version_name == null) {
            os_version_name = DeviceUtil.getMobileOS();
        }
        return os_version_name;
    }

    /**
     *  语言地区 zh_CN
     * @return
     */
    public static String getLang() {
        if (lang == null) {
            lang = DeviceUtil.getlanCountry(CKSDK.getInstance().getApplication());
        }
        return lang;
    }
    /**
     *  CPU信息
     * @return
     */
    public static String getCpu_info() {
        if (cpu_info == null) {
            cpu_info = DeviceUtil.getCpuInfo();
        }
        return cpu_info;
    }

    /**
     *  MD5签名
     * @return
     */
    public static String getSign_md5() {
        if (sign_md5 == null) {
            sign_md5 = DeviceUtil.getSignMd5(CKSDK.getInstance().getApplication());
        }
        return sign_md5;
    }

}
