/*
 * Shows a help web page. onCreate loads the help layout and tags the host activity with type 14.
 * onViewReady gives the WebView a HelpChromeClient that drives the progress bar and a
 * HelpWebViewClient that handles navigation. The page address combines the fusion app id with the
 * game id from the SdkGlobals settings. Without settings it only logs an error and the WebView
 * stays blank. The back image closes the activity through HelpCloseListener.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.resource.base.BaseFragment;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.KkuuInitParams;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;
import com.oblelio.fusionsdk.util.JyLog;

public final class HelpFragment extends BaseFragment
{
  private WebView webView;

  @Override
  public final void onViewReady(View view)
  {
    super.onViewReady(view);

    webView = (WebView)view.findViewWithTag("help_fragment_wv");
    ProgressBar progressBar = (ProgressBar)view.findViewWithTag("help_fragment_web_progress_bar");
    ImageView backImage = (ImageView)view.findViewWithTag("help_fragment_back_im");

    setImageFromResource(backImage, "jy_title_back");

    webView.setWebChromeClient(new HelpChromeClient(this, progressBar));
    webView.setWebViewClient(new HelpWebViewClient(this));

    KkuuInitParams initParams = SdkGlobals.getInstance().getSettings();
    // With no settings object there is no game id, so the page is not loaded at all.
    if (initParams == null) {
      JyLog.e("游戏帮助页面  游戏参数实体类为空");
    } else {
      // String.format fills the two %s in order, app id then game id. A null value becomes the
      // text "null" in the query.
      String url = String.format("http://sdk.platform.example/api/help.do?fs_app_id=%s&game_id=%s", FusionConfigHelper.getInstance().getFsAppID(), initParams.getGameId());
      webView.loadUrl(url);
    }

    backImage.setOnClickListener(new HelpCloseListener(this));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.initResources(savedInstanceState, "jy_kkuu_fragment_help_layout");

    // The host activity must be a ObleLioSDKAcitivity, or this cast throws.
    ObleLioSDKAcitivity activity = (ObleLioSDKAcitivity)getActivity();

    activity.setFragmentType(14);
  }
}
