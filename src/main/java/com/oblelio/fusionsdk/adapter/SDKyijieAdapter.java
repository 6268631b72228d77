package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that routes the fusion SDK lifecycle, login, pay, role reporting and exit through
 * SFOnlineHelper, and mirrors key events to ReyunUtils.
 */
public class SDKyijieAdapter extends BaseAdapter {

    @Override
    public void initSDK(final Activity activity) {
        // The init result arrives through this listener. Any status other than "success" or "fail"
        // (case-insensitive) reports neither outcome.
        SFOnlineHelper.onCreate(activity, new SFOnlineInitListener() {
            @Override
            public void onResponse(String status, String errorMsg) {
                if(status.equalsIgnoreCase("success")){
                    afterInitSDK();
                }else if(status.equalsIgnoreCase("fail")){
                    afterInitSDKFailed(-1, errorMsg);
                }
            }
        });
        this.setIsAdapterLoginDialog(true);
        // The login listener is registered here in initSDK. Login results reach afterLoginSDK only
        // after this has run.
        setListener(activity);
        ReyunUtils.init(activity, this.getSdkParam("reyun_app_key"));
    }

    @Override
    public void onStop(Activity paramActivity) {
        super.onStop(paramActivity);
        SFOnlineHelper.onStop(paramActivity);
    }

    @Override
    public void onResume(Activity paramActivity) {
        super.onResume(paramActivity);
        SFOnlineHelper.onResume(paramActivity);
    }

    @Override
    public void onRestart(Activity paramActivity) {
        super.onRestart(paramActivity);
        SFOnlineHelper.onRestart(paramActivity);
    }

    @Override
    public void onPause(Activity paramActivity) {
        super.onPause(paramActivity);
        SFOnlineHelper.onPause(paramActivity);
    }

    @Override
    public void onDestroy(Activity paramActivity) {
        super.onDestroy(paramActivity);
        SFOnlineHelper.onDestroy(paramActivity);
    }

    @Override
    public void login(final Activity paramActivity, String tmpUin) {
        // tmpUin is not used. The login result comes back through the listener set in setListener.
        SFOnlineHelper.login(paramActivity, "Login");
    }

    @Override
    public void pay(final Activity paramActivity, final FsOrderInfo paramFsOrderInfo, GameRoleInfo paramGameRoleInfo, JSONObject tmpUin) {
        // The long amount is narrowed to int, so values above Integer.MAX_VALUE wrap around
        // instead of failing.
        int tmpMoney = (int) paramFsOrderInfo.getPayMoneyLong();
        String notifyUrl = paramFsOrderInfo.getFsNotifyUrl();
        String tmpBillNo = paramFsOrderInfo.getFsBillNo();
        String goodsName = paramFsOrderInfo.getGoodsName();
        SFOnlineHelper.pay(paramActivity, tmpMoney, goodsName, paramFsOrderInfo.getGoodsCount(), tmpBillNo, notifyUrl, new SFOnlinePayResultListener() {
            @Override
            public void onSuccess(String arg0) {
                afterPaySDK();
                // Reyun is given getPayMoney cast to float, not the int amount that was passed to
                // SFOnlineHelper.pay.
                ReyunUtils.onPaySucc(paramFsOrderInfo.getFsBillNo(), (float)paramFsOrderInfo.getPayMoney());
            }

            @Override
            public void onOderNo(String arg0) {

            }

            @Override
            public void onFailed(String arg0) {
                afterPaySDKFailed(-1, arg0);
            }
        });
        // onPay is recorded as soon as SFOnlineHelper.pay returns, whatever result the listener
        // later gets.
        ReyunUtils.onPay(paramFsOrderInfo.getFsBillNo(), (float)paramFsOrderInfo.getPayMoney());
    }

    @Override
    public void showFloatView(Activity paramActivity, boolean show) {

    }

