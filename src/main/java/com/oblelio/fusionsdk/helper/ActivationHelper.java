/*
 * Checks whether the game account has been activated and, if not, asks RequestManager to send an
 * activation request with this object as the callback. The result is stored as a boolean in app
 * SharedPreferences. The callback sets that flag when the response code is 0, so later checks skip
 * the request. Nothing happens unless the init params held by FsLocalSaveHelper enable activation
 * sending. The Activity from the first getInstance call is kept in a static field, and Activity
 * arguments passed on later calls are ignored.
 */
package com.oblelio.fusionsdk.helper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.oblelio.fusionsdk.inf.ApiSendActivationCallback;
import com.oblelio.fusionsdk.request.RequestManager;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Map;

/**
 * 游戏账号激活类
 *
 */
public final class ActivationHelper implements ApiSendActivationCallback {
    private static ActivationHelper instance = null;
    private static Activity activity;
    private String sharedPrefsName = "OBLELIO_ACTIVATION_INFO";
    private String activationKey = "isActivation";

    private ActivationHelper(Activity activity) {
        ActivationHelper.activity = activity;
    }

    public static ActivationHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new ActivationHelper(activity);
        }
        return instance;
    }

    /**
     * 查询用户是否激活账号，未激活账号自动调用发送激活消息接口
     */
    public final void checkActivation() {
        // FsInitParams must already be set in FsLocalSaveHelper when this runs, because its
        // isSendActivation flag gates the whole check.
        if (!FsLocalSaveHelper.getInstance().getFsInitParams().isSendActivation) {
            return;
        }

        SharedPreferences perfs = activity.getSharedPreferences(sharedPrefsName, 0);
        // A missing key reads as false, so the first run on a device always sends the request.
        Boolean isActivation = perfs.getBoolean(activationKey, false);
        if (!isActivation) {
            RequestManager.getInstance().sendActivation(activity, this);
        }
    }

    /**
     * 账号激活信息回调
     *
     * @param ret 账号激活参数
     */
    @Override
    public final void onSendActivationCallback(Map ret) {
        try {
            if (ret != null) {
                // A code other than 0 leaves the flag unset, so the next checkActivation sends the
                // request again, and no toast is shown in that case. A missing code throws when it
                // is unboxed, and the catch below only logs it.
                if (((Integer) ret.get("code")) == 0) {
                    SharedPreferences.Editor editor = activity.getSharedPreferences(sharedPrefsName, 0).edit();
                    editor.putBoolean(activationKey, true);
                    editor.commit();
                }
            } else {
                Toast.makeText(activity, "游戏账号激活失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            JyLog.e(e.getMessage(), e);
        }
    }

}
