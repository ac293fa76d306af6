package com.velrevex.zxp.bean;

/**
 * One note entry, tied to a word within a book, lesson and publisher.
 */
public class BiJiInfo {

	public int dataID;
	public String bookname;               //本
	public String chaptername;            //课
	public String word;                   //单词
	public String phonetic;               //音标
	public String wordexplain;            //释义
	public String publisher;              //版本
	public String bijiContent;            //笔记内容
}
