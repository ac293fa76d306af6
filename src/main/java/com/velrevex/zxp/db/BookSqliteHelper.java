/*
 * Stores practice questions in two SQLite tables and reads them back: errorquestion holds wrongly
 * answered questions and storagequestion holds saved ones, all through one connection kept as
 * static state. The constructor opens that connection from a DBHelper. Every static method first
 * reopens it if it is closed, because the read and delete methods close it before returning while
 * the insert and update methods leave it open. Inserts turn a Question into a row keyed by
 * tiku_id, updates rewrite a few columns for that key, and queries return counts, flags, name
 * lists or Wrong_Storage_QuestionIndex rows. Many methods pick their table from the static
 * BookContentActivity.bu_name label rather than from a parameter, so that label must be set before
 * they are called.
 */
package com.velrevex.zxp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrevex.zxp.bean.User.Wrong_Storage_QuestionIndex;
import com.velrevex.zxp.module.tongbutiku.BookContentActivity;
import com.velrevex.zxp.module.tongbutiku.util.Question;

import java.util.ArrayList;
import java.util.List;

public class BookSqliteHelper {
    private Context mContext;
    /**
     * Static, so every caller shares one helper and one connection; the static methods use these
     * without a null check, so an instance must have been constructed before any of them runs.
     */
    private static DBHelper dbHelper;
    private static SQLiteDatabase db;
    private Cursor cursor;
    private String sql;

    /**
     * Each new instance replaces the shared helper and connection for all static callers, not just
     * for this object.
     */
    public BookSqliteHelper(Context context) {
        mContext = context;
        dbHelper = new DBHelper(mContext);
        db = dbHelper.getWritableDatabase();
    }


    /*插入错题本中的题数据库*/
    public static void insertWrongBook(Question wrong_question) {
        // Query methods close the shared connection after use, so a write that follows a read
        // would otherwise run on a closed database.
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }

        try {
            // Column names here must match the errorquestion schema built by DBHelper; tiku_id is
            // the key later used by updates, lookups and deletes.
            ContentValues ContentValues_wrong_question = new ContentValues();
            ContentValues_wrong_question.put("grade", wrong_question.grade);
            ContentValues_wrong_question.put("subject", wrong_question.subject);
            ContentValues_wrong_question.put("book_name", wrong_question.bookname);
            ContentValues_wrong_question.put("chapter_name", wrong_question.bookchapter);
            ContentValues_wrong_question.put("lesson_name", wrong_question.booklesson);
            ContentValues_wrong_question.put("type", wrong_question.type);
            ContentValues_wrong_question.put("tiku_id", wrong_question.id);
            // Logs the question id at error level on every insert.
            Log.e("ContentValues_wrong_question.id", ">>>>" + wrong_question.id);
            ContentValues_wrong_question.put("question_content", wrong_question.examBody);
            ContentValues_wrong_question.put("question_analysis", wrong_question.decBody);
            ContentValues_wrong_question.put("right_answer", wrong_question.realAnswer);
            ContentValues_wrong_question.put("player_answer", wrong_question.player_answer);
            ContentValues_wrong_question.put("shijian", wrong_question.save_time);
            ContentValues_wrong_question.put("wrongtimes", wrong_question.wrongtimes);
            // The method does not check for an existing row itself; already_Exist_wrongbook
            // answers that. SQLiteDatabase.insert reports a failed insert by returning -1 rather
            // than throwing, and that value is discarded.
            db.insert("errorquestion", null, ContentValues_wrong_question);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*插入收藏本中的题数据库*/
    public static void insertStorageBook(Question storage_question) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }

