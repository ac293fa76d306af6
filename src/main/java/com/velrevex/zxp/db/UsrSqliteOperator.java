/*
 * Keeps a per-user list of word ids in a SQLite file under the app's files directory. The ids are
 * split across three single-column tables: a notebook, a review list and a mastered list. Each id
 * is stored as text and read back as an int. Moving a word between notebook and mastered is an
 * insert into one table followed by a delete from the other. Batch reading needs a count call
 * first: getNoteBookTableCount and getReviewTableCount leave an open cursor in NoteBookCursor or
 * ReviewCursor, and the one-record and mass-record readers then advance it row by row.
 */
package com.velrevex.zxp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

public class UsrSqliteOperator {
	public SQLiteDatabase USqlDB = null;
	String ErrMsg = null;
	private String HLLOG = "===UsrSqliteOperator===";
	private String HLLOGERR = "!!!UsrSqliteOperator Err!!!";
	private static final String TABLE_Notetable = "notetable";
	private static final String TABLE_Review = "reviewtable";
	private static final String TABLE_Mastered = "masteredtable";
	public Cursor ReviewCursor;
	public Cursor NoteBookCursor;
	int RecordSum;
	String UsrDbPath;
	Context CurContext;
	
	/**
	 * The tables are created only when the database file did not exist beforehand; an existing
	 * file is opened as it is, with no check that the three tables are there. Each table has
	 * wordnum as its primary key, so inserting the same id twice into one table fails with a
	 * constraint error.
	 */
	public UsrSqliteOperator(Context tempContext) {
		CurContext = tempContext;
		UsrDbPath = CurContext.getFilesDir().getPath() + "/UsrDb.db";
		if (new File(UsrDbPath).exists()) {
			USqlDB = SQLiteDatabase.openOrCreateDatabase(UsrDbPath, null);
			if (USqlDB == null) {
				ErrMsg = "打开数据库失败!";
				Log.e(HLLOGERR, ErrMsg);
			}
		} else {
			USqlDB = SQLiteDatabase.openOrCreateDatabase(UsrDbPath, null);
			String mySqlCmd = "CREATE TABLE " + TABLE_Notetable
					+ " (wordnum text PRIMARY KEY );";
			Log.v(HLLOG, mySqlCmd);
			USqlDB.execSQL(mySqlCmd);
			mySqlCmd = "CREATE TABLE " + TABLE_Review
					+ " (wordnum text PRIMARY KEY );";
			Log.v(HLLOG, mySqlCmd);
			USqlDB.execSQL(mySqlCmd);
			mySqlCmd = "CREATE TABLE "+TABLE_Mastered+" (wordnum text PRIMARY KEY );";
			Log.v(HLLOG, mySqlCmd);
			USqlDB.execSQL(mySqlCmd);
		}
	}

