/*
 * Gives the column names for the lyric table. Each constant's value equals a DBLrcInfo field name,
 * while starttimestr has no column here.
 */
package com.velrevex.zxp.bean;

public class DBLrc_Columns {
	public static String DB_COLM_ParentID = "ParentID";
	public static String DB_COLM_CurID = "CurID";
	public static String DB_COLM_StartTime = "Starttime";
	public static String DB_COLM_EndTime = "Endtime";
	public static String DB_COLM_LrcText = "Lrctext";
	public static String DB_COLM_Kind = "Kind";
	public static String DB_COLM_Mp3Content="mp3Content";
	public static String DB_COLM_Mp3Name="mp3Name";
	public static String DB_COLM_Mp3ID="mp3ID";
}
