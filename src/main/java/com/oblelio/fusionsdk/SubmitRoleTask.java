/*
 * UI-thread task behind FusionSDK.submitGameRoleInfo. It fills a missing game name, sends the role
 * to the adapter, then records create or login statistics for third-party SDKs and components.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.util.ThirdComponentsUtil;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;

final class SubmitRoleTask implements Runnable {
	final FusionSDK sdk;
	final Activity activity;
	final GameRoleInfo info;

	SubmitRoleTask(FusionSDK sdk, Activity activity, GameRoleInfo info) {
		this.sdk = sdk;
		this.activity = activity;
		this.info = info;
	}

	@Override
	public final void run() {
		FusionSDK.fillGameName(activity, info);
		sdk.adapter.submitGameRoleInfo(activity, info);
		// data type 1: role created, 3: role logged in
		if (info.getDataType() == GameRoleInfo.COMMIT_CREATE_ROLE) {
			ThirdSdkUtil.getInstance().statCreateRole(activity, info);
		} else if (info.getDataType() == GameRoleInfo.COMMIT_LOGIN) {
			ThirdSdkUtil.getInstance().statLoginRole(activity, info);
		}
		// Components receive every submission, whatever the data type.
		ThirdComponentsUtil.getInstance().submitGameRoleInfo(activity, info);
	}
}
