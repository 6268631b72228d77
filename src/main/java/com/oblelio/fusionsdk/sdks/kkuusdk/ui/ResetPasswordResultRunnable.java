/*
 * Handles a reset-password response. It shows the message as a tip, opens ServiceFragment with the
 * account marked as reset when code is 0, and logs the whole response either way.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;

import java.util.Map;

final class ResetPasswordResultRunnable
  implements Runnable
{
  final ResetPasswordCallback host;
  final Map data;

  ResetPasswordResultRunnable(ResetPasswordCallback callback, Map data)
  {
    this.host = callback;
    this.data = data;
  }

  @Override
  public final void run()
  {
    int code = (Integer)this.data.get("code");
    String message = (String)this.data.get("msg");

    JyUtil.showTip(this.host.fragment.getActivity(), message);

    // Any other code leaves the user on the form to try again.
    if (code == 0) {
      this.host.fragment.showResetFragment(true);
    }
    JyLog.d(this.data.toString());
  }
}
