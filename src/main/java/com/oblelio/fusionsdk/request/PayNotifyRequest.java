/*
 * Asks the Fusion server whether an order has been paid and picks success, another query or
 * failure. Result code 0 with pay_status 1 calls onPaySuccess. Code 0 otherwise asks
 * RequestManager.startPayOrderThread for another query while owner.orderRetryCount is below
 * maxOrderRetryCount, and anything else calls onPayFailed with code 2. Every final outcome resets
 * the shared count, which is also sent as retry_count.
 */
package com.oblelio.fusionsdk.request;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.TwoDecimalJsonObject;

import java.util.Map;

import org.json.JSONException;

final class PayNotifyRequest extends ApiRequestCallback {
    /**
     * 未到账时最多重新查询的次数
     */
    static final int maxOrderRetryCount = 3;
    final RequestManager owner;
    final FsOrderInfo info;
    final String platformName;
    final String loginPlatform;
    final String payToken;
    final Activity activity2;
    final FsListener listener;

    /**
     * paramActivity and paramString go to the superclass; activity2, platformName, info and
     * payToken are reused for the next query.
     */
    PayNotifyRequest(RequestManager owner, Activity paramActivity, String paramString, FsOrderInfo info, String platformName, String loginPlatform,
                     String payToken, Activity activity2, FsListener listener) {
        super(paramActivity, paramString);
        this.owner = owner;
        this.info = info;
        this.platformName = platformName;
        this.loginPlatform = loginPlatform;
        this.payToken = payToken;
        this.activity2 = activity2;
        this.listener = listener;
    }

    @Override
    public final TwoDecimalJsonObject getDataJson(FsInitParams param) throws JSONException {
        TwoDecimalJsonObject json = new TwoDecimalJsonObject();
        json.put("req_time", JyUtil.now());
        json.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
        json.put("sdk_name", platformName);
        json.put("platform_name", loginPlatform);
        json.put("channel_tag", param.channel_tag);
        json.put("login_uuid", FsLocalSaveHelper.getInstance().getLoginUUID());
        json.put("login_account", FsLocalSaveHelper.getInstance().getLoginAccount());
        json.put("fs_bill_no", info.getFsBillNo());
        json.put("pay_money", info.getPayMoney());
        json.put("goods_id", info.getGoodsId());
        json.put("pay_result", payToken);
        // Read from owner each time the body is built, so it reflects increments made between
        // queries.
        json.put("retry_count", owner.orderRetryCount);
        return json;
    }

    @Override
    public final void onApiRequestCallback(int result_code, String result_desc, Map result_data) {
        // With code 0, a missing pay_status or any value other than 1 counts as not yet paid.
        if (result_code == 0 && result_data.containsKey("pay_status") && ((Integer) result_data.get("pay_status")) == 1) {
            RequestManager.resetOrderRetryCount(owner);
            if (listener != null) {
                listener.onPaySuccess();
            }
        } else if (result_code == 0 && owner.orderRetryCount < maxOrderRetryCount) {
            // 未到账：稍后重新查询，PayOrderTask计数
            JyLog.i("payResult unpaid, retry " + (owner.orderRetryCount + 1) + ", fsBillNo=" + info.getFsBillNo());
            // orderRetryCount is not changed here; with a limit of 3, counts 0, 1 and 2 reach this
            // line, and 3 falls to the failure branch.
            RequestManager.startPayOrderThread(owner, activity2, platformName, info, payToken);
        } else {
            // The server's code becomes the extended code, so an order still unpaid at the limit
            // reports onPayFailed(2, 0, result_desc).
            RequestManager.resetOrderRetryCount(owner);
            if (listener != null) {
                listener.onPayFailed(2, result_code, result_desc);
            }
        }
    }

    @Override
    public final void onNetworkErrCancelCallback() {
        // Cancelling after a network error is final too, so the count is reset before reporting.
        RequestManager.resetOrderRetryCount(owner);
        if (listener != null) {
            listener.onPayFailed(3, 3, RequestManager.networkErrorMessage);
        }
    }

    @Override
    public final void onNetworkErrOkCallback() {
        // This path leaves orderRetryCount alone.
        owner.submitPayOrder(activity2, platformName, info, payToken);
    }
}
