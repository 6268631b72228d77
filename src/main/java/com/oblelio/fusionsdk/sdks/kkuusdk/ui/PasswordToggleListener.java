/*
 * Shows or masks one password field as its eye checkbox changes: checked switches to
 * HideReturnsTransformationMethod so the text is plain, and unchecked restores
 * PasswordTransformationMethod. ModifyPasswordFragment creates one for each field.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ModifyPasswordFragment owner;
	final EditText editText;
	PasswordToggleListener(ModifyPasswordFragment fragment, EditText editText) {
		this.owner = fragment;
		this.editText = editText;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			this.editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
}
