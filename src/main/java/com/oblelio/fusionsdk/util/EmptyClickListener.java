/*
 * Dialog button listener that does nothing, so clicking the button only closes the dialog.
 */
package com.oblelio.fusionsdk.util;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
