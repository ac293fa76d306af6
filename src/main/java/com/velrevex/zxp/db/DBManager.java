/*
 * Reads and deletes rows of an errorquestion table whose rows carry an exam name, a subject id, a
 * db path and a wrong-answer value. The constructor opens a writable database once and keeps it in
 * db for every later call. Each call overwrites the shared sql and cursor fields. The queryXxx
 * methods return open cursors, while the getXxx methods copy one column into a list of strings and
 * close the cursor. Only the two delete methods and getDBPathList reopen the database after
 * mCloseDB has closed it.
 */
package com.velrevex.zxp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	/**
	 * Opened in the constructor and closed by mCloseDB.
	 */
	private SQLiteDatabase db;
	private DBHelper dbHelper;
	private String sql;
	/**
	 * Holds whichever cursor the last query produced; a cursor returned to a caller stays
	 * referenced here until the next query replaces it.
	 */
	private Cursor cursor;
	
	public DBManager(Context context) {
		dbHelper = new DBHelper(context);
		db = dbHelper.getWritableDatabase();
	}
	
	public void deleteByExamName(String str){
		if(!db.isOpen()) db = dbHelper.getWritableDatabase();
		sql = "delete from errorquestion where examname = ? ";
		db.execSQL(sql, new Object[] { str });
	}
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor queryAllCursor() {
		sql = "SELECT * FROM errorquestion";
		cursor = db.rawQuery(sql, null);
		return cursor;
	}
	public Cursor queryExamName() {
		sql = "SELECT distinct examname FROM errorquestion";
		cursor = db.rawQuery(sql, null);
		return cursor;
	}
	
	public Cursor querySubjectId(String str) {
		sql = "SELECT distinct subjectid FROM errorquestion where examname = ?";
		// String.valueOf turns a null name into the text "null", so a null str matches rows whose
		// examname is literally "null".
		cursor = db.rawQuery(sql, new String[] { String.valueOf(str) });
		return cursor;
	}
	
	public Cursor queryDBPath() {
		sql = "SELECT distinct dbpath FROM errorquestion";
		cursor = db.rawQuery(sql, null);
		return cursor;
	}
	/**
	 * 从外部传入考试名，获取该考试的模块名
	 */
	public List<String> getSubjectId(String str){
		List<String> list = new ArrayList<String>();
		cursor = querySubjectId(str);
		while(cursor.moveToNext()){
			list.add(cursor.getString(cursor.getColumnIndex("subjectid")));
		}
		cursor.close();
		return list;
	}
	
	public List<String> getWrongAnswer(String str){
		List<String> list = new ArrayList<String>();
		sql = "SELECT distinct wronganswer FROM errorquestion where examname = ?";
		cursor = db.rawQuery(sql, new String[] { String.valueOf(str) });
		while(cursor.moveToNext()){
			String page = cursor.getString(cursor.getColumnIndex("wronganswer"));
			// Keeps only the text after the last underscore, e.g. "3_12_B" gives "B"; with no
			// underscore lastIndexOf returns -1 and substring(0) keeps the whole value.
			int length = page.lastIndexOf("_");
			page = page.substring(length+1);
			list.add(page);
		}
		cursor.close();
		return list;
	}
	
	public List<String> getDBPathList() {
		List<String> list = new ArrayList<String>();
		try{
			if(!db.isOpen()) db = dbHelper.getWritableDatabase();
			cursor = queryDBPath();
			while(cursor.moveToNext()){
				list.add(cursor.getString(cursor.getColumnIndex("dbpath")));
			}
		}catch(Exception ex){
			ex.toString();
			// On any failure the caller gets null rather than a partial or empty list.
			list = null;
		}
		// Closes the cursor only when it is still open.
		if(!cursor.isClosed())
			cursor.close();
		return list;
	}
	
	public List<String> getExamName(){
		List<String> list = new ArrayList<String>();
		cursor = queryExamName();
		while(cursor.moveToNext()){
			list.add(cursor.getString(cursor.getColumnIndex("examname")));
		}
		cursor.close();
		return list;		
	}
	
	public List<String> getExamNameByDbPath(String str){
		List<String> list = new ArrayList<String>();
		sql = "SELECT distinct examname FROM errorquestion where dbpath = ?";
		cursor = db.rawQuery(sql, new String[] { String.valueOf(str) });
		while(cursor.moveToNext()){
			list.add(cursor.getString(cursor.getColumnIndex("examname")));
		}
		cursor.close();
		return list;		
	}

	public List<String> getDBPath(){
		List<String> list = new ArrayList<String>();
		cursor = queryDBPath();
		while(cursor.moveToNext()){
			list.add(cursor.getString(cursor.getColumnIndex("dbpath")));
		}
		cursor.close();
		return list;		
	}	
	
	/**
	 * Removes every row whose dbpath equals path, across all exam names.
	 */
	public void deleteWrongQuestionAllData(String path){
		if(!db.isOpen()) db = dbHelper.getWritableDatabase();
		String sql_delete =  "delete from errorquestion where dbpath = ?";
		db.execSQL(sql_delete, new Object[] { path });
	}
	
	/**
	 * A second call does nothing because isOpen is checked first.
	 */
	public void mCloseDB(){
		if(db.isOpen()) db.close();
	}
}
