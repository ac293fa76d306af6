/*
 * Counts calls to saveTimes per calendar day in the private "barnar_time" preferences, keyed by
 * the yyyy-MM-dd date from getStringDate. saveTimes increments and commits the count, while
 * isUpTimes only reads it.
 */
package com.velrevex.zxp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Barnar_Util {
	public static boolean saveTimes(Context context) {
		SharedPreferences rtPreferences = context.getSharedPreferences("barnar_time", Context.MODE_PRIVATE);
		int times = rtPreferences.getInt(getStringDate(), 0);
		SharedPreferences.Editor editor = rtPreferences.edit();
		editor.putInt(getStringDate(), ++times);
		editor.commit();
		// True only on the day's first call, when the stored count goes from 0 to 1.
		return times <= 1;
	}

	public static boolean isUpTimes(Context context) {
		SharedPreferences rtPreferences = context.getSharedPreferences("barnar_time", Context.MODE_PRIVATE);
		int times = rtPreferences.getInt(getStringDate(), 0);
		return times > 1?true:false;
	}

	public static String getStringDate() {
		Date currentTime = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
}
