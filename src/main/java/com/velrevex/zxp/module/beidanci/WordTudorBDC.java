/*
 * Runs a word drill for the chapter chosen in Beidianci_Global. onCreate loads that chapter's word
 * array, and the shared index Beidianci_Global.Chinese walks it downward from the last element to
 * 0, so the learned count is the total minus the index. Each page is inflated by creatView and
 * filled by ShowWordTextInfo with the word and phonetic, while the meaning stays hidden until the
 * user ticks remembered or not remembered. The confirm button then records the mark through
 * Beidianci_Global.usrsqlite in queding and advances. Swipes from MyViewFlipper reach getNextView
 * and getPreviousView, which wrap at either end, and Timer tasks hand work back to the UI thread
 * by posting codes to SoundHandler.
 */
package com.velrevex.zxp.module.beidanci;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Beidianci_Global;
import com.velrevex.zxp.tools.MyToast;
import com.velrevex.zxp.tools.PlayClickSound;
import com.velrevex.zxp.tools.PlayFDSound;
import com.velrevex.zxp.view.MyViewFlipper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements MyViewFlipper.OnViewFlipperListener so the flipper asks this activity for a freshly
 * built page on each swipe.
 */
public class WordTudorBDC extends Activity implements MyViewFlipper.OnViewFlipperListener {
	private MyViewFlipper myViewFlipper;
	/**
	 * Tag used by every Log.v call in this class.
	 */
	String HLLOG = "===WordBrowseForm===";
	TextView tv_book, tv_jibenciyi,bdc_book,  num2, tv_word, tv_explain,
	tv_liju,tv_lijudata, tv_wordpharse, tv_pharse, tv_prep, tv_phonetic,
	tv_process;
	
	CheckBox wordtudor_cb_id_jide,wordtudor_cb_id_bujide,wordtudor_cb_id_tishiyinbiao,wordtudor_cb_id_tishiliju,wordtudor_cb_id_jiarushengciben;
	RelativeLayout bdc_interface,bdc_content;
	Button btn_masteredflag,btn_firstword,btn_finalword,btn_nextword,btn_lastword,bdc_start;
	EditText et_inputword;
	
	
	int  ListItemNum,studyFunction;      //学习类型
	ImageButton ibtn_esc, ibtn_laba;
	/**
	 * Chapter word count copied from Beidianci_Global.NowWordSum in onCreate. Index bounds and the
	 * learned-count text use this copy, while the end-of-round dialogs reset from NowWordSum
	 * itself.
	 */
	static int NowWordSumTmp ;
	
	PlayFDSound pfs;

	Typeface mFace = null;
	/**
	 * autoFlag 1 enables automatic advancing in SoundHandler and after words without sound.
	 * showPhoneticflag 0 blanks the phonetic line in ShowWordTextInfo.
	 */
	int autoFlag = 0, showPhoneticflag = 1,ExplainSlowflag = 0,hideWordflag = 0, studiedCount = 0;
	Intent rcvIntent;
	Typeface fontFace = null;
	/**
	 * One timer per task kind. onDestroy cancels each one, which discards its scheduled tasks, and
	 * then nulls it.
	 */
	Timer  autoTimer  = new Timer();
	Timer  autoSwitchTimer  = new Timer();
	Timer  soundTimer = new Timer();
	Timer  explainTimer = new Timer();
	TextView    bdc_danyuan,bdc_dancinum;
	/**
	 * Delays in milliseconds. nosoundGap is how long a word without sound stays on screen before
	 * the auto switch task fires when autoFlag is 1.
	 */
	int nosoundGap= 5000,explainSlowGap = 2000;

	// 变量
	byte[] mp3Data;

