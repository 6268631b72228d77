/*
 * Shows a tip with the given message on the fragment's activity, falling back to a fixed
 * connection-failed text when the message is null.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.util.JyUtil;

final class ConnectTipRunnable implements Runnable {
    final RequestCallbackFragment fragment;
    final String message;

    ConnectTipRunnable(RequestCallbackFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.message == null) {
            JyUtil.showTip(this.fragment.getActivity(), "连接失败");
            return;
        }
        JyUtil.showTip(this.fragment.getActivity(), this.message);
    }
}
