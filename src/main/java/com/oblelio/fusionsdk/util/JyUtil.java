/*
 * Static helpers used across the SDK: clipboard copy with a toast, password-seeded AES encryption
 * and decryption, hex and MD5 conversion, random account and password generation, format checks,
 * reflective calls, and simple dialog and toast helpers. The methods share no state. Most of them
 * catch exceptions, log them and return a fallback such as null, an empty string or a zero-filled
 * array instead of throwing. encrypt and decrypt derive their key the same way from the password,
 * so bytes from one decrypt with the other only under the same password. parseByte2HexStr and
 * parseHexStr2Byte turn such byte arrays into text and back.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class JyUtil {

	@SuppressWarnings("deprecation")
	public static void copy(String str, Context context) {
		// From Honeycomb on, the content ClipboardManager takes a ClipData; older releases only
		// have the text ClipboardManager. Both branches store the trimmed string.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setPrimaryClip(ClipData.newPlainText(
					"text/plain", str.trim()));
		} else {
			android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(str.trim());
		}
		Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reverses encrypt by rebuilding the same 128-bit AES key from the password and decrypting
	 * with the provider's default AES transformation. Any failure is logged and null is returned.
	 */
	public static byte[] decrypt(byte[] encrypted, String password) {
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom sr = null;
			// From Jelly Bean MR1 the generator is requested from the provider named Crypto; on
			// older releases it comes from the default provider.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			} else {
				sr = SecureRandom.getInstance("SHA1PRNG");
			}
			// Seeding before the generator's first use makes the key depend only on the UTF-8
			// password bytes, so equal passwords give equal keys.
			sr.setSeed(password.getBytes("utf-8"));
			kgen.init(128, sr);
			SecretKey sk = kgen.generateKey();
			byte[] raw = sk.getEncoded();
			SecretKeySpec sks = new SecretKeySpec(raw, "AES");
			// The plain "AES" transformation must match the one in encrypt, or data written by one
			// cannot be read by the other.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, sks);
			return cipher.doFinal(encrypted);
		} catch (Exception e) {
			JyLog.e(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * AES算法加密明文
	 * 
	 * @param content
	 *            明文
	 * @param password
	 *            初始化密码
	 * @return 密文
	 */
	public static byte[] encrypt(String content, String password) {
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom sr = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			} else {
				sr = SecureRandom.getInstance("SHA1PRNG");
			}
			// Key derivation here must stay identical to decrypt's. Otherwise ciphertext produced
			// by this method can no longer be decrypted.
			sr.setSeed(password.getBytes("utf-8"));
			kgen.init(128, sr);
			SecretKey sk = kgen.generateKey();
			byte[] raw = sk.getEncoded();
			SecretKeySpec sks = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			byte[] byteContent = content.getBytes("utf-8");
			cipher.init(Cipher.ENCRYPT_MODE, sks);
			return cipher.doFinal(byteContent);
		} catch (Exception e) {
			JyLog.e(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * 获取应用程序名称
	 */
	@SuppressWarnings("deprecation")
	public static String getAppName(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		try {
			// GET_UNINSTALLED_PACKAGES widens the lookup to packages uninstalled with data kept.
			// An unknown package name lands in the catch, and the method returns an empty string.
			PackageInfo packageInfo = packageManager.getPackageInfo(
					packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return packageInfo.applicationInfo
					.loadLabel(context.getPackageManager()).toString();
		} catch (Exception e) {
			e.printStackTrace();
			JyLog.e(e.getMessage());
		}
		return "";
	}

	/**
	 * Returns {width in px, height in px, density}, or all zeros if anything throws. Density is
	 * truncated to an int, so 1.5 becomes 1 and 2.75 becomes 2.
	 */
	public static int[] getDisplayMetrics(Activity act) {
		int[] result = { 0, 0, 0 };
		try {
			// 获取分辨率
			DisplayMetrics dm = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int dispWidth = dm.widthPixels;
			int dispHeight = dm.heightPixels;
			float density = act.getResources().getDisplayMetrics().density;
			JyLog.d(dispWidth + " " + dispHeight + " " + density);
			result[0] = dispWidth;
			result[1] = dispHeight;
			result[2] = (int) density;
		} catch (Exception e) {
			JyLog.e(e.getMessage());
		}
		return result;

	}

	/**
	 * 获取随机的格式合法的字符串. 如“kkuu_12345678”
	 */
	public static String getRandomAccount() {
		String prefix = "kkuu_";
		String millis = System.currentTimeMillis() + "";
		// 取8位
		String suffix = millis.substring(millis.length() - 8);
		return prefix + suffix;
	}

	/**
	 * 获取随机字符串，由0-9的数字组成, 如“12345678”
	 */
	public static String getRandomPassword() {
		StringBuffer sb = new StringBuffer();
		int i, digit;
		// Each of the eight digits is drawn uniformly from 0 to 9, so leading zeros are kept, as
		// in 04719302.
		Random rd = new SecureRandom();
		for (i = 0; i < 8; i++) {
			digit = rd.nextInt(10);
			sb.append(digit);
		}
		return sb.toString();
	}

	/**
	 * Accepts only ASCII letters, digits and underscore. null is rejected, but an empty string
	 * passes because the loop never runs.
	 */
	public static boolean isAWAccountFormat(String str) {
		if (str == null)
			return false;
		char[] cs = str.toCharArray();
		int len = cs.length;
		for (int i = 0; i < len; i++) {
			char c = cs[i];
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')
					|| (c >= 'A' && c <= 'Z') || (c == '_')) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same check as isAWAccountFormat without the underscore, so "abc_1" fails here but passes
	 * there.
	 */
	public static boolean isAWPwdFormat(String str) {
		if (str == null)
			return false;
		char[] cs = str.toCharArray();
		int len = cs.length;
		for (int i = 0; i < len; i++) {
			char c = cs[i];
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')
					|| (c >= 'A' && c <= 'Z')) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}

	public static boolean isSDMOUNTED() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Copies each entry into a new JSONObject. A key that is not a String, or a value that
	 * JSONObject.put refuses, throws; the exception is logged and the entries copied so far are
	 * returned.
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	public static JSONObject maptoJsonObject(HashMap map) {
		JSONObject object = new JSONObject();
		try {
			Set entries = map.entrySet();
			Iterator iterator = entries.iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				object.put((String) entry.getKey(), entry.getValue());
			}

		} catch (Exception e) {
			JyLog.e(e.toString(), e);
		}

		return object;
	}

	/**
	 * Unix time in whole seconds, narrowed to int.
	 */
	public static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * Each byte becomes two uppercase hex digits. Masking with 0xFF maps negative bytes into
	 * 0–255, so -1 gives FF, and 10 gives "a", which is padded to 0A.
	 */
	public static String parseByte2HexStr(byte buf[]) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex.toUpperCase(Locale.CHINA));
		}
		return sb.toString();
	}

	/**
	 * Inverse of parseByte2HexStr, reading two hex digits per byte with the high nibble first:
	 * "0AFF" gives {10, -1}. Empty input returns null, an odd trailing digit is ignored, and a
	 * non-hex character throws NumberFormatException.
	 */
	public static byte[] parseHexStr2Byte(String hexStr) {
		if (hexStr.length() <= 0)
			return null;
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < hexStr.length() / 2; i++) {
			int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
			int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2),
					16);
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}

	/**
	 * 反射调用对象的某个方法
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object reflectInvoke(Object target, String methodName,
			Object... params) {
		Method method;
		Object result = null;
		try {
			// Parameter types come from the arguments' runtime classes, so getMethod only matches
			// a method declared with exactly those classes. An int parameter receives a boxed
			// Integer and is not matched. Any failure prints the stack trace and returns null.
			Class clazz = Class.forName(target.getClass().getName());
			Class[] types = new Class[params.length];
			for (int i = 0; i < params.length; i++) {
				types[i] = Class.forName(params[i].getClass().getName());
			}
			method = clazz.getMethod(methodName, types);
			result = method.invoke(target, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Calls a public method on a fresh instance made by the class's no-argument constructor.
	 * Parameter types are copied from the first public method with that name in getMethods order,
	 * so overloads are not told apart by the arguments.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object reflectInvoke(String className, String methodName,
			Object... params) {
		Method method;
		Object result = null;
		try {
			Class clazz = Class.forName(className);
			Method[] methods = clazz.getMethods();
			Class[] types = new Class[params.length];
			for (int i = 0; i < methods.length; i++) {
				Method mth = methods[i];
				if (methodName.equals(mth.getName())) {
					Class[] paramsClass = methods[i].getParameterTypes();
					for (int j = 0; j < paramsClass.length; j++) {
						types[j] = paramsClass[j];
					}
					break;
				}
			}
			method = clazz.getMethod(methodName, types);
			result = method.invoke(clazz.newInstance(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * The positive button only closes the dialog. The neutral button runs ExitClickListener, which
	 * finishes the activity and ends the process.
	 */
	public static void showDefaultExitDialog(final Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("退出确认");
		builder.setMessage("确定要退出游戏吗？");
		builder.setCancelable(true);
		builder.setPositiveButton("继续", new EmptyClickListener());
		builder.setNeutralButton("退出游戏", new ExitClickListener(context));
		builder.show();
	}

	public static void showTip(Activity ctx, String tip) {
		showTip(ctx, tip, Toast.LENGTH_SHORT);
	}

	/**
	 * @param ctx
	 *            Activity
	 * @param tip
	 */
	public static void showTip(Activity ctx, String tip, int toastLength) {

		// A null activity or null text is ignored. A finishing activity gets a log line instead of
		// a toast.
		if (ctx == null || tip == null) {
			return;
		} else {
			if (!ctx.isFinishing()) {

				Toast.makeText(ctx, tip, toastLength).show();
			} else {
				JyLog.e("showTip:" + tip);
			}
		}

	}

	/**
	 * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes. Bytes below 0x10 get a
	 * leading 0 so the length stays 32. If hashing fails, the input itself is returned, cut to 32
	 * characters when longer.
	 */
	public static String stringToMD5(String param) {
		try {
			// 得到一个信息摘要器
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] result = digest.digest(param.getBytes("UTF-8"));
			StringBuilder buffer = new StringBuilder(result.length * 2);
			for (byte b : result) {
				if ((b & 0xff) < 0x10) {
					buffer.append("0");
				}
				buffer.append(Integer.toHexString(b & 0xff));
			}
			param = buffer.toString();
		} catch (Exception e) {
			if (param.length() > 32) {
				param = param.substring(0, 32);
			}
		}
		return param;
	}

}
