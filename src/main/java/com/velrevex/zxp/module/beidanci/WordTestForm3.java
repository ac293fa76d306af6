/*
 * Runs a spelling test: words are chosen once, each question shows a meaning and plays the word's
 * sound, and the user types the word. On the first onResume the word list is built from the global
 * study source, getTestTimus picks up to TestInfo.MidSum words in the order myrandom gives,
 * keeping only words with sound, and getTestWords copies their text into myTestInfo. The previous,
 * next and repeat buttons move testedCount and replay the sound, saving the typed text first. The
 * check button grades every answer and opens TestResultForm; returning from it finishes this tab.
 */
package com.velrevex.zxp.module.beidanci;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Beidianci_Global;
import com.velrevex.zxp.bean.TestInfo;
import com.velrevex.zxp.bean.TimuInfo;
import com.velrevex.zxp.bean.wordinfo;
import com.velrevex.zxp.tools.MyRandom;
import com.velrevex.zxp.tools.MyToast;
import com.velrevex.zxp.tools.PlayClickSound;
import com.velrevex.zxp.tools.PlayFDSound;
import com.velrevex.zxp.utils.DataFromOtheSource;

import java.io.DataOutputStream;
import java.util.ArrayList;

public class WordTestForm3 extends Activity{  //拼写单词

	String HLLOG = "===WordTestForm3===";
	String HLLOGE= "!!!!!WordTestForm3!!!!!";
	
	/////////////////////////////////////////////////////////
	TextView wordtest3_lv_id_timuall;
	
	Button btn_CheckIn;       //检查
	
	TextView tv_word;          //单词意思
	EditText et_input;         //你输入的词
	
	Button btn_NextTimu;       //下一题
	Button btn_LastTimu;       //上一题
	Button btn_Repeat;      //   重听
	Button btn_esc;       //   退出
	
	PlayFDSound 	 pfs;		              //声音播放
 	byte[] 			 mp3Data;

 	TextView         tv_book;
 	
	/////////////////////////////////////////////////////////
 	
 	TestInfo myTestInfo = new TestInfo();
 	/**
 	 * Static, so it is shared by every instance of this screen; it holds the size of the word list
 	 * that getTestTimus draws from.
 	 */
 	static int NowWordSumTmp = 0;
 	
 	MyRandom myrandom = new MyRandom();                              //随机
 	
	////////////////////////////////////////////////////////
	//程序加载时执行
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//自己创建显示界面 （该界面显示在Tab当中）
		setContentView(R.layout.wordtest3);
		
