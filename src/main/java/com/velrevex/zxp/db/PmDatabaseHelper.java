/*
 * Creates and versions PatriarchManage.db by extending SQLiteOpenHelper. On the first open the
 * framework calls onCreate, which builds five tables. When the version constant rises, onUpgrade
 * drops those five tables and runs onCreate again, so every stored row is lost. Column names for
 * four of the tables come from PmTableInfo constants, while LearnRecord spells its own. AddTable1
 * and AddTable2 share one column layout.
 */
package com.velrevex.zxp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrevex.zxp.bean.PmTableInfo;

public class PmDatabaseHelper extends SQLiteOpenHelper {

	// 数据库版本
	private static final int Datebase_Version = 1;
	// 数据库名称
	public static final String Datebase_Name = "PatriarchManage.db";

	private String Table_LearnRecord = "LearnRecord";
	/**
	 * The trailing spaces are part of the name string and simply become whitespace in the SQL,
	 * e.g. "DROP TABLE IF EXISTS GreenNet ".
	 */
	private String Table_GreenNet = "GreenNet ";
	private String Table_AppManage = "AppManage  ";
	private String Table_Add1 = "AddTable1";
	private String Table_Add2 = "AddTable2";

	public PmDatabaseHelper(Context context) {
		super(context, Datebase_Name, null, Datebase_Version);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS lets the drops succeed even when a table was never created.
		db.execSQL("DROP TABLE IF EXISTS " + Table_LearnRecord);
		db.execSQL("DROP TABLE IF EXISTS " + Table_GreenNet);
		db.execSQL("DROP TABLE IF EXISTS " + Table_AppManage);
		db.execSQL("DROP TABLE IF EXISTS " + Table_Add1);
		db.execSQL("DROP TABLE IF EXISTS " + Table_Add2);
		// Rebuilds all five tables empty with the current schema.
		onCreate(db);

	}

	@Override
	public synchronized void close() {
		// Only delegates; the synchronized modifier matches the overridden method.
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate inside a transaction, so an exception in any of these
		// five steps rolls back the tables created before it.
		createTable_LearnReacord(db);
		createTable_GreenNet(db);
		createTable_AppManage(db);
		createTable_Add1(db);
		createTable_Add2(db);
	}

	private void createTable_LearnReacord(SQLiteDatabase db) {
		String sql = null;

		// Only the autoincrement id is an integer; every LearnRecord column, including the dates
		// and times, is stored as text.
		sql = "CREATE TABLE " + Table_LearnRecord + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "DEVICE_ID TEXT,"
				+ "LEARN_SYSTEM TEXT," + "LEARN_CLASS TEXT,"
				+ "LEARN_APP_NAME TEXT," + "LEARN_APP_PKG"
				+ " TEXT," + "LEARN_APP_DATE TEXT," + "LEARN_APP_STARTTIME"
				+ " TEXT," + "LEARN_APP_ENDTIME TEXT," + "LEARN_APP_CONTENT"
				+ " TEXT" + ");";
		
		db.execSQL(sql);
	}

	private void createTable_GreenNet(SQLiteDatabase db) {
		String sql = null;

		// Power and fenlei are integer columns, and expand0 to expand3 are spare text columns
		// whose names are shared with the other PmTableInfo-based tables.
		sql = "CREATE TABLE " + Table_GreenNet + " (" + PmTableInfo.Table_net_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ PmTableInfo.Table_net_name + " text," + PmTableInfo.Table_net_subject + " text,"
				+ PmTableInfo.Table_net_http + " text," + PmTableInfo.Table_net_power + " int,"
				+ PmTableInfo.Table_net_fenlei + " int," + PmTableInfo.Table_expand0 + " text,"
				+ PmTableInfo.Table_expand1 + " text," + PmTableInfo.Table_expand2 + " text,"
				+ PmTableInfo.Table_expand3 + " text);";

		db.execSQL(sql);

	}

	private void createTable_AppManage(SQLiteDatabase db) {
		String sql = null;

		// SQLite accepts any declared type name; "blod" contains none of the substrings SQLite
		// checks for, so the icon column gets NUMERIC affinity.
		sql = "CREATE TABLE " + Table_AppManage + " (" + PmTableInfo.Table_app_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ PmTableInfo.Table_app_name + " text," + PmTableInfo.Table_app_pkg + " text,"
				+ PmTableInfo.Table_app_icon + " blod," + PmTableInfo.Table_app_power + " int,"
				+ PmTableInfo.Table_expand0 + " text," + PmTableInfo.Table_expand1 + " text,"
				+ PmTableInfo.Table_expand2 + " text," + PmTableInfo.Table_expand3 + " text);";

		db.execSQL(sql);
	}

	private void createTable_Add1(SQLiteDatabase db) {
		String sql = null;

		// Uses the same column list as AddTable2, so a change to one layout has to be repeated in
		// the other.
		sql = "CREATE TABLE " + Table_Add1 + " (" + PmTableInfo.Table_expand_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + PmTableInfo.Table_expand_name + " text,"
				+ PmTableInfo.Table_expand_subject + " text," + PmTableInfo.Table_expand_unit + " text,"
				+ PmTableInfo.Table_expand_pkg + " text," + PmTableInfo.Table_expand_class + " text,"
				+ PmTableInfo.Table_expand_http + " text," + PmTableInfo.Table_expand_power + " int,"
				+ PmTableInfo.Table_expand0 + " text," + PmTableInfo.Table_expand1 + " text,"
				+ PmTableInfo.Table_expand2 + " text," + PmTableInfo.Table_expand3 + " text);";

		db.execSQL(sql);
	}

	private void createTable_Add2(SQLiteDatabase db) {
		String sql = null;

		sql = "CREATE TABLE " + Table_Add2 + " (" + PmTableInfo.Table_expand_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + PmTableInfo.Table_expand_name + " text,"
				+ PmTableInfo.Table_expand_subject + " text," + PmTableInfo.Table_expand_unit + " text,"
				+ PmTableInfo.Table_expand_pkg + " text," + PmTableInfo.Table_expand_class + " text,"
				+ PmTableInfo.Table_expand_http + " text," + PmTableInfo.Table_expand_power + " int,"
				+ PmTableInfo.Table_expand0 + " text," + PmTableInfo.Table_expand1 + " text,"
				+ PmTableInfo.Table_expand2 + " text," + PmTableInfo.Table_expand3 + " text);";

		db.execSQL(sql);
	}
}
