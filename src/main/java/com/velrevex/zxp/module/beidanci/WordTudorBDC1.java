/*
 * Runs one study pass over the words of the current book and chapter, loaded from
 * Beidianci_Global.mysqlite into Beidianci_Global.amyWordinfo, with the shared index
 * Beidianci_Global.English counting down from NowWordSumTmp-1 to 0. Each page is inflated by
 * creatView into a MyViewFlipper and filled by ShowWordTextInfo, which hides the word details
 * until one of the two answer check boxes is ticked. The next button then calls queding, which
 * records the answer in Beidianci_Global.usrsqlite and calls StudyNextWord to show and sound the
 * next word. At index 0 a dialog sums up the pass from Flag_Ebujide and resets the index to the
 * last word. Timer tasks post message codes 1 to 4 to SoundHandler so that their work runs on the
 * UI thread.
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

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Beidianci_Global;
import com.velrevex.zxp.tools.MyToast;
import com.velrevex.zxp.tools.PlayClickSound;
import com.velrevex.zxp.tools.PlayFDSound;
import com.velrevex.zxp.view.MyViewFlipper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements MyViewFlipper.OnViewFlipperListener so that the flipper can ask for a neighbouring
 * page through getNextView and getPreviousView.
 */
public class WordTudorBDC1 extends Activity implements MyViewFlipper.OnViewFlipperListener{
	//---------------------------------------------------------------------------变量定义-------------
	int ListItemNum;
	TextView bdc_book,bdc_danyuan,num2,tv_jibenciyi,tv_liju,tv_lijudata,tv_pharse,tv_wordpharse;
	TextView tv_word,tv_phonetic,tv_explain,tv_prep,tv_process,bdc_dancinum;
	TextView tv_book;
	RelativeLayout bdc_content,bdc_interface;
	Button bdc_start,btn_nextword,btn_firstword,btn_lastword,btn_finalword,btn_masteredflag;
	EditText et_inputword;
	ImageButton ibtn_laba,ibtn_esc;
	CheckBox wordtudor_cb_id_tishiyinbiao,wordtudor_cb_id_tishiliju,wordtudor_cb_id_jide,wordtudor_cb_id_bujide,wordtudor_cb_id_jiarushengciben;
    //-----------------------资源变量----------------------------	
    Intent rcvIntent;
    int studyFunction;
    String HLLOG="===WordBrowseForm===";
    /**
     * Copy of Beidianci_Global.NowWordSum taken in onCreate. All index bounds in this class use
     * it, while the end-of-pass dialog handlers in StudyNextWord read NowWordSum directly.
     */
    static int NowWordSumTmp;
	//--------------------多媒体播放
    Typeface mFace=null;
    PlayFDSound pfs=null;
    byte[] mp3Data=null;//音频数据
    
    private MyViewFlipper myViewFlipper;
    
	/**
	 * Only the value 1 lets SoundNextWord and SoundWord schedule the no-sound switch, and only
	 * then do SoundHandler cases 3 and 4 advance to the next word.
	 */
	int autoFlag=0; //自动播放标志，0为手动
	/**
	 * When 0, ShowWordTextInfo writes an empty phonetic instead of the slash-wrapped one.
	 */
	int showPhoneticflag=1; //显示音标标志, 默认值为 1
	int ExplainSlowflag=0; //解释中文慢为 1，快为 0
	int hideWordflag=0; //隐藏单词标志 0为不隐藏
	int studiedCount=0; //背过的单词数
    
	Typeface fontFace = null;
	/**
	 * Each timer is cancelled and set to null in onDestroy. A cancelled java.util.Timer cannot
	 * schedule again.
	 */
	Timer autoTimer=new Timer();
	Timer autoSwitchTimer=new Timer();
	Timer soundTimer=new Timer();
	Timer explainTimer=new Timer();
	/**
	 * Delay in milliseconds before MyAutoSwitchTimerTask posts code 4 for a word that has no
	 * sound.
	 */
	int nosoundGap=5000; //5000是五秒
	int explainSlowGap=2000;
	/**
	 * SoundHandler cases 1 and 3 act only while this is 0. onCreate resets it to 0.
	 */
	int PausBtnClickCnt=0;
	int SwitchInPauseFlag=0; //暂停状态下，进行上下切换时标记
	boolean MasteredFlag=false;
	//------------------------------------------------------自动播放-----------------
	 MyTimerTask task;
	 MyAutoTimerTask autotask;
	 MyExplainTimerTask explaintask;
	 MyAutoSwitchTimerTask  autoswitchtask;
	 /**
	  * One listener instance serves the four navigation buttons and the speaker button of every
	  * page, and it switches on the view id.
	  */
	 Buttons_OnClickListener      btns_ocl=new Buttons_OnClickListener();

