/*
 * Dialog button listener that finishes the activity it was given and then ends the whole process
 * with exit status 0.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ExitClickListener(Activity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	activity.finish();
	System.exit(0);// 完全关闭
    }
}
