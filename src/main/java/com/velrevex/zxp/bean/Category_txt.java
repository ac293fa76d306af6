/*
 * Represents one node of a content tree. parentId links a node to its parent, type holds one of
 * the constants below, and foreignKey links to the content row. ItemNodeColumns gives the database
 * column names for these fields. Each node owns a Content_txt, which is created empty.
 */
package com.velrevex.zxp.bean;

import android.provider.BaseColumns;

public class Category_txt {

	/**
	 * The node kinds run from 0 to 8, with 1 unused. Question kinds run from 10 to 15.
	 */
	public static final int ROOT = 0;
	public static final int QUESTIONS = 2;

	public static final int NODE_WITHOUT_DEC = 3;
	public static final int NODE_WITH_DEC = 4;
	public static final int QUESTION_OTHER_EXTRA = 5;
	public static final int ANSWER = 6;
	public static final int DELETE=7;
	
	public static final int POEM = 8;
	
	public static final int ONE_CHOICE = 10;
	public static final int MULTI_CHOICE = 11;
	public static final int RIGHT_OR_WRONG = 12;
	public static final int FILL_BLANK = 13;
	public static final int QUESTION_AND_ANSWER = 14;
	public static final int OTHER_QUESTION = 15;

	public int id;
	/**
	 * This counter is static, so all instances share it. Nothing in this class changes it, so
	 * callers must increment it themselves.
	 */
	public static int autoIncrement=1;
	public int RecNo;
	public int parentId;
	public int type;
	public int foreignKey;
	public String name;
	public String db_path;
	public String publisher;
	public String author;
	public String chengyu;
	public String bihua;

	/**
	 * Content is never null on a new node, so toString can call content.toString safely.
	 */
	public Content_txt content = new Content_txt();
	
	/**
	 * 内容和描述存在于不同的数据库表中，他们之间由外键(foreignKey)关联
	 * */
	public static class ItemNodeColumns implements BaseColumns {
		public static String ID = "_id";
		public static String PARENT_ID = "parentId";
		public static String NAME = "name";
		public static String PUBLISHER = "publisher";
		public static String TYPE = "type";
		public static String FOREIGN_KEY = "foreignKey";
		public static String RECNO="RecNo";
		public static String AUTHOR="author";
		public static String CHENGYU="chengyu";
		public static String BIHUA="bihua";
		
	}

	@Override
	public String toString() {
		// Only the name, foreignKey and the content's summary are printed; ids and other columns
		// are left out.
		return " name:" + name + " foreignKey:"+foreignKey+" content:"+content.toString();
	}
}
