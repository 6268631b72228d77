/*
 * Persists the auto-login checkbox: every check change writes the new state as "is_auto_login"
 * into the private "jy_kkuu_sdk_settings" preferences of the owner's activity, where
 * AutoLoginRunnable reads it with a default of true.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ServiceFragment owner;

    AutoLoginCheckListener(ServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences sharedPreferences =
                owner.getActivity().getSharedPreferences("jy_kkuu_sdk_settings",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_auto_login", isChecked);
        // commit writes synchronously, so the value is stored before this method returns.
        editor.commit();
    }

}
