/*
 * Reads and writes per-model usage rows in the ModelUsage table. The constructor opens a writable
 * database through ModelUsageHelper and keeps it for the object's lifetime, and every method is
 * synchronized on the instance, so calls through one operator never interleave. Rows are inserted
 * with add and rewritten by model name and day key with update. They are read back as the newest
 * row for a model, as a summed time window, or as one row per model.
 */
package com.teldador.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldador.bean.ModelUsage;

import java.util.ArrayList;
import java.util.List;

public class ModelUsageOperator {
    private SQLiteDatabase db;

    public ModelUsageOperator(Context context) {
        db = new ModelUsageHelper(context).getWritableDatabase();
    }

    public synchronized void add(ModelUsage modelUsage) {
        ContentValues cv = new ContentValues();
        cv.put(ModelUsageHelper.MODEL_NAME, modelUsage.getModelName());
        cv.put(ModelUsageHelper.START_TIME, modelUsage.getStartTime());
        cv.put(ModelUsageHelper.END_TIME, modelUsage.getEndTime());
        cv.put(ModelUsageHelper.TODAY_TIME, modelUsage.getTodayTime());
        cv.put(ModelUsageHelper.ALL_TIME, modelUsage.getAllTime());
        cv.put(ModelUsageHelper.DAY_DATE, modelUsage.getDayDate());
        db.insert(ModelUsageHelper.TABLE_NAME, null, cv);
    }

    /**
     * Matches rows whose modelName equals the bean's name and whose dayDate equals the date
     * argument, then overwrites every column from the bean, dayDate included. Passing yesterday's
     * key with a bean carrying today's dayDate therefore moves that row to today, and nothing is
     * inserted when no row matches.
     */
    public synchronized void update(ModelUsage modelUsage, long date) {
        ContentValues cv = new ContentValues();
        cv.put(ModelUsageHelper.MODEL_NAME, modelUsage.getModelName());
        cv.put(ModelUsageHelper.START_TIME, modelUsage.getStartTime());
        cv.put(ModelUsageHelper.END_TIME, modelUsage.getEndTime());
        cv.put(ModelUsageHelper.TODAY_TIME, modelUsage.getTodayTime());
        cv.put(ModelUsageHelper.ALL_TIME, modelUsage.getAllTime());
        cv.put(ModelUsageHelper.DAY_DATE, modelUsage.getDayDate());
        db.update(ModelUsageHelper.TABLE_NAME, cv, ModelUsageHelper.MODEL_NAME + " =? and " + ModelUsageHelper.DAY_DATE + " =?",
                new String[]{modelUsage.getModelName(), date + ""});
    }

    public synchronized ModelUsage query(String modelName) {
        ModelUsage modelUsage = new ModelUsage();

        // Sorting by id descending puts the most recently inserted row for this model first; when
        // the model has no rows, the returned bean has had no setter called.
        Cursor cursor = db.query(ModelUsageHelper.TABLE_NAME, null, ModelUsageHelper.MODEL_NAME + " =?",
                new String[]{modelName}, null, null, "id desc");

        int limit = 0;
        //查询一条
        while (cursor.moveToNext() && limit < 1) {
            limit++;
            modelUsage.setModelName(cursor.getString(cursor.getColumnIndex(ModelUsageHelper.MODEL_NAME)));
            modelUsage.setStartTime(cursor.getLong(cursor.getColumnIndex(ModelUsageHelper.START_TIME)));
            modelUsage.setEndTime(cursor.getLong(cursor.getColumnIndex(ModelUsageHelper.END_TIME)));
            modelUsage.setTodayTime(cursor.getLong(cursor.getColumnIndex(ModelUsageHelper.TODAY_TIME)));
            modelUsage.setAllTime(cursor.getLong(cursor.getColumnIndex(ModelUsageHelper.ALL_TIME)));
            modelUsage.setDayDate(cursor.getLong(cursor.getColumnIndex(ModelUsageHelper.DAY_DATE)));
        }
        cursor.close();
        return modelUsage;
    }

    /**
     * 根据时间查询
     * 根据日期 dayDate 统计一段时间内的使用时长
     *
     * @param modelName  模块名称
     * @param timeMode   true: 周&&false: 月
     */
    public synchronized long queryWithTime(String modelName, boolean timeMode) {
        //结束时间 --- 当前时间
        long end_time = System.currentTimeMillis();
        //开始时间 --- 根据传过来的类型计算开始时间
        //一周为周期 或 三十天为周期
        long time = timeMode ? 7 * 24 * 60 * 60 * 1000L : 30 * 24 * 60 * 60 * 1000L;
        // The window is 604,800,000 ms for a week or 2,592,000,000 ms for 30 days. The trailing L
        // makes the last multiplication long, which the 30-day figure needs because it exceeds the
        // int maximum of 2,147,483,647.
        long begin_time = System.currentTimeMillis() - time;
        // between is inclusive at both ends, so a dayDate exactly at either bound still counts,
        // and only rows of the given model are summed.
        String sql = "select sum(todayTime) from ModelUsage where dayDate between " + begin_time + " and " + end_time + " and modelName = ?";

        long result = 0;
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(modelName)});
        // An aggregate query without GROUP BY yields a single row, so this loop reads the sum
        // once.
        while (cursor.moveToNext()) {
            result = cursor.getLong(0);
        }
        cursor.close();

        return result;
    }

    public synchronized List<ModelUsage> queryAll() {
        List<ModelUsage> modelUsages = new ArrayList<>();
        // Groups rows by model name. With a single max() aggregate, SQLite takes the other
        // selected columns from the row holding the largest allTime, so each model comes back as
        // its row with the highest running total.
        Cursor cursor = db.rawQuery("SELECT *,max(" + ModelUsageHelper.ALL_TIME + ") FROM " + ModelUsageHelper.TABLE_NAME + " GROUP BY " + ModelUsageHelper.MODEL_NAME, null);

        while (cursor.moveToNext()) {
            ModelUsage modelUsage = new ModelUsage();
            modelUsage.setModelName(cursor.getString(cursor.getColumnIndex(ModelUsageHelper.MODEL_NAME)));
            modelUsage.setTodayTime(cursor.getLong(cursor.getColumnIndex(ModelUsageHelper.TODAY_TIME)));
            modelUsage.setDayDate(cursor.getLong(cursor.getColumnIndex(ModelUsageHelper.DAY_DATE)));
            modelUsage.setAllTime(cursor.getLong(cursor.getColumnIndex(ModelUsageHelper.ALL_TIME)));
            modelUsages.add(modelUsage);
        }
        cursor.close();
        return modelUsages;
    }
}
