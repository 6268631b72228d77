/*
 * Shows a form where the user enters an account, a phone number and a verification code, and
 * submits them to bind the phone to the account. onCreate loads the layout and reads whether
 * closing should finish the host activity, and onViewReady looks up views by tag, styles them and
 * prefills the account. Click handling is throttled and validates input through isInputMissing,
 * whose side effect fills the account and phone fields that the AccountApi calls then read.
 * Replies arrive through BindCodeCallback and BindMobileCallback. closeFragment is shared by the
 * close buttons and by CodeResultRunnable after a successful bind.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.sdks.kkuusdk.api.AccountApi;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;
import com.oblelio.fusionsdk.util.JyUtil;

public final class BindPhoneFragment extends RequestCallbackFragment implements View.OnClickListener {
    private ImageView deleteImage;
    private ImageView backImage;
    private EditText accountEdit;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    TextView verifyCodeText;
    private Button bindButton;
    /**
     * Trimmed copies of the inputs, refreshed by each isInputMissing call and passed to the
     * AccountApi requests.
     */
    private String account;
    private String phone;
    /**
     * Time of the last click that was acted on; starting at 0 lets the first click through.
     */
    private long lastClickTime = 0L;
    /**
     * Set in onCreate from the arguments; true means closing finishes the whole activity instead
     * of just removing this fragment.
     */
    private boolean finishOnClose = false;

    /**
     * Reads and trims the account and phone into fields, then reports the first empty one with a
     * tip, checking account before phone. It returns true when something is missing, so callers
     * must call it before using the account and phone fields.
     */
    private boolean isInputMissing() {
        this.account = this.accountEdit.getText().toString().trim();
        this.phone = this.phoneEdit.getText().toString().trim();

        if (TextUtils.isEmpty(this.account)) {
            JyUtil.showTip(getActivity(), "账号名不能为空！");
            return true;
        }
        if (TextUtils.isEmpty(this.phone)) {
            JyUtil.showTip(getActivity(), "手机号码不能为空！");
            return true;
        }
        return false;
    }

    final void closeFragment() {
        // With finishOnClose false, only this fragment is removed, revealing whatever lies beneath
        // it; otherwise the activity itself ends.
        if (!this.finishOnClose) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commit();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public final void onViewReady(View view) {
        super.onViewReady(view);

        // Views are found by tag rather than id; a tag missing from the layout yields null, and
        // the setOnClickListener calls below would then throw.
        this.deleteImage = ((ImageView) view.findViewWithTag("bind_phone_fragment_delete_im"));
        this.backImage = ((ImageView) view.findViewWithTag("bind_phone_fragment_back_im"));

        ImageView phoneImage = (ImageView) view.findViewWithTag("bind_phone_fragment_code_phone_im");
        ImageView codeImage = (ImageView) view.findViewWithTag("bind_phone_fragment_code_im");
        ImageView etUserImage = (ImageView) view.findViewWithTag("bind_phone_fragment_et_user_im");

        LinearLayout phoneLayout = (LinearLayout) view.findViewWithTag("bind_phone_fragment_phone_ly");
        LinearLayout verifyCodeLayout = (LinearLayout) view.findViewWithTag("bind_phone_fragment_verify_code_ly");
        LinearLayout accountLayout = (LinearLayout) view.findViewWithTag("bind_phone_fragment_account_ly");

        TextView infoText = (TextView) view.findViewWithTag("bind_phone_fragment_info_tv");
        this.verifyCodeText = ((TextView) view.findViewWithTag("bind_phone_fragment_verify_code_tv"));
        this.bindButton = ((Button) view.findViewWithTag("bind_phone_fragment_bind_btn"));

        this.phoneEdit = ((EditText) view.findViewWithTag("bind_phone_fragment_phone_et"));
        this.verifyCodeEdit = ((EditText) view.findViewWithTag("bind_phone_fragment_verify_code_et"));
        this.accountEdit = ((EditText) view.findViewWithTag("bind_phone_fragment_account_et"));

        setImageFromResource(this.deleteImage, "jy_delete_bg");
        setImageFromResource(this.backImage, "jy_title_back");

        setImageFromResource(phoneImage, "jy_verify_code_phone");
        setImageFromResource(codeImage, "jy_verify_code");
        setImageFromResource(etUserImage, "jy_et_user");

        setBackgroundFromResource(phoneLayout, "jy_dr_common_edittext_gray_bg");
        setBackgroundFromResource(verifyCodeLayout, "jy_dr_common_edittext_gray_bg");
        setBackgroundFromResource(accountLayout, "jy_dr_common_edittext_gray_bg");

        // One listener serves all four clickable views, and onClick tells them apart by reference.
        this.deleteImage.setOnClickListener(this);
        this.backImage.setOnClickListener(this);
        this.verifyCodeText.setOnClickListener(this);
        this.bindButton.setOnClickListener(this);

        CharSequence firstPart = "请输入您要绑定的";
        CharSequence secondPart = "手机号码";

        // Colors only the second part: firstPart has 8 chars and the joined text has 12, so the
        // span runs from index 8 to 12 and covers just the phone-number words.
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
            infoText.setText(spannableBuilder);
        }

        // Prefills the account with the name held in SdkGlobals.
        this.accountEdit.setText(SdkGlobals.getInstance().getAccountName());
    }

    @Override
    public final void onClick(View view) {
        // Ignores clicks within 500 ms of the last accepted one. For example, with clicks at 1000
        // and 1300 ms only the first acts, while one at 1600 ms passes since 600 > 500. The
        // timestamp moves only when a click is accepted.
        if (System.currentTimeMillis() - this.lastClickTime > 500L) {
            this.lastClickTime = System.currentTimeMillis();

            if ((view == this.deleteImage) || (view == this.backImage)) {
                closeFragment();
            } else if (view == this.verifyCodeText) {
                if (!isInputMissing()) {
                    // Requests a code for the binding purpose; BindCodeCallback handles the reply.
                    AccountApi.getInstance().sendVerifyCode(getActivity(), "bind_mobile_code", this.account, this.phone, new BindCodeCallback(this));
                }
            } else if (view == this.bindButton) {
                // The code is read before validation, but its emptiness is checked only after
                // account and phone, so tips appear in that order.
                String verifyCode = this.verifyCodeEdit.getText().toString().trim();

                if (!isInputMissing()) {
                    if (TextUtils.isEmpty(verifyCode)) {
                        JyUtil.showTip(getActivity(), "验证码不能为空！");
                    } else {
                        // BindMobileCallback takes the reply; a result with code 0 handled by
                        // CodeResultRunnable closes this fragment.
                        AccountApi.getInstance().bindMobile(getActivity(), this.account, this.phone, verifyCode, new BindMobileCallback(this));
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Loads the named layout; the cast throws if the host activity is not ObleLioSDKAcitivity.
        super.initResources(savedInstanceState, "jy_kkuu_fragment_bind_mobile_layout");
        ((ObleLioSDKAcitivity) getActivity()).setFragmentType(17);
        Bundle bundle = getArguments();

        // No arguments at all means closing finishes the activity. A bundle without the key yields
        // false from getBoolean, so the key spelling must match the one UsersFragment writes.
        if (bundle != null) {
            this.finishOnClose = bundle.getBoolean("iS_FINISH");
        } else {
            this.finishOnClose = true;
        }
    }
}
