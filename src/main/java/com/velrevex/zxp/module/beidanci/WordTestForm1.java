/*
 * Runs a four-choice vocabulary quiz screen. On the first onResume it gathers the words to test,
 * picks up to TestInfo.MidSum of them with fixed answer slots and distractor word numbers, and
 * then builds one question at a time through ShowLeftTimu and getOneTimu as the user pages next
 * and previous. Radio selections are stored in myTestInfo under the question at testedCount.
 * Submitting grades every question and hands myTestInfo to TestResultForm, and when that screen
 * returns this one finishes as well. studyFunction, read from the mytestmode extra, decides
 * whether the prompt is the word and the choices are meanings (1) or the reverse.
 */
package com.velrevex.zxp.module.beidanci;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.velrevex.zxp.utils.DataFromOtheSource;

import java.util.ArrayList;
import java.util.List;

public class WordTestForm1 extends Activity {
	TextView wordtest1_lv_id_timuall;
	TextView contentR;
	TextView contentL;

	RadioGroup Choice_RGL;
	RadioButton Choice_RbL1;
	RadioButton Choice_RbL2;
	RadioButton Choice_RbL3;
	RadioButton Choice_RbL4;
	Button btn_CheckIn;
	Button btn_NextTimu;
	Button btn_LastTimu;

	Intent rcvIntent;
	int studyFunction;

	/**
	 * Static, so every instance of this screen shares it; onResume sets it to the number of words
	 * the quiz can draw from.
	 */
	static int NowWordSumTmp;
	/**
	 * 1 lets a selection play the click sound. SetRadioButtonStatus sets it to 0 before restoring
	 * a saved answer so that programmatic check stays silent, and the listener sets it back to 1
	 * after every change.
	 */
	int RbtnPlayClickSoundFlag;

