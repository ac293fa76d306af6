/*
 * Wraps one SQLite database file given by path and reads from it: publisher, book and chapter
 * lists, a distinct word count per chapter, and rows of the Mp3LrcInfo table. The constructor
 * opens the file only if it already exists and otherwise leaves sqlDb null. The two lookups by ID
 * reopen it on demand, while the other queries use sqlDb as it is. Every query overwrites the
 * shared RecordSum field with its row count. Each list method reads its cursor with moveToFirst,
 * then a do-while over moveToNext, and closes it before returning.
 */
package com.velrevex.zxp.utils;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrevex.zxp.bean.DBLrcInfo;
import com.velrevex.zxp.bean.DBLrc_Columns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SqliteOperator {
	public SQLiteDatabase sqlDb;
	/**
	 * Row count of the most recent query; every query method overwrites it, so it describes only
	 * the last call.
	 */
	private int RecordSum;
	private String HLLOG = "===sqliteOperator===";
	private String HLLOGE = "!!!!!sqliteOperator!!!!!";
	private String ErrMsg;

	/**
	 * Table read by the three Lrc queries, each of which builds its SQL from this name.
	 */
	private String TableName = "Mp3LrcInfo";
	private String DBFullName;

	public SqliteOperator(String dbFullName) {
		
		DBFullName = dbFullName;
		File file = new File(dbFullName);
		// The check comes first because openOrCreateDatabase would otherwise create an empty file
		// at the path; a missing file leaves sqlDb null.
		if (file.exists()) {
			try {
				sqlDb = SQLiteDatabase.openOrCreateDatabase(dbFullName, null);
			} catch (SQLException e) {
				ErrMsg = "打开数据库失败!";
				Log.e(HLLOGE, ErrMsg);
			}
		} else {
			Log.e(HLLOGE, "数据库文件不存在!!!");
			sqlDb = null;
		}

	}

	public void closeDataBase() {
		if (sqlDb != null) {
			sqlDb.close();
		} else {
			ErrMsg = "打开数据库已关闭!";
			Log.e(HLLOGE, ErrMsg);
		}
	}

	/**
	 * 查询数据库
	 * 利用sql语句查询表中数据,根据需求可访问不同的列
	 * 
	 */
	public Cursor queryDataBaseWithSqlCmd(String sql) {
		Cursor cs = null;
		try {
			cs = sqlDb.rawQuery(sql, null);
			// The cursor is returned already on its first row and still open, so the caller must
			// close it; if rawQuery throws, the error is logged and null is returned.
			cs.moveToFirst();
			// 返回结果集的行数
			RecordSum = cs.getCount();
		} catch (Exception e) {
			Log.e(HLLOGE, e.getMessage());
		}
		return cs;
	}

	public String[] getPublisher() {
		String[] rst = null;
		try {
			// The column is aliased as _id so that the loop can read it by that name; distinct
			// makes each publisher appear once.
			Cursor cs = sqlDb.rawQuery(
					"Select distinct publisher AS _id from publishertable",
					null);
			/*
			 * 当游标cs向下移动的时候，要确保cs所指向的数据存在 在android上用结果集的getColumnIndex方法
			 * ，参数为字段名
			 */
			cs.moveToFirst();
			RecordSum = cs.getCount();
			// The array is sized from the row count and filled in cursor order, one entry per row.
			rst = new String[RecordSum];
			int i = 0;
			do {
				rst[i] = cs.getString(cs.getColumnIndex("_id"));
				i++;
			} while (cs.moveToNext());
			// 关闭游标对象
			cs.close();
		} catch (Exception e) {
			Log.e(HLLOGE, e.getMessage());
		}
		return rst;
	}

	public String[] getBookName(String PublisherName) {
		String[] rst = null;
		try {
			/*
			 * 执行数据库查询操作 根据SQL语句建立游标（结果集） _id为数据集中的每个ID号(最左边一列)
			 */
			String sql = null;
			sql = "Select distinct book AS _id from publishertable where publisher = ?";

			// The publisher name is bound as a parameter rather than joined into the SQL, so
			// quotes in the name do not change the query.
			Cursor cs = sqlDb.rawQuery(sql,
					new String[] { String.valueOf(PublisherName) });
			/*
			 * 当游标cs向下移动的时候，要确保cs所指向的数据存在 在android上用结果集的getColumnIndex方法
			 * ，参数为字段名
			 */
			cs.moveToFirst();
			RecordSum = cs.getCount();
			rst = new String[RecordSum];
			int i = 0;
			do {
				rst[i] = cs.getString(cs.getColumnIndex("_id"));

				i++;
			} while (cs.moveToNext());
			// 关闭游标对象
			cs.close();
		} catch (Exception e) {
			Log.e(HLLOGE, e.getMessage());
		}
		return rst;
	}

	public String[] getChapterName(String bookName) {
		String[] rst = null;
		try {
			String sql = null;
			// Unlike the two lists above, the column is not aliased, so it is read back by its own
			// name, chapter.
			sql = "Select distinct chapter from chaptertable where book = ?";

			Cursor cs = sqlDb.rawQuery(sql,
					new String[] { String.valueOf(bookName) });
			/*
			 * 当游标cs向下移动的时候，要确保cs所指向的数据存在 在android上用结果集的getColumnIndex方法
			 * ，参数为字段名
			 */
			cs.moveToFirst();
			RecordSum = cs.getCount();
			rst = new String[RecordSum];
			int i = 0;
			do {
				rst[i] = cs.getString(cs.getColumnIndex("chapter"));

				i++;
			} while (cs.moveToNext());
			// 关闭游标对象
			cs.close();
		} catch (Exception e) {
			Log.e(HLLOGE, e.getMessage());
		}
		return rst;
	}
	
	/**
	 * Counts the distinct words in one chapter: the query returns every word row, and duplicates
	 * are removed in Java below rather than in SQL.
	 */
	public int getChapterWordSum(String bookName, String chapterName) {
		String str[] = null;
		try {
			String sql = null;
			/*
			 * 当游标cs向下移动的时候，要确保cs所指向的数据存在 在android上用结果集的getColumnIndex方法
			 * ，参数为字段名
			 */

			sql = "Select word from wordinfotable where bookname = ? and chaptername = ?";
						
			Log.v(HLLOG,"sql = "+sql);
			Cursor cs = sqlDb.rawQuery(sql, new String[] {
					String.valueOf(bookName), String.valueOf(chapterName) }); 
			cs.moveToFirst();
			RecordSum = cs.getCount();
			
			str = new String[RecordSum];
			int i = 0;
			// This guard skips reading when there are no rows, which leaves a zero-length array
			// and a result of 0.
			if (RecordSum > 0) do {
				str[i] = new String();
				str[i] = cs.getString(cs.getColumnIndex("word"));
				i++;
			} while (cs.moveToNext());
			cs.close();
		} catch (SQLException e) {
			Log.e(HLLOGE,e.toString());
		}
		// Keeps the first occurrence of each word by a linear search of the kept list. For rows a,
		// b, a the list ends as a, b and 2 is returned. The match is exact, so words that differ
		// only in case count separately.
		List<String>mlst = new ArrayList<String>();
		if (str.length > 0)
			mlst.add(str[0]);
		for(int i=1;i<str.length;i++){
			String character = str[i];
			//判断是否重复
			int j;
			for(j=0;j<mlst.size();j++){
				if(mlst.get(j).equals(character)){
					break;
				}
			}
			// j reaches the list size only when no match caused a break, meaning the word is new.
			if(j == mlst.size())
				mlst.add(str[i]);			
		}
		
		return (int)mlst.size();
	}
	
	
//-----Lrc表查询-------	
	public DBLrcInfo[] GetAllLrcInfo()
	{
		String sql = null;
		sql = "Select * from " + TableName;
		// With no open database, an empty array is returned instead of running the query.
		if (sqlDb == null) {
			return new DBLrcInfo[0];
		}
		Cursor cs = sqlDb.rawQuery(sql, null);
		/* 当游标cs向下移动的时候，要确保cs所指向的数据存在
		 在android上用结果集的getColumnIndex方法
		 ，参数为字段名
		*/
		DBLrcInfo[] mlrcdata;	
		cs.moveToFirst();
		RecordSum = cs.getCount();
		mlrcdata = new DBLrcInfo[RecordSum];	
		int i = 0;
		// Each row becomes one DBLrcInfo. The numeric fields are read as text and parsed with
		// Integer.parseInt, so a non-numeric value throws NumberFormatException out of this
		// method.
		if (RecordSum > 0) do 
		{			
			mlrcdata[i] = new DBLrcInfo();
			mlrcdata[i].CurID = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_CurID)));
			mlrcdata[i].ParentID = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_ParentID)));
			mlrcdata[i].Kind = cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_Kind));
			mlrcdata[i].Starttime = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_StartTime)));
			mlrcdata[i].Endtime = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_EndTime)));
			mlrcdata[i].Lrctext = cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_LrcText));	
			mlrcdata[i].mp3ID = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_Mp3ID)));
			mlrcdata[i].mp3Name = cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_Mp3Name));
			i++; 	
		}while(cs.moveToNext());
		//关闭游标对象
		cs.close();
		return mlrcdata;
	}
