/*
 * Connects the base adapter's flow to SFOnlineHelper. initSDK registers an init listener and a
 * login listener, and the SDK's answers become the base class's afterInitSDK, afterLoginSDK,
 * afterPaySDK and afterExitSDK calls or their failure and logout counterparts. Each lifecycle
 * override runs the base step first and then the matching SFOnlineHelper call. Pay, role
 * submission and exit also send events through ReyunUtils, which initSDK sets up with the
 * reyun_app_key parameter. Role data gets default values before it is sent with
 * SFOnlineHelper.setData.
 */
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

public class SDKyijieAdapter extends BaseAdapter {

    @Override
    public void initSDK(final Activity activity) {
        // Only "success" and "fail", in any letter case, are acted on. Any other status leaves
        // init neither finished nor failed. A failure is reported with -1 and the SDK's message.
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
        // The login listener is registered during init, before any login call. Results of later
        // SFOnlineHelper.login and logout calls have no other route back to the base class.
        setListener(activity);
        ReyunUtils.init(activity, this.getSdkParam("reyun_app_key"));
    }

    @Override
    public void onStop(Activity activity) {
        // The base handling runs first and then SFOnlineHelper is told of the same lifecycle step;
        // the other lifecycle overrides below keep this order.
        super.onStop(activity);
        SFOnlineHelper.onStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        SFOnlineHelper.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        SFOnlineHelper.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        SFOnlineHelper.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        SFOnlineHelper.onDestroy(activity);
    }

    @Override
    public void login(final Activity activity, String extension) {
        // extension is not used. The login result comes back through the listener set in setListener.
        SFOnlineHelper.login(activity, "Login");
    }

    @Override
    public void pay(final Activity activity, final FsOrderInfo orderInfo, GameRoleInfo roleInfo, JSONObject extJsonObject) {
        // The long amount is narrowed with a plain cast, so a value outside int range wraps around
        // instead of raising an error.
        int unitPrice = (int) orderInfo.getPayMoneyLong();
        String notifyUrl = orderInfo.getFsNotifyUrl();
        String billNo = orderInfo.getFsBillNo();
        String goodsName = orderInfo.getGoodsName();
        // Success calls afterPaySDK and sends a ReyunUtils success event with the bill number and
        // amount. Failure calls afterPaySDKFailed with -1 and the message. The order-number
        // callback takes no action.
        SFOnlineHelper.pay(activity, unitPrice, goodsName, orderInfo.getGoodsCount(), billNo, notifyUrl, new SFOnlinePayResultListener() {
            @Override
            public void onSuccess(String remain) {
                afterPaySDK();
                ReyunUtils.onPaySucc(orderInfo.getFsBillNo(), (float)orderInfo.getPayMoney());
            }

            @Override
            public void onOderNo(String orderNo) {

            }

            @Override
            public void onFailed(String msg) {
                afterPaySDKFailed(-1, msg);
            }
        });
        // This runs as soon as the pay call returns, before any result arrives, so each attempted
        // order is recorded once whatever its outcome.
        ReyunUtils.onPay(orderInfo.getFsBillNo(), (float)orderInfo.getPayMoney());
    }

    @Override
    public void showFloatView(Activity activity, boolean show) {

    }

