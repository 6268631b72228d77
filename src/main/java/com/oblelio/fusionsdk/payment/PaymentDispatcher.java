/*
 * Starts a payment: unless the MSDK channel takes the payment directly, it sends the order request
 * through RequestManager with a PayResultCallback that handles the server's answer. It also holds
 * the current activity used to open payment screens and the paytype strings that the callback
 * matches against.
 */
package com.oblelio.fusionsdk.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.oblelio.fusionsdk.adapter.AdapterFactory;
import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.request.RequestManager;
import com.oblelio.fusionsdk.util.JyLog;

import org.json.JSONObject;

public final class PaymentDispatcher {
    public static String wechatPackage = "com.tencent.mm";
    /**
     * Set by setCurrentActivity and read by PayResultCallback and the Alipay classes; it stays
     * null until set.
     */
    public static Activity currentActivity = null;

    /**
     * Returns "" when no adapter is configured.
     */
    private static String getPayTokens() {
        IAdapter adapter = AdapterFactory.getAdapter();
        return adapter != null ? adapter.getPayTokens() : "";
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static void pay(Activity activity, String mRequestURL, FsPayParams payParams, GameRoleInfo gameRoleInfo) {
        // Pay tokens are read before the MSDK check and sent with the request.
        String payTokens = getPayTokens();
        // When tryMSDKPay returns true, the server request is skipped and no PayResultCallback is
        // created.
        if (tryMSDKPay(activity)) {
            return;
        }
        RequestManager.getInstance().pay(activity, mRequestURL, payParams, gameRoleInfo, payTokens,
                new PayResultCallback(activity, payParams, gameRoleInfo));
    }

    // MSDK without pfkey: hand an empty order to the adapter and skip the server request
    private static boolean tryMSDKPay(Activity activity) {
        // Only the MSDK channel is checked, and for it the pay tokens must be a JSON object
        // string.
        if (FusionPlatform.SDK_MSDK.equals(FusionConfigHelper.getInstance().getSdkName())) {
            try {
                JSONObject payToken = new JSONObject(getPayTokens());
                String token = payToken.optString("pfkey");
                if (TextUtils.isEmpty(token)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("need_pay", 1);
                    jsonObject.put("pay_gold", 1);
                    jsonObject.put("zoneid", "1");
                    IAdapter adapter = AdapterFactory.getAdapter();
                    if (adapter != null) {
                        adapter.pay(activity, new FsOrderInfo(), new GameRoleInfo(), jsonObject);
                    }
                    // true is returned even when no adapter exists, so the request is skipped
                    // without any payment.
                    return true;
                }
            } catch (Exception e) {
                JyLog.e(e.getMessage());
            }
        }
        return false;
    }

    /**
     * Values of paytype in paydata entries; PayResultCallback compares each entry against these
     * with equals.
     */
    static String alipayType = "alipay";
    static String yeepayType = "yeepay";
    static String heepayType = "weixinheepay";
    static String heepayH5Type = "weixinheepay2";
    static String swiftpassType = "weixinswiftpass";
    static String alipayWapType = "alipaywap";
}
