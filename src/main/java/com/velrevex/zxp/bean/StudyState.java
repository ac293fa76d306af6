/*
 * Three mutable static int codes, 0 to 2; they are not final.
 */
package com.velrevex.zxp.bean;

public class StudyState {
	public static int STUDYSTATE_LISTEN = 0;
	public static int STUDYSTATE_GENDU = 1;
	public static int STUDYSTATE_DUIBI = 2;
}
