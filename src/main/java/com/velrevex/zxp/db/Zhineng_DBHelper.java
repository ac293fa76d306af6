/*
 * Defines the schema of a second SQLite database, wrongcollectquestion.db, through
 * SQLiteOpenHelper. The framework calls onCreate once, when the file does not yet exist, and calls
 * onUpgrade when the stored version is lower than DATABASE_VERSION. The tables hold wrong-answer
 * sections and questions, collected questions and videos, video info, and diagnostic logs with
 * their questions and reports. Each table is keyed by an autoincrementing _id.
 */
package com.velrevex.zxp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Zhineng_DBHelper extends SQLiteOpenHelper{
	private static final String DATABASE_NAME = "wrongcollectquestion.db";
	/**
	 * Raising this number makes the framework call onUpgrade on existing files, which here changes
	 * nothing, so new tables would not appear in them.
	 */
	private static final int DATABASE_VERSION = 1;
	
	public Zhineng_DBHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Under SQLite's affinity rules VARCHAR columns get TEXT affinity and LONG gets NUMERIC,
		// so dates in wrongsection and videoinfo are kept as numbers when they look numeric, but
		// as text in the other tables.
		db.execSQL("CREATE TABLE IF NOT EXISTS wrongsection(_id INTEGER PRIMARY KEY AUTOINCREMENT, grade VARCHAR, subject VARCHAR,  sectionid VARCHAR, sectioname VARCHAR, date LONG, school VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS wrongquestionbank(_id INTEGER PRIMARY KEY AUTOINCREMENT, sectionid VARCHAR, subject VARCHAR, questionid VARCHAR, question VARCHAR, youranswer VARCHAR, rightanswer VARCHAR, analyze VARCHAR, difficulty VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS collectionquestion(_id INTEGER PRIMARY KEY AUTOINCREMENT, grade VARCHAR, subject VARCHAR, sectionid VARCHAR, sectioname VARCHAR, date VARCHAR, school VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS questionbank(_id INTEGER PRIMARY KEY AUTOINCREMENT, sectionid VARCHAR, subject VARCHAR, questionid VARCHAR, question VARCHAR, rightanswer VARCHAR, analyze VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS collectvideo(_id INTEGER PRIMARY KEY AUTOINCREMENT, videotitle VARCHAR, videointro VARCHAR, videoimg VARCHAR, videourl VARCHAR, school VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS videoinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, videotitle VARCHAR, videointro VARCHAR, videoimg VARCHAR, videourl VARCHAR, date LONG, school VARCHAR)");
		
		//诊断日志
		db.execSQL("CREATE TABLE IF NOT EXISTS diagnosticlogout(_id INTEGER PRIMARY KEY AUTOINCREMENT, sectionid VARCHAR, subject VARCHAR, successrate VARCHAR, date VARCHAR, num VARCHAR, rightnum VARCHAR)");
		
		//诊断日志题
		db.execSQL("CREATE TABLE IF NOT EXISTS diagnosticlogoutquestion(_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid VARCHAR, sectionid VARCHAR, subject VARCHAR, questionid VARCHAR, question VARCHAR, rightanswer VARCHAR, youranswer VARCHAR, analyze VARCHAR, date VARCHAR, whether VARCHAR)");

		//诊断报告
		db.execSQL("CREATE TABLE IF NOT EXISTS diagnosticreport(_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid VARCHAR, sectionid VARCHAR, sectionname VARCHAR, hard VARCHAR, medium VARCHAR, simpleness VARCHAR, date VARCHAR)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
