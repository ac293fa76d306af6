/*
 * A tree node with an untyped parent and child list; the constructor creates an empty list.
 */
package com.velrevex.zxp.bean;

import java.util.ArrayList;
import java.util.List;

public class TreeNode_txt {
	public List<Object> childs;
	public Object parent;
	public TreeNode_txt(){
		childs = new ArrayList<Object>();
	}
}
