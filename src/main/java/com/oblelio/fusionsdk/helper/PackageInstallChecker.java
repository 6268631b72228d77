/*
 * Reports whether an app with the given package name is on the device by asking PackageManager for
 * its package info. A NameNotFoundException from that call means the app is not installed.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * 是否安装Apk检测工具类
 *
 */
public final class PackageInstallChecker {
    public static boolean isPackageInstalled(Context context, String packagename) {
        boolean ret = false;
        // A null or empty name returns false without querying PackageManager.
        if (!TextUtils.isEmpty(packagename)) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
                ret = true;
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            } catch (Exception e) {
                // Any other failure is rethrown as an unchecked Resources.NotFoundException, and
                // the original cause is not attached.
                throw new Resources.NotFoundException();
            }
        }
        return ret;
    }
}
