/*
 * Plain record of one word entry: its book and chapter, the word's text fields, its number and a
 * sound-data offset.
 */
package com.velrevex.zxp.bean;

public class wordinfo {
	public String BookName;
	public String ChapterName;
	public String Word;
	public String Phonetic;
	public String WordSound;
	public String WordXing;
	public String WordExplain;
	public String WordLiju;
	public String WordPharse;
	public String Publisher;
	public int WordNo;
	public String WordFlash;
	public int WordSoundAddr;

}
