/*
 * A doubly linked list node that holds a current category and a list of categories.
 */
package com.velrevex.zxp.bean;

import java.util.ArrayList;

public class Chain_txt {

	public Chain_txt prev = null;
	public Chain_txt next = null;
	public Category_txt currentCategory = null;
	public ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();
	
}
