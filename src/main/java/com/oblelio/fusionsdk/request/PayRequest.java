/*
 * Places a pay order on the Fusion server and routes the answer. getDataJson merges identity
 * fields, all FsPayParams values, optional role details, the adapter's pay tokens, optional
 * channel extras and device IDs into one body. onRequestCallback calls RequestManager.resetPayBusy
 * before passing the raw result to the superclass. A non-null reply map then goes to
 * ApiPayRequestCallback, while a null one or a cancelled network retry is reported through
 * FsListener.onPayFailed with code 2 or 3.
 */
package com.oblelio.fusionsdk.request;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiPayRequestCallback;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.FsStatUtil;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.TwoDecimalJsonObject;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PayRequest extends ApiRequestCallback {
    final RequestManager owner;
    final String requestToken;
    final GameRoleInfo roleInfo;
    final String loginType;
    final String extraInfo;
    final Map mapExts;
    final FsPayParams params;
    final Activity activity2;
    final ApiPayRequestCallback callback;
    final FsListener listener;

    /**
     * requestToken is the channel's SDK name (PaymentDispatcher's mRequestURL) and extraInfo the
     * adapter's pay tokens.
     */
    PayRequest(RequestManager owner, Activity paramActivity, String paramString, String requestToken, GameRoleInfo roleInfo, String loginType,
               String extraInfo, Map mapExts, FsPayParams params, Activity activity2, ApiPayRequestCallback callback, FsListener listener) {
        // paramActivity and paramString go to the superclass; the rest build the body, and some
        // are reused when owner.pay is rerun.
        super(paramActivity, paramString);
        this.owner = owner;
        this.requestToken = requestToken;
        this.roleInfo = roleInfo;
        this.loginType = loginType;
        this.extraInfo = extraInfo;
        this.mapExts = mapExts;
        this.params = params;
        this.activity2 = activity2;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public final TwoDecimalJsonObject getDataJson(FsInitParams param) throws JSONException {
        TwoDecimalJsonObject json = new TwoDecimalJsonObject();
        json.put("req_time", JyUtil.now());
        json.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
        // sdk_name is requestToken here, unlike ActivationRequest, which sends the configured SDK
        // name.
        json.put("sdk_name", requestToken);
        json.put("platform_name", loginType);
        json.put("channel_tag", param.channel_tag);
        // login_uuid and login_account are read from saved state when the body is built, not when
        // the request object is created.
        json.put("login_uuid", FsLocalSaveHelper.getInstance().getLoginUUID());
        json.put("login_account", FsLocalSaveHelper.getInstance().getLoginAccount());
        json.put("pay_money", params.getPayMoney());
        json.put("goods_name", params.getGoodsName());
        json.put("goods_desc", params.getGoodsDesc());
        json.put("goods_id", params.getGoodsId());
        // goods_count and exchange_gold_rate have no setters in FsPayParams, so they are normally
        // 1 and 10.
        json.put("goods_count", params.getGoodsCount());
        json.put("cp_order_id", params.getCpOrderId());
        json.put("cp_notify_url", params.getCpNotifyUrl());
        json.put("cp_ext", params.getCpExt());
        json.put("is_sandbox", params.getIsSandbox());
        json.put("pay_type", params.getPayType());
        json.put("exchange_gold_rate", params.getExchangeGoldRate());
        // Without a role, the six role keys are absent rather than null.
        if (roleInfo != null) {
            json.put("role_id", roleInfo.getRoleID());
            json.put("role_name", roleInfo.getRoleName());
            json.put("role_level", roleInfo.getRoleLevel());
            json.put("vip_level", roleInfo.getVipLevel());
            json.put("server_id", roleInfo.getServerID());
            json.put("server_name", roleInfo.getServerName());
        }
        json.put("pay_tokens", extraInfo);
        // Channel pay exts are only set by some adapters.
        if (mapExts != null) {
            // The map is converted by RequestManager.buildPayExtJson, then nested as a JSONObject
            // under fs_pay_exts.
            json.put("fs_pay_exts", new JSONObject(RequestManager.buildPayExtJson(mapExts)));
        }
        // Device identifiers come from activity2, the same activity kept for a retry.
        json.put("imei", FsStatUtil.getPhoneIMEI(activity2));
        json.put("android_id", FsStatUtil.getAndroidId(activity2));
        json.put("devc_info", FsStatUtil.getDeviceInfo());
        return json;
    }

    @Override
    public final boolean onRequestCallback(int requestType, boolean success, String response) {
        // 无论结果如何都释放支付锁，之后才能再次下单或重试
        RequestManager.resetPayBusy();
        // The reset runs first, so anything the superclass triggers already sees it; the
        // superclass's return value is passed through unchanged.
        return super.onRequestCallback(requestType, success, response);
    }

    @Override
    public final void onApiRequestCallback(int result_code, String result_desc, Map result_data) {
        // Only a non-null map reaches callback; with neither a map nor a listener, the result is
        // dropped.
        if (result_data != null) {
            callback.onPayRequestCallback(result_data);
        } else if (listener != null) {
            // An unreadable answer is a server failure.
            listener.onPayFailed(2, result_code, result_desc);
        }
    }

    @Override
    public final void onNetworkErrCancelCallback() {
        // With no listener, the cancellation is not reported.
        if (listener != null) {
            // Cancelling after a network error reports type 3 with code 3.
            listener.onPayFailed(3, 3, RequestManager.networkErrorMessage);
        }
    }

    @Override
    public final void onNetworkErrOkCallback() {
        // Reruns with the original token, params, role, pay tokens and callback; loginType,
        // mapExts and listener are not among the arguments.
        owner.pay(activity2, requestToken, params, roleInfo, extraInfo, callback);
    }
}
