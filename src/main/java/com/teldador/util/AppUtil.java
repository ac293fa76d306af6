/*
 * Collects per-app foreground usage and returns it as a list of maps keyed by the KEY_ constants.
 * getUsageStats uses UsageStatsManager on API 21 and above, and below that it reaches the hidden
 * usagestats service through reflection. Both paths keep only installed packages other than this
 * app, store usage time in seconds, and add an icon and label when package info loads.
 * getUseTimeByPkg looks up one package in that list, and isAvilible provides the installed-package
 * test.
 */
package com.teldador.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.internal.app.IUsageStats;
import com.android.internal.os.PkgUsageStats;
import com.teldador.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtil {
  /**
   * Keys shared by the producers and readers of each map; KEY_ICON and KEY_NAME are present only
   * when getPackageInfo succeeded.
   */
  public static final String KEY_PKG_NAME = "pkg_name";
  public static final String KEY_USAGE_TIME = "usage_time";
  public static final String KEY_ICON = "icon";
  public static final String KEY_NAME = "name";

  /**
   * Rebuilds the whole list on every call and returns the first entry whose package name matches,
   * in seconds. For example, 90500 ms of foreground time reads as 90, and a package with no entry
   * gives 0.
   */
  public static long getUseTimeByPkg(Context context, String pkgName) {
    List<Map<String, Object>> list = getUsageStats(context);
    for (Map<String, Object> usageStats : list) {
      if (usageStats.get(KEY_PKG_NAME).equals(pkgName)) {
        // The stored value is a boxed Long, because both producers divide a long by 1000.
        return (long) usageStats.get(KEY_USAGE_TIME);
      }
    }
    return 0L;
  }

  private static final String TAG = "AppUtil";

  public static List<Map<String, Object>> getUsageStats(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // get api21 data
      return getPkgUsageStats_21(context);
    } else {
      //get old data
      return getPkgUsageStats_(context);
    }
  }


  // 获取应用图标
  public static Drawable getAppIcon(Context context, String packageName) {
    // A package that is not installed is logged and results in null.
    try {
      Drawable icon = context.getPackageManager()
          .getPackageInfo(packageName, 0).applicationInfo.loadIcon(context.getPackageManager());
      return icon;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  @SuppressLint("WrongConstant")
    private static List<Map<String, Object>> getPkgUsageStats_21(final Context context) {
    List<Map<String, Object>> resusl = new ArrayList<>();
    // cal is moved back one hour and calSta stays at now, so the query covers the last hour; for
    // example, a call at 10:15 asks for 09:15 to 10:15 with the daily interval.
    Calendar cal = Calendar.getInstance();
    // 统计最近一小时
    cal.add(Calendar.HOUR_OF_DAY, -(1));

    Calendar calSta = Calendar.getInstance();

    UsageStatsManager mUsageStatsManager = (UsageStatsManager) context
        .getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);

    // Without the service, the method returns the empty list at once.
    if(mUsageStatsManager == null){
      LogUtil.e(TAG, "api21___UsageStatsManager == null");
      return resusl;
    }

    List<UsageStats> stats = mUsageStatsManager.queryUsageStats(
        UsageStatsManager.INTERVAL_DAILY, cal.getTimeInMillis(),
        calSta.getTimeInMillis());

    LogUtil.e("---", stats.toString());

    // An empty result is treated as missing usage access, and the method returns the empty list
    // before the posted task runs. Posting to the main looper lets the settings screen, toast and
    // finish run on the UI thread even when this is called from a worker thread. The posted task
    // casts context to Activity, so context must be an Activity on this path.
    if (stats.size() == 0) {
      Handler mHandler = new Handler(Looper.getMainLooper());
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          context.startActivity(new Intent(
                  android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));
          ToastUtil.SHORT(context, context.getResources().getString(R.string.hint_permissions));
          ((Activity) context).finish();
        }
      });
      return resusl;
    }

    // Every bucket gets a map, but only those that pass the filter below are added to the result.
    for (UsageStats usageStatssub : stats) {
      Map<String, Object> map = new HashMap<>();

      if (isAvilible(context, usageStatssub.getPackageName())) {
        LogUtil.e("--- 筛选前", "包名:" + usageStatssub.getPackageName() + "\n使用时间:" + usageStatssub.getTotalTimeInForeground() / 1000 + "s");
      }

      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = null;
      try {
        packageInfo = packageManager.getPackageInfo(usageStatssub.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

      // Keeps only packages that are installed, have a launcher intent and are not this app, so a
      // package with no launch intent is dropped even if it has foreground time.
      if (isAvilible(context, usageStatssub.getPackageName()) && packageManager.getLaunchIntentForPackage(usageStatssub.getPackageName()) != null &&
          !usageStatssub.getPackageName().equals(context.getPackageName())) {//仅筛选能独立启动的其他应用
        LogUtil.e("--- 筛选后", "包名:" + usageStatssub.getPackageName() + "\n使用时间:" + usageStatssub.getTotalTimeInForeground() / 1000 + "s");
        map.put(KEY_PKG_NAME, usageStatssub.getPackageName());
        // Integer division turns milliseconds into whole seconds, so 1999 ms is stored as 1.
        map.put(KEY_USAGE_TIME, usageStatssub.getTotalTimeInForeground() / 1000);
        if (packageInfo != null) {
          map.put(AppUtil.KEY_ICON, packageInfo.applicationInfo.loadIcon(packageManager));
          map.put(AppUtil.KEY_NAME, packageInfo.applicationInfo.loadLabel(packageManager));
        }
        resusl.add(map);
      }

    }


    return resusl;
  }


  /**
   * Only writes logs: it reaches the usagestats service and reads each PkgUsageStats field through
   * reflection. Packages with a launch count above zero get their own log line, and never-launched
   * ones are joined into a single line. Any exception is printed and the method returns normally.
   */
  private static void getPkgUsageStats() {
    LogUtil.d(TAG, "[getPkgUsageStats]");
    try {
      Class serManager = Class.forName("android.os.ServiceManager");
      Method getService = serManager.getMethod("getService", String.class);
      Object oRemoteService = getService.invoke(null, "usagestats");

      Class cStub = Class.forName("com.android.internal.app.IUsageStats$Stub");
      Method asInterface = cStub.getMethod("asInterface", IBinder.class);
      Object oIUsageStats = asInterface.invoke(null, oRemoteService);

      Class cIUsageStats = Class.forName("com.android.internal.app.IUsageStats");
      Method getAllPkgUsageStats = cIUsageStats.getMethod("getAllPkgUsageStats");
      Object[] oPkgUsageStatsArray = (Object[]) getAllPkgUsageStats.invoke(oIUsageStats);
      LogUtil.d(TAG, "[getPkgUsageStats] oPkgUsageStatsArray = " + Arrays.toString(oPkgUsageStatsArray));

      Class cPkgUsageStats = Class.forName("com.android.internal.os.PkgUsageStats");
      StringBuilder neverUsed = new StringBuilder("nerver used : ");
      for (Object oPkgUsageStats : oPkgUsageStatsArray) {
        String packageName = (String) cPkgUsageStats.getDeclaredField("packageName").get(oPkgUsageStats);
        int count = cPkgUsageStats.getDeclaredField("launchCount").getInt(oPkgUsageStats);
        long time = cPkgUsageStats.getDeclaredField("usageTime").getLong(oPkgUsageStats);
        if (count > 0) {
          LogUtil.d(TAG, "[getPkgUsageStats] " + packageName + "  count: " + count + "  time:  " + time);
        } else {
          neverUsed.append(packageName).append("; ");
        }

      }
      LogUtil.d(TAG, "[getPkgUsageStats] " + neverUsed.toString());

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static List<Map<String, Object>> getPkgUsageStats_(Context context) {
    List<Map<String, Object>> resusl = new ArrayList<>();
    try {
      Class serManager = Class.forName("android.os.ServiceManager");
      Method getService = serManager.getMethod("getService", String.class);
      // Only the binder lookup goes through reflection; after that, the hidden IUsageStats
      // interface is called directly.
      Object oRemoteService = getService.invoke(null, "usagestats");
      IUsageStats iUsageStats = IUsageStats.Stub.asInterface((IBinder) oRemoteService);
      PkgUsageStats[] pkgUsageStatsArr;
      pkgUsageStatsArr = iUsageStats.getAllPkgUsageStats();

      LogUtil.e("--- ",pkgUsageStatsArr.length+"");

      for (PkgUsageStats pkgUsageStats : pkgUsageStatsArr) {

        Map<String, Object> map = new HashMap<>();

        if (isAvilible(context, pkgUsageStats.packageName)) {
          LogUtil.e("--- 筛选前", "包名:" + pkgUsageStats.packageName + "\n使用时间:" + pkgUsageStats.usageTime / 1000 + "s");
        }

        PackageManager packageManager = context.getPackageManager();
        // An unknown package leaves packageInfo null and is skipped by isAvilible below.
        PackageInfo packageInfo = null;
        try {
          packageInfo = packageManager.getPackageInfo(pkgUsageStats.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }

        //过滤系统应用
        if (packageInfo != null && ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)>0)) {
          LogUtil.e("--- 系统应用","包名:" + pkgUsageStats.packageName);
        }
        else {
          if (isAvilible(context, pkgUsageStats.packageName) && !pkgUsageStats.packageName.equals(context.getPackageName())) {

            LogUtil.e("--- 筛选后", "包名:" + pkgUsageStats.packageName + "\n使用时间:" + pkgUsageStats.usageTime / 1000 + "s");

            map.put(KEY_PKG_NAME, pkgUsageStats.packageName);
            // Converted to seconds by integer division, the same as on the API 21 path.
            map.put(KEY_USAGE_TIME, pkgUsageStats.usageTime / 1000);

            if (packageInfo != null) {
              map.put(AppUtil.KEY_ICON, packageInfo.applicationInfo.loadIcon(packageManager));
              map.put(AppUtil.KEY_NAME, packageInfo.applicationInfo.loadLabel(packageManager));
            }
            resusl.add(map);
          }
        }

      }
    } catch (Exception e) {
      // 失败时返回已收集的数据
    }
    return resusl;
  }

  /**
   * 判断相应的包名的App是否存在
   */
  private static boolean isAvilible(Context context, String packageName) {
    final PackageManager packageManager = context.getPackageManager();//获取packagemanager
    List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
    for (int i = 0; i < pinfo.size(); i++) {
      String pn = pinfo.get(i).packageName;
      if (pn.equalsIgnoreCase(packageName)) {
        return true;
      }
    }
    return false;
  }

}
