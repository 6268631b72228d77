/*
 * Adapter callback that runs after the register flow's login has been processed and finishes the
 * activity of the fragment held by LoginResultRunnable2.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.adapter.IAdapterCallback;

/**
 * 注册登录校验成功后关闭SDK界面
 */
final class LoginSdkCallback implements IAdapterCallback {
    final LoginResultRunnable2 loginResultRunnable;

    LoginSdkCallback(LoginResultRunnable2 loginResultRunnable) {
        this.loginResultRunnable = loginResultRunnable;
    }

    @Override
    public final void onCallback() {
        loginResultRunnable.registerFragment.getActivity().finish();
    }
}
