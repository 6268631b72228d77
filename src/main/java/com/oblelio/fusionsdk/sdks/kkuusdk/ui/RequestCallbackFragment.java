/*
 * Base for fragments that receive request results: handleResult posts an ErrorTipRunnable with the
 * reply's code and message, and onRequestCallback posts a ConnectTipRunnable on failure. Each
 * first checks getActivity(), since a detached fragment has nothing to post to.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.util.Log;

import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.resource.base.BaseFragment;
import com.oblelio.fusionsdk.sdks.kkuusdk.callback.AccountCallback;

import java.util.Map;

public class RequestCallbackFragment extends BaseFragment implements JyRequestCallback, AccountCallback {

	@Override
	public void handleResult(Map values) {
		if (getActivity() == null) {
			Log.e("requestcallback", "activity is finish");
		} else {
			// Needs an Integer "code"; a missing value fails the unboxing.
			int code = (Integer) values.get("code");
			String msg = (String) values.get("msg");
			getActivity().runOnUiThread(new ErrorTipRunnable(this, code, msg));
		}
		
	}
	
	@Override
	public boolean onRequestCallback(int requestCode, boolean isSuccess, String info) {
		
		if(getActivity() == null) {
			Log.e("requestcallback", "activity is finish");
			return false;
		}
		
		if(!isSuccess) {
			getActivity().runOnUiThread(new ConnectTipRunnable(this, info));
			return false;
		}
		
		// True only when the request succeeded and the activity is present; false otherwise.
		return true;
	}

}
