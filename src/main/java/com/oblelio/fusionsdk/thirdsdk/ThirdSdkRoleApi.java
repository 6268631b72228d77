/*
 * Contract for a third-party statistics integration: set it up with the app credentials, channel
 * and SDK name, then report account login, role creation and role login.
 */
package com.oblelio.fusionsdk.thirdsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.GameRoleInfo;

/**
 * 第三方统计接口
 */
public interface ThirdSdkRoleApi {

    void initStat(Activity activity, String fsAppId, String fsAppKey, String channel_tag, String sdk_name);

    void loginAccount(Activity activity, String platform_name, String account_name);

    void createRole(Activity activity, GameRoleInfo gameRoleInfo);

    void loginRole(Activity activity, GameRoleInfo gameRoleInfo);
}
