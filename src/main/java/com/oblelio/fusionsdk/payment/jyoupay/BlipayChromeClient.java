/*
 * Supplies the WebChromeClient for BlipayWapActivity's WebView, and answers each geolocation
 * prompt by allowing the requesting origin without showing a dialog.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * 支付宝Wap页面的WebChromeClient，自动授予网页定位权限
 */
final class BlipayChromeClient extends WebChromeClient  {

    final BlipayWapActivity activity;
    BlipayChromeClient(BlipayWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // With retain set to false, the grant is not stored for later sessions.
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
