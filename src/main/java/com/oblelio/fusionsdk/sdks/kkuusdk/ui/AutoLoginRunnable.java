/*
 * Runs on the UI thread after ServiceFragment.onResume has rebuilt the account list. It fills the
 * fields from the first account and may click login, or starts guest registration when no account
 * is stored. It then applies any account name passed in after a password reset.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.oblelio.fusionsdk.sdks.kkuusdk.model.AccountInfo;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;

final class AutoLoginRunnable implements Runnable {
    final ServiceFragment owner;

    AutoLoginRunnable(ServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.accounts.size() > 0) {
            AccountInfo defaultInfo = owner.accounts.get(0);
            owner.fillLoginFields(defaultInfo.getAccountName(), defaultInfo.getPassword());

            // Auto-login is skipped when the global login state is 1004, when disableAutoLogin was
            // called, or when the saved preference is false; a missing preference counts as true.
            if (SdkGlobals.getInstance().getLoginState() != 1004 && !owner.skipAutoLogin) {
                boolean isAutoLogin = owner.getActivity().getSharedPreferences("jy_kkuu_sdk_settings",
                        Context.MODE_PRIVATE).getBoolean("is_auto_login", true);
                if (isAutoLogin) {
                    owner.loginButton.performClick();
                }
            }
        } else {
            owner.registerGuest();
        }
        if (!TextUtils.isEmpty(owner.resetSuccessAccount)) {
            owner.accountEdit.setText(owner.resetSuccessAccount);
            owner.passwordEdit.setText("");
            owner.resetSuccessAccount = "";
        }
    }
}
