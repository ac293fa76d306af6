/*
 * Decides whether the current time lies inside an open recreation period stored for today's
 * weekday. Both public checks load every record through RecreationOperator and keep those whose
 * week equals getWeek() and whose isOpen is set. They return true if compareTime accepts any of
 * them, and isInTimeToCheck also returns true when no records exist.
 */
package com.teldador.util

import android.content.Context
import com.teldador.bean.Recreation
import com.teldador.db.RecreationOperator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object RecreationControlUtil {

    /**
     * 判断当前时间是否在今天开启的娱乐时间段内
     */
    fun isInTime(mContext: Context): Boolean {
        val recreations = RecreationOperator(mContext).query()

        val booleanHashSet: MutableList<Boolean> = mutableListOf()
        for (recreation in recreations) {
            if (recreation.week == getWeek() && recreation.isOpen) {
                LogUtil.e("时间转换", "判断当前时间是否是在娱乐时限里")
                val b = RecreationControlUtil.compareTime(recreation)
                booleanHashSet.add(b)
            }
        }
        for (b in booleanHashSet) {
            // 判断是否是可以继续访问
            if (b) {
                //存在一个可访问的时间内
                return true
            }
        }
        return false
    }

    /**
     * 判断当前时间是否在今天开启的娱乐时间段内，
     * 没有任何娱乐时间数据时也返回 true
     */
    fun isInTimeToCheck(mContext: Context): Boolean {
        val recreations = RecreationOperator(mContext).query()

        val booleanHashSet: MutableList<Boolean> = mutableListOf()
        for (recreation in recreations) {
            if (recreation.week == getWeek() && recreation.isOpen) {
                LogUtil.e("时间转换", "判断当前时间是否是在娱乐时限里")
                val b = RecreationControlUtil.compareTime(recreation)
                booleanHashSet.add(b)
            }
        }
        for (b in booleanHashSet) {
            // 判断是否是可以继续访问
            if (b) {
                //存在一个可访问的时间内
                return true
            }
        }
        // This is true only when the table is empty. If records exist but none is open today, for
        // example only a Monday entry on a Tuesday, the result is false.
        return recreations.size == 0
    }

    /**
     * 获取是星期几
     */
    private fun getWeek(): String {
        // DAY_OF_WEEK runs from SUNDAY to SATURDAY, and these strings must equal the stored week
        // values for a record to match.
        return when (Calendar.getInstance()[Calendar.DAY_OF_WEEK]) {
            Calendar.MONDAY -> "星期一"
            Calendar.TUESDAY -> "星期二"
            Calendar.WEDNESDAY -> "星期三"
            Calendar.THURSDAY -> "星期四"
            Calendar.FRIDAY -> "星期五"
            Calendar.SATURDAY -> "星期六"
            Calendar.SUNDAY -> "星期日"
            else -> ""
        }
    }


    /**
     * 判断当前时间是否在限定时间段内，如果是返回 true 否 false
     */
    private fun compareTime(recreation: Recreation): Boolean {
        LogUtil.e("时间转换", "获取时间格式")
        // All three values are parsed with this pattern onto the same base day, so only hours and
        // minutes are compared.
        val simpleDateFormat = SimpleDateFormat("HH:mm", Locale.CHINA)
        try {
            //小时:分钟
            val dateStart = simpleDateFormat.parse(recreation.startTime)
            LogUtil.e("时间转换", "开始时间 : ${dateStart.time}")
            val dateEnd = simpleDateFormat.parse(recreation.endTime)
            LogUtil.e("时间转换", "结束时间 : ${dateEnd.time}")
            val currentDate = simpleDateFormat.parse(TimeUtil.getNowTime())
            LogUtil.e("时间转换", "当前时间 : ${currentDate.time}")

            // Both ends are inclusive. For a period of 08:00 to 10:00, a current time of 10:00
            // gives a zero difference and returns true, while 10:01 returns false.
            if ((currentDate.time - dateStart.time) >= 0 && (dateEnd.time - currentDate.time) >= 0) {
                return true
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Reached when the current time is outside the range or any of the three strings fails to
        // parse.
        return false
    }
}
