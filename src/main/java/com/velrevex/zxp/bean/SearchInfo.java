/*
 * Holds a search request: a type code, a condition string and a subject name, with type starting
 * at DICTIONARY (1). getSubject takes its code as a parameter rather than reading the type field.
 * It maps the subject codes 4 to 12 to lowercase keys, and any other code, including 1 to 3, gives
 * "". For example, getSubject(MATH) returns "shuxue", and getSubject(1) returns "".
 */
package com.velrevex.zxp.bean;

import java.io.Serializable;

public class SearchInfo implements Serializable {
	public int type = 1;//1:字典，2：课本，3：视频，4:语文,5:数学,6:英语,7:物理,8:化学,9:生物
	                    //10:地理,11:历史,12:政治
	public static final int DICTIONARY = 1;
	public static final int SUBJECT = 2;
	public static final int VIDEO = 3;
	public static final int CHINESE = 4;
	public static final int MATH = 5;
	public static final int ENGLISH = 6;
	public static final int PHYSICS = 7;
	public static final int CHEMISTRY = 8;
	public static final int ORGANISMS = 9;
	public static final int GEOGRAPHY = 10;
	public static final int HISTORY = 11;
	public static final int POLITICAL = 12;
	
	public String condition;
	public String subjectName;
	
	private static final long serialVersionUID = 6511817274811899607L;
	
	public String getSubject(int type){
		switch (type) {
		case CHINESE:
			return "yuwen";
		case MATH:
			return "shuxue";
		case ENGLISH:
			return "yingyu";
		case PHYSICS:
			return "wuli";
		case CHEMISTRY:
			return "huaxue";
		case ORGANISMS:
			return "shengwu";
		case GEOGRAPHY:
			return "dili";
		case HISTORY:
			return "lishi";
		case POLITICAL:
			return "zhengzhi";
		default:
			return "";
		}
	}
}
