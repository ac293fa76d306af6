/*
 * Manages weekly time slots in the Recreation table: adding, listing, toggling and deleting them,
 * and checking whether a new slot overlaps an existing one on the same weekday. update and del
 * find rows by start time, stop time and weekday text rather than by id. The database is opened
 * once in the constructor, and every method is synchronized on the instance. Because that lock is
 * reentrant, isTimeConflict can call the private query(week) while it already holds the lock.
 */
package com.teldador.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldador.bean.Recreation;
import com.teldador.util.LogUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecreationOperator {

    private SQLiteDatabase db;

    public RecreationOperator(Context context) {
        db = new RecreationHelper(context).getWritableDatabase();
    }

    public synchronized void add(Recreation recreation) {
        ContentValues cv = new ContentValues();
        cv.put(RecreationHelper.START_TIME, recreation.getStartTime());
        cv.put(RecreationHelper.STOP_TIME, recreation.getEndTime());
        cv.put(RecreationHelper.WEEK, recreation.getWeek());
        cv.put(RecreationHelper.ISOPEN, recreation.isOpen() ? 1 : 0);
        db.insert(RecreationHelper.TABLE_NAME, null, cv);
    }

    /**
     * Changes only the open flag. The flag goes into the SQL text as 1 or 0, while the three
     * matching values are bound as arguments, so every row with the same start, stop and weekday
     * is affected.
     */
    public synchronized void update(Recreation recreation) {
        String sql = "update " + RecreationHelper.TABLE_NAME
                + " set " + RecreationHelper.ISOPEN + " = " + ((recreation.isOpen()) ? 1 : 0)
                + " where " + RecreationHelper.START_TIME + " = ?"
                + " and " + RecreationHelper.STOP_TIME + " = ?"
                + " and " + RecreationHelper.WEEK + " = ?";
        db.execSQL(sql, new Object[]{recreation.getStartTime(), recreation.getEndTime(), recreation.getWeek()});
    }

    public synchronized List<Recreation> query() {
        List<Recreation> recreations = new ArrayList<>();
        Cursor cursor = db.query(RecreationHelper.TABLE_NAME, null,
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            Recreation recreation = new Recreation();
            recreation.setStartTime(cursor.getString(cursor.getColumnIndex(RecreationHelper.START_TIME)));
            recreation.setEndTime(cursor.getString(cursor.getColumnIndex(RecreationHelper.STOP_TIME)));
            recreation.setWeek(cursor.getString(cursor.getColumnIndex(RecreationHelper.WEEK)));
            recreation.setOpen(cursor.getInt(cursor.getColumnIndex(RecreationHelper.ISOPEN)) == 1);

            recreations.add(recreation);
        }
        cursor.close();
        return recreations;
    }

    /**
     * Returns only the slots whose weekday text equals the argument exactly, so isTimeConflict
     * compares slots of the same day only.
     */
    private synchronized List<Recreation> query(String week) {
        List<Recreation> recreations = new ArrayList<>();
        Cursor cursor = db.query(RecreationHelper.TABLE_NAME, null,
                RecreationHelper.WEEK + " = ?", new String[]{week}, null, null, null);
        while (cursor.moveToNext()) {
            Recreation recreation = new Recreation();
            recreation.setStartTime(cursor.getString(cursor.getColumnIndex(RecreationHelper.START_TIME)));
            recreation.setEndTime(cursor.getString(cursor.getColumnIndex(RecreationHelper.STOP_TIME)));
            recreation.setWeek(cursor.getString(cursor.getColumnIndex(RecreationHelper.WEEK)));
            recreation.setOpen(cursor.getInt(cursor.getColumnIndex(RecreationHelper.ISOPEN)) == 1);

            recreations.add(recreation);
        }
        cursor.close();
        return recreations;
    }

    /**
     * Deletes every row that matches all four values. The flag is bound as the string 1 or 0, and
     * because the column has integer affinity, SQLite converts that text before comparing, so it
     * matches the stored integer.
     */
    public synchronized void del(Recreation recreation) {
        db.delete(RecreationHelper.TABLE_NAME,
                RecreationHelper.START_TIME + " =? and " + RecreationHelper.STOP_TIME + " =? and "
                        + RecreationHelper.WEEK + " =? and " + RecreationHelper.ISOPEN + " =?",
                new String[]{recreation.getStartTime(), recreation.getEndTime(), recreation.getWeek(), recreation.isOpen() ? 1 + "" : 0 + ""});
    }


    //判断数据库中是否有时间段与最新时间段冲突
    public synchronized boolean isTimeConflict(Recreation newRecreation) {

        // HH:mm parses only hours and minutes, so every time lands on the same base date and the
        // millisecond values compare as times of day. A new formatter is created on each call.
        DateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINA);
        List<Recreation> recreations = query(newRecreation.getWeek());
        int num = recreations.size();
        LogUtil.e("时间段冲突判断", "根据星期查询到的数据队列\n数据总量 : " + num);
        try {
            // Each existing slot of that weekday is compared with the new one. Once cases 1 and 2
            // both fail, the new start lies before the old end and the new end lies after the old
            // start, so the slots overlap and case 3, 4 or 6 returns true. The first overlap found
            // ends the search.
            for (int i = 0; i < num; i++) {

                Recreation oldRecreation = recreations.get(i);
                if (i == 0) {
                    LogUtil.e("时间段冲突判断", "有数据, 开始逐个进行各种情况的判断\n说明 : \n N : 新时间段\n O : 旧时间段\n startTime : 开始时间\n endTime : 结束时间");
                }
                //情况1 ：新数据的开始时间不早于老数据的结束时间
                if (df.parse(newRecreation.getStartTime()).getTime() >= df.parse(oldRecreation.getEndTime()).getTime()) {
                    /**符合情况1*/
                    LogUtil.e("时间段冲突判断", "情况[1]符合\n情况[1]: N.startTime >= O.endTime\n结论: 不冲突");
                    // Touching slots do not conflict: a new 10:00 to 12:00 slot next to an old
                    // 08:00 to 10:00 slot meets this case and is skipped.
                    continue;
                }
                //情况2:新数据的结束时间不晚于老数据的开始时间
                if (df.parse(newRecreation.getEndTime()).getTime() <= df.parse(oldRecreation.getStartTime()).getTime()) {
                    /**符合情况2*/
                    LogUtil.e("时间段冲突判断", "情况[2]符合\n情况[2]: N.endTime <= O.startTime\n结论: 不冲突");
                    continue;
                }
                //情况3:新数据的开始时间落在老数据之间
                if (df.parse(oldRecreation.getStartTime()).getTime() <= df.parse(newRecreation.getStartTime()).getTime()
                        && df.parse(newRecreation.getStartTime()).getTime() < df.parse(oldRecreation.getEndTime()).getTime()) {
                    // Example: with an old slot of 08:00 to 10:00 and a new one of 09:00 to 11:00,
                    // cases 1 and 2 fail, and 08:00 <= 09:00 < 10:00 meets this case.
                    LogUtil.e("时间段冲突判断", "情况[3]符合\n情况[3]: O.startTime <= N.startTime < O.endTime\n(包括 N.endTime <= O.endTime || N.endTime > O.endTime)\n结论: 冲突");
                    return true;
                }
                //情况4:新数据的结束时间落在老数据之间
                if (df.parse(oldRecreation.getStartTime()).getTime() < df.parse(newRecreation.getEndTime()).getTime()
                        && df.parse(newRecreation.getEndTime()).getTime() <= df.parse(oldRecreation.getEndTime()).getTime()) {
                    // Example: with an old slot of 08:00 to 10:00 and a new one of 07:00 to 09:00,
                    // case 3 fails because the new slot starts earlier, and 08:00 < 09:00 <= 10:00
                    // meets this case.
                    LogUtil.e("时间段冲突判断", "情况[4]符合\n情况[4]: O.startTime < N.endTime <= O.endTime\n(包括 O.startTime <= N.startTime)\n结论: 冲突");
                    return true;
                }
                //情况5：新数据的开始时间和结束时间都在老数据之间
                if (df.parse(oldRecreation.getStartTime()).getTime() <= df.parse(newRecreation.getStartTime()).getTime()
                        && (df.parse(newRecreation.getEndTime()).getTime() <= df.parse(oldRecreation.getEndTime()).getTime())) {
                    //说明新数据和老数据包含
                    /**符合情况5*/
                    LogUtil.e("时间段冲突判断", "情况[5]符合\n情况[5]: O.startTime <= N.startTime && N.endTime <= O.endTime\n结论: 冲突");
                    return true;
                }
                //情况6：老数据的开始时间和结束时间都在新数据之间
                if (df.parse(newRecreation.getStartTime()).getTime() <= df.parse(oldRecreation.getStartTime()).getTime()
                        && (df.parse(oldRecreation.getEndTime()).getTime() <= df.parse(newRecreation.getEndTime()).getTime())) {
                    //说明新数据和老数据包含
                    /**符合情况6*/
                    LogUtil.e("时间段冲突判断", "情况[6]符合\n情况[6]: N.startTime <= O.startTime && O.endTime <= N.endTime\n结论: 冲突");
                    return true;
                }
            }
            // Reached when the weekday has no slots or none of them overlaps the new one.
            return false;
        } catch (ParseException e) {
            LogUtil.e("时间段冲突判断", "时间转换 --- String to Data 出错");
            // An unparsable time in either slot reports no conflict instead of throwing.
            return false;
        }

    }
}
