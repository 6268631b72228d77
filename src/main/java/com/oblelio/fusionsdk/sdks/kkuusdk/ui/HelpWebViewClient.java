package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient
{
  final HelpFragment host;

  HelpWebViewClient(HelpFragment paramHelpFragment)
  {
    this.host = paramHelpFragment;
  }

  // Leaves SSL errors to the platform's default handling, which cancels the load.
  @Override
  public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError) {
    super.onReceivedSslError(paramWebView, paramSslErrorHandler, paramSslError);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
    paramWebView.loadUrl(paramString);
    return true;
  }
}
