/*
 * Asks the Fusion server for extra info using the app, the channel and the logged-in account. It
 * then reports through a JyRequestCallback under request type 119: the ext_info value as text on
 * result code 0, otherwise the server's description with a false flag.
 */
package com.oblelio.fusionsdk.request;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.TwoDecimalJsonObject;

import java.util.Map;

import org.json.JSONException;

final class ExtraInfoRequest extends ApiRequestCallback {
    final RequestManager owner;
    final Activity hostActivity;
    final JyRequestCallback resultCallback;

    /**
     * activity goes to the superclass; hostActivity is kept only for the retry.
     */
    ExtraInfoRequest(RequestManager owner, Activity activity, Activity hostActivity, JyRequestCallback resultCallback) {
        super(activity);
        this.owner = owner;
        this.hostActivity = hostActivity;
        this.resultCallback = resultCallback;
    }

    @Override
    public final TwoDecimalJsonObject getDataJson(FsInitParams param) throws JSONException {
        TwoDecimalJsonObject json = new TwoDecimalJsonObject();
        json.put("req_time", JyUtil.now());
        json.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
        json.put("sdk_name", FusionConfigHelper.getInstance().getSdkName());
        json.put("channel_tag", param.channel_tag);
        // Read when the body is built, so a retry sends whichever account is saved at that moment.
        json.put("login_account", FsLocalSaveHelper.getInstance().getLoginAccount());
        return json;
    }

    @Override
    public final void onApiRequestCallback(int result_code, String result_desc, Map result_data) {
        // Success hands on the ext_info text, failure the server's message.
        if (result_code == 0) {
            // String.valueOf turns a missing ext_info into the text "null", never a null
            // reference.
            resultCallback.onRequestCallback(119, true, String.valueOf(result_data.get("ext_info")));
        } else {
            resultCallback.onRequestCallback(119, false, result_desc);
        }
    }

    @Override
    public final void onNetworkErrCancelCallback() {
        // resultCallback gets no call here, so a cancelled request leaves its caller without a
        // result.
        JyLog.e("requestInit cancelled, " + RequestManager.networkErrorMessage);
    }

    @Override
    public final void onNetworkErrOkCallback() {
        owner.requestInit(hostActivity, resultCallback);
    }
}
