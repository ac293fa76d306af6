/*
 * Holds one note record as plain public fields: the book and page it belongs to, position data,
 * and word, explanation, sentence and content text. The nested NoteInfoColumns class gives the
 * content URI and column names for reading and writing these records through a content provider.
 * Each column name string equals the matching field name, so a row maps field for field, and
 * BaseColumns._ID pairs with id. The class is Serializable with a fixed serialVersionUID of 1.
 */
package com.velrevex.zxp.bean;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

public class NoteInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public int id = -1;// 表明一开始不对应数据库中的某条记录 
	/**
	 * Holds a note kind. The class declares 1 to 4 as constants below, but nothing here checks
	 * this value.
	 */
	public int type;
	public String dataPath;
	public String pathId;
	public String bookName;
	public int pageNum;
	public int maxX;
	public int maxY;
	public int blockNum;
	public String word;
	public String phonetic;
	public String wordexplain;
	public String sentence;
	public String content;
	public long date;
	public String chaptername;
	public String publisher;
	public String dataName;
	
	  /** 
	    * 交付笔记
	    */  
	   public static final int jiaofu = 1;  
	   
	   /** 
	    * 练习笔记 
	    */  
	   public static final int lianxi = 2;
	   
	   /**
	    * 点读笔记
	    */
	   public static final int diandu = 3;
	   /** 
	    * 单词
	    */  
	   public static final int danci = 4;
	   
	@Override
	public String toString() {
		// Prints only the first five fields; page, position and text fields are left out.
		return "id:" + id + " type:" + type + " dataPath:" + dataPath + " pathId:" + pathId + " bookName:" + bookName;
	}
	
	 /**
	  * Used as the host part of CONTENT_URL, so changing it changes the URI that clients resolve.
	  */
	 public static final String AUTHORITY = "com.waiyutong.notes.provider";  
	 
     /** 
      * Notes表的定义 
      */  
     public static final class NoteInfoColumns implements BaseColumns {  
             public static final Uri CONTENT_URL = Uri.parse("content://" + AUTHORITY + "/jlnotes");  
             public static final String CONTENT_ITEM_TYPE = "vnd.anroid.cursor.item/vnd.google.jlnote";  
             /**
              * Each name equals the NoteInfo field of the same meaning, for example "pageNum" for
              * pageNum and "chaptername" for chaptername.
              */
             public static final String TYPE = "type";  
             public static final String DATA_PATH = "dataPath";  
             public static final String PATH_ID = "pathId";  
             public static final String BOOK_NAME = "bookName";  
             public static final String PAGE_NUM = "pageNum";
             public static final String MAX_X = "maxX";
             public static final String MAX_Y = "maxY";
             public static final String BLOCK_NUM = "blockNum";
             public static final String DATE = "date";
             public static final String CHAPTER_NAME = "chaptername";
             public static final String PUBLISHER = "publisher";
             public static final String DATA_NAME = "dataName";
             public static final String WORD = "word";  
             public static final String WORD_EXPLAIN = "wordexplain";  
             public static final String PHONETIC = "phonetic";  
             public static final String SENTENCE = "sentence";
             public static final String CONTENT = "content";
             public static final String DEFAULT_SORT_ORDER = "modified DESC";  
     }
}
