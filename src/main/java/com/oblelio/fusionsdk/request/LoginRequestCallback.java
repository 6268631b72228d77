/*
 * Carries one login request to the fusion server and handles its answer. getDataJson builds the
 * request body from the account, fusion app id, channel tag and device data, and adds app and
 * network fields only when stat sending is on. A zero result code saves the returned login UUID,
 * account and extension map in FsLocalSaveHelper, then passes a LoginUserInfo to the callback.
 * Other codes and network errors go to the FsListener, and choosing retry after a network error
 * starts a fresh login through the owning RequestManager.
 */
package com.oblelio.fusionsdk.request;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiLoginAccountCallback;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.FsStatUtil;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.TwoDecimalJsonObject;

import java.util.Map;

import org.json.JSONException;

final class LoginRequestCallback extends ApiRequestCallback {
    final RequestManager owner;
    final String sdkName;
    final String platformName;
    final ApiLoginAccount account;
    /**
     * The context for device and app data and for the retry. The activity given to the superclass
     * is kept separately, though RequestManager.login passes the same one for both.
     */
    final Activity hostActivity;
    final ApiLoginAccountCallback callback;
    /**
     * Captured when the request is built; when it is null, login failures are reported to no one.
     */
    final FsListener listener;

    /**
     * onNetworkErrOkCallback passes the arguments back in the same order to retry.
     */
    LoginRequestCallback(RequestManager owner, Activity activity, String tip, String sdkName, String platformName, ApiLoginAccount account,
                         Activity hostActivity, ApiLoginAccountCallback callback, FsListener listener) {
        super(activity, tip);
        this.owner = owner;
        this.sdkName = sdkName;
        this.platformName = platformName;
        this.account = account;
        this.hostActivity = hostActivity;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public final TwoDecimalJsonObject getDataJson(FsInitParams param) throws JSONException {
        TwoDecimalJsonObject json = new TwoDecimalJsonObject();
        json.put("req_time", JyUtil.now());
        json.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
        json.put("sdk_name", sdkName);
        json.put("platform_name", platformName);
        json.put("account_name", account.accountName);
        json.put("account_detail", account.accountDetail);
        json.put("channel_tag", param.channel_tag);
        json.put("imei", FsStatUtil.getPhoneIMEI(hostActivity));
        json.put("android_id", FsStatUtil.getAndroidId(hostActivity));
        json.put("fac_no", FsStatUtil.getFacNo(hostActivity));
        json.put("devc_info", FsStatUtil.getDeviceInfo());
        // Client IP, app name, package name and version are sent only when isSendStat is true; the
        // identity and device fields above are always sent.
        if (param.isSendStat) {
            json.put("client_ip", FsStatUtil.getIpAddress(hostActivity));
            json.put("app_name", FsStatUtil.getAppName(hostActivity));
            json.put("pkg_name", FsStatUtil.getPackageName(hostActivity));
            json.put("pkg_ver", FsStatUtil.getPackageVersion(hostActivity));
        }
        return json;
    }

    @Override
    public final void onApiRequestCallback(int result_code, String result_desc, Map result_data) {
        if (result_code == 0) {
            // login_account is read without a presence check, so a missing key gives the text
            // "null" through String.valueOf. The other four keys default to an empty string when
            // absent.
            String loginAccount = String.valueOf(result_data.get("login_account"));
            String loginUuid = "";
            String loginExts = "";
            String token = "";
            String platformUid = "";
            if (result_data.containsKey("login_uuid")) {
                loginUuid = String.valueOf(result_data.get("login_uuid"));
            }
            if (result_data.containsKey("fs_login_exts")) {
                loginExts = String.valueOf(result_data.get("fs_login_exts"));
            }
            if (result_data.containsKey("token")) {
                token = String.valueOf(result_data.get("token"));
            }
            if (result_data.containsKey("platform_uid")) {
                platformUid = String.valueOf(result_data.get("platform_uid"));
            }
            // These saves run before the callback is called. RequestManager.pay checks the saved
            // UUID, so a response without login_uuid saves "" and pay then treats the user as not
            // logged in.
            FsLocalSaveHelper.getInstance().setLoginUUID(loginUuid);
            FsLocalSaveHelper.getInstance().setLoginAccount(loginAccount);
            RequestManager.setFsLoginExts(loginExts);

            LoginUserInfo loginUserInfo = new LoginUserInfo(loginAccount, token, platformUid);
            callback.onLoginAccountCallback(loginUserInfo);
        } else if (listener != null) {
            // A server rejection passes 2 together with the server's own code and message.
            listener.onLoginFailed(platformName, 2, result_code, result_desc);
        }
    }

    @Override
    public final void onNetworkErrCancelCallback() {
        if (listener != null) {
            // Declining the retry reports failure with 3 in both numeric slots and the shared
            // network error text.
            listener.onLoginFailed(platformName, 3, 3, RequestManager.networkErrorMessage);
        }
    }

    @Override
    public final void onNetworkErrOkCallback() {
        // The retry goes through login, which builds a new callback and reads the listener again
        // from FsLocalSaveHelper rather than reusing this one.
        owner.login(hostActivity, sdkName, platformName, account, callback);
    }

}
