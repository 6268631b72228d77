/*
 * Adapts the game's SDK entry points to the FusionSDK singleton. init stores the Activity in a
 * static field and starts FusionSDK initialization with a listener; login, logout, payment, role
 * reporting, exit and the Activity lifecycle hooks then forward to FusionSDK with that Activity.
 * The listener turns each FusionSDK outcome into an SDKInterface callback with code 0 for success
 * and -1 for failure. Payment and role reporting parse numbers and a '#'-separated extension from
 * strings, so malformed input throws before FusionSDK is reached.
 */
package com.oblelio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.JyLog;
import com.sdk.base.EntranceInterface;
import com.sdk.base.SDKUtil;
import com.sdk.luaadapter.SDKCallLuaUtil;
import com.sdk.luaadapter.SDKInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the game's EntranceInterface calls to FusionSDK and reports SDK results back through
 * SDKInterface. init(Context) must run first, because every method here uses _context.
 */
public class EntranceSDK implements EntranceInterface {
    FusionSDK _fusionSDK = FusionSDK.getInstance();
    /**
     * Static so the static doLogin(String) can reach the Activity; it stays null until
     * init(Context) runs, and any later init replaces it for every instance.
     */
    static Activity _context;


    //初始化监听器
    FsListener _fsListener = new FsListener() {
        @Override
        public void onExtendResult(int callbackFlag, String msg) {

        }

        @Override
        public void onExitSuccess() {
            //sdk退出成功
            SDKCallLuaUtil.call("exit","0","");
            // The exit event goes straight to SDKCallLuaUtil.call on the listener's thread, unlike
            // the other outcomes, which SDKInterface posts to the main thread.
            return;
        }

        @Override
        public void onInitSuccess() {
            SDKInterface.onInit(0,"");
        }

        @Override
        public void onInitFailed(int errCode, int extendErrCode, String msg) {
            SDKInterface.onInit(-1,"");
        }

        @Override
        public void onLoginSuccess(String sdkName, LoginUserInfo loginInfo) {
            // Falls back to "1.0" when the package lookup throws, so the login message always
            // carries a version.
            String ver = "1.0";
            try {
                ver = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;

            } catch (Exception e) {


            }

            // The login message is packed as uid#token#extend|version#, e.g. version 2.3 yields
            // "<uid>#<token>#<ext>|2.3#"; SDKUtil decides how each part is encoded.
            SDKInterface.onLogin(0,SDKUtil.toUid(loginInfo.getLoginAccount()) +"#"
                    + SDKUtil.toToken(loginInfo.getToken()) +"#"
                    + SDKUtil.toExtendParam(loginInfo.getPlatformUid()) + "|"+ver+"#");
        }

        @Override
        public void onLoginFailed(String sdkName, int errCode, int extendErrCode, String msg) {
            //登录失败，ysdk不在此处通知游戏
            if (!FusionSDK.getInstance().getSdkName().equals("ysdk")) {
                SDKInterface.onLogin(-1,msg);
            }
            JyLog.d(msg);
        }

        @Override
        public void onLogoutSuccess() {
            //登出成功
            SDKInterface.onLoginout(0,"");
        }

        @Override
        public void onLogoutFailed(int errCode, int extendErrCode, String msg) {
            //登出失败

            SDKInterface.onLoginout(-1,msg);
        }

        @Override
        public void onPaySuccess() {
            //支付成功
            SDKInterface.onPayment(0,"");
        }

        @Override
        public void onPayFailed(int errCode, int extendErrCode, String msg) {
            //支付失败
            SDKInterface.onPayment(-1,msg);
            JyLog.d(msg);
        }
    };

    /**
     * Static entry that uses the stored Activity, so init(Context) must have run first;
     * platform_name goes to FusionSDK unchanged, whereas the instance doLogin passes an empty
     * name.
     */
    public static void doLogin(String platform_name){
        FusionSDK.getInstance().login(_context, platform_name);
    }

    @Override
    public boolean checkNeedLoginView(){
        return _fusionSDK.checkNeedLoginView();
    }

    @Override
    public void doInit() {
        //获取包的tag
        String platform = Cocos2dxActivity.getChannelID("fuckverymuch");
        Log.d("gamesdk", "cannel_tag:" + platform);

        // Only an empty channel ID triggers the fallback that loads the SDK config from the
        // Activity and reads the platform tag from it; a null ID skips this and reaches FusionSDK
        // as null.
        if (platform != null && platform.equals("")) {
            FusionConfigHelper.getInstance().setSdkConfig(_context);
            platform = FusionConfigHelper.getInstance().getPlatformTag(_context);
            JyLog.d("platform = " + platform);
        }

        //初始化
        FsInitParams params = new FsInitParams();
        params.channel_tag = platform;
        params.isShowRetryMidas = true;
        // The outcome arrives later through _fsListener, whose init callbacks report onInit with 0
        // or -1.
        _fusionSDK.init(_context, params, _fsListener);
    }

    @Override
    public void doLogin() {
        //登陆
        _fusionSDK.login(_context, "");
    }

    @Override
    public void doLoginout() {
        _fusionSDK.logout(_context);
    }

