/*
 * Handles the register wait dialog's cancel button: it sets a login state in SdkGlobals, calls
 * HttpClient.cancel, then dismisses the fragment's wait dialog, which must already exist.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.view.View;

import com.oblelio.fusionsdk.request.HttpClient;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;

final class WaitDialogCancelListener implements View.OnClickListener {
    final RegisterFragment registerFragment;

    WaitDialogCancelListener(RegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
    }

    @Override
    public final void onClick(View view) {
        SdkGlobals.getInstance().setLoginState(10003);
        HttpClient.cancel();
        registerFragment.waitDialog.dismiss();
    }
}
