/*
 * Shows the account settings screen with the current account name and two entries, one for binding
 * a phone and one for modifying the password. Choosing an entry adds the matching fragment on top
 * of this one in the shared container, so closing that fragment reveals this screen again. The
 * back and close icons end the whole activity. Unlike the bind and register screens, clicks here
 * are not throttled.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.base.BaseFragment;
import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;

public final class UsersFragment extends BaseFragment implements View.OnClickListener {
    private ImageView backImage;
    private ImageView deleteImage;
    private RelativeLayout bindPhoneLayout;
    private RelativeLayout modifyPasswordLayout;

    @Override
    public final void onViewReady(View rootView) {
        super.onViewReady(rootView);

        // Views are looked up by tag in the layout loaded by onCreate; a tag missing from it gives
        // null, and the listener calls below would throw.
        this.bindPhoneLayout = ((RelativeLayout) rootView.findViewWithTag("users_fragment_bind_phone_rl"));
        this.modifyPasswordLayout = ((RelativeLayout) rootView.findViewWithTag("users_fragment_modify_psd_rl"));
        this.backImage = ((ImageView) rootView.findViewWithTag("users_fragment_back_im"));
        this.deleteImage = ((ImageView) rootView.findViewWithTag("users_fragment_delete_im"));
        TextView bindPhoneText = (TextView) rootView.findViewWithTag("users_fragment_bind_phone_tv");
        TextView modifyPasswordText = (TextView) rootView.findViewWithTag("users_fragment_modify_psd_tv");
        ImageView bindPhoneArrowImage = (ImageView) rootView.findViewWithTag("users_fragment_bind_phone_arrow_im");
        ImageView modifyPasswordArrowImage = (ImageView) rootView.findViewWithTag("users_fragment_modify_psd_arrow_im");
        TextView versionText = (TextView) rootView.findViewWithTag("users_fragment_version_tv");
        TextView accountText = (TextView) rootView.findViewWithTag("users_fragment_account_tv");

        setImageFromResource(backImage, "jy_title_back");
        setImageFromResource(deleteImage, "jy_delete_bg");
        setBackgroundFromResource(bindPhoneLayout, "jy_dr_common_edittext_gray_bg");
        setBackgroundFromResource(modifyPasswordLayout, "jy_dr_common_edittext_gray_bg");
        setLeftDrawable(bindPhoneText, "jy_bind_phone");
        setLeftDrawable(modifyPasswordText, "jy_settings");
        setImageFromResource(bindPhoneArrowImage, "jy_arrow_right");
        setImageFromResource(modifyPasswordArrowImage, "jy_arrow_right");
        this.bindPhoneLayout.setOnClickListener(this);
        this.modifyPasswordLayout.setOnClickListener(this);
        this.backImage.setOnClickListener(this);
        this.deleteImage.setOnClickListener(this);
        versionText.setText("版本号：2.1.0");

        // A null account name is treated as empty. An empty name hides the line entirely, while
        // "player01", for example, is shown after the account-name label.
        String accountName = SdkGlobals.getInstance().getAccountName() == null ? "" : SdkGlobals.getInstance().getAccountName();

        String accountDisplay = "".equals(accountName) ? "" : "账号名: " + accountName;
        accountText.setText(accountDisplay);
    }

    @Override
    public final void onClick(View view) {
        // Closing ends the host activity rather than popping this fragment.
        if ((view == this.backImage) || (view == this.deleteImage)) {
            getActivity().finish();
            return;
        }

        if (view == this.bindPhoneLayout) {
            BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
            Bundle bundle = new Bundle();
            // false makes BindPhoneFragment remove only itself when closed, returning here;
            // without arguments it would finish the activity instead.
            bundle.putBoolean("iS_FINISH", false);
            bindPhoneFragment.setArguments(bundle);

            // Only the container's id is taken from the lwsdk layout; using add rather than
            // replace keeps this fragment underneath.
            View containerLayout = CustomResourceMgmt.getInstance(getActivity()).getLayout("lwsdk");
            View containerView = containerLayout.findViewWithTag("container");
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction()
                    .add(containerView.getId(), bindPhoneFragment);
            transaction.commit();
        } else if (view == this.modifyPasswordLayout) {
            // Added without arguments, on top of this screen in the same container.
            ModifyPasswordFragment modifyPasswordFragment = new ModifyPasswordFragment();
            View containerLayout = CustomResourceMgmt.getInstance(getActivity()).getLayout("lwsdk");
            View containerView = containerLayout.findViewWithTag("container");
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction()
                    .add(containerView.getId(), modifyPasswordFragment);
            transaction.commit();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Loads this screen's layout and reports its fragment type to the host; the cast throws if
        // the activity is of another class.
        super.initResources(savedInstanceState, "jy_kkuu_fragment_users_layout");
        ((ObleLioSDKAcitivity) getActivity()).setFragmentType(16);
    }
}
