/*
 * Holds one test run: the question count, the TimuInfo items, user answers and the scoring
 * results. MinSum and MidSum are static and not final, so they are shared by all instances and can
 * be reassigned.
 */
package com.velrevex.zxp.bean;

import java.io.Serializable;

public class TestInfo  implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int questionSum;//总题数
	public TimuInfo[]  timuinfo;
	public String[] UsrInputAnswer;
	public int[] usrAnswers;
	public int[] AdjustedResult;
	public int[] atimuNo;
	public int rightSum;
	public int testedCount;
	public static int MinSum = 4;//最少4道题
	public static int MidSum = 10;//最多10道
	
}
