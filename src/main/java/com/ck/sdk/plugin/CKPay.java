/*
 * Sends the game's payment requests to the pay plugin built in init and tracks the state around a
 * payment. pay runs on the UI thread. With no plugin it shows a test dialog that fakes success or
 * failure. Otherwise it throttles repeated requests unless game_type is 1, stops if a stored app
 * update applies, and then clears orderId, logs the event and hands the params to the plugin.
 * getPayList builds the list of payment methods from personalpay.json and drops the id 1 entry
 * based on the stored jsonSdkResult config and a stored total.
 */
package com.ck.sdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.IPay;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.PluginFactory;
import com.ck.sdk.bean.PayInfo;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.interfaces.RewardListener;
import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.GameState;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.ObjectTranslatorUtils;
import com.ck.sdk.utils.TimeUtils;
import com.ck.sdk.utils.UniR;
import com.ck.sdk.utils.UpdateAppUtil;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.SubmitExtraDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CKPay {

    private static final String TAG = "CKPay";

    private static CKPay instance;

    /**
     * Null until init runs, and also when the factory returned no plugin; in that case pay falls
     * back to the test dialog.
     */
    private IPay payPlugin;
    private RewardListener rewardListener;
    private PayParams payParams;

    // 最后调用支付时间
    private long callPayTime = 0;
    /**
     * Set from outside through setPaySuccessTime; pay refuses new requests for 20000 ms after it.
     */
    private long paySuccessTime = 0;

    /**
     * Cleared before each payment that reaches the plugin, and filled through setOrderId.
     */
    private String orderId;

    /**
     * Amount that onReward passes to the reward listener; it stays 1 until setRewardNumber changes
     * it.
     */
    private int rewardNumber = 1;

    private CKPay() {

    }

    public static CKPay getInstance() {
        if (instance == null) {
            instance = new CKPay();
        }
        return instance;
    }

    public void init() {
        // 2：支付插件类型
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
    }


    public void pay(final PayParams data) {
        LogUtil.iT("CKPay", "支付接口被游戏调用" + data.getProductId());
        try {
            // The UI-thread task sets this field to its own params, so a second pay() call made
            // before the task runs does not replace them.
            CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    payParams = data;
                    // 调用SDK支付接口为空提示
                    if (payPlugin == null) {
                        checkPayResultTest(payParams);
                    } else {
                        // game_type 不为 1 时限制支付请求频率
                        if (SPUtil.getInt(CKSDK.getInstance().getContext(), "game_type", 0) != 1) {
                            // With both timestamps still at 0, the first call passes, because each
                            // gap equals the full current time.
                            long callPayDelay = System.currentTimeMillis() - callPayTime;
                            // 是否允许创建订单
                            if (callPayDelay <= 10000 || System.currentTimeMillis() - paySuccessTime <= 20000) {
                                LogUtil.iT("CKPay", "currentTimeMillis" + System.currentTimeMillis());
                                LogUtil.iT("CKPay", "paySuccessTime" + paySuccessTime);
                                LogUtil.iT("CKPay", "callPayTime" + callPayTime);
                                Toast.makeText(
                                        CKSDK.getInstance().getContext(),
                                        CKSDK.getInstance().getContext().getResources().
                                                        getString(UniR.getStringId("cksdk_pay_req_too_frequently")),
                                        Toast.LENGTH_SHORT).show();
                                // The refusal is reported through CKSDK.onResult with code 11, the
                                // same code the failure button of the test dialog sends.
                                CKSDK.getInstance().onResult(11, "请求太频繁");
                                return;
                            }
                            // 保存本次点击时间
                            callPayTime = System.currentTimeMillis();
                        }

                        // A pending update stops the payment without any result callback; what the
                        // user sees is left to UpdateAppUtil.
                        boolean update = checkHaveUpdate();
                        if (!update) {
                            // The pay event is recorded only for requests that get past the
                            // throttle and the update check.
                            SubmitExtraDataUtil.submitOrSaveData(CkEventTool.EventType.TYPE_PAY_OL, 141, payParams.getProductId());
                            // 清空上次生成订单号
                            orderId = null;
                            // 记录点击“充值”按钮
                            GameState.gameLastState = "pay";
                            payPlugin.pay(payParams);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e("CKSDK", "支付异常", e);
        }
    }

    public void setRewardListener(RewardListener rewardListener) {
        LogUtil.iT(TAG, "setRewardListener rewardListener=" + rewardListener);
        this.rewardListener = rewardListener;
    }

    public RewardListener getRewardListener() {
        return rewardListener;
    }

    /**
     * Calls the listener with rewardNumber; without a listener, only a log line is written.
     */
    public void onReward() {
        if (rewardListener != null) {
            LogUtil.iT(TAG, "游戏发放砖石 数量：" + rewardNumber);
            rewardListener.onReward(rewardNumber);
        } else {
            LogUtil.iT(TAG, "奖励接口对象没为空，请cp重新接入");
        }
    }

    // 返回支付方式列表
    public List<PayInfo> getPayList() {
        LogUtil.iT(TAG, "getPayList called");
        List<PayInfo> list = new ArrayList<PayInfo>();
        //json解析本地支付配置表，生成 PayInfo bean 的 list
        JSONArray defaultMetaInfoOrAssetsJsonArray = CommonUtil.getDefaultMetaInfoOrAssetsJsonArray(CKSDK.getInstance().getContext(), "personalpay.json");
        // If personalpay.json yields no array, the list stays empty.
        if (defaultMetaInfoOrAssetsJsonArray != null) {
            list = ObjectTranslatorUtils.jsonArray2pojoList(defaultMetaInfoOrAssetsJsonArray, PayInfo.class);
        }
        //根据配置决定是否移除手机充值
        String optionString = SPUtil.getString(CKSDK.getInstance().getContext(),
                "jsonSdkResult", "");
        // Without the stored jsonSdkResult config, the list from the file is returned whole.
        if (optionString != null && !"".equals(optionString)){
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(optionString);
            } catch (JSONException e) {
                e.printStackTrace();
                // Config that cannot be parsed also returns the list whole.
                return list;
            }
            // money defaults to "3000" when missing or empty; a value of 0 removes the id 1 entry
            // at once.
            String moneyStr = TextUtils.isEmpty(jsonObject.optString("money")) ? "3000" : jsonObject.optString("money");
            int money = Integer.valueOf(moneyStr);

            if (money == 0) {
                removeMobile(list);
                LogUtil.iT("list", list.toString());
                return list;
            }

            String totalMoneyStr = TextUtils.isEmpty(jsonObject.optString("totalMoney")) ? "0" : jsonObject.optString("totalMoney");
            int totalMoney = Integer.valueOf(totalMoneyStr);
            // The stored totalMoney preference has the form "amount_time". The amount counts only
            // when its time part equals TimeUtils.getZeroTime(); otherwise it is treated as 0.
            String totalData = SPUtil.getString(CKSDK.getInstance().getContext(),
                    "totalMoney", "0_" + TimeUtils.getZeroTime());
            String[] strings = totalData.split("_");
            String time = strings[1];
            int shareTotalMoney = 0;
            if (Long.valueOf(time).longValue() == TimeUtils.getZeroTime()) {
                shareTotalMoney = Integer.valueOf(strings[0]).intValue();
            }
            // With totalMoney 500 and a stored "600_" followed by a matching time, the entry is
            // removed; with any other time the amount counts as 0 and the entry stays. A missing
            // totalMoney defaults to 0, and 0 >= 0 removes the entry.
            if (shareTotalMoney >= totalMoney) {
                removeMobile(list);
                LogUtil.iT("list", list.toString());
            } else {
                LogUtil.iT("list", list.toString());
            }
        }else {
            LogUtil.iT("", "未读取配置信息");
        }
        return list;
    }

    /**
     * Removes only the first entry whose id is 1, then stops.
     */
    private void removeMobile(List<PayInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            int id = list.get(i).getId();
            if (id == 1) {
                list.remove(i);
                break;
            }
        }
    }

    public int getMobileMaxPrice() {
        // 手机充值限额
        return 1600;
    }

    // 是否有更新
    private boolean checkHaveUpdate() {
        // Returns true only when the stored updateApkData parses and UpdateAppUtil.analysData
        // reports an update; empty or unparsable data counts as no update.
        String updateData = SPUtil.getString(CKSDK.getInstance().getContext(), "updateApkData", "");
        boolean hasUpdate = false;
        if (!TextUtils.isEmpty(updateData)) {
            try {
                JSONObject updateJsonObject = new JSONObject(updateData);
                boolean update = UpdateAppUtil.analysData(updateJsonObject, CKSDK.getInstance().getContext());
                if (update) {
                    hasUpdate = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hasUpdate;
    }

    /**
     * Used when no plugin is loaded. The dialog cannot be cancelled, so the user must pick a
     * button. The negative button sends a PayResult with the request's product ID and name to
     * CKSDK.onPayResult; the positive button sends code 11 through onResult.
     */
    private void checkPayResultTest(final PayParams data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CKSDK.getInstance().getContext());
        builder.setMessage("点击\"成功测试\"，会收到成功支付回调;点击\"失败测试\"，会收到支付失败回调\n" +
                "productId = " + data.getProductId() + ";  price=" + data.getPrice() + "分;  productName=" + data.getProductName());
        builder.setNegativeButton("成功测试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PayResult result = new PayResult();
                result.setProductID(data.getProductId());
                result.setProductName(data.getProductName());
                CKSDK.getInstance().onPayResult(result);
                showTip("");
            }
        });
        builder.setPositiveButton("失败测试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CKSDK.getInstance().onResult(11, "pay failed. error:测试支付失败");
            }
        });

        AlertDialog dialog = builder.setCancelable(false).create();
        dialog.show();
    }

    /**
     * Lets other code move the throttle window that pay checks against.
     */
    public void setCallPayTime(long callPayTime) {
        this.callPayTime = callPayTime;
    }

    public void setPaySuccessTime(long paySuccessTime) {
        this.paySuccessTime = paySuccessTime;
    }

    public void setRewardNumber(int rewardNumber) {
        this.rewardNumber = rewardNumber;
    }

    /**
     * payId is not used; the toast text is always the same.
     */
    private void showTip(String payId) {
        Toast.makeText(CKSDK.getInstance().getContext(), "模拟功能实现,支付成功 ", Toast.LENGTH_SHORT).show();
    }

    public IPay getPayPlugin() {
        return payPlugin;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public PayParams getPayParams() {
        return payParams;
    }
}
