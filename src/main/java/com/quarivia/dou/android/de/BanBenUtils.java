/*
 * Reads the versionCode of this app's own package from the PackageManager. The checked exception
 * from getPackageInfo is passed on to the caller.
 */
package com.quarivia.dou.android.de;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version of the app.
 */
public class BanBenUtils {

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }
}
