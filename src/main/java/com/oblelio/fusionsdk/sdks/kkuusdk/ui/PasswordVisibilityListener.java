/*
 * Switches the new-password field between readable and masked text as the eye checkbox toggles.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordVisibilityListener
  implements CompoundButton.OnCheckedChangeListener
{
  final FindPasswordFragment host;
  final EditText passwordEdit;

  PasswordVisibilityListener(FindPasswordFragment fragment, EditText passwordEdit)
  {
    this.host = fragment;
    this.passwordEdit = passwordEdit;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Checked shows plain text through HideReturnsTransformationMethod; unchecked masks each
    // character with PasswordTransformationMethod. Only the display changes, not the field's text.
    if (isChecked)
      this.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    else
      this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
  }
}
