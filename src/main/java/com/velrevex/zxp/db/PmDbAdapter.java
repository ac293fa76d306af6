/*
 * Stores and reads a family-control database through PmDatabaseHelper, with three tables: learning
 * records, green-net site entries and app-manage rows keyed by package name. A caller builds the
 * adapter with a Context, calls open() before any query because every method uses the db field it
 * sets, and calls close() when done. Read methods either map rows into LearningLog, GreenNetInfo
 * or AppInfo lists, or return a Cursor already moved to its first row, which the caller then owns.
 * findAllAPKFile scans installed launcher apps and seeds the app-manage table through
 * insertAppManage, and getAppManageData later reads those rows back against PackageManager. The
 * power checks treat a power value of 1 as the only allowed state.
 */
package com.velrevex.zxp.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import com.velrevex.zxp.bean.AppInfo;
import com.velrevex.zxp.bean.GreenNetInfo;
import com.velrevex.zxp.bean.LearningLog;
import com.velrevex.zxp.bean.PmTableInfo;
import com.velrevex.zxp.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class PmDbAdapter {
	/**
	 * Created in the constructor; the database itself is not opened until open() runs.
	 */
	private PmDatabaseHelper DBHelper;
	/**
	 * Null until open() is called, so calling any query method first throws NullPointerException.
	 */
	private SQLiteDatabase db;
	private Context context;

	private String Table_LearnRecord = "LearnRecord";
	private String Table_GreenNet = "GreenNet ";
	private String Table_AppManage = "AppManage  ";

	public SQLiteDatabase getDb() {
		return db;
	}

	public PmDbAdapter(Context context) {
		this.context = context;
		DBHelper = new PmDatabaseHelper(this.context);
	}

	/**
	 * Removes the database file with this fixed name through Context and returns true only if a
	 * file was deleted.
	 */
	public boolean deleteDatabase() {
		return context.deleteDatabase("PatriarchManage.db");
	}

	/**
	 * Returns this so construction and opening can be chained; every insert, update and delete in
	 * this class goes through the same handle.
	 */
	public PmDbAdapter open() throws SQLException {
		db = DBHelper.getReadableDatabase();
		return this;
	}

	/**
	 * Returns the new row id, or -1 if SQLiteDatabase.insert fails.
	 */
	public long insertvalue(String tableName, ContentValues values) {
		return db.insert(tableName, null, values);

	}

	public void close() {
		// The guard makes close() harmless when it is called twice or before open().
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Rows whose LEARN_APP_DATE equals the string from MyUtils.getWeekdaySystemTime() are removed
	 * before the insert, so if values carry that same date, repeated calls leave only the latest
	 * row for it.
	 */
	public long insertLearnRecord(ContentValues values) {
		String system_time = MyUtils.getWeekdaySystemTime();
		db.delete(Table_LearnRecord, "LEARN_APP_DATE ='" + system_time + "'",null);
		return db.insert(Table_LearnRecord, null, values);
	}

	public List<LearningLog> searchAllDataFromTableLearningLog() {
		List<LearningLog> list = new ArrayList<LearningLog>();
		String sql = "select * from " + Table_LearnRecord;
		Cursor cursor = db.rawQuery(sql, null);
		// An empty table returns an empty list, never null, and the count check guarantees a first
		// row for the do/while loop.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				LearningLog info = new LearningLog();
				info.setDevice_id(cursor.getString(cursor
						.getColumnIndex("DEVICE_ID")));
				info.setLearn_system(cursor.getString(cursor
						.getColumnIndex("LEARN_SYSTEM")));
				info.setLearn_class(cursor.getString(cursor
						.getColumnIndex("LEARN_CLASS")));
				info.setLearn_app_name(cursor.getString(cursor
						.getColumnIndex("LEARN_APP_NAME")));
				info.setLearn_app_pkg(cursor.getString(cursor
						.getColumnIndex("LEARN_APP_PKG")));
				info.setLearn_app_date(cursor.getString(cursor
						.getColumnIndex("LEARN_APP_DATE")));
				info.setLearn_app_starttime(cursor.getString(cursor
						.getColumnIndex("LEARN_APP_STARTTIME")));
				info.setLearn_app_endtime(cursor.getString(cursor
						.getColumnIndex("LEARN_APP_ENDTIME")));
				info.setLearn_app_content(cursor.getString(cursor
						.getColumnIndex("LEARN_APP_CONTENT")));
				list.add(info);
			} while (cursor.moveToNext());
		}
		return list;
	}


	public long insertGreenNet(ContentValues values) {
		return db.insert(Table_GreenNet, null, values);
	}

	/**
	 * Inserts only when no row has this package yet, so an existing row keeps its old power value.
	 * A missing key becomes the text "null" through String.valueOf.
	 */
	public void insertAppManage(ContentValues values) {
		String pkg = values.getAsString("app_manage_pkg");
		String sql = "select * from " + Table_AppManage
				+ " where app_manage_pkg = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(pkg) });
		if (cursor != null) {
			if (cursor.getCount() <= 0)
				db.insert(Table_AppManage, null, values);
			cursor.close();
		}
	}

	/**
	 * Returns the number of rows removed; a null whereClause deletes every row.
	 */
	public long deleteAppManage(String whereClause, String[] whereArgs) {
		return db.delete(Table_AppManage, whereClause, whereArgs);
	}

	public Cursor getGreenNetManage() throws SQLException {
		String sql = "select * from " + Table_GreenNet;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			// On an empty table moveToFirst returns false and the caller gets an empty cursor that
			// it must still close.
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * The id is compared as quoted text against learn_record_id.
	 */
	public void Delete_LearnRecordData(int _id) {
		String sql = "delete from " + Table_LearnRecord
				+ " where learn_record_id = '" + _id + "'";
		db.execSQL(sql);
	}

	/**
	 * Both filters must match; fenlei is bound as text, so fenlei 2 and subject "math" bind "2"
	 * and "math".
	 */
	public List<GreenNetInfo> getGreenNetManageData(String table_name, int fenlei)
			throws SQLException {
		List<GreenNetInfo> list = new ArrayList<GreenNetInfo>();
		String sql = "select * from " + Table_GreenNet
				+ " where green_net_fenlei = ? and green_net_subject = ?";
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(fenlei), String.valueOf(table_name) });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				GreenNetInfo info = new GreenNetInfo();
				info.table_net_id = cursor.getInt(cursor
						.getColumnIndex(PmTableInfo.Table_net_id));
				info.table_net_fenlei = cursor.getInt(cursor
						.getColumnIndex(PmTableInfo.Table_net_fenlei));
				info.table_net_power = cursor.getInt(cursor
						.getColumnIndex(PmTableInfo.Table_net_power));
				info.table_net_http = cursor.getString(cursor
						.getColumnIndex(PmTableInfo.Table_net_http));
				info.table_net_name = cursor.getString(cursor
						.getColumnIndex(PmTableInfo.Table_net_name));
				info.table_net_subject = cursor.getString(cursor
						.getColumnIndex(PmTableInfo.Table_net_subject));
				list.add(info);
			} while (cursor.moveToNext());
		}
		return list;
	}

	/**
	 * Same row mapping as the two-filter version but keyed on subject only, and this method closes
	 * its cursor before returning.
	 */
	public ArrayList<GreenNetInfo> getGreenNetManageData(String table_name)
			throws SQLException {
		ArrayList<GreenNetInfo> list = new ArrayList<GreenNetInfo>();
		String sql = "select * from " + Table_GreenNet
				+ " where green_net_subject = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(table_name) });
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GreenNetInfo info = new GreenNetInfo();
					info.table_net_id = cursor.getInt(cursor
							.getColumnIndex(PmTableInfo.Table_net_id));
					info.table_net_fenlei = cursor.getInt(cursor
							.getColumnIndex(PmTableInfo.Table_net_fenlei));
					info.table_net_power = cursor.getInt(cursor
							.getColumnIndex(PmTableInfo.Table_net_power));
					info.table_net_http = cursor.getString(cursor
							.getColumnIndex(PmTableInfo.Table_net_http));
					info.table_net_name = cursor.getString(cursor
							.getColumnIndex(PmTableInfo.Table_net_name));
					info.table_net_subject = cursor.getString(cursor
							.getColumnIndex(PmTableInfo.Table_net_subject));
					list.add(info);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * True when the table holds at least one row.
	 */
	public boolean getGreenNetCount() throws SQLException {
		String sql = "select * from " + Table_GreenNet;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * condition is appended as raw SQL after the power test, so it must be a complete boolean
	 * expression such as a column comparison.
	 */
	public Cursor getGreenNetShow(String condition) throws SQLException {
		String sql = "select * from " + Table_GreenNet + "where "
				+ PmTableInfo.Table_net_power + " = '1' and " + condition;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	public Cursor getAppManageShow() throws SQLException {
		String sql = "select * from " + Table_AppManage
				+ " where app_manage_power = '1'";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * Looks up the row for one package; the caller checks the returned cursor for emptiness.
	 */
	public Cursor getAppManageShow(String pkg) throws SQLException {
		String sql = "select * from " + Table_AppManage
				+ " where app_manage_pkg = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(pkg) });
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * False both for packages never inserted and for rows whose power is -1; the count is read
	 * before the cursor is closed.
	 */
	public boolean check_power_AppManege(String pkg) throws SQLException {
		String sql = "select * from " + Table_AppManage
				+ " where app_manage_pkg = ?"
				+ " and app_manage_power = '1'";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(pkg) });
		if (cursor != null) {
			int num = cursor.getCount();
			cursor.close();
			if (num > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true whenever execSQL does not throw, whatever the number of rows removed.
	 */
	public boolean deleteGreenNet(int net_id) {
		String sql = "delete from " + Table_GreenNet + "where "
				+ PmTableInfo.Table_net_id + " = '" + net_id + "'";
		db.execSQL(sql);
		return true;
	}

	/**
	 * True only when the row with this id has green_net_power equal to 1.
	 */
	public boolean comepareGreenNet(int net_id) {
		String table = "green_net_power";
		String sql = "select * from " + Table_GreenNet + "where "
				+ PmTableInfo.Table_net_id + " = '" + net_id + "' and " + table + " = '1'";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			if (count > 0) {
				return true;
			}
		}
		return false;
	}

	public boolean updateGreenNet(ContentValues values, String targetTable) {
		String[] args = { targetTable };
		// The second argument is bound against the Table_net_id column, so it must hold the row id
		// as text; the result is true when at least one row changed.
		return db.update(Table_GreenNet, values, PmTableInfo.Table_net_id + "=?", args) > 0;
	}

	public boolean updateAppmanage(ContentValues values, String id) {
		String[] args = { id };
		// id is compared with the Table_app_name column, and the result is true when at least one
		// row changed.
		return db.update(Table_AppManage, values, PmTableInfo.Table_app_name + "=?", args) > 0;
	}

	/**
	 * Each launcher activity is resolved to its package; a package with several launcher
	 * activities appears once per activity in the returned list, while insertAppManage stores it
	 * only once.
	 */
	public static List<AppInfo> findAllAPKFile(Context context,
			List<AppInfo> isRecommend, PmDbAdapter adapter) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		PackageManager pm = context.getPackageManager();
		Intent it = new Intent(Intent.ACTION_MAIN, null);
		it.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> applist = pm.queryIntentActivities(it, 0);
		for (int i = 0; i < applist.size(); i++) {
			ResolveInfo ri = (ResolveInfo) applist.get(i);
			String pkg = ri.activityInfo.packageName;
			PackageInfo info = null;
			try {
				info = context.getPackageManager().getPackageInfo(pkg, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// flags & FLAG_SYSTEM is either 0 or the flag bit, so the <= 0 test keeps only apps
			// without the system flag.
			if (info != null
					&& ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)) {
				String pkgName = ri.activityInfo.packageName;
				String apkName = ri.loadLabel(pm).toString();
				// Packages with these prefixes are left out of both the list and the table.
				if (!pkgName.startsWith("air.") && !pkgName.startsWith("com.velrevex.")
						&& !pkgName.startsWith("com.waiyutong.")) {
					String versionName = "";
					Drawable icon = null;
					String appName = null;
					int versionCode = 0;
					// Labels containing any of these substrings are skipped; contains is
					// case-sensitive, so "setting" in lowercase would still pass.
					if (!apkName.contains("Adobe") && !apkName.contains("二维码") 
							&& !apkName.contains("API") && !apkName.contains("Setting") 
							&& !apkName.contains("Flash") && !apkName.contains("360") && !apkName.contains("应用宝") &&!apkName.contains("豌豆荚")
							&& !apkName.contains("学霸君")
							&& !apkName.contains("宝贝听听")
							&& !apkName.contains("小伴龙")
							&& !apkName.contains("猿题库")
							&& !apkName.contains("画板涂鸦")
							&& !apkName.contains("作业帮")
							&& !apkName.contains("学堂在线")) {
						appName = apkName;
						icon = ri.loadIcon(pm);
						versionName = info.versionName;
						versionCode = info.versionCode;

						AppInfo myAppInfo = new AppInfo();
						myAppInfo.setApkName(appName);
						myAppInfo.setPackageName(pkgName);
						myAppInfo.setApkIcon(icon);
						myAppInfo.setVersionName(versionName);
						myAppInfo.setVersionCode(versionCode);
						// Every app gathered here is given category 1.
						myAppInfo.setAppFenlei(1);

						ContentValues values = new ContentValues();
						values.put(PmTableInfo.Table_app_name, myAppInfo.getApkName());
						values.put(PmTableInfo.Table_app_pkg, myAppInfo.getPackageName());
						// These three labels are stored with power 1 and all others with -1, but
						// this only takes effect for packages not yet in the table.
						if (apkName.contains("网易公开课")
								|| apkName.contains("英语流利说")
								|| apkName.contains("QQ音乐")) {
							values.put(PmTableInfo.Table_app_power, 1);
						} else {
							values.put(PmTableInfo.Table_app_power, -1);
						}
						adapter.insertAppManage(values);
						list.add(myAppInfo);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Runs the same query and returns the same result as check_power_AppManege.
	 */
	public boolean  check_power_App(String pkg) throws SQLException {
		String sql = "select * from " + Table_AppManage
				+ " where app_manage_pkg = ?"
				+ " and app_manage_power = '1'";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(pkg) });
		if (cursor != null) {
			int num = cursor.getCount();
			cursor.close();
			if (num > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Rows whose package is no longer installed are left out of the list but stay in the table;
	 * the icon and version come from the live PackageInfo, and the name comes from the stored row.
	 */
	public List<AppInfo> getAppManageData( PackageManager pm) throws SQLException {
		List<AppInfo> list = new ArrayList<AppInfo>();
		String sql = "select * from " + Table_AppManage;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				AppInfo info = new AppInfo();
				String appName = cursor.getString(cursor.getColumnIndex("app_manage_name"));
				String pkgName = cursor.getString(cursor.getColumnIndex("app_manage_pkg"));
				info.setPackageName(pkgName);
				PackageInfo pkgInfo = null;
				try {
					pkgInfo = pm.getPackageInfo(pkgName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					// uninstalled packages are skipped below
				}
				if(pkgInfo != null){
					info.setApkIcon(pkgInfo.applicationInfo.loadIcon(pm));
					info.setApkName(appName);
					info.setPackageName(pkgName);
					info.setVersionName(pkgInfo.versionName);
					info.setVersionCode(pkgInfo.versionCode);
					list.add(info);
				}
			} while (cursor.moveToNext());
		}
		return list;
	}
}