	//---------------------------------------------------------onCreate---------------------
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    setContentView(R.layout.wordtudor_bdc);
    fontFace = Typeface.createFromAsset(getAssets(), "fonts/Phonetic.ttf");
    NowWordSumTmp=Beidianci_Global.NowWordSum;
 //-------------------
	mFace = Typeface.createFromAsset(getAssets(),"fonts/vt.ttf");  //加载自定义字体库 
	// Must run before any use of Beidianci_Global.English below, because every later step indexes
	// this array.
	Beidianci_Global.amyWordinfo=Beidianci_Global.mysqlite.getwordlist(Beidianci_Global.NowBook, Beidianci_Global.NowChapter);
	pfs=new PlayFDSound(this);
	PausBtnClickCnt=0;    
	// -1 means no pass is under way, so the pass starts at the last index, since study counts
	// down.
	if(Beidianci_Global.English==-1)
		{
			Beidianci_Global.English=NowWordSumTmp-1;
		}
    // Any other index means a pass stopped part way. The dialog does not block, so onCreate goes
    // on to build the UI. The first button keeps the index. The second resets it and redraws, and
    // by the time it can be clicked the views exist.
    if(Beidianci_Global.English!=NowWordSumTmp-1&&Beidianci_Global.English!=-1)
    {
    	new AlertDialog.Builder(this)      
		.setTitle("提示")      
		.setMessage("要继续上一次背单词吗 ？")      
		.setPositiveButton("继续", new android.content.DialogInterface.OnClickListener() {      
		@Override      
		public void onClick(DialogInterface arg0, int arg1) {      
		
		}      
		})    
		.setNegativeButton("重背", new android.content.DialogInterface.OnClickListener() {      
			@Override      
			public void onClick(DialogInterface arg0, int arg1) {      
				Beidianci_Global.English=NowWordSumTmp-1;
				ShowWordTextInfo();
			}      
		}).create().show();	
    }

  	
 //-----------------------------------------------------------------------------------------
  	CreateMyUI();  
  	myViewFlipper = (MyViewFlipper) this.findViewById(R.id.myViewFlipper);    
  	myViewFlipper.setOnViewFlipperListener(this);
	// The first page shows the current index without moving it.
	myViewFlipper.addView(creatView());	
}
    //---------------------------------------------------------------------onDestroy---------------------------------
@Override
protected void onDestroy(){
    if(soundTimer!=null){
        soundTimer.cancel();
        soundTimer=null;
    }
    if(autoTimer!=null){
        autoTimer.cancel();
        autoTimer=null;
    }
    if(autoSwitchTimer!=null){
        autoSwitchTimer.cancel();
        autoSwitchTimer=null;
    }
    if(explainTimer!=null){
        explainTimer.cancel();
        explainTimer=null;
    }
    MyToast.CancelMyToast();
    // Stops any word audio that is still playing before the activity goes away.
    pfs.playStop();
	super.onDestroy();
  }    	
//------------------------------------------------------播放声音后的消息事件------------------
Handler SoundHandler=new Handler(){
	@Override
	public void handleMessage(Message msg){
		// Code 1 replays the loaded clip, 2 shows the explanation, 3 advances when not paused, and
		// 4 advances after a word with no sound. Cases 1 to 3 read Beidianci_Global.English at the
		// moment the message arrives.
		switch(msg.what){
		case 1: //重新播放当前单词
			if(PausBtnClickCnt==0){
				ReSoundWord(Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordSoundAddr);
			}
			break;
		case 2: //显示解释
			tv_explain.setText(Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordExplain);
			break;
		case 3: //自动播放下一个单词
			if(autoFlag==1&&PausBtnClickCnt==0){
				StudyNextWord();
			}
			break;
		case 4: //没有语音时自动切换
			if(autoFlag==1){
				StudyNextWord();
			}
			break;
		}
	}
};
  
