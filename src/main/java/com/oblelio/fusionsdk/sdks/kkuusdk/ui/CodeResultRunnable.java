/*
 * Shows the server message from a bind result and closes the bind-phone fragment when the result's
 * code is 0. The map must hold an Integer under "code", since unboxing a null would throw.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.util.JyUtil;

import java.util.Map;

final class CodeResultRunnable implements Runnable {
    final BindMobileCallback callback;
    final Map result;

    CodeResultRunnable(BindMobileCallback callback, Map result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        int code = ((Integer) this.result.get("code"));
        String message = (String) this.result.get("msg");
        JyUtil.showTip(this.callback.fragment.getActivity(), message);

        if (code == 0) {
            this.callback.fragment.closeFragment();
        }
    }
}
