/*
 * Toggles password visibility in the owner's password field: checked shows plain text, unchecked
 * masks it, and registerGuest unchecks the box so the guest password stays masked.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class PasswordVisibilityListener2 implements CompoundButton.OnCheckedChangeListener {
    final ServiceFragment owner;

    PasswordVisibilityListener2(ServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            owner.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
