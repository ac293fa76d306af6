/*
 * Stores a class timetable in a kechengbiao table and a second two-column datetime table, both in
 * kechengbiao.db under the app's files directory. The constructor creates both tables only when
 * that file does not exist yet. An existing file is opened as is. The existence checks
 * kechengTable and Datetime test whether a query returns rows. The update_* methods and initTable
 * consult kechengTable(id) first, so updates only touch rows that are already there and initTable
 * inserts a row only when none exists. select_weekday reads matching rows into TableItem objects,
 * and closeDataBase closes the shared USqlDB handle.
 */
package com.velrevex.zxp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrevex.zxp.bean.TableItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KechengbiaoSqliteOperator {

	/**
	 * Single handle shared by every method; it is opened in the constructor and closed only by
	 * closeDataBase.
	 */
	public SQLiteDatabase USqlDB = null;
	Context CurContext;
	String DbPath;
	String ErrMsg = null;

	public static final String DATABASE_NAME = "kechengbiao.db";// 数据库名

	public static final String TABLE_NAME = "kechengbiao"; // 表名
	/**
	 * Key column of the datetime table; Id below is the key column of kechengbiao, and the two
	 * constants differ in name and value.
	 */
	public static final String ID = "_id";// datetime表的id
	public static final String Id = "kechengbiao_id"; // id
	public static final String Kejie = "kejie";
	public static final String Grade = "grade";//年级
	public static final String Classroom = "classroom";//教室
	public static final String Teacher = "teacher";//老师
	public static final String Tixing = "tixing";//内容
	public static final String Time = "time";//上课时间
	public static final String Weekday = "weekday";

	public static final String GRID_Id = "grid_id"; // id
	public static final String GRID_Grade = "grid_grade";//年级
	
	public static final String TABLE2_NAME = "datetime";
	
	public KechengbiaoSqliteOperator(Context context) {
		CurContext = context;

		DbPath = context.getFilesDir().getAbsolutePath() + "/"
				+ KechengbiaoSqliteOperator.DATABASE_NAME;
		// For an existing file the tables are assumed to be present, and no CREATE statement runs.
		if (new File(DbPath).exists()) {
			this.USqlDB = SQLiteDatabase.openOrCreateDatabase(DbPath, null);
			if (USqlDB == null) {
				ErrMsg = "打开数据库失败!";
				Log.e("111111111111111", ErrMsg);
			}
			
		} else {
			USqlDB = SQLiteDatabase.openOrCreateDatabase(DbPath, null);
			// kechengbiao_id has no primary key or unique constraint, so duplicate ids are kept
			// out only by the existence check in initTable.
			USqlDB.execSQL("CREATE TABLE kechengbiao" + "(kechengbiao_id INTEGER,"
					+ "grade text,kejie text,classroom text,teacher text,tixing text,time text,weekday text "
					+ ");");
			USqlDB.execSQL("CREATE TABLE datetime" + "(_id INTEGER,"
					+ "time text " + ");");
		}
	}

	/**
	 * Returns true when the timetable holds at least one row, whatever its id.
	 */
	public Boolean kechengTable() {
		String sql = "select * from kechengbiao";
		boolean result = false;
		Cursor cursor = USqlDB.rawQuery(sql, null);
		if (null == cursor) {
			return result;
		} else if (cursor.getCount() == 0)
			result = false;
		else
			result = true;
		cursor.close();
		return result;
	}
	
	/**
	 * True when a datetime row has _id equal to num; num is written into the SQL as a quoted
	 * literal.
	 */
	public Boolean Datetime(int num){
		String sql = "select * from datetime where _id = " + "'" + num
				+ "'";
		boolean result = false;
		Cursor cursor = USqlDB.rawQuery(sql, null);
		if (null == cursor) {
			return result;
		} else if (cursor.getCount() == 0)
			result = false;
		else
			result = true;
		cursor.close();
		return result;
	}

	/**
	 * Does no existence check, so two calls with the same _id add two rows; callers can test with
	 * Datetime first.
	 */
	public void insert(int _id,String time) {
		String col1_DB, col2_DB;
		col1_DB = ID;
		col2_DB = Time;
		String SqlCmd = String.format("insert into datetime (%s,%s) values(?,?)",
				col1_DB, col2_DB);
		USqlDB.execSQL(SqlCmd, new Object[] { _id, time });
	}
	
	
	
	public Boolean kechengTable(int kechengbiao_id) {
		String sql = "select * from kechengbiao where kechengbiao_id = "
				+ "'" + kechengbiao_id + "'";
		boolean result = false;
		Cursor cursor = USqlDB.rawQuery(sql, null);
		if (null == cursor) {
			return result;
		} else if (cursor.getCount() == 0)
			result = false;
		else
			result = true;
		cursor.close();
		return result;
	}

	/**
	 * Returns the grade of the first row with that id, or null when no row matches.
	 */
	public String select_grade(String id) {
		String result = null;
		String sql = "select grade from kechengbiao where kechengbiao_id = ?";
		boolean i = false;
		Cursor cursor = USqlDB.rawQuery(sql, new String[] { String.valueOf(id) });
		if (cursor.getCount() == 0) {
			i = false;
		} else {
			i = cursor.moveToFirst();
		}

		if (i) {
			result = cursor.getString(cursor.getColumnIndex(Grade));
		}
		cursor.close();
		return result;
	}

	public void update_grade(String kechengbiao_id, String grade) {
		// Integer.parseInt throws NumberFormatException for a non-numeric id before any SQL runs;
		// when no row has the id, nothing is written. The other update_* methods follow the same
		// steps for their own column.
		if (kechengTable(Integer.parseInt(kechengbiao_id))) {
			String sql = "update kechengbiao set grade=?"
					+ " where kechengbiao_id='" + kechengbiao_id + "'";
			USqlDB.execSQL(sql, new Object[] { grade });
		}
	}

	public void update_classroom(String kechengbiao_id, String classroom) {
		if (kechengTable(Integer.parseInt(kechengbiao_id))) {
			String sql = "update kechengbiao set classroom=?"
					+ " where kechengbiao_id='" + kechengbiao_id + "'";
			USqlDB.execSQL(sql, new Object[] { classroom });
		}
	}

	public void update_tixing(String kechengbiao_id, String tixing) {
		if (kechengTable(Integer.parseInt(kechengbiao_id))) {
			String sql = "update kechengbiao set tixing=?"
					+ " where kechengbiao_id='" + kechengbiao_id + "'";
			USqlDB.execSQL(sql, new Object[] { tixing });
		}
	}

	public void update_time(String kechengbiao_id, String time) {
		if (kechengTable(Integer.parseInt(kechengbiao_id))) {
			String sql = "update kechengbiao set time=?"
					+ " where kechengbiao_id='" + kechengbiao_id + "'";
			USqlDB.execSQL(sql, new Object[] { time });
		}
	}

	public void update_teacher(String kechengbiao_id, String teacher) {
		if (kechengTable(Integer.parseInt(kechengbiao_id))) {
			String sql = "update kechengbiao set teacher=?"
					+ " where kechengbiao_id='" + kechengbiao_id + "'";
			USqlDB.execSQL(sql, new Object[] { teacher });
		}
	}
	
	/**
	 * Deletes every row carrying that id, including duplicates.
	 */
	public void Defaultbyid(int kechengbiao_id){
		String sql_delete = String.format("delete from kechengbiao where kechengbiao_id= "
			+ "'" + kechengbiao_id + "'");

			USqlDB.execSQL(sql_delete);
	}

	// 根据星期和课节查询
	public List<TableItem> select_weekday(String grade, String weekday) {
		List<TableItem> list = new ArrayList<TableItem>();
		TableItem item;
		String sql = "select * from kechengbiao where weekday = ?"
				+ " and kejie = ?";
		Cursor cursor = USqlDB.rawQuery(sql,
				new String[] { String.valueOf(grade), String.valueOf(weekday) });
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		} else {
			// The count check above guarantees that moveToFirst succeeds, so the do-while reads
			// each row exactly once.
			cursor.moveToFirst();
			do {
				item = new TableItem();
				item.id = cursor.getInt(cursor.getColumnIndex(Id));
				item.kejie = cursor.getString(cursor.getColumnIndex(Kejie));
				item.grade = cursor.getString(cursor.getColumnIndex(Grade));
				item.classroom = cursor.getString(cursor
						.getColumnIndex(Classroom));
				item.teacher = cursor.getString(cursor.getColumnIndex(Teacher));
				item.weekday = cursor.getString(cursor.getColumnIndex(Weekday));

				item.neirong = cursor.getString(cursor.getColumnIndex(Tixing));
				item.time = cursor.getString(cursor.getColumnIndex(Time));
				list.add(item);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return list;
	}

	// 添加至SQLite数据库
	public void initTable(int kechengbiao_id, String grade, String weekday,
			String kejie) {
		// For a new id the row is inserted with only id, grade, weekday and kejie, leaving the
		// other columns null. For an existing id only grade is changed, and the weekday and kejie
		// passed in are ignored.
		if (!kechengTable(kechengbiao_id)) {

			String col1_DB, col2_DB, col3_DB, col4_DB;
			col1_DB = Id;
			col2_DB = Grade;
			col3_DB = Weekday;
			col4_DB = Kejie;
			String SqlCmd = String.format(
					"insert into kechengbiao (%s,%s,%s,%s) values(?,?,?,?)",
					col1_DB, col2_DB, col3_DB, col4_DB);
				USqlDB.execSQL(SqlCmd, new Object[] { kechengbiao_id, grade,
						weekday,kejie });
			
		} else {
			String sql = "update kechengbiao set grade=?"
					+ " where kechengbiao_id='" + kechengbiao_id + "'";
			USqlDB.execSQL(sql, new Object[] { grade });
		}
	}

	public void closeDataBase() {
		if (USqlDB != null) {
			Log.v("0000000000", "正常关闭数据库!");
			// USqlDB keeps its reference after closing, so a later call still takes this branch
			// rather than the else.
			this.USqlDB.close();
		} else {
			ErrMsg = "打开数据库已关闭!";
			Log.v("0000000000", ErrMsg);
		}
	}
}
