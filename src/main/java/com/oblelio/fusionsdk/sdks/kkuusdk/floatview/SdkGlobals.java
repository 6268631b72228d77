/*
 * A singleton holding SDK session values behind setters and getters: the login state, the adapter,
 * the init settings, the account name and an application context. It also builds a resource string
 * loader from that context. clearInstance drops the singleton, so the next getInstance starts
 * again from defaults such as login state 1000.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.floatview;

import android.content.Context;
import android.content.res.Resources;

import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.KkuuInitParams;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.ResourceStringLoader;

/**
 * SDK静态数据存储类
 * 
 * 
 */
public final class SdkGlobals
{
	private static SdkGlobals instance;
	private int loginState = 1000;// 默认1000
	private boolean ready;
	private boolean running = false;
	private Resources resources;
	private Context context;
	private BaseAdapter adapter;// 混服对象
	private String accountName;

	private KkuuInitParams settings;

	private SdkGlobals()
	{
	}

	public static SdkGlobals getInstance()
	{
		if (instance == null)
		{
			instance = new SdkGlobals();
		}
		return instance;
	}

	public static void clearInstance()
	{
		if (instance != null)
		{
			// Only the static reference is dropped; code holding the old instance keeps using it.
			instance = null;
		}
	}

	public final void setLoginState(int newLoginState)
	{
		this.loginState = newLoginState;
	}

	public final void setContext(Context newContext)
	{
		// Only the first non-null context is kept, and later calls from attach and openSdkActivity
		// leave it unchanged.
		if (this.context == null && newContext != null)
		{
			this.context = newContext;
		}
	}

	public final void setAdapter(BaseAdapter adapter)
	{
		this.adapter = adapter;
	}

    public final void setSettings(KkuuInitParams params)
	{
        this.settings = params;
	}

	public final void setAccountName(String accountName)
	{
		this.accountName = accountName;
	}

	public final BaseAdapter getAdapter()
	{
		return adapter;
	}

	public final void markInitialized()
	{
		ready = true;
	}

	public final void markStopped()
	{
		running = false;
	}

	public final int getLoginState()
	{
		return loginState;
	}

	public final String getAccountName()
	{
		return accountName;
	}

    public final KkuuInitParams getSettings() {
        return settings;
    }
	/**
	 * 获取资源字符串帮助类
	 * 
	 * @return 资源字符串帮助类
	 */
	public final ResourceStringLoader getResourceHelper()
	{
		// Resources come from the stored context on first use and are then cached for later calls.
		if (resources == null)
		{
			if (context == null)
			{
				JyLog.e("context,create otherApkRes error basecase of context is null");
			}
			else
			{
				resources = context.getResources();
			}
		}
		return ResourceStringLoader.getInstance(resources, context.getPackageName());
	}

	
}
