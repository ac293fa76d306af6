/*
 * Runs a listening word test: it picks words from the global word list, plays each word's sound,
 * and asks the user to pick its meaning from four choices. On the first onResume the word list is
 * loaded, getTestTimus fixes the questions, the right-answer letters and the distractor word
 * numbers, and the first question is shown and played. Each later ShowTimu rebuilds that
 * question's choice texts through getOneTimu and restores any earlier answer. The answers go into
 * the shared myTestInfo. Submitting grades every question and hands myTestInfo to TestResultForm;
 * this activity then closes.
 */
package com.velrevex.zxp.module.beidanci;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.velrevex.zxp.utils.PlayClick;

import java.util.ArrayList;

/**
 * One question at a time is shown, chosen by myTestInfo.testedCount; the navigation buttons move
 * that index and every handler reads it.
 */
public class WordTestForm2 extends Activity {
	/**
	 * Distractor word numbers, four slots per question: question WX uses entries WX*4 to WX*4+3,
	 * and the slot of the right answer is not read.
	 */
	long[] ganwerchoicebak;
	String HLLOG = "===WordTestForm2===";
	String HLLOGE = "!!!!!WordTestForm2!!!!!";

	/**
	 * Set to 0 just before an answer is re-checked in code, so that check plays no click; the
	 * radio listener sets it back to 1.
	 */
	int RbtnPlayClickSoundFlag; // 标志是否播放Rbtn点击声音

	TestInfo myTestInfo = new TestInfo(); // 考试结构
	/**
	 * Number of words in amyWordinfo that can be tested, reset on each first resume from the
	 * chosen source.
	 */
	static int NowWordSumTmp; // Now This Chapter Word Sum

	byte[] mp3Data;
	PlayFDSound soundPlayer;
	int NowWordSoundAddr; // 当前单词音频地址号

