package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Switches the new-password field between plain and masked text as the eye checkbox changes.
 */
final class PasswordVisibilityListener
  implements CompoundButton.OnCheckedChangeListener
{
  final FindPasswordFragment host;
  final EditText passwordEdit;

  PasswordVisibilityListener(FindPasswordFragment paramFindPasswordFragment, EditText paramEditText)
  {
    this.host = paramFindPasswordFragment;
    this.passwordEdit = paramEditText;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    // Checked shows the text. Unchecked masks it again with the standard password dots.
    if (paramBoolean)
      this.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    else
      this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
  }
}
