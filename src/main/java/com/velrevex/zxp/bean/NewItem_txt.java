/*
 * A simple record holding a name and its content string.
 */
package com.velrevex.zxp.bean;

public class NewItem_txt {
	public String name;
	public String content;
}