        try {
            // Unlike the error table, no player_answer or wrongtimes is written here; storage_star
            // carries the saved question's rating instead.
            ContentValues ContentValues_wrong_question = new ContentValues();
            ContentValues_wrong_question.put("grade", storage_question.grade);
            ContentValues_wrong_question.put("subject", storage_question.subject);
            ContentValues_wrong_question.put("book_name", storage_question.bookname);
            ContentValues_wrong_question.put("chapter_name", storage_question.bookchapter);
            ContentValues_wrong_question.put("lesson_name", storage_question.booklesson);
            ContentValues_wrong_question.put("type", storage_question.type);
            ContentValues_wrong_question.put("tiku_id", storage_question.id);
            ContentValues_wrong_question.put("question_content", storage_question.examBody);
            ContentValues_wrong_question.put("question_analysis", storage_question.decBody);
            ContentValues_wrong_question.put("right_answer", storage_question.realAnswer);
            ContentValues_wrong_question.put("shijian", storage_question.save_time);
            ContentValues_wrong_question.put("storage_star", storage_question.storage_star);
            // Every row written by this method gets already_save = 1.
            ContentValues_wrong_question.put("already_save", 1);
            db.insert("storagequestion", null, ContentValues_wrong_question);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*更新收藏本中的题数据库*/
    public static void upGradeStorageBook(Question storage_question) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        // Only the save time and star rating change; the other columns keep the values from
        // insertStorageBook.
        ContentValues ContentValues_wrong_question = new ContentValues();

        ContentValues_wrong_question.put("shijian", storage_question.save_time);
        ContentValues_wrong_question.put("storage_star", storage_question.storage_star);
        String where = "tiku_id=?";
        String[] whereValue = {storage_question.id};
        // Rows are matched by tiku_id; if none match, nothing is updated and no row is inserted.
        // The connection is left open.
        db.update("storagequestion", ContentValues_wrong_question, where, whereValue);
    }

    /*更新错题本中的题数据库*/
    public static void upGradeWrongBook(Question wr_Question) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        ContentValues ContentValues_wrong_question = new ContentValues();

