/*
 * Wraps one SQLite database file of word-learning data and answers the app's lookups: publishers,
 * books, chapters, words with their sound addresses and explanations, example sentences, phrases,
 * and stored sound blobs. The constructor opens the file once into sqlDb, and every query method
 * runs rawQuery on that handle, reads the cursor and turns rows into strings, counts or wordinfo
 * objects. Most query methods also write the row count of their query into the shared field
 * RecordSum, so its value always belongs to the latest call. Failures are caught inside each
 * method and logged, and the caller gets null, an empty or partial array, or a default value
 * instead of an exception. closeDataBase should be the last call, since later queries would go
 * through the closed handle.
 */
package com.velrevex.zxp.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.MemoryFile;
import android.util.Log;

import com.velrevex.zxp.bean.Beidianci_Global;
import com.velrevex.zxp.bean.wordinfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**********************
 * 名称：Andoid数据库操作类
 *
 ***********************/
public class sqliteOperator {
    /**
     * Log tags: HLLOG is used for verbose traces of SQL text, HLLOGE for every error path.
     */
    private String HLLOG = "===sqliteOperator===";
    private String HLLOGE = "!!!!!sqliteOperator!!!!!";

    /**
     * Stays null when opening fails in the constructor; every query then throws on this field
     * inside its try block, and that exception is logged like any other query failure.
     */
    private SQLiteDatabase sqlDb = null;
    /**
     * Holds the text of the last open or close failure; query methods log their own exceptions and
     * do not touch it.
     */
    String ErrMsg = null;
    /**
     * Row count of the most recent query that sets it, shared by all methods, so reading it is
     * only meaningful directly after the call whose count is wanted.
     */
    int RecordSum;

    //构造函数
    public sqliteOperator(String filename) {
        // openOrCreateDatabase with a null cursor factory creates the file if it does not exist,
        // so a wrong path yields an empty database rather than an error.
        try {
            //打开或是创建数据库
            sqlDb = SQLiteDatabase.openOrCreateDatabase(filename, null);
        } catch (SQLException e) {
            ErrMsg = "打开数据库失败!";
            Log.e(HLLOGE, ErrMsg);
        }
    }

    //关闭数据库
    public void closeDataBase() {
        // Without an open handle there is nothing to close, so only the message is recorded and
        // logged.
        if (sqlDb != null) {
            sqlDb.close();
        } else {
            ErrMsg = "打开数据库已关闭!";
            Log.e(HLLOGE, ErrMsg);
        }
    }

    //执行sql语句
    public Cursor queryDataBaseWithSqlCmd(String strSQL) {
        // Runs caller-supplied SQL unchanged, so any quoting inside strSQL is the caller's job;
        // the returned cursor is already on its first row and must be closed by the caller, and
        // null means the query threw.
        Cursor cursor = null;
        try {
            //查询
            cursor = sqlDb.rawQuery(strSQL, null);
            //移到第一行,没有不影响
            cursor.moveToFirst();
            //查询 count 的长度
            RecordSum = cursor.getCount();

        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
            return null;
        }
        return cursor;
    }

