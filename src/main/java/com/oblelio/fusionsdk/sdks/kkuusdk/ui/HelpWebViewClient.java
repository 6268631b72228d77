/*
 * Keeps link navigation inside the help WebView and passes SSL errors to the default handling.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient
{
  final HelpFragment host;

  HelpWebViewClient(HelpFragment fragment)
  {
    this.host = fragment;
  }

  // Leaves SSL errors to the platform's default handling, which cancels the load.
  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    super.onReceivedSslError(view, handler, error);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Loading the URL in the same view and returning true keeps link taps inside this WebView
    // instead of handing them to another app.
    view.loadUrl(url);
    return true;
  }
}
