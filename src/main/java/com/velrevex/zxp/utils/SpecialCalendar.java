/*
 * Calendar helpers for a month grid: a leap-year test, days per month, and the weekday of a
 * month's first day. The last two also keep their results in the fields.
 */
package com.velrevex.zxp.utils;

import java.util.Calendar;

public class SpecialCalendar {
    private int daysOfMonth = 0;      //某月的天数
    private int dayOfWeek = 0;        //具体某一天是星期几

    /**
     * 判断是否为闰年
     */
    public boolean isLeapYear(int year) {

        // This follows the Gregorian rule: 2000 is a leap year, and 1900 is not.
        if (year % 100 == 0 && year % 400 == 0) {
            return true;
        } else if (year % 100 != 0 && year % 4 == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 得到某月有多少天数
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        // A month outside 1 to 12 matches no case, so the method returns the value left from the
        // previous call, or 0 on a fresh object.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:

                daysOfMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:

                daysOfMonth = 30;
                break;
            case 2:
                if (isLeapyear) {
                    daysOfMonth = 29;
                } else {
                    daysOfMonth = 28;
                }

        }
        return daysOfMonth;
    }


    /**
     * 某月第一天为星期几
     */
    public int getWeekdayOfMonth(int yearNo, int monthNo) {
        Calendar c = Calendar.getInstance();
        c.set(yearNo, monthNo - 1, 1);
        // Calendar months start at 0 and DAY_OF_WEEK is 1 for Sunday, so the result runs from 0
        // for Sunday to 6 for Saturday.
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        return dayOfWeek;
    }
}
