/*
 * Lets a new user pick an account and password, checks them locally, and sends them to
 * AccountApi.login with the "new_account" mode while a modal wait dialog is shown. The fragment is
 * its own request callback: handleResult dismisses the dialog and hands the result map to
 * LoginResultRunnable2 on the UI thread. saveAccount keeps a local row for the account with its
 * encrypted password in the jyid_game table through dbHelper, which onCreate creates and onDestroy
 * closes. The back and close buttons swap the container back to a ServiceFragment with auto-login
 * turned off.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.database.SdkDatabaseHelper;
import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.resource.utils.ResourceUtils;
import com.oblelio.fusionsdk.sdks.kkuusdk.api.AccountApi;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;
import com.oblelio.fusionsdk.util.JyUtil;

import java.util.Date;
import java.util.Map;

public final class RegisterFragment extends RequestCallbackFragment implements View.OnClickListener {
    private ImageView deleteImage;
    private ImageView backImage;
    private CheckBox eye1Check;
    private CheckBox eye2Check;
    private TextView phoneText;
    EditText accountEdit;
    EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private Button registerButton;
    private String account;
    private String password;
    /**
     * Created in onCreate and used by the static saveAccount and by onDestroy; it is null before
     * onCreate runs.
     */
    SdkDatabaseHelper dbHelper;
    private long lastClickTime = 0;
    /**
     * Modal wait dialog shown during the register request; handleResult or
     * WaitDialogCancelListener dismisses it.
     */
    Dialog waitDialog;

    /**
     * Each eye checkbox gets its own listener bound to one password field, so the two fields
     * toggle independently.
     */
    private void bindPasswordToggle(CheckBox checkBox, EditText editText) {
        checkBox.setOnCheckedChangeListener(new PasswordToggleListener2(this, editText));
    }

    // Stores the account with its encrypted password, updating the row if the account is already known.
    static void saveAccount(RegisterFragment registerFragment, String username, String password) {
        // The stored value is the hex form of the encrypted bytes; if encryption returns null, an
        // empty string is stored instead of the plain password.
        byte[] encryptedBytes = JyUtil.encrypt(password, "jysdk");
        if (encryptedBytes != null) {
            password = JyUtil.parseByte2HexStr(encryptedBytes);
        } else {
            password = "";
        }

        SQLiteDatabase database = registerFragment.dbHelper.getWritableDatabase();

        // Nothing is saved when the database is null or closed.
        if ((database != null) && (database.isOpen())) {
            // An existing row for the account decides between update and insert, so saving the
            // same account again rewrites its row rather than adding another. The update refreshes
            // game id, login time and password and leaves the account column as it is.
            Cursor userCursor = database.query("jyid_game", null, "account=?", new String[]{username}, null, null, null);

            if (userCursor.moveToNext()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("game_id", SdkGlobals.getInstance().getSettings().getGameId());
                contentValues.put("last_login_time", new Date().getTime());
                contentValues.put("game_pwd", password);

                database.update("jyid_game", contentValues, "account=?", new String[]{username});
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("game_id", SdkGlobals.getInstance().getSettings().getGameId());
                contentValues.put("last_login_time", new Date().getTime());
                contentValues.put("account", username);
                contentValues.put("game_pwd", password);

                database.insert("jyid_game", null, contentValues);
            }

            // The cursor is closed after either branch.
            userCursor.close();
        }
    }

    @Override
    public final void onViewReady(View rootView) {
        super.onViewReady(rootView);

        // Views come from tags in the layout loaded by onCreate; a missing tag gives null, and a
        // later call on it throws.
        this.deleteImage = ((ImageView) rootView.findViewWithTag("register_fragment_delete_im"));
        this.backImage = ((ImageView) rootView.findViewWithTag("register_fragment_back_im"));
        this.eye1Check = ((CheckBox) rootView.findViewWithTag("register_fragment_eye1_ck"));
        this.eye2Check = ((CheckBox) rootView.findViewWithTag("register_fragment_eye2_ck"));

        ImageView etUserImg = (ImageView) rootView.findViewWithTag("register_fragment_et_user_im");
        ImageView etKeyImg = (ImageView) rootView.findViewWithTag("register_fragment_et_key_im");
        ImageView etKey2Img = (ImageView) rootView.findViewWithTag("register_fragment_et_key2_im");

        this.phoneText = ((TextView) rootView.findViewWithTag("register_fragment_phone_tv"));
        this.registerButton = ((Button) rootView.findViewWithTag("register_fragment_register_btn"));
        LinearLayout accountLayout = (LinearLayout) rootView.findViewWithTag("register_fragment_account_ly");
        LinearLayout passwordLayout = (LinearLayout) rootView.findViewWithTag("register_fragment_password_ly");
        LinearLayout passwordAgainLayout = (LinearLayout) rootView.findViewWithTag("register_fragment_password_again_ly");
        this.accountEdit = ((EditText) rootView.findViewWithTag("register_fragment_account_et"));
        this.passwordEdit = ((EditText) rootView.findViewWithTag("register_fragment_password_et"));
        this.confirmPasswordEdit = ((EditText) rootView.findViewWithTag("register_fragment_password_again_et"));

        setImageFromResource(deleteImage, "jy_delete_bg");
        setImageFromResource(backImage, "jy_title_back");

        setImageFromResource(etUserImg, "jy_et_user");
        setImageFromResource(etKeyImg, "jy_et_key");
        setImageFromResource(etKey2Img, "jy_et_key");

        ResourceUtils.setCheckBoxBackground(eye1Check, resourceMgmt.getCheckStatusDrawable("jy_eye_gray", "jy_light_eye", false));
        ResourceUtils.setCheckBoxBackground(eye2Check, resourceMgmt.getCheckStatusDrawable("jy_eye_gray", "jy_light_eye", false));

        setBackgroundFromResource(accountLayout, "jy_dr_common_edittext_gray_bg");
        setBackgroundFromResource(passwordLayout, "jy_dr_common_edittext_gray_bg");
        setBackgroundFromResource(passwordAgainLayout, "jy_dr_common_edittext_gray_bg");

        deleteImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        bindPasswordToggle(eye1Check, passwordEdit);
        bindPasswordToggle(eye2Check, confirmPasswordEdit);

        CharSequence firstPart = "你也可以选择";
        CharSequence secondPart = "手机号码注册";
        // firstPart has 6 chars and the joined text has 12, so the span from 6 to 12 colors only
        // the second part.
        if (!TextUtils.isEmpty(firstPart) && !TextUtils.isEmpty(secondPart)) {
            char[] firstChars = ((String) firstPart).toCharArray();
            String fullText = new StringBuffer()
                    .append(firstPart)
                    .append(secondPart)
                    .toString();
            char[] fullChars = fullText.toCharArray();

            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(fullText);
            spannableBuilder.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#07a5ff")),
                    firstChars.length,
                    fullChars.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneText.setText(spannableBuilder);
        }
    }

    @Override
    public final void handleResult(Map result) {
        // Dismisses the wait dialog if it is up, then hands the result map to LoginResultRunnable2
        // on the UI thread; waitDialog stays null if no register was started.
        super.handleResult(result);

        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }

        getActivity().runOnUiThread(new LoginResultRunnable2(this, result));
    }

    @Override
    public final void onClick(View v) {
        // Clicks within 500 ms of the last accepted one are ignored; lastClickTime starts at 0, so
        // the first click always passes.
        if (System.currentTimeMillis() - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis();

            if ((v == deleteImage) || (v == backImage)) {
                // Back and close return to a new ServiceFragment with auto-login disabled,
                // replacing this fragment in the container.
                ServiceFragment loginFragment = new ServiceFragment();
                loginFragment.disableAutoLogin();

                // The container view is fetched from the lwsdk layout only for its id, which the
                // replace transaction then targets.
                View containerLayout = CustomResourceMgmt.getInstance(getActivity())
                        .getLayout("lwsdk");
                View containerView = containerLayout.findViewWithTag("container");

                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(containerView.getId(), loginFragment)
                        .commit();
            } else if (v != phoneText) {
                if (v == registerButton) {
                    // The fields are filled before validation, so they hold the last attempt even
                    // when a check fails.
                    this.account = accountEdit.getText().toString().trim();
                    this.password = passwordEdit.getText().toString().trim();
                    String confirmPassword = confirmPasswordEdit.getText().toString().trim();

                    // Checks run in a fixed order and stop at the first failure: lengths, then
                    // password characters, then account characters, then the match. For example,
                    // account "abc12" fails on length before its characters are looked at.
                    if (this.account.length() < 6 || this.password.length() < 6) {
                        JyUtil.showTip(getActivity(), "账号和密码不能少于6位");
                        return;
                    }

                    if (confirmPassword.length() < 6 || confirmPassword.length() < 6) {
                        JyUtil.showTip(getActivity(), "账号和密码不能少于6位");
                        return;
                    }

                    if (!JyUtil.isAWPwdFormat(this.password)) {
                        JyUtil.showTip(getActivity(), "密码只能为数字和字母");
                        return;
                    }

                    if (!JyUtil.isAWAccountFormat(this.account)) {
                        JyUtil.showTip(getActivity(), "账号只能为数字、字母和_");
                        return;
                    }

                    // Equality is checked on the trimmed strings, so leading or trailing spaces do
                    // not cause a mismatch.
                    if (!this.password.equals(confirmPassword)) {
                        JyUtil.showTip(getActivity(), "前后密码不一致");
                        return;
                    }

                    // Sets the login state before the request; WaitDialogCancelListener sets a
                    // different state if the user cancels.
                    SdkGlobals.getInstance().setLoginState(1008);
                    waitDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
                    View dialogLayout = CustomResourceMgmt.getInstance(getActivity())
                            .getLayout("jy_custom_reg_wait_dialog");
                    Button dialogCancelButton = (Button) dialogLayout.findViewWithTag("jy_login_cancel_bt");
                    dialogCancelButton.setOnClickListener(new WaitDialogCancelListener(this));
                    this.waitDialog.setContentView(dialogLayout);
                    // The dialog is not cancelable, so back presses leave it up; only the cancel
                    // button or handleResult closes it.
                    this.waitDialog.setCancelable(false);
                    this.waitDialog.show();
                    // This fragment is passed as the callback, so the reply comes back through
                    // handleResult.
                    AccountApi.getInstance().login(getActivity(), this.account, this.password, "new_account", this);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.initResources(savedInstanceState, "jy_kkuu_fragment_register_layout");
        // The helper is created here so that saveAccount and onDestroy have it.
        this.dbHelper = new SdkDatabaseHelper(getActivity());
        ((ObleLioSDKAcitivity) getActivity()).setFragmentType(13);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Closes the database obtained from the helper when the fragment is destroyed.
        if (this.dbHelper != null) {
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            database.close();
        }
    }
}
