/*
 * Central entry for fusion server requests. Each public method wraps its inputs in a request
 * object that holds the callback, then passes it to FusionApi.requestFusion with an ApiCodes value
 * and a number. Shared state is the eagerly created singleton, the static payBusy gate around pay,
 * and the per-instance orderRetryCount that createPayOrder clears before submitPayOrder. Static
 * helpers turn the login extension JSON into a saved map and a pay parameter map into JSON text.
 * pay refuses to run until FsLocalSaveHelper holds a login UUID, which a successful login saves.
 */
package com.oblelio.fusionsdk.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblelio.fusionsdk.api.ApiCodes;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.inf.ApiCheckSdkCallback;
import com.oblelio.fusionsdk.inf.ApiLoginAccountCallback;
import com.oblelio.fusionsdk.inf.ApiPayRequestCallback;
import com.oblelio.fusionsdk.inf.ApiSendActivationCallback;
import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.TwoDecimalJsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有请求管理
 */
public final class RequestManager {
    /**
     * Created when the class loads, so getInstance normally returns this object; the null check
     * only recreates it if the field has been cleared.
     */
    private static RequestManager instance = new RequestManager();
    /**
     * These texts are handed to the request objects as their tip text. networkErrorMessage is also
     * read by LoginRequestCallback.
     */
    private static String initMessage = "正在初始化SDK，请稍候....";
    private static String loginMessage = "正在请求登录数据，请稍候....";
    private static String payMessage = "正在请求充值数据，请稍候....";
    static String payResultMessage = "正在请求充值结果，请稍候....";
    static String networkErrorMessage = "调用SDK的API函数发生网络错误";
    /**
     * Static pay gate: 0 lets a pay request through, 1 drops it. pay sets it to 1 when it sends the
     * pay request; resetPayBusy brings it back to 0 when the answer comes.
     */
    static int payBusy = 0;
    /**
     * Set to 0 by createPayOrder and resetOrderRetryCount; unlike payBusy it belongs to the
     * instance.
     */
    int orderRetryCount = 0;

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 将登录返回的扩展参数JSON保存为键值表
     */
    static void setFsLoginExts(String loginExts) {
        // Null, empty or whitespace-only input stores nothing, and invalid JSON is logged with
        // nothing stored. Each top-level key is saved through optString, so {"a":1,"b":"x"}
        // becomes a map of a to "1" and b to "x".
        if (loginExts != null && loginExts.trim().length() > 0) {
            try {
                JSONObject json = new JSONObject(loginExts);
                Map map = new HashMap<>();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.optString(key));
                }
                FsLocalSaveHelper.getInstance().setFsLoginExts(map);
            } catch (JSONException e) {
                JyLog.e("setFsLoginExts," + e.getMessage(), e);
            }
        }
    }

    /**
     * Always returns 0, the new count.
     */
    static int resetOrderRetryCount(RequestManager manager) {
        manager.orderRetryCount = 0;
        return 0;
    }

    /**
     * Keys are cast to String, so the map must have string keys. If a put throws, the error is
     * logged and the text holds only entries added before it. For example, a map of k to v yields
     * {"k":"v"}.
     */
    static String buildPayExtJson(Map paramMap) {
        TwoDecimalJsonObject json = new TwoDecimalJsonObject();
        try {
            for (String key : (Set<String>) paramMap.keySet()) {
                json.put(key, paramMap.get(key));
            }
        } catch (JSONException e) {
            JyLog.e("getFsPayExtArgsJson," + e.getMessage(), e);
        }
        return json.toString();
    }

    /**
     * 请求充值结果
     */
    final void submitPayOrder(Activity activity, String platformName, FsOrderInfo info, String payToken) {
        // The pay-result request carries the saved login platform and the listener current at the
        // time of this call.
        String flag = FsLocalSaveHelper.getInstance().getLoginPlatform();
        FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
        PayNotifyRequest request = new PayNotifyRequest(this, activity, payResultMessage, info, platformName, flag, payToken, activity, listener);
        FusionApi.requestFusion(ApiCodes.payResult, request, 109);
    }

    static void startPayOrderThread(RequestManager manager, Activity activity, String platformName, FsOrderInfo info, String payToken) {
        // Each call starts PayOrderTask on a new thread, so the caller returns at once.
        new Thread(new PayOrderTask(manager, activity, platformName, info, payToken)).start();
    }

    /**
     * Opens the pay gate again; always returns 0, the new value.
     */
    static int resetPayBusy() {
        payBusy = 0;
        return 0;
    }

    /**
     * 激活请求
     */
    public final void sendActivation(Activity activity, ApiSendActivationCallback callback) {
        ActivationRequest request = new ActivationRequest(this, activity, activity, callback);
        FusionApi.requestFusion(ApiCodes.activation, request, 111);
    }

    /**
     * 额外信息请求
     */
    public final void requestInit(Activity activity, JyRequestCallback resultCallback) {
        ExtraInfoRequest request = new ExtraInfoRequest(this, activity, activity, resultCallback);
        FusionApi.requestFusion(ApiCodes.extraInfo, request, 119);
    }

    /**
     * 请求充值结果
     */
    public final void createPayOrder(Activity activity, String platformName, FsOrderInfo info, String payToken) {
        // The count is cleared before each new order, so retries from an earlier order do not
        // carry over.
        orderRetryCount = 0;
        submitPayOrder(activity, platformName, info, payToken);
    }

    /**
     * 充值请求
     */
    public final void pay(Activity activity, String requestToken, FsPayParams params, GameRoleInfo roleInfo, String extraInfo, ApiPayRequestCallback callback) {
        // While the gate is 1, the call returns with no tip, log or callback.
        if (payBusy == 0) {
            // The checks run in order. Missing params only logs, a negative amount shows a tip,
            // and no saved login UUID shows a tip and logs. An amount of exactly 0 passes.
            if (params == null) {
                JyLog.e("未设置获取支付参数所需数据，请检查所传递的参数");
            } else if (params.getPayMoney() < 0.0D) {
                JyUtil.showTip(activity, "充值金额不能小于0");
            } else if (TextUtils.isEmpty(FsLocalSaveHelper.getInstance().getLoginUUID())) {
                JyUtil.showTip(activity, "暂未登录不可使用充值功能");
                JyLog.e("未获取登录数据，请确认是否已经登录");
            } else {
                String loginType = FsLocalSaveHelper.getInstance().getLoginPlatform();
                FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
                Map mapExts = FsLocalSaveHelper.getInstance().getFsPayExts();
                PayRequest request = new PayRequest(this, activity, payMessage, requestToken, roleInfo, loginType, extraInfo, mapExts, params, activity, callback, listener);
                // The gate closes before the request is sent, so a second call made while this one
                // is in flight is dropped by the check above.
                payBusy = 1;
                FusionApi.requestFusion(ApiCodes.pay, request, 108);
            }
        }
    }

    /**
     * 登录请求
     */
    public final void login(Activity activity, String sdkName, String platformName, ApiLoginAccount loginAccount, ApiLoginAccountCallback callback) {
        FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
        // The same activity fills both activity arguments, and a network-error retry calls this
        // method again with the same arguments.
        LoginRequestCallback request = new LoginRequestCallback(this, activity, loginMessage, sdkName, platformName, loginAccount, activity, callback, listener);
        FusionApi.requestFusion(ApiCodes.login, request, 107);
    }

    /**
     * SDK请求
     */
    public final void checkSdk(Activity activity, Map params, ApiCheckSdkCallback callback) {
        FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
        // Uses the init tip text and reads the current listener, the same way login does.
        SdkCheckRequest request = new SdkCheckRequest(this, activity, initMessage, params, activity, callback, listener);
        FusionApi.requestFusion(ApiCodes.checkSdk, request, 107);
    }
}
