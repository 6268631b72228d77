/*
 * Loads raw assets through the app's AssetManager: bitmaps decoded at a given density, layouts and
 * XML drawables parsed from compiled XML, and text read as UTF-8. One instance, built from the
 * first context passed to getInstance, holds the Resources and AssetManager that every loader
 * uses. Each loader catches its own exceptions, logs them and returns null instead of throwing. It
 * closes its stream or parser in finally.
 */
package com.oblelio.fusionsdk.resource.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 自定义样式工具类
 */
public class AssetsUtil {

	private static final String TAG = CustomResourceMgmt.class.getSimpleName();
	private static AssetsUtil instance;
	AssetManager assets;
	Context context;
	Resources resources;

	private AssetsUtil(Context context) {
		this.context = context;
		this.resources = this.context.getResources();
		this.assets = this.resources.getAssets();
	}
	
	/**
	 * Lines are appended without their line breaks, so a file with the lines "a" and "b" yields
	 * "ab".
	 */
	private static String readStream(InputStream inputStream) {
      BufferedReader bufferedReader = null;
      StringBuilder stringBuilder = new StringBuilder();
      try {
          bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
          while (true) {
              String line = bufferedReader.readLine();
              if (line == null) {
                  return stringBuilder.toString();
              } else {
                  stringBuilder.append(line);
              }
          }
      } catch (IOException e) {
          Log.e(TAG, e + "");
      } finally {
    	  if (bufferedReader != null) 
	          try {
	        	  bufferedReader.close();
	          } catch (IOException e) {
	          }
      }
      // on a read error, whatever was read so far is returned
      return stringBuilder.toString();
  }

	/**
	 * 获取实例
	 */
	public static AssetsUtil getInstance(Context context) {
		// Later calls ignore their context argument and return the instance built from the first
		// one.
		if (instance != null)
			return instance;
		synchronized (AssetsUtil.class) {
			if (instance == null)
				instance = new AssetsUtil(context);
		}
		return instance;
	}
	
	public Drawable getDrawable(String path) {
		return getDrawable(path, DisplayMetrics.DENSITY_HIGH);
	}

	/**
	 * 获取Drawable
	 */
	public Drawable getDrawable(String path, int density) {
		InputStream inputStream = null;
		Drawable drawable = null;
		try {
			inputStream = this.assets.open(path);
			TypedValue typedValue = new TypedValue();
			// The TypedValue density tells createFromResourceStream which density the bitmap was
			// made for, so it gets scaled to the screen. The one-argument overload assumes
			// DENSITY_HIGH.
			typedValue.density = density;
			drawable = Drawable.createFromResourceStream(this.resources,
					typedValue, inputStream, null);
		} catch (Exception e) {
			Log.d(TAG, "", e);
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (Exception e) {
				}
		}
		return drawable;
	}

	/**
	 * 获取布局
	 */
	public View getLayout(String path, ViewGroup root) {
		XmlResourceParser parser = null;
		View view = null;
		try {
			// The parser path carries an "assets/" prefix, unlike the paths given to assets.open
			// in getDrawable and getString. The file must be compiled binary XML for this parser
			// to read it.
			parser = this.assets.openXmlResourceParser("assets/" + path);
			// When root is non-null, inflate attaches the new view to root and returns root rather
			// than the inflated view.
			view = LayoutInflater.from(this.context).inflate(parser,
					root);
		} catch (Exception e) {
			Log.e(TAG, "", e);
		} finally {
			if (parser != null)
				try {
					parser.close();
				} catch (Exception e) {
				}
		}
		return view;
	}

	/**
	 * 获取字符串
	 */
	public String getString(String path) {
      InputStream inputStream = null;
      String str = null;
      try {
          inputStream = this.assets.open(path);
          str = readStream(inputStream);
      } catch (Exception e) {
          Log.w(TAG, "" + e);
      } finally {
          if (inputStream != null)
              try {
            	  inputStream.close();
              } catch (Exception e) {
              }
      }
      return str;
	}

	/**
	 * 获取xmlDrawable
	 */
	public Drawable getXMLDrawable(Resources resources,
			String path) {
		XmlResourceParser parser = null;
		Drawable drawable = null;
		try {
			parser = this.assets.openXmlResourceParser("assets/"
					+ path);
			drawable = Drawable.createFromXml(resources, parser);
		} catch (Exception e) {
			Log.d(TAG, "", e);
		} finally {
			if (parser != null)
				parser.close();
		}
		return drawable;
	}

}
