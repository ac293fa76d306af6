/*
 * One row of string fields, each starting empty rather than null, with an int id starting at 0.
 */
package com.velrevex.zxp.bean;

public class TableItem {
	public int id = 0;
	public String kejie = "";
	public String time = "";
	public String grade = "";
	public String classroom = "";
	public String teacher = "";
	public String weekday = "";
	public String neirong = "";
}
