/*
 * Holds a parent path, its length fields and the ChildNode entries listed under it. The list
 * starts empty, and toString prints only the scalar fields.
 */
package com.velrevex.zxp.bean;

import java.util.ArrayList;

public class ParentNode{
	public int indexLength;
	public int parentPathLength;
	public String parentPath;
	public ArrayList<ChildNode> nodes = new ArrayList<ChildNode>();
	@Override
	public String toString() {
		return " indexLength" + indexLength + " parentPathLength" + parentPathLength + " parentPath" + parentPath;
	}
	
}
