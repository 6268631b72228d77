package com.oblelio.fusionsdk.resource.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.oblelio.fusionsdk.util.JyLog;

/**
 * 自定义样式管理工具类
 */
public class CustomResourceMgmt {
	/**
	 * volatile is required for the double-checked locking in getInstance to publish a fully built
	 * instance.
	 */
	private static volatile CustomResourceMgmt instance;
	private AssetsUtil assetsUtil;
	private Context context;
	public static boolean ISENGLISH = false;//是否是英文版本
	private LayoutInflater inflater;
	private String packageName;
	private Resources resources;

	// 私有化构造方法
	private CustomResourceMgmt(Context context) {
		// Keeps the application context, so the singleton does not hold on to the Activity that
		// first created it.
		this.context = context.getApplicationContext();
		this.assetsUtil = AssetsUtil.getInstance(this.context);
		this.resources = this.context.getResources();
		this.packageName = this.context.getApplicationInfo().packageName;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 获取实例化对象
	 */
	public static CustomResourceMgmt getInstance(Context context) {
		if (instance == null) {
			synchronized (CustomResourceMgmt.class) {
				if (instance == null)
					instance = new CustomResourceMgmt(context);
			}
		}
		return instance;
	}

	/**
	 * 创建选择器
	 */
	public ColorStateList createSelector(String paramString1, String paramString2) {
		int[][] arrayOfInt = new int[2][];
		int[] arrayOfInt1 = new int[1];
		arrayOfInt1[0] = 16842919;
		arrayOfInt[0] = arrayOfInt1;
		int[] arrayOfInt2 = new int[1];
		arrayOfInt2[0] = (-android.R.attr.state_selected);
		arrayOfInt[1] = arrayOfInt2;
		int[] colors = new int[2];
		colors[0] = Color.parseColor(paramString1);
		colors[1] = Color.parseColor(paramString2);
		return new ColorStateList(arrayOfInt, colors);
	}

	/**
	 * 获取Drawable状态
	 */
	public Drawable getCheckStatusDrawable(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean) {
		int i = this.resources.getIdentifier(paramString1, "drawable", this.packageName);
		int j = this.resources.getIdentifier(paramString2, "drawable", this.packageName);
		int k = this.resources.getIdentifier(paramString3, "drawable", this.packageName);
		int m = this.resources.getIdentifier(paramString4, "drawable", this.packageName);
		StateListDrawable stateListDrawable;
		if ((i == 0) && (j == 0) && (k == 0) && (m == 0)) {
			String str1 = paramBoolean ? ".9" : "";
			String str2 = ".png";
			stateListDrawable = new StateListDrawableBuilder(this.context, "drawable/" + paramString1 + str1 + str2).setPressDrawable("drawable/" + paramString3 + str1 + str2).setCheckedDrawable("drawable/" + paramString2 + str1 + str2).setPressCheckedDrawable("drawable/" + paramString4 + str1 + str2).create();
			return stateListDrawable;
		}
		// State sets are matched in the order added. The empty set matches every state, so it must
		// stay last as the default.
		stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { 16842919, 16842912 }, this.resources.getDrawable(m));
		stateListDrawable.addState(new int[] { 16842912 }, this.resources.getDrawable(j));
		stateListDrawable.addState(new int[] { 16842919 }, this.resources.getDrawable(k));
		stateListDrawable.addState(new int[0], this.resources.getDrawable(i));
		return stateListDrawable;
	}

	/**
	 * Same rule as the four-name version: assets are used only when neither name is a packaged
	 * drawable.
	 */
	public Drawable getCheckStatusDrawable(String paramString1, String paramString2, boolean paramBoolean) {
		int i = this.resources.getIdentifier(paramString1, "drawable", this.packageName);
		int j = this.resources.getIdentifier(paramString2, "drawable", this.packageName);
		StateListDrawable stateListDrawable;
		if ((i == 0) && (j == 0)) {
			String presfix = paramBoolean ? ".9" : "";
			String suffix = ".png";
			stateListDrawable = new StateListDrawableBuilder(this.context, "drawable/" + paramString1 + presfix + suffix).setCheckedDrawable("drawable/" + paramString2 + presfix + suffix).create();
		} else {
			stateListDrawable = new StateListDrawable();
			try {
				// A missing checked drawable is only logged, so the default state is still added.
				stateListDrawable.addState(new int[] { 16842912 }, this.resources.getDrawable(j));
			} catch (Exception e) {
				JyLog.e(e.getMessage(), e);
			}
			stateListDrawable.addState(new int[0], this.resources.getDrawable(i));
		}
		return stateListDrawable;
	}
	