    @Override
    public void submitGameRoleInfo(Activity paramActivity, GameRoleInfo paramGameRoleInfo) {
        // A server id of zero or less falls back to 1. The same value feeds setRoleData and
        // zoneId.
        int serverId = (paramGameRoleInfo.getServerID() <= 0) ? 1 : paramGameRoleInfo.getServerID();
        // Data type 3 also pushes role data and reports a Reyun login before the scene data below.
        if (paramGameRoleInfo.getDataType() == 3) {
            String roleId = String.valueOf(paramGameRoleInfo.getRoleID());
            String roleName = paramGameRoleInfo.getRoleName();
            String level = String.valueOf(paramGameRoleInfo.getRoleLevel());
            String serverName = paramGameRoleInfo.getServerName();
            SFOnlineHelper.setRoleData(paramActivity, roleId, roleName, level, String.valueOf(serverId), serverName);
            ReyunUtils.onLogin(paramGameRoleInfo.getRoleID());
        }
        try {
            JSONObject tmpJsonUDDataObj = new JSONObject();
            String roleName = (paramGameRoleInfo.getRoleName() == null) ? "" : paramGameRoleInfo.getRoleName();
            int roleLevel = (paramGameRoleInfo.getRoleLevel() <= 0) ? 1 : paramGameRoleInfo.getRoleLevel();
            String serverName = (paramGameRoleInfo.getServerName() == null || "".equals(paramGameRoleInfo.getServerName())) ? "一服" : paramGameRoleInfo.getServerName();
            int balance = Integer.valueOf(paramGameRoleInfo.getCoinNum());
            String partyName = (paramGameRoleInfo.getFamilyName() == null || "".equals(paramGameRoleInfo.getFamilyName())) ? "无帮派" : paramGameRoleInfo.getFamilyName();
            long roleCreateTime = paramGameRoleInfo.getCreateRoleTime();
            // A creation time above 10^10 is treated as milliseconds and turned into seconds, e.g.
            // 1700000000000 becomes 1700000000. Values in seconds stay below 10^10.
            roleCreateTime = (roleCreateTime > Math.pow(10, 10)) ? (roleCreateTime / 1000) : roleCreateTime;
            tmpJsonUDDataObj.put("roleId", "" + paramGameRoleInfo.getRoleID());
            tmpJsonUDDataObj.put("roleName", "" + roleName);
            tmpJsonUDDataObj.put("roleLevel", "" + roleLevel);
            tmpJsonUDDataObj.put("zoneId", "" + serverId);
            tmpJsonUDDataObj.put("zoneName", "" + serverName);
            tmpJsonUDDataObj.put("balance", "" + balance);
            tmpJsonUDDataObj.put("vip", "" + paramGameRoleInfo.getVipLevel());
            tmpJsonUDDataObj.put("partyName", "" + partyName);
            tmpJsonUDDataObj.put("roleCTime", "" + roleCreateTime);
            // The level change time is always the current time in seconds, not a value taken from
            // the role.
            tmpJsonUDDataObj.put("roleLevelMTime", "" + System.currentTimeMillis() / 1000);
            String scene = "";
            if (paramGameRoleInfo.getDataType() == 1) {
                scene = "createrole";
                ReyunUtils.onRegister(paramGameRoleInfo.getRoleID());
            } else if (paramGameRoleInfo.getDataType() == 2) {
                scene = "levelup";
            } else if (paramGameRoleInfo.getDataType() == 3) {
                scene = "enterServer";
            }
            // For data types other than 1, 2 and 3 the JSON is built but nothing is sent.
            if (!"".equals(scene)) {
                SFOnlineHelper.setData(paramActivity,scene,tmpJsonUDDataObj.toString());
            }
        } catch (JSONException e) {
            // On a JSON error the scene data for this call is not sent.
            e.printStackTrace();
        }

    }

    @Override
    public void logout(final Activity paramActivity) {
        SFOnlineHelper.logout(paramActivity, "LoginOut");
    }

    @Override
    public void exit(final Activity paramActivity) {
        // If the SDK has no exit UI of its own, our confirm dialog is shown instead.
        SFOnlineHelper.exit(paramActivity, new SFOnlineExitListener() {
            @Override
            public void onNoExiterProvide() {
                showGameExitDialog(paramActivity);
            }

            @Override
            public void onSDKExit(boolean paramBoolean) {
                // false means the player cancelled the SDK exit, so the game keeps running.
                if (paramBoolean) {
                    ReyunUtils.onExit();
                    afterExitSDK();
                }
            }
        });
    }

    @Override
    public boolean isShowExitDialog() {
        return true;
    }

    /**
     * Maps SFOnline login, login failure and logout events onto the base adapter callbacks.
     */
    private void setListener(final Activity paramActivity) {
        SFOnlineHelper.setLoginListener(paramActivity, new SFOnlineLoginListener() {
            @Override
            public void onLoginSuccess(SFOnlineUser paramString, Object paramObject) {
                String channelUserId = paramString.getChannelUserId();
                String channelCode = paramString.getProductCode();
                String channelId = paramString.getChannelId();
                String token = paramString.getToken();
                Map map = new HashMap<String, String>();
                // The product code is sent under the "appId" key.
                map.put("appId", channelCode);
                map.put("channelId", channelId);
                map.put("token", token);
                afterLoginSDK(new ApiLoginAccount(channelUserId, map));
            }

            @Override
            public void onLoginFailed(String paramString, Object paramObject) {
                afterLoginSDKFailed(-1, paramString);
            }

            @Override
            public void onLogout(Object paramObject) {
                afterLogoutSDK();
            }
        });
    }

    private void showGameExitDialog(final Activity paramActivity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(paramActivity);
        builder.setTitle("退出确认");
        builder.setMessage("确定要退出游戏吗？");
        // Back or an outside tap only dismisses the dialog. Only the neutral button exits.
        builder.setCancelable(true);
        // "Continue" just closes the dialog.
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {

            }
        });
        builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                ReyunUtils.onExit();
                afterExitSDK();
            }
        });
        builder.show();
    }
}
