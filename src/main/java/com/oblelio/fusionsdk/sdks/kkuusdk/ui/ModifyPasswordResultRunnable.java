/*
 * Applies a password-change reply on the UI thread, acting only on code 0. It encrypts the new
 * password read from the fragment's field, stores it with saveAccountPassword in an
 * external-storage database if that file already exists and in the app's own SdkDatabaseHelper
 * database, then closes the fragment and shows the reply message.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.oblelio.fusionsdk.database.SdkDatabaseHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;
import com.oblelio.fusionsdk.util.JyUtil;

import java.io.File;
import java.util.Map;

final class ModifyPasswordResultRunnable implements Runnable {
	final ModifyPasswordFragment owner;
	final Map values;

	ModifyPasswordResultRunnable(ModifyPasswordFragment fragment,
			Map values) {
		this.owner = fragment;
		this.values = values;
	}

	@Override
	public final void run() {
		int code = (Integer) values.get("code");
		String msg = (String) values.get("msg");
		if (code == 0) {
			SdkGlobals.getInstance().markInitialized();
			String accountName = SdkGlobals.getInstance().getAccountName();
			String newPsd = this.owner.newPasswordEdit.getText().toString().trim();

			// If encryption returns null, an empty string is stored, which onViewReady's prefill
			// treats as no saved password.
			byte[] encrypted = JyUtil.encrypt(newPsd, "jysdk");
			String encPsd;
			if (encrypted != null) {
				encPsd = JyUtil.parseByte2HexStr(encrypted);
			} else {
				encPsd = "";
			}
			if (JyUtil.isSDMOUNTED()) {
				File dbDir = new File(Environment.getExternalStorageDirectory(), "jygamesdk/db");
				File dbFile = new File(dbDir, "jygame_sdk.db");
				// The external copy is only updated, never created, since opening happens only
				// after exists() is true.
				if (dbFile.exists()) {
					SQLiteDatabase sdDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile.getPath(), null);
					ModifyPasswordFragment.saveAccountPassword(sdDatabase, accountName, encPsd);
					if (sdDatabase.isOpen())
						sdDatabase.close();
				}
			}

			SdkDatabaseHelper dbHelper = new SdkDatabaseHelper(
					this.owner.getActivity());
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ModifyPasswordFragment.saveAccountPassword(db, accountName, encPsd);
			if (db.isOpen()) {
				db.close();
			}

			// The fragment is closed before the tip; the tip still uses the owner's activity.
			this.owner.closeFragment();
			JyUtil.showTip(this.owner.getActivity(), msg);
		}
	}
}