    @Override
    public void doPayment(String serverId, String serverName, String roleName,
                          String roleId, String roleLevel, String vipLevel,String balance,String family,String orderNo,
                          String subject, String productId, String desc, String amount,String detailId,String payStatusUrl, String extension) {
        //开始支付
        FsPayParams params = new FsPayParams();
        // The amount string is divided by ten before being set as the pay money, e.g. "60" becomes
        // 6.0; a non-numeric amount throws NumberFormatException.
        params.setPayMoney(Double.parseDouble(amount)/10);
        params.setGoodsName(subject);
        params.setGoodsDesc(desc);
        params.setGoodsId(detailId);
        params.setCpNotifyUrl(payStatusUrl);
        params.setCpOrderId(orderNo);
        params.setCpExt(extension);

        // The third '#' field of the extension selects the pay type, e.g. "a#b#2" gives 2; fewer
        // than three fields throws ArrayIndexOutOfBoundsException.
        String[] extensionParts = extension.split("#");
        int payway_user_select = Integer.parseInt(extensionParts[2]);
        params.setPayType(payway_user_select);

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setRoleID(roleId);
        gameRoleInfo.setRoleName(roleName);
        // Role level, server ID and VIP level must be integer strings, or parseInt throws and pay
        // is never called.
        gameRoleInfo.setRoleLevel(Integer.parseInt(roleLevel));
        gameRoleInfo.setServerID(Integer.parseInt(serverId));
        gameRoleInfo.setServerName(serverName);
        gameRoleInfo.setVipLevel(Integer.parseInt(vipLevel));
        gameRoleInfo.setFamilyName(family);
        gameRoleInfo.setCoinNum("0");

        _fusionSDK.pay(_context, params, gameRoleInfo);
    }

    //显示sdk退出界面
    @Override
    public void doShowExitView(){
        // FusionSDK decides whether it shows its own exit dialog; otherwise the game's
        // confirmation dialog is shown through SDKInterface.showExitView.
        if( _fusionSDK.isShowExitDialog()){
            _fusionSDK.exit(_context);
        } else {
            SDKInterface.showExitView();
        }
    }

    /**
     * Returns init_cfg.gameplatform from the bundled config.json, or an empty string when the
     * asset can't be read or the keys are missing.
     */
    public String getPlatformName() {
        String json = null;
        try {
            //获取平台名
            InputStream is = _context.getAssets().open("src/gamecore/config/config.json");
            // available() is taken as the whole file size and a single read fills the buffer; the
            // bytes decode with the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer);

        } catch (IOException ex) {
            ex.printStackTrace();
            // An empty string makes the JSONObject constructor throw JSONException, caught below,
            // so platform_name stays empty.
            json = "";
        }

        String platform_name = "";
        try {
            JSONObject jsonData = new JSONObject(json);
            JSONObject json_init = jsonData.getJSONObject("init_cfg");
            platform_name = json_init.getString("gameplatform");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JyLog.d(platform_name);

        return platform_name;
    }


    @Override
    public void init(Context context){
        // context must be an Activity, or the cast throws ClassCastException.
        _context = (Activity) context;
        // Initialization starts as soon as the Activity is stored, so init(Context) is also the
        // trigger for FusionSDK init.
        doInit();
    }

    @Override
    public void notifyAttrRoleInfo(String status, String gameAreaId, String gameAreaName, String roleName,
                                   String roleId, String roleLevel, String roleRank,String amount,String familyName, String extension) {
        int _roleStatus = Integer.parseInt(status);

        //游戏的角色状态对应sdk的dataType
        int statusTable[] = new int[]{
                0, 3, 5, 4, 1, 2
        };
        // Maps game status to SDK dataType by index, e.g. status 1 gives 3 and status 5 gives 2; a
        // status outside 0..5 throws ArrayIndexOutOfBoundsException.
        int dataType = statusTable[_roleStatus];

        //extension的第二段为创角时间
        String []extensionParts = extension.split("#");
        // The extension needs at least two '#' fields and the creation time must fit in an int.
        int createRoleTime = Integer.parseInt(extensionParts[1]);

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setDataType(dataType);
        gameRoleInfo.setRoleID(roleId);
        gameRoleInfo.setRoleName(roleName);
        gameRoleInfo.setRoleLevel(Integer.parseInt(roleLevel));
        gameRoleInfo.setServerID(Integer.parseInt(gameAreaId));
        gameRoleInfo.setServerName(gameAreaName);
        gameRoleInfo.setVipLevel(Integer.parseInt(roleRank));
        gameRoleInfo.setFamilyName(familyName);
        gameRoleInfo.setCreateRoleTime(createRoleTime);

        // Only status 5 also carries a level-up time, the current time in whole seconds since the
        // epoch.
        if (_roleStatus == 5) {
            long levelUpTime = new Date().getTime() / 1000;
            gameRoleInfo.setLevelupTime(levelUpTime);
        }

        gameRoleInfo.setCoinNum("0");
        _fusionSDK.submitGameRoleInfo(_context, gameRoleInfo);
    }//end notifyAttrRoleInfo

    //显示悬浮窗
    @Override
    public void showFloat(boolean visible){
        _fusionSDK.showFloatView(_context,visible);
    }

    /**
     * Lifecycle hooks pass the stored Activity to FusionSDK, so they need init(Context) to have
     * run.
     */
    public void onStart() {
        _fusionSDK.onStart(_context);
    }

    @Override
    public void onResume() {
        _fusionSDK.onResume(_context);
    }

    @Override
    public void onPause() {
        _fusionSDK.onPause(_context);
    }

    @Override
    public void onStop() {
        _fusionSDK.onStop(_context);
    }

    public void onRestart() {
        _fusionSDK.onRestart(_context);
    }

    @Override
    public void onDestroy() {
        _fusionSDK.onDestroy(_context);
    }

    // 返回键监听
    public void onBackPressed() {
        // onBackPressed, onNewIntent and onSaveInstanceState forward without the Activity.
        _fusionSDK.onBackPressed();
    }

    public void onNewIntent(Intent intent) {
        _fusionSDK.onNewIntent(intent);

    }

    public void onSaveInstanceState(Bundle outState) {
        _fusionSDK.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        _fusionSDK.onActivityResult(_context, requestCode, resultCode, data);
    }

}//end EntranceSDK
