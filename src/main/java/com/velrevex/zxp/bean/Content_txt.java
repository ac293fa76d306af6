/*
 * A serializable content record holding body bytes, text parts, picture entries and a lock flag.
 * ItemNodeColumns names its database columns.
 */
package com.velrevex.zxp.bean;

import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.ArrayList;

public class Content_txt implements Serializable {
	public static final int ONLY_WORD = 1;
	public static final int WITH_PICTURE = 2;
	private static final long serialVersionUID = -6776609828602619621L;

	public int id;
	public String bodyPath;
	public String publisher;
	public String author;
	public byte[] body;
	/**
	 * The body type defaults to ONLY_WORD. WITH_PICTURE marks a body that also has entries in
	 * pictures.
	 */
	public int bodyType = ONLY_WORD;
	/**
	 * The picture list is created with each record, so callers can add to it without a null check.
	 */
	public ArrayList<Picture_txt> pictures = new ArrayList<Picture_txt>();

	public String pictureBody;
	public String wordBody;
	public int type;
	public String dec;
	/**
	 * This is a boxed Boolean, false until changed.
	 */
	public Boolean isLock = false;

	public static class ItemNodeColumns implements BaseColumns {
		public static String DEC = "dec";
		public static String PUBLISHER = "publisher";
		public static String AUTHOR = "author";
		public static String TYPE = "type";
		public static String BODY = "body";
		public static String BODY_TYPE = "bodyType";
	}

	@Override
	public String toString() {
		return " type:"+  type + " bodyPath:"+  bodyPath + " author:"+  author + " bodyType:"+  bodyType;
	}
}
