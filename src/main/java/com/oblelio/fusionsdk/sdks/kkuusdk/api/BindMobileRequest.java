/*
 * Builds the bind-mobile body from action "bind_mobile", the app id from FusionConfigHelper, and
 * the account name, mobile number and verification code given at construction. When the user
 * confirms a retry after a network error, it calls AccountApi.bindMobile again with the stored
 * values. That creates and sends a new request instead of resending this one.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.api;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.callback.AccountCallback;
import com.oblelio.fusionsdk.util.TwoDecimalJsonObject;

import org.json.JSONException;

final class BindMobileRequest extends AccountRequest {
    final AccountApi api;
    final String accountName;
    final String mobile;
    final String verifyCode;
    /**
     * hostActivity and hostCallback are used only by the retry. AccountApi passes the same objects
     * here as it passes to the base constructor.
     */
    final Activity hostActivity;
    final AccountCallback hostCallback;

    BindMobileRequest(AccountApi api, Activity activity, String tip, AccountCallback callback, String account_name, String mobile, String verifyCode, Activity hostActivity, AccountCallback hostCallback) {
        super(activity, tip, callback);
        this.api = api;
        this.accountName = account_name;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.hostActivity = hostActivity;
        this.hostCallback = hostCallback;
    }

    @Override
    public final void fillParams(FsInitParams initParams, TwoDecimalJsonObject json) throws JSONException {
        json.put("action", "bind_mobile");
        json.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
        json.put("account_name", this.accountName);
        json.put("mobile", this.mobile);
        json.put("verify_code", this.verifyCode);
    }

    @Override
    public final void onNetworkErrOkCallback() {
        // The retry goes through the shared AccountApi, so it gets the same endpoint, tip and
        // number as the first attempt.
        this.api.bindMobile(this.hostActivity, this.accountName, this.mobile, this.verifyCode, this.hostCallback);
    }
}
