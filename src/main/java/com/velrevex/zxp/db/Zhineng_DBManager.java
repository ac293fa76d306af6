/*
 * Keeps a local SQLite database on external storage for exercise sections, question banks,
 * diagnostic practice records and reports, and courseware video lists, and maps its rows to bean
 * objects. The constructor creates the directory and all nine tables if they are absent. Each
 * query method builds SQL into the shared sql field, reopens the static db through getInstance if
 * it was closed, and returns a Cursor; the matching get method walks that cursor into a list and
 * closes it. Insert methods compile one SQLiteStatement and bind values by position, and batch
 * inserts and deletes run inside a transaction so a failure partway rolls back the whole batch.
 * Because db is static, every instance shares one connection, and closeDB on any instance closes
 * it for all of them.
 */
package com.velrevex.zxp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import com.velrevex.zxp.bean.DiagnosticLogout;
import com.velrevex.zxp.bean.DiagnosticReportBean;
import com.velrevex.zxp.bean.QuestionBean;
import com.velrevex.zxp.bean.VideoInfoBean;
import com.velrevex.zxp.bean.WrongCollectSectionBean;
import com.velrevex.zxp.bean.WrongCollectionQuestionBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Zhineng_DBManager {
	/**
	 * Shared by all instances. Each constructor call and each getInstance call replaces it with a
	 * freshly opened handle to the same file.
	 */
	private static SQLiteDatabase db;
	/**
	 * Holds the most recent cursor returned by any query method. The get methods read it and then
	 * close it.
	 */
	private Cursor cursor;
	/**
	 * Holds the last compiled insert statement. The catch blocks of the single-row inserts clear
	 * its bindings.
	 */
	private SQLiteStatement statement;
	/**
	 * Scratch list for passing a single id or title to the list-based delete methods. It is
	 * cleared before each use, so only one value is ever passed.
	 */
	private List<String> listCode = new ArrayList<String>();
	/**
	 * Holds the text of the last statement. Every method rebuilds it before use, so it carries no
	 * meaning between calls.
	 */
	private String sql;
	/** 错题集Sd卡保存路径 */
	public static final String PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()+"/yizhibao_imagecache/DBcache/";
	/** 错题集数据库名 */
	public static final String DBNAME = "wrongcollectquestion.db";
	
	/** 创建数据库Table */
	public Zhineng_DBManager(Context context) {
		// 不存在，创建目录
		File fPath = new File(PATH);
		// mkdirs also creates any missing parent folders. The folder has to exist before
		// openOrCreateDatabase can create the file inside it.
		if (!fPath.exists()) {
			fPath.mkdirs();
		}
		// 创建一个数据库，if exists: 打开数据库
		db = SQLiteDatabase.openOrCreateDatabase(PATH + DBNAME, null);
		// 创建错题集table
		String sql = "CREATE TABLE IF NOT EXISTS wrongsection"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, grade VARCHAR, subject VARCHAR, "
				+ " sectionid VARCHAR, sectioname VARCHAR, date LONG, school VARCHAR)";
		// IF NOT EXISTS lets the constructor run any number of times without touching existing
		// rows. It also means that changing a column list here has no effect on a table that
		// already exists in the file.
		db.execSQL(sql);
		// 创建错题题库table
		sql = "CREATE TABLE IF NOT EXISTS wrongquestionbank"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, sectionid VARCHAR, subject VARCHAR, questionid VARCHAR, question VARCHAR,"
				+" youranswer VARCHAR, rightanswer VARCHAR, analyze VARCHAR, difficulty VARCHAR)";
		// Wrong-answer rows are linked to a section only by the sectionid text. There is no
		// foreign key, so deleting a section leaves its questions in place unless they are deleted
		// separately.
		db.execSQL(sql);
		// 创建课后作业table
		sql = "CREATE TABLE IF NOT EXISTS collectionquestion"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, grade VARCHAR, subject VARCHAR, "
				+ "sectionid VARCHAR, sectioname VARCHAR, date VARCHAR, school VARCHAR)";
		// Has the same columns as wrongsection, so insertBySection and the section queries can
		// target either table by name. Here date is VARCHAR, so SQLite's text affinity stores a
		// bound long as text, and Cursor.getLong parses it back.
		db.execSQL(sql);
		// 创建课后获取教材单题table
		sql = "CREATE TABLE IF NOT EXISTS questionbank"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, sectionid VARCHAR, subject VARCHAR, questionid VARCHAR, question VARCHAR,"
				+" rightanswer VARCHAR, analyze VARCHAR)";
		// Lacks the youranswer and difficulty columns, which matches the non-wrong branch of
		// insertQuestion.
		db.execSQL(sql);
		
		// 创建收藏课件Table
		sql = "CREATE TABLE IF NOT EXISTS collectvideo"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, videotitle VARCHAR, videointro VARCHAR, videoimg VARCHAR, videourl VARCHAR, school VARCHAR)";
		// Has no date column, which is why getAllCollectVideo reads date only when it is querying
		// videoinfo.
		db.execSQL(sql);
		// 创建课件列表Table
		sql = "CREATE TABLE IF NOT EXISTS videoinfo"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, videotitle VARCHAR, videointro VARCHAR, videoimg VARCHAR, videourl VARCHAR, date LONG, school VARCHAR)";
		// date is stored as a long, and queryVideoInfoByTimes matches rows against it.
		db.execSQL(sql);
		// 创建诊断型练习（作业）Table
		sql = "CREATE TABLE IF NOT EXISTS diagnosticlogout"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, sectionid VARCHAR, subject VARCHAR,"
				+ " successrate VARCHAR, date VARCHAR, num VARCHAR, rightnum VARCHAR)";
		// Counts and the success rate are kept as text exactly as the caller passes them; nothing
		// is computed here.
		db.execSQL(sql);
		// 创建诊断型练习（作业）题目Table
		sql = "CREATE TABLE IF NOT EXISTS diagnosticlogoutquestion"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid VARCHAR, sectionid VARCHAR, subject VARCHAR, "
				+ "questionid VARCHAR, question VARCHAR, rightanswer VARCHAR, youranswer VARCHAR, analyze VARCHAR, date VARCHAR,"
				+ " whether VARCHAR)";
		// whether holds the text from QuestionBean.getWhetherAnswer for each question.
		db.execSQL(sql);
		// 创建诊断测试的报告Table
		sql = "CREATE TABLE IF NOT EXISTS diagnosticreport"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid VARCHAR, sectionid VARCHAR, sectionname VARCHAR, "
				+ "hard VARCHAR, medium VARCHAR, simpleness VARCHAR, date VARCHAR)";
		// insertDiagnosticReport keeps at most one row per sectionid by deleting before it
		// inserts.
		db.execSQL(sql);
	}

	/** =====================课后作业习题============================ */
	
	/** 添加课后获取教材单题题库数据(更新) */
	public void insertQuestion(String sectionid, String subject, List<String> questionids, List<String> questions, List<String> youranswers,
			List<String> rightanswers, List<String> analyzes, List<String> difficulties, boolean isWrong) {
		// isWrong picks both the table and the column set. The lists are parallel and read at the
		// same index i. The loop length comes from questionids, so every other list used must be
		// at least that long. For example, 3 ids with 2 answers throws on the third row and rolls
		// back all three.
		if (isWrong) {
			sql = "insert into wrongquestionbank(sectionid,subject,questionid,question," +
					"youranswer,rightanswer,analyze,difficulty) values(?,?,?,?,?,?,?,?)";
		} else {
			sql = "insert into questionbank(sectionid,subject,questionid,question," +
					"rightanswer,analyze) values(?,?,?,?,?,?)";
		}
		// 判断数据库的打开状态
		if (!db.isOpen()) {
			// Reopens the shared handle if closeDB closed it, so calls after closeDB still work.
			db = getInstance();
		}
		// Compiled once and reused for every row. Rebinding the same indexes overwrites the
		// previous row's values before each executeInsert.
		statement = db.compileStatement(sql);
		// One transaction covers all rows, so the batch is saved all or nothing.
		db.beginTransaction();
		try {
			if (isWrong) {
				for (int i = 0; i < questionids.size(); i++) {
					// bindString rejects null with an IllegalArgumentException. A null value in
					// any list therefore lands in the catch and the whole batch is rolled back.
					statement.bindString(1, sectionid);
					statement.bindString(2, subject);
					statement.bindString(3, questionids.get(i));
					statement.bindString(4, questions.get(i));
					statement.bindString(5, youranswers.get(i));
					statement.bindString(6, rightanswers.get(i));
					statement.bindString(7, analyzes.get(i));
					statement.bindString(8, difficulties.get(i));
					statement.executeInsert();
				}
			} else {
				for (int i = 0; i < questionids.size(); i++) {
					statement.bindString(1, sectionid);
					statement.bindString(2, subject);
					statement.bindString(3, questionids.get(i));
					statement.bindString(4, questions.get(i));
					statement.bindString(5, rightanswers.get(i));
					statement.bindString(6, analyzes.get(i));
					statement.executeInsert();
				}
			}
			// This line is reached only after every row is inserted. If it is skipped,
			// endTransaction rolls back. The exception is only printed, so the caller is not told.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/** 向指定表添加章节数据 */
	public void insertBySection(String grade, String subject, String sectionName, long date,
			String table, String sectionId, String school) {
		// The table name is formatted into the SQL because placeholders cannot bind identifiers.
		// The table needs these six columns, which wrongsection and collectionquestion both have.
		sql = String.format("insert into %s(grade,subject,sectionid,sectioname,date,school) values(?,?,?,?,?,?)", table);
		// 判断数据库的打开状态
		if (!db.isOpen()) {
			db = getInstance();
		}
		statement = db.compileStatement(sql);
		db.beginTransaction();
		try {
			statement.bindString(1, grade);
			statement.bindString(2, subject);
			statement.bindString(3, sectionId);
			statement.bindString(4, sectionName);
			// date is bound as a long. In collectionquestion it is stored as text because of that
			// table's VARCHAR column.
			statement.bindLong(5, date);
			statement.bindString(6, school);
			statement.executeInsert();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/** 查询wrongquestionbank或questionbank本地课题ID和sectionID是否相同 */
	public Cursor queryIdByCondition(String table, String column, String id) {
		// The same column is both selected and filtered on, so the returned cursor holds only that
		// one column.
		sql = String.format("SELECT %s FROM %s where %s = ?", column, table, column);
		if (!db.isOpen()) {
			db = getInstance();
		}
		// String.valueOf turns a null id into the text "null". A null id then matches only rows
		// storing that text.
		cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
		return cursor;
	}
	
	/** 获取wrongquestionbank或questionbank本地课题ID和sectionID是否相同 */
	public String getSectionId(String table, String column, String id) {
		// Reads the sectionid column from a cursor that holds only the column passed in, so a
		// value can be read only when column is "sectionid". If several rows match, the last one
		// wins. No match gives "" and an exception gives null.
		try {
			String sectionId = "";
			cursor = queryIdByCondition(table, column, id);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					sectionId = cursor.getString(cursor.getColumnIndex("sectionid"));
				}
			}
			cursor.close();
			return sectionId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** 通过sectionId查询Table所有列 */
	public Cursor querySectionId(String table, String sectionId) {
		// Returns every column of the matching rows. The table must have a sectionid column.
		sql = String.format("SELECT * FROM %s where sectionid = ?", table);
		if (!db.isOpen()) {
			db = getInstance();
		}
		cursor = db.rawQuery(sql, new String[] { String.valueOf(sectionId) });
		return cursor;
	}
	
	/** 查询WrongQuestionBank/QuestionBank表的数据 */
	public List<WrongCollectionQuestionBean> getWrongCollectionQuestion(String table, String sectionId, boolean isWrong) {
		// When isWrong is true, table must be wrongquestionbank, because questionbank has no
		// youranswer column. isWrong only decides whether that column is read. No rows give an
		// empty list; an exception gives null.
		try {
			List<WrongCollectionQuestionBean> listQuestion = new ArrayList<WrongCollectionQuestionBean>();
			cursor = querySectionId(table, sectionId);
			if (cursor.getCount() > 0) {
				// The count check above guarantees a first row, so the do-while can read before it
				// advances.
				cursor.moveToFirst();
				do {
					WrongCollectionQuestionBean question = new WrongCollectionQuestionBean();
					question.setQuestionid(cursor.getString(cursor
							.getColumnIndex("questionid")));
					question.setQuestion(cursor.getString(cursor
							.getColumnIndex("question")));
					if (isWrong) {
						question.setYouranswer(cursor.getString(cursor
								.getColumnIndex("youranswer")));
					}
					question.setRightanswer(cursor.getString(cursor
							.getColumnIndex("rightanswer")));
					question.setAnalyze(cursor.getString(cursor
							.getColumnIndex("analyze")));
					listQuestion.add(question);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return listQuestion;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** =====================诊断性练习（作业）题目============================ */
	
	/** 添加诊断型练习（作业）题目数据(更新) */
	public void insertDiagnosticlogoutQuestion(String bookId, String sectionId, String subject, String date,
			List<QuestionBean> listQuestion) {
		// Each QuestionBean becomes one row that shares bookId, sectionId, subject and date. A
		// null from any getter aborts and rolls back the batch, as in insertQuestion.
		sql = "insert into diagnosticlogoutquestion(bookid,sectionid,subject,questionid,question,"
				+ "rightanswer,youranswer,analyze,date,whether) values (?,?,?,?,?,?,?,?,?,?)";
		// 判断数据库的打开状态
		if (!db.isOpen()) {
			db = getInstance();
		}
		statement = db.compileStatement(sql);
		db.beginTransaction();
		try {
			for (int i = 0; i < listQuestion.size(); i++) {
				QuestionBean questionBank = listQuestion.get(i);
				statement.bindString(1, bookId);
				statement.bindString(2, sectionId);
				statement.bindString(3, subject);
				statement.bindString(4, questionBank.getQuestionId());
				statement.bindString(5, questionBank.getContent());
				statement.bindString(6, questionBank.getRightAnswer());
				statement.bindString(7, questionBank.getYourAnswer());
				statement.bindString(8, questionBank.getAnswerAnalysis());
				statement.bindString(9, date);
				statement.bindString(10, questionBank.getWhetherAnswer());
				statement.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/** 获取全部诊断型练习（作业）习题 */
	public List<QuestionBean> getAllDiagnosticlogoutQuestion(String arg, boolean isSection) {
		// isSection true filters by bookid and false filters by date. The sectionid column is not
		// copied into the beans. No rows give an empty list; an exception gives null.
		try {
			List<QuestionBean> listQuestion = new ArrayList<QuestionBean>();
			if (isSection) {
				cursor = queryAllDiagnosticlogoutQuestionByCall(arg);
			} else {
				cursor = queryAllDiagnosticlogoutQuestion(arg);
			}
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					QuestionBean question = new QuestionBean();
					question.setBookId(cursor.getString(cursor
							.getColumnIndex("bookid")));
					question.setSubjectName(cursor.getString(cursor
							.getColumnIndex("subject")));
					question.setQuestionId(cursor.getString(cursor
							.getColumnIndex("questionid")));
					question.setContent(cursor.getString(cursor
							.getColumnIndex("question")));
					question.setRightAnswer(cursor.getString(cursor
							.getColumnIndex("rightanswer")));
					question.setYourAnswer(cursor.getString(cursor
							.getColumnIndex("youranswer")));
					question.setAnswerAnalysis(cursor.getString(cursor
							.getColumnIndex("analyze")));
					question.setWhetherAnswer(cursor.getString(cursor
							.getColumnIndex("whether")));
					listQuestion.add(question);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return listQuestion;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** 按日期查询diagnosticlogoutquestion表 */
	public Cursor queryAllDiagnosticlogoutQuestion(String date) {
		// Matches the date text exactly as it was stored by insertDiagnosticlogoutQuestion.
		sql = "select * from diagnosticlogoutquestion where date = ?";
		if (!db.isOpen()) {
			db = getInstance();
		}
		cursor = db.rawQuery(sql, new String[] { String.valueOf(date) });
		return cursor;
	}
	
	/** 按bookid查询diagnosticlogoutquestion表 */
	public Cursor queryAllDiagnosticlogoutQuestionByCall(String bookid) {
		// Returns all questions saved under the given bookid, across every date and section.
		sql = "select * from diagnosticlogoutquestion where bookid = ?";
		if (!db.isOpen()) {
			db = getInstance();
		}
		cursor = db.rawQuery(sql, new String[] { String.valueOf(bookid) });
		return cursor;
	}
	
	/** =====================诊断性练习（作业）============================ */
	/** 添加诊断型练习（作业）数据(更新) */
	public void insertDiagnosticlogout(String sectionId, String subject, String successRate,
			String date, String num, String rightnum) {
		// A single insert with no transaction. Any failure, including a null argument, only clears
		// the bindings and is not printed or rethrown.
		try {
			sql = "insert into diagnosticlogout(sectionid,subject," +
					"successrate,date,num,rightnum) values(?,?,?,?,?,?)";
			// 判断数据库的打开状态
			if (!db.isOpen()) {
				db = getInstance();
			}
			statement = db.compileStatement(sql);
			statement.bindString(1, sectionId);
			statement.bindString(2, subject);
			statement.bindString(3, successRate);
			statement.bindString(4, date);
			statement.bindString(5, num);
			statement.bindString(6, rightnum);
			statement.executeInsert();
		} catch (Exception e) {
			statement.clearBindings();
		}
	}
	
	/** 查询DiagnosticLogout表全部数据 */
	public Cursor queryAllDiagnosticlogout(String sectionId) {
		// Returns every practice record for the section, in no guaranteed order because there is
		// no ORDER BY.
		sql = "select * from diagnosticlogout where sectionid = ?";
		if (!db.isOpen()) {
			db = getInstance();
		}
		cursor = db.rawQuery(sql, new String[] { String.valueOf(sectionId) });
		return cursor;
	}
	
	/** 获取全部诊断型练习（作业） */
	public List<DiagnosticLogout> getAllDiagnosticlogout(String sectionId) {
		// Copies each row into a DiagnosticLogout. No rows give an empty list; an exception gives
		// null.
		try {
			List<DiagnosticLogout> list = new ArrayList<DiagnosticLogout>();
			cursor = queryAllDiagnosticlogout(sectionId);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					DiagnosticLogout logout = new DiagnosticLogout();
					logout.setSectionId(cursor.getString(cursor
							.getColumnIndex("sectionid")));
					// The subject column is what fills the bean's section name.
					logout.setSectionName(cursor.getString(cursor
							.getColumnIndex("subject")));
					logout.setDateTime(cursor.getString(cursor
							.getColumnIndex("date")));
					logout.setQuestionNum(cursor.getString(cursor
							.getColumnIndex("num")));
					logout.setQuestionAnswerNum(cursor.getString(cursor
							.getColumnIndex("rightnum")));
					logout.setSuccessRate(cursor.getString(cursor
							.getColumnIndex("successrate")));
					list.add(logout);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** =====================诊断测试============================ */
	/** 添加诊断测试的报告数据（更新数据） */
	public void insertDiagnosticReport(String bookId, String sectionId, String sectionName, 
			String hard, String medium, String simpleness, String date) {
		try {
			// Deletes any existing report for this sectionId before inserting, so the table keeps
			// one report per section. The delete commits in its own transaction first, so if the
			// insert then fails, the old report is already gone.
			listCode.clear();
			listCode.add(sectionId);
			deleteBySectionId(listCode, "diagnosticreport");
			sql = "insert into diagnosticreport(bookid,sectionid,sectionname," +
					"hard,medium,simpleness,date) values(?, ?, ?, ?, ?,?,?)";
			// 判断数据库的打开状态
			if (!db.isOpen()) {
				db = getInstance();
			}
			statement = db.compileStatement(sql);
			statement.bindString(1, bookId);
			statement.bindString(2, sectionId);
			statement.bindString(3, sectionName);
			statement.bindString(4, hard);
			statement.bindString(5, medium);
			statement.bindString(6, simpleness);
			statement.bindString(7, date);;
			statement.executeInsert();
		} catch (Exception e) {
			statement.clearBindings();
		}
	}
	
	/** 按bookid查询DiagnosticReport表的数据 */
	public Cursor queryAllDiagnosticReport(String sectionId) {
		// The argument is matched against bookid, despite its name, so all reports for a book are
		// returned.
		sql = "select * from diagnosticreport where bookid = ?";
		if (!db.isOpen()) {
			db = getInstance();
		}
		cursor = db.rawQuery(sql, new String[] { String.valueOf(sectionId) });
		return cursor;
	}
	
	/** 获取诊断测试报告数据 */
	public List<DiagnosticReportBean> getAllDiagnosticReport(String sectionId) {
		// One bean per report row. The bookid column is not copied. No rows give an empty list; an
		// exception gives null.
		try {
			List<DiagnosticReportBean> list = new ArrayList<DiagnosticReportBean>();
			cursor = queryAllDiagnosticReport(sectionId);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					DiagnosticReportBean youke = new DiagnosticReportBean();
					youke.setSectionId(cursor.getString(cursor
							.getColumnIndex("sectionid")));
					youke.setSectionName(cursor.getString(cursor
							.getColumnIndex("sectionname")));
					youke.setHard(cursor.getString(cursor
							.getColumnIndex("hard")));
					youke.setMedium(cursor.getString(cursor
							.getColumnIndex("medium")));
					youke.setSimpleness(cursor.getString(cursor
							.getColumnIndex("simpleness")));
					youke.setDateTime(cursor.getString(cursor
							.getColumnIndex("date")));
					list.add(youke);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** ===================导学============================ */
	/** 添加收藏课件数据 */
	public void insertCollectVideo(String videoTitle, String videoIntro,
			String videoImgUrl, String videoPlayUrl, String school) {
		// Removes any saved row with the same title for this school first. A title is therefore
		// stored at most once per school in collectvideo. Passing null as the bean list makes the
		// delete use listCode.
		listCode.clear();
		listCode.add(videoTitle);
		deleteVideoInfoByTitle("collectvideo", null, listCode, school);

		// The format text has no specifiers, so the row values come only from the bindings below.
		sql = String
				.format("insert into collectvideo(videotitle,videointro,videoimg,videourl,school) values(?,?,?,?,?)",
						videoTitle, videoIntro, videoImgUrl, videoPlayUrl);
		// 判断数据库的打开状态
		if (!db.isOpen()) {
			db = getInstance();
		}
		statement = db.compileStatement(sql);
		db.beginTransaction();
		try {
			statement.bindString(1, videoTitle);
			statement.bindString(2, videoIntro);
			statement.bindString(3, videoImgUrl);
			statement.bindString(4, videoPlayUrl);
			statement.bindString(5, school);
			statement.executeInsert();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/** 查询CollectVideo表全部数据 */
	public Cursor queryAllCollectVideo(boolean collect, String school) {
		// collect true reads saved favourites from collectvideo; false reads the full list from
		// videoinfo.
		if (collect) {
			sql = "select * from collectvideo where school = ?";
		} else {
			sql = "select * from videoinfo where school = ?";
		}
		if (!db.isOpen()) {
			db = getInstance();
		}
		cursor = db.rawQuery(sql, new String[] { String.valueOf(school) });
		return cursor;
	}

	/** 获取全部课件 */
	public List<VideoInfoBean> getAllCollectVideo(boolean collect, String school) {
		// Maps the chosen table's rows to VideoInfoBean. No rows give an empty list; an exception
		// gives null.
		try {
			List<VideoInfoBean> listVideo = new ArrayList<VideoInfoBean>();
			cursor = queryAllCollectVideo(collect, school);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					VideoInfoBean videobean = new VideoInfoBean();
					videobean.setVideoTitle(cursor.getString(cursor
							.getColumnIndex("videotitle")));
					videobean.setVideoIntro(cursor.getString(cursor
							.getColumnIndex("videointro")));
					videobean.setVideoImgUrl(cursor.getString(cursor
							.getColumnIndex("videoimg")));
					videobean.setVideoPlayUrl(cursor.getString(cursor
							.getColumnIndex("videourl")));
					// Only videoinfo has a date column, so the date is read only when collect is
					// false.
					if (!collect) {
						videobean.setDateTime(cursor.getLong(cursor
								.getColumnIndex("date")));
					}
					listVideo.add(videobean);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return listVideo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 查询collectvideo表总数 */
	private Cursor queryAllVideoCount() {
		// The cursor has one row and one column holding the row count of collectvideo across all
		// schools.
		sql = "select Count(*) from collectvideo";
		if (!db.isOpen()) {
			db = getInstance();
		}
		cursor = db.rawQuery(sql, null);
		return cursor;
	}

	/** ===================课件============================ */
	/** 添加课件数据 */
	public void insertVideoInfo(String videoTitle, String videoIntro,
			String videoImgUrl, String videoPlayUrl, long date, String school) {
		// Same replace-by-title step as insertCollectVideo, applied to videoinfo for this school.
		listCode.clear();
		listCode.add(videoTitle);
		deleteVideoInfoByTitle("videoinfo", null, listCode, school);

		sql = String
				.format("insert into videoinfo(videotitle,videointro,videoimg,videourl,date,school)" +
						" values(?,?,?,?,?,?)",
						videoTitle, videoIntro, videoImgUrl, videoPlayUrl, date);
		// 判断数据库的打开状态
		if (!db.isOpen()) {
			db = getInstance();
		}
		statement = db.compileStatement(sql);
		db.beginTransaction();
		try {
			statement.bindString(1, videoTitle);
			statement.bindString(2, videoIntro);
			statement.bindString(3, videoImgUrl);
			statement.bindString(4, videoPlayUrl);
			statement.bindLong(5, date);
			statement.bindString(6, school);
			statement.executeInsert();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/** 查询videoinfo表指定学校的课件时间 */
	public Cursor queryVideoInfoBySection(String school) {
		// Selects only the date column, one row per video of the school.
		sql = "select date from videoinfo where school = ?";
		if (!db.isOpen()) {
			db = getInstance();
		}
		cursor = db.rawQuery(sql, new String[] { String.valueOf(school) });
		return cursor;
	}
	
	/** 查询videoinfo表指定学校、指定时间的课件 */
	public Cursor queryVideoInfoByTimes(String school, List<Long> listTimes) {
		// Joins the times with ',' so the quotes in the format below wrap each value. For example,
		// [100, 200, 300] builds 100','200','300, giving date in ('100','200','300'). A single
		// time [100] gives ('100'), and an empty list gives ('').
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < listTimes.size(); i++) {
			if (listTimes.size() - 1 == i) {
				builder.append(listTimes.get(i));
			} else if (listTimes.size() > 1) {
				builder.append(String.valueOf(listTimes.get(i)) + "','");
			}
		}
		sql = String.format("select * from videoinfo where school = ? and date in ('%s')", builder.toString());
		if (!db.isOpen()) {
			db = getInstance();
		}
		// Only school is bound as a parameter; the times are already in the SQL text.
		cursor = db.rawQuery(sql, new String[] { String.valueOf(school) });
		return cursor;
	}
	
	/** 获取指定学校全部课件的时间 */
	public List<Long> getVideoInfoByTimes(String school) {
		// Collects the date of every video for the school in cursor order. The result is a list of
		// longs, the form queryVideoInfoByTimes takes. No rows give an empty list; an exception
		// gives null.
		try {
			List<Long> videoTime = new ArrayList<Long>();
			cursor = queryVideoInfoBySection(school);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					videoTime.add(cursor.getLong(cursor
							.getColumnIndex("date")));
				} while (cursor.moveToNext());
			}
			cursor.close();
			return videoTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** 获取全部课件 */
	public List<VideoInfoBean> getVideoInfoBySection(boolean bySection, String school, List<Long> listTime) {
		try {
			List<VideoInfoBean> videoBeans = new ArrayList<VideoInfoBean>();
			// When bySection is true, listTime is ignored. When it is false, only videos whose
			// date is in listTime are returned.
			if (bySection) {
				cursor = queryVideoInfoBySection(school);
			} else {
				cursor = queryVideoInfoByTimes(school, listTime);
			}
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					VideoInfoBean videoBean = new VideoInfoBean();
					videoBean.setVideoTitle(cursor.getString(cursor.getColumnIndex("videotitle")));
					videoBean.setVideoIntro(cursor.getString(cursor.getColumnIndex("videointro")));
					videoBean.setVideoImgUrl(cursor.getString(cursor.getColumnIndex("videoimg")));
					videoBean.setVideoPlayUrl(cursor.getString(cursor.getColumnIndex("videourl")));
					videoBean.setDateTime(cursor.getLong(cursor.getColumnIndex("date")));
					videoBeans.add(videoBean);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return videoBeans;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** ====================删除数据============================ */
	/** 通过sectionId删除教材信息(更新) */
	public void deleteById(List<String> sectionIds, String table) {
		// Deletes every row whose sectionid is in the list, in one transaction. An empty list
		// commits nothing. Any failure rolls back all deletes in the call. Its behaviour matches
		// deleteBySectionId.
		try {
			// 判断数据库的打开状态
			if (!db.isOpen()) {
				db = getInstance();
			}
			db.beginTransaction();
			for (int i = 0; i < sectionIds.size(); i++) {
				sql = String.format("delete from %s where sectionid  = ?", table);
				db.execSQL(sql, new Object[] { String.valueOf(sectionIds.get(i)) });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/** 通过sectionId删除数据(更新) */
	public void deleteBySectionId(List<String> sectionIds, String table) {
		// Used by insertDiagnosticReport to clear the old report. Like deleteById, it removes all
		// listed sections or none.
		try {
			// 判断数据库的打开状态
			if (!db.isOpen()) {
				db = getInstance();
			}
			db.beginTransaction();
			for (int i = 0; i < sectionIds.size(); i++) {
				sql = String.format("delete from %s where sectionid  = ?", table);
				db.execSQL(sql, new Object[] { String.valueOf(sectionIds.get(i)) });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/** 通过questionId删除数据(更新) */
	public void deleteByQuestionId(List<String> questionIds, String table) {
		// Removes rows by questionid from the named table. Every table passed must have a
		// questionid column.
		try {
			// 判断数据库的打开状态
			if (!db.isOpen()) {
				db = getInstance();
			}
			db.beginTransaction();
			for (int i = 0; i < questionIds.size(); i++) {
				sql = String.format("delete from %s where questionid  = ?", table);
				db.execSQL(sql, new Object[] { String.valueOf(questionIds.get(i)) });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/** 通过videoTitle删除数据(更新) */
	public void deleteVideoInfoByTitle(String table, List<VideoInfoBean> list, List<String> stringList, String school) {
		// A non-null bean list takes precedence, and stringList is then ignored. Each title is
		// deleted only together with the given school, so the same title under another school
		// stays.
		try {
			// 判断数据库的打开状态
			if (!db.isOpen()) {
				db = getInstance();
			}
			db.beginTransaction();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					sql = String.format(
							"delete from %s where videotitle = ? and school = ?", table);
					db.execSQL(sql, new Object[] { String.valueOf(list.get(i).getVideoTitle()),
							String.valueOf(school) });
				}
			} else {
				for (int i = 0; i < stringList.size(); i++) {
					sql = String
							.format("delete from %s where videotitle = ? and school = ?",
									table);
					db.execSQL(sql, new Object[] { String.valueOf(stringList.get(i)),
							String.valueOf(school) });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/** 查询Table所有数据 */
	public Cursor queryAllCursor(String table) {
		// Returns every row and column of the named table, with no filter.
		sql = String.format("SELECT * FROM %s", table);
		if (!db.isOpen()) {
			db = getInstance();
		}
		cursor = db.rawQuery(sql, null);
		return cursor;
	}

	/** queryAll 错题学科年级 */
	public Cursor querySectionBySchool(String table, String school) {
		// Returns every row of the table for one school. The table must have a school column, as
		// the section and video tables do.
		sql = String.format("SELECT * FROM %s where school = ?", table);
		if (!db.isOpen()) {
			db = getInstance();
		}
		cursor = db.rawQuery(sql, new String[] { String.valueOf(school) });
		return cursor;
	}
	
	/** 按年级、学科和学校查询Table */
	public Cursor querySectionByCondition(String table, String grade,
			String subject, String school) {
		String[] args;
		// grade and subject must not be null, and "" means no filter on that field. For example,
		// grade "7" with subject "" takes the grade-and-school branch with args ["7", school].
		// grade "" with subject "math" takes the subject-and-school branch.
		if (grade.equals("") && subject.equals("")) {
			sql = String.format("SELECT * FROM %s where school = ?", table);
			args = new String[] { String.valueOf(school) };
		} else {
			if (!grade.equals("") && grade != null) {
				if (!subject.equals("") && subject != null) {
					sql = String
							.format("SELECT * FROM %s where grade = ? and subject = ? and school = ?",
									table);
					args = new String[] { String.valueOf(grade), String.valueOf(subject), String.valueOf(school) };
				} else {
					sql = String.format("SELECT * FROM %s where grade = ? and school = ?",
							table);
					args = new String[] { String.valueOf(grade), String.valueOf(school) };
				}
			} else {
				sql = String.format("SELECT * FROM %s where subject = ? and school = ?",
						table);
				args = new String[] { String.valueOf(subject), String.valueOf(school) };
			}
		}
		if (!db.isOpen()) {
			db = getInstance();
		}
		cursor = db.rawQuery(sql, args);
		return cursor;
	}

	/** 获取错题集的指定教材 */
	public List<WrongCollectSectionBean> getWrongCollectSectionByCondition(
			String table, String grade, String subject, String school) {
		// Maps section rows to WrongCollectSectionBean. The school column is not copied. No rows
		// give an empty list; an exception gives null.
		try {
			List<WrongCollectSectionBean> listSection = new ArrayList<WrongCollectSectionBean>();
			cursor = querySectionByCondition(table, grade, subject, school);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					WrongCollectSectionBean section = new WrongCollectSectionBean();
					section.setSubject(cursor.getString(cursor
							.getColumnIndex("subject")));
					section.setGrade(cursor.getString(cursor
							.getColumnIndex("grade")));
					section.setSectionid(cursor.getString(cursor
							.getColumnIndex("sectionid")));
					section.setSectionname(cursor.getString(cursor
							.getColumnIndex("sectioname")));
					// getLong also reads collectionquestion, where the date is stored as text.
					section.setDatetime(cursor.getLong(cursor
							.getColumnIndex("date")));
					listSection.add(section);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return listSection;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 获取错题集的教材 */
	public List<WrongCollectSectionBean> getWrongCollectSection(String table, String school) {
		// Unlike the other get methods, this one closes the cursor in finally. An exception still
		// returns null.
		List<WrongCollectSectionBean> listSection = null;
		try {
			listSection = new ArrayList<WrongCollectSectionBean>();
			cursor = querySectionBySchool(table, school);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					WrongCollectSectionBean section = new WrongCollectSectionBean();
					section.setSubject(cursor.getString(cursor
							.getColumnIndex("subject")));
					section.setGrade(cursor.getString(cursor
							.getColumnIndex("grade")));
					section.setSectionid(cursor.getString(cursor
							.getColumnIndex("sectionid")));
					section.setSectionname(cursor.getString(cursor
							.getColumnIndex("sectioname")));
					section.setDatetime(cursor.getLong(cursor
							.getColumnIndex("date")));
					listSection.add(section);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			cursor.close();
		}
		return listSection;
	}

	/** 关闭数据库 */
	public void closeDB() {
		// Closes the handle shared by every instance. Later calls on any instance reopen it
		// through getInstance.
		if (db.isOpen()) {
			db.close();
		}
	}

	/** 重新打开数据库 */
	public static SQLiteDatabase getInstance() {
		// 不存在，创建目录
		File fPath = new File(PATH);
		// Reopens the file only and does not create tables. The tables come from the constructor
		// having run at least once on this file.
		if (!fPath.exists()) {
			fPath.mkdirs();
		}
		// 创建一个数据库，if exists: 打开数据库
		db = SQLiteDatabase.openOrCreateDatabase(PATH + DBNAME, null);
		return db;
	}
}