	/**
	 * PausBtnClickCnt 0 means not paused. SoundHandler replays (code 1) or auto-advances on code 3
	 * only while it is 0.
	 */
	int PausBtnClickCnt = 0, SwitchInPauseFlag = 0;
	/**
	 * Set by queding to match the mark just recorded: true for remembered, false for not
	 * remembered or vocabulary note.
	 */
	boolean MasteredFlag = false;
	/**
	 * One listener instance is shared by all buttons and dispatches on the clicked view's id.
	 */
	Buttons_OnClickListener btns_ocl = new Buttons_OnClickListener();
	MyTimerTask task;
	MyAutoTimerTask autotask;
	/**
	 * A fresh MyAutoSwitchTimerTask is created for each scheduling, because a TimerTask instance
	 * cannot be scheduled twice.
	 */
	MyAutoSwitchTimerTask autoswitchtask;
	MyExplainTimerTask explaintask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wordtudor_bdc);
		fontFace = Typeface.createFromAsset(getAssets(), "fonts/Phonetic.ttf");
		NowWordSumTmp = Beidianci_Global.NowWordSum;
		

		mFace = Typeface.createFromAsset(getAssets(), "fonts/vt.ttf");
		// Replaces the global word array with the words of the current book and chapter.
		Beidianci_Global.amyWordinfo = Beidianci_Global.mysqlite.getwordlist(
				Beidianci_Global.NowBook, Beidianci_Global.NowChapter);

		pfs = new PlayFDSound(this);
		PausBtnClickCnt = 0;
		// -1 marks that no position has been saved, so the drill starts at the last index; for
		// example, 30 words give index 29.
		if (Beidianci_Global.Chinese == -1) {
			Beidianci_Global.Chinese = NowWordSumTmp - 1;

		}
		// Any other saved index means a round was left midway. Continue keeps that index, and
		// Restart moves back to the start index and refreshes the current page.
		if (Beidianci_Global.Chinese != NowWordSumTmp-1 && Beidianci_Global.Chinese != -1) {
			new AlertDialog.Builder(WordTudorBDC.this).setTitle("提示")
					.setMessage("要继续上一次背单词吗 ？")
					.setPositiveButton("继续", new DialogInterface.OnClickListener() 
					{

						// Continue needs no work, because the page built below already shows the
						// saved index.
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{}

					}).setNegativeButton("重背", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							Beidianci_Global.Chinese = NowWordSumTmp - 1;
							ShowWordTextInfo();
							
						}
					}).create().show();

		}

		// Must run before creatView, since ShowWordTextInfo writes num2 and check_false touches
		// the checkboxes bound there.
		this.CreateMyUI();

		
		myViewFlipper = (MyViewFlipper) findViewById(R.id.myViewFlipper);
		myViewFlipper.setOnViewFlipperListener(WordTudorBDC.this);

		// Only the first page is added here; later pages come from getNextView and
		// getPreviousView.
		myViewFlipper.addView(creatView());

		
	}

	@Override
	protected void onDestroy() {


		// Each timer is cancelled and nulled, then the toast is cancelled and playback stopped, so
		// nothing keeps sounding after the activity closes.
		if (soundTimer != null) {
			soundTimer.cancel();
			soundTimer = null;
		}
		if (autoTimer != null) {
			autoTimer.cancel();
			autoTimer = null;
		}

		if (autoSwitchTimer != null) {
			autoSwitchTimer.cancel();
			autoSwitchTimer = null;
		}
		if (explainTimer != null) {
			explainTimer.cancel();
			explainTimer = null;
		}
		MyToast.CancelMyToast();
		pfs.playStop();

		super.onDestroy();
	}

	
	
	
	 /**
	  * Binds the widgets that belong to the activity layout rather than to a flipper page, and
	  * attaches their listeners.
	  */
	 void CreateMyUI(){
		 bdc_book 		= (TextView)findViewById(R.id.bdc_book);
			bdc_book.setText("课  本：" + Beidianci_Global.NowBook);

			bdc_danyuan 	= (TextView)findViewById(R.id.bdc_danyuan);
			bdc_danyuan.setText("章  节：" + Beidianci_Global.NowChapter + " ( 单词数："+Beidianci_Global.NowWordSum+" )");
			
			bdc_content 	= (RelativeLayout)findViewById(R.id.bdc_content);
			bdc_interface 	= (RelativeLayout)findViewById(R.id.bdc_interface);
			
			
			bdc_start 		= (Button)findViewById(R.id.bdc_start);
			// Start hides the intro panel, shows the drill panel and plays the current word.
			// ibtn_laba is bound by creatView, which has already run by the time this button can
			// be clicked.
			bdc_start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					bdc_content.setVisibility(View.VISIBLE);
					bdc_interface.setVisibility(View.GONE);
					
					WordTudorBDC.this.SoundNextWord(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordSoundAddr);
								
				}
			});
			
			wordtudor_cb_id_tishiyinbiao= (CheckBox)findViewById(R.id.wordtudor_cb_id_tishiyinbiao);
			// The phonetic hint box is hidden, but check_false still unticks it on every refresh.
			wordtudor_cb_id_tishiyinbiao.setVisibility(View.GONE);
			wordtudor_cb_id_tishiliju   = (CheckBox)findViewById(R.id.wordtudor_cb_id_tishiliju);
			wordtudor_cb_id_tishiliju.setOnCheckedChangeListener(new cb_lijuOnCheckedChangeListener());			
			wordtudor_cb_id_jide= (CheckBox)findViewById(R.id.wordtudor_cb_id_jide);
			wordtudor_cb_id_jide.setOnCheckedChangeListener(new cb_jideslowOnCheckedChangeListener());
			
			wordtudor_cb_id_bujide= (CheckBox)findViewById(R.id.wordtudor_cb_id_bujide);
			wordtudor_cb_id_bujide.setOnCheckedChangeListener(new cb_bujideslowOnCheckedChangeListener());
			
			wordtudor_cb_id_jiarushengciben= (CheckBox)findViewById(R.id.wordtudor_cb_id_shengciben);
			wordtudor_cb_id_jiarushengciben.setOnCheckedChangeListener(new cb_jiarushengcibenOnCheckedChangeListener());
			
			
			btn_lastword = (Button) findViewById(R.id.wordtudor_btn_id_last);
			btn_lastword.setOnClickListener(btns_ocl);
			btn_nextword= (Button) findViewById(R.id.wordtudor_btn_id_next);
			btn_nextword.setOnClickListener(btns_ocl);
			
			btn_firstword = (Button) findViewById(R.id.wordtudor_btn_id_first);
			btn_firstword.setOnClickListener(btns_ocl);
			btn_finalword = (Button) findViewById(R.id.wordtudor_btn_id_final);
			btn_finalword.setOnClickListener(btns_ocl);
			
			
			
			// Counter text, rewritten by ShowWordTextInfo on each refresh.
			num2 = (TextView) findViewById(R.id.num2);
	 }
	
	 
	
	

	@Override
	public View getNextView() {
		if (Beidianci_Global.Chinese + 1 >= NowWordSumTmp){
			Beidianci_Global.Chinese =-1;
		}
		SWitchToNextWord();
		return creatView();

	}

	@Override
	public View getPreviousView() {
		if (Beidianci_Global.Chinese ==0){
			Beidianci_Global.Chinese = NowWordSumTmp;
		}
		SWitchToLastWord();
		return creatView();
	}

	/**
	 * Each call inflates a new page and rebinds the tv_ fields and ibtn_laba to it, so those
	 * fields point at the page built last. The mastered button is looked up on the activity, not
	 * on the page.
	 */
	private View creatView() {
		ScrollView sv = (ScrollView) LayoutInflater.from(WordTudorBDC.this).inflate(
				R.layout.wordbrowse_viewfliper, null);
		tv_word = (TextView) sv.findViewById(R.id.wordbrowse_tv_id_word);
		tv_phonetic = (TextView) sv.findViewById(R.id.wordbrowse_tv_id_phonetic);
		tv_jibenciyi = (TextView) sv.findViewById(R.id.jibenciyi);

		tv_explain = (TextView) sv.findViewById(R.id.wordbrowse_tv_id_explain);
		ibtn_laba = (ImageButton) sv.findViewById(R.id.wordbrowse_ibtn_id_laba);
		
		tv_liju= (TextView) sv.findViewById(R.id.liju);
		tv_lijudata= (TextView) sv.findViewById(R.id.liju_data);
		tv_wordpharse= (TextView) sv.findViewById(R.id.wordpharse);
		tv_pharse= (TextView) sv.findViewById(R.id.pharse);
		ibtn_laba.setOnClickListener(btns_ocl);
		tv_prep = (TextView) sv.findViewById(R.id.wordbrowse_ibtn_id_playflash);

		
		btn_masteredflag = (Button) this.findViewById(R.id.wordtudor_ibtn_id_mastered);

		ShowWordTextInfo();
		return sv;
	}

	 /**
	  * Unticking fires each box's listener with false. That resets the box's text color to black
	  * and, for the example box, hides the example views.
	  */
	 public void check_false() {
		wordtudor_cb_id_jide.setChecked(false);
		wordtudor_cb_id_bujide.setChecked(false);
		wordtudor_cb_id_tishiyinbiao.setChecked(false);
		wordtudor_cb_id_tishiliju.setChecked(false);
		wordtudor_cb_id_jiarushengciben.setChecked(false);
	}

	/**
	 * Confirm action: records whichever marks are ticked and then advances only if the word was
	 * marked remembered or not remembered.
	 */
	public void queding() {
		PlayClickSound.playstart(WordTudorBDC.this, 0);
		
		// Not remembered removes the word number from the mastered table and adds one miss toward
		// the end-of-round result.
		if (wordtudor_cb_id_bujide.isChecked()== true) {
			btn_masteredflag.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0001);
			MasteredFlag = false;
			Beidianci_Global.usrsqlite.DeleteOneDataToMasteredTable(""+ Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordNo);
			Beidianci_Global.Flag_Cbujide +=1;
		} 
		// Remembered adds the word number to the mastered table.
		if (wordtudor_cb_id_jide.isChecked() == true) {
			btn_masteredflag.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0002);
			MasteredFlag = true;
			Beidianci_Global.usrsqlite.AddDataToMasteredTable(""+Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordNo);
		} 
		// The vocabulary-note box is independent of the other two marks and inserts the word
		// number into the note table.
		if (wordtudor_cb_id_jiarushengciben.isChecked() == true) {
			btn_masteredflag.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0001);
			MasteredFlag = false;
			Beidianci_Global.usrsqlite.InsertOneDataToNoteTable(""+Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordNo);
		} 
		// The vocabulary-note box alone does not advance; it only leads to the reminder toast. The
		// checkbox listeners keep remembered and not remembered from being ticked together.
		if (wordtudor_cb_id_jide.isChecked() == true || wordtudor_cb_id_bujide.isChecked()== true ) {
			StudyNextWord();
		}
		else{				
			MyToast.ShowMyToast(WordTudorBDC.this, "单词没有标记是记得还是不记得!!!");
		}
		
		
	}

	/**
	 * Refreshes the page bound last with the word at the shared index and unticks every mark.
	 */
	void ShowWordTextInfo() {
		this.GetVisibleButtons();
		
		check_false();
		
		
		
		// The learned count is the total minus the index: with 30 words, index 29 shows 1 and
		// index 0 shows 30.
		num2.setText("【已背单词数："+(NowWordSumTmp-Beidianci_Global.Chinese )+"  ( 共 "+NowWordSumTmp+"个  )】");
		tv_word.setText(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word);
		num2.setTextColor(getResources().getColor(R.color.gray));
		tv_word.setTextColor(getResources().getColor(R.color.newgreen));
		tv_lijudata.setTextColor(getResources().getColor(R.color.newgreen));
		tv_pharse.setTextColor(getResources().getColor(R.color.darkorchid));
		tv_explain.setTextColor(getResources().getColor(R.color.newgreen));

		if (Beidianci_Global.mysqlite.ifHaveWordSound(
				Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordSoundAddr) > Beidianci_Global.WordAddrStart) {
			tv_word.setVisibility(View.VISIBLE);
		} else {
			tv_word.setVisibility(View.VISIBLE);
		}

		// The phonetic is shown between slashes in the phonetic font only when the flag is on and
		// the text is non-empty. Null or empty text blanks the line.
		if (showPhoneticflag == 0) {
			tv_phonetic.setText("");
		} else {
			if (Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Phonetic != null) {
				if (Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Phonetic
						.length() > 0) {
					 tv_phonetic.setTypeface(fontFace);
					tv_phonetic.setText("/"
							+ Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Phonetic
							+ "/");
				} else {
					tv_phonetic.setText("");
				}
			} else {
				tv_phonetic.setText("");
			}
		}

		// The prep text is looked up by the word. A null or blank result hides tv_prep; otherwise
		// its text is set.
		if (Beidianci_Global.mysqlite
				.getprep(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word) != null) {
			if (Beidianci_Global.mysqlite
					.getprep(
							Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word)
					.trim().equals("")) {
				tv_prep.setVisibility(View.GONE);
			} else {
				tv_prep.setText(Beidianci_Global.mysqlite
						.getprep(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word));
			}
		} else {
			tv_prep.setVisibility(View.GONE);
		}
		
		tv_lijudata.setTextColor(getResources().getColor(R.color.newgreen));
		tv_pharse.setTextColor(getResources().getColor(R.color.darkorchid));
		tv_explain.setTextColor(getResources().getColor(R.color.darkorchid));
		
		// tv_liju and tv_lijudata take the getPharseName text, while tv_wordpharse and tv_pharse
		// take the getLijuName text.
		if (Beidianci_Global.mysqlite.getPharseName(
				Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word) == null) {
			tv_liju.setVisibility(View.GONE);
			tv_lijudata.setVisibility(View.GONE);
		} else {
			tv_liju.setVisibility(View.VISIBLE);
			tv_lijudata.setVisibility(View.VISIBLE);
			tv_lijudata.setText(Beidianci_Global.mysqlite
					.getPharseName(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word));
		}
		
		if (Beidianci_Global.mysqlite.getLijuName(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word) == null) {
			tv_wordpharse.setVisibility(View.GONE);
			
			tv_pharse.setVisibility(View.GONE);
		} else {
			tv_wordpharse.setVisibility(View.VISIBLE);
			tv_pharse.setVisibility(View.VISIBLE);
			tv_pharse.setText(Beidianci_Global.mysqlite.getLijuName(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word));
		}
		
		
		// The explanation and detail views are filled above but all hidden here, so the answer
		// stays concealed until the remembered or not-remembered box is ticked.
		tv_explain.setText(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordExplain);
		tv_explain.setVisibility(View.GONE);
		tv_lijudata.setVisibility(View.GONE);
		tv_jibenciyi.setVisibility(View.GONE);
		tv_liju.setVisibility(View.GONE);
		
		tv_wordpharse.setVisibility(View.GONE);
		tv_pharse.setVisibility(View.GONE);
		

	}

	/**
	 * Hides the speaker button when the word's sound address is below 1250. Either mark listener
	 * also hides the button once the answer is revealed.
	 */
	void GetVisibleButtons() {
		if (Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordSoundAddr < 1250) {
			ibtn_laba.setVisibility(View.GONE);
		} else {
			ibtn_laba.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Raises the index by one but never past the last index. getNextView relies on this after its
	 * wrap to -1.
	 */
	void SWitchToNextWord() {
		Log.v(HLLOG, "Beidianci_Global.Chinese == " + Beidianci_Global.Chinese);
		if (Beidianci_Global.Chinese + 1 < NowWordSumTmp){
			Beidianci_Global.Chinese += 1;
		}
		
	}

	/**
	 * Lowers the index but never below 0. getPreviousView's wrap to NowWordSumTmp therefore lands
	 * on the last index.
	 */
	void SWitchToLastWord() {
		Log.v(HLLOG, "Beidianci_Global.Chinese == " + Beidianci_Global.Chinese);
		if (Beidianci_Global.Chinese - 1 >= 0){
			Beidianci_Global.Chinese -=1;
		}
		else{
			Beidianci_Global.Chinese =0;
		}
		
	}
	/**
	 * Moves one word forward in study order by lowering the index, then refreshes the page and
	 * plays the word. At index 0 it only shows a toast and, unlike StudyNextWord, ends no round.
	 */
	void StudyNextWord1() {
		
		if (Beidianci_Global.Chinese > 0) {
			Beidianci_Global.Chinese -= 1;
			ShowWordTextInfo();
			SoundNextWord(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordSoundAddr);
		
		} else {
			MyToast.ShowMyToast(WordTudorBDC.this, "已经是最后一个单词");
		}
		
	}
	/**
	 * Advances like StudyNextWord1, but at index 0 it ends the round with a dialog chosen by the
	 * miss count in Flag_Cbujide.
	 */
	void StudyNextWord() {
		Log.v(HLLOG, "Beidianci_Global.Chinese == " + Beidianci_Global.Chinese);
		if (Beidianci_Global.Chinese > 0) {
			Beidianci_Global.Chinese -= 1;
			ShowWordTextInfo();
			SoundNextWord(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordSoundAddr);
		
		} else {
			// No misses recorded: Continue returns to the intro panel and resets the index to the
			// start, while the other button only closes the dialog.
			if (Beidianci_Global.Flag_Cbujide == 0){		
				new AlertDialog.Builder(WordTudorBDC.this).setTitle("提示")
				.setMessage(" 没有单词忘记哦，恭喜你已经掌握了所有的单词了，要继续巩固学习吗？")
				.setPositiveButton("继 续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//从开始位置重新背诵
						bdc_content.setVisibility(View.GONE);
						bdc_interface.setVisibility(View.VISIBLE);
						// Resets from the global NowWordSum, not from the copy in NowWordSumTmp.
						Beidianci_Global.Chinese = Beidianci_Global.NowWordSum-1;
						ShowWordTextInfo();
					}
				}).setNegativeButton("换 书", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create().show();
			}
			
			else{
				// Misses recorded: the dialog lists the total and the miss count. Confirming
				// returns to the intro panel, resets the index and clears the miss count for the
				// next round.
				new AlertDialog.Builder(WordTudorBDC.this).setTitle("背单词测试结果：")
				.setMessage("\t\t单词总数："+NowWordSumTmp+"\n\t\t记错单词数："+Beidianci_Global.Flag_Cbujide+"\n\t您还没有完全掌握所有单词，继续努力吧")
				.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						bdc_content.setVisibility(View.GONE);
						bdc_interface.setVisibility(View.VISIBLE);
						
						Beidianci_Global.Chinese = Beidianci_Global.NowWordSum-1;
						Beidianci_Global.Flag_Cbujide = 0;
						ShowWordTextInfo();
					}
				}).create().show();
			}
			 
		}
		
	}
	void StudyLastWord() {
		
		Log.v(HLLOG, "Beidianci_Global.Chinese == " + Beidianci_Global.Chinese);
		
		// Raises the index by one, back up the study order; at the top index it clamps and shows a toast instead.
		if (Beidianci_Global.Chinese + 1 < NowWordSumTmp) {
			Beidianci_Global.Chinese += 1;
			
			ShowWordTextInfo();
			SoundNextWord(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordSoundAddr);
		} else {
			// Pins the index to the start index before reporting that the first word is already
			// showing.
			Beidianci_Global.Chinese = NowWordSumTmp - 1;
			MyToast.ShowMyToast(WordTudorBDC.this, "已经是第一个单词");
		}

	}

	/**
	 * Looks up the sound row for the address; a result of 0 means the word has no sound.
	 */
	void SoundWord(int wordSoundAddr) { // 每切换一个单词，都会自动发音

		int SqlRowNo = Beidianci_Global.mysqlite
				.ifHaveWordSound(wordSoundAddr);
		if (SqlRowNo != 0) {

			// Stops the current player and creates a new PlayFDSound for each word. The completion
			// listener releases that player's MediaPlayer and clears myMp.
			pfs.playStop();
			pfs = new PlayFDSound(WordTudorBDC.this);

			// Loads the offset and length for that row into the shared gWordSound, which playStart
			// then reads back.
			Beidianci_Global.gWordSound.getWordSoundinfo(SqlRowNo);
			pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(),
					Beidianci_Global.gWordSound.wordsoundAddr,
					Beidianci_Global.gWordSound.wordsoundLen);
			pfs.myMp
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						// 当资源完成播放时出发
						public void onCompletion(MediaPlayer arg0) {
							pfs.myMp.release();
							pfs.myMp = null;

						}
					});
		} else {

			// For a word without sound in auto mode, schedules code 4 after nosoundGap, which is
			// 5000 ms, so the drill moves on by itself.
			if (autoFlag == 1) {
				autoswitchtask = new MyAutoSwitchTimerTask();
				autoSwitchTimer.schedule(autoswitchtask, nosoundGap);

			}

		}

	}

	/**
	 * Does no lookup of its own, so it replays whatever sound SoundWord, ReSoundWord1 or
	 * SoundNextWord last loaded into gWordSound. SoundHandler code 1 calls it.
	 */
	void ReSoundWord(int wordSoundAddr) {
		Log.v(HLLOG, "rePlayStart........");
		pfs = new PlayFDSound(WordTudorBDC.this);

		pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(),
				Beidianci_Global.gWordSound.wordsoundAddr,
				Beidianci_Global.gWordSound.wordsoundLen);
		pfs.myMp
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					// 当资源完成播放时出发
					public void onCompletion(MediaPlayer arg0) {
						pfs.myMp.release();
						pfs.myMp = null;

					}
				});

	}
	/**
	 * Uses the same lookup and playback as SoundWord, and also shows the speaker icon sy0002 while
	 * playing and sy0001 on completion. The speaker button uses it, and it never schedules an auto
	 * advance.
	 */
	void ReSoundWord1(int wordSoundAddr) {
		Log.v(HLLOG, "rePlayStart........");
		int SqlRowNo = Beidianci_Global.mysqlite
				.ifHaveWordSound(wordSoundAddr);
		if (SqlRowNo != 0) {
			pfs.playStop();
			pfs = new PlayFDSound(WordTudorBDC.this);
			ibtn_laba.setBackgroundResource(R.drawable.sy0002);

			Beidianci_Global.gWordSound.getWordSoundinfo(SqlRowNo);
			pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(),
					Beidianci_Global.gWordSound.wordsoundAddr,
					Beidianci_Global.gWordSound.wordsoundLen);
			pfs.myMp
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						// 当资源完成播放时出发
						public void onCompletion(MediaPlayer arg0) {
							Log.v(HLLOG, "ReSoundWord1........");
							pfs.myMp.release();
							pfs.myMp = null;
							ibtn_laba.setBackgroundResource(R.drawable.sy0001);
						}
					});

		}
	}
	/**
	 * Plays the current word after each move, swapping the speaker icon like ReSoundWord1. For a
	 * word without sound it schedules the auto switch when autoFlag is 1.
	 */
	void SoundNextWord(int wordSoundAddr) { // 每切换一个单词，都会自动发音

		int SqlRowNo = Beidianci_Global.mysqlite
				.ifHaveWordSound(wordSoundAddr);
		if (SqlRowNo != 0) {
			pfs.playStop();
			pfs = new PlayFDSound(WordTudorBDC.this);
			ibtn_laba.setBackgroundResource(R.drawable.sy0002);

			Beidianci_Global.gWordSound.getWordSoundinfo(SqlRowNo);
			pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(),
					Beidianci_Global.gWordSound.wordsoundAddr,
					Beidianci_Global.gWordSound.wordsoundLen);
			pfs.myMp
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						// 当资源完成播放时出发
						public void onCompletion(MediaPlayer arg0) {
							
							pfs.myMp.release();
							pfs.myMp = null;
							ibtn_laba.setBackgroundResource(R.drawable.sy0001);
							Log.v(HLLOG, "SoundNextWord........2222");
							
						}
					});

		} else {

			if (autoFlag == 1) {
				autoswitchtask = new MyAutoSwitchTimerTask();
				autoSwitchTimer.schedule(autoswitchtask, nosoundGap);

			}

		}

	}

	/**
	 * Created when the activity is constructed, so it runs on the UI thread. The Timer tasks run
	 * on timer threads and post a code here instead of touching views: 1 replays, 2 sets the
	 * explanation text, and 3 or 4 auto-advance.
	 */
	Handler SoundHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				if (PausBtnClickCnt == 0) {
					ReSoundWord(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordSoundAddr);
				}

				break;

			case 2:
				tv_explain.setText(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordExplain);

				break;

			case 3:
				// Code 3 respects the pause counter, while code 4, posted after a word without
				// sound, checks only autoFlag.
				if (autoFlag == 1 && PausBtnClickCnt == 0) {
					StudyNextWord();
				}

				break;
			case 4:
				if (autoFlag == 1) {
					StudyNextWord();
				}

				break;

			default:
				break;

			}
		}

	};

	/**
	 * Posts code 1, asking SoundHandler to replay the current word.
	 */
	class MyTimerTask extends TimerTask {

		public MyTimerTask() {
		}

		@Override
		public void run() {
			Log.v(HLLOG, "MyTimerTask run");
			Message message = new Message();
			message.what = 1;
			SoundHandler.sendMessage(message);
		}
	}

	/**
	 * Posts code 3, asking for an auto advance that is skipped while paused.
	 */
	class MyAutoTimerTask extends TimerTask {

		public MyAutoTimerTask() {
		}

		@Override
		public void run() {
			Log.v(HLLOG, "MyAutoTimerTask run");
			Message message = new Message();
			message.what = 3;
			SoundHandler.sendMessage(message);
		}
	}

	/**
	 * Posts code 2, asking SoundHandler to fill in the explanation text.
	 */
	class MyExplainTimerTask extends TimerTask {

		public MyExplainTimerTask() {
		}

		@Override
		public void run() {
			Log.v(HLLOG, "MyExplainTimerTask run");
			Message message = new Message();
			message.what = 2;
			SoundHandler.sendMessage(message);
		}
	}

	/**
	 * Posts code 4. SoundWord and SoundNextWord schedule it when the word has no sound.
	 */
	class MyAutoSwitchTimerTask extends TimerTask {

		public MyAutoSwitchTimerTask() {
		}

		@Override
		public void run() {
			Log.v(HLLOG, "MyAutoSwitchTimerTask run");
			Message message = new Message();
			message.what = 4;
			SoundHandler.sendMessage(message);
		}
	}

	/**
	 * Plays the click, returns result code 4097 with an empty intent to the caller, and closes the
	 * activity.
	 */
	class btn_escOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			PlayClickSound.playstart(WordTudorBDC.this, 0);

			Intent intent = new Intent();
			WordTudorBDC.this.setResult(4097, intent);

			WordTudorBDC.this.finish();

		}
	}

	/**
	 * Example-hint box. Ticking shows the getPharseName text in tv_liju and tv_lijudata, or shows
	 * a toast when the word has none; unticking hides those views.
	 */
	class cb_lijuOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked == true) {
				wordtudor_cb_id_tishiliju.setTextColor(getResources().getColor(
						R.color.newgreen));
				if (Beidianci_Global.mysqlite.getPharseName(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word) == null) {
					tv_liju.setVisibility(View.GONE);
					tv_lijudata.setVisibility(View.GONE);
					Toast.makeText(WordTudorBDC.this,
							"该单词没有短语 ！！！", Toast.LENGTH_LONG).show();
				} else {
					tv_liju.setVisibility(View.VISIBLE);
					tv_lijudata.setVisibility(View.VISIBLE);
					tv_lijudata.setText(Beidianci_Global.mysqlite
							.getPharseName(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word));
				}
				

			}

			else {
				wordtudor_cb_id_tishiliju.setTextColor(getResources().getColor(
						R.color.black));
				tv_liju.setVisibility(View.GONE);
				tv_lijudata.setVisibility(View.GONE);

			}
		}

	}
	
	/**
	 * Remembered box. Ticking reveals the word, phonetic, meaning and any phrase or example, and
	 * hides the speaker; unticking only resets the text color, so the revealed views stay visible.
	 */
	class cb_jideslowOnCheckedChangeListener implements
	CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked == true) {
				wordtudor_cb_id_jide.setTextColor(getResources().getColor(
						R.color.newgreen));
				tv_jibenciyi.setVisibility(View.VISIBLE);
				tv_explain.setVisibility(View.VISIBLE);
				tv_word.setVisibility(View.VISIBLE);
				tv_phonetic.setVisibility(View.VISIBLE);
				ibtn_laba.setVisibility(View.GONE);
				
				
				if (Beidianci_Global.mysqlite
						.getPharseName(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word) == null) {
					tv_liju.setVisibility(View.GONE);
					tv_lijudata.setVisibility(View.GONE);
					
				} else {
					tv_liju.setVisibility(View.VISIBLE);
					tv_lijudata.setVisibility(View.VISIBLE);
					tv_lijudata.setText(Beidianci_Global.mysqlite.getPharseName(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word));
				}
				

				if (Beidianci_Global.mysqlite.getLijuName(
						Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word) == null) {
					tv_wordpharse.setVisibility(View.GONE);
					
					tv_pharse.setVisibility(View.GONE);
				} else {
					tv_wordpharse.setVisibility(View.VISIBLE);
					tv_pharse.setVisibility(View.VISIBLE);
					tv_pharse.setText(Beidianci_Global.mysqlite.getLijuName(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word));
					
				}
				
				// Unticking the other box runs its listener with false, which only recolors it;
				// this keeps the two marks from both being ticked.
				wordtudor_cb_id_bujide.setChecked(false);
			}

			else {
				wordtudor_cb_id_jide.setTextColor(getResources().getColor(
						R.color.black));
				
			}
		}

	}

	/**
	 * Not-remembered box, mirroring the remembered box: it reveals the answer and unticks the
	 * remembered box.
	 */
	class cb_bujideslowOnCheckedChangeListener implements
	CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked == true) {
				
				
				wordtudor_cb_id_bujide.setTextColor(getResources().getColor(
						R.color.newgreen));
				tv_jibenciyi.setVisibility(View.VISIBLE);
				tv_explain.setVisibility(View.VISIBLE);
				tv_word.setVisibility(View.VISIBLE);
				tv_phonetic.setVisibility(View.VISIBLE);
				ibtn_laba.setVisibility(View.GONE);
				
				
				if (Beidianci_Global.mysqlite
						.getPharseName(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word) == null) {
					tv_liju.setVisibility(View.GONE);
					tv_lijudata.setVisibility(View.GONE);
					
				} else {
					tv_liju.setVisibility(View.VISIBLE);
					tv_lijudata.setVisibility(View.VISIBLE);
					tv_lijudata.setText(Beidianci_Global.mysqlite.getPharseName(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word));
				}
				

				if (Beidianci_Global.mysqlite.getLijuName(
						Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word) == null) {
					tv_wordpharse.setVisibility(View.GONE);
					
					tv_pharse.setVisibility(View.GONE);
				} else {
					tv_wordpharse.setVisibility(View.VISIBLE);
					tv_pharse.setVisibility(View.VISIBLE);
					tv_pharse.setText(Beidianci_Global.mysqlite.getLijuName(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].Word));
					
				}
				
				
				
				
				
				wordtudor_cb_id_jide.setChecked(false);
				
				
			}

			else {
				wordtudor_cb_id_bujide.setTextColor(getResources().getColor(
						R.color.black));

			}
		}

	}
	
	/**
	 * Changes only the text color; the note-table insert happens in queding when the user
	 * confirms.
	 */
	class cb_jiarushengcibenOnCheckedChangeListener implements
	CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked == true) {
				wordtudor_cb_id_jiarushengciben.setTextColor(getResources().getColor(
						R.color.newgreen));
			}
			else {
				wordtudor_cb_id_jiarushengciben.setTextColor(getResources().getColor(
						R.color.black));
				
			}
		}

	}

	 class Buttons_OnClickListener implements View.OnClickListener {
		public void onClick(View v) {

			switch (v.getId()) {
			
			case R.id.wordbrowse_ibtn_id_laba:
				  PlayClickSound.playstart(WordTudorBDC.this, 0);  
								
				   // Replays only when the sound row is above WordAddrStart; otherwise a toast
				   // says the word has no sound data.
				   if(Beidianci_Global.mysqlite.ifHaveWordSound(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordSoundAddr) > Beidianci_Global.WordAddrStart){
				   ReSoundWord1(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordSoundAddr);
				   }else{
					   MyToast.ShowMyToast(WordTudorBDC.this,"这个单词没有语音数据!!!");
				   }	
				
				

				break;
				case R.id.wordtudor_btn_id_next://确定
				
				queding();				
				
				break;
			case R.id.wordtudor_btn_id_last:
				PlayClickSound.playstart(WordTudorBDC.this, 0);
				// Shows the raw index in num2. A successful StudyLastWord rewrites num2 through
				// ShowWordTextInfo, but at the start index the raw index stays shown.
				int clast = Beidianci_Global.Chinese;		 		
		 		num2.setText(""+clast);
		 		StudyLastWord();
				break;
			
		case R.id.wordtudor_btn_id_first:
				PlayClickSound.playstart(WordTudorBDC.this, 0);
				// The study order starts at the last index, since study counts down.
				// ShowWordTextInfo then rewrites num2 with the learned count.
				Beidianci_Global.Chinese = NowWordSumTmp-1;
				int c = Beidianci_Global.Chinese+1;
		 		num2.setText(""+ c);
		 		ShowWordTextInfo();
		 		SoundNextWord(Beidianci_Global.amyWordinfo[Beidianci_Global.Chinese].WordSoundAddr);
		 		
		 		
				break;	
			// Steps one word forward without requiring a mark and without ending the round.
			case R.id.wordtudor_btn_id_final:
				PlayClickSound.playstart(WordTudorBDC.this, 0);
				
				
				StudyNextWord1();
					
					
				break;		
			

			default:
				break;
			}

		}

	}

}