//---------------------------------------------------------CreateMyUI()-----------------------------
		void CreateMyUI(){
			  num2=(TextView)findViewById(R.id.num2);
		      bdc_book = (TextView)findViewById(R.id.bdc_book);
				bdc_book.setText("课  本：" + Beidianci_Global.NowBook);
				bdc_danyuan = (TextView) findViewById(R.id.bdc_danyuan);
				bdc_danyuan.setText("章  节：" + Beidianci_Global.NowChapter + " ( 单词数：" + Beidianci_Global.NowWordSum + " )");
				bdc_content = (RelativeLayout) findViewById(R.id.bdc_content);
				bdc_interface=(RelativeLayout)findViewById(R.id.bdc_interface);
				bdc_start = (Button) findViewById(R.id.bdc_start);
				bdc_start.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Swaps the start panel for the study panel and sounds the word at
								// the current index. This is the index that the end-of-pass
								// dialogs leave at the last word.
								bdc_content.setVisibility(View.VISIBLE);
								bdc_interface.setVisibility(View.GONE);	
								SoundNextWord(Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordSoundAddr);
							}
						});
				wordtudor_cb_id_tishiyinbiao = (CheckBox) findViewById(R.id.wordtudor_cb_id_tishiyinbiao);
				wordtudor_cb_id_tishiyinbiao.setOnCheckedChangeListener(new cb_phoneticOnCheckedChangeListener());
				wordtudor_cb_id_tishiliju = (CheckBox) findViewById(R.id.wordtudor_cb_id_tishiliju);
				// Hidden, but check_false still unchecks it on every page.
				wordtudor_cb_id_tishiliju.setVisibility(View.GONE);
				wordtudor_cb_id_jide = (CheckBox) findViewById(R.id.wordtudor_cb_id_jide);
				// The two answer boxes uncheck each other in their listeners, so at most one is
				// left checked when queding reads them.
				wordtudor_cb_id_jide.setOnCheckedChangeListener(new cb_jideslowOnCheckedChangeListener());
				wordtudor_cb_id_bujide = (CheckBox) findViewById(R.id.wordtudor_cb_id_bujide);
				wordtudor_cb_id_bujide.setOnCheckedChangeListener(new cb_bujideslowOnCheckedChangeListener());
				wordtudor_cb_id_jiarushengciben = (CheckBox) findViewById(R.id.wordtudor_cb_id_shengciben);
				wordtudor_cb_id_jiarushengciben
				.setOnCheckedChangeListener(new cb_jiarushengcibenOnCheckedChangeListener());
			  			
				btn_lastword= (Button)findViewById(R.id.wordtudor_btn_id_last) ;
				btn_lastword.setOnClickListener(btns_ocl);
				btn_nextword= (Button)findViewById(R.id.wordtudor_btn_id_next);
				btn_nextword.setOnClickListener(btns_ocl);
				btn_firstword= (Button)findViewById(R.id.wordtudor_btn_id_first) ;
				btn_firstword.setOnClickListener(btns_ocl);
				btn_finalword= (Button)findViewById(R.id.wordtudor_btn_id_final) ;
				btn_finalword.setOnClickListener(btns_ocl);
										
		}
    @Override
	public View getNextView() {
		// A swipe forward raises the index. At the last index it wraps through -1, so
		// SWitchToNextWord lands on 0. For example, with 10 words, 9 becomes -1 and then 0.
		if(Beidianci_Global.English+1>=NowWordSumTmp)
		{
			Beidianci_Global.English=-1;
		}
		SWitchToNextWord();
		return creatView();
	}    
    
	@Override
	public View getPreviousView() {
		// A swipe back lowers the index. At 0 it is set to the count, so SWitchToLastWord lands on
		// the last index. For example, with 10 words, 0 becomes 10 and then 9.
		if(Beidianci_Global.English==0)
			Beidianci_Global.English=NowWordSumTmp;
		SWitchToLastWord();
		return creatView();
	}
    
	/**
	 * Each call inflates a fresh page and rebinds the tv_* and ibtn_laba fields to it, so later
	 * updates from listeners and sound callbacks reach only the newest page. btn_masteredflag is
	 * looked up in the activity layout, not in the page.
	 */
	private View creatView() {
		ScrollView view1 = (ScrollView) LayoutInflater.from(WordTudorBDC1.this).inflate(R.layout.wordbrowse_viewfliper, null);
		tv_word=(TextView)view1.findViewById(R.id.wordbrowse_tv_id_word);
		tv_phonetic=(TextView)view1.findViewById(R.id.wordbrowse_tv_id_phonetic);
		tv_jibenciyi=(TextView)view1.findViewById(R.id.jibenciyi);
		tv_explain=(TextView)view1.findViewById(R.id.wordbrowse_tv_id_explain);
		ibtn_laba=(ImageButton)view1.findViewById(R.id.wordbrowse_ibtn_id_laba);
		tv_liju=(TextView)view1.findViewById(R.id.liju);
		tv_lijudata=(TextView)view1.findViewById(R.id.liju_data);
		tv_wordpharse=(TextView)view1.findViewById(R.id.wordpharse);
		tv_pharse=(TextView)view1.findViewById(R.id.pharse);
		ibtn_laba.setOnClickListener(btns_ocl);
		tv_prep=(TextView)view1.findViewById(R.id.wordbrowse_ibtn_id_playflash);
		btn_masteredflag=(Button)this.findViewById(R.id.wordtudor_ibtn_id_mastered);
		ShowWordTextInfo();
		return view1;
	}
