package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.view.View;

final class HelpCloseListener
  implements View.OnClickListener
{
  final HelpFragment host;

  HelpCloseListener(HelpFragment paramHelpFragment)
  {
    this.host = paramHelpFragment;
  }

  @Override
  public final void onClick(View paramView) {
    // Finishes the whole host activity rather than just leaving this fragment.
    this.host.getActivity().finish();
  }
}
