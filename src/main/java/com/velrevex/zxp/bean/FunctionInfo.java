/*
 * A function entry with ids, a name, and StartNum and EndNum bounds.
 */
package com.velrevex.zxp.bean;

public class FunctionInfo {
	public int ParentID;
	public int CurID;
	public int FuncID;
	public String FuncName;
	public int StartNum;
	public int EndNum;
}