//-----根据ParentID查询-------
	public DBLrcInfo[] GetWordsListbyParentID(int parentID)
	{
		DBLrcInfo[] Wlst = null;
		// A database that was missing or failed to open is opened here, and openOrCreateDatabase
		// creates the file if it does not exist.
		if(sqlDb == null){
			try {
				// 打开数据库,如果数据库不存在的话,在建立数据库之后打开
				sqlDb = SQLiteDatabase.openOrCreateDatabase(DBFullName,
						null);
			} catch (SQLException e) {
				ErrMsg = "打开数据库失败!";
				Log.e(HLLOGE, ErrMsg);
			}
			
		}
		
		String sql = null;
		try
		{
			// parentID is an int, so joining it into the SQL always yields a plain number literal.
			sql = "Select * from " + TableName+" where "+DBLrc_Columns.DB_COLM_ParentID+" = "+parentID;
			Log.v(HLLOG,"sql = "+sql);		
			Cursor cs = sqlDb.rawQuery(sql, null); 
			cs.moveToFirst();
			RecordSum = cs.getCount();
			// With no matching rows the result stays null rather than an empty array, unlike
			// GetAllLrcInfo.
			if(RecordSum>0){
				Wlst = new DBLrcInfo[RecordSum];	
				int i = 0;
				do 
				{			
					Wlst[i] = new DBLrcInfo();
					Wlst[i].CurID = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_CurID)));
					Wlst[i].ParentID = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_ParentID)));
					Wlst[i].Kind = cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_Kind));
					Wlst[i].Starttime = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_StartTime)));
					Wlst[i].Endtime = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_EndTime)));
					Wlst[i].Lrctext = cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_LrcText));	
					Wlst[i].mp3ID = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_Mp3ID)));
					Wlst[i].mp3Name = cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_Mp3Name));	
					i++; 	
				}while(cs.moveToNext());				
			}
			cs.close();
		}catch(SQLException e){
			Log.e(HLLOGE,e.toString());
		}
		
		return Wlst;
	}
