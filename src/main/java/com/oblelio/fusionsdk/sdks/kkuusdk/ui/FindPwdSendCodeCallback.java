/*
 * Relays the password-recovery send-code result to the UI thread of the fragment's activity, where
 * FindPwdSendCodeResultRunnable acts on it.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.sdks.kkuusdk.callback.AccountCallback;

import java.util.Map;

final class FindPwdSendCodeCallback implements AccountCallback {
    final FindPasswordFragment fragment;

    FindPwdSendCodeCallback(FindPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleResult(Map result) {
        this.fragment.getActivity().runOnUiThread(new FindPwdSendCodeResultRunnable(this, result));
    }
}
