/*
 * Finishes the whole host activity, not just the help fragment, when the back image is tapped.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.view.View;

final class HelpCloseListener
  implements View.OnClickListener
{
  final HelpFragment host;

  HelpCloseListener(HelpFragment fragment)
  {
    this.host = fragment;
  }

  @Override
  public final void onClick(View view) {
    this.host.getActivity().finish();
  }
}
