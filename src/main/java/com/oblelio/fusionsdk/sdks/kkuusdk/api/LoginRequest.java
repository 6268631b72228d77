/*
 * Builds the login body: the caller-chosen action, the app id, game id and channel tag, the
 * account name and the password (as "pwd"). It also adds the same device and package fields the
 * guest request sends. The action is not fixed, so this body shape goes out under whatever string
 * is given, such as AccountApi's loginAction "login" or newAccountAction "new_account". A
 * confirmed retry after a network error calls AccountApi.login with the stored values.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.api;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.callback.AccountCallback;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;
import com.oblelio.fusionsdk.util.FsStatUtil;
import com.oblelio.fusionsdk.util.TwoDecimalJsonObject;

import org.json.JSONException;

final class LoginRequest extends AccountRequest {
    final String action;
    final String accountName;
    final String password;
    final Activity hostActivity;
    final AccountCallback hostCallback;
    final AccountApi api;

    /**
     * The constructor takes action before accountName and password, while AccountApi.login takes
     * it after them. The retry call maps them back in login's order.
     */
    LoginRequest(AccountApi api, Activity activity, AccountCallback callback, String action, String accountName, String password, Activity hostActivity, AccountCallback hostCallback) {
        super(activity, callback);
        this.api = api;
        this.action = action;
        this.accountName = accountName;
        this.password = password;
        this.hostActivity = hostActivity;
        this.hostCallback = hostCallback;
    }

    @Override
    public final void fillParams(FsInitParams initParams, TwoDecimalJsonObject json) throws JSONException {
        json.put("action", this.action);
        json.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
        json.put("game_id", SdkGlobals.getInstance().getSettings().getGameId());
        json.put("channel_tag",initParams.channel_tag);

        json.put("account_name", this.accountName);
        // The password is sent exactly as given. Nothing here hashes or trims it.
        json.put("pwd", this.password);
        json.put("fac_no", FsStatUtil.getFacNo(this.hostActivity));
        json.put("devc_info", FsStatUtil.getDeviceInfo());
        json.put("imei", FsStatUtil.getPhoneIMEI(this.hostActivity));
        json.put("pkg_name", FsStatUtil.getPackageName(this.hostActivity));
        json.put("pkg_ver", FsStatUtil.getPackageVersion(this.hostActivity));
    }

    @Override
    public final void onNetworkErrOkCallback() {
        // Passes the stored action too, so a retried request repeats the same action, not always
        // "login".
        this.api.login(this.hostActivity, this.accountName, this.password, this.action, this.hostCallback);
    }
}
