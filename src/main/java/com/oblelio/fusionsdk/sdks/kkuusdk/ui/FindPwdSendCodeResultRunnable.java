/*
 * Handles a send-code response: shows the server message as a tip and, when code is 0, starts a
 * 60-second countdown on the fragment's send-code view.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.util.JyUtil;

import java.util.Map;

final class FindPwdSendCodeResultRunnable
  implements Runnable
{
  final FindPwdSendCodeCallback host;
  final Map data;

  FindPwdSendCodeResultRunnable(FindPwdSendCodeCallback callback, Map data)
  {
    this.host = callback;
    this.data = data;
  }

  @Override
  public final void run()
  {
    // If "code" is absent, unboxing throws NullPointerException. A value that isn't an Integer
    // throws ClassCastException.
    int code = (Integer)this.data.get("code");
    String message = (String)this.data.get("msg");

    JyUtil.showTip(this.host.fragment.getActivity(), message);

    // A nonzero code only shows the message, and the view stays clickable.
    if (code == 0) {
      new FindPwdCountDownTimer(this.host.fragment, this.host.fragment.sendCodeView).start();
    }
  }
}