		CreateMyUI();
	}//onCreate --end--
	
	//程序被结束时执行
	@Override
	protected void onDestroy() {
		// Each sound call replaces pfs with a new player, so this stops only the most recent one.
		pfs.playStop();
		super.onDestroy();
		Log.e(HLLOGE, "onDestroy()");
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.e(HLLOGE, "onPause()");
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e(HLLOGE, "onRestart()");			
	}
	
	/**
	 * The test is built on the first resume only: the word list is loaded and the position starts
	 * at the first question. Later resumes keep the typed answers.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.e(HLLOGE, "onResume()");
		
		//弹出输入法时调整界面大小
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// onCreate leaves pfs null and the steps below assign it, so a non-null pfs means the test
		// was already built.
		if (pfs != null)
			return;

		
		// Default count; it stays in force when studyContent is not 0, 1 or 2, and amyWordinfo is
		// then left as it is.
		NowWordSumTmp = Beidianci_Global.NowWordSum;
		//选择学习内容（0：只学用户在那一本书上标记过的单词
		//            1：用户自己定义的单词
		//            2：错词本）
		if(Beidianci_Global.studyContent == 0){
			//选择用户在那一本书上标记过的单词，相当于生词本
			wordinfo 	atmpwordinfo[] = Beidianci_Global.mysqlite.getwordlist(
					 										Beidianci_Global.NowBook, 
					 										Beidianci_Global.NowChapter);
	        int NowWordSum = atmpwordinfo.length;
	        ArrayList<wordinfo> wordinfoList= new ArrayList<wordinfo>();
	        //用户是否在这本书上进行过标记。
	        for(int i=0; i<NowWordSum; i++){
	        	// Keeps a chapter word only if its WordNo has a record in the user database's
	        	// mastered table; for example, 30 chapter words with 8 records give a list of 8.
	        	if(Beidianci_Global.usrsqlite.QueryHaveRecordInMasteredTable(atmpwordinfo[i].WordNo+"")){
			        //返回true，找到了
	        		wordinfoList.add(atmpwordinfo[i]);
			    }
	        } //for
	        
	        // Replaces the shared global word list with the filtered one; the menu reloads the
	        // full chapter list when it closes.
	        Beidianci_Global.amyWordinfo = wordinfoList.toArray(new wordinfo[0]);
	                
	        NowWordSumTmp = Beidianci_Global.amyWordinfo.length;
		}//if
		else if(Beidianci_Global.studyContent == 1){
			//本单词本
			DataFromOtheSource.getWordListFromOtherSource(1);
			// The count comes from DataFromOtheSource after it has loaded source 1 (source 2
			// below).
			NowWordSumTmp = DataFromOtheSource.NowWordSumTmp;
		}//else
		else if(Beidianci_Global.studyContent == 2){
			//错词本
			DataFromOtheSource.getWordListFromOtherSource(2);
			NowWordSumTmp = DataFromOtheSource.NowWordSumTmp;
		}//else

		// Every new test starts at the first question.
		myTestInfo.testedCount = 0;
		
		//初始化随机变量
		myrandom.Randominit();
		
		pfs = new PlayFDSound(this);        //声音播放
		
		// getTestTimus returns -1 when no word with sound was found, and the tab then closes
		// itself.
		if(getTestTimus() == 0){
			//显示题目单词
	        ShowTimu();
	        //发出新单词读音
	        SoundWord();
		}//if
		else {
			Log.e(HLLOG, "需要退出!!!!!!!!!!!!!!!");
			this.finish();
		}
	}//onResume --end--
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.e(HLLOGE, "onStart()");
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.e(HLLOGE, "onStop()");
		
	}
	
	//其窗体被打开并自动返回时会执行
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Returning from the result screen closes this tab, and the menu's finishFromChild then
		// closes the menu as well.
		finish();
	}//onActivityResult --end--
	
	//创建用户界面
	void CreateMyUI(){
		
		//全部题目数量
		wordtest3_lv_id_timuall = (TextView)findViewById(R.id.wordtest3_lv_id_timuall);
				
		//检查
		btn_CheckIn = (Button)findViewById(R.id.wordtest3_btn_id_jiaojuan);
		btn_CheckIn.setOnClickListener(new btn_checkInOnClickListener());
		
		//单词意思
		tv_word = (TextView)findViewById(R.id.wordtest3_tv_id_timu1);
		//你输入的词
		et_input = (EditText)findViewById(R.id.wordtest3_et_id_inputword);
		
		//下一题
		btn_NextTimu = (Button)findViewById(R.id.wordtest3_btn_id_nexttimu);
		btn_NextTimu.setOnClickListener(new btn_nexttimuOnClickListener());
		//上一题
		btn_LastTimu = (Button)findViewById(R.id.wordtest3_btn_id_lasttimu);
		btn_LastTimu.setOnClickListener(new btn_lasttimuOnClickListener());
		//  重听
		btn_Repeat = (Button)findViewById(R.id.wordtest3_btn_id_chongting);
		btn_Repeat.setOnClickListener(new btn_repeatOnClickListener());
	}

	//产生考试内容
	int getTestTimus(){
		
		// questionSum is capped at MidSum; with fewer words it equals the word count.
		if(NowWordSumTmp > TestInfo.MidSum){
			myTestInfo.questionSum = TestInfo.MidSum;
		}//if
		else{
			myTestInfo.questionSum = NowWordSumTmp;
		}//else
		
		int randomArraySize      =  NowWordSumTmp;
		int randomArrayStart     =  0;
		int randomArrayInvSize   =  NowWordSumTmp;
		
		int []atimuNoTemp = new int[randomArrayInvSize];
		int []atimuWordNo = new int[myTestInfo.questionSum];
		int []avalidno = new int[randomArraySize];
				
		//返回随机数组
		myrandom.GetRandomArray(randomArrayStart,randomArraySize ,randomArrayInvSize,atimuNoTemp );
		
		//挑出来生成你的题目
		Log.v(HLLOG, "-----------------------------------------------");
		int i=0,j=0;
		//j是有效数据（剔除无效数据得到）的下标
		for(i=0; i<NowWordSumTmp; i++, j++)
		{
			//筛出-----------------有发音的单词----------------------
			if(Beidianci_Global.mysqlite.ifHaveWordSound(Beidianci_Global.amyWordinfo[atimuNoTemp[i]].WordSoundAddr) 
					                            > Beidianci_Global.WordAddrStart){
				//有声音
				Log.v(HLLOG, "atimuNoTemp[i] = "+ atimuNoTemp[i]);
				atimuWordNo[j] = Beidianci_Global.amyWordinfo[atimuNoTemp[i]].WordNo;
				avalidno[j] = atimuNoTemp[i];
			}//if
			else{
				//对j进行修正
				j--;
				myTestInfo.questionSum--;
			}
			
			// Stops once questionSum slots are filled, so avalidno holds exactly questionSum valid
			// indexes.
			if(j == (myTestInfo.questionSum - 1) ) break;
		}//for
		
		// An empty list (NowWordSumTmp 0) skips the loop and also ends here with questionSum 0.
		if(myTestInfo.questionSum <= 0){
			Log.e(HLLOG, "没有可以测试的题目!!!");
			return -1;
		}//if
		
		//记录测试题目的答题结果。
		myTestInfo.AdjustedResult = new int[myTestInfo.questionSum];
		myTestInfo.UsrInputAnswer = new String[myTestInfo.questionSum];
		
		// atimuNo[i] keeps the amyWordinfo index of question i.
		myTestInfo.atimuNo = new int[myTestInfo.questionSum];
		myTestInfo.UsrInputAnswer  = new String[myTestInfo.questionSum];
				
		for(i=0; i<myTestInfo.questionSum; i++){
			//从0开始
			myTestInfo.atimuNo[i] = avalidno[i];
			
			//字符串对象初始化，不初始化时批改阶段会出现空指针错误。
			myTestInfo.UsrInputAnswer[i] = new String();
		}//for

		//需要测试的单词 //有效数据放在timuinfo里
		getTestWords(avalidno);
		
		return 0;
	}//getTestTimus --end--

	//产生你要测试的单词
	void getTestWords(int[] atmpNoNeedToTest){
		// Entry i of timuinfo belongs to the same question as UsrInputAnswer[i] and
		// AdjustedResult[i], which is what grading relies on.
		myTestInfo.timuinfo = new TimuInfo[myTestInfo.questionSum];
		
		for(int i=0; i<myTestInfo.questionSum; i++){
			myTestInfo.timuinfo[i] = new TimuInfo();
		
			Log.v(HLLOG, "avalidno[i] ="+atmpNoNeedToTest[i]);
			
			//汉语解释（中文翻译）
			myTestInfo.timuinfo[i].Content = Beidianci_Global.amyWordinfo[atmpNoNeedToTest[i]].WordExplain;
			//单词
			myTestInfo.timuinfo[i].Word = Beidianci_Global.amyWordinfo[atmpNoNeedToTest[i]].Word;
			//单词号（注意不是：序号哦）
			myTestInfo.timuinfo[i].WordNum = Beidianci_Global.amyWordinfo[atmpNoNeedToTest[i]].WordNo;
			Log.v(HLLOG, "myTestInfo.timuinfo["+i+"].WordNum ="+myTestInfo.timuinfo[i].WordNum);
			//音频地址
			myTestInfo.timuinfo[i].WordSoundAddr = Beidianci_Global.amyWordinfo[atmpNoNeedToTest[i]].WordSoundAddr;
		}//for
	}//getTestWords --end--
	
	//显示题目
	void ShowTimu(){
		//题目序号+意思
		int nowi = myTestInfo.testedCount + 1;
		// testedCount is 0-based, so question 0 is shown as number 1.
		wordtest3_lv_id_timuall.setText("第"+nowi+"题（ 共"+ myTestInfo.questionSum +"题 ）");
		
		//清空用户上一次的输入答案
		et_input.setText("");
		
		tv_word.setText("【 "+myTestInfo.timuinfo[myTestInfo.testedCount].Content+" 】");
	}//ShowTimu --end--
	
	//发出单词读音
	void SoundWord(){
		//有语音
		int wordSoundAddr = 0;
		// ifHaveWordSound returns the sound address, or 0 when there is none, in which case
		// nothing plays.
		wordSoundAddr = Beidianci_Global.mysqlite.ifHaveWordSound(myTestInfo.timuinfo[myTestInfo.testedCount].WordSoundAddr);
		if(wordSoundAddr != 0){
			//播放声音，放单个单词
			pfs.playStop();
			// A fresh player is made for each word after the old one is stopped.
			pfs = new PlayFDSound(this);

			//根据读音地址寻找读音（必须重新定位文件指针到对应的读音
			//步骤：单词寻址->拿到读音内容和地址->文件定位到这个读音地址->读取。）
			Beidianci_Global.gWordSound.getWordSoundinfo(wordSoundAddr);  //获得单词发音
			// gWordSound must first be pointed at this address, because the file descriptor,
			// offset and length passed here are read from it.
			pfs.playStart( Beidianci_Global.gWordSound.GetSoundFD(),      //objFD
					               Beidianci_Global.gWordSound.wordsoundAddr,     //offset
					               Beidianci_Global.gWordSound.wordsoundLen);     //noBytes
			//播放结束事件
			pfs.myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.v(HLLOG, "PlayEnd........");
				}//onCompletion --end--
		    });//OnCompletionListener --end--
		}//if
	}//SoundWord --end--
	
	
	//发出当前题目单词读音
	void SoundNextWord(){
		//有语音
		int wordSoundAddr = 0;
		// Same steps as SoundWord; the repeat, previous and next buttons use this version.
		wordSoundAddr = Beidianci_Global.mysqlite.ifHaveWordSound(myTestInfo.timuinfo[myTestInfo.testedCount].WordSoundAddr);
		if(wordSoundAddr != 0){
			//播放声音，放单个单词
			pfs.playStop();
			pfs = new PlayFDSound(this);

			//根据读音地址寻找读音（必须重新定位文件指针到对应的读音
			//步骤：单词寻址->拿到读音内容和地址->文件定位到这个读音地址->读取。）
			Beidianci_Global.gWordSound.getWordSoundinfo(wordSoundAddr);  //获得单词发音
			pfs.playStart( Beidianci_Global.gWordSound.GetSoundFD(),      //objFD
					               Beidianci_Global.gWordSound.wordsoundAddr,     //offset
					               Beidianci_Global.gWordSound.wordsoundLen);     //noBytes
			//播放结束事件
			pfs.myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.v(HLLOG, "PlayEnd........");
				}//onCompletion --end--
		    });//OnCompletionListener --end--
		}//if
	}//SoundNextWord --end--

	
	//以root权限执行命令，成功返回true
	public static boolean RootCommand(String command)
	{
	    Process process = null;
	    DataOutputStream os = null;
	    try
	    {
	        // Runs the command in an "su" shell by writing it and "exit" to the shell's input,
	        // then waits for the shell to end.
	        process = Runtime.getRuntime().exec("su");
	        os = new DataOutputStream(process.getOutputStream());
	        os.writeBytes(command + "\n");
	        os.writeBytes("exit\n");
	        os.flush();
	        process.waitFor();
	    } catch (Exception e)
	    {
	        // Any exception while starting or writing gives false; the command's own exit status
	        // is never checked.
	        return false;
	    } finally
	    {
	        try
	        {
	            if (os != null)
	            {
	                os.close();
	            }
	            process.destroy();
	        } catch (Exception e)
	        {
	        }
	    }
	    // Reached whenever no exception occurred.
	    return true;
	}//RootCommand --end--

		
	//-----------------------自定义侦听器---------------------------------
	//"重听"按钮的事件侦听器
	class btn_repeatOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			PlayClickSound.playstart(WordTestForm3.this, 0);
			
			//发出单词读音
			SoundNextWord();
		}//onClick --end--
	}//btn_repeatOnClickListener --end--
	
	//"上题"按钮的事件侦听器
	class btn_lasttimuOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			PlayClickSound.playstart(WordTestForm3.this, 0);
			
			//这一题的答案是什么，是考生的上一个输入的内容，这样好回来重新计算是否正确。
			myTestInfo.UsrInputAnswer[myTestInfo.testedCount] = et_input.getText().toString();
		    
			// On the first question only a toast is shown, but the typed text has still been
			// saved.
			if(myTestInfo.testedCount>0){
				myTestInfo.testedCount--;
				//显示题目
		        ShowTimu();
		        //发出单词读音
		        SoundNextWord();
				
			}//if
            else {
            	MyToast.ShowMyToast(WordTestForm3.this, "已经是第一题!!!");
				myTestInfo.testedCount = 0;
			}//else
			
		}//onClick --end--
	}//btn_lasttimuOnClickListener --end--
	
	//"下题"按钮的事件侦听器
	class btn_nexttimuOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			PlayClickSound.playstart(WordTestForm3.this, 0);
			
			//这一题的答案是什么，是考生的上一个输入的内容，这样好回来重新计算是否正确。
			myTestInfo.UsrInputAnswer[myTestInfo.testedCount] = et_input.getText().toString();
			
			
			// The last valid index is questionSum - 1; past it, the position stays and a toast is
			// shown.
			if(myTestInfo.testedCount<(myTestInfo.questionSum-1)){
				myTestInfo.testedCount++;
				//显示题目
		        ShowTimu();
		        //发出单词读音
		        SoundNextWord();
			}//if
            else {
            	MyToast.ShowMyToast(WordTestForm3.this, "已经是最后一题!!!");
			}//else
		}//onClick --end--
	}//btn_nexttimuOnClickListener --end--
	
	//"检查"按钮的事件侦听器
	class btn_checkInOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			PlayClickSound.playstart(WordTestForm3.this, 0);
		

			// Reset, so pressing check again counts only the current answers.
			myTestInfo.rightSum = 0;
			// Grading moves testedCount, so the current question is saved here and restored after
			// the result screen is started.
			int nowTimu = myTestInfo.testedCount;
			
			//这一题的答案是什么，是考生的上一个答案内容，这样好回来重新计算是否正确。
			myTestInfo.UsrInputAnswer[myTestInfo.testedCount] = et_input.getText().toString();
			
			//完成考试，批改试卷阶段
			for(int i=0; i<myTestInfo.questionSum; i++){
				
				//myTestInfo.AdjustedResult[j]：1：正确  2：没填  3：错误
				//判断，如果一个都没填呢？
				if(myTestInfo.UsrInputAnswer[i].length()==0){
					myTestInfo.AdjustedResult[i] = 2;
				}//if
				else{
				    // Case-insensitive match: "Apple" typed for "apple" gives 1; an empty answer
				    // has already given 2, and anything else gives 3.
				    if(myTestInfo.UsrInputAnswer[i].toUpperCase().equals(myTestInfo.timuinfo[i].Word.toUpperCase())){
						//正确
						myTestInfo.AdjustedResult[i] = 1;
						myTestInfo.rightSum++;
					}
					else{
						//错误
						myTestInfo.AdjustedResult[i] = 3;
					}
				}//else
				
				//考完下题
				myTestInfo.testedCount++;
			}//for
			
			
			//把测试结果显示出来。
			Intent intent = new Intent();    
		    //testinfo
			intent.putExtra("testinfo", myTestInfo);    
			//myTestMode（考试题目类型）
			intent.putExtra("testmode", 4);    
			// Mode 4 tells TestResultForm this result comes from the spelling test.
			intent.setClass(WordTestForm3.this, TestResultForm.class);
			//这个是显示考试结果的
			startActivityForResult(intent, 0);			
			// Put back so the same question is shown again.
			myTestInfo.testedCount = nowTimu;
		}//onClick --end--
	}//btn_checkInOnClickListener --end--
	
	//退出
	class btn_escOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			PlayClickSound.playstart(WordTestForm3.this, 0);
			
			WordTestForm3.this.finish();
		}//onClick --end--
	}//btn_escOnClickListener --end--
	
}//~
