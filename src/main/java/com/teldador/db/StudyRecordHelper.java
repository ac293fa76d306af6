/*
 * Defines the StudyRecord SQLite table of per-app usage rows, with text app and package names and
 * integer total time, day time and day date, and creates it when its database file is first
 * opened. StudyRecordOperator builds all of its SQL from the package-visible names here.
 */
package com.teldador.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teldador.util.LogUtil;

public class StudyRecordHelper extends SQLiteOpenHelper{

    private static final String DATABASE_NAME = "StudyRecord.db";
    private static final int DATABASE_VERSION = 1;
    static final String TABLE_NAME = "StudyRecord";

    static final String APP_NAME = "app_name";
    static final String PKG_NAME = "pkg_name";
    static final String TIME_ALL = "time_all";
    static final String TIME_DAY = "time_day";
    /**
     * StudyRecordOperator uses this column as the day key alongside pkg_name when updating and as
     * the time filter when summing.
     */
    static final String DATE_DAY = "date_day";

    //创建数据表
    private static final String CREATE_TABLE = "create table "+ TABLE_NAME + " (id integer primary key autoincrement, "
            + APP_NAME + " text, " + PKG_NAME + " text, " + TIME_ALL + " integer, " + TIME_DAY + " integer, "+ DATE_DAY +" integer)";

    StudyRecordHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        LogUtil.e("--- StudyRecordHelper","表创建成功");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
