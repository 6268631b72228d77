/*
 * A base Fragment whose view is built ahead of time. initResources, called during creation,
 * resolves a layout by name into rootView. onCreateView then hands back that same view, and
 * onActivityCreated passes it to onViewReady. The set* helpers fetch images by name from the
 * shared CustomResourceMgmt, so they need initResources to have run first.
 */
package com.oblelio.fusionsdk.resource.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.resource.utils.ResourceUtils;

/**
 * fragemnt基类
 */
public class BaseFragment extends Fragment
{
	protected View rootView;
	protected CustomResourceMgmt resourceMgmt;

	public BaseFragment()
	{
		super();
	}

	/**
	 * With an empty layout name rootView stays null, so onCreateView returns null and onViewReady
	 * receives null.
	 */
	protected final void initResources( Bundle savedInstanceState, String layoutName )
	{
		super.onCreate(savedInstanceState);
		if ( this.resourceMgmt == null )
			this.resourceMgmt = CustomResourceMgmt.getInstance(getActivity());

		if ( TextUtils.isEmpty(layoutName) )
		{
			return;
		}
		else
		{
			this.rootView = CustomResourceMgmt.getInstance(getActivity()).getLayout(layoutName);
			return;
		}
	}

	public void onViewReady( View rootView )
	{

	}

	/**
	 * 设置背景
	 */
	public final void setBackgroundFromResource( View view, String drawableName )
	{
		ResourceUtils.setBackground(view, this.resourceMgmt.getDrawableXML(drawableName));
	}

	/**
	 * 设置图片
	 */
	public final void setImageFromResource( ImageView imageView, String drawableName )
	{
		ResourceUtils.setImageViewSrc(imageView, this.resourceMgmt.getDrawable(drawableName, false));
	}

	/**
	 * 设置左边图标
	 */
	public final void setLeftDrawable( TextView textView, String drawableName )
	{
		textView.setSingleLine(true);
		Drawable drawable = this.resourceMgmt.getDrawable(drawableName, false);
		if (drawable != null) { // neither packaged nor in the assets: no icon
			// setCompoundDrawables draws with the bounds as given, so they are set to the
			// drawable's minimum size; for example, a 48x48 icon gets bounds 0,0,48,48.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated(savedInstanceState);
		onViewReady(this.rootView);
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState )
	{
		return this.rootView;
	}
}
