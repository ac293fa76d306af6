/*
 * Pairs an item text with an int id; no defaults are set.
 */
package com.velrevex.zxp.bean;

/**
 * 学习记录条目内容
 */
public class Table_item {
	public String item;
	public int id;
}
