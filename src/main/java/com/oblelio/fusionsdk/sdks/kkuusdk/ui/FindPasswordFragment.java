/*
 * Drives a password-reset screen. onCreate loads the layout and tags the host activity, and
 * onViewReady finds each widget by tag, styles it and prefills the account field with the saved
 * account that logged in most recently. onClick drops taps that come too soon after the last one,
 * then routes them: close and back open ServiceFragment, the send-code view asks AccountApi for a
 * find_pwd_code verify code, and submit calls resetPassword. Both requests need a non-empty
 * account and phone, which isInputMissing checks and caches in the account and phone fields.
 * Results go to callback objects that hold this fragment; the result runnables read sendCodeView
 * and call showResetFragment.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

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

import com.oblelio.fusionsdk.database.SdkDatabaseHelper;
import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.resource.utils.ResourceUtils;
import com.oblelio.fusionsdk.sdks.kkuusdk.api.AccountApi;
import com.oblelio.fusionsdk.util.JyUtil;

import java.util.ArrayList;
import java.util.List;

public final class FindPasswordFragment extends RequestCallbackFragment
  implements View.OnClickListener
{
  private ImageView deleteView;
  private ImageView backView;
  private EditText newPasswordEdit;
  private EditText accountEdit;
  private EditText verifyCodeEdit;
  private EditText phoneEdit;
  /**
   * Package-private; FindPwdSendCodeResultRunnable reads it through the callback to start the
   * countdown on this view.
   */
  TextView sendCodeView;
  private Button submitButton;
  /**
   * Set by every isInputMissing call. The request calls and showResetFragment read this cached
   * value, so it holds the last checked input.
   */
  private String account;
  private String phone;
  /**
   * Time of the last accepted click in ms. The start value of 0 lets the first click through.
   */
  private long lastClickTime = 0L;

  // Reads the saved accounts ordered by last login time and returns the newest entry, or "" on failure.
  private String loadLastAccount() {
    SdkDatabaseHelper dbHelper = new SdkDatabaseHelper(getActivity());
    List accountList = new ArrayList();
    String ret = "";
    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      if (db.isOpen()) {
        // Rows come back newest first, so index 0 after the loop is the most recently logged-in
        // account. Every row is read, but only the first is used.
        Cursor cursor = db.query("jyid_game", null, null, null, null, null, "last_login_time DESC");
        while (cursor.moveToNext()) {
          // If the column is missing, getColumnIndex gives -1 and getString throws. The catch
          // below then leaves the result as "".
          accountList.add(cursor.getString(cursor.getColumnIndex("account")));
        }
        cursor.close();
        db.close();
      }
      // An empty table makes get(0) throw. The catch turns that into "".
      ret = (String)accountList.get(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Replaces this screen with a ServiceFragment in the view tagged "container" of the "lwsdk"
   * layout. With resetSuccess true it passes the cached account under iS_RESET_SUCCESS; for
   * example, after a reset of account "abc" the bundle holds iS_RESET_SUCCESS="abc". With false
   * the fragment gets no arguments.
   */
  void showResetFragment(boolean resetSuccess)
  {
    ServiceFragment fragment = new ServiceFragment();
    if (resetSuccess) {
      Bundle arguments = new Bundle();
      arguments.putString("iS_RESET_SUCCESS", account);
      fragment.setArguments(arguments);
    }
    CustomResourceMgmt mgmt = CustomResourceMgmt.getInstance(getActivity());
    // If no view carries the tag, this is null and getId() throws NullPointerException.
    View parentLayout = mgmt.getLayout("lwsdk").findViewWithTag("container");
    getActivity().getSupportFragmentManager().beginTransaction()
      .replace(parentLayout.getId(), fragment).commit();
  }

  // Returns true when the account or the phone number is missing.
  private boolean isInputMissing() {
    boolean ret = true;
    // The trimmed values are stored even when the check fails, so each call overwrites what the
    // last one saved.
    account = accountEdit.getText().toString().trim();
    phone = phoneEdit.getText().toString().trim();

    // Account is checked first, so when both are empty only the account tip shows.
    if (TextUtils.isEmpty(account))
      JyUtil.showTip(getActivity(), "账号名不能为空！");
    else if (TextUtils.isEmpty(phone))
      JyUtil.showTip(getActivity(), "手机号码不能为空！");
    else {
      ret = false;
    }

    return ret;
  }

  @Override
  public final void onViewReady(View view) {
    super.onViewReady(view);

    // Widgets are looked up by tag. A tag missing from the layout leaves the reference null, and
    // the listener setup below would throw.
    deleteView = ((ImageView)view.findViewWithTag("find_psd_fragment_delete_im"));
    backView = ((ImageView)view.findViewWithTag("find_psd_fragment_back_im"));
    ImageView accountImage = (ImageView)view.findViewWithTag("find_psd_fragment_et_user_im");
    ImageView phoneImage = (ImageView)view.findViewWithTag("find_psd_fragment_code_phone_im");
    ImageView verifyCodeImage = (ImageView)view.findViewWithTag("find_psd_fragment_verify_code_im");
    ImageView newPasswordImage = (ImageView)view.findViewWithTag("find_psd_fragment_et_new_key_im");
    CheckBox eyeCheck = (CheckBox)view.findViewWithTag("find_psd_fragment_eye_ck");
    LinearLayout accountLayout = (LinearLayout)view.findViewWithTag("find_psd_fragment_account_ly");
    LinearLayout phoneLayout = (LinearLayout)view.findViewWithTag("find_psd_fragment_phone_ly");
    LinearLayout verifyCodeLayout = (LinearLayout)view.findViewWithTag("find_psd_fragment_verify_code_ly");
    LinearLayout newPasswordLayout = (LinearLayout)view.findViewWithTag("find_psd_fragment_password_new_ly");

    accountEdit = ((EditText)view.findViewWithTag("find_psd_fragment_account_et"));
    phoneEdit = ((EditText)view.findViewWithTag("find_psd_fragment_phone_et"));
    verifyCodeEdit = ((EditText)view.findViewWithTag("find_psd_fragment_verify_code_et"));
    newPasswordEdit = ((EditText)view.findViewWithTag("find_psd_fragment_password_new_et"));

    sendCodeView = ((TextView)view.findViewWithTag("find_psd_fragment_verify_code_tv"));
    submitButton = ((Button)view.findViewWithTag("find_psd_fragment_submit_btn"));

    setImageFromResource(deleteView, "jy_delete_bg");
    setImageFromResource(backView, "jy_title_back");
    setImageFromResource(accountImage, "jy_et_user");
    setImageFromResource(phoneImage, "jy_verify_code_phone");
    setImageFromResource(verifyCodeImage, "jy_verify_code");
    setImageFromResource(newPasswordImage, "jy_et_new_key");
    setBackgroundFromResource(accountLayout, "jy_dr_common_edittext_gray_bg");
    setBackgroundFromResource(phoneLayout, "jy_dr_common_edittext_gray_bg");
    setBackgroundFromResource(verifyCodeLayout, "jy_dr_common_edittext_gray_bg");
    setBackgroundFromResource(newPasswordLayout, "jy_dr_common_edittext_gray_bg");
    ResourceUtils.setCheckBoxBackground(eyeCheck, resourceMgmt.getCheckStatusDrawable("jy_eye_gray", "jy_light_eye", false));

    // Toggling the eye checkbox changes only newPasswordEdit between plain and masked text.
    eyeCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this, newPasswordEdit));
    // The four clickable views share onClick, which tells them apart by object identity.
    sendCodeView.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    backView.setOnClickListener(this);
    deleteView.setOnClickListener(this);
    // Runs after the listeners are set. On an empty table or a read error the field gets "".
    String lastAccount = loadLastAccount();
    accountEdit.setText(lastAccount);
  }

  @Override
  public final void onClick(View view) {
    // Ignore clicks that come within 500 ms of the previous one.
    if (System.currentTimeMillis() - lastClickTime > 500L) {
      // The timestamp updates only on accepted clicks, and the test is strict. With taps at t,
      // t+300 and t+600 ms, the tap at t passes, t+300 is dropped, and t+600 passes because 600 >
      // 500. A tap exactly 500 ms later is dropped.
      lastClickTime = System.currentTimeMillis();
      // Close and back both leave without the success flag, so ServiceFragment gets no arguments.
      if ((view == deleteView) || (view == backView))
        showResetFragment(false);
      else if (view == sendCodeView) {
        // Sends only when account and phone are present. The verify code and password fields are
        // not checked here.
        if (!isInputMissing())
          AccountApi.getInstance().sendVerifyCode(getActivity(), "find_pwd_code", account, phone, new FindPwdSendCodeCallback(this));
      }
      else if ((view == submitButton) && (!isInputMissing())) {
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        // The new password is trimmed, so leading or trailing spaces are not sent.
        String newPassword = newPasswordEdit.getText().toString().trim();
        // Only the first empty field gets a tip. The reset request goes out only when all four
        // values are non-empty.
        if (TextUtils.isEmpty(verifyCode))
          JyUtil.showTip(getActivity(), "验证码不能为空！");
        else if (TextUtils.isEmpty(newPassword))
          JyUtil.showTip(getActivity(), "密码不能为空！");
        else
          AccountApi.getInstance().resetPassword(getActivity(), account, phone, verifyCode, newPassword, new ResetPasswordCallback(this));
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.initResources(savedInstanceState, "jy_kkuu_fragment_find_psd_layout");
    // The host activity must be a ObleLioSDKAcitivity, or this cast throws ClassCastException.
    ObleLioSDKAcitivity activity = (ObleLioSDKAcitivity)getActivity();
    // Reports fragment type 19 to the host activity right after the layout is set up.
    activity.setFragmentType(19);
  }
}
