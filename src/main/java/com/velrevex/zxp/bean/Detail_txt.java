/*
 * A detail record holding raw body bytes, a record number and a database path. ItemNodeColumns
 * names its columns.
 */
package com.velrevex.zxp.bean;

import android.provider.BaseColumns;

public class Detail_txt {
	public int _id;
	public String db_path;
	public byte[] body;
	public int RecNo;
	/**
	 * This counter is shared by all instances and never changed within this class.
	 */
	public static int autoIncrement =1;
	public static class ItemNodeColumns implements BaseColumns {
		public static String ID = "_id";
		public static String RECNO="RecNo";
		public static String BODY = "body";
	}

	@Override
	public String toString() {
		// The body array prints as its default identity string, not its content.
		return  " id:"+  _id+ " RecNo:"+  RecNo + "body:" + body;
	}
}
