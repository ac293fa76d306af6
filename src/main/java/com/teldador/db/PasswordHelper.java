/*
 * Defines the Password SQLite table, which holds a password, a question number, an answer and an
 * integer enable flag, and creates it when its database file is first opened. PasswordOperator
 * reads and writes the row through the package-visible names here.
 */
package com.teldador.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teldador.util.LogUtil;

public class PasswordHelper extends SQLiteOpenHelper{

    private static final String DATABASE_NAME = "Password.db";
    private static final int DATABASE_VERSION = 1;
    static final String TABLE_NAME = "Password";

    static final String PASSWORD = "password";
    static final String QUESTION_NUM = "question_num";
    static final String ANSWER = "answer";
    /**
     * Holds 1 or 0, as written by PasswordOperator from the bean's boolean.
     */
    static final String ENABLE_PASSWORD = "enable_password";

    //创建数据表
    private static final String CREATE_TABLE = "create table "+ TABLE_NAME + " (id integer primary key autoincrement, "
            + PASSWORD + " text, " + QUESTION_NUM + " integer, " + ANSWER + " text, "+ ENABLE_PASSWORD +" integer)";

    PasswordHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        LogUtil.e("--- PasswordHelper","表创建成功");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
