/*
 * Catches uncaught exceptions and turns each one into a JSON report holding device, SDK and game
 * state plus the stack trace. It posts the reports to the event server's error endpoint. When the
 * SDK param openCrash is 1, init records the device fields, installs this object as the default
 * handler and re-sends any reports an earlier run left in preferences. On a crash,
 * handleException's worker merges the new report with the stored ones, saves them as "date--array"
 * and uploads them, while the crashing thread runs UploadEventRunable, waits three seconds and
 * kills the process.
 */
package com.ck.sdk.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ck.sdk.CKApplication;
import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.database.UploadEventRunable;
import com.ck.sdk.utils.DeviceInfo;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.GameState;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.TimeUtils;
import com.ck.sdk.utils.files.PreferencesHelper;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.PostHttp;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常上报。
 */
@SuppressLint("NewApi")
public class CKCrash implements Thread.UncaughtExceptionHandler {

    /**
     * Created on the first getInstance call; the constructor reads the application from CKSDK, so
     * CKSDK must already hold it.
     */
    private static CKCrash instance;
    /**
     * Preferences key for pending reports, stored as the text "date--jsonArray". handleException
     * and upLoadInfo write it; init and saveCrashInfo read it.
     */
    private static final String EXTRA_MSG_KEY = "error_msg";
    private static final String ERROR_LOG = "error_log";

    private Context mContext;
    /**
     * The handler that was installed before init replaced it; throwables that handleException
     * declines are passed to it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Created in init only when crash reporting is on, and both the crash path and the upload path
     * use it, so they depend on init having run with openCrash set.
     */
    private PreferencesHelper mPreferencesHelper;
    private int ckappid;
    private int sub_ckappid;
    private int channelid;
    private int channelChildId;
    private String url;
    private String sid;
    private String imei;
    private String imsi;
    private String iccid;
    private String android_id;
    private String version_name;
    private String os_version_name;
    private String phone_model;
    private String cpu_info;
    private int version_code;
    private String lang;
    private String net_type;
    private String cp_roleid;
    private String cp_serverId;
    private String mem_info;
    private long first_startup_time;
    /**
     * Start time of the current run, read from the preference currentStartTime in getDeviceInfo;
     * runtime_milliseconds and the timing of init's re-send are measured from it.
     */
    private long currentTimeMillis;

    private String sdk_version_ck;
    private String sdk_version_account;
    private String sdk_version_pay;

    private long runtime_milliseconds;
    /**
     * Stays zero until uncaughtException runs; upLoadInfo uses that to tell a crash-time upload
     * from the re-send that init starts.
     */
    private long crashStart;

    private static final String TAG = CKCrash.class.getSimpleName();

    private CKCrash() {
        this.mContext = CKSDK.getInstance().getApplication();
        // The endpoint is fixed once, from the event URL that Constants returns when the singleton
        // is first built.
        url = Constants.getEvent_Url() + "/api/log/error";
    }

    public static CKCrash getInstance() {
        if (instance == null) {
            instance = new CKCrash();
        }
        return instance;
    }

