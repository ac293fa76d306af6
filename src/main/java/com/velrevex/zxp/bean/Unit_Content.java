package com.velrevex.zxp.bean;

/*
 * 大单元里面小单元集合的每一项  类型 内容
 */
public class Unit_Content {
	public String c_name;
	public String c_content;
	public int c_type;//0:练习，1：测试,2:电子书
}
