/*
 * Relays the password-reset result from the account service to the fragment's UI thread, where
 * ResetPasswordResultRunnable acts on the returned map.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.sdks.kkuusdk.callback.AccountCallback;

import java.util.Map;

final class ResetPasswordCallback implements AccountCallback {
    final FindPasswordFragment fragment;

    ResetPasswordCallback(FindPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleResult(Map result) {
        this.fragment.getActivity().runOnUiThread(new ResetPasswordResultRunnable(this, result));
    }
}
