/*
 * A SQLiteOpenHelper for the app's own bookquestion.db, which stores wrong-answer questions and
 * saved questions. Android calls onCreate when the database is first opened and no file exists
 * yet; it creates both tables with the same question columns. Both constructors always pass the
 * fixed file name and version 1.
 */
package com.velrevex.zxp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "bookquestion.db";
    // 数据库版本
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * The name, factory and version arguments are ignored; the fixed name and version 1 are used
     * instead.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * IF NOT EXISTS lets these statements run against a file that already has the tables without
     * failing. tiku_id is declared VARCHAR in errorquestion but INTEGER in storagequestion, so
     * SQLite gives that column text affinity in the first table and integer affinity in the
     * second.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //错题库
        db.execSQL("CREATE TABLE IF NOT EXISTS errorquestion(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "grade INTEGER, " +//年级
                "subject INTEGER, " +
                "book_name VARCHAR, " +
                "chapter_name VARCHAR," +
                "lesson_name VARCHAR, " +
                "type INTEGER, " +
                "tiku_id VARCHAR," +
                "question_content BlOB, " +
                "question_analysis BLOB, " +
                "right_answer VARCHAR, " +
                "player_answer VARCHAR, " +
                "shijian VARCHAR, " +
                "wrongtimes Integer)");
        //收藏表
        db.execSQL("CREATE TABLE IF NOT EXISTS storagequestion(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "grade INTEGER, " +//年级
                "subject INTEGER, " +
                "book_name VARCHAR, " +
                "chapter_name VARCHAR," +
                "lesson_name VARCHAR, " +
                "type INTEGER ," +
                "tiku_id INTEGER, " +
                "question_content BLOB, " +
                "question_analysis BLOB, " +
                "right_answer VARCHAR, " +
                "shijian VARCHAR, " +
                "storage_star Integer, " +
                "already_save Integer)");
    }

    /**
     * Android calls this only when DATABASE_VERSION is raised above a file's stored version. It is
     * empty, so existing tables keep their old schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