//-----根据CurID查询-------
	public DBLrcInfo GetWordInfobyID(int CurID)
	{
		DBLrcInfo Infolst = null;
		if(sqlDb == null){
			try {
				// 打开数据库,如果数据库不存在的话,在建立数据库之后打开
				sqlDb = SQLiteDatabase.openOrCreateDatabase(DBFullName,
						null);
			} catch (SQLException e) {
				ErrMsg = "打开数据库失败!";
				Log.e(HLLOGE, ErrMsg);
			}
			
		}
		
		String sql = null;
		try
		{
			sql = "Select * from " + TableName+" where "+DBLrc_Columns.DB_COLM_CurID+" = "+CurID;
			Log.v(HLLOG,"sql = "+sql);		
			Cursor cs = sqlDb.rawQuery(sql, null); 
			cs.moveToFirst();
			RecordSum = cs.getCount();
			// Only the first matching row is read and the cursor is not advanced; null is returned
			// when no row matches.
			if(RecordSum>0){
				Infolst = new DBLrcInfo();	
					
					Infolst.CurID = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_CurID)));
					Infolst.ParentID = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_ParentID)));
					Infolst.Kind = cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_Kind));
					Infolst.Starttime = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_StartTime)));
					Infolst.Endtime = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_EndTime)));
					Infolst.Lrctext = cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_LrcText));	
					Infolst.mp3ID = Integer.parseInt(cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_Mp3ID)));
					Infolst.mp3Name = cs.getString(cs.getColumnIndex(DBLrc_Columns.DB_COLM_Mp3Name));					
				
			}
			cs.close();
		}catch(SQLException e){
			Log.e(HLLOGE,e.toString());
		}
		
		return Infolst;
	}
	
	
}
