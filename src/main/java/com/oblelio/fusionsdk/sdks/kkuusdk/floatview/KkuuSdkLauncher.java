/*
 * Static helpers that open ObleLioSDKAcitivity with fragment_type 11. When the KKUU SDK is not yet
 * marked initialised but init params are stored, they run completeInit first, and when neither
 * holds they show a tip. A uid and token can also be wrapped into an ApiLoginAccount.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.floatview;

import android.app.Activity;
import android.content.Intent;

import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.callback.InitCallback;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.ObleLioSDKAcitivity;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 混服SDK快速启动辅助类
 */
public final class KkuuSdkLauncher
{
    /**
     * 将token转换成ApiLoginAccount
     *
     * @param uid 用户ID
     * @param token token
     * @return ApiLoginAccount对象
     */
    public static ApiLoginAccount createLoginAccount(String uid, String token )
    {
        Map<String, String> ext = new HashMap<String, String>();
        // The token is carried only in the extra map, under the key token.
        ext.put("token", token);
        return new ApiLoginAccount(uid, ext);
    }

	/**
	 * 启动混服SDK界面
	 * <p>未完成初始化时先完成初始化</p>
	 * @param activity Activity
	 */
	public static void launch( Activity activity)
    {

        // A finishing activity gets neither the screen nor a tip; the call only logs.
        if (activity.isFinishing())
        {
            JyLog.e("activitygame activity finish");
            return;
        }

        if (FsLocalSaveHelper.getInstance().isSdkInitFinished(FusionPlatform.SDK_KKUU))
        {
            // 已初始化,打开SDK界面
            openSdkActivity(activity);

        }
        else
        {

            if (FsLocalSaveHelper.getInstance().getFsInitParams()!=null) {
                // Stored init params count as enough to finish init on the spot, and the activity
                // is handed to the callback that runs afterwards.
                completeInit(new ActivityInitCallback(activity));
            }
            else
            {
                JyUtil.showTip(
                        activity,
                        "对不起，你还没有对KKUUSDK进行初始化！");
            }

        }
	}

    public static void completeInit( InitCallback initCallback )
    {
        // Marked before the callback runs, so a launch made from inside the callback takes the
        // already-initialised path.
        FsLocalSaveHelper.getInstance().setSdkInitFinished(FusionPlatform.SDK_KKUU);

        initCallback.onInitFinished();
    }
	
	static void openSdkActivity(Activity activity)
	{
		// This has an effect only if SdkGlobals holds no context yet.
		SdkGlobals.getInstance().setContext(
				activity.getApplicationContext());

		Intent intent = new Intent();
		intent.setClass(activity, ObleLioSDKAcitivity.class);
		// 以新任务方式启动
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("fragment_type", 11);
		activity.startActivity(intent);

	}
}
