/*
 * Sends the activation call to the Fusion server and hands its answer back. getDataJson combines
 * the app and channel identifiers with device and package details read from activity2, and the
 * reply map goes straight to the ApiSendActivationCallback. After a network error, the OK path
 * calls RequestManager.sendActivation again and the cancel path only logs.
 */
package com.oblelio.fusionsdk.request;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.inf.ApiSendActivationCallback;
import com.oblelio.fusionsdk.util.FsStatUtil;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.TwoDecimalJsonObject;

import java.util.Map;

import org.json.JSONException;

final class ActivationRequest extends ApiRequestCallback {
    final RequestManager owner;
    final Activity activity2;
    final ApiSendActivationCallback callback;

    /**
     * paramActivity goes to the superclass; activity2 is kept for the device queries and for the
     * retry.
     */
    ActivationRequest(RequestManager owner, Activity paramActivity, Activity activity2, ApiSendActivationCallback callback) {
        super(paramActivity);
        this.owner = owner;
        this.activity2 = activity2;
        this.callback = callback;
    }

    @Override
    public final TwoDecimalJsonObject getDataJson(FsInitParams param) throws JSONException {
        TwoDecimalJsonObject json = new TwoDecimalJsonObject();
        json.put("req_time", JyUtil.now());
        json.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
        json.put("sdk_name", FusionConfigHelper.getInstance().getSdkName());
        // channel_tag comes from the FsInitParams that FusionApi.sendRequest loads from
        // FsLocalSaveHelper.
        json.put("channel_tag", param.channel_tag);
        json.put("imei", FsStatUtil.getPhoneIMEI(activity2));
        json.put("android_id", FsStatUtil.getAndroidId(activity2));
        json.put("fac_no", FsStatUtil.getFacNo(activity2));
        json.put("devc_info", FsStatUtil.getDeviceInfo());
        json.put("pkg_name", FsStatUtil.getPackageName(activity2));
        json.put("pkg_ver", FsStatUtil.getPackageVersion(activity2));
        return json;
    }

    @Override
    public final void onApiRequestCallback(int result_code, String result_desc, Map result_data) {
        // The whole answer goes to the callback; null when it could not be parsed.
        callback.onSendActivationCallback(result_data);
    }

    @Override
    public final void onNetworkErrCancelCallback() {
        // The activation callback is not called on this path, so nothing waiting on it hears back.
        JyLog.e("sendActivation cancelled, " + RequestManager.networkErrorMessage);
    }

    @Override
    public final void onNetworkErrOkCallback() {
        // The new attempt gets the same activity and callback.
        owner.sendActivation(activity2, callback);
    }
}
