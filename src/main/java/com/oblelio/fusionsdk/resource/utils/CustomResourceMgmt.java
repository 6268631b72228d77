/*
 * Resolves named UI resources in two tiers. It first looks the name up as a packaged drawable or
 * layout in the app's package. Only when that lookup yields id 0 does it fall back to files under
 * drawable/ or layout/ in the assets, through AssetsUtil. The state-list helpers combine several
 * named images into one drawable. They use packaged ids, or StateListDrawableBuilder over asset
 * paths when none of the names is packaged. A single instance, held on the application context, is
 * shared by the base Activity and Fragment classes.
 */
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.oblelio.fusionsdk.util.JyLog;

/**
 * 自定义样式管理工具类
 */
public class CustomResourceMgmt {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built object.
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
		// Only the application context is kept, so the singleton holds no Activity alive. It also
		// makes every getIdentifier lookup use the app's own package name.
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
		// The first caller's context builds the instance, and later contexts are ignored.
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
	public ColorStateList createSelector(String pressedColor, String normalColor) {
		// The two state sets are matched in order. Pressed gets pressedColor; otherwise any state
		// that is not selected gets normalColor, since a negated attribute id means the state must
		// be absent. Color.parseColor throws on a string it cannot read, such as "red!".
		int[][] states = new int[2][];
		int[] pressedState = new int[1];
		pressedState[0] = android.R.attr.state_pressed;
		states[0] = pressedState;
		int[] unselectedState = new int[1];
		unselectedState[0] = (-android.R.attr.state_selected);
		states[1] = unselectedState;
		int[] colors = new int[2];
		colors[0] = Color.parseColor(pressedColor);
		colors[1] = Color.parseColor(normalColor);
		return new ColorStateList(states, colors);
	}

