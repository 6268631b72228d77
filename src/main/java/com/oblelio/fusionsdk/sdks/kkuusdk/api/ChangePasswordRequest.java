/*
 * Builds the change-password body: action "change_pwd", the app id, the account name, the current
 * password under "password" and the new one under "new_pwd". When the user confirms a retry after
 * a network error, it calls AccountApi.changePassword with the stored values, which creates and
 * sends a new request object.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.api;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.callback.AccountCallback;
import com.oblelio.fusionsdk.util.TwoDecimalJsonObject;

import org.json.JSONException;

final class ChangePasswordRequest extends AccountRequest {
    final AccountApi api;
    final String accountName;
    final String password;
    final String newPassword;
    final Activity hostActivity;
    final AccountCallback hostCallback;

    ChangePasswordRequest(AccountApi api, Activity activity, String tip, AccountCallback callback, String accountName, String password, String newPassword, Activity hostActivity, AccountCallback hostCallback) {
        super(activity, tip, callback);
        this.api = api;
        this.accountName = accountName;
        this.password = password;
        this.newPassword = newPassword;
        this.hostActivity = hostActivity;
        this.hostCallback = hostCallback;
    }

    @Override
    public final void fillParams(FsInitParams initParams, TwoDecimalJsonObject json) throws JSONException {
        json.put("action", "change_pwd");
        json.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
        json.put("account_name", this.accountName);
        // Key names differ from LoginRequest, which sends the password as "pwd". The server
        // expects "password" for this action.
        json.put("password", this.password);
        json.put("new_pwd", this.newPassword);
    }

    @Override
    public final void onNetworkErrOkCallback() {
        // Uses the stored host activity and callback so the retry reports to the same place as the
        // original call.
        this.api.changePassword(this.hostActivity, this.accountName, this.password, this.newPassword, this.hostCallback);
    }
}
