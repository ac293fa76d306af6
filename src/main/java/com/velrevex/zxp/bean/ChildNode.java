/*
 * A serializable record of a child node's type, its path and that path's length, plus a node
 * length and an offset.
 */
package com.velrevex.zxp.bean;

import java.io.Serializable;

public class ChildNode implements Serializable {
	/**
	 * These are the allowed type values, 1 through 5. The field type itself is not checked against
	 * them.
	 */
	public static final int read = 1;
	public static final int question = 2;
	public static final int nodes = 3;
	public static final int target = 4;
	public static final int questions = 5;

	private static final long serialVersionUID = -187919156040588453L;
	public int type;
	public int childNodePathLength;
	public String childNodePath;
	public int nodeLength;
	public int offset;

	@Override
	public String toString() {
		return " type"+ type + " childNodePathLength"+ childNodePathLength + " childNodePath"+ childNodePath + " nodeLength"+ nodeLength
				+ " offset"+ offset;
	}
}