	/**
	 * 获取Drawable状态
	 */
	public Drawable getCheckStatusDrawable(String defaultName, String checkedName, String pressedName, String pressedCheckedName, boolean isNinePatch) {
		int defaultId = this.resources.getIdentifier(defaultName, "drawable", this.packageName);
		int checkedId = this.resources.getIdentifier(checkedName, "drawable", this.packageName);
		int pressedId = this.resources.getIdentifier(pressedName, "drawable", this.packageName);
		int pressedCheckedId = this.resources.getIdentifier(pressedCheckedName, "drawable", this.packageName);
		StateListDrawable stateListDrawable;
		// The assets are used only when none of the four names is packaged. For example, default
		// "tab" with isNinePatch true becomes "drawable/tab.9.png".
		if ((defaultId == 0) && (checkedId == 0) && (pressedId == 0) && (pressedCheckedId == 0)) {
			String ninePatch = isNinePatch ? ".9" : "";
			String suffix = ".png";
			stateListDrawable = new StateListDrawableBuilder(this.context, "drawable/" + defaultName + ninePatch + suffix).setPressDrawable("drawable/" + pressedName + ninePatch + suffix).setCheckedDrawable("drawable/" + checkedName + ninePatch + suffix).setPressCheckedDrawable("drawable/" + pressedCheckedName + ninePatch + suffix).create();
			return stateListDrawable;
		}
		stateListDrawable = new StateListDrawable();
		// A StateListDrawable takes the first set that matches. So pressed-and-checked must come
		// before checked alone and pressed alone, with the empty set last as the fallback.
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_checked }, this.resources.getDrawable(pressedCheckedId));
		stateListDrawable.addState(new int[] { android.R.attr.state_checked }, this.resources.getDrawable(checkedId));
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, this.resources.getDrawable(pressedId));
		stateListDrawable.addState(new int[0], this.resources.getDrawable(defaultId));
		return stateListDrawable;
	}

	public Drawable getCheckStatusDrawable(String defaultName, String checkedName, boolean isNinePatch) {
		int defaultId = this.resources.getIdentifier(defaultName, "drawable", this.packageName);
		int checkedId = this.resources.getIdentifier(checkedName, "drawable", this.packageName);
		StateListDrawable stateListDrawable;
		if ((defaultId == 0) && (checkedId == 0)) {
			String ninePatch = isNinePatch ? ".9" : "";
			String suffix = ".png";
			stateListDrawable = new StateListDrawableBuilder(this.context, "drawable/" + defaultName + ninePatch + suffix).setCheckedDrawable("drawable/" + checkedName + ninePatch + suffix).create();
		} else {
			stateListDrawable = new StateListDrawable();
			// A failure loading the checked image is logged and that state is left out, so the
			// default image still gets added below.
			try {
				stateListDrawable.addState(new int[] { android.R.attr.state_checked }, this.resources.getDrawable(checkedId));
			} catch (Exception e) {
				JyLog.e(e.getMessage(), e);
			}
			stateListDrawable.addState(new int[0], this.resources.getDrawable(defaultId));
		}
		return stateListDrawable;
	}
	
	public Drawable getDrawable(String name, boolean isNinePatch) {
      // DENSITY_HIGH is the same default asset density that AssetsUtil.getDrawable uses.
      return getDrawable(name, isNinePatch, DisplayMetrics.DENSITY_HIGH);
  }

	/**
	 * 获取Drawable
	 */
	public Drawable getDrawable(String name, boolean isNinePatch, int density) {
      // Example: getDrawable("icon", false) with no packaged "icon" reads "drawable/icon.png" from
      // the assets at the given density. It returns null if that file is absent too.
      int resId = this.resources.getIdentifier(name, "drawable", this.packageName);
      if (resId == 0) {
          String ninePatch = isNinePatch ? ".9" : "";
          return this.assetsUtil.getDrawable("drawable/" + name + ninePatch + ".png", density);
      }
      return this.resources.getDrawable(resId);
  }

	public Drawable getDrawableXML( String name )
	{
			// The asset fallback parses "drawable/<name>.xml" as an XML drawable rather than a
			// PNG.
			int resId = this.resources.getIdentifier(name, "drawable", this.packageName);
			Drawable drawable = null;
	    if( resId  !=  0 )
	    	drawable = this.resources.getDrawable( resId );
	    else
	    	drawable = this.assetsUtil.getXMLDrawable( this.resources, "drawable/" + name + ".xml" );
	    return drawable;
	}

	public View getLayout(String name) {
      View v;

      // A packaged layout is inflated with no parent, and so is an asset one at
      // "layout/<name>.xml". The asset path gives null on failure.
      int resId = this.resources.getIdentifier(name, "layout", this.packageName);
      if (resId == 0)
      	v = assetsUtil.getLayout("layout/" + name + ".xml", null);
      else 
      	v = this.inflater.inflate(resId, null);

      return v;
	}

	/**
	 * 获取状态Drawable
	 */
	public Drawable getStatusDrawable(String defaultName, String pressedName,
			boolean isNinePatch) {
		int defaultId = this.resources.getIdentifier(defaultName, "drawable",
				this.packageName);
		int pressedId = this.resources.getIdentifier(pressedName, "drawable",
				this.packageName);
		StateListDrawable stateListDrawable;
		// This follows the same two-tier rule: the assets are used only when neither name is
		// packaged. Otherwise the pressed state is added before the empty-set default, so it wins
		// while pressed.
		if ((defaultId == 0) && (pressedId == 0)) {
			String ninePatch = "";
			if (isNinePatch)
				ninePatch = ".9";
			String suffix = ".png";
			stateListDrawable = new StateListDrawableBuilder(this.context,
					"drawable/" + defaultName + ninePatch + suffix).setPressDrawable(
					"drawable/" + pressedName + ninePatch + suffix).create();
		} else {
			stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
					this.resources.getDrawable(pressedId));
			stateListDrawable.addState(new int[0],
					this.resources.getDrawable(defaultId));
		}
		return stateListDrawable;
	}

	/**
	 * Unlike the drawable and layout lookups, the name here is a full asset path with no
	 * packaged-resource tier. The result is null if the asset cannot be read.
	 */
	public String getString(String name) {
		return this.assetsUtil.getString(name);
	}

  /**
   * Uses the given Activity's resources, package and inflater rather than the singleton's, so that
   * Activity's theme applies. On success it returns inside the try, and finally still closes the
   * parser; a failed asset gives null.
   */
  public View getYeepayLayout(Activity activity, String layoutName) {
      XmlResourceParser parser = null;
      View v;

      Resources resources = activity.getResources();
      LayoutInflater layoutInflater = activity.getLayoutInflater();
      int resId = resources.getIdentifier(layoutName, "layout", activity.getPackageName());
      if (resId == 0) {
          AssetManager assetManager = activity.getAssets();
          // The path carries the "assets/" prefix itself, matching how AssetsUtil builds its
          // parser paths.
          StringBuilder path = new StringBuilder()
                  .append("assets/layout/").append(layoutName).append(".xml");
          try {
              parser = assetManager.openXmlResourceParser(path.toString());
              v = LayoutInflater.from(activity).inflate(parser, null);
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
          v = layoutInflater.inflate(resId, null);
      }

      return v;
  }
}
