/*
 * A chapter record holding an id, a parent id and a class name. Its ItemNodeColumns class gives
 * the matching database column names.
 */
package com.velrevex.zxp.bean;

public class Child {
	
	//数据库id
	public int c_id;
	//上一级id
	public int c_pid;
	//名称
	public String c_classname;

	public static class ItemNodeColumns {
		public static String ZHANGJIE_ID = "ID";
		public static String ZHANGJIE_PID = "pid";
		public static String ZHANGJIE_ClASSNAME = "classname";
	}
}
