/*
 * Shows an error message as a tip, but only for codes that are nonzero and below 100; for example,
 * code 5 or -1 is shown, while 0 or 150 stays silent.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.util.JyUtil;

final class ErrorTipRunnable implements Runnable {
    final RequestCallbackFragment fragment;
    final int code;
    final String message;

    ErrorTipRunnable(RequestCallbackFragment fragment, int code, String message) {
        this.fragment = fragment;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if ((code == 0) || (code >= 100)) {
            return;
        }
        JyUtil.showTip(this.fragment.getActivity(), this.message);
    }
}
