/*
 * Switches whether the given password field shows its text, following the checked state of a
 * checkbox.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordToggleListener2 implements CompoundButton.OnCheckedChangeListener {
    final RegisterFragment registerFragment;
    final EditText editText;

    PasswordToggleListener2(RegisterFragment registerFragment, EditText editText) {
        this.registerFragment = registerFragment;
        this.editText = editText;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // Checked swaps in HideReturnsTransformationMethod so the characters show plainly, and
        // unchecked restores the dot masking; only the display changes, so the typed text stays as
        // it is.
        if (isChecked) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
