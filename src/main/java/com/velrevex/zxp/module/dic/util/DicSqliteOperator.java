/*
 * Keeps two per-user SQLite tables, Table_0 and Table_1, each with id, word, data and date
 * columns, and also reads entries from separate read-only dictionary databases. Each method
 * working on the user tables opens the database at path, does one job and closes it again, so no
 * connection is held between calls. The table argument picks Table_1 for 1 and Table_0 for any
 * other value. Inserts go through check_word first, and reading Table_0 also trims it to Size
 * rows.
 */
package com.velrevex.zxp.module.dic.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.tool.JEncrypt;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DicSqliteOperator {

	private Context mContext;
	private String path;
	private String Table_0 = "table_history";
	private String Table_1 = "table_shengciben";
	private String TableLogin_word = "word";
	private String TableLogin_data = "data";
	private String TableLogin_date = "date";
	private String now_date;
	/**
	 * Cap on rows kept in Table_0; getData(int) deletes the older ones.
	 */
	private int Size = 10;
	public DicSqliteOperator(Context mcontext,String userId) {

		mContext=mcontext;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd / HH:mm:ss");
		Date date = new Date();
		now_date = sdf.format(date);
		// One database file per user under the app files directory; the tables are created only
		// when that file does not yet exist, so an existing file is used as it is.
		path = mcontext.getFilesDir().getPath() + "/" + userId + ".cfg";
		File file = new File(path);
		if(!file.exists()){
			
			//创建历史记录表
			SQLiteDatabase    sd=SQLiteDatabase.openOrCreateDatabase(path, null);
			sd.execSQL("CREATE TABLE if not exists " + Table_0 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ TableLogin_word + " TEXT, " + TableLogin_data + " TEXT, "
					+ TableLogin_date + " TEXT " + ")");
			
			//创建生词本
			sd.execSQL("CREATE TABLE if not exists " + Table_1 + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ TableLogin_word + " TEXT, " + TableLogin_data + " TEXT, "
					+ TableLogin_date + " TEXT " + ")");
			
			sd.close();
		}
	}

	//插入记录表
	public void InsertLishijilv(String title,String data,int table) {
		
		// A word already present in the chosen table is not stored again, so each word appears at
		// most once per table.
		if(check_word(title,table)){			
			return;
		}
		
		SQLiteDatabase  sd = SQLiteDatabase.openOrCreateDatabase(path, null);
		String choosetable = Table_0;
		if(table==0) {
			choosetable = Table_0;
		}
		else
			if(table==1) {
				choosetable = Table_1;
				Toast.makeText(mContext, "收藏至生词本！", Toast.LENGTH_SHORT).show();
			}
			
		// Only the day is stored, unlike now_date which also holds the time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    Date date = new Date();
	    String dateNow = sdf.format(date); 
		ContentValues values = new ContentValues();
		values.put(TableLogin_word, title);
		values.put(TableLogin_data, data);
		values.put(TableLogin_date, dateNow);
	
		sd.insert(choosetable, null, values);
		sd.close();
	}

	/**
	 * True when at least one row's word column equals data exactly; any query exception leaves the
	 * result false.
	 */
	public boolean check_word(String data,int table) {

		SQLiteDatabase  sd = SQLiteDatabase.openOrCreateDatabase(path, null);
		boolean isExist = false;
		String choosetable = Table_0;
		if(table==0) {
			choosetable = Table_0;
		}
		else
			if(table==1) {
				choosetable = Table_1;
			}
		
		String sql = "select * from " + choosetable + " where word = ?";
		Cursor cur = null;
		try {
			cur = sd.rawQuery(sql, new String[] { data });
			//If the query returns any rows, the word already exists and true is returned
			if (cur != null && cur.getCount() > 0) {
				isExist = true;
			}
			if (cur != null)
				cur.close();
		} catch (Exception e) {
		}
		sd.close();
		return isExist;
	}
	
	//删除数据
	public void DeleteData(int table,int choosedid){
		
		    String choosetable = Table_0;
			if(table==0) {
				choosetable = Table_0;
			}
			else
				if(table==1) {
					choosetable = Table_1;
				}
		    SQLiteDatabase  sd = SQLiteDatabase.openOrCreateDatabase(path, null);
		
			// A negative choosedid clears the whole table; otherwise only the row with that id is
			// removed.
			if (choosedid >= 0)
				sd.delete(choosetable, "id = '" + choosedid + "'", null);
			else
				sd.delete(choosetable, null, null);
			sd.close();
		    
	}
	
	//得到数据
	public List<DictionaryInfo> getData(int table) {
		
		List<DictionaryInfo> datalist = new ArrayList<DictionaryInfo>();
		
		SQLiteDatabase  sd = SQLiteDatabase.openOrCreateDatabase(path, null);
		String choosetable = Table_0;
		if(table==0) {
			choosetable = Table_0;
		}
		else
			if(table==1) {
				choosetable = Table_1;
			}
		// Newest first, so the rows past Size that get deleted are the oldest.
		String sql = "select * from " + choosetable +" order by id desc";
		
		Cursor cur = null;
		try {
			cur = sd.rawQuery(sql, null);
		} catch (Exception e) {
		}

		//Process the query data
		if (cur != null && cur.getCount() > 0) {
			//Go to the first item
			cur.moveToFirst();
			int __count=0;
			while (true) {
				// history entries beyond Size are deleted
				if(table==0)
					__count++;
				// __count grows only for Table_0, so Table_1 is never trimmed; with 13 history
				// rows, ids 13 to 4 are returned and 3, 2 and 1 are deleted.
				if(__count>Size){
					sd.delete(choosetable, "id = '" + cur.getInt(cur.getColumnIndex("id")) + "'", null);
				}
				else{
					DictionaryInfo h = new DictionaryInfo();
					h.id = cur.getInt(cur.getColumnIndex("id"));
					h.word = cur.getString(cur.getColumnIndex(TableLogin_word));
					h.data = cur.getString(cur.getColumnIndex(TableLogin_data));
					h.date = cur.getString(cur.getColumnIndex(TableLogin_date));
					datalist.add(h);
				}
				if (!cur.moveToNext()) {
					break;
				}
			}
		}
		
		if (cur != null) {
			cur.close();
		}
		sd.close();		
		return datalist;
	}
	
	
	/**
	 * Looks up at most 10 entries whose keyword starts with data in a read-only dictionary
	 * database, and turns each blob into display text in a way picked by substrings of title.
	 */
	public List<DictionaryInfo> getData(String datapath, String title,
			String data, JEncrypt encrypt) {
		List<DictionaryInfo> datalist = new ArrayList<DictionaryInfo>();
		// 以只读方式打开
		SQLiteDatabase sd = SQLiteDatabase.openDatabase(datapath, null,
				SQLiteDatabase.OPEN_READONLY);

		Cursor cur = null;

		// The table name depends on title: one dictionary uses yinghancidian, all others use dict.
		if (title.contains("英汉大词典")) {

			String sql2 = "select * from " + "yinghancidian"
					+ " where keyword like ? " + "limit 10";
			cur = sd.rawQuery(sql2, new String[] { data + "%" });
		} else {

			String sql2 = "select * from " + "dict" + " where keyword like ? "
					+ "limit 10";
			cur = sd.rawQuery(sql2, new String[] { data + "%" });
		}

		// Process the query data
		if (cur != null && cur.getCount() > 0) {
			// Go to the first item
			cur.moveToFirst();
			while (true) {

				DictionaryInfo h = new DictionaryInfo();
				h.word = cur.getString(cur.getColumnIndex("keyword"));

				byte[] b = cur.getBlob(cur.getColumnIndex("data"));
				// Titles matching these four are decrypted with encrypt and decoded as gb2312; for
				// a title matching the next check, the blob is decoded directly with no
				// decryption; any other title is decrypted and decoded with the platform default
				// charset.
				if (title.contains("中华成语") || title.contains("英汉大词典") || title.contains("现代汉语") || title.contains("古汉语")) {
					try {
						h.data = new String(encrypt.DecryptData(
								b, null), "gb2312");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					h.data = h.data.replace("?", "•");
				} else if (title.contains("同近反义")) {
					h.data = new String(b);
					h.data = h.data.replace("(释义)", "【释义】");
				} else
					h.data = new String(encrypt
							.DecryptData(b, null));

				// The 9 and 11 below are the lengths of the opening tags, so
				// "<explain><interpret>a</interpret></explain>" gives "a" in the first branch;
				// text without the closing tag is kept whole.
				if (title.contains("现代汉语") || title.contains("同近反义") || title.contains("汉英大辞典") || title.contains("小学生全功能")) {
					if (h.data.contains("</explain>")) {
						h.data = h.data.substring(h.data.indexOf("<explain>") + 9,
								h.data.indexOf("</explain>"))
								.replace("<interpret>", "")
								.replace("</interpret>", "")
								.replace("<synonym>", "")
								.replace("</synonym>", "");
					}

				} else {
					if (h.data.contains("</interpret>")) {
						h.data = h.data.substring(h.data.indexOf("<interpret>") + 11,
								h.data.indexOf("</interpret>"));
					}

				}

				datalist.add(h);

				if (!cur.moveToNext()) {
					break;
				}
			}
		}

		if (cur != null) {
			cur.close();
		}
		if (sd != null) {
			sd.close();
		}
		return datalist;
	}
	
	
}
