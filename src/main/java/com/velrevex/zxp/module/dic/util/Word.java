/*
 * Plain record of a keyword, its length, and a data offset and length.
 */
package com.velrevex.zxp.module.dic.util;

public class Word {

	public String keyword;
	public int keyWordLength;
	public int dataOffset;// 单词释义的偏移量
	public int dataLength;// 单词释义自身的长度
}
