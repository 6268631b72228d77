/*
 * Click handler that finishes the GiftFragment's whole host activity, not just the fragment.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  final GiftFragment owner;

  FinishClickListener(GiftFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    this.owner.getActivity().finish();
  }
}
