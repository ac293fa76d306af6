/*
 * Plain int codes 0 to 3 for word-study states; they are static but not final, so any code can
 * reassign them.
 */
package com.velrevex.zxp.bean;

public class NowState {
	public static int STATE_WORDALL = 0;
	public static int STATE_WORDMEMORY = 1;//记单词状态
	public static int STATE_WORDSPELL = 2;//拼单词状态
	public static int STATE_WORDRECORD = 3;//录音状态
}
