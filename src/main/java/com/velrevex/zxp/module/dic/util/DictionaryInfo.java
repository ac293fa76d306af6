/*
 * Plain row holder that DicSqliteOperator fills with id, word, data and date.
 */
package com.velrevex.zxp.module.dic.util;

public class DictionaryInfo {
	
	public int id;
	public String word;
	public String data;
	public String date;
}