//---------------------------------------------------------check_false-----------------------------------------------	
public void check_false() {
	wordtudor_cb_id_jide.setChecked(false);
	wordtudor_cb_id_bujide.setChecked(false);
	wordtudor_cb_id_tishiyinbiao.setChecked(false);
	wordtudor_cb_id_tishiliju.setChecked(false);
	wordtudor_cb_id_jiarushengciben.setChecked(false);
}
//---------------------------------------------------------确定按钮-----------------------------------------------	
public void queding()
{
	PlayClickSound.playstart(WordTudorBDC1.this, 0);
	if(wordtudor_cb_id_bujide.isChecked()==true) {
		btn_masteredflag.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0001);
		MasteredFlag=false;
		Beidianci_Global.usrsqlite.DeleteOneDataToMasteredTable(""+Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordNo);
		// Misses in this pass. StudyNextWord picks its end dialog from this count and clears it
		// after the results dialog.
		Beidianci_Global.Flag_Ebujide+=1;	
	}
	if(wordtudor_cb_id_jide.isChecked()==true) {
		btn_masteredflag.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0002);
		MasteredFlag=true;
			Beidianci_Global.usrsqlite.AddDataToMasteredTable(""+Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordNo);
	}
	if(wordtudor_cb_id_jiarushengciben.isChecked()==true) {
		btn_masteredflag.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0001);
		MasteredFlag=false;
		Beidianci_Global.usrsqlite.InsertOneDataToNoteTable(""+Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordNo);					
	}
	if(wordtudor_cb_id_jide.isChecked()==false && wordtudor_cb_id_bujide.isChecked()==false) //2个按钮都没有被选择时提示
	{
		MyToast.ShowMyToast(WordTudorBDC1.this, "单词没有标记 (记得) 还是 (不记得) !");
	}
	else
	{
	StudyNextWord();
	}
}
//---------------------------------------------------------ShowWordTextInfo-----------------------------------------------
void ShowWordTextInfo()
{
	GetVisibleButtons();//决定喇叭按钮是否显示
	check_false(); //状态选择复位为false
	// Count of words reached so far. For example, with 20 words, index 19 gives 1 and index 0
	// gives 20.
	int d=NowWordSumTmp-Beidianci_Global.English;
	num2.setText("【已背单词数："+d+"  ( 共 "+NowWordSumTmp+")】");
	tv_word.setText(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word);
	num2.setTextColor(getResources().getColor(R.color.gray));
	tv_word.setTextColor(getResources().getColor(R.color.newgreen));
	tv_explain.setTextColor(getResources().getColor(R.color.newgreen));
	tv_lijudata.setTextColor(getResources().getColor(R.color.newgreen));
	tv_pharse.setTextColor(getResources().getColor(R.color.darkorchid));
	//设置单词显示与否
	if(Beidianci_Global.mysqlite.ifHaveWordSound(Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordSoundAddr)>Beidianci_Global.WordAddrStart){
		tv_word.setVisibility(View.VISIBLE);
	}else{
		tv_word.setVisibility(View.GONE);
	}
	
	//设置音标是否显示
	
	if(showPhoneticflag==0){		
	 	// A null or empty phonetic also leaves the field blank. Otherwise the phonetic is wrapped
	 	// in slashes and drawn with fontFace.
	 	tv_phonetic.setText(""); 	
	}else{
		if(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Phonetic!=null){
			if(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Phonetic.length()>0)
			{
		 		tv_phonetic.setTypeface(fontFace);
				tv_phonetic.setText("/" +Beidianci_Global.amyWordinfo[Beidianci_Global.English].Phonetic+ "/");
			}
			else tv_phonetic.setText("");
			}
			else
			{
				tv_phonetic.setText("");			
	}
	}
	//前缀词标记
	if(Beidianci_Global.mysqlite.getprep(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word)!=null)
		{
			if(Beidianci_Global.mysqlite.getprep(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word).trim().equals(""))
			{
				tv_prep.setVisibility(View.GONE);
			}
			else {
				tv_prep.setText(Beidianci_Global.mysqlite.getprep(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word));
			}
		}
	else
		tv_prep.setVisibility(View.GONE);
	
	//例句特殊标记
	tv_lijudata.setTextColor(getResources().getColor(R.color.newgreen));
	tv_pharse.setTextColor(getResources().getColor(R.color.darkorchid));
	tv_explain.setTextColor(getResources().getColor(R.color.darkorchid));
	
	// A null getPharseName result hides the tv_liju pair. Otherwise that text goes into
	// tv_lijudata.
	if(Beidianci_Global.mysqlite.getPharseName(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word)==null)
		{
				tv_liju.setVisibility(View.GONE);
				tv_lijudata.setVisibility(View.GONE);
		}
	else
		{
			tv_liju.setVisibility(View.VISIBLE);
			tv_lijudata.setVisibility(View.VISIBLE);
			tv_lijudata.setText(Beidianci_Global.mysqlite.getPharseName(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word));
		}
//短语特殊标记
	if(Beidianci_Global.mysqlite.getLijuName(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word)==null)
		{
				tv_wordpharse.setVisibility(View.GONE);
				tv_pharse.setVisibility(View.GONE);
		}
	else
	{
		tv_wordpharse.setVisibility(View.VISIBLE);
		tv_pharse.setVisibility(View.VISIBLE);
		tv_pharse.setText(Beidianci_Global.mysqlite.getLijuName(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word));
	}
	
	tv_explain.setText(Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordExplain);
	//把所有标签设置为不可见
	tv_prep.setVisibility(View.GONE);
	tv_jibenciyi.setVisibility(View.GONE);
	tv_word.setVisibility(View.GONE);
	tv_lijudata.setVisibility(View.GONE);
	tv_liju.setVisibility(View.GONE);
	tv_wordpharse.setVisibility(View.GONE);
	tv_pharse.setVisibility(View.GONE);
	tv_phonetic.setVisibility(View.GONE);
	ibtn_laba.setVisibility(View.GONE);
}        
//---------------------------------------------------------GetVisibleButtons-----------------------------------------------
		void GetVisibleButtons()
		{
			if(Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordSoundAddr<1250){
				ibtn_laba.setVisibility(View.GONE);	
			}else{
				ibtn_laba.setVisibility(View.VISIBLE);
			}
		}
