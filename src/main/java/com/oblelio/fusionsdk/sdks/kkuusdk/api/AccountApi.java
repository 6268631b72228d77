/*
 * Sends account operations (guest registration, login, password reset and change, mobile binding,
 * verification codes) to a remote account service through FusionApi.sendRequest. Each public
 * method packs its arguments into an AccountRequest subclass. That subclass fills the JSON body
 * and passes the server reply to the given AccountCallback. Each request also receives this
 * instance and the activity and callback a second time. When the user confirms a retry after a
 * network error, the request uses them to call the same method again with identical arguments,
 * which builds and sends a fresh request.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.api;

import android.app.Activity;

import com.oblelio.fusionsdk.request.FusionApi;
import com.oblelio.fusionsdk.sdks.kkuusdk.callback.AccountCallback;

public final class AccountApi {
    /**
     * Created eagerly, so getInstance's null check only matters if the field is ever cleared.
     */
    private static AccountApi instance = new AccountApi();

    /**
     * Whatever string a caller passes as action to login or sendVerifyCode is sent unchanged as
     * the JSON "action" field.
     */
    public final String loginAction = "login";
    public final String newAccountAction = "new_account";

    public final String findPwdCodeAction = "find_pwd_code";
    public final String bindMobileCodeAction = "bind_mobile_code";
    /**
     * These tips go to the AccountRequest constructor that takes a tip. registerGuest and login
     * use the constructor without one.
     */
    private static String changePwdTip = "正在修改密码，请稍候....";
    private static String bindMobileTip = "正在绑定手机号码，请稍候....";
    private static String resetPwdTip = "正在重置密码，请稍候....";
    private static String verifyCodeTip = "正在获取验证码，请稍候....";

    public static AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    public final void registerGuest(final Activity parentActivity, final AccountCallback accountCallback) {

        // parentActivity and accountCallback are passed twice: once for the base request, and once
        // stored for the network-error retry.
        FusionApi.sendRequest("http://sdk.account-service.example/api/guest.do", new GuestRequest(this,parentActivity,accountCallback,
              parentActivity, accountCallback), 114);
    }

    public final void login(final Activity parentActivity, final String accountName, final String password,
                                   final String action, final AccountCallback accountCallback) {

        FusionApi.sendRequest("http://sdk.account-service.example/api/login.do", new LoginRequest(this, parentActivity, accountCallback, action, accountName, password, parentActivity, accountCallback),
                101);
    }

    public final void resetPassword(final Activity parentActivity, final String accountName, final String mobile, final String verifyCode,
                                    final String newPassword,final AccountCallback callback) {

        // Reset, change and bind all post to the same modifyAccount endpoint. The request's
        // "action" field (find_pwd, change_pwd, bind_mobile) tells them apart.
        FusionApi.sendRequest("http://sdk.account-service.example/api/modifyAccount.do", new FindPasswordRequest(this, parentActivity, resetPwdTip, callback, accountName, mobile, verifyCode,
                newPassword, parentActivity, callback),116);
    }

    public final void changePassword(final Activity parentActivity, final String accountName, final String password,
                                     final String newPassword, final AccountCallback accountCallback) {

        FusionApi.sendRequest("http://sdk.account-service.example/api/modifyAccount.do", new ChangePasswordRequest(this, parentActivity, changePwdTip, accountCallback, accountName, password, newPassword, parentActivity, accountCallback),104);
    }

    public final void bindMobile(final Activity parentActivity, final String accountName, final String mobile, final String verifyCode, final AccountCallback callback) {

        FusionApi.sendRequest("http://sdk.account-service.example/api/modifyAccount.do",new BindMobileRequest(this, parentActivity, bindMobileTip, callback, accountName, mobile,verifyCode, parentActivity, callback),115);
    }

    public final void sendVerifyCode(final Activity parentActivity,final String action,final String accountName,final String mobile,final AccountCallback accountCallback){
        // The action chooses which kind of code is requested. For example, passing
        // findPwdCodeAction sends "action": "find_pwd_code".
        FusionApi.sendRequest("http://sdk.account-service.example/api/sendVerifyCode.do",new SendVerifyCodeRequest(this,parentActivity,verifyCodeTip,accountCallback,action,accountName,mobile,parentActivity,accountCallback),117);
    }
}
