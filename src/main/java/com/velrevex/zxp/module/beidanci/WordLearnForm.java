/*
 * Shows the words held in the user's note-book table one at a time, beside a list of all of them,
 * and plays each word's sound. onCreate builds the screen only when Beidianci_Global.NowWordSum is
 * above zero. CreateMyUI binds the views and calls initListView, whose GetData fills listItem and
 * myWordInfo in the same order; ShowWordTextInfo then draws the entry at studiedCount. The
 * list-row tap and the first, final, last and next buttons each change studiedCount, redraw
 * through ShowWordTextInfo and call SoundNextWord, which makes a new PlayFDSound for each play.
 * TimerTasks run on the Timer's background thread and only post Message codes to SoundHandler,
 * which does the view work on the main thread. Leaving by the back button or back key reloads
 * Beidianci_Global.amyWordinfo from the current book and chapter.
 */
package com.velrevex.zxp.module.beidanci;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.Adapter_WordList1;
import com.velrevex.zxp.bean.Beidianci_Global;
import com.velrevex.zxp.bean.NowState;
import com.velrevex.zxp.bean.wordinfo;
import com.velrevex.zxp.interfacer.IF_listButton;
import com.velrevex.zxp.interfacer.IF_listButtonMastered;
import com.velrevex.zxp.tools.MyToast;
import com.velrevex.zxp.tools.PlayClickSound;
import com.velrevex.zxp.tools.PlayFDSound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc:本类的功能:学习单词
 */
