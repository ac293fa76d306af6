/*
 * Stand-in for com.tool.PackUtils, an outside helper library: whether a package is installed.
 */
package com.tool;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackUtils {

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
