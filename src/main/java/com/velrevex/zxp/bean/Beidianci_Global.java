/*
 * Holds static state shared by the word-study screens: the current book, chapter, publisher and
 * study mode, along with counters, audio players, database operators and data path strings.
 * Nothing here is final except two constants, so any screen can overwrite a value and every other
 * screen sees the change. getpaths builds a micro-lesson folder path from the first stored root
 * path and the current activity type.
 */
package com.velrevex.zxp.bean;

import com.velrevex.zxp.db.UsrSqliteOperator;
import com.velrevex.zxp.db.sqliteOperator;
import com.velrevex.zxp.module.beidanci.BeidanciActivity;
import com.velrevex.zxp.tools.MyAudioTrack;
import com.velrevex.zxp.utils.CheckPath;

import java.util.List;

public class Beidianci_Global {
	public static final int INTENT_RESULT_CODE_FROMWORDBROWSE = 4097;

	public static int WordAddrStart = 1560;
	public static String FileName = null;
	public static String FileEndName = ".dbdc";
	public static long dbWordSum = 0;

	public static int STUDYCONTNT_WORDS = 0;
	public static int STUDYCONTNT_REVIEW = 1;
	public static int STUDYCONTNT_NOTEBOOK = 3;
	/**
	 * The study mode starts as words. It is meant to hold one of the STUDYCONTNT values, which
	 * skip 2.
	 */
	public static int studyContent = STUDYCONTNT_WORDS;

	public static int testMode = 0;
	public static int SoundWordFlag = 0;
	public static int SoundWordTimes = 0;
	public static int NowWordStudied = 0;
	public static int NowWordSum = 0;
	public static String NowBook;
	public static String NowChapter;
	public static String Nowpublisher;

	public static String Tmppublisher;

	public static int Flag_Ebujide=0;
	public static MyAudioTrack WordPlay;
	public static WordSound gWordSound;
	public static int nowState = 0;
	public static int Universaltime = 0;

	public static int Flag_Cbujide=0;
	public static UsrSqliteOperator usrsqlite;

	/**
	 * This array stays null until some caller assigns it.
	 */
	public static wordinfo[] amyWordinfo;

	public static final String gKEY = "12345678"; // 8 byte
	public static int English = 0;
	public static int Chinese = 0;

	public static String gDataPathName = "i";
	public static String gDatadbPathName;
	public static String gDatadbFileName;
	public static String gDatasoundPathName;
	public static String gDatasoundFileName;
	
	public static String gDataflashPath = "/mnt/sdcard/waiyutong/tongbudanci/movie/";
	public static String gDataflashPath1 = "movie/";
	public static sqliteOperator mysqlite;

	/**
	 * The root comes from the first entry of CheckPath's list, or "" when the list is empty. A
	 * sub-folder is appended directly with no separator, so the root must already end with one.
	 * For example, root "A/" with a type containing "zhongxue" gives "A/中学/知识点微课"; any other type
	 * gives the 小学 folder.
	 */
	public static String getpaths(){
		CheckPath checkPath=CheckPath.GetInstance();
		List<String> path=checkPath.ReadFilePath();
        String paths="";
        if(path.size()>0){
		   paths=path.get(0);
        }
		if(!BeidanciActivity.type.contains("zhongxue")){
			paths=paths + "小学/知识点微课";
		}else {
			paths=paths + "中学/知识点微课";
		}

		return paths;
	}
	public static String[] all_publisher;
}
