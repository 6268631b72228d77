package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class HelpChromeClient extends WebChromeClient
{
  final HelpFragment host;
  final ProgressBar progressBar;

  HelpChromeClient(HelpFragment fragment, ProgressBar progressBar)
  {
    this.host = fragment;
    this.progressBar = progressBar;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    // At 100 the bar is hidden. INVISIBLE keeps its layout space.
    if (newProgress == 100) {
      this.progressBar.setVisibility(View.INVISIBLE);
    } else {
      // A new load after completion makes the bar visible again.
      if (View.INVISIBLE == this.progressBar.getVisibility())
        this.progressBar.setVisibility(View.VISIBLE);
      this.progressBar.setProgress(newProgress);
    }
    super.onProgressChanged(view, newProgress);
  }
}
