/*
 * Dialog button listener that cancels the pending load for the help WebView's SSL error, so the
 * page is not shown.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslCancelListener
  implements DialogInterface.OnClickListener
{
  final HelpWebViewClient host;
  final SslErrorHandler handler;

  SslCancelListener(HelpWebViewClient client, SslErrorHandler handler)
  {
    this.host = client;
    this.handler = handler;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.handler.cancel();
  }
}
