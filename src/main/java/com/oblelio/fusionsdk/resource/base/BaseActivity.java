/*
 * A base Activity that shows a layout looked up by name. Subclasses call initLayout from their own
 * onCreate. It resolves the layout through the CustomResourceMgmt singleton, sets it as content,
 * then calls initView and onLayoutReady in that order. An empty layout name skips all of the view
 * setup.
 */
package com.oblelio.fusionsdk.resource.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.resource.utils.ResourceUtils;

/**
 * Activity基类
 */
public class BaseActivity extends Activity 
{
	protected View rootView;
	protected CustomResourceMgmt resourceMgmt;

	public BaseActivity()
	{
		super();
	}

	/**
	 * This method invokes super.onCreate itself, so it stands in for the subclass's own
	 * super.onCreate call.
	 */
	protected final void initLayout( Bundle savedInstanceState, String layoutName )
	{
		super.onCreate(savedInstanceState);
		if ( this.resourceMgmt == null )
			this.resourceMgmt = CustomResourceMgmt.getInstance(getApplicationContext());
		if ( TextUtils.isEmpty(layoutName) )
			return;

		this.rootView = CustomResourceMgmt.getInstance(this).getLayout(layoutName);
		setContentView(this.rootView);
		initView(this.rootView);
		onLayoutReady();
	}

	public void initView( View rootView )
	{

	}

	public void onLayoutReady()
	{
		
	}

	/**
	 * 设置图片
	 */
	public final void setImageFromResource( ImageView imageView, String drawableName )
	{
		ResourceUtils.setImageViewSrc(imageView, this.resourceMgmt.getDrawable(drawableName, false));
	}

}