//---------------------------------------------------------SWitchToNextWord-----------------------------------------------
		void SWitchToNextWord() {
			Log.v(HLLOG, "Beidianci_Global.English == " + Beidianci_Global.English);
			if (Beidianci_Global.English + 1 < NowWordSumTmp) {
				Beidianci_Global.English = Beidianci_Global.English + 1;
			}
		}		
//---------------------------------SWitchToLastWord---------------------------------------------------
		void SWitchToLastWord() {
			Log.v(HLLOG, "Beidianci_Global.English == " + Beidianci_Global.English);
			if (Beidianci_Global.English - 1 >= 0) {
				Beidianci_Global.English = Beidianci_Global.English - 1;
			} else {
				Beidianci_Global.English = 0;
			}			
		}
//---------------------------------StudyNextWord1---------------------------------------------------
		void StudyNextWord1() {
			if (Beidianci_Global.English > 0) {
				Beidianci_Global.English = Beidianci_Global.English - 1;
				ShowWordTextInfo();
				SoundNextWord(Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordSoundAddr);
				
			} else {
				MyToast.ShowMyToast(WordTudorBDC1.this, "已经是最后一个单词");
			}

		}
//---------------------------------------------------------StudyNextWord-----------------------------------------------
		void StudyNextWord()
		{
			Log.v(HLLOG, "Beidianci_Global.English == " + Beidianci_Global.English);
				if (Beidianci_Global.English > 0) {
					Beidianci_Global.English = Beidianci_Global.English - 1;
					ShowWordTextInfo();
					SoundNextWord(Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordSoundAddr);
		        } else {
				if (Beidianci_Global.Flag_Ebujide == 0) {
					new AlertDialog.Builder(WordTudorBDC1.this)
					.setTitle("提示")
					.setMessage(" 没有单词忘记哦，恭喜你已经掌握了所有的单词了，要继续巩固学习吗？")
					.setPositiveButton("继 续",
					new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0,
					int arg1) {
					bdc_content.setVisibility(View.GONE);
					bdc_interface.setVisibility(View.VISIBLE);
					// Returns to the start panel with the index at the last word. The page is
					// redrawn here; bdc_start later plays that word.
					Beidianci_Global.English=Beidianci_Global.NowWordSum-1;
					ShowWordTextInfo();
					}
					}).setNegativeButton("换 书", new android.content.DialogInterface.OnClickListener() {
					// This button adds no action of its own, so the dialog just closes and the
					// index stays at 0.
					public void onClick(DialogInterface dialog, int which) {
					}
					}).create().show();
				} else {
				new AlertDialog.Builder(
				WordTudorBDC1.this)
				.setTitle("背单词测试结果：")
				.setMessage(
				"\t\t单词总数：" + NowWordSumTmp
				+ "\n\t\t记错单词数："
				+ Beidianci_Global.Flag_Ebujide + "\n\t您还没有完全掌握所有单词，继续努力吧")
				.setPositiveButton("确 定",
				new DialogInterface.OnClickListener() {
				@Override
				public void onClick(
				DialogInterface arg0,
				int arg1) {
					bdc_content.setVisibility(View.GONE);
					bdc_interface.setVisibility(View.VISIBLE);
					Beidianci_Global.English=Beidianci_Global.NowWordSum-1;
					// Cleared so that the next pass counts its misses from zero.
					Beidianci_Global.Flag_Ebujide = 0;
					ShowWordTextInfo();
				}
				}).create().show();					
		        }
		    }
	}
