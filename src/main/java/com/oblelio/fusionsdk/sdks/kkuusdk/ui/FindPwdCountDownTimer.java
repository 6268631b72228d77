/*
 * Counts down 60 seconds in one-second ticks on the find-password send-code view. While it runs,
 * the view is disabled and shows the seconds left. When it ends, the view is re-enabled with its
 * label and fixed size reset. FindPwdSendCodeResultRunnable starts one after a successful send.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FindPwdCountDownTimer extends CountDownTimer
{
  final FindPasswordFragment host;
  private TextView codeView;

  public FindPwdCountDownTimer(FindPasswordFragment fragment, TextView codeView)
  {
    // 60000 ms in total, with a tick every 1000 ms.
    super(60000L, 1000L);
    this.host = fragment;
    this.codeView = codeView;
  }

  @Override
  public final void onFinish() {
    // Resets the label text and clickability so another code can be requested.
    this.codeView.setText("获取验证码");
    this.codeView.setClickable(true);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(com.oblelio.fusionsdk.util.DensityUnit.dip.toPx(100.0F), com.oblelio.fusionsdk.util.DensityUnit.dip.toPx(32.0F));
    this.codeView.setLayoutParams(lp);
  }

  @Override
  public final void onTick(long millisUntilFinished) {
    // Set on every tick so the view can't start another send while the count runs.
    this.codeView.setClickable(false);
    // Integer division truncates, so 59990 ms left shows as 59.
    this.codeView.setText("  " + millisUntilFinished / 1000L + "秒后可重新获取  ");
    // WRAP_CONTENT lets the countdown text fit. onFinish restores the fixed 100 x 32 dp size.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, com.oblelio.fusionsdk.util.DensityUnit.dip.toPx(35.0F));
    this.codeView.setLayoutParams(lp);
  }
}
