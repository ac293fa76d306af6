/*
 * Works with time values. One method returns the millisecond gap between two timestamp strings.
 * Four others format a Date, shifted back by zero to three days, as month-day text. parseTime
 * renders a millisecond time as a day-period label followed by the hour and minute. Each call
 * builds its own SimpleDateFormat, which uses the default time zone and locale.
 */
package com.velrevex.zxp.utils;

import android.util.Log;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	public long countAppUseTime(String beginStr, String endStr) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ParsePosition pos1 = new ParsePosition(0);
		ParsePosition pos2 = new ParsePosition(0);
		// Parsing with a ParsePosition returns null instead of throwing when the text does not
		// match yyyy-MM-dd HH:mm:ss, and getTime below would then throw NullPointerException.
		Date startTime = df.parse(beginStr, pos1);
		Date endTime = df.parse(endStr, pos2);
		long d1 = startTime.getTime();
		long d2 = endTime.getTime();
		// The result is end minus start in milliseconds: 10:00:00 to 10:01:30 on the same day
		// gives 90000, and an end before the start gives a negative value.
		long diff = d2 - d1;
		return diff;
	}

	public static String getCurrentSystemTime(Date time) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		// Adding zero days leaves the date unchanged, so this returns the given day as MM-dd.
		cal.add(Calendar.DATE, +0);
		time = cal.getTime();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		String curtime = format.format(time);
		return curtime;
	}

	public static String getyesterdaySystemTime(Date time) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		// Calendar.add rolls back into the previous month or year when needed, so the result is
		// always the prior calendar day.
		cal.add(Calendar.DATE, -1);
		time = cal.getTime();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		String yesterdaytime = format.format(time);
		return yesterdaytime;
	}

	public static String getyesterday2SystemTime(Date time) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		cal.add(Calendar.DATE, -2);
		time = cal.getTime();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		String yesterdaytime = format.format(time);
		return yesterdaytime;
	}

	public static String getyesterday3SystemTime(Date time) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		cal.add(Calendar.DATE, -3);
		time = cal.getTime();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		String yesterdaytime = format.format(time);
		return yesterdaytime;
	}

	// 根据时间long值获取解析时间
	public static String parseTime(long timevalue) {
		String returnString = null;
		String HOUR = null;
		String MIN = null;
		Date date = new Date(timevalue);
		// HH is the 24-hour clock with two digits, so the text always looks like 09:05, and the
		// loop below splits it at the colon.
		String format = new SimpleDateFormat("HH:mm").format(date);
		for (int i = 0; i < format.length(); i++) {
			if (format.charAt(i) == ':') {
				HOUR = format.substring(0, i);
				MIN = format.substring(i + 1, format.length());
			}
		}
		Log.i("TTTTTT", "时间::" + format);
		Log.i("TTTTTT", "HOUR::" + HOUR);
		Log.i("TTTTTT", "MIN::" + MIN);
		// parseInt drops the leading zero, so 09 becomes 9, while MIN keeps its two digits.
		int time = Integer.parseInt(HOUR);
		// The ranges cover every hour from 0 to 23. Hours from 13 on are shown on a 12-hour clock:
		// 15:07 gives the afternoon label with 3:07, and 22:40 gives the late-night label with
		// 10:40. Morning, noon and early-morning hours keep their value, so 12:30 stays 12:30.
		if (time >= 6 && time <= 10) {
			returnString = "早上 " + ((time)) + ":" + MIN;
		} else if (time >= 11 && time <= 12) {

			returnString = "中午 " + ((time)) + ":" + MIN;
		}

		else if (time >= 13 && time <= 17) {
			returnString = "下午 " + ((time - 12)) + ":" + MIN;
		} else if (time >= 18 && time <= 21) {
			returnString = "晚上 " + ((time - 12)) + ":" + MIN;
		} else if (time >= 22 && time <= 23) {
			returnString = "深夜" + ((time - 12)) + ":" + MIN;
		} else if (time >= 0 && time <= 5) {
			returnString = "凌晨 " + ((time)) + ":" + MIN;
		}

		return returnString;
	}
}
