/*
 * Defines the Recreation SQLite table of time slots, each with text start and stop times, a text
 * weekday and an integer open flag, and creates it when its database file is first opened.
 * RecreationOperator builds its queries from the package-visible names here.
 */
package com.teldador.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teldador.util.LogUtil;

public class RecreationHelper  extends SQLiteOpenHelper{

    private static final String DATABASE_NAME = "Recreation.db";
    private static final int DATABASE_VERSION = 1;
    static final String TABLE_NAME = "Recreation";

    /**
     * Times are kept as text; RecreationOperator parses them with the pattern HH:mm when checking
     * slots for overlap.
     */
    static final String START_TIME = "start_time";
    static final String STOP_TIME = "stop_time";
    static final String WEEK = "week";
    static final String ISOPEN = "isOpen";

    //创建数据表
    private static final String CREATE_TABLE = "create table "+ TABLE_NAME + " (id integer primary key autoincrement, "
            + START_TIME + " text, " + STOP_TIME + " text, " + WEEK + " text, "+ ISOPEN + " integer)";

    RecreationHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        LogUtil.e("--- PasswordHelper", "表创建成功");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
