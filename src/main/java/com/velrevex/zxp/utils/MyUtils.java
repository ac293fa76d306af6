/*
 * Independent static helpers for an Android app. They cover click throttling, an installed-package
 * check, building App objects from a string-array resource, MD5 hex, mobile-number validation,
 * date conversions and a connectivity check. Only isFastDoubleClick keeps state: one static
 * timestamp shared by every caller in the process. md5Encode relies on toHexString for its output.
 */
package com.velrevex.zxp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.velrevex.zxp.bean.App;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyUtils {

    /**
     * Time of the last accepted click, shared across all callers.
     */
    private static long lastClickTime=0;
    /**
     * Returns true and records the time when at least 1000 ms have passed, or when the difference
     * is zero or negative. Otherwise it returns false without updating, so the window counts from
     * the last accepted click. The first call always passes, since lastClickTime starts at 0.
     * Clicks at t, t+500 and t+1200 return true, false and true.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 1000) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
    /*
     ***判断app是否安装， true ：已安装， false：未安装
     */
    public static boolean launcher(Context context, String packagename) {
        PackageInfo packageInfo = null;
        boolean flag;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo != null) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /*
     *** 将app的信息以map形式存
     */
    public static Map<String, App> getMap(Context context, int id, String system) {
        String[] sAppInfo = null;

        sAppInfo = context.getResources().getStringArray(id);

        Map<String, App> appMap = new HashMap<String, App>();
        for (int i = 0; i < sAppInfo.length; i++) {
            String[] sDownInfo = sAppInfo[i].split("：");
            App app = new App();
            app.setSystem(system);
            app.setDownId(sDownInfo[0]);
            app.setDownkey(sDownInfo[1]);
            app.setModule(sDownInfo[2]);
            app.setCid(sDownInfo[3]);
            app.setName(sDownInfo[4]);
            app.setPackageName(sDownInfo[5]);
            app.setClassName(sDownInfo[6]);
            if (sDownInfo.length == 8) {
                app.setParam(sDownInfo[7]);
            }
            appMap.put(sDownInfo[4] + "_" + system, app);
        }
        return appMap;
    }

    /***
     * MD5加密
     *
     * @param text
     * @return
     */
    public static String md5Encode(String text) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md5.update(text.getBytes());
        byte[] digest = md5.digest();
        return toHexString(digest);
    }

    private static String toHexString(byte[] data) {// 该方法转字节流为16进制
        StringBuffer sbb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff makes the byte unsigned, so -1 becomes 255 and prints as "ff".
            int temp = data[i] & 0xff;
            if (temp < 0x10) {
                // 如果8位的二进制数转成16进制后不足两位
                sbb.append("0");
            }
            sbb.append(Integer.toHexString(temp));
        }
        return sbb.toString();
    }

    /*
     * 验证手机号码是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // Null, empty or wrong-length input is rejected before the regex runs.
        if (TextUtils.isEmpty(mobiles) || mobiles.length() != 11) {
            return false;
        }
        // Accepts only numbers whose first three digits match one of the listed 13/15/17/18
        // groups, followed by exactly eight digits.
        Pattern p = Pattern.compile("^((13[0-9])|(17[0-1,6-8])|(15[^4,\\\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        boolean flag = m.matches();
        return flag;
    }

    /**
     * @return 一周前的日期（MM-dd）
     */
    public static String getWeekdaySystemTime() {

        Date date = new Date();

        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        cd.add(Calendar.DATE, -7);// 减去一周
        Date date2 = cd.getTime();

        return new SimpleDateFormat("MM-dd").format(date2);
    }

    /**
     * 判断当前设备是否处于联网状态
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }

        return false;
    }

    /**
     * ----------------------------------------------------------------</br>
     * <p>
     * -------- 将String类型的时间转成毫秒 ---------</br>
     * <p>
     * ----------------------------------------------------------------</br>
     *
     * @param dateStr
     * @return
     */
    public static long timeTomiles(String dateStr) {
        long milesValue = 0l;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(dateStr);
            milesValue = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milesValue;
    }

}
