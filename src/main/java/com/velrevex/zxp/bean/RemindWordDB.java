/*
 * Stores reminder rows in an SQLite file on external storage, in the table RemindWord. Each method
 * opens the database by path, runs one statement, then closes the cursor and the database, so no
 * connection is kept between calls. Query methods catch any exception and return false, an empty
 * list or a default RemindInfo instead. Insert and delete calls let SQL exceptions propagate.
 */
package com.velrevex.zxp.bean;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RemindWordDB {
	
	/**
	 * A fixed file on external storage, shared by all instances. The Context passed to the
	 * constructor is not used.
	 */
	private String path = Environment.getExternalStorageDirectory() + "/Android/data/ManageDanci.cfg";
	
	
	public RemindWordDB(Context context) {
		File file = new File(path);
		// The table is created only when the file is missing. If the file already exists without
		// the table, queries fall back to defaults and writes throw.
		if(!file.exists()){
			try {
				// A failed createNewFile is only printed; openOrCreateDatabase then tries to
				// create the file itself.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			SQLiteDatabase mDB = SQLiteDatabase.openOrCreateDatabase(path, null);
			String sqlString = "CREATE TABLE if not exists RemindWord (" +
					"remind_id INTEGER PRIMARY KEY AUTOINCREMENT, remind_flag TEXT , remind_time INTEGER , remind_type INTEGER , remind_date TEXT )";
			mDB.execSQL(sqlString);
			mDB.close();
		}
		
	}
	
	/**
	 * Returns true when at least one row has remind_flag equal to word. It returns false when
	 * nothing matches or the query fails.
	 */
	public boolean check_remind(String word){
		SQLiteDatabase mDB = SQLiteDatabase.openOrCreateDatabase(path, null);
		String sqlString = "select * from RemindWord where remind_flag = ?";
		Cursor cursor = null;
		try {
			// word is bound as a parameter, so it is matched as a value and never parsed as SQL.
			cursor = mDB.rawQuery(sqlString, new String[] { word });
		} catch (Exception e) {
			// a failed query leaves cursor null
		}
		boolean isExist = false;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				isExist = true;
			}
			cursor.close();
		}
		mDB.close();
		return isExist;
	}
	
	/**
	 * Returns true when the table holds any row at all.
	 */
	public boolean check_remind(){
		SQLiteDatabase mDB = SQLiteDatabase.openOrCreateDatabase(path, null);
		String sqlString = "select * from RemindWord";
		Cursor cursor = null;
		try {
			cursor = mDB.rawQuery(sqlString, null);
		} catch (Exception e) {
			// a failed query leaves cursor null
		}
		boolean isExist = false;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				isExist = true;
			}
			cursor.close();
		}
		mDB.close();
		return isExist;
	}
	
	public void JoinRemind(RemindInfo minfo){
		SQLiteDatabase mDB = SQLiteDatabase.openOrCreateDatabase(path, null);
		// remind_id is left to AUTOINCREMENT. Nothing checks for an existing row with the same
		// flag, so repeated calls store duplicates unless the caller tests with check_remind(word)
		// first.
		mDB.execSQL("insert into RemindWord(remind_flag,remind_date,remind_time,remind_type) values(?,?,?,?)",
				new Object[] { minfo.remind_flag, minfo.remind_date, minfo.remind_time, minfo.remind_type });
		mDB.close();
	}
	
	public void Delete_Remind(String word){
		SQLiteDatabase mDB = SQLiteDatabase.openOrCreateDatabase(path, null);
		// Removes every row with that flag, including duplicates.
		mDB.execSQL("delete from RemindWord where remind_flag = ?", new Object[] { word });
		mDB.close();
	}
	
	/**
	 * The word argument is ignored; every row is deleted.
	 */
	public void Clear_Remind(String word){
		SQLiteDatabase mDB = SQLiteDatabase.openOrCreateDatabase(path, null);
		mDB.execSQL("delete from RemindWord");
		mDB.close();
	}
	
	/**
	 * Maps each row to a RemindInfo in cursor order. The list is empty when there are no rows or
	 * the query fails.
	 */
	public List<RemindInfo> getRemindAll(){
		List<RemindInfo> list = new ArrayList<RemindInfo>();
		RemindInfo minfo = null;
		Cursor cursor = null;
		SQLiteDatabase mDB = SQLiteDatabase.openOrCreateDatabase(path, null);
		String sqlString = "select * from RemindWord ";
		try {
			cursor = mDB.rawQuery(sqlString, null);
		} catch (Exception e) {
			// a failed query leaves cursor null
		}
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// The cursor starts before the first row, so it must be moved there before the
				// do-while reads it and then advances.
				cursor.moveToFirst();
				do{
					minfo = new RemindInfo();
					minfo.remind_flag = cursor.getString(cursor.getColumnIndex("remind_flag"));
					minfo.remind_date = cursor.getString(cursor.getColumnIndex("remind_date"));
					minfo.remind_time = cursor.getInt(cursor.getColumnIndex("remind_time"));
					minfo.remind_type = cursor.getInt(cursor.getColumnIndex("remind_type"));
					list.add(minfo);
				}while (cursor.moveToNext());
			}
			cursor.close();
		}
		mDB.close();
		return list;
	}
	
	/**
	 * Reads only the first matching row. With no match it returns constructor defaults: empty flag
	 * and date, time 0 and type 1.
	 */
	public RemindInfo getRemindOne(String word){
		RemindInfo minfo = new RemindInfo();
		Cursor cursor = null;
		SQLiteDatabase mDB = SQLiteDatabase.openOrCreateDatabase(path, null);
		String sqlString = "select * from RemindWord where remind_flag = ?";
		try {
			cursor = mDB.rawQuery(sqlString, new String[] { word });
		} catch (Exception e) {
			// a failed query leaves cursor null
		}
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
					minfo.remind_flag = cursor.getString(cursor.getColumnIndex("remind_flag"));
					minfo.remind_date = cursor.getString(cursor.getColumnIndex("remind_date"));
					minfo.remind_time = cursor.getInt(cursor.getColumnIndex("remind_time"));
					minfo.remind_type = cursor.getInt(cursor.getColumnIndex("remind_type"));
			}
			cursor.close();
		}
		mDB.close();
		return minfo;
	}
	
	/**
	 * Like getRemindOne but takes the first row of the whole table. With no ORDER BY, which row
	 * comes first is up to SQLite.
	 */
	public RemindInfo getRemindOne_(){
		RemindInfo minfo = new RemindInfo();
		Cursor cursor = null;
		SQLiteDatabase mDB = SQLiteDatabase.openOrCreateDatabase(path, null);
		String sqlString = "select * from RemindWord";
		try {
			cursor = mDB.rawQuery(sqlString, null);
		} catch (Exception e) {
			// a failed query leaves cursor null
		}
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
					minfo.remind_flag = cursor.getString(cursor.getColumnIndex("remind_flag"));
					minfo.remind_date = cursor.getString(cursor.getColumnIndex("remind_date"));
					minfo.remind_time = cursor.getInt(cursor.getColumnIndex("remind_time"));
					minfo.remind_type = cursor.getInt(cursor.getColumnIndex("remind_type"));
			}
			cursor.close();
		}
		mDB.close();
		return minfo;
	}

}
