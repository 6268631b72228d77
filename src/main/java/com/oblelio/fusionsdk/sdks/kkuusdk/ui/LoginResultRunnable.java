/*
 * Applies a login reply map to ServiceFragment. On code 0 it fills the quick-login fields, saves
 * the encrypted account, sets login state 10001, passes the account to the adapter's afterLoginSDK
 * and shows the float view. On any other code it clears the quick-login fields, sets state 10002
 * and reports the failure with the reply message to the saved FsListener. It touches the
 * fragment's views directly, so it must run on the UI thread.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.text.method.HideReturnsTransformationMethod;

import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.define.JySDKStateCode;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.FloatView;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.KkuuSdkLauncher;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;

import java.util.Map;

final class LoginResultRunnable implements Runnable {
	final ServiceFragment owner;
	final Map values;

	LoginResultRunnable(ServiceFragment fragment, Map values) {
		this.owner = fragment;
		this.values = values;
	}

	@Override
	public final void run() {
		// The map must hold an Integer under "code"; a missing value fails the unboxing with a
		// NullPointerException.
		int code = (Integer) values.get("code");
		String token = (String) values.get("login_token");
		final String loginName = (String) values.get("account_name");
		String psd = (String) values.get("pwd");
		String msg = (String) values.get("msg");
		if (code == 0) {
			if (owner.quickLogin) {
				owner.clearAccountDeleteIcon();
				owner.accountEdit.setText(loginName);
				owner.passwordEdit.setText(psd);

				owner.accountEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			
		    SdkGlobals.getInstance().setAccountName(loginName);
			// Saves what is in the edit fields, not the map, so after a quick login these are the
			// values set just above; otherwise they are what the user typed.
			ServiceFragment.saveEncryptedAccount(owner, owner.accountEdit.getText().toString().trim(), owner.passwordEdit.getText().toString().trim());

			SdkGlobals.getInstance().setLoginState(10001);

			BaseAdapter adapter = SdkGlobals.getInstance().getAdapter();
			adapter.afterLoginSDK(owner.getActivity(), KkuuSdkLauncher.createLoginAccount(loginName, token), FusionPlatform.Platform_KKUU, new AfterLoginCallback(this));
			
			// The float view is attached only to a host activity that exists and is not finishing.
			if(adapter.getAppActivity() != null && !adapter.getAppActivity().isFinishing()){					
				FloatView.getInstance().attach(adapter.getAppActivity());
				FloatView.getInstance().setFloatViewVisible(true);	
			}						
		} else {
			if (owner.quickLogin) {
				owner.clearAccountDeleteIcon();
				owner.accountEdit.setText("");
				owner.passwordEdit.setText("");
			}

			SdkGlobals.getInstance().setLoginState(10002);

			FsListener onLoginListener = FsLocalSaveHelper.getInstance().getFsListener();
			String loginPlatform = FsLocalSaveHelper.getInstance().getLoginPlatform();
			// With no listener saved, the failure is recorded only in the login state.
			if (onLoginListener != null) {
				onLoginListener.onLoginFailed(loginPlatform, 2, JySDKStateCode.JYFUSIONSDK_LOGIN_FAIL, msg);
			}
		}
	}
}
