/*
 * Builds the password-reset body, action "find_pwd". It identifies the account by name and mobile
 * number, adds a verification code, and carries the new password as "new_pwd".
 * AccountApi.resetPassword creates it, and a confirmed retry after a network error calls that
 * method again with the stored values.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.api;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.callback.AccountCallback;
import com.oblelio.fusionsdk.util.TwoDecimalJsonObject;

import org.json.JSONException;

final class FindPasswordRequest extends AccountRequest {
    final AccountApi api;
    final String accountName;
    final String mobile;
    final String verifyCode;
    final String newPassword;
    final Activity hostActivity;
    final AccountCallback hostCallback;

    /**
     * The four String parameters come in the order account name, mobile, verify code, new
     * password, matching the call in AccountApi.resetPassword. A swap would still compile, so keep
     * both sides aligned.
     */
    FindPasswordRequest(AccountApi api, Activity activity, String tip, AccountCallback callback, String account_name, String mobile, String verifyCode, String newPassword, Activity hostActivity, AccountCallback hostCallback) {
        super(activity, tip, callback);
        this.api = api;
        this.accountName = account_name;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.newPassword = newPassword;
        this.hostActivity = hostActivity;
        this.hostCallback = hostCallback;
    }

    @Override
    public final void fillParams(FsInitParams initParams, TwoDecimalJsonObject json) throws JSONException {
        json.put("action", "find_pwd");

        json.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
        json.put("account_name", this.accountName);
        json.put("mobile", this.mobile);
        json.put("verify_code", this.verifyCode);
        json.put("new_pwd", this.newPassword);
    }

    @Override
    public final void onNetworkErrOkCallback() {
        // Passes the stored fields back in resetPassword's parameter order, so the rebuilt request
        // gets identical values.
        this.api.resetPassword(this.hostActivity, this.accountName, this.mobile, this.verifyCode, this.newPassword, this.hostCallback);
    }
}