	public void closeDataBase() {
		if (USqlDB != null) {
			Log.v(HLLOG, "正常关闭数据库!");
			USqlDB.close();
		} else {
			ErrMsg = "打开数据库已关闭!";
			Log.v(HLLOG, ErrMsg);
		}
	}
	public void InsertOneDataToMasteredTable(String wordnum){
		String mySqlCmd;
		mySqlCmd = "insert into masteredtable(wordnum) values(?)";
		try {
			// A duplicate id raises a constraint exception, a subtype of SQLException, which is
			// only logged; String.valueOf turns a null argument into the text "null", so null is
			// stored rather than rejected.
			USqlDB.execSQL(mySqlCmd, new Object[] { String.valueOf(wordnum) });
		} catch (SQLException e) {
			Log.e(HLLOGERR, e.toString());
		}
	}
	//删除masteredtable某条数据
	public void DeleteOneDataToMasteredTable(String tmpsstr) {
		String mySqlCmd;
		mySqlCmd = "delete from masteredtable where wordnum = ?";
		try {
			USqlDB.execSQL(mySqlCmd, new Object[] { String.valueOf(tmpsstr) });
		} catch (SQLException e) {
			Log.e(HLLOGERR, e.toString());
		}

	}
	//删除Mastered表所有数据
	public void DeleteAllTable(){
		String mySqlCmd;
		mySqlCmd="DELETE FROM " + TABLE_Mastered;
		try {
			USqlDB.execSQL(mySqlCmd);
		} catch (SQLException e) {
			Log.e(HLLOGERR, e.toString());
		}
	}
	/**
	 * Returns false both when no row matches and when the query throws, so a database error reads
	 * the same as an absent word.
	 */
	public Boolean QueryHaveRecordInMasteredTable(String tmpstr) {
		String mySqlCmd;
		Cursor cur = null;
		Boolean has = true;
		mySqlCmd = "select wordnum from masteredtable where wordnum = ?";
		try {
			cur = USqlDB.rawQuery(mySqlCmd, new String[] { String.valueOf(tmpstr) });
			if (cur.getCount() == 0) {
				has = false;
			}
		} catch (SQLException e) {
			if (cur != null) {
				cur.close();
			}
			return false;
		}
		cur.close();
		return has;
	}
	//判断数据库是否为空
		public Boolean jiluTable() {
			Cursor cur = null;
			Boolean has = true;
			String whereClause = "select * from masteredtable";
			try {
				cur = USqlDB.rawQuery(whereClause, null);
				if (cur.getCount() == 0) {
					has = false;
				}
			} catch (Exception e) {
				if (cur != null) {
					cur.close();
				}
				return false;
			}
			cur.close();
			return has;
		}
	/**
	 * Insert runs before delete, so if the insert fails, for example because the id is already
	 * mastered, the word is still removed from the notebook.
	 */
	public void AddDataToMasteredTable(String tmpstr) {
		InsertOneDataToMasteredTable(tmpstr);
		DeleteOneDataToNoteTable(tmpstr);
	}
	public void InsertOneDataToNoteTable(String tmpstr) {
		String mySqlCmd;
		mySqlCmd = "select * from notetable where wordnum = ?";
		
		Cursor cur = USqlDB.rawQuery(mySqlCmd, new String[] { String.valueOf(tmpstr) });
		// Checking for the id first keeps the primary key from being violated; unlike the other
		// inserts, nothing here catches SQLException, so a failure reaches the caller.
		if(cur == null || cur.getCount()<=0){
			mySqlCmd = "insert into notetable(wordnum) values(?)";
			USqlDB.execSQL(mySqlCmd, new Object[] { String.valueOf(tmpstr) });
		}
		if(cur != null){
			cur.close();
		}	
	}
	//删除nooktable某条数据
	public void DeleteOneDataToNoteTable(String tmpsstr) {
		String mySqlCmd;
		mySqlCmd = "delete from notetable where wordnum = ?";
		try {
			USqlDB.execSQL(mySqlCmd, new Object[] { String.valueOf(tmpsstr) });
		} catch (SQLException e) {
			Log.e(HLLOGERR, e.toString());
		}

	}
	//删除Note表所有数据
	public void DeleteallTable(){
		String mySqlCmd;
		mySqlCmd="DELETE FROM " + TABLE_Notetable;
		USqlDB.execSQL(mySqlCmd);
	}
	//获得NoteBookTable总条数
	public int getNoteBookTableCount() {
		Cursor cur = null;
		int NoteBookTableCount = 0;
		String whereClause = "Select * from notetable";
		try {
			cur = USqlDB.rawQuery(whereClause, null);
		} catch (Exception e) {

		}
		if (cur != null) {
			cur.moveToFirst();
			NoteBookTableCount = cur.getCount();
		}
		// The cursor stays open on its first row so the one-record and mass-record readers can
		// continue from it; if the query threw, cur is null, the count is 0 and NoteBookCursor
		// becomes null.
		NoteBookCursor = cur;
		return NoteBookTableCount;
	}
	//获取一条记录
	public int getOneRecordFromNoteBookTable(){
		// Needs NoteBookCursor on a row, so call getNoteBookTableCount first and this at most that
		// many times; wordnum text that is not an int throws NumberFormatException.
		int ctid = Integer.parseInt(NoteBookCursor.getString(NoteBookCursor
				.getColumnIndex("wordnum")));
		NoteBookCursor.moveToNext();
		return ctid;
	}
	/**
	 * Fills ctid from index 0, like getMassRecordFromReviewTable. With maxNb 5: 3 rows returns 3,
	 * 5 rows returns -5, and 6 or more rows returns 5 with rows left to read.
	 */
	public int getMassRecordFromNoteBookTable(int[] ctid,int maxNb){
		int curNb;
		int resultValue = 0;//1 when the cursor ran out exactly at the last slot
		for (curNb = 0; curNb < maxNb; curNb++) {

			ctid[curNb] = Integer.parseInt(NoteBookCursor.getString(NoteBookCursor
					.getColumnIndex("wordnum")));
			// When moveToNext fails, the loop breaks before curNb++ runs, so the step below counts
			// the slot just filled.
			if(!NoteBookCursor.moveToNext())
			{	
				if(curNb == (maxNb-1)){
					resultValue = 1;
				}
				break;
			}
		}
		if(curNb<maxNb){
		curNb++;
		}
		if(resultValue == 1)
			return -curNb;
		else
		return curNb;
	}
	public void AddDataToNoteTable(String tmpstr) {

		DeleteOneDataToMasteredTable(tmpstr);
		InsertOneDataToNoteTable(tmpstr);

	}

