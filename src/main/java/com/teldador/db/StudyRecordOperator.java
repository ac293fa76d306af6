/*
 * Keeps per-app usage rows in the StudyRecord table. Rows are inserted with add, updated by
 * package name and day key, and removed per package. They are read back as the newest row for a
 * package, as a summed time window, or as one row per package. The database is opened once in the
 * constructor, and every method is synchronized on the instance.
 */
package com.teldador.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldador.bean.StudyRecord;
import com.teldador.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class StudyRecordOperator {
    private SQLiteDatabase db;

    public StudyRecordOperator(Context context) {
        db = new StudyRecordHelper(context).getWritableDatabase();
    }

    public synchronized void add(StudyRecord studyRecord) {
        // Exceptions thrown here are caught and only logged, so the caller is not told of a
        // failure.
        try {
            ContentValues cv = new ContentValues();
            cv.put(StudyRecordHelper.APP_NAME, studyRecord.getApp_name());
            cv.put(StudyRecordHelper.PKG_NAME, studyRecord.getPkg_name());
            cv.put(StudyRecordHelper.TIME_ALL, studyRecord.getTime_all());
            cv.put(StudyRecordHelper.TIME_DAY, studyRecord.getTime_day());
            cv.put(StudyRecordHelper.DATE_DAY, studyRecord.getDate_day());
            db.insert(StudyRecordHelper.TABLE_NAME, null, cv);
        } catch (Exception e) {
            LogUtil.e("000","炸了1");
        }
    }

    public synchronized void del(StudyRecord studyRecord) {
        // Removes every row of the package across all days, not only the latest one.
        db.delete(StudyRecordHelper.TABLE_NAME, StudyRecordHelper.PKG_NAME + "=?", new String[]{studyRecord.getPkg_name()});
    }

    public synchronized void update(StudyRecord studyRecord, long date_day) {
        try {
            // Only the three time columns are written, and the stored names stay as they are. Rows
            // are matched by the bean's package name and the date_day argument, so a bean carrying
            // a new date_day moves that day's row to the new key.
            ContentValues cv = new ContentValues();
            cv.put(StudyRecordHelper.TIME_ALL, studyRecord.getTime_all());
            cv.put(StudyRecordHelper.TIME_DAY, studyRecord.getTime_day());
            cv.put(StudyRecordHelper.DATE_DAY, studyRecord.getDate_day());
            db.update(StudyRecordHelper.TABLE_NAME, cv, StudyRecordHelper.PKG_NAME + " =? and " + StudyRecordHelper.DATE_DAY + " =?",
                    new String[]{studyRecord.getPkg_name(), date_day + ""});
        } catch (Exception e) {
            LogUtil.e("000","炸了2");
        }
    }

    /**
     * 根据时间查询
     * 根据日期 date_day 统计一段时间内的使用时长
     *
     * @param pkgName  包名
     * @param timeMode   true: 周&&false: 月
     */
    public synchronized long queryWithTime(String pkgName, boolean timeMode) {
        //结束时间 --- 当前时间
        long end_time = System.currentTimeMillis();
        //开始时间 --- 根据传过来的类型计算开始时间
        //一周为周期 或 三十天为周期
        long time = timeMode ? 7 * 24 * 60 * 60 * 1000L : 30 * 24 * 60 * 60 * 1000L;
        // Same window as in ModelUsageOperator: 604,800,000 or 2,592,000,000 ms back from now,
        // inclusive at both ends through between.
        long begin_time = System.currentTimeMillis() - time;
        String sql = "select sum(time_day) from StudyRecord where date_day between " + begin_time + " and " + end_time + " and pkg_name = ?";

        long result = 0;
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(pkgName)});
        // The sum without GROUP BY yields one row, which this loop reads once.
        while (cursor.moveToNext()) {
            result = cursor.getLong(0);
        }
        cursor.close();

        return result;
    }

    public synchronized StudyRecord queryOne(String pkg_name) {
        StudyRecord studyRecord = new StudyRecord();

        // Sorting by id descending puts the newest row first, and the loop reads only that row. A
        // package with no rows yields the bean as constructed.
        Cursor cursor = db.query(StudyRecordHelper.TABLE_NAME, null, StudyRecordHelper.PKG_NAME + "=?",
                new String[]{pkg_name}, null, null, "id desc");

        int limit = 0;

        while (cursor.moveToNext() && limit == 0) {
            limit++;
            studyRecord.setApp_name(cursor.getString(cursor.getColumnIndex(StudyRecordHelper.APP_NAME)));
            studyRecord.setPkg_name(cursor.getString(cursor.getColumnIndex(StudyRecordHelper.PKG_NAME)));
            studyRecord.setTime_all(cursor.getLong(cursor.getColumnIndex(StudyRecordHelper.TIME_ALL)));
            studyRecord.setTime_day(cursor.getLong(cursor.getColumnIndex(StudyRecordHelper.TIME_DAY)));
            studyRecord.setDate_day(cursor.getLong(cursor.getColumnIndex(StudyRecordHelper.DATE_DAY)));
        }
        cursor.close();
        return studyRecord;
    }



    public synchronized List<StudyRecord> queryAll() {
        List<StudyRecord> studyRecords = new ArrayList<>();
        // With a single max() aggregate, SQLite fills the other columns from the row holding each
        // package's largest time_all, giving one row per package with its highest total.
        Cursor cursor = db.rawQuery("SELECT *,max(" + StudyRecordHelper.TIME_ALL + ") FROM " + StudyRecordHelper.TABLE_NAME + " GROUP BY " + StudyRecordHelper.PKG_NAME, null);

        while (cursor.moveToNext()) {
            StudyRecord studyRecord = new StudyRecord();
            studyRecord.setApp_name(cursor.getString(cursor.getColumnIndex(StudyRecordHelper.APP_NAME)));
            studyRecord.setPkg_name(cursor.getString(cursor.getColumnIndex(StudyRecordHelper.PKG_NAME)));
            studyRecord.setTime_all(cursor.getLong(cursor.getColumnIndex(StudyRecordHelper.TIME_ALL)));
            studyRecord.setTime_day(cursor.getLong(cursor.getColumnIndex(StudyRecordHelper.TIME_DAY)));
            studyRecord.setDate_day(cursor.getLong(cursor.getColumnIndex(StudyRecordHelper.DATE_DAY)));
            studyRecords.add(studyRecord);
        }
        cursor.close();
        return studyRecords;
    }

}
