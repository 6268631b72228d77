package com.oblelio.fusionsdk.util;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.thirdsdk.DdyouxiSdk;
import com.oblelio.fusionsdk.thirdsdk.ThirdPaySdk;
import com.oblelio.fusionsdk.thirdsdk.ThirdSdkRoleApi;

/**
 * 第三方统计与支付接口
 */
public final class ThirdSdkUtil {

	/**
	 * Instantiates a new third sdk util.
	 */
	private ThirdSdkUtil() {
	}
	
	/** The instance. */
	private static ThirdSdkUtil instance;
	
	/** The pay sdk. */
	private ThirdPaySdk paySdk = null;
	
	/** The stat sdk. */
	private ThirdSdkRoleApi statSdk = null;
	
	/**
	 * Gets the single instance of ThirdSdkUtil.
	 * 
	 * @return single instance of ThirdSdkUtil
	 */
	public static ThirdSdkUtil getInstance () {
		if (null == instance)
			instance = new ThirdSdkUtil();
		return instance;
	}
	
	
	/**
	 * 初始化第三方统计与支付.
	 * 
	 * @param contextActivity
	 *            the context activity
	 * @param fsChannel
	 *            the fs channel
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void initThirdSdk(Activity contextActivity, String fsChannel) {
		JyLog.i("ThirdSdkUtil, init");
		String appId = null, appKey = null;
		String sdkName = FusionConfigHelper.getInstance().getSdkName();
		String stat3rdSdk = FusionConfigHelper.getInstance().getSdkParam("stat_3rd_sdk");
		String pay3rdSdk = FusionConfigHelper.getInstance().getSdkParam("pay_3rd_sdk");
		if (stat3rdSdk != null || pay3rdSdk != null) {
			appId = FusionConfigHelper.getInstance().getSdkParam("stat_app_id");
			appKey = FusionConfigHelper.getInstance().getSdkParam("stat_app_key");
			try {
				if ("ddyouxi".equals(stat3rdSdk)) {
					statSdk = new DdyouxiSdk();
					statSdk.initStat(contextActivity, appId, appKey, fsChannel, sdkName);
				} 
				if ("ddyouxi".equals(pay3rdSdk)) {
					paySdk = new DdyouxiSdk();
				}
			} catch (Exception e) {
				JyLog.e("ThirdSdkUtil init exception="+e.getMessage(), e);
			}
		}
	}
	
	/**
	 * 调用第三方支付.
	 * 
	 * @param contextActivity
	 *            the context activity
	 * @param order
	 *            the order
	 * @param roleInfo
	 *            the role info
	 */
	public void pay3rdSdk(Activity contextActivity, FsOrderInfo order, GameRoleInfo roleInfo) {
		if (null != paySdk) {
			JyLog.i("ThirdSdkUtil, pay3rdSdk");
			try {
				paySdk.pay(contextActivity, order, roleInfo);
			} catch (Exception e) {
				JyLog.e("ThirdSdkUtil pay3rdSdk exception="+e.getMessage(), e);
			}
		}
	}

	/**
	 * 调用第三方统计创建角色.
	 * 
	 * @param contextActivity
	 *            the context activity
	 * @param roleInfo
	 *            the role info
	 */
	public void statCreateRole(Activity contextActivity, GameRoleInfo roleInfo) {
		if (null != statSdk) {
			JyLog.i("ThirdSdkUtil, statCreateRole");
			try {
				statSdk.createRole(contextActivity, roleInfo);
			} catch (Exception e) {
				JyLog.e("ThirdSdkUtil statCreateRole exception="+e.getMessage(), e);
			}
		}
	}
	
	/**
	 * 调用第三方统计登录账户.
	 * 
	 * @param contextActivity
	 *            the context activity
	 * @param platformName
	 *            the platform name
	 * @param accountName
	 *            the account name
	 */
	public void statLoginAccount(Activity contextActivity, String platformName, String accountName) {
		if (null != statSdk) {
			JyLog.i("ThirdSdkUtil, statLoginAccount");
			try {
				statSdk.loginAccount(contextActivity, platformName, accountName);
			} catch (Exception e) {
				JyLog.e("ThirdSdkUtil statLoginAccount exception="+e.getMessage(), e);
			}
		}
	}

	/**
	 * 调用第三方统计登录角色.
	 * 
	 * @param contextActivity
	 *            the context activity
	 * @param roleInfo
	 *            the role info
	 */
	public void statLoginRole(Activity contextActivity, GameRoleInfo roleInfo) {
		if (null != statSdk) {
			JyLog.i("ThirdSdkUtil, statLoginRole");
			try {
				statSdk.loginRole(contextActivity, roleInfo);
			} catch (Exception e) {
				JyLog.e("ThirdSdkUtil statLoginRole exception="+e.getMessage(), e);
			}
		}
	}

	
}
