/*
 * Defines the ModelUsage SQLite table and creates it the first time its database file is opened.
 * Its table and column names are package-visible, so ModelUsageOperator builds its inserts,
 * updates and queries against exactly these columns, matching rows by modelName and dayDate.
 */
package com.teldador.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teldador.util.LogUtil;

public class ModelUsageHelper extends SQLiteOpenHelper{

    private static final String DATABASE_NAME = "ModelUsage.db";
    /**
     * SQLiteOpenHelper records this number in the file, and onCreate runs only for a database that
     * has no version yet, so an existing file keeps the schema it was created with.
     */
    private static final int DATABASE_VERSION = 1;
    static final String TABLE_NAME = "ModelUsage";

    static final String MODEL_NAME = "modelName";
    static final String START_TIME = "startTime";
    static final String END_TIME = "endTime";
    static final String TODAY_TIME = "todayTime";
    static final String ALL_TIME = "allTime";

    /**
     * 每次更新时以日期为 key 存储进去
     */
    static final String DAY_DATE = "dayDate";

    //创建数据表
    private static final String CREATE_TABLE = "create table "+ TABLE_NAME + " (id integer primary key autoincrement, "
            + MODEL_NAME + " text, " + START_TIME + " integer, " + END_TIME + " integer, " + TODAY_TIME + " integer, " + ALL_TIME + " integer, " + DAY_DATE + " integer)";

    ModelUsageHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        LogUtil.e("--- ModelUsageHelper","表创建成功");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
