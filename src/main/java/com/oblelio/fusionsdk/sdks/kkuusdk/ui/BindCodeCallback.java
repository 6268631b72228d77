/*
 * Relays the send-code result of the phone-binding screen to the UI thread, where
 * SendCodeResultRunnable handles it, since views may only be touched on that thread.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.sdks.kkuusdk.callback.AccountCallback;

import java.util.Map;

final class BindCodeCallback implements AccountCallback {
    final BindPhoneFragment fragment;

    BindCodeCallback(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleResult(Map result) {
        this.fragment.getActivity().runOnUiThread(new SendCodeResultRunnable(this, result));
    }
}
