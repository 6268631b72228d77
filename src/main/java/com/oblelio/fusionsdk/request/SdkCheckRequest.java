/*
 * Sends an SDK check request and routes its outcome. getDataJson builds the request body from the
 * shared config helper, the init parameters and the check arguments. onApiRequestCallback hands
 * the parsed answer to the caller's callback. After a network error, the two hooks either report
 * an init failure to the listener or start the same check again through the owning RequestManager.
 */
package com.oblelio.fusionsdk.request;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiCheckSdkCallback;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.TwoDecimalJsonObject;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class SdkCheckRequest extends ApiRequestCallback {
    final RequestManager owner;
    /**
     * Check arguments supplied by the caller, kept so a retry can send them again unchanged.
     */
    final Map params;
    final Activity hostActivity;
    final ApiCheckSdkCallback callback;
    final FsListener listener;

    SdkCheckRequest(RequestManager owner, Activity activity, String tip, Map params, Activity hostActivity,
                    ApiCheckSdkCallback callback, FsListener listener) {
        super(activity, tip);
        this.owner = owner;
        this.params = params;
        this.hostActivity = hostActivity;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public final TwoDecimalJsonObject getDataJson(FsInitParams param) throws JSONException {
        TwoDecimalJsonObject json = new TwoDecimalJsonObject();
        // The time, app id and SDK name are read when the body is built, not when the request is
        // constructed.
        json.put("req_time", JyUtil.now());
        json.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
        json.put("sdk_name", FusionConfigHelper.getInstance().getSdkName());
        json.put("channel_tag", param.channel_tag);
        // The adapter's check arguments go in as one JSON object.
        json.put("check_args", new JSONObject(params));
        return json;
    }

    @Override
    public final void onApiRequestCallback(int result_code, String result_desc, Map result_data) {
        // The whole answer goes to the callback; null when it could not be parsed.
        callback.onCheckSdkCallback(result_data);
    }

    @Override
    public final void onNetworkErrCancelCallback() {
        // With no listener, a cancelled network error is dropped without any report.
        if (listener != null) {
            listener.onInitFailed(3, 3, RequestManager.networkErrorMessage);
        }
    }

    @Override
    public final void onNetworkErrOkCallback() {
        // On the OK choice after a network error, a fresh check starts with the same host
        // activity, arguments and callback.
        owner.checkSdk(hostActivity, params, callback);
    }
}