	public void InsertOneDataToReViewTable(String tmpstr) {
		String mySqlCmd;
		Cursor cur = null;
		mySqlCmd = "select wordnum from reviewtable where wordnum = ?";
		cur = USqlDB.rawQuery(mySqlCmd, new String[] { String.valueOf(tmpstr) });
		if (cur.getCount() == 0) {
			mySqlCmd = "insert into reviewtable(wordnum) values(?)";

			try {
				USqlDB.execSQL(mySqlCmd, new Object[] { String.valueOf(tmpstr) });
			} catch (SQLException e) {
				Log.e(HLLOGERR, e.toString());
			}
		}
		cur.close();
	}

	public void DeleteOneDataToReViewTable(String tmpsstr) {
		String mySqlCmd;
		mySqlCmd = "delete from reviewtable where wordnum = ?";
		try {
			USqlDB.execSQL(mySqlCmd, new Object[] { String.valueOf(tmpsstr) });
		} catch (SQLException e) {
			Log.e(HLLOGERR, e.toString());
		}

	}
	public void Deletealltable(){
		String mySqlCmd;
		mySqlCmd="DELETE FROM " + TABLE_Review;
		USqlDB.execSQL(mySqlCmd);
	}
	public int getReviewTableCount() {
		Cursor cur = null;
		int ReviewTableCount = 0;
		String whereClause = "Select * from reviewtable";
		// There is no try here, unlike getNoteBookTableCount, so a query error propagates and
		// ReviewCursor keeps its old value.
		cur = USqlDB.rawQuery(whereClause, null);
		cur.moveToFirst();
		ReviewTableCount = cur.getCount();
		ReviewCursor = cur;
		return ReviewTableCount;
	}

	public int getMassRecordFromReviewTable(int[] ctid,int maxNb){
		int curNb;
		int resultValue = 0;//1 when the cursor ran out exactly at the last slot
		for (curNb = 0; curNb < maxNb; curNb++) {
			ctid[curNb] = Integer.parseInt(ReviewCursor.getString(ReviewCursor
					.getColumnIndex("wordnum")));
			if(!ReviewCursor.moveToNext())
			{	
				if(curNb == (maxNb-1)){
					resultValue = 1;
				}
				break;
			}
		}
		if(curNb<maxNb){
			curNb++;	
		}
		if(resultValue == 1)
			return -curNb;
		else
			return curNb;

	}
	public int getOneRecordFromReviewTable()
	{ 
		  int ctid = Integer.parseInt(ReviewCursor.getString(ReviewCursor
		  .getColumnIndex("wordnum")));
		  ReviewCursor.moveToNext();
		  return ctid;
	} 
	/**
	 * Only the first maxnum entries of wordnum are read, so maxnum must not exceed its length; a
	 * failing row is logged and the loop goes on, and the result is always 0.
	 */
	public int DeleteMassRecordFromNoteBookTable(String [] wordnum,int maxnum){
		String mySqlCmd;
		int curnum;
		for (curnum=0; curnum<maxnum;curnum++) {
			mySqlCmd = "delete from notetable where wordnum = ?";
			Log.v(HLLOG, "mySqlCmd =" + mySqlCmd);
			try {
				USqlDB.execSQL(mySqlCmd, new Object[] { String.valueOf(wordnum[curnum]) });
			} catch (SQLException e) {
				Log.e(HLLOGERR, e.toString());
			}
		}
		return 0;
	}
	public void ClearMassRecordFromNoteBookTable() {
		try {
			String mySqlCmd;
			mySqlCmd = "delete  from notetable";
			USqlDB.execSQL(mySqlCmd);
		} catch (SQLException e) {
			Log.e(HLLOGERR, e.toString());
		}
	}

}