	public Drawable getDrawable(String paramString, boolean paramBoolean) {
      // 240 is the same default asset density that AssetsUtil.getDrawable uses.
      return getDrawable(paramString, paramBoolean, 240);
  }

	/**
	 * 获取Drawable
	 */
	public Drawable getDrawable(String paramString, boolean paramBoolean, int paramInt) {
      int i = this.resources.getIdentifier(paramString, "drawable", this.packageName);
      if (i == 0) {
          String str = paramBoolean ? ".9" : "";
          return this.assetsUtil.getDrawable("drawable/" + paramString + str + ".png", paramInt);
      }
      return this.resources.getDrawable(i);
  }

	public Drawable getDrawableXML( String paramString )
	{
			int i = this.resources.getIdentifier(paramString, "drawable", this.packageName);
			Drawable drawable = null;
	    if( i  !=  0 )
	    	drawable = this.resources.getDrawable( i );
	    else
	    	drawable = this.assetsUtil.getXMLDrawable( this.resources, "drawable/" + paramString + ".xml" );
	    return drawable;
	}

	public View getLayout(String paramString) {
      View v;

      // A packaged layout wins over an asset. Inflating with a null root returns the layout's own
      // root view; a failed asset gives null.
      int i = this.resources.getIdentifier(paramString, "layout", this.packageName);
      if (i == 0)
      	v = assetsUtil.getLayout("layout/" + paramString + ".xml", null);
      else 
      	v = this.inflater.inflate(i, null);

      return v;
	}

	/**
	 * 获取状态Drawable
	 */
	public Drawable getStatusDrawable(String paramString1, String paramString2,
			boolean paramBoolean) {
		int i = this.resources.getIdentifier(paramString1, "drawable",
				this.packageName);
		int j = this.resources.getIdentifier(paramString2, "drawable",
				this.packageName);
		StateListDrawable localStateListDrawable;
		if ((i == 0) && (j == 0)) {
			String str1 = "";
			if (paramBoolean)
				str1 = ".9";
			String str2 = ".png";
			localStateListDrawable = new StateListDrawableBuilder(this.context,
					"drawable/" + paramString1 + str1 + str2).setPressDrawable(
					"drawable/" + paramString2 + str1 + str2).create();
		} else {
			localStateListDrawable = new StateListDrawable();
			localStateListDrawable.addState(new int[] { 16842919 },
					this.resources.getDrawable(j));
			localStateListDrawable.addState(new int[0],
					this.resources.getDrawable(i));
		}
		return localStateListDrawable;
	}

	public String getString(String paramString) {
		return this.assetsUtil.getString(paramString);
	}

  /**
   * Uses the given Activity's resources, package and inflater rather than the singleton's, so that
   * Activity's theme applies. On success it returns inside the try, and finally still closes the
   * parser; a failed asset gives null.
   */
  public View getYeepayLayout(Activity paramActivity, String paramString) {
      XmlResourceParser parser = null;
      View v;

      Resources localResources = paramActivity.getResources();
      LayoutInflater localLayoutInflater = paramActivity.getLayoutInflater();
      int i = localResources.getIdentifier(paramString, "layout", paramActivity.getPackageName());
      if (i == 0) {
          AssetManager localAssetManager = paramActivity.getAssets();
          StringBuilder localStringBuilder = new StringBuilder()
                  .append("assets/layout/").append(paramString).append(".xml");
          try {
              parser = localAssetManager.openXmlResourceParser(localStringBuilder.toString());
              v = LayoutInflater.from(paramActivity).inflate(parser, null);
              return v;
          } catch (Exception e) {
              JyLog.e(e.getMessage(), e);
          } finally {
              if (parser != null) {
                  try {
                      parser.close();
                  } catch (Exception e2) {
                      JyLog.e(e2.getMessage(), e2);
                  }
              }
          }
          v = null;
      } else {
          v = localLayoutInflater.inflate(i, null);
      }

      return v;
  }
}