    //获取出版商
    public String[] getPublisher() {
        String[] publi = null;
        try {
            // Aliasing the column as _id lets the loop below read it by that name; distinct keeps
            // each publisher once.
            Cursor cursor = sqlDb.rawQuery("Select distinct publisher AS _id from publishertable", null);
            cursor.moveToFirst();

            RecordSum = cursor.getCount();

            publi = new String[RecordSum];
            int i = 0;
            // With no rows, the first getString throws, the catch logs it, and the empty array
            // allocated above is returned instead of null.
            do {
                publi[i] = cursor.getString(cursor.getColumnIndex("_id"));
                i++;
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }
        return publi;
    }

    //获取出版商相应的课本名字
    public String[] getBookName(String publisher) {
        String[] book = null;
        try {
            // The publisher is bound as a parameter, and the do-while collects one distinct book
            // per row in cursor order.
            String strCmd = "Select distinct book AS _id from publishertable where publisher = ?";
            Cursor cursor = sqlDb.rawQuery(strCmd, new String[]{String.valueOf(publisher)});
            cursor.moveToFirst();

            RecordSum = cursor.getCount();

            book = new String[RecordSum];
            int i = 0;

            do {
                book[i] = cursor.getString(cursor.getColumnIndex("_id"));
                i++;

            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }
        return book;
    }

    //获取某出版商相应的 单词条数  
    public int getTablerow(String publisher) {
        int row = 0;
        try {
            // Counts rows, not distinct words: row advances once per qNum read, so three rows for
            // the publisher return 3, and a query with no rows returns 0 because the first read
            // throws before the increment.
            String strCmd = "Select qNum from wordinfotable where publisher = ?";
            Cursor cursor = sqlDb.rawQuery(strCmd, new String[]{String.valueOf(publisher)});
            cursor.moveToFirst();

            RecordSum = cursor.getCount();

            String[] rw = new String[RecordSum];

            do {
                rw[row] = cursor.getString(cursor.getColumnIndex("qNum"));
                row++;

            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }
        return row;
    }

    //获取表里面的 总数   返回不分重复.
    public int getTableCount(String publisher) {
        int row = 0;

        try {
            // Counts every row of wordinfotable with no filter and no de-duplication, taking the
            // number straight from getCount.
            String strCmd = "Select * from wordinfotable";
            Cursor cursor = sqlDb.rawQuery(strCmd, null);
            cursor.moveToFirst();

            RecordSum = cursor.getCount();

            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }
        row = RecordSum;
        return row;
    }

    //获取单词表中的第一个出版商
    public String getTablePublisher() {
        String publisher = null;
        try {
            // Without ORDER BY, which publisher comes first is left to SQLite; an empty table
            // makes getString throw and the method returns null.
            String strCmd = "Select distinct publisher from wordinfotable";
            Cursor cursor = sqlDb.rawQuery(strCmd, null);
            cursor.moveToFirst();

            publisher = cursor.getString(cursor.getColumnIndex("publisher"));

            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
            return null;
        }
        return publisher;
    }

    //获取课本相应的单元名字
    public String[] getChapterName(String bookName) {

        String[] chapter = null;
        try {
            // Same collect-all pattern as getBookName, but over chaptertable and by book name; an
            // empty match returns a zero-length array.
            String strCmd = "Select distinct chapter from chaptertable where book = ?";
            Cursor cursor = sqlDb.rawQuery(strCmd, new String[]{String.valueOf(bookName)});
            cursor.moveToFirst();
            RecordSum = cursor.getCount();

            chapter = new String[RecordSum];
            int i = 0;

            do {
                chapter[i] = cursor.getString(cursor.getColumnIndex("chapter"));
                i++;
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }
        return chapter;
    }

    //获取单词的介词
    public String getprep(String word) {
        String prep = null;
        try {
            // SQLite table names are case-insensitive, so wordInfotable here is the same table as
            // wordinfotable elsewhere; only the first row's preposition is returned.
            String strCmd = "Select distinct wordpreposition AS _id from wordInfotable where word = ?";
            Cursor cursor = sqlDb.rawQuery(strCmd, new String[]{String.valueOf(word)});
            cursor.moveToFirst();

            prep = cursor.getString(cursor.getColumnIndex("_id"));

            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }
        return prep;
    }

    //获取单词例句
    public String getLijuName(String word) {
        String liju = null;
        try {
            // Returns the example sentence from the first matching row, or null when the word has
            // none and the read throws.
            String strCmd = "Select distinct wordliju AS _id from wordliju where word = ?";
            Cursor cursor = sqlDb.rawQuery(strCmd, new String[]{String.valueOf(word)});
            cursor.moveToFirst();
            liju = cursor.getString(cursor.getColumnIndex("_id"));

            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }
        return liju;
    }

    //获取出版商
    public String GetPublisher(String bookName) {
        String publi = null;
        try {
            // Reverse lookup from a book name to its publisher, first matching row only.
            String strCmd = "Select distinct publisher AS _id from wordinfotable where bookname = ?";
            Cursor cursor = sqlDb.rawQuery(strCmd, new String[]{String.valueOf(bookName)});
            cursor.moveToFirst();
            publi = cursor.getString(cursor.getColumnIndex("_id"));

            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }
        return publi;
    }

    //获取课本
    public String Getbook() {
        String bookname = null;
        try {
            // Takes the book name from the first distinct row of wordinfotable, with the same
            // ordering caveat as getTablePublisher.
            String strCmd = "Select distinct bookname from wordinfotable";
            Cursor cursor = sqlDb.rawQuery(strCmd, null);
            cursor.moveToFirst();
            bookname = cursor.getString(cursor.getColumnIndex("bookname"));

            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }
        return bookname;
    }

    //获取短语
    public String getPharseName(String word) {
        String pharse = null;
        try {
            // Returns the phrase from the first matching row of wordpharse, or null when there is
            // none.
            String strCmd = "Select distinct wordpharse AS _id from wordpharse where word = ?";
            Cursor cursor = sqlDb.rawQuery(strCmd, new String[]{String.valueOf(word)});
            cursor.moveToFirst();
            pharse = cursor.getString(cursor.getColumnIndex("_id"));

            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }
        return pharse;
    }


    //获取每个课本每个单元总单词数，不一定准确
    public int getChapterWordSum(String ChapterName) {
        String[] TestList = null;
        try {
            // Fetches every word of the chapter, duplicates included, into TestList; the distinct
            // count is worked out in Java below.
            String strCmd = "Select word from wordinfotable where chaptername = ?";
            Log.v(HLLOG, "sql = " + strCmd);
            Cursor cursor = sqlDb.rawQuery(strCmd, new String[]{String.valueOf(ChapterName)});
            cursor.moveToFirst();
            RecordSum = cursor.getCount();
            TestList = new String[RecordSum];

            int i = 0;
            do {
                TestList[i] = new String();
                TestList[i] = cursor.getString(cursor.getColumnIndex("word"));
                i++;
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.toString());
        }
        // Keeps the first occurrence of each word in order by scanning the list for each new
        // element; for example ["go","run","go","eat"] becomes ["go","run","eat"], so the method
        // returns 3, and a failed or empty query returns 0.
        List<String> list = new ArrayList<String>();
        if (TestList != null && TestList.length != 0) {
            list.add(TestList[0]);// 数组的第一个元素必然在临时集合中，所以直接将之加入到临时集合
            for (int i = 1; i < TestList.length; i++) {
                int j = 0;
                String s = TestList[i];
                while (j < list.size() && !list.get(j).equals(s))
                    // 遍历临时集合，看该元素在该集合中是否已存在
                    j++;// 循环一直到集合的大小，或者找到一个相同的元素
                if (j == list.size())// 判断临时集合中是否存在相同的元素，如果没有，则加入该集合
                    list.add(TestList[i]);
            }
        }
        return list.size();
    }

    //获取所有课本单词总数，不一定准确
    public int getChapterWordSumSum(String bookName) {
        String[] TestList = null;
        try {
            // Same counting as getChapterWordSum but over all rows for one book name, so a word
            // repeated across chapters counts once.
            String strCmd = "Select word from wordinfotable where bookname = ?";
            Log.v(HLLOG, "sql = " + strCmd);

            Cursor cursor = sqlDb.rawQuery(strCmd, new String[]{String.valueOf(bookName)});
            cursor.moveToFirst();
            RecordSum = cursor.getCount();
            TestList = new String[RecordSum];
            int i = 0;
            do {
                TestList[i] = new String();
                TestList[i] = cursor.getString(cursor.getColumnIndex("word"));
                i++;
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.toString());
        }
        List<String> list = new ArrayList<String>();
        if (TestList != null && TestList.length != 0) {
            list.add(TestList[0]);// 数组的第一个元素必然在临时集合中，所以直接将之加入到临时集合
            for (int i = 1; i < TestList.length; i++) {
                int j = 0;
                String s = TestList[i];
                while (j < list.size() && !list.get(j).equals(s))
                    // 遍历临时集合，看该元素在该集合中是否已存在
                    j++;// 循环一直到集合的大小，或者找到一个相同的元素
                if (j == list.size())// 判断临时集合中是否存在相同的元素，如果没有，则加入该集合
                    list.add(TestList[i]);
            }
        }
        return list.size();
    }

    //获取单元内所有的单词信息（去除重复单词）
    public wordinfo[] getwordlist(String book, String chapter) {
        wordinfo[] tt = null;
        try {
            // Only chapter is bound; the book argument does not enter the query, so chapters
            // sharing a name across books are merged into one list.
            String strCmd = "Select word,qNum,phonetic,wordsound,wordsoundaddr,wordxing,wordflash,wordexplain from wordinfotable where chaptername = ?";

            Cursor cursor = sqlDb.rawQuery(strCmd, new String[]{String.valueOf(chapter)});
            cursor.moveToFirst();
            RecordSum = cursor.getCount();
            tt = new wordinfo[RecordSum];

            int i = 0;
            do {
                tt[i] = new wordinfo();

                tt[i].Word = cursor.getString(cursor.getColumnIndex("word"));

                if (cursor.getString(cursor.getColumnIndex("qNum")) != null)
                    tt[i].WordNo = Integer.parseInt(cursor.getString(cursor.getColumnIndex("qNum")));
                // wordsoundaddr is read as text and parsed; a null or non-numeric value throws
                // here and ends the loop, leaving later slots null.
                tt[i].WordSoundAddr = Integer.parseInt(cursor.getString(cursor.getColumnIndex("wordsoundaddr")));

                // Addresses at or above 1250 are shifted down by 1250, so 1300 becomes 50 while
                // 800 stays 800.
                if (tt[i].WordSoundAddr >= 1250) {
                    tt[i].WordSoundAddr -= 1250;
                }

                tt[i].Phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));
                tt[i].WordSound = cursor.getString(cursor.getColumnIndex("wordsound"));
                tt[i].WordXing = cursor.getString(cursor.getColumnIndex("wordxing"));
                tt[i].WordExplain = cursor.getString(cursor.getColumnIndex("wordexplain"));
                tt[i].WordFlash = cursor.getString(cursor.getColumnIndex("wordflash"));
                i++;
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.toString());
        }
        // De-duplicates by the Word field, keeping the first row of each word; a later row with
        // the same word but different details is dropped.
        List<wordinfo> list = new ArrayList<wordinfo>();
        if (tt != null && tt.length != 0) {
            if (tt[0] != null)
                list.add(tt[0]);// 数组的第一个元素必然在临时集合中，所以直接将之加入到临时集合
            // The loop stops at the first null slot, so rows after a parse failure are ignored
            // rather than causing a null dereference.
            for (int i = 1; i < tt.length && tt[i] != null; i++) {
                int j = 0;
                String s = tt[i].Word;
                while (j < list.size() && !list.get(j).Word.equals(s))
                    // 遍历临时集合，看该元素在该集合中是否已存在
                    j++;// 循环一直到集合的大小，或者找到一个相同的元素
                if (j == list.size())// 判断临时集合中是否存在相同的元素，如果没有，则加入该集合
                    list.add(tt[i]);
            }
            // toArray with a one-element array returns that same array when the list holds one
            // entry, and a new array sized to the list when it holds more; no rows at all makes tt
            // zero-length and the method returns null.
            return (wordinfo[]) list.toArray(new wordinfo[1]);
        } else
            return null;


    }

    //获取有语音的单词的信息
    public wordinfo[] getwordlistWithSound(String book, String chapter) {
        wordinfo[] tt = null;
        try {
            // Filters by both book and chapter and only keeps rows whose wordsoundaddr is above
            // 1250, so every returned address has had 1250 subtracted.
            String strCmd = "Select word,qNum,phonetic,wordsound,wordsoundaddr,wordxing,wordflash,wordexplain from wordinfotable where bookname = ?"
                    + " and chaptername = ? and wordsoundaddr > 1250";
            Cursor cursor = sqlDb.rawQuery(strCmd, new String[]{String.valueOf(book), String.valueOf(chapter)});
            cursor.moveToFirst();
            RecordSum = cursor.getCount();
            tt = new wordinfo[RecordSum];

            int i = 0;
            do {
                tt[i] = new wordinfo();
                tt[i].Word = cursor.getString(cursor.getColumnIndex("word"));
                if (cursor.getString(cursor.getColumnIndex("qNum")) != null)
                    tt[i].WordNo = Integer.parseInt(cursor.getString(cursor.getColumnIndex("qNum")));
                tt[i].WordSoundAddr = Integer.parseInt(cursor.getString(cursor.getColumnIndex("wordsoundaddr")));

                // Given the filter above, 1251 becomes 1 and 1400 becomes 150.
                if (tt[i].WordSoundAddr >= 1250) {
                    tt[i].WordSoundAddr -= 1250;
                }

                tt[i].Phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));
                tt[i].WordSound = cursor.getString(cursor.getColumnIndex("wordsound"));
                tt[i].WordXing = cursor.getString(cursor.getColumnIndex("wordxing"));
                tt[i].WordExplain = cursor.getString(cursor.getColumnIndex("wordexplain"));
                tt[i].WordFlash = cursor.getString(cursor.getColumnIndex("wordflash"));
                i++;
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }


        // Unlike getwordlist there is no de-duplication, and the raw array is returned, so slots
        // after a failed row stay null and no rows give a zero-length array.
        return tt;
    }

    //获取有语音单词的声音源
    public byte[] getWordSoundData(String word) {
        byte[] soundData = null;
        // The word is bound as a parameter, so it is compared literally.

        try {
            // Reads the soundcontent blob of the first matching row; null comes back when the word
            // has no row or the query fails.
            String strCmd = "Select * from wordsoundtable where word = ?";
            Cursor cursor = sqlDb.rawQuery(strCmd, new String[]{String.valueOf(word)});
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                soundData = cursor.getBlob(cursor.getColumnIndex("soundcontent"));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }

        return soundData;
    }

    //获取有语音单词的声音源
    public MemoryFile getWordSoundDataToFile(String word) throws IOException {
        byte[] soundData = null;
        MemoryFile memFile = null;
        try {
            // Same lookup as getWordSoundData, but the bytes are copied into an anonymous
            // shared-memory file that the caller owns and should close when done.
            String strCmd = "Select * from wordsoundtable where word = ?";
            Cursor cursor = sqlDb.rawQuery(strCmd, new String[]{String.valueOf(word)});
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                soundData = cursor.getBlob(cursor.getColumnIndex("soundcontent"));
                // The MemoryFile is sized exactly to the blob and filled from offset 0 of both
                // source and file; with no matching row memFile stays null.
                memFile = new MemoryFile("current.mp3", soundData.length);
                memFile.writeBytes(soundData, 0, 0, soundData.length);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }

        return memFile;
    }

    //查询radio上的单词号所指向的单词
    public String queryWordViaWordNo(long WordNo) {
        String Word = null;
        try {
            // WordNo is a long, so the concatenated text is only digits and an optional minus
            // sign, compared as a quoted literal; the first matching row's word is returned, null
            // when none.
            String strCmd = "Select word from wordinfotable where qNum = \"" + WordNo + "\"";
            Cursor cursor = sqlDb.rawQuery(strCmd, null);
            cursor.moveToFirst();
            RecordSum = cursor.getCount();
            Word = cursor.getString(cursor.getColumnIndex("word"));
            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }
        return Word;
    }

    //查询radio上的单词号所指向的单词解释
    public String queryExplainViaWordNo(long WordNo) {
        String Explain = null;

        try {
            // Same quoted-number lookup as queryWordViaWordNo, returning the explanation of the
            // first matching row.
            String strCmd = "Select wordexplain from wordinfotable where qNum = \"" + WordNo + "\"";
            Cursor cursor = sqlDb.rawQuery(strCmd, null);
            cursor.moveToFirst();
            RecordSum = cursor.getCount();
            Explain = cursor.getString(cursor.getColumnIndex("wordexplain"));
            cursor.close();

        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }
        return Explain;
    }

    //单词地址不小于起始地址时认为有语音并返回该地址，否则返回0
    public int ifHaveWordSound(int WordAddr) {
        // Beidianci_Global.WordAddrStart is the threshold; an address at or above it is returned
        // unchanged, anything below maps to 0.
        if (WordAddr >= Beidianci_Global.WordAddrStart)
            return WordAddr;
        else
            return 0;
    }

    //将第一个单引号重复一次
    String dealSensitiveChar(String s) {
        // Doubles only the first single quote, the SQL way of writing a literal quote: "it's"
        // becomes "it''s", but "a'b'c" becomes "a''b'c" with the second quote left single.
        StringBuffer sb = new StringBuffer(s);
        int i = sb.indexOf("\'");
        if (i != -1) {
            sb.insert(i, '\'');
        }
        String ss = new String(sb);
        return ss;
    }

    /**
     * Fetches every column for one qNum value bound as a parameter.
     */
    public wordinfo getwordInfoViaWordNum(String WordNum) {
        wordinfo tt = null;
        try {
            String strCmd = "Select * from wordinfotable where qNum = ?";
            Cursor cursor = sqlDb.rawQuery(strCmd, new String[]{String.valueOf(WordNum)});
            cursor.moveToFirst();

            RecordSum = cursor.getCount();
            // Each row replaces tt, so with several matches the last row wins; with none, tt is
            // already a fresh wordinfo when the read throws, so a blank object is returned rather
            // than null.
            do {
                tt = new wordinfo();

                tt.Publisher = cursor.getString(cursor.getColumnIndex("publisher"));
                tt.BookName = cursor.getString(cursor.getColumnIndex("bookname"));
                tt.ChapterName = cursor.getString(cursor.getColumnIndex("chaptername"));
                tt.Word = cursor.getString(cursor.getColumnIndex("word"));
                if (cursor.getString(cursor.getColumnIndex("qNum")) != null)
                    tt.WordNo = Integer.parseInt(cursor.getString(cursor.getColumnIndex("qNum")));
                tt.Phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));
                tt.WordSound = cursor.getString(cursor.getColumnIndex("wordsound"));
                tt.WordSoundAddr = Integer.parseInt(cursor.getString(cursor.getColumnIndex("wordsoundaddr")));

                if (tt.WordSoundAddr >= 1250) {
                    tt.WordSoundAddr -= 1250;
                }

                tt.WordXing = cursor.getString(cursor.getColumnIndex("wordxing"));
                tt.WordExplain = cursor.getString(cursor.getColumnIndex("wordexplain"));
                tt.WordFlash = cursor.getString(cursor.getColumnIndex("wordflash"));
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            Log.e(HLLOGE, e.getMessage());
        }
        return tt;

    }

