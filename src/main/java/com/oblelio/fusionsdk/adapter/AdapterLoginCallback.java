/*
 * Forwards a successful login answer to the game. As an ApiLoginAccountCallback, it receives the
 * LoginUserInfo and hands it to the FsListener currently stored in FsLocalSaveHelper. It then runs
 * the adapter's follow-up callback and reports the account name through ThirdSdkUtil.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.inf.ApiLoginAccountCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;

/**
 * Adapter登录回调处理
 */
final class AdapterLoginCallback implements ApiLoginAccountCallback {
    final BaseAdapter adapter;
    final String platformName;
    final IAdapterCallback callback;
    final Activity activity;
    final ApiLoginAccount account;

    AdapterLoginCallback(BaseAdapter adapter, String platformName, IAdapterCallback callback, Activity activity, ApiLoginAccount account) {
        this.adapter = adapter;
        this.platformName = platformName;
        this.callback = callback;
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void onLoginAccountCallback(LoginUserInfo loginResInfo) {
        // The follow-up callback runs only when a listener is set. The stat report below runs in
        // every case and uses the account name captured when this object was built.
        FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
        if (listener != null) {
            listener.onLoginSuccess(platformName, loginResInfo);
            if (callback != null) callback.onCallback();
        }
        ThirdSdkUtil.getInstance().statLoginAccount(activity, platformName, account.accountName);
    }
}
