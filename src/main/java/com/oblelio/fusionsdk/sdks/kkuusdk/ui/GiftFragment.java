/*
 * Gift screen: onCreate inflates its layout and reports type 15 to the host activity, and
 * onViewReady gives the back image its icon and a listener that finishes the activity.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.oblelio.fusionsdk.resource.base.BaseFragment;

public final class GiftFragment extends BaseFragment {
  @Override
  public final void onViewReady(View parentView) {
    super.onViewReady(parentView);

    ImageView backImage = (ImageView)parentView.findViewWithTag("gift_fragment_back_im");
    setImageFromResource(backImage, "jy_title_back");
    backImage.setOnClickListener(new FinishClickListener(this));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The layout must be inflated here before onViewReady can look views up by tag; type 15 is not
    // one the activity's back-key handler intercepts, so back presses get default handling.
    super.initResources(savedInstanceState, "jy_kkuu_fragment_gift_layout");
    ((ObleLioSDKAcitivity)getActivity()).setFragmentType(15);
  }
}