        // Rewrites the latest answer, time and wrong count, so a caller that wants the count to
        // grow must pass the incremented value, for example from queryWrongTimes plus one.
        ContentValues_wrong_question.put("player_answer", wr_Question.player_answer);
        ContentValues_wrong_question.put("shijian", wr_Question.save_time);
        ContentValues_wrong_question.put("wrongtimes", wr_Question.wrongtimes);
        String where = "tiku_id=?";
        String[] whereValue = {wr_Question.id};
        // Matches every row with this tiku_id; no row is created when none exists.
        db.update("errorquestion", ContentValues_wrong_question, where, whereValue);
    }

    /*根据grade和subject查询错题数量*/
    public static int queryWrongQuestionNum(int grade, int subject) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        // The ints are turned into strings because query selection arguments are bound as text.
        String s_grade = String.valueOf(grade);
        String s_subject = String.valueOf(subject);

        int errorquestionNum = 0;
        // Counts rows whose grade and subject equal both arguments; for grade 3 and subject 1 with
        // four matching rows the result is 4.
        Cursor cursor = db.query("errorquestion", null, "grade = ?" + "and subject= ?", new String[]{s_grade, s_subject}, null, null, null);
        // With no rows the count stays 0.
        if (cursor.getCount() > 0) {
            errorquestionNum = cursor.getCount();
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // Closes the shared connection; the open check at the start of each method reopens it on
        // the next call.
        db.close();
        return errorquestionNum;
    }

    /*根据grade和subject查询收藏数量*/
    public static int queryStorageQuestionNum(int grade, int subject) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        String s_grade = String.valueOf(grade);
        String s_subject = String.valueOf(subject);

        int storagequestionNum = 0;
        // Same count as queryWrongQuestionNum, taken from the saved-question table.
        Cursor cursor = db.query("storagequestion", null, "grade = ?" + "and subject= ?", new String[]{s_grade, s_subject}, null, null, null);
        if (cursor.getCount() > 0) {
            storagequestionNum = cursor.getCount();
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return storagequestionNum;
    }

    /*取出所有的收藏的题的bookname、lessonname、chaptername以及收藏时间*/
    public static List<Wrong_Storage_QuestionIndex> getAllstorage_idName(int iGrade, int iSubject) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        String grade = String.valueOf(iGrade);
        String subject = String.valueOf(iSubject);

        List<Wrong_Storage_QuestionIndex> list = new ArrayList<>();
        // Builds one summary per saved question of this grade and subject; storage_star goes into
        // ratingGrade.
        Cursor cursor = db.query("storagequestion", null, "grade = ?" + "and subject= ?", new String[]{grade, subject}, null, null, null);
        // The count guard and moveToFirst are both needed because a do-while runs its body once
        // before testing, which would read an empty cursor.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                Wrong_Storage_QuestionIndex index = new Wrong_Storage_QuestionIndex();
                index.tiku_id = cursor.getString(cursor.getColumnIndex("tiku_id"));
                index.bookname = cursor.getString(cursor.getColumnIndex("book_name"));
                index.chaptername = cursor.getString(cursor.getColumnIndex("chapter_name"));
                index.lessonname = cursor.getString(cursor.getColumnIndex("lesson_name"));
                index.str_shijian = cursor.getString(cursor.getColumnIndex("shijian"));
                index.ratingGrade = cursor.getInt(cursor.getColumnIndex("storage_star"));
                list.add(index);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return list;
    }

    /*取出所有的错题的bookname、lessonname、chaptername以及时间*/
    public static List<Wrong_Storage_QuestionIndex> getAllwrong_idName(int iGrade, int iSubject) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        String grade = String.valueOf(iGrade);
        String subject = String.valueOf(iSubject);

        List<Wrong_Storage_QuestionIndex> list = new ArrayList<>();
        // Same summary as for saved questions, but the per-row extra is wrongtimes rather than the
        // star rating.
        Cursor cursor = db.query("errorquestion", null, "grade = ?" + "and subject= ?", new String[]{grade, subject}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                Wrong_Storage_QuestionIndex index = new Wrong_Storage_QuestionIndex();
                index.tiku_id = cursor.getString(cursor.getColumnIndex("tiku_id"));
                index.bookname = cursor.getString(cursor.getColumnIndex("book_name"));
                index.chaptername = cursor.getString(cursor.getColumnIndex("chapter_name"));
                index.lessonname = cursor.getString(cursor.getColumnIndex("lesson_name"));
                index.str_shijian = cursor.getString(cursor.getColumnIndex("shijian"));
                index.wrongtimes = cursor.getInt(cursor.getColumnIndex("wrongtimes"));
                list.add(index);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return list;
    }

    /*判断该题是否在错题本中*/
    public static boolean already_Exist_wrongbook(String id) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        // The result is true when at least one row has this tiku_id, regardless of how many there
        // are.
        Cursor cursor = db.query("errorquestion", null, "tiku_id = ?", new String[]{id}, null, null, null);
        Boolean bexist = false;
        if (cursor.getCount() == 0) {
            bexist = false;
        } else {
            bexist = true;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return bexist;
    }

    /*判断该题是否在收藏本中*/
    public static boolean already_Exist_storagebook(String id) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        // Same existence check on the saved-question table, usually made before choosing between
        // insertStorageBook and upGradeStorageBook.
        Cursor cursor = db.query("storagequestion", null, "tiku_id = ?", new String[]{id}, null, null, null);
        Boolean bexist = false;
        if (cursor.getCount() == 0) {
            bexist = false;
        } else {
            bexist = true;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return bexist;
    }

    /*查询该题错题次数*/
    public static int queryWrongTimes(String id) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        Cursor cursor = db.query("errorquestion", null, "tiku_id = ?", new String[]{id}, null, null, null);
        // Starts at 1, so an id with no stored row reports 1; when rows exist, the loop leaves the
        // value from the last row.
        int wr_times = 1;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                wr_times = cursor.getInt(cursor.getColumnIndex("wrongtimes"));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return wr_times;
    }

    /*查询该题收藏的标记等级*/
    public static int getRatingGrade(String id) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        Cursor cursor = db.query("storagequestion", null, "tiku_id = ?", new String[]{id}, null, null, null);
        // Starts at -1 so that "not saved" differs from any stored star value; with several rows
        // the last row's rating wins.
        int ratingGrade = -1;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ratingGrade = cursor.getInt(cursor.getColumnIndex("storage_star"));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return ratingGrade;
    }

    /*根据id_name查询出该题目的所有信息*/
    public static Question getQuestionInfo(String id_ide) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }

        Cursor cursor = null;
        Question wrong_question = new Question();
        // The label decides the table: "收藏本" reads storagequestion and "错题本" reads errorquestion.
        // The cursor is only assigned in those two branches, so the label must be one of them.
        String booknames = BookContentActivity.bu_name;

        if (booknames.equals("收藏本")) {
            cursor = db.query("storagequestion", null, "tiku_id = ?", new String[]{id_ide}, null, null, null);
        } else if (booknames.equals("错题本")) {
            cursor = db.query("errorquestion", null, "tiku_id = ?", new String[]{id_ide}, null, null, null);
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // Each row overwrites the same Question, so with duplicate tiku_id rows the last
                // row's values are returned.
                wrong_question.id = cursor.getString(cursor.getColumnIndex("tiku_id"));
                wrong_question.bookname = cursor.getString(cursor.getColumnIndex("book_name"));
                wrong_question.bookchapter = cursor.getString(cursor.getColumnIndex("chapter_name"));
                wrong_question.booklesson = cursor.getString(cursor.getColumnIndex("lesson_name"));
                wrong_question.type = cursor.getInt(cursor.getColumnIndex("type"));
                // Question text and analysis are read back as blobs, the counterpart of the
                // examBody and decBody values put by the insert methods.
                wrong_question.examBody = cursor.getBlob(cursor.getColumnIndex("question_content"));
                wrong_question.decBody = cursor.getBlob(cursor.getColumnIndex("question_analysis"));
                // right_answer is read into answerBody, while the insert methods wrote it from
                // realAnswer.
                wrong_question.answerBody = cursor.getString(cursor.getColumnIndex("right_answer"));
                wrong_question.save_time = cursor.getString(cursor.getColumnIndex("shijian"));

                // player_answer and wrongtimes exist only in the error table, and storage_star
                // only in the saved table, so each is read just for its matching label.
                if (booknames.equals("错题本")) {
                    wrong_question.player_answer = cursor.getString(cursor.getColumnIndex("player_answer"));
                    wrong_question.wrongtimes = cursor.getInt(cursor.getColumnIndex("wrongtimes"));
                }
                if (booknames.equals("收藏本")) {
                    wrong_question.storage_star = cursor.getInt(cursor.getColumnIndex("storage_star"));
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        // When no row matches, this is a fresh Question whose fields keep their defaults.
        return wrong_question;
    }

    /*查询不重复的book_name*/
    public static List<String> getUnique_Bookname(int iGrade, int iSubject) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        String sqlString = null;
        String grade = String.valueOf(iGrade);
        String subject = String.valueOf(iSubject);
        List<String> list = new ArrayList<>();
        // Only the two labels below build a query, so sqlString is set only when bu_name is one of
        // them.
        String booknames = BookContentActivity.bu_name;

        if (booknames.equals("收藏本")) {
            // The ints are concatenated into quoted literals; grade 3 and subject 2 give "where
            // grade = '3' and subject='2'". distinct returns each book name once, even if many
            // questions share it.
            sqlString = "select distinct book_name from storagequestion where grade = '" + iGrade + "' and subject='" + iSubject + "'";
        } else if (booknames.equals("错题本")) {
            sqlString = "select distinct book_name from errorquestion where grade = '" + iGrade + "' and subject='" + iSubject + "'";

        }
        Cursor cursor = db.rawQuery(sqlString, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // Book names come back in whatever order SQLite yields them, since no ORDER BY is
                // given.
                list.add(cursor.getString(cursor.getColumnIndex("book_name")));
            } while (cursor.moveToNext());

        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return list;
    }

    /*查询不重复的chapter_name*/
    public static List<String> getUnique_Chaptername(String bookname) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        String sqlString = null;

        List<String> list = new ArrayList<>();
        String booknames = BookContentActivity.bu_name;

        if (booknames.equals("收藏本")) {
            // Unlike the book list, chapters are filtered only by book name and not by grade or
            // subject.
            sqlString = "select distinct chapter_name from storagequestion where book_name=?";
        } else if (booknames.equals("错题本")) {
            sqlString = "select distinct chapter_name from errorquestion where book_name=?";
        }

        // The book name is bound as a parameter rather than pasted into the SQL text.
        Cursor cursor = db.rawQuery(sqlString, new String[]{bookname});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                list.add(cursor.getString(cursor.getColumnIndex("chapter_name")));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return list;
    }

    /*查询不重复的lesson_name*/
    public static List<String> getUnique_lessonname(String bookname, String chaptername) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        String sqlString = null;
        List<String> list = new ArrayList<>();
        String booknames = BookContentActivity.bu_name;

        if (booknames.equals("收藏本")) {
            // Lessons are narrowed by both chapter and book, so equal chapter names in different
            // books do not mix.
            sqlString = "select distinct lesson_name from storagequestion where chapter_name=?" + " and " + "book_name=?";
        } else if (booknames.equals("错题本")) {
            sqlString = "select distinct lesson_name from errorquestion where chapter_name=?" + " and " + "book_name=?";
        }

        // The argument order follows the placeholders: chapter first, then book.
        Cursor cursor = db.rawQuery(sqlString, new String[]{chaptername, bookname});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                list.add(cursor.getString(cursor.getColumnIndex("lesson_name")));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return list;
    }

    /*根據bookname进行查询*/
    public static List<Wrong_Storage_QuestionIndex> getFiltratedData_one(String bookname, int iGrade, int iSubject) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }

        Cursor cursor = null;
        String grade2 = String.valueOf(iGrade);
        String subject2 = String.valueOf(iSubject);

        List<Wrong_Storage_QuestionIndex> list = new ArrayList<>();
        String booknames = BookContentActivity.bu_name;

        // Each table fills a different extra field: storage_star becomes ratingGrade for saved
        // rows and wrongtimes for error rows, while the other summary fields are shared.
        if (booknames.equals("收藏本")) {
            // Three placeholders are bound in order as grade, subject and book name.
            cursor = db.query("storagequestion", null, "grade = ?" + "and subject= ? and book_name = ?", new String[]{grade2, subject2, bookname}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Wrong_Storage_QuestionIndex index = new Wrong_Storage_QuestionIndex();
                    index.tiku_id = cursor.getString(cursor.getColumnIndex("tiku_id"));
                    index.bookname = cursor.getString(cursor.getColumnIndex("book_name"));
                    index.chaptername = cursor.getString(cursor.getColumnIndex("chapter_name"));
                    index.lessonname = cursor.getString(cursor.getColumnIndex("lesson_name"));
                    index.str_shijian = cursor.getString(cursor.getColumnIndex("shijian"));
                    index.ratingGrade = cursor.getInt(cursor.getColumnIndex("storage_star"));
                    list.add(index);
                } while (cursor.moveToNext());
            }
        } else if (booknames.equals("错题本")) {
            cursor = db.query("errorquestion", null, "grade = ?" + "and subject= ? and book_name = ?", new String[]{grade2, subject2, bookname}, null, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Wrong_Storage_QuestionIndex index = new Wrong_Storage_QuestionIndex();
                    index.tiku_id = cursor.getString(cursor.getColumnIndex("tiku_id"));
                    index.bookname = cursor.getString(cursor.getColumnIndex("book_name"));
                    index.chaptername = cursor.getString(cursor.getColumnIndex("chapter_name"));
                    index.lessonname = cursor.getString(cursor.getColumnIndex("lesson_name"));
                    index.str_shijian = cursor.getString(cursor.getColumnIndex("shijian"));
                    index.wrongtimes = cursor.getInt(cursor.getColumnIndex("wrongtimes"));
                    list.add(index);
                } while (cursor.moveToNext());
            }
        }

        // If the label matches neither table, cursor stays null and the list is returned empty;
        // the connection is still closed.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return list;
    }

    /*根據bookname、chaptername进行查询*/
    public static List<Wrong_Storage_QuestionIndex> getFiltratedData_two(String bookname, String chaptername) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        List<Wrong_Storage_QuestionIndex> list = new ArrayList<>();
        String booknames = BookContentActivity.bu_name;

        // The two ifs run in sequence, but the label can equal at most one string, so only one
        // query runs and the cursor closed below belongs to it.
        if (booknames.equals("错题本")) {
            // The filter uses book and chapter only, without grade or subject, so it relies on
            // book names being distinct across grades.
            cursor = db.query("errorquestion", null, "book_name = ?" + " and " + "chapter_name = ?", new String[]{bookname, chaptername}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Wrong_Storage_QuestionIndex index = new Wrong_Storage_QuestionIndex();
                    index.tiku_id = cursor.getString(cursor.getColumnIndex("tiku_id"));
                    index.bookname = cursor.getString(cursor.getColumnIndex("book_name"));
                    index.chaptername = cursor.getString(cursor.getColumnIndex("chapter_name"));
                    index.lessonname = cursor.getString(cursor.getColumnIndex("lesson_name"));
                    index.str_shijian = cursor.getString(cursor.getColumnIndex("shijian"));
                    index.wrongtimes = cursor.getInt(cursor.getColumnIndex("wrongtimes"));
                    list.add(index);
                } while (cursor.moveToNext());
            }
        }

        if (booknames.equals("收藏本")) {
            cursor = db.query("storagequestion", null, "book_name = ?" + " and " + "chapter_name = ?", new String[]{bookname, chaptername}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Wrong_Storage_QuestionIndex index = new Wrong_Storage_QuestionIndex();
                    index.tiku_id = cursor.getString(cursor.getColumnIndex("tiku_id"));
                    index.bookname = cursor.getString(cursor.getColumnIndex("book_name"));
                    index.chaptername = cursor.getString(cursor.getColumnIndex("chapter_name"));
                    index.lessonname = cursor.getString(cursor.getColumnIndex("lesson_name"));
                    index.str_shijian = cursor.getString(cursor.getColumnIndex("shijian"));
                    index.ratingGrade = cursor.getInt(cursor.getColumnIndex("storage_star"));
                    list.add(index);
                } while (cursor.moveToNext());
            }
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return list;
    }

    /*根據bookname、chaptername、lessonname进行查询*/
    public static List<Wrong_Storage_QuestionIndex> getFiltratedData_three(String bookname, String chaptername, String lessonname) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        List<Wrong_Storage_QuestionIndex> list = new ArrayList<Wrong_Storage_QuestionIndex>();
        final String booknames = BookContentActivity.bu_name;

        if (booknames.equals("错题本")) {
            // The filter goes down to a single lesson by matching all three names exactly.
            cursor = db.query("errorquestion", null, "book_name = ?" + " and " + "chapter_name = ?" + " and " + "lesson_name = ?", new String[]{bookname, chaptername, lessonname}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Wrong_Storage_QuestionIndex index = new Wrong_Storage_QuestionIndex();
                    index.tiku_id = cursor.getString(cursor.getColumnIndex("tiku_id"));
                    index.bookname = cursor.getString(cursor.getColumnIndex("book_name"));
                    index.chaptername = cursor.getString(cursor.getColumnIndex("chapter_name"));
                    index.lessonname = cursor.getString(cursor.getColumnIndex("lesson_name"));
                    index.str_shijian = cursor.getString(cursor.getColumnIndex("shijian"));
                    index.wrongtimes = cursor.getInt(cursor.getColumnIndex("wrongtimes"));
                    list.add(index);
                } while (cursor.moveToNext());
            }
        }

        if (booknames.equals("收藏本")) {
            // Saved rows carry storage_star as ratingGrade instead of a wrong count.
            cursor = db.query("storagequestion", null, "book_name = ?" + " and " + "chapter_name = ?" + " and " + "lesson_name = ?", new String[]{bookname, chaptername, lessonname}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Wrong_Storage_QuestionIndex index = new Wrong_Storage_QuestionIndex();
                    index.tiku_id = cursor.getString(cursor.getColumnIndex("tiku_id"));
                    index.bookname = cursor.getString(cursor.getColumnIndex("book_name"));
                    index.chaptername = cursor.getString(cursor.getColumnIndex("chapter_name"));
                    index.lessonname = cursor.getString(cursor.getColumnIndex("lesson_name"));
                    index.str_shijian = cursor.getString(cursor.getColumnIndex("shijian"));
                    index.ratingGrade = cursor.getInt(cursor.getColumnIndex("storage_star"));
                    list.add(index);
                } while (cursor.moveToNext());
            }
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return list;
    }

    /*根據save_time进行时间查询*/
    public static List<Wrong_Storage_QuestionIndex> getFiltratedData_time(String shijian) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        List<Wrong_Storage_QuestionIndex> list = new ArrayList<Wrong_Storage_QuestionIndex>();
        String booknames = BookContentActivity.bu_name;

        if (booknames.equals("错题本")) {
            // Time matching is an exact string comparison, so the argument must equal the stored
            // shijian text character for character.
            cursor = db.query("errorquestion", null, "shijian = ? ", new String[]{shijian}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Wrong_Storage_QuestionIndex index = new Wrong_Storage_QuestionIndex();
                    index.tiku_id = cursor.getString(cursor.getColumnIndex("tiku_id"));
                    index.bookname = cursor.getString(cursor.getColumnIndex("book_name"));
                    index.chaptername = cursor.getString(cursor.getColumnIndex("chapter_name"));
                    index.lessonname = cursor.getString(cursor.getColumnIndex("lesson_name"));
                    index.str_shijian = cursor.getString(cursor.getColumnIndex("shijian"));
                    index.wrongtimes = cursor.getInt(cursor.getColumnIndex("wrongtimes"));
                    list.add(index);
                } while (cursor.moveToNext());
            }
        }

        if (booknames.equals("收藏本")) {
            // Same exact-time filter applied to the saved-question table.
            cursor = db.query("storagequestion", null, "shijian = ? ", new String[]{shijian}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Wrong_Storage_QuestionIndex index = new Wrong_Storage_QuestionIndex();
                    index.tiku_id = cursor.getString(cursor.getColumnIndex("tiku_id"));
                    index.bookname = cursor.getString(cursor.getColumnIndex("book_name"));
                    index.chaptername = cursor.getString(cursor.getColumnIndex("chapter_name"));
                    index.lessonname = cursor.getString(cursor.getColumnIndex("lesson_name"));
                    index.str_shijian = cursor.getString(cursor.getColumnIndex("shijian"));
                    index.ratingGrade = cursor.getInt(cursor.getColumnIndex("storage_star"));
                    list.add(index);
                } while (cursor.moveToNext());
            }
        }

        // Closes whichever cursor the chosen branch opened; with an unknown label, nothing was
        // opened.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return list;
    }

    /*删除该题*/
    public static void deleteQuestion(String questionid) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }

        // The label selects which table loses the question, so the same id can stay in the other
        // table.
        String booknames = BookContentActivity.bu_name;

        if (booknames.equals("收藏本")) {
            // Deletes every row with this tiku_id, not just the first one.
            db.delete("storagequestion", "tiku_id" + "=?", new String[]{questionid});
        } else if (booknames.equals("错题本")) {
            db.delete("errorquestion", "tiku_id" + "=?", new String[]{questionid});
        }
        // Closes the connection even when no branch ran, so the next call reopens it.
        db.close();
    }
}
