/*
 * Chrome client for the Heepay WeChat page. Each geolocation prompt is granted to the requesting
 * origin without being remembered, and then the default handling runs.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

final class HeepayChromeClient extends WebChromeClient{

	final HeepayWXActivity activity;
	
	HeepayChromeClient(HeepayWXActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		callback.invoke(origin, true, false);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

}
