/*
 * Singleton entry point the game calls for init, login, pay, role reporting and UI toggles. init
 * must run first: it loads the asset config, creates the adapter through AdapterFactory, stores
 * the init params and listener in FsLocalSaveHelper and posts InitSdkTask. Until an adapter
 * exists, the other calls do nothing or return null or false. Calls that touch the channel UI are
 * wrapped in small Runnable task classes posted with runOnUiThread, and those tasks read the
 * adapter field inherited from FusionActivitySDK. Init failures reach the listener through
 * onInitFailed, while login and pay failures only log and, when enabled, toast.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.widget.Toast;

import com.oblelio.fusionsdk.config.SdkUrlConfig;
import com.oblelio.fusionsdk.adapter.AdapterFactory;
import com.oblelio.fusionsdk.define.FusionExtendListenerType;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.helper.ActivationHelper;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.IFusionSDK;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.listener.FsOverseaListener;
import com.oblelio.fusionsdk.payment.PaymentDispatcher;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.ThirdComponentsUtil;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class FusionSDK extends FusionActivitySDK implements IFusionSDK {
	private static FusionSDK instance = new FusionSDK();
	
	private FusionSDK() {
	
	}
	
	private static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * A null listener leaves the caller's toast as the only sign of the failure.
	 */
	private static void notifyInitFailed(FsListener listener, String msg) {
		if (listener != null) {
			listener.onInitFailed(1, -1, msg);
		}
	}
	
	/**
	 * Replaces a null or empty game name with the app label of the activity's package, changing
	 * roleInfo in place; pay and SubmitRoleTask both call it before the adapter sees the role.
	 */
	static void fillGameName(Activity act, GameRoleInfo roleInfo) {
		String gameName = roleInfo.getGameName();
		if (gameName == null || gameName.length() == 0) {
			gameName = JyUtil.getAppName(act, act.getPackageName());
			roleInfo.setGameName(gameName);
		}
	}
	
	public static FusionSDK getInstance() {
		if (instance == null) {
			instance = new FusionSDK();
		}
		return instance;
	}
	
	public static String getVersion() {
		return "2.0";
	}
	
	public void addLocalNotification(Activity act, String title, String contentText, String timeStamp) {
		ThirdComponentsUtil.getInstance().addLocalNotification(act, title, contentText, timeStamp);
	}
	
	@Override
	public String callFunction(Activity act, int flag, String params) {
		String result = null;
		if (adapter != null) {
			result = adapter.callFunction(act, flag, params);
		}
		return result;
	}
	
	@Override
	public boolean checkNeedLoginView() {
		return adapter != null && adapter.isAdapterLoginDialog();
	}
	
	@Override
	public void exit(Activity act) {
		if (adapter != null) {
			act.runOnUiThread(new ExitTask(this, act));
		}
	}

	@Override
	public String getExtrasConfig(String key) {
		String result = null;
		if (adapter != null) {
			result = adapter.getExtrasConfig(key);
		}
		return result;
	}
	
	public String getFsExtInfo() {
		return getExtrasConfig(FusionExtendListenerType.getDesc(FusionExtendListenerType.FS_EXT_INFO));
	}
	
	@Override
	public String getSdkName() {
		String sdkName = null;
		if (adapter != null){
			sdkName = adapter.getSdkName();
		}
		return sdkName;
	}
	
	@Override
	public void init(final Activity act, FsInitParams params, FsListener listener) {
		JyLog.i("FusionSDK init");
		// The config must load before the adapter is created; without it, init stops here, toasts
		// and reports failure without touching the adapter.
		boolean loadConf = FusionConfigHelper.getInstance().setSdkConfig(act);
		if (!loadConf) {
			String msg = "找不到SDK配置,请检查assets文件下是否有配置文件!";
			showToast(act, msg);
			notifyInitFailed(listener, msg);
			return;
		}
		// A null adapter from the factory also ends init, and any adapter from an earlier call is
		// replaced by this result.
		adapter = AdapterFactory.createAdapter();
		if(adapter == null){
			String msg = "初始化SDK适配器失败";
			JyLog.e(msg);
			showToast(act, msg);
			notifyInitFailed(listener, msg);
			return;
		}
		try {
			// 存储
			FsLocalSaveHelper.getInstance().setFsInitParams(params);
			// 设置全局变量
			FsLocalSaveHelper.getInstance().setFsListener(listener);
			adapter.setAppActivity(act);
			// Only exactly SCREEN_ORIENTATION_LANDSCAPE counts as landscape; sensor or reverse
			// landscape, or an unspecified orientation, are treated as portrait.
			adapter.setIsLandScape(act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// When init is called on the UI thread, runOnUiThread runs the task at once, so
			// initSDK finishes before the URL and crash-report steps; from another thread it is
			// queued instead.
			act.runOnUiThread(new InitSdkTask(this, act));
			// A configured fs_sdk_url replaces the base URL, with a trailing slash added when
			// missing, e.g. abc/api becomes abc/api/; only when it is absent or empty does the
			// activation check run.
			String url = FusionConfigHelper.getInstance().getSdkParam("fs_sdk_url");
			if(url != null && url.length() > 0){
				if (null != url && url.length() > 0) {
					SdkUrlConfig.baseUrl = url.endsWith("/") ? url : (url + "/");
				}
			}else{
				// 激活
				ActivationHelper.getInstance(act).checkActivation();
			}
			// 初始化bugly平台
			String buglyId = params.bugly_id;
			// Crash reporting starts only when is_bugly is exactly "1"; a non-empty bugly_id from
			// the init params replaces the default app id.
			String isBugly = FusionConfigHelper.getInstance().getSdkParam("is_bugly");
			if (isBugly != null && "1".equals(isBugly)) {
				CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(act);
				String fsid = FusionConfigHelper.getInstance().getSdkParam("fs_app_id");
				String sdkName = FusionConfigHelper.getInstance().getSdkParam("sdk_name");
				String buglyAppId = "YOUR_BUGLY_APP_ID";
				if(buglyId != null && buglyId.length() > 0){
					buglyAppId = buglyId;
				}
				// Joins app name, SDK name and app id with underscores, e.g. Game_foo_123; a
				// missing param appears as the text null.
				String channel = JyUtil.getAppName(act, act.getPackageName()) + "_" + sdkName + "_" + fsid;
				strategy.setAppChannel(channel);
				strategy.setAppPackageName(act.getPackageName());
				CrashReport.initCrashReport(act.getApplicationContext(), buglyAppId, false, strategy);
			}
			// 初始化第三方SDK
			ThirdSdkUtil.getInstance().initThirdSdk(act, params.channel_tag);
			ThirdComponentsUtil.getInstance().initThirdComponents(act, params.channel_tag);
			//debug模式警告
			if (adapter.isDebugMode()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setTitle("提示");
				builder.setMessage("现在是debug模式,请勿上线！否则后果自负!");
				builder.setCancelable(false);
				builder.setPositiveButton("知道了！", new CancelClickListener(this));
				builder.create().show();
			}
		} catch (Exception e) {
			JyLog.e("fusioninitSDK exception="+e.getMessage(), e);
			showToast(act, "初始化融合SDK失败");
			notifyInitFailed(listener, e.getMessage());
		}
	}

	@Override
	public boolean isShowExitDialog() {
		return adapter != null ? adapter.isShowExitDialog() : false;
	}

	@Override
	public boolean isShowUserCenter() {
		return adapter != null && adapter.isShowUserCenter();
	}
	
	@Override
	public boolean isSupportMethod(String method) {
		return adapter != null ? adapter.isSupportMethod(method) : false;
	}

	@Override
	public void login(Activity act, String channelTag) {
		JyLog.i("FusionSDK login");
		try {
			if(adapter != null){
				// Activity and channel tag are recorded before posting, so they are in place when
				// LoginTask runs.
				adapter.setAppActivity(act);
				// 存储
				FsLocalSaveHelper.getInstance().setLoginPlatform(channelTag);
				act.runOnUiThread(new LoginTask(this, act, channelTag));
			}
		} catch (Exception e) {
			JyLog.e("fusionlogin exception="+e.getMessage(), e);
			// Login and pay errors are toasted only when isShowErrTip allows it; no listener is
			// told.
			if(FsLocalSaveHelper.getInstance().isShowErrTip()){
				showToast(act, "登录融合SDK失败，"+e.getMessage());
			}
		}
	}

	@Override
	public void logout(Activity act) {
		JyLog.i("FusionSDK logout");
		if(adapter != null){
			act.runOnUiThread(new LogoutTask(this, act));
		}
	}

	@Override
	public void pay(Activity act, FsPayParams params, GameRoleInfo roleInfo) {
		JyLog.i("FusionSDK pay");
		try {
			if(adapter != null){
				// A numeric is_sandbox from the adapter's params overrides the pay params, e.g.
				// "1" sets 1; a non-number such as "yes" is logged, and the params keep their own
				// value.
				String isSandbox = adapter.getSdkParam("is_sandbox");
				if(isSandbox != null && isSandbox.length() > 0){
					try {
						params.setIsSandbox(Integer.parseInt(isSandbox));
					} catch (NumberFormatException e) {
						JyLog.w(e.getMessage(), e);
					}
				}
				fillGameName(act, roleInfo);
				// 存储
				FsLocalSaveHelper.getInstance().setFsPayParams(params);
				// PaymentDispatcher gets the activity first; PayTask then calls it on the UI
				// thread, passing the SDK name from the config as the channel.
				PaymentDispatcher.setCurrentActivity(act);
				act.runOnUiThread(new PayTask(this, act, FusionConfigHelper.getInstance().getSdkName(), params, roleInfo));
			}
		} catch (Exception e) {
			JyLog.e("fusionpay exception="+e.getMessage(), e);
			if(FsLocalSaveHelper.getInstance().isShowErrTip()){
				showToast(act, "充值融合SDK失败，"+e.getMessage());
			}
		}
	}

	@Override
	public SDKUserInfo queryUserInfo() {
		return adapter != null ? adapter.queryUserInfo() : null;
	}
	
	public void setFsOverseaListener(FsOverseaListener listener) {
		FsLocalSaveHelper.getInstance().setFsOverseaListener(listener);
	}

	@Override
	public void setIsLandScape(boolean isLandScape) {
		if (adapter != null){
			adapter.setIsLandScape(isLandScape);
		}
	}

	@Override
	public void showFloatView(Activity act, boolean isShow) {
		if(adapter != null){
			act.runOnUiThread(new FloatViewTask(this, act, isShow));
		}
	}
	
	@Override
	public void showUserCenter(Activity act, boolean isShow) {
		if(adapter != null){
			act.runOnUiThread(new UserCenterTask(this,act,isShow));
		}
	}

	@Override
	public void submitGameRoleInfo(Activity act, GameRoleInfo roleInfo) {
		JyLog.i("FusionSDK submitGameRoleInfo, dataType = " + roleInfo.getDataType());
		try {
			if(adapter != null){
				// Filling the game name and sending third-party stats happen inside SubmitRoleTask
				// on the UI thread, not here.
				act.runOnUiThread(new SubmitRoleTask(this, act, roleInfo));
			}
		} catch (Exception e) {
			JyLog.e("fusionpay exception="+e.getMessage(), e);
		}
	}
}
