package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Stand-in for the Cocos2d-x engine's game activity (org.cocos2dx.lib.Cocos2dxActivity, the game's
 * engine build, not rebuilt here): only the members the SDK calls, getChannelID and arpgexit.
 */
public class Cocos2dxActivity extends Activity {

	private static Cocos2dxActivity sContext;

	/**
	 * The channel tag the engine build carries. "" (none) makes the SDK use the config's
	 * platform_tag; a test may set another.
	 */
	public static String channelID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public static String getChannelID(String key) {
		return channelID;
	}

	/**
	 * The game's own exit confirm: confirm finishes the game activity, cancel closes the dialog.
	 */
	public static void arpgexit(String title, String message, String confirm, String cancel) {
		new AlertDialog.Builder(sContext)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sContext.finish();
					}
				})
				.setNegativeButton(cancel, null)
				.show();
	}
}
