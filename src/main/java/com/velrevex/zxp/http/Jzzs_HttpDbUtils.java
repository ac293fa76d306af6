/*
 * Reads study statistics from the local LearnRecord table through PmDatabaseHelper. The eye-care
 * reminder lookup always returns null.
 */
package com.velrevex.zxp.http;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrevex.zxp.db.PmDatabaseHelper;

/**
 * 家长助手: 学习统计与护眼提示
 */
public class Jzzs_HttpDbUtils {

    /**
     * 某学段某天(MM-dd)的学习总时长(毫秒), 来自 LearnRecord
     */
    public static long returnTotalTime(Context context, String system, String date) {
        // Sums end minus start over every matching row. For example, rows (1000, 4000) and (5000,
        // 5500) give 3000 + 500 = 3500.
        long total = 0;
        SQLiteDatabase db = new PmDatabaseHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("select LEARN_APP_STARTTIME, LEARN_APP_ENDTIME from LearnRecord"
                + " where LEARN_SYSTEM = ? and LEARN_APP_DATE = ?", new String[]{system, date});
        while (cursor.moveToNext()) {
            try {
                // A start or end that is null or not a number throws NumberFormatException, so
                // that row is skipped and the rest are still counted.
                total += Long.parseLong(cursor.getString(1)) - Long.parseLong(cursor.getString(0));
            } catch (NumberFormatException e) {
                // 未结束的记录不计
            }
        }
        cursor.close();
        // Each call opens a fresh helper and closes it, so nothing holds the database between
        // calls.
        db.close();
        return total;
    }

    /**
     * 护眼提示的剩余使用时间由护眼应用(com.velrevex.hcy.huyan)自己保存, 这里读不到, 视为未开启
     */
    public static String getTimeFromAlarm(Context context) {
        return null;
    }
}
