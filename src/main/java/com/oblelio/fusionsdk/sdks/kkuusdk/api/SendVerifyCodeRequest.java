/*
 * Builds a verification-code request from the caller-supplied action, the app id, the account name
 * and the mobile number; it sends no device fields. AccountApi defines findPwdCodeAction and
 * bindMobileCodeAction as action strings. A confirmed retry after a network error calls
 * AccountApi.sendVerifyCode again with the same action, account and mobile.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.api;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.callback.AccountCallback;
import com.oblelio.fusionsdk.util.TwoDecimalJsonObject;

import org.json.JSONException;

final class SendVerifyCodeRequest extends AccountRequest {
    final AccountApi api;
    final String action;
    final String accountName;
    final String mobile;
    final Activity hostActivity;
    final AccountCallback hostCallback;

    /**
     * tip is the progress message, which AccountApi supplies as its verifyCodeTip. The action is
     * kept so the retry asks for the same kind of code.
     */
    SendVerifyCodeRequest(AccountApi api, Activity activity, String tip, AccountCallback callback, String action, String accountName, String mobile, Activity hostActivity, AccountCallback hostCallback) {
        super(activity, tip, callback);
        this.api = api;
        this.action = action;
        this.accountName = accountName;
        this.mobile = mobile;
        this.hostActivity = hostActivity;
        this.hostCallback = hostCallback;
    }

    @Override
    public final void fillParams(FsInitParams initParams, TwoDecimalJsonObject json) throws JSONException {
        json.put("action", this.action);
        json.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
        json.put("account_name", this.accountName);
        json.put("mobile", this.mobile);
    }

    @Override
    public final void onNetworkErrOkCallback() {
        this.api.sendVerifyCode(this.hostActivity, this.action, this.accountName, this.mobile, this.hostCallback);
    }
}
