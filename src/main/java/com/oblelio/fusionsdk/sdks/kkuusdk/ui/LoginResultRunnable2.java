/*
 * Handles the result map of a register-and-login request. On code 0 it stores the account name and
 * the typed credentials, sets the login state, hands the account and token to the adapter, and
 * shows the floating view over the game activity. On any other code it sets the other state and
 * reports a login failure to the game listener.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.define.JySDKStateCode;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.FloatView;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.KkuuSdkLauncher;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;

import java.util.Map;

final class LoginResultRunnable2 implements Runnable {
    final RegisterFragment registerFragment;
    final Map result;

    LoginResultRunnable2(RegisterFragment registerFragment, Map result) {
        this.registerFragment = registerFragment;
        this.result = result;
    }

    @Override
    public final void run() {
        // The map must hold an Integer under "code"; a missing code fails when it is unboxed.
        int code = ((Integer) this.result.get("code"));
        String loginToken = ((String) this.result.get("login_token"));
        String accountName = (String) this.result.get("account_name");
        String errorMessage = (String) this.result.get("err_msg");

        if (code == 0) {
            SdkGlobals.getInstance().setAccountName(accountName);
            // Saves the account and password as typed in the form, trimmed, rather than the
            // account name the server returned.
            RegisterFragment.saveAccount(registerFragment,
                    registerFragment.accountEdit.getText().toString().trim(),
                    registerFragment.passwordEdit.getText().toString().trim());

            SdkGlobals.getInstance().setLoginState(10001);
            BaseAdapter baseAdapter = SdkGlobals.getInstance().getAdapter();
            // LoginSdkCallback finishes the register screen's activity once the adapter calls
            // back.
            baseAdapter.afterLoginSDK(this.registerFragment.getActivity(), KkuuSdkLauncher.createLoginAccount(accountName, loginToken), FusionPlatform.Platform_KKUU, new LoginSdkCallback(this));
            // The floating view is attached only while the game's activity exists and is not
            // finishing.
            if ((baseAdapter.getAppActivity() != null) && (!baseAdapter.getAppActivity().isFinishing())) {
                FloatView.getInstance().attach(baseAdapter.getAppActivity());
                FloatView.getInstance().setFloatViewVisible(true);
            }
        } else {
            SdkGlobals.getInstance().setLoginState(10002);
            FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
            String platform = FsLocalSaveHelper.getInstance().getLoginPlatform();
            if (fsListener != null) {
                fsListener.onLoginFailed(platform, 2, JySDKStateCode.JYFUSIONSDK_LOGIN_FAIL, errorMessage);
            }
        }
    }
}
