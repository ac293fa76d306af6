/*
 * Static helpers that query a question-bank SQLite file whose path the caller passes on every
 * call. Most methods open that file into the one shared static db, run a query, then close the
 * cursor and the database. They read the question count from lianxi, one question from tiku, image
 * names and blobs from img, question ids by knowledge point, and the chapter tree from zhangjie.
 * getAllExamNameChild uses a handle its caller already opened. deleteByExamName reuses an open
 * handle on the same path and leaves it open.
 */
package com.velrevex.zxp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tool.JEncrypt;
import com.velrevex.zxp.bean.Child;
import com.velrevex.zxp.bean.Picture_txt;
import com.velrevex.zxp.bean.Zhangjie;
import com.velrevex.zxp.module.tongbutiku.util.Question;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AnswerSheetSqliteHelper {
	/**
	 * Every method that opens a file reassigns this field. Only deleteByExamName checks whether it
	 * is already open on the wanted path.
	 */
	private static SQLiteDatabase db;
	static String Zhangjie_Table = "zhangjie";
	static String Keben_Table = "keben";
	static String TIKU_Table = "tiku";
	static String Img_Table = "img";

	static String TIKU_ID = "tiku_id";

	static private JEncrypt jEncrypt;

	/**
	 * 根据考试名字查出该考试下有多少试题。
	 * @param examName 考试的名字
	 * @return int 试题的数目
	 */

	public static int getCountByName(String channelName, String examName) {
		// -1 is returned only when the query gives no row. count(*) yields one row, so the loop
		// body runs once.
		int theCount = -1;
		db = SQLiteDatabase.openDatabase(channelName, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		String tiku_sql = "select count(*) from lianxi where examName = ?";

		// String.valueOf on a null name gives the text "null", which is then matched as a value.
		Cursor cursor = db.rawQuery(tiku_sql, new String[]{String.valueOf(examName)});
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			do {
				// count(*) 的结果在第一列
				theCount = cursor.getInt(0);

			} while (cursor.moveToNext());

		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close();
		return theCount;
	}

	/*
	 * 根据试题id到试题表中把试题，试题答案，试题解析，等信息取出来
	 */

	public static Question GetInfoById(String path, Object id) {
		db = SQLiteDatabase.openDatabase(path, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		// If no row matches, this empty Question is returned with its fields left at their
		// defaults.
		Question qustion = new Question();
		String sql = "select tiku_id,shitileixing,content_b,shitifenxi_b,daan from tiku where tiku_id = ?";

		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
		if (cursor != null && cursor.getCount() > 0) {
			// Only the first matching row is read.
			cursor.moveToFirst();

			// These column names must appear in the SELECT list above; getColumnIndex returns -1
			// for a name that is not in the result.
			qustion.id= cursor.getString(cursor.getColumnIndex(Question.ItemNodeColumns.TIKU_ID));
			qustion.type= cursor.getInt(cursor.getColumnIndex(Question.ItemNodeColumns.TIKU_SHITILEIXING));
			qustion.examBody = cursor.getBlob(cursor.getColumnIndex(Question.ItemNodeColumns.TIKU_CONTENT_B));
			qustion.decBody = cursor.getBlob(cursor.getColumnIndex(Question.ItemNodeColumns.TIKU_SHITIFENXI_B));
			qustion.answerBody = cursor.getString(cursor.getColumnIndex(Question.ItemNodeColumns.TIKU_DAAN));
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close();

		return qustion;
	}

	/**
	 * 获取img表中全部图片的名字
	 * @return List<String> 图片名字的集合
	 */
	public static List<String> GetAllPictureName(String channelName) {
		db = SQLiteDatabase.openDatabase(channelName, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		List<String> title_list = new ArrayList<String>();
		String sql = "select imgname from img";
		Cursor cursor = db.rawQuery(sql, null);
		// An empty img table yields an empty list, not null.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				title_list.add(cursor.getString(cursor.getColumnIndex("imgname")));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close();
		return title_list;
	}

	/**
	 * 获取图片
	 * PictureName 每一道题中图片
	 *
	 * @return Picture图片集合
	 *
	 */
	public static List<Picture_txt> GetPicture(String channelName,
			HashSet<String> PictureName) {
		List<Picture_txt> picture_list = new ArrayList<Picture_txt>();
		Iterator<String> iterator = PictureName.iterator();
		// 每次调用本函数，都要打开数据库，最后关闭数据库。因为本函数要处理多张图片
		db = SQLiteDatabase.openDatabase(channelName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		while (iterator.hasNext()) {
			// 图片是独立的，没有其它关联信息，所以不需要根据试题id进行查询
			String imgName = (String) iterator.next();
			// Each name is looked up separately. A name with no row adds nothing, and a name with
			// several rows adds one Picture_txt per row. The HashSet input means no name is
			// requested twice.
			Cursor cursor = db.query(Img_Table, null, Picture_txt.ItemNodeColumns.IMG_NAME2 + "= ?", new String[]{String.valueOf(imgName)}, null, null,null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					Picture_txt picture = new Picture_txt();
					picture.id = cursor.getInt(cursor.getColumnIndex(Picture_txt.ItemNodeColumns.ID2));
					picture.img_name = cursor.getString(cursor.getColumnIndex(Picture_txt.ItemNodeColumns.IMG_NAME2));
					picture.image = cursor.getBlob(cursor
							.getColumnIndex(Picture_txt.ItemNodeColumns.IMG_CONTENT2));
					picture_list.add(picture);

				} while (cursor.moveToNext());
			}

			// Each cursor is closed inside the loop, so cursors don't pile up while names remain.
			if (cursor != null) {
				cursor.close();
			}
		}
		db.close();
		return picture_list;
	}

	/**
	 * 获取指定知识点id下面的全部试题id
	 * 
	 * @return List<String> 试题id的集合
	 */

	public static List<String> getAllId(String channelName, int TbzhidianId) {
		List<String> id_list = new ArrayList<String>();
		db = SQLiteDatabase.openDatabase(channelName, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// The id is placed inside a quoted literal: 12 becomes tbzhishidianid = '12'.
		Cursor cursor = db.query(TIKU_Table, null, "tbzhishidianid = '"
				+ TbzhidianId + "'", null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				id_list.add(cursor.getString(cursor
						.getColumnIndex(TIKU_ID)));

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close();

		return id_list;
	}

	/**
	 * 获取全部顶层章节及其子章节
	 * @return List<Zhangjie> 章节对象的集合
	 */

	public static List<Zhangjie> getAllExamName(String channelName) {
		List<Zhangjie> exam_list = new ArrayList<Zhangjie>();
		db = SQLiteDatabase.openDatabase(channelName, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// pid '0' selects the top-level chapters.
		Cursor cursor = db.query(Zhangjie_Table, null, "pid = '"
				+ "0" + "'", null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				Zhangjie zhangjie = new Zhangjie();
				zhangjie.p_id = cursor.getInt(cursor
						.getColumnIndex(Zhangjie.ItemNodeColumns.ZHANGJIE_ID));
				zhangjie.p_pid= cursor.getInt(cursor
						.getColumnIndex(Zhangjie.ItemNodeColumns.ZHANGJIE_PID));
				zhangjie.p_classname = cursor.getString(cursor
						.getColumnIndex(Zhangjie.ItemNodeColumns.ZHANGJIE_ClASSNAME));
				// The child query runs on the db that is still open, which is why db.close() has
				// to wait until after this loop. Only one level of children is fetched.
				zhangjie.childs= getAllExamNameChild(zhangjie.p_id,db);
				exam_list.add(zhangjie);

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close();

		return exam_list;
	}

	/**
	 * 获取指定章节的子章节
	 * @return List<Child> 子章节对象的集合
	 */

	public static List<Child> getAllExamNameChild(int pid, SQLiteDatabase database) {
		// Neither opens nor closes the database: the caller must pass an open handle and close it
		// afterward. No children gives an empty list.
		List<Child> exam_list = new ArrayList<Child>();
		Cursor cursor = database.query(Zhangjie_Table, null, "pid = '"
				+ pid + "'", null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				Child child = new Child();
				child.c_id= cursor.getInt(cursor.getColumnIndex(Zhangjie.ItemNodeColumns.ZHANGJIE_ID));
				child.c_pid= cursor.getInt(cursor.getColumnIndex(Zhangjie.ItemNodeColumns.ZHANGJIE_PID));
				child.c_classname = cursor.getString(cursor.getColumnIndex(Zhangjie.ItemNodeColumns.ZHANGJIE_ClASSNAME));
				exam_list.add(child);

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return exam_list;
	}

	public static void deleteByExamName(String path,String examName) {
		// Opens path unless db is already open on it. The handle is left open afterwards.
		if (db == null || !db.isOpen() || !path.equals(db.getPath())) {
			db = SQLiteDatabase.openDatabase(path, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}


		// Deletes every zhangjie row whose examname matches; a name that matches no row changes
		// nothing.
		String sqlClear1 = "delete from " + Zhangjie_Table
				+ " where examname = ? ";
		db.execSQL(sqlClear1, new Object[]{String.valueOf(examName)});
	}
}
