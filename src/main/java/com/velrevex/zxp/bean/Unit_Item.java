package com.velrevex.zxp.bean;

public class Unit_Item {
	public String id;//资源ID
	public String answer;//答案
	public String jiexi;//解析
	public String unitname;//单元名称
	public int Unit_page;//小单元页数
	/**
	 * UnitName defaults to "", while unitname and the other strings start null.
	 */
	public String UnitName = "";//小单元名称
	public int type;//0 代表练习， 1代表测试, 2代表电子书
}
