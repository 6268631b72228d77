/*
 * Forwards payments and role and account events to the statistics class named in sdkClassName,
 * calling it by name through JyUtil.reflectInvoke. Each method builds a fresh JSONObject and
 * passes the Activity and that object as the two arguments. pay, createRole and loginRole take the
 * account and platform from FsLocalSaveHelper, while loginAccount receives them as arguments.
 */
package com.oblelio.fusionsdk.thirdsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多多游戏
 */
public final class DdyouxiSdk implements ThirdPaySdk, ThirdSdkRoleApi {

    //多多游戏的数据统计
    private final String sdkClassName = "com.ddyouxi.statsdk.DdStatSDK";

    @Override
    public final void pay(Activity activity, FsOrderInfo fsOrderInfo, GameRoleInfo gameRoleInfo) {
        JSONObject params = new JSONObject();
        JyLog.i("ThirdSdkDdyouxi, doPay");
        try {
            // Account and platform are read from FsLocalSaveHelper's saved login at the moment pay
            // runs.
            String account_name = FsLocalSaveHelper.getInstance().getLoginAccount();
            String platform_name = FsLocalSaveHelper.getInstance().getLoginPlatform();

            params.put("account_name", account_name);
            params.put("platform_name", platform_name);
            params.put("role_id", gameRoleInfo.getRoleID());
            params.put("role_name", gameRoleInfo.getRoleName());
            // Role level, VIP level and server ID go in as JSON numbers, and names and IDs go in
            // as strings.
            params.put("role_level", gameRoleInfo.getRoleLevel());
            params.put("vip_level", gameRoleInfo.getVipLevel());

            params.put("server_id", gameRoleInfo.getServerID());
            params.put("server_name", gameRoleInfo.getServerName());

            // The amount goes as a two-decimal string, so 6.5 becomes 6.50, while the rate and
            // count go as ints.
            params.put("pay_money", fsOrderInfo.getPayMoneyString());
            params.put("goods_id", fsOrderInfo.getGoodsId());
            params.put("goods_name", fsOrderInfo.getGoodsName());
            params.put("goods_desc", fsOrderInfo.getGoodsDesc());
            params.put("exchange_gold_rate", fsOrderInfo.getExchangeGoldRate());
            params.put("goods_count", fsOrderInfo.getGoodsCount());

            // Android's JSONObject.put drops the key when the value is null, so an order built
            // with the empty constructor sends no cp_order_id or cp_notify_url.
            params.put("cp_order_id", fsOrderInfo.getFsBillNo());
            params.put("cp_notify_url", fsOrderInfo.getFsNotifyUrl());
            params.put("cp_ext", fsOrderInfo.getCpExt());

            // The reflective call sits inside the try, so a JSONException from any put skips it
            // and is only logged.
            JyUtil.reflectInvoke(sdkClassName, "pay", new Object[] { activity, params });
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
        }
    }

    @Override
    public final void createRole(Activity activity, GameRoleInfo gameRoleInfo) {
        // createRole and loginRole build the same eight keys and differ only in the method they
        // invoke, statCreateRole or statLoginRole.
        JSONObject params = new JSONObject();
        try {
            String account_name = FsLocalSaveHelper.getInstance().getLoginAccount();
            String platform_name = FsLocalSaveHelper.getInstance().getLoginPlatform();
            params.put("account_name", account_name);
            params.put("platform_name", platform_name);
            params.put("role_id", gameRoleInfo.getRoleID());
            params.put("role_name", gameRoleInfo.getRoleName());
            params.put("role_level", gameRoleInfo.getRoleLevel());
            params.put("role_category", gameRoleInfo.getRoleCategory());
            // create_time is whatever the game set on GameRoleInfo, 0 by default.
            params.put("create_time", gameRoleInfo.getCreateRoleTime());
            params.put("server_id", gameRoleInfo.getServerID());

            JyUtil.reflectInvoke(sdkClassName, "statCreateRole", new Object[] { activity, params });
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
        }
    }

    @Override
    public final void loginAccount(Activity activity, String platform_name, String account_name) {
        // Unlike the other events, this one takes the platform and account from its caller rather
        // than from FsLocalSaveHelper.
        JSONObject params = new JSONObject();
        try {
            params.put("platform_name", platform_name);
            params.put("account_name", account_name);

            JyUtil.reflectInvoke(sdkClassName, "statLoginAccount", new Object[] { activity, params });
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
        }
    }

    @Override
    public final void initStat( Activity activity, String fsAppId, String fsAppKey, String channel_tag, String sdk_name) {
        // Sends the app ID, key, SDK name and channel tag to initStat under snake_case keys, and
        // nothing checks them for null or empty first.
        JSONObject params = new JSONObject();
        try {
            params.put("fs_app_id", fsAppId);
            params.put("fs_app_key", fsAppKey);
            params.put("sdk_name", sdk_name);
            params.put("channel_tag", channel_tag);
            JyUtil.reflectInvoke(sdkClassName, "initStat", new Object[] { activity, params });
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
        }
    }

    @Override
    public final void loginRole(Activity activity, GameRoleInfo gameRoleInfo) {
        JSONObject params = new JSONObject();
        try {
            String account_name = FsLocalSaveHelper.getInstance().getLoginAccount();
            String platform_name = FsLocalSaveHelper.getInstance().getLoginPlatform();
            params.put("account_name", account_name);
            params.put("platform_name", platform_name);
            params.put("role_id", gameRoleInfo.getRoleID());
            params.put("role_name", gameRoleInfo.getRoleName());
            params.put("role_level", gameRoleInfo.getRoleLevel());
            params.put("role_category", gameRoleInfo.getRoleCategory());
            params.put("create_time", gameRoleInfo.getCreateRoleTime());
            params.put("server_id", gameRoleInfo.getServerID());

            JyUtil.reflectInvoke(sdkClassName, "statLoginRole", new Object[] { activity, params });
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
        }
    }
}