    @Override
    public void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
        // A server id of zero or below is sent as 1, both to setRoleData and as zoneId; for
        // example 0 becomes "1".
        int serverId = (roleInfo.getServerID() <= 0) ? 1 : roleInfo.getServerID();
        // Only the login event also updates SFOnlineHelper's role data and sends
        // ReyunUtils.onLogin. Every event type then goes on to build the JSON below.
        if (roleInfo.getDataType() == GameRoleInfo.COMMIT_LOGIN) {
            String roleId = String.valueOf(roleInfo.getRoleID());
            String roleName = roleInfo.getRoleName();
            String level = String.valueOf(roleInfo.getRoleLevel());
            String serverName = roleInfo.getServerName();
            SFOnlineHelper.setRoleData(activity, roleId, roleName, level, String.valueOf(serverId), serverName);
            ReyunUtils.onLogin(roleInfo.getRoleID());
        }
        try {
            JSONObject roleData = new JSONObject();
            // Missing values get defaults: a null name becomes empty, and a level of 0 or below
            // becomes 1. An empty server name and an empty family name get fixed placeholder text.
            String roleName = (roleInfo.getRoleName() == null) ? "" : roleInfo.getRoleName();
            int roleLevel = (roleInfo.getRoleLevel() <= 0) ? 1 : roleInfo.getRoleLevel();
            String serverName = (roleInfo.getServerName() == null || "".equals(roleInfo.getServerName())) ? "一服" : roleInfo.getServerName();
            int balance = Integer.valueOf(roleInfo.getCoinNum());
            String partyName = (roleInfo.getFamilyName() == null || "".equals(roleInfo.getFamilyName())) ? "无帮派" : roleInfo.getFamilyName();
            long roleCreateTime = roleInfo.getCreateRoleTime();
            // Creation times above 10^10 are taken as milliseconds and divided by 1000. For
            // example 1600000000123 becomes 1600000000, while a 10-digit value such as 1600000000
            // passes unchanged.
            roleCreateTime = (roleCreateTime > Math.pow(10, 10)) ? (roleCreateTime / 1000) : roleCreateTime;
            // Every field is stored as a string by joining it to an empty string.
            roleData.put("roleId", "" + roleInfo.getRoleID());
            roleData.put("roleName", "" + roleName);
            roleData.put("roleLevel", "" + roleLevel);
            roleData.put("zoneId", "" + serverId);
            roleData.put("zoneName", "" + serverName);
            roleData.put("balance", "" + balance);
            roleData.put("vip", "" + roleInfo.getVipLevel());
            roleData.put("partyName", "" + partyName);
            roleData.put("roleCTime", "" + roleCreateTime);
            // The level-change time is always the current time in whole seconds, not a value taken
            // from roleInfo.
            roleData.put("roleLevelMTime", "" + System.currentTimeMillis() / 1000);
            String scene = "";
            // The scene picks which setData event is sent, and role creation also sends
            // ReyunUtils.onRegister. Any other data type leaves the scene empty, so the JSON is
            // built but not sent.
            if (roleInfo.getDataType() == GameRoleInfo.COMMIT_CREATE_ROLE) {
                scene = "createrole";
                ReyunUtils.onRegister(roleInfo.getRoleID());
            } else if (roleInfo.getDataType() == GameRoleInfo.COMMIT_LEVEL_UP) {
                scene = "levelup";
            } else if (roleInfo.getDataType() == GameRoleInfo.COMMIT_LOGIN) {
                scene = "enterServer";
            }
            if (!"".equals(scene)) {
                SFOnlineHelper.setData(activity,scene,roleData.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void logout(final Activity activity) {
        SFOnlineHelper.logout(activity, "LoginOut");
    }

    @Override
    public void exit(final Activity activity) {
        // If SFOnlineHelper reports it has no exit screen, the adapter shows its own dialog. If
        // the SDK's exit answer is false, nothing happens and the game keeps running.
        SFOnlineHelper.exit(activity, new SFOnlineExitListener() {
            @Override
            public void onNoExiterProvide() {
                showGameExitDialog(activity);
            }

            @Override
            public void onSDKExit(boolean exit) {
                if (exit) {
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
     * Registers one handler for login success, login failure and logout results coming from
     * SFOnlineHelper.
     */
    private void setListener(final Activity activity) {
        SFOnlineHelper.setLoginListener(activity, new SFOnlineLoginListener() {
            @Override
            public void onLoginSuccess(SFOnlineUser user, Object customParams) {
                // The channel user id becomes the account name. The product code, channel id and
                // token go into the detail map under appId, channelId and token, and afterLoginSDK
                // receives this ApiLoginAccount.
                String channelUserId = user.getChannelUserId();
                String channelCode = user.getProductCode();
                String channelId = user.getChannelId();
                String token = user.getToken();
                Map map = new HashMap<String, String>();
                map.put("appId", channelCode);
                map.put("channelId", channelId);
                map.put("token", token);
                afterLoginSDK(new ApiLoginAccount(channelUserId, map));
            }

            @Override
            public void onLoginFailed(String reason, Object customParams) {
                afterLoginSDKFailed(-1, reason);
            }

            @Override
            public void onLogout(Object customParams) {
                afterLogoutSDK();
            }
        });
    }

    /**
     * Fallback exit prompt. The positive button only closes the dialog so the game continues, and
     * the dialog can also be cancelled. The neutral button sends the ReyunUtils exit event and
     * calls afterExitSDK, the same steps as an accepted SDK exit.
     */
    private void showGameExitDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("退出确认");
        builder.setMessage("确定要退出游戏吗？");
        builder.setCancelable(true);
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ReyunUtils.onExit();
                afterExitSDK();
            }
        });
        builder.show();
    }
}