    /**
     * howMany must not exceed WordNum.length, since the loop below indexes WordNum outside the try
     * and an overrun would reach the caller.
     */
    public wordinfo[] getMassInfoViaWordNum(int[] WordNum, int howMany) {
        wordinfo[] tt = null;
        StringBuffer IDStr = new StringBuffer();
        // Builds a quoted IN list, so WordNum {3, 7} with howMany 2 gives '3','7'.
        for (int i = 0; i < howMany; i++) {
            IDStr.append("'");
            IDStr.append(WordNum[i] + "");
            if (i < howMany - 1)
                IDStr.append("',");
            else
                IDStr.append("'");
        }
        try {
            String strCmd = "Select * from wordinfotable where qNum In (" + IDStr + ")";
            Cursor cursor = sqlDb.rawQuery(strCmd, null);
            cursor.moveToFirst();

            RecordSum = cursor.getCount();
            // Rows come back in SQLite's order, not the order of WordNum, and a missing number
            // simply yields fewer entries.
            tt = new wordinfo[RecordSum];
            int i = 0;

            do {
                tt[i] = new wordinfo();

                tt[i].Publisher = cursor.getString(cursor.getColumnIndex("publisher"));
                tt[i].BookName = cursor.getString(cursor.getColumnIndex("bookname"));
                tt[i].ChapterName = cursor.getString(cursor.getColumnIndex("chaptername"));
                tt[i].Word = cursor.getString(cursor.getColumnIndex("word"));

                if (cursor.getString(cursor.getColumnIndex("qNum")) != null)
                    tt[i].WordNo = Integer.parseInt(cursor.getString(cursor.getColumnIndex("qNum")));
                tt[i].Phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));
                tt[i].WordSound = cursor.getString(cursor.getColumnIndex("wordsound"));
                tt[i].WordSoundAddr = Integer.parseInt(cursor.getString(cursor.getColumnIndex("wordsoundaddr")));

                if (tt[i].WordSoundAddr >= 1250) {
                    tt[i].WordSoundAddr -= 1250;
                }

                tt[i].WordXing = cursor.getString(cursor.getColumnIndex("wordxing"));
                tt[i].WordExplain = cursor.getString(cursor.getColumnIndex("wordexplain"));
                tt[i].WordFlash = cursor.getString(cursor.getColumnIndex("wordflash"));
                i++;
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {

        }
        // The catch above logs nothing, so a failed row leaves its slot and all later ones null,
        // and a failed query returns null.
        return tt;
    }
}
