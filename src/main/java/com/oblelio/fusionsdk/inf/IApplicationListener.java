/*
 * Three hooks named after Application's attachBaseContext, onConfigurationChanged and onCreate
 * steps; the create hook receives the Application itself.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道Application代理接口，由SDKApplication转调
 */
public interface IApplicationListener {

	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration newConfig);

	void onProxyCreate(Application application);
}