@SuppressWarnings("deprecation")
public class WordLearnForm  extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Log tag shared by every Log call in this class.
	 */
	private static final String HLLOG = "------error-------";
	// 返回按钮
	private Button ibtn_esc;
	// 下端的按钮 中的控制控件
	private Button btn_masteredflag, btn_lastword, btn_nextword, btn_firstword, btn_finalword;
	// 控制单词是否自动播放
	private int autoFlag = 0;
	// 是否显示音标
	private int showPhoneticflag = 1;
	// 是否解释慢慢出来
	private int ExplainSlowflag = 0;
	// 是否隐藏单词
	private int hideWordflag = 0;

	// 已经学习过的词汇累加量
	private int studiedCount = 0;
	/**
	 * Whether the current word has a row in the mastered table: ShowWordTextInfo reads it from the
	 * database, and the mastered button flips it and adds or deletes the row to match.
	 */
	private boolean MasteredFlag;

	/**
	 * Speaker button: GetVisibleButtons decides its visibility per word, and the sound methods
	 * show sy0002 while playing and restore sy0001 when playback completes.
	 */
	private ImageButton ibtn_laba;
	// 控制控件
	private CheckBox cb_phonetic, cb_explainslow, cb_wordhid;

	// 变长单词的各种信息info
	private wordinfo[] myWordInfo;

	// 播放类对象声明
	private PlayFDSound pfs;

	/**
	 * Phonetic font, loaded in onCreate and applied to tv_phonetic whenever a phonetic is shown;
	 * it stays null when there are no words.
	 */
	private Typeface fontFace = null;
	private ListView lv_wordlist;

	private TextView tv_word,tv_phonetic,tv_explain;
	private TextView tv_liju,tv_liju_data,tv_wordpharse,tv_pharse,tv_prep;


	/**
	 * A java.util.Timer runs its tasks on its own background thread, so the tasks scheduled on
	 * these two timers only post messages to SoundHandler instead of touching views.
	 */
	private Timer autoSwitchTimer = new Timer(), explainTimer = new Timer();
	/**
	 * Delays in milliseconds: nosoundGap is the 5000 ms wait before auto-advancing past a word
	 * without sound, and explainSlowGap is the 2000 ms the explanation stays blank when slow
	 * explanation is on.
	 */
	private int nosoundGap = 5000, explainSlowGap = 2000;
	/**
	 * SoundHandler acts on message codes 1 and 3 only while this count is 0; it starts at 0.
	 */
	private int PausBtnClickCnt = 0;
	private MyAutoSwitchTimerTask autoswitchtask;
	private MyExplainTimerTask explaintask;

	/**
	 * Created in initListView; ShowWordTextInfo calls setSelectedItem on it to mark the current
	 * row, so it must exist before the first redraw.
	 */
	private Adapter_WordList1 ma;

	/**
	 * Each row map holds the keys that Adapter_WordList1 reads, with ItemWordNum carrying the word
	 * number.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wordlearnform);
		// 标题使用自定义字体
		TextView tv_statetitle	=	(TextView) findViewById( R.id.tv_appname );
		// The title font is applied whether or not there are words to show.
		Typeface face = Typeface.createFromAsset( this.getAssets(), "font/xiaoerlang_app.otf" );
		tv_statetitle.setTypeface( face );
		// 有单词时才初始化界面
		if (Beidianci_Global.NowWordSum > 0) {
			// PlayFDSound, fontFace and all word views exist only on this path; with zero words
			// the screen keeps just the title, and onWindowFocusChanged sees null checkboxes and
			// returns.
			pfs = new PlayFDSound(this);
			fontFace = Typeface.createFromAsset(getAssets(),	"fonts/Phonetic.ttf");
			this.CreateMyUI();
			// The shared state is recorded only when the word screen was actually built.
			Beidianci_Global. nowState = NowState.STATE_WORDALL;
		}

	}

	/**
	 * 设置复选框的图标
	 */
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{    
		super.onWindowFocusChanged(hasFocus);
		// 界面未初始化时复选框不存在
		if (cb_explainslow == null || cb_wordhid == null) {
			return;
		}
		// setCompoundDrawables draws with the drawable's existing bounds, so setBounds must run
		// first; both drawables get x136 by x46 from the dimension resources, and this repeats on
		// each focus change.
		Drawable d=this.getResources().getDrawable(R.drawable.wordbrowse_cb_selector1);
		d.setBounds(0, 0, this.getResources().getDimensionPixelSize(R.dimen.x136), this.getResources().getDimensionPixelSize(R.dimen.x46) );
		cb_explainslow.setCompoundDrawables(d, null, null, null);   
		Drawable d1=this.getResources().getDrawable(R.drawable.wordbrowse_cb_selector2);
		d1.setBounds(0, 0, this.getResources().getDimensionPixelSize(R.dimen.x136), this.getResources().getDimensionPixelSize(R.dimen.x46) );
		cb_wordhid.setCompoundDrawables(d1, null, null, null); 

	}
	/**
	 *播放的控制界面!
	 */
	void CreateMyUI() {
		ibtn_esc = (Button) findViewById(R.id.wordlearnform_ibtn_id_return);
		// Same steps as the back-key branch of onKeyDown: click sound, reload amyWordinfo for
		// NowBook and NowChapter, finish, then the slide animation.
		ibtn_esc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 播放点击的滴滴滴的单音!
				PlayClickSound.playstart(WordLearnForm.this, 0);
				// 播放点击的单音.完毕.
				// 恢复单词表单词
				Beidianci_Global.amyWordinfo = Beidianci_Global.mysqlite.getwordlist(
						Beidianci_Global.NowBook, Beidianci_Global.NowChapter);
				WordLearnForm.this.finish();
				// overridePendingTransition takes effect only when called right after finish.
				overridePendingTransition(R.anim.animation_left_in, R.anim.animation_right_out);
			}
		});

		lv_wordlist = (ListView)findViewById( R.id.wordlearn_lv_id_words );
		lv_wordlist.setSelector(R.drawable.hide_listview_yellow_selector);
		cb_phonetic = (CheckBox) findViewById(R.id.wordbrowse_cb_id_phonetic);
		// Each checkbox has its own listener class that sets a flag read by ShowWordTextInfo.
		cb_phonetic .setOnCheckedChangeListener(new cb_phoneticOnCheckedChangeListener());
		cb_explainslow = (CheckBox)findViewById(R.id.wordbrowse_cb_id_explainslow);
		cb_explainslow .setOnCheckedChangeListener(new cb_explainslowOnCheckedChangeListener());
		cb_wordhid = (CheckBox)findViewById(R.id.wordbrowse_cb_id_wordhide);
		cb_wordhid .setOnCheckedChangeListener(new cb_wordhidOnCheckedChangeListener());
		btn_masteredflag = (Button) findViewById(R.id.wordbrowse_ibtn_id_mastered);
		// One shared listener serves the mastered, speaker and four navigation buttons and
		// dispatches on the view id.
		btn_masteredflag .setOnClickListener(btns_ocl);

		btn_lastword	=(Button) findViewById(R.id.wordbrowse_btn_id_last);
		btn_lastword .setOnClickListener(btns_ocl);
		btn_nextword= (Button) findViewById(R.id.wordbrowse_btn_id_next);
		btn_nextword.setOnClickListener(btns_ocl);
		btn_firstword= (Button)findViewById(R.id.wordbrowse_btn_id_first);
		btn_firstword.setOnClickListener(btns_ocl);
		btn_finalword= (Button)findViewById(R.id.wordbrowse_btn_id_final);
		btn_finalword.setOnClickListener(btns_ocl);

		tv_word			= (TextView)findViewById(R.id.wordbrowse_tv_id_word );
		tv_phonetic		= (TextView)findViewById(R.id.wordbrowse_tv_id_phonetic );
		tv_explain	= (TextView)findViewById(R.id.wordbrowse_tv_id_explain );
		tv_liju	= (TextView)findViewById(R.id.liju );
		tv_liju_data	= (TextView)findViewById(R.id.liju_data );
		tv_wordpharse	= (TextView)findViewById(R.id.wordpharse );
		tv_pharse	= (TextView)findViewById(R.id.pharse );
		ibtn_laba	= (ImageButton)findViewById(R.id.wordbrowse_ibtn_id_laba);
		ibtn_laba.setOnClickListener(btns_ocl);

		tv_prep	= (TextView)findViewById(R.id.wordbrowse_ibtn_id_playflash );


		// Must run before ShowWordTextInfo, because it fills myWordInfo and creates ma, both of
		// which the redraw uses.
		initListView();

		// 显示字母
		this.ShowWordTextInfo();

	}


	/*
	 *
	 * 单词列表
	 */

	int initListView() {
		// 获取数据
		GetData();
		// 生成适配器的Item和动态数组对应的元素
		ma = new Adapter_WordList1(this,listItem);

		// 添加并且显示
		ma.setOnListButtonClicked(new IF_listButton(){
			// A row's own speaker button plays that row's sound without changing studiedCount or
			// the word on display.
			@Override
			public void OnlistBtnClicked(int position) {
				DealListItemTouchedSound(position);
				}
		});

		ma.setOnListButtonMasteredClicked(new IF_listButtonMastered(){

			@Override
			public void OnlistBtnMasteredClicked(int position, Button btn) {
				// Acts only when the row's word is already in the mastered table: the button goes
				// back to the unmarked image and DeleteOneDataToNoteTable is called with the word
				// number; otherwise only the click sound plays.
				PlayClickSound.playstart(WordLearnForm.this, 0);
				// WordNo is turned into a String by concatenation with "" because these database
				// calls take string keys.
				if (Beidianci_Global.usrsqlite.QueryHaveRecordInMasteredTable(""+ myWordInfo[position].WordNo) ) {
					// 设置为--我已掌握
					btn.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0001);
					// 从生词本中删除
					Beidianci_Global.usrsqlite.DeleteOneDataToNoteTable(""+ myWordInfo[position].WordNo);
				
				}// end of if
			}
		});


		lv_wordlist.setAdapter( ma );
		lv_wordlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a row makes it the current word and plays its sound, like the navigation
				// buttons.
				PlayClickSound.playstart(WordLearnForm.this, 0);
				// 切换到选中的单词
				studiedCount = position;
				// Keeps the index inside myWordInfo before ShowWordTextInfo and the sound lookup
				// use it.
				if (studiedCount < myWordInfo.length) {
					// 显示字母
					ShowWordTextInfo();
					// 播放字母的读音
					SoundNextWord(myWordInfo[studiedCount].WordSoundAddr);
				}
				}
		});

		return 0;
	}

	protected void DealListItemTouchedSound(int position) {
		int wordsoundAddr=0;
		// ifHaveWordSound maps the stored WordSoundAddr to an address; only results above
		// Beidianci_Global.WordAddrStart are played, and anything else is only logged.
		wordsoundAddr=Beidianci_Global.mysqlite.ifHaveWordSound(myWordInfo[position].WordSoundAddr);
		if(wordsoundAddr>Beidianci_Global.WordAddrStart){
			// SoundWord passes this already-mapped address through ifHaveWordSound a second time
			// before playing.
			SoundWord(wordsoundAddr);
		}
		else
			Log.e(HLLOG,"这个单词没有语音!!!");
		
	}


	/**
	 * 函数名：GetData
	 * 函数功能描述：从生词本中读取单词，生成列表数据和单词信息数组
	 * 参数：无
	 */
	private void GetData() {
		int ReRecordSum = 0;
		Log.v(HLLOG, "testMode == 3");
		// Cleared first so a repeat call rebuilds the rows instead of appending duplicates.
		listItem.clear();
		// 初始化单词信息数组
		ReRecordSum=Beidianci_Global.usrsqlite.getNoteBookTableCount();
		// With a count of 0, listItem stays empty and myWordInfo keeps its earlier value, which is
		// null on the first call.
		if(ReRecordSum!=0){
			int Noteword_no=0;
			List<Object> wordList = new ArrayList<Object>();
			for(int i=0;i<ReRecordSum;i++){
				Log.v(HLLOG, "i = "+i+",ReRecordSum = "+ReRecordSum);
				HashMap<String, Object> map = new HashMap<String, Object>();
				Noteword_no=Beidianci_Global.usrsqlite.getOneRecordFromNoteBookTable();
				// Each note-book word number is looked up in the main database to get the full
				// wordinfo record.
				wordinfo Tmp = Beidianci_Global.mysqlite.getwordInfoViaWordNum(""+Noteword_no);
				map.put("ItemPublisher", Tmp.Publisher );
				map.put("ItemBookName", Tmp.BookName );
				map.put("ItemChapterName",Tmp.ChapterName );
				map.put("ItemWord", Tmp.Word );
				map.put("ItemPhonetic", Tmp.Phonetic );
				map.put("ItemExplain",Tmp.WordExplain );
				map.put("ItemWordNum",Tmp.WordNo );	

				listItem.add(map);		
				// wordList is filled in the same order as listItem, so list position i and
				// myWordInfo[i] are the same word; every click handler relies on this.
				wordList.add(Tmp);
			}

			// toArray returns an array sized to the list: with 3 entries a new array of length 3,
			// with 1 entry the passed one-element array itself, so myWordInfo.length always equals
			// ReRecordSum here.
			myWordInfo = (wordinfo[])wordList.toArray(new wordinfo[1]);
			Beidianci_Global.usrsqlite. NoteBookCursor. close();
		}//end of if(ReRecordSum!=0)
	}//end of GetData.
	/**
	 * 函数名：PlaySourceSound
	 * 函数功能描述：获取单词的音频信息，并用PlayFDSound对象播放出来
	 * 参数：wordIndex 单词音频地址
	 */
	void PlaySourceSound(int wordIndex) {
		// getWordSoundinfo runs first so the gWordSound fields read by playStart describe
		// wordIndex; unlike the other sound methods this one reuses pfs without stopping it.
		Beidianci_Global.gWordSound.getWordSoundinfo (wordIndex);
		pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(), Beidianci_Global.gWordSound.wordsoundAddr,
				Beidianci_Global.gWordSound.wordsoundLen);
		// The completion callback only waits 1000 ms and changes no state.
		pfs.myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) { // 播放完毕
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});

	}	

	/**
	 * 函数名：ShowWordTextInfo
	 * 函数功能描述：显示当前单词的拓展信息
	 * 参数：无
	 */
	void ShowWordTextInfo() {
		// A null array or entry shows nothing. Callers must keep studiedCount in
		// 0..myWordInfo.length-1.
		if (myWordInfo != null && myWordInfo[studiedCount] != null) {
			// 更新列表,当前进行到了哪项
			ma.setSelectedItem(studiedCount);

			// The mastered button's image, colour and MasteredFlag are reloaded from the mastered
			// table on every redraw, so they always follow the current word.
			if( Beidianci_Global.usrsqlite.QueryHaveRecordInMasteredTable(""+myWordInfo[studiedCount].WordNo) != false){
				btn_masteredflag.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0002);
				btn_masteredflag.setTextColor(getResources().getColor(R.color.green));
				MasteredFlag=true;
			}
			else{
				btn_masteredflag.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0001);
				btn_masteredflag.setTextColor(getResources().getColor(R.color.black));
				MasteredFlag=false;
			}

			GetVisibleButtons( studiedCount );
			// tv_prep is reset to visible, then hidden when getprep returns null or only
			// whitespace, and otherwise shows that text; getprep runs up to three times for the
			// same word.
			tv_prep.setVisibility(View.VISIBLE);
			if(Beidianci_Global.mysqlite .getprep(myWordInfo[studiedCount].Word)!=null){
				if(Beidianci_Global.mysqlite .getprep(myWordInfo[studiedCount].Word).trim().equals("")){
					tv_prep.setVisibility(View.GONE);
				}
				else
					tv_prep.setText(Beidianci_Global.mysqlite .getprep(myWordInfo[studiedCount].Word));
			}
			else
				tv_prep.setVisibility(View.GONE);


			// Colours are reset on each redraw.
			tv_liju_data.setTextColor(getResources().getColor(R.color.newgreen2));
			tv_pharse.setTextColor(getResources().getColor(R.color.newgreen2));
			tv_explain.setTextColor(getResources().getColor(R.color.newgreen2));


			// Text from getPharseName fills the liju pair of views, and text from getLijuName
			// fills the wordpharse pair; a null result hides the pair.
			if(Beidianci_Global.mysqlite .getPharseName(myWordInfo[studiedCount].Word)==null){
				tv_liju.setVisibility(View.GONE);
				tv_liju_data.setVisibility(View.GONE);
			}
			else{
				tv_liju.setVisibility(View.VISIBLE);
				tv_liju_data.setVisibility(View.VISIBLE);

				tv_liju_data.setText(Beidianci_Global.mysqlite .getPharseName(myWordInfo[studiedCount].Word));
			}

			if(Beidianci_Global.mysqlite .getLijuName(myWordInfo[studiedCount].Word)==null){

				tv_wordpharse.setVisibility(View.GONE);
				tv_pharse.setVisibility(View.GONE);
			}else{
				tv_wordpharse.setVisibility(View.VISIBLE);
				tv_pharse.setVisibility(View.VISIBLE);
				tv_pharse.setText(Beidianci_Global.mysqlite .getLijuName(myWordInfo[studiedCount].Word));
			}

			// 显示字母文本数据
			if (hideWordflag == 0) {
				// With hideWordflag set the word is blank, but the explanation and phonetic still
				// follow their own flags.
				tv_word.setText(myWordInfo[studiedCount].Word);
			} else {
				tv_word.setText( "" );
			}

			// 是否显示音标
			if (showPhoneticflag == 0) {
				tv_phonetic.setText( "" );
			} else {
				// A non-empty phonetic is wrapped in slashes and drawn in fontFace, so phonetic X
				// shows as /X/; null or empty shows nothing.
				if (myWordInfo[studiedCount].Phonetic != null) {
					if (myWordInfo[studiedCount].Phonetic.length() > 0) {
						tv_phonetic.setTypeface(fontFace);
						tv_phonetic.setText("/"
								+ myWordInfo[studiedCount].Phonetic + "/");
					}
					else
						tv_phonetic.setText( "" );
				} else {
					tv_phonetic.setText( "" );
				}
			}

			// 显示词汇解释
			if (ExplainSlowflag == 0) {
				// Without slow explanation the text appears at once.
				tv_explain.setText(myWordInfo[studiedCount].WordExplain);

			} else {
				tv_explain.setText( "" );

				// The explanation stays blank until MyExplainTimerTask posts code 2 explainSlowGap
				// ms later; the handler then fills in whichever word is current at that moment.
				explaintask = new MyExplainTimerTask();
				explainTimer.schedule(explaintask, explainSlowGap);
			}
		}//end of if(myWordInfo!=null )
	}//end of ShowWordTextInfo.

	/**
	 * 函数名：GetVisibleButtons
	 * 函数功能描述：根据单词是否有语音决定是否显示喇叭按钮
	 * 参数：int index = studiedCount
	 */
	void GetVisibleButtons(int index) {

		// Words whose WordSoundAddr is below 1250 get an INVISIBLE speaker, which still takes its
		// space so the layout does not shift.
		if (myWordInfo[index].WordSoundAddr < 1250) {
			ibtn_laba.setVisibility( View.INVISIBLE);
		} else {
			ibtn_laba.setVisibility( View.VISIBLE );
		}
	}

	/**
	 * 函数名：StudyNextWord()
	 * 函数功能描述：学习下一个单词
	 * 参数：无
	 */
	void StudyNextWord() {
		Log.v(HLLOG, "studiedCount == " + studiedCount);
		// Stops at the end: with 5 words at index 4, 4 + 1 < 5 fails and only the toast is shown.
		if ((studiedCount + 1) < myWordInfo.length) {
			studiedCount++;
			// 显示字母
			ShowWordTextInfo();
			// 播放字母的读音
			SoundNextWord(myWordInfo[studiedCount].WordSoundAddr);
		} else {
			MyToast.ShowMyToast(this,"已经是最后一个单词");
		}
	}

	void StudyLastWord() {
		Log.v(HLLOG, "studiedCount == " + studiedCount);
		// At index 0, -1 >= 0 fails, so the index is set to 0 and the first-word toast is shown.
		if ((studiedCount - 1) >= 0) {
			studiedCount--;
			// 显示字母
			ShowWordTextInfo();
			// 播放字母的读音
			SoundNextWord(myWordInfo[studiedCount].WordSoundAddr);
		} else {
			studiedCount = 0;
			MyToast.ShowMyToast(this,"已经是第一个单词");
		}
	}

	/**
	 * 函数名：SoundWord(int wordsoundAddrTmp)
	 * 函数功能描述：得到单词的音频信息并播放.
	 * 参数：wordsoundAddrTmp 单词音频地址
	 */
	void SoundWord(int wordsoundAddrTmp) {
		int  WordAddrTmp=-1;
		WordAddrTmp= Beidianci_Global.mysqlite.ifHaveWordSound(wordsoundAddrTmp);
		// Any nonzero result from ifHaveWordSound is played; the running PlayFDSound is stopped
		// and a fresh one made for each play.
		if(WordAddrTmp!=0)
		{
			pfs.playStop();
			// 重新生成对象
			pfs = new PlayFDSound(this);
			Beidianci_Global.gWordSound.getWordSoundinfo (WordAddrTmp);
			pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(), Beidianci_Global.gWordSound.wordsoundAddr,
					Beidianci_Global.gWordSound.wordsoundLen);
			// 不循环播放
			pfs.myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) { // 播放完毕
					// The player is released and cleared once playback ends.
					pfs.myMp.release();
					pfs.myMp = null;
				}
			});

		}else{
			// A zero result means no sound; when autoFlag is 1 a task posts code 4 after
			// nosoundGap ms to move on.
			if (autoFlag == 1) {
				autoswitchtask = new MyAutoSwitchTimerTask();
				autoSwitchTimer.schedule(autoswitchtask, nosoundGap);
			}
		}

	}

	/**
	 * 不刷新标志位
	 */
	void ReSoundWord(int wordsoundAddrTmp) {
		// 重新生成对象
		Log.v(HLLOG, "rePlayStart........");
		// Replays whatever gWordSound currently describes without calling getWordSoundinfo, so it
		// repeats the last loaded sound; the previous pfs is not stopped and the speaker image is
		// left as it is.
		pfs = new PlayFDSound(this);
		pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(), Beidianci_Global.gWordSound.wordsoundAddr,
				Beidianci_Global.gWordSound.wordsoundLen);
		// 不循环播放
		pfs.myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) { // 播放完毕
				pfs.myMp.release();
				pfs.myMp = null;
			}
		});
	}
	/*
	 * 刷新标志位
	 * */
	void ReSoundWord1(int wordsoundAddrTmp) {
		// 重新生成对象
		Log.v(HLLOG, "rePlayStart........");
		// Same as SoundNextWord, except that a zero result from ifHaveWordSound does nothing
		// instead of scheduling an auto-advance.
		int  WordAddrTmp=-1;
		WordAddrTmp= Beidianci_Global.mysqlite.ifHaveWordSound(wordsoundAddrTmp);
		if(WordAddrTmp!=0)
		{
			pfs.playStop();
			pfs = new PlayFDSound(this);
			// The speaker shows sy0002 while playing; the completion callback below restores
			// sy0001.
			ibtn_laba.setBackgroundResource(R.drawable.sy0002);
			Beidianci_Global.gWordSound.getWordSoundinfo(WordAddrTmp);
			pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(), Beidianci_Global.gWordSound.wordsoundAddr,
					Beidianci_Global.gWordSound.wordsoundLen);
			// 不循环播放
			pfs.myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) { // 播放完毕
					Log.v(HLLOG, "ReSoundWord1........");
					pfs.myMp.release();
					pfs.myMp = null;
					ibtn_laba.setBackgroundResource(R.drawable.sy0001);
				}
			});

		}
	}

	void SoundNextWord(int wordsoundAddrTmp) {
		int  WordAddrTmp=-1;
		// Used by every navigation path, so moving to a new word stops the previous sound before
		// the next one starts.
		WordAddrTmp= Beidianci_Global.mysqlite.ifHaveWordSound(wordsoundAddrTmp);
		if(WordAddrTmp!=0)
		{
			pfs.playStop();
			// 重新生成对象
			pfs = new PlayFDSound(this);
			// The speaker shows sy0002 during playback and goes back to sy0001 on completion.
			ibtn_laba.setBackgroundResource(R.drawable.sy0002);
			Beidianci_Global.gWordSound.getWordSoundinfo (WordAddrTmp);
			pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(), Beidianci_Global.gWordSound.wordsoundAddr,
					Beidianci_Global.gWordSound.wordsoundLen);
			// 不循环播放
			pfs.myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) { // 播放完毕
					pfs.myMp.release();
					pfs.myMp = null;
					ibtn_laba.setBackgroundResource(R.drawable.sy0001);
					Log.v(HLLOG, "SoundNextWord........2222");
				}
			});

		}else{
			// With autoFlag at 1, a word without sound advances on its own after nosoundGap ms
			// through message code 4.
			if (autoFlag == 1) {
				autoswitchtask = new MyAutoSwitchTimerTask();
				autoSwitchTimer.schedule(autoswitchtask, nosoundGap);
			}
		}

	}	

	// 下端的按钮处理操作
	Buttons_OnClickListener btns_ocl = new Buttons_OnClickListener();

	class Buttons_OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.wordbrowse_ibtn_id_mastered: //已经掌握

				// The list is refreshed before the mastered state of the current word is toggled.
				ma.notifyDataSetChanged();
				PlayClickSound.playstart(WordLearnForm.this, 0);

				// Flips MasteredFlag and adds or deletes the word in the mastered table to match,
				// with green text for mastered and black for not mastered.
				if (MasteredFlag==false) {
					// 设置为--我已掌握
					btn_masteredflag.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0002);
					btn_masteredflag.setTextColor(getResources().getColor(R.color.green));
					MasteredFlag = true;
					// 加入已掌握表
					Beidianci_Global.usrsqlite.AddDataToMasteredTable(""
							+ myWordInfo[studiedCount].WordNo);
				} else {
					btn_masteredflag.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0001);
					btn_masteredflag.setTextColor(getResources().getColor(R.color.black));
					MasteredFlag=false;
					// 从已掌握表中删除
					Beidianci_Global.usrsqlite.DeleteOneDataToMasteredTable(""
							+ myWordInfo[studiedCount].WordNo);
				}

				break;
			case R.id.wordbrowse_ibtn_id_laba: //  播放按钮
				PlayClickSound.playstart(WordLearnForm.this, 0);
				int wordsoundaddr=0;
				// Plays only when the mapped address is above WordAddrStart; otherwise a toast
				// reports that the word has no sound.
				wordsoundaddr=Beidianci_Global.mysqlite.ifHaveWordSound(myWordInfo[studiedCount].WordSoundAddr);
				if(wordsoundaddr>Beidianci_Global.WordAddrStart){
					ReSoundWord1(myWordInfo[studiedCount].WordSoundAddr);
				}else{
					MyToast.ShowMyToast(WordLearnForm.this,"这个单词没有语音数据!!!");
				}
				break;

			case R.id.wordbrowse_btn_id_last: // 上一个单词
				PlayClickSound.playstart(WordLearnForm.this, 0);
				// setSelection gets the index before StudyLastWord changes it, so from index 3 the
				// list scrolls to row 3 while the display moves to word 2.
				lv_wordlist.setSelection( studiedCount );
				StudyLastWord();
				break;
			case R.id.wordbrowse_btn_id_next: // 下一个单词
				// 播放点击的滴滴滴的单音!
				PlayClickSound.playstart(WordLearnForm.this, 0);
				// As with the previous-word button, the list scrolls to the word being left, not
				// the one shown next.
				lv_wordlist.setSelection( studiedCount );
				StudyNextWord();
				break;
			case R.id.wordbrowse_btn_id_first: // 第一个单词
				// 播放点击的滴滴滴的单音!
				PlayClickSound.playstart(WordLearnForm.this, 0);
				// Jumps straight to index 0; no bounds check is needed.
				studiedCount=0;
				lv_wordlist.setSelection( studiedCount );
				ShowWordTextInfo();
				// 播放字母的读音
				SoundNextWord(myWordInfo[studiedCount].WordSoundAddr);
				break;
			case R.id.wordbrowse_btn_id_final: // 最后一个单词
				// 播放点击的滴滴滴的单音!
				PlayClickSound.playstart(WordLearnForm.this, 0);
				// The last index is length - 1, so with 5 words it is 4.
				studiedCount=myWordInfo.length-1;

				lv_wordlist.setSelection( studiedCount );
				ShowWordTextInfo();
				// 播放字母的读音
				SoundNextWord(myWordInfo[studiedCount].WordSoundAddr);

				break;
			default:
				break;
			}

		}

	}


	// 控制音标显示的复选框
	class cb_phoneticOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// 播放点击的滴滴滴的单音!
			PlayClickSound.playstart(WordLearnForm.this, 0);
			// 音标
			if (isChecked == true) {
				// Turning phonetics on shows them at once; a null phonetic shows a toast, and an
				// empty one leaves the text unchanged.
				showPhoneticflag = 1;

				// 音标
				tv_phonetic.setTypeface(fontFace);

				if (myWordInfo != null && myWordInfo[studiedCount] != null) {
					if (myWordInfo[studiedCount].Phonetic != null) {
						if (myWordInfo[studiedCount].Phonetic.length() > 0) {
							tv_phonetic.setText("/"	+ myWordInfo[studiedCount].Phonetic + "/");
						}
					} else {
						Toast.makeText(WordLearnForm.this,"暂时未提供音标辨析！", Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				// Turning phonetics off clears the text at once, and ShowWordTextInfo keeps it
				// blank while the flag is 0.
				showPhoneticflag = 0;
				tv_phonetic.setText("");
			}

		}

	}

	class cb_explainslowOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// 播放点击的滴滴滴的单音!
			PlayClickSound.playstart(WordLearnForm.this, 0);

			// Only the flag and the checkbox colour change here; the delay takes effect on the
			// next ShowWordTextInfo.
			if (isChecked == true) {
				cb_explainslow.setTextColor(getResources().getColor(R.color.darkorange) );
				ExplainSlowflag = 1;
			} else {
				cb_explainslow.setTextColor(getResources().getColor(R.color.black));
				ExplainSlowflag = 0;
			}
		}

	}

	class cb_wordhidOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// 播放点击的滴滴滴的单音!
			PlayClickSound.playstart(WordLearnForm.this, 0);

			// Hiding or showing the word takes effect at once, and the flag keeps it that way on
			// later redraws.
			if (isChecked == true) {
				cb_wordhid.setTextColor(getResources().getColor(R.color.darkorange) );
				hideWordflag = 1;
				tv_word.setText("" );
			} else {
				cb_wordhid.setTextColor(getResources().getColor(R.color.black));
				hideWordflag = 0;
				tv_word.setText(myWordInfo[studiedCount].Word );
			}

		}

	}

	/**
	 * Posts code 1, which replays the current sound.
	 */
	class TT_PlaySourceSoundTimerTask extends TimerTask {

		@Override
		public void run() {
			Log.v(HLLOG, "TT_PlaySourceSoundTimerTask run");
			Message message = new Message();
			message.what = 1;
			SoundHandler.sendMessage(message);
		}
	}

	/**
	 * Posts code 2, which shows the current explanation.
	 */
	class TT_ReSoundTimerTask extends TimerTask {

		@Override
		public void run() {
			Log.v(HLLOG, "TT_PlaySourceSoundTimerTask run");
			Message message = new Message();
			message.what = 2;
			SoundHandler.sendMessage(message);
		}
	}

	// 定时发送消息1:重新播放语音
	class MyTimerTask extends TimerTask {

		/**
		 * Posts code 1, which replays the current sound.
		 */
		@Override
		public void run() {
			Log.v(HLLOG, "MyTimerTask run");
			Message message = new Message();
			message.what = 1;
			SoundHandler.sendMessage(message);
		}
	}

	// 定时发送消息1:重新播放语音
	class ReSoundTimerTask extends TimerTask {

		/**
		 * Posts code 1, which replays the current sound.
		 */
		@Override
		public void run() {
			Log.v(HLLOG, "ReSoundTimerTask run");
			Message message = new Message();
			message.what = 1;
			SoundHandler.sendMessage(message);
		}

	}

	/**
	 * Scheduled by ShowWordTextInfo for slow explanation; posts code 2.
	 */
	class MyExplainTimerTask extends TimerTask {

		@Override
		public void run() {
			Log.v(HLLOG, "MyExplainTimerTask run");
			Message message = new Message();
			message.what = 2;
			SoundHandler.sendMessage(message);
		}
	}

	/**
	 * Posts code 3, which advances only when autoFlag is 1 and PausBtnClickCnt is 0.
	 */
	class MyAutoTimerTask extends TimerTask {

		@Override
		public void run() {
			Log.v(HLLOG, "MyAutoTimerTask run");
			Message message = new Message();
			message.what = 3;
			SoundHandler.sendMessage(message);
		}
	}

	/**
	 * Scheduled when a word has no sound; posts code 4, which advances when autoFlag is 1.
	 */
	class MyAutoSwitchTimerTask extends TimerTask {

		@Override
		public void run() {
			Log.v(HLLOG, "MyAutoSwitchTimerTask run");
			Message message = new Message();
			message.what = 4;
			SoundHandler.sendMessage(message);
		}
	}

	/**
	 * Created while the Activity is built on the main thread, so handleMessage runs there and may
	 * touch views; the codes are 1 replay, 2 show explanation, 3 and 4 next word.
	 */
	Handler SoundHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 重新播放语音
				if (PausBtnClickCnt == 0)
					ReSoundWord(myWordInfo[studiedCount].WordSoundAddr);
				break;
			case 2:
				// 显示词汇解释
				tv_explain.setText(myWordInfo[studiedCount].WordExplain);

				break;
			case 3:
				if (autoFlag == 1 && PausBtnClickCnt == 0) {
					// 下一个单词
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
	 * Required by the implemented interface and left empty; the list uses the anonymous listener
	 * set in initListView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Required by the implemented interface and left empty; the buttons use btns_ocl and the back
	 * button's own listener.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Does the same steps as the back button and returns true, so the key is consumed and
		// super does not act on it as well.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			PlayClickSound.playstart(WordLearnForm.this, 0);
			// 播放点击的单音.完毕.
			// 恢复单词表单词
			Beidianci_Global.amyWordinfo = Beidianci_Global.mysqlite.getwordlist(
					Beidianci_Global.NowBook, Beidianci_Global.NowChapter);
			WordLearnForm.this.finish();
			overridePendingTransition(R.anim.animation_left_in, R.anim.animation_right_out);
			return true;
		}

		// Every other key goes to the default Activity handling.
		return super.onKeyDown (keyCode, event);
	}
}
