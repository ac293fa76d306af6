/*
 * Holds static label arrays: textbook grade and volume names for primary, junior and senior
 * school, plus the word module's function names.
 */
package com.velrevex.zxp.module.beidanci;

public class SelectShuZu {
	/**
	 * Primary school covers grades three to six, with two volumes each.
	 */
	static String[] xiaoxue={
		"三年级( 上册 )",
		"三年级( 下册 )",
		"四年级( 上册 )",
		"四年级( 下册 )",
		"五年级( 上册 )",
		"五年级( 下册 )",
		"六年级( 上册 )",
		"六年级( 下册 )"
	};	

	static String[] chuzhong={
		"初一( 七年级上册 )",
		"初一( 七年级下册 )",
		"初二( 八年级上册 )",
		"初二( 八年级下册 )",
		"初三( 九年级上册 )",
		"初三( 九年级下册 )",
		"中考",
	};	
	
	static String[] gaozhong={
		"高一( 上册 )",
		"高一( 下册 )",
		"高二( 上册 )",
		"高二( 下册 )",
		"高三( 上册 )",
		"高三( 下册 )",
		"高考",
	};	
	static String app[]=new String[]{
		"选  书","单词测验","背单词","生词本温习","生词本管理","艾宾浩斯记忆法","帮  助"
		};
}
