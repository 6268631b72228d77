/*
 * Host activity for the SDK screens. onCreate inflates the "lwsdk" layout and adds one fragment
 * into its "container" view, chosen by the "fragment_type" intent extra. Fragments then report
 * their own type through setFragmentType, and onKeyDown reads the current value. Only types 11 and
 * 13 intercept the back key, reporting a login cancel and exiting the process on a second press
 * within two seconds.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.oblelio.fusionsdk.define.JySDKStateCode;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.FloatView;
import com.oblelio.fusionsdk.sdks.kkuusdk.floatview.SdkGlobals;
import com.oblelio.fusionsdk.util.SdkLifecycle;

public class ObleLioSDKAcitivity extends FragmentActivity {
	/**
	 * Defaults to 11, the same fallback the intent extra uses.
	 */
	private int fragmentType = 11;
	/**
	 * Time of the last back press that showed the exit toast; zero means none yet.
	 */
	private long lastBackPressTime = 0L;
	public final void setFragmentType(int type) {
		this.fragmentType = type;
	}
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		SdkLifecycle.addActivity(this);
		View layoutView = CustomResourceMgmt.getInstance(this)
				.getLayout("lwsdk");
		// This view's id is the target of every fragment transaction below.
		View pageContainer = layoutView.findViewWithTag("container");
		setContentView(layoutView);
		fragmentType = getIntent().getIntExtra("fragment_type", 11);
		// On recreation the fragment manager restores earlier fragments, so adding only when
		// bundle is null avoids duplicates.
		if (bundle == null){
			// A type not listed here adds no fragment and leaves the container empty.
			switch (fragmentType) {
			case 13:
				RegisterFragment registerFragment = new RegisterFragment();
				getSupportFragmentManager()
						.beginTransaction()
						.add(pageContainer.getId(), registerFragment)
						.commit();
				break;
			case 11:
				ServiceFragment serviceFragment = new ServiceFragment();
				getSupportFragmentManager().beginTransaction()
						.add(pageContainer.getId(), serviceFragment).commit();
				break;
			case 14:
				HelpFragment helpFragment = new HelpFragment();
				getSupportFragmentManager().beginTransaction()
						.add(pageContainer.getId(), helpFragment).commit();
				break;
			case 15:
				GiftFragment giftFragment = new GiftFragment();
				getSupportFragmentManager().beginTransaction()
						.add(pageContainer.getId(), giftFragment).commit();
				break;
			case 16:
				UsersFragment usersFragment = new UsersFragment();
				getSupportFragmentManager().beginTransaction()
						.add(pageContainer.getId(), usersFragment).commit();
				break;
			case 17:
				BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
				Bundle arguments = new Bundle();
				arguments.putBoolean("iS_FINISH", true);
				bindPhoneFragment.setArguments(arguments);
				getSupportFragmentManager()
						.beginTransaction()
						.add(pageContainer.getId(), bindPhoneFragment)
						.commit();
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any other key, or a screen type other than 11 or 13, gets default handling.
		if ( (KeyEvent.KEYCODE_BACK != keyCode)
				|| ((this.fragmentType != 11) && (this.fragmentType != 13))){
			return super.onKeyDown(keyCode, event);
		}
		// Every intercepted back press sets state 10003 and reports a cancel, including the first
		// one that only shows the toast.
		SdkGlobals.getInstance().setLoginState(10003);

		FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
		String loginPlatform = FsLocalSaveHelper.getInstance().getLoginPlatform();
		if (fsListener != null) {
			fsListener.onLoginFailed(loginPlatform, 2, JySDKStateCode.JYFUSIONSDK_LOGIN_CANCEL, "登录取消");
		}

		long currentMillis = System.currentTimeMillis();
		
		// lastBackPressTime starts at 0, so the first press always shows the toast; a second press
		// 1500 ms later falls within the 2000 ms window and exits, while one at 2500 ms shows the
		// toast again and restarts the window.
		if (currentMillis - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
			return false;
		}
		
		// The float view and tracked activities are released before System.exit ends the process.
		FloatView.getInstance().release();

		SdkLifecycle.exitAll();

		System.exit(0);

		return false;
	}

}