	TextView tv_book, wordtest2_lv_id_timuall;
	Button btn_CheckIn, btn_NextTimu, btn_LastTimu, btn_esc, btn_Repeat; // 交卷,下一题，上一题
	RadioGroup Choice_RG;
	RadioButton Choice_Rb1, Choice_Rb2, Choice_Rb3, Choice_Rb4; // A,B,C,D
	MyRandom myrandom = new MyRandom();
	/**
	 * Index of the earlier choice that the last failed chongfu call matched.
	 */
	int flagflag=0;
	/**
	 * Choice texts already accepted for the question being built, used by chongfu to find repeats.
	 */
	String[] timudaan={"","","",""};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wordtest2);
		RbtnPlayClickSoundFlag = 1;
		CreateMyUI();
	}

	@Override
	protected void onDestroy() {
		soundPlayer.playStop();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The test is built on the first resume only. The word list, the count, the random seed and
		// the sound player are all set here.
		if (soundPlayer != null)
			return;
		NowWordSumTmp = Beidianci_Global.NowWordSum;

		// studyContent 0 tests only the words of the current book and chapter that have a row in
		// the mastered table. Values 1 and 2 load from the other source, which supplies its own
		// count.
		if (Beidianci_Global.studyContent == 0)
		{
			wordinfo[] tmpwordinfo = Beidianci_Global.mysqlite
					.getwordlist(Beidianci_Global.NowBook,
							Beidianci_Global.NowChapter);
			int tmplength = tmpwordinfo.length;
			ArrayList myarraylist = new ArrayList();
			for (int i = 0; i < tmplength; i++) // 把已经掌握的单词加入done队列
			{
				if (Beidianci_Global.usrsqlite
						.QueryHaveRecordInMasteredTable(tmpwordinfo[i].WordNo
								+ "")) {
					myarraylist.add(tmpwordinfo[i]);
				}
			}
			Beidianci_Global.amyWordinfo = (wordinfo[]) myarraylist
					.toArray(new wordinfo[0]);
			// The count is the filtered length, so indexes from getTestTimus stay inside
			// amyWordinfo.
			NowWordSumTmp = Beidianci_Global.amyWordinfo.length;
		} else if (Beidianci_Global.studyContent == 1) {
			DataFromOtheSource.getWordListFromOtherSource(1);
			NowWordSumTmp = DataFromOtheSource.NowWordSumTmp;
		} else if (Beidianci_Global.studyContent == 2) {
			DataFromOtheSource.getWordListFromOtherSource(2);
			NowWordSumTmp = DataFromOtheSource.NowWordSumTmp;
		}

		myTestInfo.testedCount = 0;

		myrandom.Randominit(); // 产生随机种子

		soundPlayer = new PlayFDSound(this);

		// A result of -1 means no word had a sound, and the activity closes without showing
		// anything.
		if (getTestTimus() == 0) {
			ShowTimu();
			SoundWord(myTestInfo.timuinfo[myTestInfo.testedCount].WordSoundAddr);
		} else {
			finish();
		}
	}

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	/**
	 * The exit button is never looked up or wired here, so only submit, next, previous and replay
	 * react.
	 */
	void CreateMyUI() {
		
		wordtest2_lv_id_timuall = (TextView) findViewById(R.id.wordtest2_lv_id_timuall);
		
		Choice_RG = (RadioGroup) findViewById(R.id.wordtest2_rg_id_timu1);
		Choice_RG.setOnCheckedChangeListener(new RGLOnCheckedChangeListener());
		
		Choice_Rb1 = (RadioButton) findViewById(R.id.wordtest2_rb_id_ItemA1);
		Choice_Rb2 = (RadioButton) findViewById(R.id.wordtest2_rb_id_ItemB1);
		Choice_Rb3 = (RadioButton) findViewById(R.id.wordtest2_rb_id_ItemC1);
		Choice_Rb4 = (RadioButton) findViewById(R.id.wordtest2_rb_id_ItemD1);

		btn_CheckIn = (Button) findViewById(R.id.wordtest2_btn_id_jiaojuan);
		btn_CheckIn.setOnClickListener(new btn_checkInOnClickListener());

		btn_NextTimu = (Button) findViewById(R.id.wordtest2_btn_id_nexttimu);
		btn_NextTimu.setOnClickListener(new btn_nexttimuOnClickListener());

		btn_LastTimu = (Button) findViewById(R.id.wordtest2_btn_id_lasttimu);
		btn_LastTimu.setOnClickListener(new btn_lasttimuOnClickListener());

		btn_Repeat = (Button) findViewById(R.id.wordtest2_btn_id_chongting);
		btn_Repeat.setOnClickListener(new btn_repeatOnClickListener());

	}

	int getTestTimus() {

		int i;
		int RightanswerLoc;
		int[] RandomResult;
		int[] WrongWord;
		int skipped;

		// 如果可考A库单词小于静态常量A库单词数，就考全部的，否则考指定最大单词量
		if (NowWordSumTmp > TestInfo.MidSum) {
			myTestInfo.questionSum = TestInfo.MidSum;
		} else {
			myTestInfo.questionSum = NowWordSumTmp;
		}

		RandomResult = new int[NowWordSumTmp];
		WrongWord = new int[myTestInfo.questionSum];
		int[] ABC = new int[NowWordSumTmp];
		// RandomResult holds the random order from MyRandom; each entry is an index into
		// amyWordinfo.
		myrandom.GetRandomArray(0, NowWordSumTmp, NowWordSumTmp, RandomResult);

		Log.e("***************", "" + NowWordSumTmp);
		// 跳过没有音频的单词，skipped 记录已跳过的个数
		skipped = 0;
		for (i = 0; i < NowWordSumTmp; i++) {
			int testpath = Beidianci_Global.mysqlite
					.ifHaveWordSound(Beidianci_Global.amyWordinfo[RandomResult[i]].WordSoundAddr);
			// A lookup result not above WordAddrStart counts as no sound. The word is skipped, and
			// the question count drops by one, so filled slots stay packed at i - skipped.
			if (testpath > Beidianci_Global.WordAddrStart) {
				WrongWord[i - skipped] = Beidianci_Global.amyWordinfo[RandomResult[i]].WordNo;
				ABC[i - skipped] = RandomResult[i];
			} else {
				skipped++;
				myTestInfo.questionSum--;
			}
			// Stops once the last slot is filled. For example, with a cap of 3 and the second word
			// silent: slot 0 is filled, then the count drops to 2, then slot 1 is filled and 2 - 1
			// == 1 ends the loop.
			if ((i - skipped) == (myTestInfo.questionSum) - 1)
				break;
		}
		// Also covers an empty word list, where the loop never runs and the count is already 0.
		if (myTestInfo.questionSum <= 0)
			return -1;

		myTestInfo.AdjustedResult = new int[myTestInfo.questionSum];
		myTestInfo.usrAnswers = new int[myTestInfo.questionSum];
		myTestInfo.atimuNo = new int[myTestInfo.questionSum];
		myTestInfo.UsrInputAnswer = new String[myTestInfo.questionSum];

		for (i = 0; i < myTestInfo.questionSum; i++)
			myTestInfo.atimuNo[i] = ABC[i];

		getTestWords(ABC); // 把初始信息填入myTestInfo

		ganwerchoicebak = new long[myTestInfo.questionSum * 4];
		myrandom.getTiMuChoiceNum(ganwerchoicebak, myTestInfo.questionSum); // 得到助追判断题其它选项的题库顺序
		for (i = 0; i < myTestInfo.questionSum; i++) {
			RightanswerLoc = myrandom.getAnswerPosition(); // 得到题库哪个选项为正确答案
			// The position is stored as a letter code, so 0 becomes 65 ('A') and 2 becomes 67
			// ('C'), matching the codes the radio listener writes into usrAnswers.
			myTestInfo.timuinfo[i].RightAnswer = RightanswerLoc + 65;
			myTestInfo.timuinfo[i].ChoiceWordNo = new long[4];
			myTestInfo.timuinfo[i].ChoiceContent = new String[4];
		}

		return 0;

	}

	/**
	 * 随机抽取干扰选项字符,判断同一单词中是否有相同的单词含义，有相同含义就更换单词中重复的中文含义
	 * @param tmpftrChoice
	 * @return boolean
	 */
	private boolean chongfu(String tmpftrChoice) {
		if(tmpftrChoice==null){
			tmpftrChoice="";
		}
		for (int i = 0; i < timudaan.length; i++) {
			if (timudaan[i].contains(tmpftrChoice) == true) {
				
				flagflag=i;
				return false;
			}
			
		}
		return true;
		
	}

	/**
	 * Called on every display of question WX. The right-answer slot and the distractor word
	 * numbers are fixed, so the texts depend only on the database lookups.
	 */
	void getOneTimu(int WX) {
		int i;
		String tmpftrChoice;
		// Only this question's choices count as duplicates.
		timudaan = new String[]{"","","",""};
		for (i = 0; i < 4; i++) {

			if (i == myTestInfo.timuinfo[WX].RightAnswer - 65) {
				myTestInfo.timuinfo[WX].ChoiceWordNo[i] = Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[WX]].WordNo;
				//判断单词是否会出现相同的意思
				
				tmpftrChoice=Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[WX]].WordExplain;
				// If the true meaning repeats an earlier distractor, the true meaning still fills
				// its own slot and the matched earlier slot is overwritten with a fixed literal.
				if(chongfu(tmpftrChoice)){
					//不相同，则直接放入
					
					myTestInfo.timuinfo[WX].ChoiceContent[i] = Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[WX]].WordExplain;
					timudaan[i]=myTestInfo.timuinfo[WX].ChoiceContent[i];
					
				}else {
					//相同，则重新更换
					
					
					myTestInfo.timuinfo[WX].ChoiceContent[i] =  Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[WX]].WordExplain;
					
					myTestInfo.timuinfo[WX].ChoiceContent[flagflag]="升起红日";
				}
				
			} else {

				// The explanation is looked up by this stored word number plus one.
				myTestInfo.timuinfo[WX].ChoiceWordNo[i] = ganwerchoicebak[WX
						* 4 + i];
				//判断获取数据来自数据库，是否会重复
				tmpftrChoice=Beidianci_Global.mysqlite
						.queryExplainViaWordNo(myTestInfo.timuinfo[WX].ChoiceWordNo[i] + 1);
				if(chongfu(tmpftrChoice)){
					timudaan[i]=Beidianci_Global.mysqlite.queryExplainViaWordNo(myTestInfo.timuinfo[WX].ChoiceWordNo[i] + 1);
					
					myTestInfo.timuinfo[WX].ChoiceContent[i] = Beidianci_Global.mysqlite
							.queryExplainViaWordNo(myTestInfo.timuinfo[WX].ChoiceWordNo[i] + 1);
				}else{
					//重复的干扰项改为“格林先生”
					myTestInfo.timuinfo[WX].ChoiceContent[i] = "格林先生";
					
				}
			

			}
		}

	}

	/**
	 * The ABC order from getTestTimus matches atimuNo, so timuinfo[i] and atimuNo[i] describe the
	 * same word.
	 */
	void getTestWords(int[] ABC) {
		int i = 0;

		myTestInfo.timuinfo = new TimuInfo[myTestInfo.questionSum];

		for (i = 0; i < myTestInfo.questionSum; i++) {
			myTestInfo.timuinfo[i] = new TimuInfo();
			myTestInfo.timuinfo[i].Word = Beidianci_Global.amyWordinfo[ABC[i]].Word; // 把单词加入timuinfo结构
			myTestInfo.timuinfo[i].Content = Beidianci_Global.amyWordinfo[ABC[i]].Word; // 把单词也作为内容加入timuinfo结构
			myTestInfo.timuinfo[i].WordNum = Beidianci_Global.amyWordinfo[ABC[i]].WordNo; // 单词号也加进去
			myTestInfo.timuinfo[i].WordSoundAddr = Beidianci_Global.amyWordinfo[ABC[i]].WordSoundAddr; // 音频地址也加进去
		}

	}

	public void SetRadioButtonStatus() {
		int WX = myTestInfo.testedCount;

		Choice_Rb1.setChecked(false);
		Choice_Rb2.setChecked(false);
		Choice_Rb3.setChecked(false);
		Choice_Rb4.setChecked(false);
		// The clear comes before the re-check; clearCheck may call the listener, which would set
		// the sound flag back to 1 if it were lowered first.
		Choice_RG.clearFocus();
		Choice_RG.clearCheck();
		// Zero in usrAnswers means the question has no answer yet.
		if (myTestInfo.usrAnswers[WX] != 0) {
			RbtnPlayClickSoundFlag = 0;
			switch (myTestInfo.usrAnswers[WX]) {
			case 'A':
				Choice_Rb1.setChecked(true);
				break;
			case 'B':
				Choice_Rb2.setChecked(true);
				break;
			case 'C':
				Choice_Rb3.setChecked(true);
				break;
			case 'D':
				Choice_Rb4.setChecked(true);
				break;
			default:
				break;
			}
		} else {
			RbtnPlayClickSoundFlag = 1;
		}
	}

	void ShowTimu() {
		
		int WX = myTestInfo.testedCount;
		wordtest2_lv_id_timuall.setText("第" + (WX + 1) + "题"
				+ "（ " + "共" + myTestInfo.questionSum + "题" + " ）");
		
		// The choices are rebuilt before the buttons are filled, so the labels and the
		// UsrInputAnswer texts come from the same strings.
		getOneTimu(WX);
		SetRadioButtonStatus();
		Choice_Rb1.setText(myTestInfo.timuinfo[WX].ChoiceContent[0]);
		Choice_Rb2.setText(myTestInfo.timuinfo[WX].ChoiceContent[1]);
		Choice_Rb3.setText(myTestInfo.timuinfo[WX].ChoiceContent[2]);
		Choice_Rb4.setText(myTestInfo.timuinfo[WX].ChoiceContent[3]);

	}

	void SoundWord(int WordSoundAddr) {
		NowWordSoundAddr = WordSoundAddr;
		// The sound played is always the current question's. The argument is only stored in
		// NowWordSoundAddr, so replaying with a stale address still plays the right word.
		int testpath = Beidianci_Global.mysqlite.ifHaveWordSound(myTestInfo.timuinfo[myTestInfo.testedCount].WordSoundAddr);
		if (testpath != 0) {
			soundPlayer.playStop();
			// A fresh player is made for each play after the old one is stopped; onDestroy stops
			// whichever player is current.
			soundPlayer = new PlayFDSound(this);
			Beidianci_Global.gWordSound.getWordSoundinfo(testpath);
			soundPlayer.playStart(Beidianci_Global.gWordSound.GetSoundFD(),
					Beidianci_Global.gWordSound.wordsoundAddr,
					Beidianci_Global.gWordSound.wordsoundLen);
			soundPlayer.myMp
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							Log.v(HLLOG, "PlayEnd........");
						}
					});
		}
			
	}

	/**
	 * 上一题或者下一题播放单词
	 * 
	 * @param WordSoundAddr
	 */
	void SoundNextWord(int WordSoundAddr) {
		NowWordSoundAddr = WordSoundAddr;
		int testpath = Beidianci_Global.mysqlite
				.ifHaveWordSound(myTestInfo.timuinfo[myTestInfo.testedCount].WordSoundAddr);
		if (testpath != 0) {
			soundPlayer.playStop();
			soundPlayer = new PlayFDSound(this);
			Beidianci_Global.gWordSound.getWordSoundinfo(testpath);
			soundPlayer.playStart(Beidianci_Global.gWordSound.GetSoundFD(),
					Beidianci_Global.gWordSound.wordsoundAddr,
					Beidianci_Global.gWordSound.wordsoundLen);
			soundPlayer.myMp
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
						}
					});
		}
	}

	class btn_repeatOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// The action runs only when PlayClick.isFastDoubleClick() returns true.
			if (PlayClick.isFastDoubleClick()) {
				PlayClickSound.playstart(WordTestForm2.this, 0);
				SoundWord(NowWordSoundAddr);
			}
		}
	}

	class btn_lasttimuOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			if (PlayClick.isFastDoubleClick()) {
				PlayClickSound.playstart(WordTestForm2.this, 0);
				// Stops at the first question so testedCount never goes negative.
				if (myTestInfo.testedCount > 0) {
					myTestInfo.testedCount--;
					ShowTimu();
					SoundNextWord(NowWordSoundAddr);
				} else {
					myTestInfo.testedCount = 0;
					MyToast.ShowMyToast(WordTestForm2.this, "已经是第一题!!!");
				}
			}
		}
	}

	class btn_nexttimuOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			if (PlayClick.isFastDoubleClick()) {
				PlayClickSound.playstart(WordTestForm2.this, 0);
				// Stops at index questionSum - 1, the last question built.
				if (myTestInfo.testedCount < myTestInfo.questionSum - 1) {
					myTestInfo.testedCount++;
					ShowTimu();
					SoundNextWord(NowWordSoundAddr);
				} else {
					MyToast.ShowMyToast(WordTestForm2.this, "已经是最后一题!!!");
				}
			}
		}
	}

	class RGLOnCheckedChangeListener implements
			android.widget.RadioGroup.OnCheckedChangeListener {

		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			int flag = 0;
			// The four buttons map to codes 'A' to 'D'. When the group is cleared, arg1 matches no
			// button and nothing is recorded.
			if (arg1 == Choice_Rb1.getId()) {

				if (Choice_Rb1.isChecked() == false) {
					flag = 0;
				} else {
					myTestInfo.usrAnswers[myTestInfo.testedCount] = 'A';
					myTestInfo.UsrInputAnswer[myTestInfo.testedCount] = Choice_Rb1
							.getText().toString();
					flag = 1;
				}

			} else if (arg1 == Choice_Rb2.getId()) {
				if (Choice_Rb2.isChecked() == false) {
					flag = 0;
				} else {
					myTestInfo.usrAnswers[myTestInfo.testedCount] = 'B';
					myTestInfo.UsrInputAnswer[myTestInfo.testedCount] = Choice_Rb2
							.getText().toString();
					flag = 1;
				}
			} else if (arg1 == Choice_Rb3.getId()) {
				if (Choice_Rb3.isChecked() == false) {
					flag = 0;
				} else {
					myTestInfo.usrAnswers[myTestInfo.testedCount] = 'C';
					myTestInfo.UsrInputAnswer[myTestInfo.testedCount] = Choice_Rb3
							.getText().toString();
					flag = 1;
				}
			} else if (arg1 == Choice_Rb4.getId()) {
				if (Choice_Rb4.isChecked() == false) {
					flag = 0;
				} else {
					myTestInfo.usrAnswers[myTestInfo.testedCount] = 'D';
					myTestInfo.UsrInputAnswer[myTestInfo.testedCount] = Choice_Rb4
							.getText().toString();
					flag = 1;
				}
			}

			// The click plays only for a real check made by the user, not when
			// SetRadioButtonStatus re-checks an earlier answer.
			if ((flag != 0) && (RbtnPlayClickSoundFlag == 1)) {
				Log.v(HLLOG, "flag = " + flag);
				PlayClickSound.playstart(WordTestForm2.this, 0);
			}
			RbtnPlayClickSoundFlag = 1;
		}
	}

	class btn_checkInOnClickListener implements Button.OnClickListener {

		public void onClick(View v) {
			int i;
			myTestInfo.rightSum = 0;

			// Result codes: 2 means not answered, 3 means wrong and 1 means right; only right
			// answers add to rightSum.
			for (i = 0; i < myTestInfo.questionSum; i++) {
				if (myTestInfo.usrAnswers[i] == 0) {
					myTestInfo.AdjustedResult[i] = 2; // 此题未做
				} else if (myTestInfo.timuinfo[i].RightAnswer != myTestInfo.usrAnswers[i]) {
					myTestInfo.AdjustedResult[i] = 3;
				} else {
					myTestInfo.AdjustedResult[i] = 1;
					myTestInfo.rightSum++;
				}
				// After grading, testedCount has gone up by questionSum, so it no longer names the
				// shown question.
				myTestInfo.testedCount++;
			}
			Intent intent = new Intent();
			intent.putExtra("testinfo", myTestInfo);
			intent.putExtra("testmode", 3);
			intent.setClass(WordTestForm2.this, TestResultForm.class);
			// Any result from TestResultForm makes onActivityResult close this activity, ending
			// the test.
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Plays the click and closes the activity, with no grading or fast-click check.
	 */
	class btn_escOnClickListener implements Button.OnClickListener {

		public void onClick(View v) {
			PlayClickSound.playstart(WordTestForm2.this, 0);
			WordTestForm2.this.finish();
		}
	}

}
