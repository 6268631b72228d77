/*
 * Password-change screen for the logged-in account. onViewReady binds views by tag, wires the
 * three eye toggles and prefills the old password by decrypting the copy stored in the jyid_game
 * table. onClick validates the new password and calls AccountApi.changePassword with this fragment
 * as the callback. The reply comes back through handleResult, which posts
 * ModifyPasswordResultRunnable; that runnable encrypts the new password, stores it with
 * saveAccountPassword and calls closeFragment. newPasswordEdit is package-visible because that
 * runnable reads it.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblelio.fusionsdk.database.SdkDatabaseHelper;
import com.oblelio.fusionsdk.resource.utils.ResourceUtils;
import com.oblelio.fusionsdk.sdks.kkuusdk.api.AccountApi;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;
import com.oblelio.fusionsdk.util.JyUtil;

import java.util.Date;
import java.util.Map;

public final class ModifyPasswordFragment extends RequestCallbackFragment
		implements View.OnClickListener {
	private ImageView deleteImage;
	private ImageView backImage;
	private EditText oldPasswordEdit;
	EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private CheckBox eye3Check;
	private CheckBox eye2Check;
	private CheckBox eye1Check;
	private TextView accountText;
	private Button cancelButton;
	private Button confirmButton;

	/**
	 * Time of the last accepted click; starting at zero lets the first click through.
	 */
	private long lastClickTime = 0L;
	/**
	 * Account name snapshot taken in onViewReady; onClick checks this copy, not the current
	 * global.
	 */
	private String loggedInAccount;

	/**
	 * Removes only this fragment; the host activity stays open.
	 */
	final void closeFragment() {
		getActivity().getSupportFragmentManager().beginTransaction()
				.remove(this).commit();
	}

	/**
	 * Upserts an account's row in jyid_game, storing newPassword as given, so callers pass the
	 * encrypted hex form. A null or closed database is skipped without error, and the caller keeps
	 * ownership and closes it.
	 */
	static void saveAccountPassword(SQLiteDatabase sqLiteDatabase,
			String accountName, String newPassword) {
		if (sqLiteDatabase == null) {
			return;
		}

		if (!sqLiteDatabase.isOpen()) {
			return;
		}

		Cursor cursor = sqLiteDatabase.query("jyid_game", null, "account=?",
				new String[] { accountName }, null, null, null);

		ContentValues contentValues;
		// A match updates every row with that account (game id, login time, password); no match
		// inserts one row that also carries the account name.
		if (cursor.moveToNext()) {
			contentValues = new ContentValues();
			contentValues
					.put("game_id", SdkGlobals.getInstance().getSettings().getGameId());
			contentValues.put("last_login_time", new Date().getTime());
			contentValues.put("game_pwd", newPassword);
			sqLiteDatabase.update("jyid_game", contentValues, "account=?",
					new String[] { accountName });
		} else {
			contentValues = new ContentValues();
			contentValues
					.put("game_id", SdkGlobals.getInstance().getSettings().getGameId());
			contentValues.put("last_login_time", new Date().getTime());
			contentValues.put("account", accountName);
			contentValues.put("game_pwd", newPassword);
			sqLiteDatabase.insert("jyid_game", null, contentValues);
		}

		cursor.close();
	}

	/**
	 * Each checkbox gets its own listener bound to a single field.
	 */
	private void bindPasswordToggle(CheckBox checkBox, EditText passwordEdit) {
		checkBox.setOnCheckedChangeListener(new PasswordToggleListener(this,
				passwordEdit));
	}

	@Override
	public final void onViewReady(View parentView) {
		super.onViewReady(parentView);

		deleteImage = (ImageView) parentView
				.findViewWithTag("modify_psd_fragment_delete_im");
		backImage = (ImageView) parentView
				.findViewWithTag("modify_psd_fragment_back_im");
		eye1Check = (CheckBox) parentView
				.findViewWithTag("modify_psd_fragment_eye1_ck");
		eye2Check = (CheckBox) parentView
				.findViewWithTag("modify_psd_fragment_eye2_ck");
		eye3Check = (CheckBox) parentView
				.findViewWithTag("modify_psd_fragment_eye3_ck");

		ImageView oldPasswordIcon = (ImageView) parentView
				.findViewWithTag("modify_psd_fragment_et_key_im");
		ImageView newPasswordIcon = (ImageView) parentView
				.findViewWithTag("modify_psd_fragment_et_new_key_im");
		ImageView confirmPasswordIcon = (ImageView) parentView
				.findViewWithTag("modify_psd_fragment_et_new_key2_im");

		LinearLayout oldPasswordContainer = (LinearLayout) parentView
				.findViewWithTag("modify_psd_fragment_password_old_ly");
		LinearLayout newPasswordContainer = (LinearLayout) parentView
				.findViewWithTag("modify_psd_fragment_password_new_ly");
		LinearLayout confirmPasswordContainer = (LinearLayout) parentView
				.findViewWithTag("modify_psd_fragment_password_again_ly");

		accountText = (TextView) parentView
				.findViewWithTag("modify_psd_fragment_account_tv");
		cancelButton = (Button) parentView
				.findViewWithTag("modify_fragment_cancel_btn");
		confirmButton = (Button) parentView
				.findViewWithTag("modify_fragment_none_btn");

		oldPasswordEdit = (EditText) parentView
				.findViewWithTag("modify_psd_fragment_password_old_et");
		newPasswordEdit = (EditText) parentView
				.findViewWithTag("modify_psd_fragment_password_new_et");
		confirmPasswordEdit = (EditText) parentView
				.findViewWithTag("modify_psd_fragment_password_again_et");

		setImageFromResource(deleteImage, "jy_delete_bg");
		setImageFromResource(backImage, "jy_title_back");
		setImageFromResource(oldPasswordIcon, "jy_et_user");
		setImageFromResource(newPasswordIcon, "jy_et_key");
		setImageFromResource(confirmPasswordIcon, "jy_et_key");

		// All three toggles use the same gray and lit eye drawable pair, starting unchecked.
		ResourceUtils.setCheckBoxBackground(eye1Check, resourceMgmt
				.getCheckStatusDrawable("jy_eye_gray", "jy_light_eye", false));
		ResourceUtils.setCheckBoxBackground(eye2Check, resourceMgmt
				.getCheckStatusDrawable("jy_eye_gray", "jy_light_eye", false));
		ResourceUtils.setCheckBoxBackground(eye3Check, resourceMgmt
				.getCheckStatusDrawable("jy_eye_gray", "jy_light_eye", false));

		setBackgroundFromResource(oldPasswordContainer,
				"jy_dr_common_edittext_gray_bg");
		setBackgroundFromResource(newPasswordContainer,
				"jy_dr_common_edittext_gray_bg");
		setBackgroundFromResource(confirmPasswordContainer,
				"jy_dr_common_edittext_gray_bg");

		deleteImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		bindPasswordToggle(eye1Check, oldPasswordEdit);
		bindPasswordToggle(eye2Check, newPasswordEdit);
		bindPasswordToggle(eye3Check, confirmPasswordEdit);

		loggedInAccount = SdkGlobals.getInstance().getAccountName();
		if (!TextUtils.isEmpty(loggedInAccount)) {
			accountText.setText(SdkGlobals.getInstance().getAccountName());
		}

		// Prefill the old password from the encrypted copy stored for this account
		String savedPassword = null;
		// Reads the global again; a null or empty name skips the lookup and leaves savedPassword
		// null.
		String accountName = SdkGlobals.getInstance().getAccountName();
		if (accountName != null && accountName.length() > 0) {
			SQLiteDatabase db = new SdkDatabaseHelper(getActivity())
					.getWritableDatabase();
			Cursor cursor = db.query("jyid_game", null, "account=?",
					new String[] { accountName }, null, null, null);
			// Only the first matching row is read.
			if (cursor.moveToNext()) {
				String encPassword = cursor.getString(cursor
						.getColumnIndex("game_pwd"));
				if (encPassword != null && encPassword.trim().length() > 0) {
					// The stored value is hex text of encrypted bytes: the hex is turned back into
					// bytes, then decrypted with the same key string ModifyPasswordResultRunnable
					// encrypts with; a null at either step leaves savedPassword null.
					byte[] encBytes = JyUtil.parseHexStr2Byte(encPassword);
					if (encBytes != null) {
						byte[] plainBytes = JyUtil.decrypt(encBytes, "jysdk");
						if (plainBytes != null) {
							savedPassword = new String(plainBytes);
						}
					}
				}
			}
			cursor.close();
			db.close();
		}
		// A null argument shows an empty field when no password was recovered.
		oldPasswordEdit.setText(savedPassword);
	}

	@Override
	public final void onClick(View view) {
		long currentMillis = System.currentTimeMillis();
		// Debounce: with an accepted click at t=1000, a click at t=1400 is 400 ms later, within
		// 500, and is ignored; one at t=1600 is accepted.
		if (currentMillis - lastClickTime <= 500) {
			return;
		}

		// Only accepted clicks move the timestamp, so ignored taps don't extend the lockout.
		lastClickTime = System.currentTimeMillis();
		if ((view == deleteImage) || (view == backImage)) {
			closeFragment();
			return;
		}

		if (view == cancelButton) {
			closeFragment();
			return;
		}

		if (view == confirmButton) {
			// Checks run in order (length, then letters and digits only, then match with the
			// confirm field, then login), and the first failure shows its tip and stops.
			String oldPassword = oldPasswordEdit.getText().toString().trim();
			String newPassword = newPasswordEdit.getText().toString().trim();
			String confirmPassword = confirmPasswordEdit.getText().toString()
					.trim();

			// Length counts the trimmed text, so surrounding spaces don't count toward the
			// six-character minimum.
			if (newPassword.length() < 6) {
				JyUtil.showTip(getActivity(), "密码不能少于6位");
				return;
			}

			if (!JyUtil.isAWPwdFormat(newPassword)) {
				JyUtil.showTip(getActivity(), "密码只能为数字和字母");
				return;
			}

			if (!newPassword.equals(confirmPassword)) {
				JyUtil.showTip(getActivity(), "前后密码不一致");
				return;
			}

			if (TextUtils.isEmpty(loggedInAccount)) {
				Toast.makeText(getActivity(), "对不起，您还没有登录哦！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The reply arrives later through handleResult on this fragment.
			AccountApi.getInstance().changePassword(getActivity(), loggedInAccount,
					oldPassword, newPassword, this);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Type 18 is outside the 11 and 13 that the activity's back-key handler intercepts.
		super.initResources(savedInstanceState,
				"jy_kkuu_fragment_modify_psd_layout");
		((ObleLioSDKAcitivity) getActivity()).setFragmentType(18);
	}

	@Override
	public final void handleResult(Map values) {
		// super.handleResult posts its ErrorTipRunnable first, so on the UI thread that runs
		// before ModifyPasswordResultRunnable.
		super.handleResult(values);
		getActivity().runOnUiThread(new ModifyPasswordResultRunnable(this, values));
	}
}
