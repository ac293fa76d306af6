/*
 * One test item: a word, candidate word numbers and texts, a word number, content and a
 * RightAnswer int. It is serializable with a fixed version of 1.
 */
package com.velrevex.zxp.bean;

import java.io.Serializable;

public class TimuInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String Word;
	
	public long ChoiceWordNo[];
	public String[] ChoiceContent; 
	public long WordNum;
	public String Content; 
	public int RightAnswer;
	public int WordSoundAddr ;

}
