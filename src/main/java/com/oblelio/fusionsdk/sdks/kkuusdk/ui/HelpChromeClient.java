package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class HelpChromeClient extends WebChromeClient
{
  final HelpFragment host;
  final ProgressBar progressBar;

  HelpChromeClient(HelpFragment paramHelpFragment, ProgressBar paramProgressBar)
  {
    this.host = paramHelpFragment;
    this.progressBar = paramProgressBar;
  }

  @Override
  public final void onProgressChanged(WebView paramWebView, int paramInt) {
    // At 100 the bar is hidden. 4 is INVISIBLE, so the bar keeps its layout space.
    if (paramInt == 100) {
      this.progressBar.setVisibility(4);
    } else {
      // A new load after completion makes the bar visible again. 0 is VISIBLE.
      if (4 == this.progressBar.getVisibility())
        this.progressBar.setVisibility(0);
      this.progressBar.setProgress(paramInt);
    }
    super.onProgressChanged(paramWebView, paramInt);
  }
}
