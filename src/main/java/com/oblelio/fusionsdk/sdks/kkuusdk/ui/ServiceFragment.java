/*
 * Drives the SDK login screen: onViewReady wires views to listeners, and onResume merges saved
 * accounts from an external-storage database and a helper database into the shared accounts list,
 * then posts AutoLoginRunnable. Clicks either validate and send a login, start guest registration,
 * or swap in another fragment. Both request paths show a non-cancelable wait dialog and pass this
 * fragment as callback, so handleResult dismisses it and posts LoginResultRunnable with the result
 * map. Passwords are stored encrypted and hex-encoded, and fillLoginFields reverses this.
 * saveAccountRecord keeps the two databases in step, and onDestroyView closes them.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.PasswordTransformationMethod;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblelio.fusionsdk.database.SdkDatabaseHelper;
import com.oblelio.fusionsdk.define.JySDKStateCode;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.resource.utils.ResourceString;
import com.oblelio.fusionsdk.resource.utils.ResourceUtils;
import com.oblelio.fusionsdk.sdks.kkuusdk.adapter.AccountListAdapter;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.AccountInfo;
import com.oblelio.fusionsdk.sdks.kkuusdk.api.AccountApi;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ServiceFragment extends RequestCallbackFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Package-private so AutoLoginRunnable and the listener classes can fill or mask these fields
     * directly.
     */
    EditText accountEdit; // 输入用户名
    EditText passwordEdit; // 输入密码
    private ImageView deleteImage, moreAccountImage;
    Button loginButton;
    private Button registerButton, quickLoginButton;
    private TextView findPasswordText;
    CheckBox eyeCheck;
    private CheckBox autoLoginCheck;
    private PopupWindow accountPopup;
    /**
     * Saved accounts merged from both databases and sorted in onResume; index 0 is what
     * AutoLoginRunnable fills, and the popup adapter shares this same list.
     */
    ArrayList<AccountInfo> accounts = new ArrayList<AccountInfo>();
    /**
     * Set in onDestroy and checked in onResume before posting the auto-login runnable.
     */
    private boolean destroyed = false;

    /**
     * Helper-managed database; database below is the file on external storage and stays null when
     * storage is not mounted.
     */
    SdkDatabaseHelper accountDbHelper;
    SQLiteDatabase database;
    private String account, password;
    /**
     * Set by disableAutoLogin; AutoLoginRunnable still fills the fields but does not click login.
     */
    boolean skipAutoLogin = false;

    /**
     * Time of the last accepted click, used by onClick to drop clicks within 500 ms.
     */
    private long lastClickTime = 0L;

    boolean quickLogin = false;
    Dialog waitDialog;
    /**
     * Account name from the arguments after a password reset; AutoLoginRunnable puts it in the
     * account field, clears the password and empties this. It may be null when the argument is
     * missing, which TextUtils.isEmpty accepts.
     */
    String resetSuccessAccount = "";

    /**
     * Builds an in-memory record from one database row; the password stays in its stored
     * hex-encrypted form.
     */
    private static AccountInfo createAccountRecord(String accountName, int gameId, String password, String lastLoginTime) {
        AccountInfo info = new AccountInfo();
        info.setGameId(gameId);
        info.setAccountName(accountName);
        info.setPassword(password);
        info.setLoginTime(lastLoginTime);
        return info;
    }

    /**
     * Reverses saveEncryptedAccount: the hex string becomes bytes and is decrypted with the same
     * key, and any failed step leaves the password field empty instead of showing the stored text.
     * The account must be non-null since it is trimmed.
     */
    void fillLoginFields(String account, String password) {

        String plainPassword = "";
        if (password != null && password.trim().length() > 0) {
            byte[] result = JyUtil.parseHexStr2Byte(password);
            if (result != null) {
                result = JyUtil.decrypt(result, "jysdk");
                if (result != null) {
                    plainPassword = new String(result);
                }
            }
        }
        passwordEdit.setText(plainPassword);

        accountEdit.setText(account.trim());
    }

    /**
     * Creates a new translucent dialog on every call and keeps it in waitDialog so handleResult
     * can dismiss it. Being non-cancelable, it is not closed by the back key; closing is left to
     * the cancel button's listener or to handleResult.
     */
    void showWaitDialog() {
        waitDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View rootView = CustomResourceMgmt.getInstance(getActivity()).getLayout(
                "jy_custom_login_wait_dialog");
        // 关闭登录
        Button cancelLogin = (Button) rootView.findViewWithTag("jy_login_cancel_bt");
        cancelLogin.setOnClickListener(new DismissClickListener(this));
        waitDialog.setContentView(rootView);
        waitDialog.setCancelable(false);
        waitDialog.show();
    }

    // Encrypts the password and stores the account in both account databases.
    static void saveEncryptedAccount(ServiceFragment fragment, String account, String password) {
        // A failed encryption stores an empty password, which fillLoginFields then shows as an
        // empty field.
        byte[] encrypted = JyUtil.encrypt(password, "jysdk");
        String encryptedPassword;
        if (encrypted != null) {
            encryptedPassword = JyUtil.parseByte2HexStr(encrypted);
        } else {
            encryptedPassword = "";
        }
        // Epoch milliseconds as text; the same value goes to both databases, so their rows sort
        // alike.
        String now = String.valueOf(new Date().getTime());
        saveAccountRecord(fragment.database, account, encryptedPassword, now);
        saveAccountRecord(fragment.accountDbHelper.getWritableDatabase(), account, encryptedPassword, now);
    }

    // Removes the clear icon drawn in the account field before the field is refilled.
    final void clearAccountDeleteIcon() {
        accountEdit.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Only has an effect if called before onResume posts AutoLoginRunnable, which reads the flag.
     */
    public final void disableAutoLogin() {
        skipAutoLogin = true;
    }

    /**
     * Views are looked up by tag, images and backgrounds are loaded by resource name, every button
     * routes to onClick, and the two checkboxes get their own listeners.
     */
    @Override
    public final void onViewReady(View rootView) {
        super.onViewReady(rootView);

        // 登录UI初始化
        ImageView logoImage = (ImageView) rootView.findViewWithTag("login_fragment_logo_im");
        deleteImage = (ImageView) rootView.findViewWithTag("login_fragment_delete_im");
        ImageView accountImage = (ImageView) rootView.findViewWithTag("login_fragment_et_user_im");
        ImageView passwordImage = (ImageView) rootView.findViewWithTag("login_fragment_et_lock");
        moreAccountImage = (ImageView) rootView.findViewWithTag("login_fragment_more_account_im");
        eyeCheck = (CheckBox) rootView.findViewWithTag("login_fragment_eye_ck");
        autoLoginCheck = (CheckBox) rootView.findViewWithTag("login_fragment_autologin_ck");

        LinearLayout accountLayout = (LinearLayout) rootView.findViewWithTag("login_fragment_account_ly");
        LinearLayout passwordLayout = (LinearLayout) rootView.findViewWithTag("login_fragment_password_ly");

        accountEdit = (EditText) rootView.findViewWithTag("login_fragment_account_et");
        passwordEdit = (EditText) rootView.findViewWithTag("login_fragment_password_et");

        findPasswordText = (TextView) rootView.findViewWithTag("login_fragment_findpassword_tv");
        loginButton = (Button) rootView.findViewWithTag("login_fragment_login_btn");
        registerButton = (Button) rootView.findViewWithTag("login_fragment_register_btn");
        quickLoginButton = (Button) rootView.findViewWithTag("login_fragment_quick_btn");


        setImageFromResource(logoImage, "jy_logo");
        setImageFromResource(deleteImage, "jy_delete_bg");
        setImageFromResource(accountImage, "jy_et_user");
        setImageFromResource(passwordImage, "jy_et_lock");
        setImageFromResource(moreAccountImage, "jy_arrow_down");
        ResourceUtils
                .setCheckBoxBackground(
                        autoLoginCheck,
                        resourceMgmt.getCheckStatusDrawable("jy_checkbox_bg_n",
                                "jy_checkbox_bg_p", false));
        ResourceUtils.setCheckBoxBackground(eyeCheck,
                resourceMgmt.getCheckStatusDrawable("jy_eye_gray", "jy_light_eye", false));
        setBackgroundFromResource(accountLayout, "jy_dr_common_edittext_gray_bg");
        setBackgroundFromResource(passwordLayout, "jy_dr_common_edittext_gray_bg");

        deleteImage.setOnClickListener(this);
        moreAccountImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        quickLoginButton.setOnClickListener(this);
        findPasswordText.setOnClickListener(this);

        // The listener is attached before setChecked(true), so if the box was unchecked the change
        // is written, resetting the saved auto-login preference to true each time the view is
        // built.
        autoLoginCheck.setOnCheckedChangeListener(new AutoLoginCheckListener(this));
        autoLoginCheck.setChecked(true);
        eyeCheck.setOnCheckedChangeListener(new PasswordVisibilityListener2(this));
    }

    @Override
    public final void handleResult(Map result) {
        // Receives the response of login or registerGuest; the wait dialog is dismissed here, and
        // the rest of the handling is posted to the UI thread.
        super.handleResult(result);
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        getActivity().runOnUiThread(new LoginResultRunnable(this, result));
    }

    @Override
    public final void onClick(View view) {
        // Clicks under 500 ms after the last accepted one are dropped without moving
        // lastClickTime; with clicks at 1000, 1300 and 1600 ms the second is ignored and the third
        // passes, since 600 > 500.
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis();
        } else {
            return;
        }

        // The delete icon acts as cancel: the global login state becomes 10003, the stored account
        // name is cleared, any registered listener gets a cancel failure, and the activity
        // finishes.
        if (view == deleteImage) {
            // 用户取消登录，并关闭SDK界面
            SdkGlobals.getInstance().setLoginState(10003);
            SdkGlobals.getInstance().setAccountName("");
            FsListener dispatcher = FsLocalSaveHelper.getInstance().getFsListener();
            String platform = FsLocalSaveHelper.getInstance().getLoginPlatform();
            if (dispatcher != null){
                dispatcher.onLoginFailed(platform,2,JySDKStateCode.JYFUSIONSDK_LOGIN_CANCEL,"登录取消");
            }
            getActivity().finish();
        } else if (view == loginButton) {
            // Trimmed first, so surrounding spaces neither count toward the six-character minimum
            // nor get sent.
            account = accountEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            // Checks run in order (length, then password format, then account format), and only
            // the first failure is shown as a tip.
            if (password.length() < 6 || account.length() < 6) {
                JyUtil.showTip(getActivity(), "账号和密码不能少于6位");
                return;
            }
            if (!JyUtil.isAWPwdFormat(password)) {
                JyUtil.showTip(getActivity(), "密码只能为数字和字母");
                return;
            }

            if (!JyUtil.isAWAccountFormat(account)) {
                JyUtil.showTip(getActivity(), "账号只能为数字、字母和_");
                return;
            }
            login(account, password);

        } else if (view == registerButton) {
            // Attempt to replace "ServiceFragment" with "RegisterFragment".
            RegisterFragment fragment = new RegisterFragment();
            View container = CustomResourceMgmt.getInstance(getActivity()).getLayout("lwsdk").findViewWithTag("container");
            getActivity().getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();

        } else if (view == moreAccountImage) {
            if (accounts.size() <= 0) {
                JyUtil.showTip(getActivity(), ResourceString.getString("lw_no_reg_account"));
            } else {
                FragmentActivity context = getActivity();
                accountPopup = new PopupWindow(context);

                View contentView = CustomResourceMgmt.getInstance(getActivity()).getLayout("lw_popwin_list_layout");
                ListView list = (ListView) contentView.findViewWithTag("pop_list");
                list.setOnItemClickListener(this);
                list.setBackgroundColor(Color.WHITE);
                list.setAdapter(new AccountListAdapter(context, accounts));
                // Sizes are dp scaled by density: 275 dp wide and 50 dp per row, capped at three
                // rows; at density 2.0, five accounts give 550 by 300 px and two accounts 550 by
                // 200.
                float density = getResources().getDisplayMetrics().density;
                int width = (int) (275 * density);

                int itemHeight = (int) (50 * density);
                int height = 0;
                if (accounts.size() > 3) {
                    height = itemHeight * 3;
                } else {
                    height = itemHeight * accounts.size();
                }
                accountPopup.setWidth(width);
                accountPopup.setHeight(height);
                accountPopup.setContentView(contentView);
                accountPopup.setBackgroundDrawable(CustomResourceMgmt.getInstance(getActivity()).getDrawable("lw_btn_white", true));
                // With a background set, being focusable and outside-touchable lets a tap outside
                // close the popup; onItemClick closes it after a choice.
                accountPopup.setFocusable(true);
                accountPopup.setTouchable(true);
                accountPopup.setOutsideTouchable(true);
                accountPopup.showAsDropDown(accountEdit, 0, 0);
            }

        } else if (view == quickLoginButton) {
            registerGuest();

        } else if (view == findPasswordText) {
            FindPasswordFragment fragment = new FindPasswordFragment();

            View container = CustomResourceMgmt.getInstance(getActivity()).getLayout("lwsdk").findViewWithTag("container");
            getActivity().getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();

        }
    }

    /**
     * Loads the login layout and reports fragment type 11 to the host activity, which must be an
     * ObleLioSDKAcitivity for the cast to succeed. It then reads the reset-success account from
     * the arguments.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 初始化自定义layout布局文件
        super.initResources(savedInstanceState, "jy_kkuu_fragment_login_layout");
        ((ObleLioSDKAcitivity) getActivity()).setFragmentType(11);

        Bundle bundle = getArguments();
        if (bundle != null) {
            resetSuccessAccount = bundle.getString("iS_RESET_SUCCESS");
        } else {
            resetSuccessAccount = "";
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Closes both databases when the view goes away; onResume reopens the external file and reuses
     * the helper.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (database != null && database.isOpen()) {
            database.close();
        }
        if (accountDbHelper != null) {
            accountDbHelper.getWritableDatabase().close();
        }
    }

    /**
     * Acts only once a popup has been created. The position is bounds-checked against accounts,
     * which onResume may have rebuilt, and the popup is dismissed either way.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (accountPopup != null) {
            if (accounts.size() > position) {
                AccountInfo info = accounts.get(position);
                fillLoginFields(info.getAccountName(), info.getPassword());
            }
            accountPopup.dismiss();
        }
    }

    /** Guest quick registration: no account is saved, or the user taps the quick login button. */
    final void registerGuest() {
        // Fixed values go into both fields, which are then masked, and the eye box is unchecked so
        // its listener keeps the password masked too.
        quickLogin = true;
        eyeCheck.setChecked(false);
        accountEdit.setText("123456");
        passwordEdit.setText("123456123456");
        accountEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        SdkGlobals.getInstance().setLoginState(1008);
        showWaitDialog();
        AccountApi.getInstance().registerGuest(getActivity(), this);
    }

    /**
     * Sets the global state to 1008, as registerGuest does, shows the wait dialog and sends the
     * request with this fragment as callback, so the response reaches handleResult.
     */
    private void login(String username, String password) {
        SdkGlobals.getInstance().setLoginState(1008);
        showWaitDialog();
        AccountApi.getInstance().login(getActivity(), username, password,
                "login", this);

    }

    /**
     * Rebuilds accounts on every resume: rows from the external file are read first, then the
     * helper database, and each is copied into the other through saveAccountRecord.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (accountDbHelper == null) {
            accountDbHelper = new SdkDatabaseHelper(getActivity());
        }

        HashMap<String, AccountInfo> accountsByName = new HashMap<String, AccountInfo>();
        // The directory is created only when missing, and the file only right after that; if the
        // directory exists without the file, the external database is skipped this time.
        if (JyUtil.isSDMOUNTED()) {
            File dir = new File(Environment.getExternalStorageDirectory(), "jygamesdk/db");
            File db = new File(dir, "jygame_sdk.db");
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    if (!db.exists()) {
                        try {
                            db.createNewFile();
                        } catch (IOException e) {
                            JyLog.e(e.getMessage(), e);
                        }
                    }
                }
            }
            if (db.exists()) {
                // Closes the handle from an earlier resume before opening a new one.
                if (database != null && database.isOpen()) {
                    database.close();
                }
                database = SQLiteDatabase.openOrCreateDatabase(db.getPath(), null);
                String sql = "CREATE TABLE IF NOT EXISTS jyid_game(id INTEGER PRIMARY KEY AUTOINCREMENT,account text,game_id INTEGER,last_login_time text,game_pwd text);";
                database.execSQL(sql);
                if (database.isOpen()) {
                    Cursor cursor = database.query("jyid_game", null, null, null, null, null, "last_login_time DESC");
                    while (cursor.moveToNext()) {
                        String account = cursor.getString(cursor.getColumnIndex("account"));
                        int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                        String time = cursor.getString(cursor.getColumnIndex("last_login_time"));
                        String pwd = cursor.getString(cursor.getColumnIndex("game_pwd"));
                        // Keyed by account name, so for a repeated name only the last row put is
                        // kept.
                        accountsByName.put(account, createAccountRecord(account, gameId, pwd, time));
                        saveAccountRecord(accountDbHelper.getWritableDatabase(), account, pwd, time);
                    }
                    cursor.close();
                }
            }
        }


        // Rows copied from the external file above are already in this database, so they are read
        // again here and overwrite their map entries.
        SQLiteDatabase localDb = accountDbHelper.getWritableDatabase();
        if (localDb.isOpen()) {
            Cursor cursor = localDb.query("jyid_game", null, null, null, null, null, "last_login_time DESC");
            while (cursor.moveToNext()) {
                String account = cursor.getString(cursor.getColumnIndex("account"));
                int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                String time = cursor.getString(cursor.getColumnIndex("last_login_time"));
                String pwd = cursor.getString(cursor.getColumnIndex("game_pwd"));
                accountsByName.put(account, createAccountRecord(account, gameId, pwd, time));
                // Writes back to the external file; saveAccountRecord returns at once when it is
                // null or closed.
                saveAccountRecord(database, account, pwd, time);
            }
            cursor.close();
        }
        // The map becomes the list, which is then sorted with AccountComparator, and
        // AutoLoginRunnable uses its first element.
        Iterator<String> it = accountsByName.keySet().iterator();
        accounts.clear();
        while (it.hasNext()) {
            String key = it.next();
            accounts.add(accountsByName.get(key));
        }
        Collections.sort(accounts, new AccountComparator(this));

        // Posting is skipped once onDestroy has run or when the fragment has no activity.
        if (getActivity() != null && !destroyed) {
            getActivity().runOnUiThread(new AutoLoginRunnable(this));
        }
    }

    // Inserts the account, or updates its game id, login time and password if it already exists.
    static void saveAccountRecord(SQLiteDatabase database, String account, String password, String lastLoginTime) {
        // Rows are matched by account name, so writes through here update an existing row instead
        // of adding a second one.
        if (database == null || !database.isOpen()) {
            return;
        }
        Cursor c = database.query("jyid_game", null, "account=?", new String[]{account}, null, null, null);
        boolean exists = false;
        if (c.moveToNext()) {
            exists = true;
        }
        if (exists) {
            ContentValues values = new ContentValues();
            // game_id always comes from the current settings, not from the caller, so rows copied
            // during onResume take the current game id.
            values.put("game_id", SdkGlobals.getInstance().getSettings().getGameId());
            values.put("last_login_time", lastLoginTime);
            values.put("game_pwd", password);
            database.update("jyid_game", values, "account=?", new String[]{account});
        } else {
            ContentValues values = new ContentValues();
            values.put("game_id", SdkGlobals.getInstance().getSettings().getGameId());
            values.put("last_login_time", lastLoginTime);
            values.put("account", account);
            values.put("game_pwd", password);
            database.insert("jyid_game", null, values);
        }
        c.close();
    }

}