//---------------------------------------------------------StudyLastWord-----------------------------------------------
	void StudyLastWord() {
		Log.v(HLLOG, "Beidianci_Global.English == " + Beidianci_Global.English);
		// Raises the index back toward the session's start. At the last index it stays there and
		// shows a toast.
		if (Beidianci_Global.English + 1 < NowWordSumTmp) {
			Beidianci_Global.English = Beidianci_Global.English + 1;
			ShowWordTextInfo();
			SoundNextWord(Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordSoundAddr);
		} else {
			Beidianci_Global.English = NowWordSumTmp - 1;
			MyToast.ShowMyToast(WordTudorBDC1.this, "已经是第一个单词");
		}

	}
		
//---------------------------------------------------------SoundWord-----------------------------------------------
void SoundWord(int witchWord){
	int flag=Beidianci_Global.mysqlite.ifHaveWordSound(witchWord);
	if(flag!=0){
		//播放音频
		pfs.playStop();
		pfs=new PlayFDSound(this);		
		Beidianci_Global.gWordSound.getWordSoundinfo(flag);
		pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(),Beidianci_Global.gWordSound.wordsoundAddr,Beidianci_Global.gWordSound.wordsoundLen);			
		pfs.myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			public void onCompletion(MediaPlayer arg0){
			pfs.myMp.release();		
			pfs.myMp=null;
		}
			});	
		}
	else if(autoFlag==1){
        // A TimerTask can be scheduled only once, so a new task is created for each delay.
        autoswitchtask=new MyAutoSwitchTimerTask(); //停顿5秒
        autoSwitchTimer.schedule(autoswitchtask, nosoundGap);
	    }			
	}
//------------------------------------------------------------------rePlayStart--------------------------------------
void ReSoundWord(int witchWord)
{
	Log.v(HLLOG, "rePlayStart........");
	pfs=new PlayFDSound(this);		
	pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(),Beidianci_Global.gWordSound.wordsoundAddr,Beidianci_Global.gWordSound.wordsoundLen);			
	pfs.myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
		public void onCompletion(MediaPlayer arg0){
		pfs.myMp.release();		
		pfs.myMp=null;
	}
	});	
	}
/**
 * Manual replay for the speaker button. It shows the sy0002 image while playing and restores
 * sy0001 on completion. It has no fallback when there is no sound.
 */
void ReSoundWord1(int witchWord){
	Log.v(HLLOG, "rePlayStart........");
	int flag=Beidianci_Global.mysqlite.ifHaveWordSound(witchWord);
	if(flag!=0){
		pfs.playStop();
		pfs=new PlayFDSound(this);	
	    ibtn_laba.setBackgroundResource(R.drawable.sy0002);
		Beidianci_Global.gWordSound.getWordSoundinfo(flag);
		pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(),Beidianci_Global.gWordSound.wordsoundAddr,Beidianci_Global.gWordSound.wordsoundLen);			
		pfs.myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
		public void onCompletion(MediaPlayer arg0){
			Log.v(HLLOG, "ReSoundWord1........");
			pfs.myMp.release();		
			pfs.myMp=null;
		    ibtn_laba.setBackgroundResource(R.drawable.sy0001);
		}
	});	
		}
	}