	TestInfo myTestInfo = new TestInfo();
	MyRandom myrandom = new MyRandom();
	/**
	 * Distractor word numbers, four per question: question i, slot j reads index i*4+j, so
	 * question 3, slot 1 reads index 13.
	 */
	long[] ganwerchoicebak;
	/**
	 * Slot index of the last text that chongfu found already in use.
	 */
	int flagflag=0;
	/**
	 * Texts already placed in the current question's four slots, checked by chongfu to spot
	 * repeats.
	 */
	String[] timudaan={"","","",""};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wordtest1);
		RbtnPlayClickSoundFlag = 1;
		rcvIntent = getIntent();
		// A missing extra gives 0, the meaning-to-word mode.
		studyFunction = rcvIntent.getIntExtra("mytestmode",0);
		CreateMyUI();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();	
		
	}
	
	@Override
	protected void onPause(){
		super.onPause();	
		
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The quiz is built on the first resume only, so answers survive a tab switch.
		if (myTestInfo.usrAnswers != null)
			return;
		NowWordSumTmp = Beidianci_Global.NowWordSum;
		if(Beidianci_Global.studyContent == 0) {
			wordinfo[] w = Beidianci_Global.mysqlite.getwordlist(Beidianci_Global.NowBook, Beidianci_Global.NowChapter);
			int l = w.length;
			List<wordinfo> wordinfolist = new ArrayList<>();
			for(int i=0; i<l; i++) {
				String num = "" + w[i].WordNo;
				// Keeps only words whose number, as a string, has a record in the mastered table.
				// The filtered array replaces amyWordinfo, so the indexes picked later point into
				// this list.
				if(Beidianci_Global.usrsqlite.QueryHaveRecordInMasteredTable(num)) {
					wordinfolist.add(w[i]);
				}
			}
			Beidianci_Global.amyWordinfo = wordinfolist.toArray(new wordinfo[0]);
			NowWordSumTmp = Beidianci_Global.amyWordinfo.length;
		}else if(Beidianci_Global.studyContent == 1) {
			// The count comes from DataFromOtheSource. Any other studyContent value keeps
			// Beidianci_Global.NowWordSum.
			DataFromOtheSource.getWordListFromOtherSource(1);
			NowWordSumTmp = DataFromOtheSource.NowWordSumTmp;
		}else if(Beidianci_Global.studyContent == 2) {
			DataFromOtheSource.getWordListFromOtherSource(2);
			NowWordSumTmp = DataFromOtheSource.NowWordSumTmp;
		}
        // The quiz gets new random questions and starts at the first one.
        myTestInfo.testedCount = 0;
        myrandom.Randominit();


        if(NowWordSumTmp > 0) {
            getTestTimus();
            ShowLeftTimu();
        }else{
            // 当前请求的单词数为0, 退出当前界面
            AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);
            alertbBuilder.setTitle("提示");
            alertbBuilder.setIcon(android.R.drawable.ic_dialog_info);
            alertbBuilder.setMessage("恭喜,这一课的单词你都学会了!!!");
            alertbBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closing here leaves usrAnswers null.
                    WordTestForm1.this.finish();
                }
            });
            alertbBuilder.show();
        }
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onStop(){
		super.onStop();		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever request or result code comes back from the result screen, the quiz closes too.
		WordTestForm1.this.finish();
		return;
	}

	/**
	 * Binds views and attaches listeners. onCreate runs it before onResume, whose ShowLeftTimu
	 * writes into these views.
	 */
	void CreateMyUI(){
		wordtest1_lv_id_timuall = (TextView) findViewById(R.id.wordtest1_lv_id_timuall);

			contentL = (TextView) findViewById(R.id.wordtest1_lv_id_timu1);
			Choice_RGL = (RadioGroup) findViewById(R.id.wordtest1_rg_id_timu1);
			Choice_RGL.setOnCheckedChangeListener(new RGLOnCheckedChangeListener());
			Choice_RGL.setVisibility(View.VISIBLE);
			Choice_RbL1 = (RadioButton) findViewById(R.id.wordtest1_rb_id_ItemA1);
			Choice_RbL2 = (RadioButton) findViewById(R.id.wordtest1_rb_id_ItemB1);
			Choice_RbL3 = (RadioButton) findViewById(R.id.wordtest1_rb_id_ItemC1);
			Choice_RbL4 = (RadioButton) findViewById(R.id.wordtest1_rb_id_ItemD1);

		btn_CheckIn = (Button) findViewById(R.id.wordtest1_btn_id_jiaojuan);
		btn_CheckIn.setOnClickListener(new btn_checkInOnClickListener());

		btn_NextTimu = (Button) findViewById(R.id.wordtest1_btn_id_nexttimu);
		btn_NextTimu.setOnClickListener(new btn_nextTimuOnClickListener());
		btn_LastTimu = (Button) findViewById(R.id.wordtest1_btn_id_lasttimu);
		btn_LastTimu.setOnClickListener(new btn_lastTimuOnClickListener());
	}

	/**
	 * Shows the saved choice for question testedCount. If clearing the group notifies the
	 * listener, the checked id matches none of the four buttons, so no answer is recorded.
	 */
	public void SetRadioButtonStatus(){
		int count = myTestInfo.testedCount;
		Choice_RbL1.setChecked(false);
		Choice_RbL2.setChecked(false);
		Choice_RbL3.setChecked(false);
		Choice_RbL4.setChecked(false);	
		Choice_RGL.clearFocus();
		Choice_RGL.clearCheck();
		// 0 means the question has not been answered yet.
		if (myTestInfo.usrAnswers[count] != 0) {
			// Cleared before setChecked(true), so the resulting onCheckedChanged stores the same
			// letter again but plays no sound.
			RbtnPlayClickSoundFlag = 0;
			switch(myTestInfo.usrAnswers[count]){
			case 'A':
				Choice_RbL1.setChecked(true);
				break;
			case 'B':
				Choice_RbL2.setChecked(true);
				break;
			case 'C':
				Choice_RbL3.setChecked(true);
				break;
			case 'D':
				Choice_RbL4.setChecked(true);
				break;
			default:
				break;
			}
		}
		else{
			RbtnPlayClickSoundFlag = 1;
		}
	}

	void getTestTimus(){
		// questionSum is the smaller of the word count and TestInfo.MidSum: with 8 words and
		// MidSum above 8, the quiz has 8 questions.
		if(NowWordSumTmp > TestInfo.MidSum){
			myTestInfo.questionSum = TestInfo.MidSum;
		}else{
			myTestInfo.questionSum = NowWordSumTmp;
		}		
		// Each array has one entry per question and is indexed by testedCount.
		myTestInfo.AdjustedResult =  new int[myTestInfo.questionSum];
		myTestInfo.usrAnswers = new int[myTestInfo.questionSum];
		myTestInfo.atimuNo = new int[myTestInfo.questionSum];
		myTestInfo.UsrInputAnswer = new String[myTestInfo.questionSum];
		// Fills atimuNo with questionSum word indexes, which getTestWords and getOneTimu use to
		// read amyWordinfo.
		myrandom.GetRandomArray(0, NowWordSumTmp, myTestInfo.questionSum, myTestInfo.atimuNo);
		getTestWords();

		//产生干扰选项的随机数
		ganwerchoicebak = new long[myTestInfo.questionSum*4];
		myrandom.getTiMuChoiceNum(ganwerchoicebak, myTestInfo.questionSum);
		for(int i=0; i<myTestInfo.questionSum; i++){
			// RightAnswer holds a character code. Position 2 gives 'C' (67), which matches the
			// letters the listener stores in usrAnswers, and getOneTimu subtracts 'A' to get slot
			// 2 back.
			myTestInfo.timuinfo[i].RightAnswer = myrandom.getAnswerPosition()+(int)'A';
			myTestInfo.timuinfo[i].ChoiceWordNo = new long[4];
			myTestInfo.timuinfo[i].ChoiceContent = new String[4];
		}
	}

	/**
	 * Returns false and sets flagflag to the first slot whose text contains a; the check is a
	 * substring match, so "go" counts as already used when "good" is placed.
	 */
	public boolean chongfu(String a){ //判断答案是否重复
		int i=0;
		while(i<timudaan.length){
			if(timudaan[i].contains(a)){
				flagflag=i;
				return false;
			}
			i++;
		}
		return true;
	}

	/**
	 * Builds the four choice texts for one question. ShowLeftTimu calls it on every display, so
	 * paging rebuilds them from the fixed RightAnswer and ganwerchoicebak values.
	 */
	void getOneTimu(int testedCount){
		// Only this question's choices count as duplicates.
		timudaan = new String[]{"","","",""};
		for(int j=0; j<4; j++){
			// The slot chosen in getTestTimus gets the tested word itself.
			if(j == myTestInfo.timuinfo[testedCount].RightAnswer-'A'){
				myTestInfo.timuinfo[testedCount].ChoiceWordNo[j] =Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[testedCount]].WordNo;
				// Mode 1 shows meanings as choices. Any other mode shows English words.
				if(studyFunction==1){
				if(chongfu(Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[testedCount]].WordExplain)){
					//答案不重复
					myTestInfo.timuinfo[testedCount].ChoiceContent[j]
							= Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[testedCount]].WordExplain;
					timudaan[j]=myTestInfo.timuinfo[testedCount].ChoiceContent[j];
				}else{
					//答案重复 默认为答案 只是换个答案
					myTestInfo.timuinfo[testedCount].ChoiceContent[j]
							= Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[testedCount]].WordExplain;
					// When the right answer repeats text already placed, it keeps slot j, and the
					// earlier slot flagflag gets fixed filler text instead. timudaan[j] stays
					// empty in this branch.
					myTestInfo.timuinfo[testedCount].ChoiceContent[flagflag]="升起红日";
				}
				}else{
					//English
					if(chongfu(Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[testedCount]].Word)){
						//答案不重复
						myTestInfo.timuinfo[testedCount].ChoiceContent[j]
								= Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[testedCount]].Word;
						timudaan[j]=myTestInfo.timuinfo[testedCount].ChoiceContent[j];
					}else{
						//答案重复 默认为答案 只是换个答案
						myTestInfo.timuinfo[testedCount].ChoiceContent[j]
								= Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[testedCount]].Word;
						myTestInfo.timuinfo[testedCount].ChoiceContent[flagflag]="A good man";
					}
				}
			}else{
				// Every other slot takes its distractor word number from slot testedCount*4+j.
				myTestInfo.timuinfo[testedCount].ChoiceWordNo[j] = ganwerchoicebak[testedCount*4+j];
				if(studyFunction==1){
					// The lookup uses the stored word number plus one.
					String explain = Beidianci_Global.mysqlite.
							queryExplainViaWordNo(myTestInfo.timuinfo[testedCount].ChoiceWordNo[j]+1);
					if(explain == null){
						explain  = "格林先生";
					}
					// A repeated meaning is swapped for filler and is not recorded in timudaan.
					if(chongfu(explain)){
						//不重复
						timudaan[j]=explain;
					}else{
						//重复
						explain  = "格林先生";
					}
					myTestInfo.timuinfo[testedCount].ChoiceContent[j] = explain;
				}else{
					String english = Beidianci_Global.mysqlite.
							queryWordViaWordNo(myTestInfo.timuinfo[testedCount].ChoiceWordNo[j]+1);
					if(english == null){
						english  = "Mr. Green";
					}
					// A repeated word is swapped for filler and is not recorded in timudaan.
					if(chongfu(english)){
						//不重复
						timudaan[j]=english;
					}else{
						//重复
						english  = "Mr. Green";
					}
					myTestInfo.timuinfo[testedCount].ChoiceContent[j] = english;
				}
			}
		}
	}

	/**
	 * Creates one TimuInfo per question with its prompt and word number. The prompt is the English
	 * word in mode 1 and the meaning otherwise, which is the opposite of what the choices show.
	 */
	void getTestWords(){
		myTestInfo.timuinfo = new TimuInfo[myTestInfo.questionSum]; 
		for(int i=0; i< myTestInfo.questionSum; i++){
			myTestInfo.timuinfo[i] = new TimuInfo();
			if(studyFunction == 1){
				if(Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[i]].Word.isEmpty())
				{
					myTestInfo.timuinfo[i].Content = "Mr. Green";
				}
				myTestInfo.timuinfo[i].Content  = Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[i]].Word;
			}
			else{
				if(Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[i]].WordExplain.isEmpty())
				{
					myTestInfo.timuinfo[i].Content = "格林先生";
				}
				myTestInfo.timuinfo[i].Content  = Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[i]].WordExplain;
			}
			myTestInfo.timuinfo[i].WordNum = Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[i]].WordNo;			
		}
	}
	
	/**
	 * The header counts from 1, so testedCount 0 shows question 1 of questionSum.
	 */
	void ShowLeftTimu(){
		int Num = myTestInfo.testedCount + 1;
		wordtest1_lv_id_timuall.setText("第"+Num+"题（ 共"+myTestInfo.questionSum+"题 ）");
		getOneTimu(myTestInfo.testedCount);
		contentL.setText("【 "+myTestInfo.timuinfo[myTestInfo.testedCount].Content +" 】");
		Choice_RbL1.setText(myTestInfo.timuinfo[myTestInfo.testedCount].ChoiceContent[0]);
		Choice_RbL2.setText(myTestInfo.timuinfo[myTestInfo.testedCount].ChoiceContent[1]);
		Choice_RbL3.setText(myTestInfo.timuinfo[myTestInfo.testedCount].ChoiceContent[2]);
		Choice_RbL4.setText(myTestInfo.timuinfo[myTestInfo.testedCount].ChoiceContent[3]);
	}

	/**
	 * Stores the letter and the text of the checked button for the question at testedCount.
	 */
	class RGLOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {	
			boolean keyflag = false;// 是否有响应的点击事件
			if (checkedId == Choice_RbL1.getId()) {
				if (Choice_RbL1.isChecked()) {
					myTestInfo.usrAnswers[myTestInfo.testedCount] = 'A';
					myTestInfo.UsrInputAnswer[myTestInfo.testedCount] = Choice_RbL1.getText().toString();
					keyflag = true;
				}
			} else if (checkedId == Choice_RbL2.getId()) {
				if (Choice_RbL2.isChecked()) {
					myTestInfo.usrAnswers[myTestInfo.testedCount] = 'B';
					myTestInfo.UsrInputAnswer[myTestInfo.testedCount] = Choice_RbL2.getText().toString();
					keyflag = true;
				}
			} else if (checkedId == Choice_RbL3.getId()) {
				if (Choice_RbL3.isChecked()) {
					myTestInfo.usrAnswers[myTestInfo.testedCount] = 'C';
					myTestInfo.UsrInputAnswer[myTestInfo.testedCount] = Choice_RbL3.getText().toString();
					keyflag = true;
				}
			} else if (checkedId == Choice_RbL4.getId()) {
				if (Choice_RbL4.isChecked()) {
					myTestInfo.usrAnswers[myTestInfo.testedCount] = 'D';
					myTestInfo.UsrInputAnswer[myTestInfo.testedCount] = Choice_RbL4.getText().toString();
					keyflag = true;
				}
			}
			
			// Sound plays only for a real selection, and only while the flag is not muted by
			// SetRadioButtonStatus.
			if(keyflag){
				if(RbtnPlayClickSoundFlag == 1){
					PlayClickSound.playstart(WordTestForm1.this, 0);
				}		
			}
			RbtnPlayClickSoundFlag = 1;
		}
	}

	/**
	 * Grades all questions, including ones never displayed, whose usrAnswers entry is still 0.
	 */
	class btn_checkInOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			PlayClickSound.playstart(WordTestForm1.this, 0);
			myTestInfo.rightSum = 0;
			for(int i=0; i< myTestInfo.questionSum; i++){
				// Result codes: 2 means unanswered, 3 means wrong, and 1 means right, with right
				// answers also counted in rightSum.
				if(myTestInfo.usrAnswers[i] == 0){
					myTestInfo.AdjustedResult[i] = 2;//未响应
				}
				else{
					if(myTestInfo.timuinfo[i].RightAnswer != myTestInfo.usrAnswers[i]){
						myTestInfo.AdjustedResult[i] = 3;//错误
					}
					else{
						myTestInfo.AdjustedResult[i] = 1;//正确
						myTestInfo.rightSum++;
					}				
				}	
				myTestInfo.testedCount++;
			}
			
			Intent intent = new Intent();
			// putExtra with a custom object compiles only if TestInfo is Serializable or
			// Parcelable.
			intent.putExtra("testinfo", myTestInfo);
			// studyFunction 1 (word -> meaning) sends testmode 1 and 0 (meaning -> word) sends
			// testmode 2. Any other value sends no testmode.
			if(studyFunction == 0){
				intent.putExtra("testmode", 2);
			}
			else if(studyFunction == 1){
				intent.putExtra("testmode", 1);
			}
			intent.setClass(WordTestForm1.this, TestResultForm.class);
		    // The result screen's return triggers onActivityResult, which closes this screen.
		    startActivityForResult(intent, 0);
		}
	}

	/**
	 * Plays the click and closes the quiz without grading it.
	 */
	class btn_escOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			PlayClickSound.playstart(WordTestForm1.this, 0);
			WordTestForm1.this.finish();
		}
	}

	class btn_nextTimuOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			PlayClickSound.playstart(WordTestForm1.this, 0);
			int nextTimu = myTestInfo.testedCount+1;
			// With 5 questions, index 4 gives nextTimu 5, which exceeds 4, so a toast appears
			// instead of moving.
			if(nextTimu<=(myTestInfo.questionSum-1)){
				myTestInfo.testedCount++;
				// testedCount must change first, because both calls read it. SetRadioButtonStatus
				// then restores the new question's answer after its texts are set.
				ShowLeftTimu();
				SetRadioButtonStatus();
			}
			else{
				MyToast.ShowMyToast(WordTestForm1.this, "已经是最后一题");
				return;
			}
		}
	}

	class btn_lastTimuOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			PlayClickSound.playstart(WordTestForm1.this, 0);
			int lastTimu = myTestInfo.testedCount-1;
			// Index 0 is the first question, so moving back from it only shows a toast.
			if(lastTimu >= 0){
				myTestInfo.testedCount--;
				ShowLeftTimu();
				SetRadioButtonStatus();
			}
			else{
				MyToast.ShowMyToast(WordTestForm1.this, "已经是第一题");
			}
		}
	}
}
