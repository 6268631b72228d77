/*
 * Application that prepares the process before the game starts. It installs MultiDex, loads the
 * SDK config, then builds a per-SDK IApplicationListener by reflection and forwards
 * attachBaseContext, configuration changes and onCreate to it. The order in attachBaseContext
 * matters, since the listener's class name comes from the SDK name the config provides. With no
 * listener, every forward is skipped.
 */
package com.oblelio.fusionsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.IApplicationListener;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Locale;

public class SDKApplication extends Application {

	private IApplicationListener appListener;
	
	/**
	 * The class name is built from the lowercased SDK name, so "Foo" gives
	 * com.oblelio.fusionsdk.adapter.SDKfooApplication. A missing class is expected and quietly
	 * yields null.
	 */
	private static IApplicationListener createAppListener(){
		// With no SDK name, String.valueOf gives "null", so the lookup is for SDKnullApplication.
		String className = "com.oblelio.fusionsdk.adapter."+
				"SDK"+String.valueOf(FusionConfigHelper.getInstance().getSdkName()).toLowerCase(Locale.US)+"Application";
		try {
			return (IApplicationListener) Class.forName(className).newInstance();
		} catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
			JyLog.e(e.getMessage(), e);
			JyLog.e("创建"+className+"失败");
		} catch (IllegalAccessException e) {
			JyLog.e(e.getMessage(), e);
		}
		return null;
	}
	
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		
		// Installed first so that classes in secondary dex files can load for the steps below.
		MultiDex.install(this);
		FusionConfigHelper.getInstance().setSdkConfig(this);
		
		appListener = createAppListener();
		if(appListener != null){
			appListener.onProxyAttachBaseContext(base);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(appListener != null){
			appListener.onProxyConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		if(appListener != null){
			appListener.onProxyCreate(this);
		}
	}
	
}
