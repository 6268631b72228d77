/*
 * Bridges the SDK to an optional component class that is loaded by name through reflection.
 * initThirdComponents reads the app's manifest meta-data. If the key USE_THIRD_COMPONENTS is
 * present, it instantiates the class named by thirdUtilsClassName and calls its init with the
 * activity and a JSON object holding the channel and every meta-data entry. Every later call goes
 * through invokeThirdMethod, which does nothing until that flag is set, so initThirdComponents
 * must run first. The lifecycle, role, payment and notification methods forward their arguments;
 * role and payment data are first flattened into JSON with fixed key names.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThirdComponentsUtil {
	
	private static  ThirdComponentsUtil instance;
	
	private ThirdComponentsUtil() {
	}
	
	/**
	 * Static, so they are shared process-wide even though they are assigned through the instance
	 * during initThirdComponents.
	 */
	private static Class componentClass;
	private static Object componentInstance;
	/**
	 * Public and non-final, so the class to load can be changed before initThirdComponents runs.
	 */
	public static String thirdUtilsClassName = "com.oblelio.fsthirdcomponents.FsThirdUtils";
	/**
	 * Stays false until initThirdComponents finds the meta-data key, and gates every reflective
	 * call.
	 */
	private boolean useThirdComponents;
	
	/**
	 * Maps a method name to its resolved Method. Because the key is only the name, one overload
	 * per name is ever used.
	 */
	private HashMap methodCache = new HashMap();
	
	/**
	 * Creates the shared instance lazily on the first call.
	 */
	public static ThirdComponentsUtil getInstance () {
		try {
			if (null == instance)
				instance = new ThirdComponentsUtil();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	
	/**
	 * 初始化第三方组件
	 */
	@SuppressWarnings({ "rawtypes" })
	public void initThirdComponents(Activity contextActivity, String channel) {
		JyLog.i("ThirdComponentsUtil, init");
		try {
			ApplicationInfo appInfo = contextActivity.getPackageManager()
		    		.getApplicationInfo(contextActivity.getPackageName(), PackageManager.GET_META_DATA);
			
			JSONObject initInfo =  new JSONObject();
			// Only the presence of the key matters; its value is not read.
			useThirdComponents = (appInfo.metaData != null && appInfo.metaData.containsKey("USE_THIRD_COMPONENTS"));
			JyLog.i("ThirdComponentsUtil, _isUseThirdComponents = " + String.valueOf(useThirdComponents));
			if (useThirdComponents) {
				initInfo.put("channel_tag", channel);
				// Every meta-data entry is copied, including USE_THIRD_COMPONENTS. A meta-data key
				// named channel_tag would overwrite the channel put above.
				Set keyset = appInfo.metaData.keySet();
				for (Object key: keyset) {
					initInfo.put((String) key, appInfo.metaData.get((String) key));
				}
				componentClass = Class.forName(thirdUtilsClassName);
				// newInstance needs a public no-argument constructor on the loaded class.
				componentInstance = componentClass.newInstance();
				invokeThirdMethod("init", contextActivity, initInfo);
			}
		} catch (Exception e) {
			JyLog.e(e.getMessage(), e);
		}
	}
	
	/**
	 * 反射调用第三方组件方法
	 */
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	private Object invokeThirdMethod(String methodName, Object... params) {
		Method method;
		// Returns null when components are off, an empty string when lookup or invocation throws,
		// and otherwise the component method's return value.
		Object result = "";
		if (!useThirdComponents) {
			return null;
		}
		try {
			// On the first call for a name, parameter types are copied from the first public
			// method with that name, resolved with getMethod and cached. Later calls reuse the
			// cached Method without looking at the arguments.
			if (!methodCache.containsKey(methodName)) {
				Method[] methods = componentClass.getMethods();
				Class[] types = new Class[params.length];
				for (int i = 0; i < methods.length; i++) {
					Method mth = methods[i];
					if (methodName.equals(mth.getName())) {
						Class[] paramsClass = methods[i].getParameterTypes();
						for (int j = 0; j < paramsClass.length; j++) {
							// Class.forName on getName() resolves reference types only, so
							// component methods reached here must take object parameters, not
							// primitives.
							types[j] = Class.forName(paramsClass[j].getName());
						}
						break;
					}
				}
				method = componentClass.getMethod(methodName, types);
				// The Method is cached before it is invoked, so an exception from the first
				// invocation leaves the cache entry in place.
				methodCache.put(methodName, method);
				return method.invoke(componentInstance, params);
			} else {
				method = (Method) methodCache.get(methodName);
				result = method.invoke(componentInstance, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 通知第三方组件onResume
	 */
	public void onResume(Activity ctx) {
		// Each lifecycle hook passes only the activity, so the component's method of that name
		// must take one parameter that accepts it.
		invokeThirdMethod("onResume", ctx);
	}

	/**
	 * 通知第三方组件onPause
	 */
	public void onPause(Activity ctx) {
		invokeThirdMethod("onPause", ctx);
	}

	/**
	 * 通知第三方组件onStart
	 */
	public void onStart(Activity ctx) {
		invokeThirdMethod("onStart", ctx);
	}

	/**
	 * 通知第三方组件onStop
	 */
	public void onStop(Activity ctx) {
		invokeThirdMethod("onStop", ctx);
	}

	/**
	 * 通知第三方组件onDestroy
	 */
	public void onDestroy(Activity ctx) {
		invokeThirdMethod("onDestroy", ctx);
	}

	/**
	 * 提交游戏角色信息
	 */
	public void submitGameRoleInfo(Activity ctx, GameRoleInfo gameRoleInfo) {
		// The role JSON is built only when components are on. The account name comes from the
		// locally saved login and the other fields from gameRoleInfo; the result goes to the
		// component's submitData.
		try {
			if (useThirdComponents) {
				JSONObject fsGameRoleInfo =  new JSONObject();
				fsGameRoleInfo.put("account_name", FsLocalSaveHelper.getInstance().getLoginAccount());
				fsGameRoleInfo.put("coin_num", gameRoleInfo.getCoinNum());
				fsGameRoleInfo.put("create_time", gameRoleInfo.getCreateRoleTime());
				fsGameRoleInfo.put("data_type", gameRoleInfo.getDataType());
				fsGameRoleInfo.put("family_name", gameRoleInfo.getFamilyName());
				fsGameRoleInfo.put("role_category", gameRoleInfo.getRoleCategory());
				fsGameRoleInfo.put("role_id", gameRoleInfo.getRoleID());
				fsGameRoleInfo.put("role_level", gameRoleInfo.getRoleLevel());
				fsGameRoleInfo.put("role_name", gameRoleInfo.getRoleName());
				fsGameRoleInfo.put("server_id", gameRoleInfo.getServerID());
				fsGameRoleInfo.put("server_name", gameRoleInfo.getServerName());
				fsGameRoleInfo.put("vip_level", gameRoleInfo.getVipLevel());
				JyLog.i("ThirdComponentsUtil, submitGameRoleInfo, gameRoleInfo = " + fsGameRoleInfo.toString());
				invokeThirdMethod("submitData", ctx, fsGameRoleInfo);
			}
		} catch (JSONException e) {
			JyLog.e(e.getMessage(), e);
		}
		
	}
	
	/**
	 * 支付成功后上报支付参数
	 */
	public void reportPayParams(Activity ctx, FsPayParams fsPayParams) {
		// The keys are sent exactly as written, including exchange_good_rate, so renaming any of
		// them changes what the component receives.
		try {
			if (useThirdComponents) {
				JSONObject _fsPayParams =  new JSONObject();
				_fsPayParams.put("account_name", FsLocalSaveHelper.getInstance().getLoginAccount());
				_fsPayParams.put("pay_money", fsPayParams.getPayMoney());
				_fsPayParams.put("goods_name", fsPayParams.getGoodsName());
				_fsPayParams.put("goods_desc", fsPayParams.getGoodsDesc());
				_fsPayParams.put("goods_id", fsPayParams.getGoodsId());
				_fsPayParams.put("goods_count", fsPayParams.getGoodsCount());
				_fsPayParams.put("cp_order_id", fsPayParams.getCpOrderId());
				_fsPayParams.put("cp_notify_url", fsPayParams.getCpNotifyUrl());
				_fsPayParams.put("cp_ext", fsPayParams.getCpExt());
				_fsPayParams.put("is_sandbox", fsPayParams.getIsSandbox());
				_fsPayParams.put("pay_type", fsPayParams.getPayType());
				_fsPayParams.put("exchange_good_rate", fsPayParams.getExchangeGoldRate());
				JyLog.i("ThirdComponentsUtil, onPaySuccess, fsPayParams = " + _fsPayParams.toString());
				invokeThirdMethod("onPaySuccess",  ctx, _fsPayParams);
			}
		} catch (JSONException e) {
			JyLog.e(e.getMessage(), e);
		}
		
	}
	
  /**
	 * 游戏本地推送
	 * */
	public void addLocalNotification(Activity act, String msg , String data , String notifyID) {
		// Needs no useThirdComponents check, because invokeThirdMethod returns null when
		// components are off.
		invokeThirdMethod("addLocalNotification", act, msg , data , notifyID);
	}
	
}