    public void init() {
        // Nothing is installed unless openCrash is 1; in that case mPreferencesHelper also stays
        // null.
        if (CKSDK.getInstance().getSDKParams().getInt("openCrash") == 1) {
            LogUtil.iT(TAG, "init()");
            // Device fields are filled before the handler is installed, so any report this handler
            // builds already has them.
            getDeviceInfo();
            // The previous handler is saved before it is replaced, so uncaughtException can
            // delegate to it.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            mPreferencesHelper = new PreferencesHelper(CKSDK.getInstance().getApplication(), ERROR_LOG);
            final String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
            LogUtil.iT(TAG, "msg:" + msg);
            if (!TextUtils.isEmpty(msg)) {
                // Reports left by an earlier run are re-sent off the calling thread, because
                // upLoadInfo makes one synchronous POST per report and waits for its reply.
                new Thread() {
                    @Override
                    public void run() {
                        // The date is the text before the first "--" and the array is the text
                        // after it.
                        String errorDate = msg.split("--")[0];
                        // The limit of 2 keeps any "--" inside the JSON text: "d--[\"x--y\"]"
                        // yields the whole array "[\"x--y\"]", not a cut-off piece.
                        String errorMsg = msg.split("--", 2)[1];
                        LogUtil.iT(TAG, "errDate:" + errorDate);
                        LogUtil.iT(TAG, "errorMsg:" + errorMsg);
                        try {
                            JSONArray json = new JSONArray(errorMsg);
                            LogUtil.iT(TAG, "json:" + json);
                            if (json != null) {
                                upLoadInfo(json);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
        LogUtil.iT(TAG, "CKCrash-初始化时间：" + (System.currentTimeMillis() - currentTimeMillis));
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // Recorded so upLoadInfo can log how long the upload took, measured from the moment of the
        // crash.
        crashStart = System.currentTimeMillis();
        LogUtil.iT(TAG, "crashStart:" + crashStart);
        // For a null or frameless throwable handleException returns false, and the throwable goes
        // to the previous handler instead of being reported.
        if (handleException(ex) && mDefaultHandler != null) {
            LogUtil.iT(TAG, "处理异常");
            try {
                Handler handler = new Handler(mContext.getMainLooper());
                UploadEventRunable uploadEventRunable = new UploadEventRunable(handler, mContext);
                // Run at once: a crash on the main thread has stopped its looper.
                uploadEventRunable.run();
                // The three-second sleep gives the worker started by handleException time to save
                // and post before the process is killed. An upload slower than that is cut off,
                // but its saved text is re-sent by the next init.
                Thread.sleep(3000);
            } catch (Exception e) {
                LogUtil.iT(TAG, "error : " + e);
            }
            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            LogUtil.iT(TAG, "没有处理则让系统默认的异常处理器来处理：" + thread.getName());
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    @SuppressLint("NewApi")
    private boolean handleException(final Throwable ex) {
        boolean result = false;
        // Frameless throwables are declined because saveCrashInfo reads the top frame from
        // getStackTrace()[0].
        if (ex == null || ex.getStackTrace().length == 0) {
            return false;
        }
        if (ex != null) {
            result = true;
            // The report is built and sent on a new thread so the crashing thread can go on to the
            // wait and the kill in uncaughtException.
            new Thread() {
                @Override
                public void run() {
                    // prepare gives this worker a Looper, and loop at the end keeps the thread
                    // running after the upload until the process is killed.
                    Looper.prepare();
                    LogUtil.iT(TAG, "new Thread_start--ex：" + ex);
                    JSONArray json = saveCrashInfo(mContext, ex);
                    if (json != null){
                        final String errDate = TimeUtils.getMMCPSTime(Calendar.getInstance().getTime().getTime());
                        // The merged array is saved before the upload starts, so it survives if
                        // the process is killed partway through sending.
                        mPreferencesHelper.setString(EXTRA_MSG_KEY,errDate + "--"+json.toString());
                        upLoadInfo(json);
                    }
                    LogUtil.iT(TAG, "new Thread_end--ex:" + ex);
                    Looper.loop();
                }
            }.start();
        }
        return result;
    }

    /**
     * Posts the reports one at a time and reads the code field of each JSON response; "0" marks a
     * report as accepted.
     */
    private void upLoadInfo(JSONArray json) {
        LogUtil.iT(TAG, "json:" + json.toString());
        LogUtil.iT(TAG, "json.length:" + json.length());
        for (int i = 0; i < json.length(); i++) {
            try {
                JSONObject request = (JSONObject) json.get(i);
                if (request != null) {
                    String result = PostHttp.sendPost(url, request);
                    LogUtil.iT(TAG, "发送请求的结果,result:" + result);
                    JSONObject jsonResult = new JSONObject(result);
                    String code = jsonResult.optString("code");
                    if ("0".equals(code)) {
                        LogUtil.iT(TAG, "上传成功：" + json.get(i));
                        // A removal shifts the next report into index i, so the i-- at the end of
                        // this branch makes the loop try the same index again. With three reports
                        // where the first is accepted, i goes from 0 to -1 and back to 0 for the
                        // former second; a rejected report stays and the loop moves past it.
                        json.remove(i);
                        if (json.length() == 0) {
                            // Stored reports are cleared once every report in the array was
                            // accepted. After a partial success, the stored text keeps the rest.
                            mPreferencesHelper.removeKey(EXTRA_MSG_KEY);
                            long endTimes = System.currentTimeMillis();
                            long times;
                            // A zero crashStart means this is init's re-send, so the time is
                            // measured from the run's start time instead.
                            if (crashStart == 0) {
                                times = endTimes - currentTimeMillis;
                            } else {
                                times = endTimes - crashStart;
                            }
                            LogUtil.iT(TAG, "上传完毕:" + endTimes);
                            LogUtil.iT(TAG, "上传需要的时间:" + times);
                        } else {
                            // The remaining reports are rewritten with a fresh date, so a kill
                            // before the next post does not send the accepted one again.
                            mPreferencesHelper.setString(EXTRA_MSG_KEY,
                                    TimeUtils.getMMCPSTime(System.currentTimeMillis()) + "--" + json.toString());
                        }
                        i--;
                    } else {
                        // A rejected report stays both in the array and in storage for a later
                        // attempt.
                        LogUtil.iT(TAG, "上传失败：" + result);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the new report to any reports still stored, so earlier unsent ones go out with it,
     * with the newest last. On JSONException it returns whatever array exists so far.
     */
    public JSONArray saveCrashInfo(Context context, Throwable ex) {
        final String msg = mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
        LogUtil.iT(TAG, "msg:" + msg);
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject;
            if (!TextUtils.isEmpty(msg)){
                String errDate = msg.split("--")[0];
                String errorMsg = msg.split("--", 2)[1];
                LogUtil.iT(TAG,"errDate:" + errDate);
                LogUtil.iT(TAG,"errorMsg:" + errorMsg);
                try {
                    jsonArray = new JSONArray(errorMsg);
                } catch (JSONException e) {
                    // Unreadable stored text is dropped; the new report replaces it.
                    jsonArray = new JSONArray();
                }
            }else {
                LogUtil.iT(TAG,"SP中没有错误信息。。。");
                jsonArray = new JSONArray();
            }
            // The memory text is three DeviceUtil values joined by commas. The regex strips
            // whitespace and every B or b, then the text is uppercased, so a value such as "1.5
            // GB" becomes "1.5G".
            mem_info = DeviceUtil.getTotalMemory(mContext) + "," + DeviceUtil.getAvailMemory(mContext) + "," + DeviceUtil.getCurrAppUsageMemory(mContext);
            mem_info = mem_info.replaceAll("\\s+|B|b", "").toUpperCase();//去除空格，去除B，小写转大写
            net_type = DeviceUtil.getNetworkState(mContext);

            // Without game extra data, the role and server IDs fall back to "1"; SDK version
            // strings that are missing fall back to "1.0.0".
            cp_roleid = (CKUser.getInstance().getExtraData() == null) ? "1" : CKUser.getInstance().getExtraData().getRoleID();
            cp_serverId = (CKUser.getInstance().getExtraData() == null) ? "1" : CKUser.getInstance().getExtraData().getServerID();
            sdk_version_ck = GameState.sdkVersionCk == null ? "1.0.0" : GameState.sdkVersionCk;
            sdk_version_account = GameState.sdkVersionAccount == null ? "1.0.0" : GameState.sdkVersionAccount;
            sdk_version_pay = GameState.sdkVersionPay == null ? "1.0.0" : GameState.sdkVersionPay;

            LogUtil.iT(TAG, "sdk_version_account:" + sdk_version_account);
            LogUtil.iT(TAG, "sdk_version_pay:" + sdk_version_pay);

            jsonObject = new JSONObject();
            jsonObject.put("ckappid", ckappid);
            jsonObject.put("sub_ckappid", sub_ckappid);
            jsonObject.put("channelid", channelid);
            jsonObject.put("channelChildId", channelChildId);
            jsonObject.put("sid", sid);
            jsonObject.put("imei", imei);
            jsonObject.put("imsi", imsi);
            jsonObject.put("iccid", iccid);
            jsonObject.put("android_id", android_id);
            jsonObject.put("version_name", version_name);
            jsonObject.put("version_code", version_code);
            jsonObject.put("net_type", net_type);
            jsonObject.put("cp_roleid", cp_roleid);
            jsonObject.put("cp_serverId", cp_serverId);
            jsonObject.put("lang", lang);
            jsonObject.put("os_version_name", os_version_name);
            jsonObject.put("phone_model", phone_model);
            jsonObject.put("cpu_info", cpu_info);
            jsonObject.put("mem_info", mem_info);
            jsonObject.put("sdk_version_ck", sdk_version_ck);
            jsonObject.put("sdk_version_account", sdk_version_account);
            jsonObject.put("sdk_version_pay", sdk_version_pay);
            jsonObject.put("first_startup_time", first_startup_time);
            // Elapsed time from the run's start time, as read at init, up to now.
            jsonObject.put("runtime_milliseconds", System.currentTimeMillis() - currentTimeMillis);
            jsonObject.put("occur_time", System.currentTimeMillis());
            jsonObject.put("last_state", GameState.gameLastState);
            jsonObject.put("last_action", GameState.gameLastAction);
            // The top frame is where the exception was thrown; on the crash path handleException
            // has already rejected throwables that have no frames.
            jsonObject.put("error_class_name", ex.getStackTrace()[0].getClassName());
            jsonObject.put("error_line_number", ex.getStackTrace()[0].getLineNumber());
            jsonObject.put("error_method_name", ex.getStackTrace()[0].getMethodName());
            jsonObject.put("exception_class_name", ex.getClass().getName());
            // content carries the full printed trace, including any causes, as rendered by
            // getErrorInfo.
            jsonObject.put("content", getErrorInfo(ex));
            LogUtil.iT("crashJson:", jsonObject.toString());
            jsonArray.put(jsonObject);
            LogUtil.iT(TAG,"jsonArray:" + jsonArray.toString());
            LogUtil.iT(TAG,"jsonArray.length:" + jsonArray.length());
            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonArray;
        }
    }

    /**
     * Renders the throwable into a string in the same form printStackTrace writes to the console.
     */
    private String getErrorInfo(Throwable ex) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        pw.close();
        String error = writer.toString();
        LogUtil.iT(TAG, "getErrorInfo:" + error);
        return error;
    }

    /**
     * Copies the SDK IDs, the session ID and the device properties into fields once, so later
     * reports carry these values and not the ones current at crash time.
     */
    private void getDeviceInfo() {
        //ck相关
        ckappid = CKSDK.getInstance().getCKAppID();
        sub_ckappid = CKSDK.getInstance().getSubCKAppId();
        channelid = CKSDK.getInstance().getCurrChannel();
        channelChildId = CKSDK.getInstance().getSubChannelID();
        sid = CKApplication.sessionId;

        imei = DeviceInfo.getImei();
        imsi = DeviceInfo.getImsi();
        iccid = DeviceInfo.getIccid();
        android_id = DeviceInfo.getAndroid_id();
        os_version_name = DeviceInfo.getOs_version_name();
        lang = DeviceUtil.getlanCountry(mContext);
        version_name = DeviceInfo.getVersion_name();
        version_code = DeviceInfo.getVersion_code();
        phone_model = DeviceInfo.getPhone_model();
        cpu_info = DeviceInfo.getCpu_info();

        // Both times default to now when the preference is absent, in which case
        // runtime_milliseconds counts from init.
        first_startup_time = SPUtil.getLong(mContext, "userFirstStartTime", System.currentTimeMillis());
        currentTimeMillis = SPUtil.getLong(mContext, "currentStartTime", System.currentTimeMillis());
    }
}