//------------------	
void SoundNextWord(int witchWord){
	int flag=Beidianci_Global.mysqlite.ifHaveWordSound(witchWord);
	if(flag!=0){
		//播放音频
		pfs.playStop();
		pfs=new PlayFDSound(this);	
	    ibtn_laba.setBackgroundResource(R.drawable.sy0002);
		Beidianci_Global.gWordSound.getWordSoundinfo(flag);
		pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(),Beidianci_Global.gWordSound.wordsoundAddr,Beidianci_Global.gWordSound.wordsoundLen);			
		pfs.myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
		public void onCompletion(MediaPlayer arg0){
			pfs.myMp.release();		
			pfs.myMp=null;
		    ibtn_laba.setBackgroundResource(R.drawable.sy0001);
		    Log.v(HLLOG, "SoundNextWord........2222");
		}
	});	
		}else if(autoFlag==1){
			autoswitchtask=new MyAutoSwitchTimerTask();	
			autoSwitchTimer.schedule(autoswitchtask, nosoundGap);
		}
		}
//-----------------------------------------------------------------------定时任务
class MyAutoSwitchTimerTask extends TimerTask {
	@Override
	public void run() {
		Log.v(HLLOG, "MyAutoSwitchTimerTask run");
		Message message = new Message();
		message.what = 4;
		SoundHandler.sendMessage(message);
	}
}
class MyAutoTimerTask extends TimerTask {
	@Override
	public void run() {
		Log.v(HLLOG, "MyAutoTimerTask run");
		Message message = new Message();
		message.what = 3;
		SoundHandler.sendMessage(message);
	}
}
class MyExplainTimerTask extends TimerTask {
	@Override
	public void run() {
		Log.v(HLLOG, "MyExplainTimerTask run");
		Message message = new Message();
		message.what = 2;
		SoundHandler.sendMessage(message);
	}
}
class MyTimerTask extends TimerTask {
	@Override
	public void run() {
		Log.v(HLLOG, "MyTimerTask run");
		Message message = new Message();
		message.what = 1;
		SoundHandler.sendMessage(message);
	}
}
//-----------------------------------------------------------------------普通
class btn_escOnClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
			PlayClickSound.playstart(WordTudorBDC1.this, 0);
			Intent result = new Intent();
			setResult(4097, result);
			finish();
	}
}
//-----------------------------------------------------------------------预定义类---------------
 class cb_phoneticOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
    {
  	  /**
  	   * Shows or hides only the phonetic. The speaker button is hidden in both branches.
  	   */
  	  public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) { 
  		  if (isChecked) {
  			 wordtudor_cb_id_tishiyinbiao.setTextColor(getResources().getColor(R.color.newgreen));			             
  			 tv_phonetic.setVisibility(View.VISIBLE);			
  			 ibtn_laba.setVisibility(View.GONE);
  		  } else { 
  			 wordtudor_cb_id_tishiyinbiao.setTextColor(getResources().getColor(R.color.black));
  			 tv_phonetic.setVisibility(View.GONE);			
  			 ibtn_laba.setVisibility(View.GONE);
  		  } 
  	  } 
    }
 /**
  * Ticking this reveals the word, phonetic and explanation views and refills the two example pairs
  * when the database has text for them. It then unchecks the other answer box, whose listener only
  * recolours it.
  */
 class cb_jideslowOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
    {
  	  public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) { 
  		  if (isChecked) {
 		  wordtudor_cb_id_jide.setTextColor(getResources().getColor(R.color.newgreen));
 		  tv_jibenciyi.setVisibility(View.VISIBLE);
		  tv_explain.setVisibility(View.VISIBLE);
		  tv_word.setVisibility(View.VISIBLE);
		  tv_phonetic.setVisibility(View.VISIBLE);			
		  ibtn_laba.setVisibility(View.GONE);
 		  if(Beidianci_Global.mysqlite.getPharseName(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word)==null) {
 			tv_liju.setVisibility(View.GONE);
 			tv_lijudata.setVisibility(View.GONE);
 		  } else {
 			tv_liju.setVisibility(View.VISIBLE);
 			tv_lijudata.setVisibility(View.VISIBLE);
 			tv_lijudata.setText(Beidianci_Global.mysqlite.getPharseName(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word));
 		  }
 		  if(Beidianci_Global.mysqlite.getLijuName(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word)==null) {
 			tv_wordpharse.setVisibility(View.GONE);
 			tv_pharse.setVisibility(View.GONE);
 		  } else {
 			tv_wordpharse.setVisibility(View.VISIBLE);
 			tv_pharse.setVisibility(View.VISIBLE);
 			tv_pharse.setText(Beidianci_Global.mysqlite.getLijuName(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word));
 		  }	  
 		wordtudor_cb_id_bujide.setChecked(false);
  		  } else {
   	  		wordtudor_cb_id_jide.setTextColor(getResources().getColor(R.color.black));
  		  }  		  
  	  } 
    }
 /**
  * Mirrors the other answer box: it reveals the same details, then unchecks that box so only one
  * answer stays selected.
  */
 class cb_bujideslowOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
    {
  	  public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) { 
  		  if (isChecked) {
  	  		  wordtudor_cb_id_bujide.setTextColor(getResources().getColor(R.color.newgreen));
			  if(Beidianci_Global.mysqlite.getPharseName(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word)==null)
				{
					tv_liju.setVisibility(View.GONE);
					tv_lijudata.setVisibility(View.GONE);
				}
				else
				{
					tv_liju.setVisibility(View.VISIBLE);
					tv_lijudata.setVisibility(View.VISIBLE);
					tv_lijudata.setText(Beidianci_Global.mysqlite.getPharseName(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word));
				}
				if(Beidianci_Global.mysqlite.getLijuName(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word)==null)
				{
					tv_wordpharse.setVisibility(View.GONE);
					tv_pharse.setVisibility(View.GONE);
				}
				else
				{
					tv_wordpharse.setVisibility(View.VISIBLE);
					tv_pharse.setVisibility(View.VISIBLE);
					tv_pharse.setText(Beidianci_Global.mysqlite.getLijuName(Beidianci_Global.amyWordinfo[Beidianci_Global.English].Word));
				}	
			  tv_jibenciyi.setVisibility(View.VISIBLE);
			  tv_explain.setVisibility(View.VISIBLE);
			  tv_word.setVisibility(View.VISIBLE);
			  tv_phonetic.setVisibility(View.VISIBLE);			
			  ibtn_laba.setVisibility(View.GONE);			  
			  wordtudor_cb_id_jide.setChecked(false);	  
  		  }	else { 			  
			  	wordtudor_cb_id_bujide.setTextColor(getResources().getColor(R.color.black));
  		  }  		   
  	  } 
    }
 class cb_jiarushengcibenOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
    {
  	  public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) { 
  		  if (isChecked) {
  			wordtudor_cb_id_jiarushengciben.setTextColor(getResources().getColor(R.color.newgreen));
  		  } else {  			  
  			wordtudor_cb_id_jiarushengciben.setTextColor(getResources().getColor(R.color.black));
  		  } 
  	  } 
    }
 //-----------------------btn状态服务class-------------
 class Buttons_OnClickListener implements View.OnClickListener{	 
@Override
public void onClick(View v) {
	switch(v.getId()){
	case R.id.wordbrowse_ibtn_id_laba:
		PlayClickSound.playstart(WordTudorBDC1.this, 0);
		//重新播放音频前要先判断是否具有音频数据
		if(Beidianci_Global.mysqlite.ifHaveWordSound(Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordSoundAddr)>Beidianci_Global.WordAddrStart){
			ReSoundWord1(Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordSoundAddr);
		}else{
			MyToast.ShowMyToast(WordTudorBDC1.this, "这个单词没有语音数据!!!");
		}
		break;
	case R.id.wordtudor_btn_id_next:
		queding();
		break;
	case R.id.wordtudor_btn_id_last:
		PlayClickSound.playstart(WordTudorBDC1.this, 0);
		// The raw index written here is overwritten by ShowWordTextInfo inside StudyLastWord,
		// except at the last index, where only a toast appears and the number stays.
		int m=Beidianci_Global.English;
		num2.setText(""+m);
		StudyLastWord();
		break;
	case R.id.wordtudor_btn_id_first:
		PlayClickSound.playstart(WordTudorBDC1.this, 0);
		// The countdown order starts at the last index.
		Beidianci_Global.English=NowWordSumTmp-1;
		// Briefly shows the count. For example, with 20 words this is 20, and ShowWordTextInfo
		// then rewrites num2 as 1 of 20.
		int n=Beidianci_Global.English+1;
		num2.setText(""+n);
		ShowWordTextInfo();
		SoundNextWord(Beidianci_Global.amyWordinfo[Beidianci_Global.English].WordSoundAddr);
		break;
	case R.id.wordtudor_btn_id_final:
		PlayClickSound.playstart(WordTudorBDC1.this, 0);
		// Steps down like the next button but records no answer and shows no end-of-pass dialog.
		StudyNextWord1();
		break;
	}
	
}	 
 }
}
