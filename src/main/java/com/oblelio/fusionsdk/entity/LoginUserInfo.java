/*
 * Holds the account, token and platform user ID that FsListener.onLoginSuccess and
 * ApiLoginAccountCallback deliver; the constructor sets all three and no method changes them
 * afterwards.
 */
package com.oblelio.fusionsdk.entity;

/**
 * Fusion服务器登录校验返回的用户信息
 */
public class LoginUserInfo {
    //登录账号
    private String loginAccount;
    //登录token
    private String token;
    //平台用户ID
    private String platformUid;

    public LoginUserInfo(String loginAccount, String token, String platformUid) {
        this.loginAccount = loginAccount;
        this.token = token;
        this.platformUid = platformUid;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getToken() {
        return token;
    }

    public String getPlatformUid() {
        return platformUid;
    }
}
