/*
 * Shows the words of one book chapter one at a time next to a scrollable word list, with toggles
 * for the phonetic line, a delayed explanation and a hidden word, plus a popup menu that opens the
 * other study screens. On create it loads the last book choice from SharedPreferences into the
 * static Beidianci_Global fields, opens that book's sqlite database and sound store, builds the
 * list and shows the first word without sound; onDestroy writes the fields back when the chapter
 * has words. The index studiedCount is the shared cursor: buttons, list taps and timer messages
 * move or read it, and ShowWordTextInfo refreshes every detail view from the entry it points at.
 * Timer tasks run off the main thread, so they only post numbered messages to SoundHandler, which
 * does the view and playback work.
 */
package com.velrevex.zxp.module.beidanci;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.Adapter_WordList;
import com.velrevex.zxp.bean.Beidianci_Global;
import com.velrevex.zxp.bean.NowState;
import com.velrevex.zxp.bean.WordSound;
import com.velrevex.zxp.bean.wordinfo;
import com.velrevex.zxp.db.UsrSqliteOperator;
import com.velrevex.zxp.db.sqliteOperator;
import com.velrevex.zxp.interfacer.IF_listButton;
import com.velrevex.zxp.interfacer.IF_listButtonMastered;
import com.velrevex.zxp.tools.MyToast;
import com.velrevex.zxp.tools.PlayClickSound;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.DataFromOtheSource;
import com.velrevex.zxp.utils.GetApp;
import com.velrevex.zxp.utils.PlayFDSound;
import com.velrevex.zxp.view.BeidanciPopMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BeidanciActivity extends MainBaseActivity implements OnClickListener, OnItemClickListener
{
	
	private Button ibtn_esc;
	/**
	 * Opens the download center; its measured size is also used in onWindowFocusChanged to size
	 * the three checkbox images.
	 */
	private Button btn_xiazai;
	
	private TextView tv_book;
	
	
	/**
	 * The three checkboxes only set the flags below; ShowWordTextInfo reads those flags each time
	 * a word is shown.
	 */
	private CheckBox cb_phonetic;
	private CheckBox cb_explainslow;
	private CheckBox cb_wordhid;
	
	private Button btn_masteredflag;
	private Button btn_lastword;
	private Button btn_nextword;
	private Button btn_firstword;
	private Button btn_finalword;
	
	/**
	 * Holds the word detail views; Start_bdc hides it while no usable book is open.
	 */
	private RelativeLayout wordbrowse_rl_id_wordinfo;
	private TextView tv_word;
	private TextView tv_phonetic;
	private TextView tv_explain;
	private ImageButton ibtn_laba;
	
	/**
	 * Shown or hidden per word, depending on whether the database returns text for the current
	 * word.
	 */
	private TextView tv_liju,tv_liju_data,tv_wordpharse,tv_pharse;
	
	private ListView lv_wordlist;
	/**
	 * Shows the getprep text for the current word, or is GONE when there is none.
	 */
	private TextView tv_prep;	
	
	private Button caidan;
	/**
	 * Popup menu entries, filled by InitCaiDanList; the position of each entry is the case number
	 * handled in Initcaidan.
	 */
	private ArrayList<String> caidanlist = new ArrayList<String>();
	/**
	 * Current sound player; each play replaces it with a new instance after stopping the old one.
	 */
	private PlayFDSound pfs;
	byte[] mp3Data;
	private int autoFlag = 0;
	/**
	 * 1 when the phonetic checkbox is on, 0 when off; it starts at 1 so phonetics show before the
	 * box is touched.
	 */
	private int showPhoneticflag = 1;
	/**
	 * 1 makes ShowWordTextInfo blank the explanation and fill it in explainSlowGap milliseconds
	 * later.
	 */
	private int ExplainSlowflag = 0;
	/**
	 * 1 makes ShowWordTextInfo leave the word text empty.
	 */
	private int hideWordflag = 0;
    /**
     * Index into Beidianci_Global.amyWordinfo of the word shown; navigation keeps it within 0 and
     * the list length minus one.
     */
    private int studiedCount = 0;
	private Typeface fontFace = null;	
	/**
	 * Both timers run their tasks on a background thread; the tasks only post messages to
	 * SoundHandler.
	 */
	private Timer autoSwitchTimer =new Timer();
	private Timer explainTimer =new Timer();
	/**
	 * Delays in milliseconds: 5000 before message 4 when a word has no sound, 2000 before the
	 * explanation appears.
	 */
	private int nosoundGap = 5*1000;
	private int explainSlowGap = 2*1000;
	
	/**
	 * SoundHandler replays a word for message 1, and advances for message 3, only while this is 0.
	 */
	private int PausBtnClickCnt = 0;
	
	
	/**
	 * Mirrors whether the current word is in the mastered table; ShowWordTextInfo sets it and the
	 * mastered button toggles it.
	 */
	boolean MasteredFlag = false;
	
	/**
	 * Number of words in the loaded chapter; initListView sets it to the list length, and next and
	 * final use it as the upper bound.
	 */
	private int NowWordSumTmp;
	
	private Adapter_WordList ma = null;
	
	/**
	 * One map per word, with the keys read by Adapter_WordList; initListView replaces it on each
	 * rebuild.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Taken from the launching intent, passed on to SelBookForm and tested for "xiaoxue" to pick
	 * the download code.
	 */
	public static String type = null;
	
	/**
	 * Delays the runnable below by 500 ms after a word is shown with a mode other than -1.
	 */
	private Handler myHandler = new Handler();
	
	/**
	 * Shared by the navigation, speaker and mastered buttons, which it tells apart by view id.
	 */
	Buttons_OnClickListener btns_ocl = new Buttons_OnClickListener();
   
	/**
	 * Plays the current word; the index is checked again when it runs, since studiedCount is read
	 * 500 ms after posting.
	 */
	Runnable runnable = new Runnable()
	{
		@Override
		public void run() {
			if(studiedCount<Beidianci_Global.amyWordinfo.length)
				SoundNextWord(Beidianci_Global.amyWordinfo[studiedCount].WordSoundAddr);
		}
	};
	
	/**
	 * App-indexing client, connected in onStart and disconnected in onStop.
	 */
	private GoogleApiClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);		
		setContentView(R.layout.wordlearn);
			
		// type stays null when the intent has no "type" extra.
		type = getIntent().getStringExtra("type");
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
		// Start_bdc must run last: it reads the globals loaded by Init_data and the views bound in
		// CreateMyUI, which Initcaidan calls.
		initUI();
		Init_data();
		Initcaidan();
		Start_bdc();
	}
	
	
	/**
	 * Measured sizes exist only after layout, so the checkbox images are sized here rather than in
	 * onCreate; this runs again on every focus change.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	
	    int checkImageHeight=btn_xiazai.getMeasuredHeight();
	    int checkImageWidth=btn_xiazai.getMeasuredWidth();
	    
	    Drawable checkImage1 = getResources().getDrawable(R.drawable.wordbrowse_cb_selector3);
	    // Each image gets the download button's width and height, so all three checkboxes show
	    // images of that size.
	    checkImage1.setBounds(0,0,checkImageWidth,checkImageHeight);
	    cb_phonetic.setCompoundDrawables(checkImage1, null, null, null);
	    
	    Drawable checkImage2 = getResources().getDrawable(R.drawable.wordbrowse_cb_selector1);
	    checkImage2.setBounds(0,0,checkImageWidth,checkImageHeight);
	    cb_explainslow.setCompoundDrawables(checkImage2, null, null, null);
	    
	    Drawable checkImage3 = getResources().getDrawable(R.drawable.wordbrowse_cb_selector2);
	    checkImage3.setBounds(0,0,checkImageWidth,checkImageHeight);
	    cb_wordhid.setCompoundDrawables(checkImage3, null, null, null);
	}
	
	private void initUI()
	{		
		ibtn_esc = (Button) this.findViewById(R.id.wordlearn_ibtn_id_return);
		ibtn_esc.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				// Finishing leaves onDestroy to save the book state and close the databases.
				finish();
			}
		});
		
		btn_xiazai = (Button) findViewById(R.id.btn_zaixianxiazai);
		btn_xiazai.setOnClickListener(new Buttons_OnClickListener());
	}
	
	/**
	 * Picks one of three paths from the loaded globals: no file name hides the word area and
	 * offers the book picker; a zero word count or empty name only offers the picker; otherwise
	 * the book is opened and shown.
	 */
	private void Start_bdc()
	{
		if(Beidianci_Global.FileName==null)
		{
			wordbrowse_rl_id_wordinfo.setVisibility(View.INVISIBLE);
			new AlertDialog.Builder(this).setTitle("提示").
	    	  setMessage("您还没有选书呢！").
	    	  setPositiveButton("开始选书", new DialogInterface.OnClickListener() {
	    	         public void onClick(DialogInterface dialog, int whichButton) {
	    	             xuanshu();
	    	         }
	    	  }).
	    	  setNegativeButton("取消", new DialogInterface.OnClickListener() {
	       	         public void onClick(DialogInterface dialog, int whichButton) {
	        	            dialog.dismiss();
	        	         }
	    	  }).create().show();
		}
		else if(Beidianci_Global.NowWordSum<=0||Beidianci_Global.FileName.equals(""))
		{
			new AlertDialog.Builder(this).setTitle("提示").
	    	  setMessage("您还没有选书呢！").
	    	  setPositiveButton("开始选书", new DialogInterface.OnClickListener() {
	    	         public void onClick(DialogInterface dialog, int whichButton) {
	    	             xuanshu();
	    	         }
	    	  }).
	    	  setNegativeButton("取消", new DialogInterface.OnClickListener() {
	       	         public void onClick(DialogInterface dialog, int whichButton) {
	        	            dialog.dismiss();
	        	         }
	    	  }).create().show();
		}
		else	
		{
			
			// OpenSqlite fails when the saved data file no longer exists on storage.
			if(OpenSqlite())
			{
				wordbrowse_rl_id_wordinfo.setVisibility(View.VISIBLE);
				// Provisional value; initListView overwrites it with the real length of the loaded
				// list.
				NowWordSumTmp=Beidianci_Global.NowWordSum;
				initListView();
				// Mode -1 fills the views for word 0 without posting the delayed sound.
				ShowWordTextInfo(-1);
				Beidianci_Global.nowState = NowState.STATE_WORDALL;
			}
			else
			{
				// An empty name makes the menu entries that need a book show a toast instead of
				// opening their screens.
				Beidianci_Global.FileName = "";
				wordbrowse_rl_id_wordinfo.setVisibility(View.INVISIBLE);
				new AlertDialog.Builder(this).setTitle("提示").
		    	  setMessage("发现文件路径不存在，请重新选书！").
		    	  setPositiveButton("开始选书", new DialogInterface.OnClickListener() {
		    	         public void onClick(DialogInterface dialog, int whichButton) {
		    	             xuanshu();
		    	         }
		    	  }).
		    	  setNegativeButton("取消", new DialogInterface.OnClickListener() {
		       	         public void onClick(DialogInterface dialog, int whichButton) {
		        	            dialog.dismiss();
		        	         }
		    	  }).create().show();
			}
		}
	}
	
    @Override
    public void onStart() {
        super.onStart();
        // The client must be connected before the view action starts.
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.velrevex.zxp/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.velrevex.zxp/http/host/path")
        );
        // The view action ends before the client disconnects, matching the order in onStart.
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }
	
	private void Initcaidan()
	{			
		// Binds every view used by the rest of the activity, so it has to run before Start_bdc.
		CreateMyUI();
		// Clearing first keeps the seven entries from being added twice if this runs again.
		caidanlist.clear();
		caidan = (Button)findViewById(R.id.caidan);
		InitCaiDanList();
		
		caidan.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A new popup is built for each click and dropped down under the menu button.
				BeidanciPopMenu m = new BeidanciPopMenu(BeidanciActivity.this);
				m.addMean(caidanlist);
				m.showAsDropDown(v);
				m.setOnItemClickListener(new BeidanciPopMenu.OnItemClickListener()
				{
					@Override
					public void onItemClick(int position)
					{
						switch (position)
						{
							case 0:	
								xuanshu();
								break;
							// Positions 1 to 5 need a chosen book, so each checks FileName first;
							// positions 0 and 6 always work.
							case 1:
								if (Beidianci_Global.FileName == null
										|| Beidianci_Global.FileName.equals(""))
								{
									Toast.makeText(BeidanciActivity.this, "你还没有选书呢！", Toast.LENGTH_SHORT).show();
								}
								else
								{
									danciceyan();			
								}
								break;
							case 2:
								if (Beidianci_Global.FileName == null
										|| Beidianci_Global.FileName.equals(""))
								{
									Toast.makeText(BeidanciActivity.this, "你还没有选书呢！", Toast.LENGTH_SHORT).show();
								}
								else
								{
									beidanci();
								}
								break;
							case 3:
								if (Beidianci_Global.FileName == null
										|| Beidianci_Global.FileName.equals(""))
								{
									Toast.makeText(BeidanciActivity.this, "你还没有选书呢！", Toast.LENGTH_SHORT).show();
								}
								else
								{
									shengcibenxuexi();	
								}
								break;
							case 4:
								if (Beidianci_Global.FileName == null
										|| Beidianci_Global.FileName.equals(""))
								{
									Toast.makeText(BeidanciActivity.this, "你还没有选书呢！", Toast.LENGTH_SHORT).show();
								}
								else
								{
									shengcibenguanli();
								}
								break;
							case 5:	
								if (Beidianci_Global.FileName == null
										|| Beidianci_Global.FileName.equals(""))
								{
									Toast.makeText(BeidanciActivity.this, "你还没有选书呢！", Toast.LENGTH_SHORT).show();
								}
								else
								{
								aibinhaosi();
								}
								break;
							case 6: 
								help();
								break;								
						}
					}
				});
			}
		});
	}
	
	/**
	 * Resets the shared book globals and then loads the saved choice; each key read here is
	 * written under the same name in onDestroy. Missing keys give null strings and zero numbers,
	 * which Start_bdc treats as no book chosen.
	 */
	private void Init_data()
	{
		Beidianci_Global.usrsqlite = new UsrSqliteOperator(BeidanciActivity.this);
		// Cleared so no database handle from an earlier screen is used before OpenSqlite runs.
		Beidianci_Global.mysqlite = null;
		
		Beidianci_Global.NowBook		= null;
		Beidianci_Global.FileName		= null;
		Beidianci_Global.NowChapter		= null;
		Beidianci_Global.NowChapter		= null;
		Beidianci_Global.NowWordSum		= 0;
		Beidianci_Global.NowWordStudied	= 0;
		
		Beidianci_Global.studyContent	= 0;
		
		SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
		Beidianci_Global.Nowpublisher           = sp.getString ("xiaoxue_publisher", null);
		Beidianci_Global.NowBook                = sp.getString ("xiaoxue_book", null);
		Beidianci_Global.NowChapter	            = sp.getString ("xiaoxue_chapter", null);
		Beidianci_Global.NowWordSum	            = sp.getInt	   ("xiaoxue_wordsum", 0);		
		Beidianci_Global.NowWordStudied	        = sp.getInt	   ("xiaoxue_wordStudied", 0);		
		Beidianci_Global.Chinese	            = sp.getInt	   ("xiaoxue_chinese", 0);		
		Beidianci_Global.English	            = sp.getInt	   ("xiaoxue_english", 0);		
		Beidianci_Global.Flag_Cbujide	        = sp.getInt	   ("xiaoxue_flag_cbujide", 0);		
		Beidianci_Global.Flag_Ebujide	        = sp.getInt	   ("xiaoxue_flag_ebujide", 0);	

		Beidianci_Global.dbWordSum              = sp.getLong("xiaoxue_dbsordsum", 0);
		Beidianci_Global.FileName	            = sp.getString ("xiaoxue_filename", null);
		Beidianci_Global.gDatadbFileName	    = sp.getString ("xiaoxue_medPath", null);
		Beidianci_Global.gDataPathName	        = sp.getString ("xiaoxue_filePath", null);
		
	}
	
	/**
	 * Opens the book database at gDataPathName and the sound store at gDatadbFileName, returning
	 * false without opening anything when the data file is missing. gDataPathName must not be
	 * null, because the File constructor throws NullPointerException on null.
	 */
	private boolean OpenSqlite() 
	{
		if(!(new File(Beidianci_Global.gDataPathName).exists()))
			return false;
		else
		{		
			Beidianci_Global.mysqlite = new sqliteOperator(Beidianci_Global.gDataPathName);
			Beidianci_Global.gWordSound = new WordSound(Beidianci_Global.gDatadbFileName);
			return true;
		}
	}
	@Override
	protected void onDestroy()
	{
		// Saving only when the chapter has words keeps an empty selection from overwriting a saved
		// one.
		if(Beidianci_Global.NowWordSum>0)
		{		
			SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
			editor.putString ("xiaoxue_book", 	                Beidianci_Global.NowBook);
			editor.putString ("xiaoxue_chapter",                Beidianci_Global.NowChapter);

			editor.putInt	 ("xiaoxue_wordsum",                Beidianci_Global.NowWordSum);
			editor.putInt	 ("xiaoxue_wordStudied",            Beidianci_Global.NowWordStudied);
			editor.putInt	 ("xiaoxue_chinese",                Beidianci_Global.Chinese);
			editor.putInt	 ("xiaoxue_english",                Beidianci_Global.English);
			editor.putInt	 ("xiaoxue_flag_cbujide",           Beidianci_Global.Flag_Cbujide);
			editor.putInt	 ("xiaoxue_flag_ebujide",           Beidianci_Global.Flag_Ebujide);

			editor.putString ("xiaoxue_medPath",                Beidianci_Global.gDatadbFileName);
			editor.putString ("xiaoxue_filePath",      	        Beidianci_Global.gDataPathName);
			editor.putString ("xiaoxue_filename",      	        Beidianci_Global.FileName);
			editor.putLong   ("xiaoxue_dbsordsum",      	    Beidianci_Global.dbWordSum);
			    	  
		    // commit writes synchronously, so the values are stored before the databases below are
		    // closed.
		    editor.commit(); 			
		}
		if (Beidianci_Global.WordPlay != null)
		{
			Beidianci_Global.WordPlay.release();
		}
		if(Beidianci_Global.mysqlite!=null)
			Beidianci_Global.mysqlite.closeDataBase();
        if(Beidianci_Global.usrsqlite!=null)
        	Beidianci_Global.usrsqlite.closeDataBase();
		super.onDestroy();
	}
	
	/**
	 * Binds views and listeners for the word area and loads the two asset fonts; the phonetic font
	 * is kept in fontFace and applied when a phonetic is shown.
	 */
	void CreateMyUI()
	{
		TextView tv_appname = (TextView)this.findViewById(R.id.tv_appname);
		tv_appname.setTypeface(Typeface.createFromAsset(getAssets(), "font/xiaoerlang_app.otf"));
		
		tv_book = (TextView) this.findViewById(R.id.wordlearn_tv_id_book);
		lv_wordlist = (ListView) this.findViewById(R.id.wordlearn_lv_id_words);
		lv_wordlist.setSelector(R.drawable.hide_listview_yellow_selector);
		
		cb_phonetic = (CheckBox) this.findViewById(R.id.wordbrowse_cb_id_phonetic);
		cb_phonetic.setOnCheckedChangeListener(new cb_phoneticOnCheckedChangeListener());
		// The listener does not fire for the initial state, so the colour of a pre-checked box is
		// set here.
		if (cb_phonetic.isChecked())
		{
			cb_phonetic.setTextColor(getResources().getColor(R.color.newgreen));
		}
		
		cb_explainslow = (CheckBox) this.findViewById(R.id.wordbrowse_cb_id_explainslow);
		cb_explainslow.setOnCheckedChangeListener(new cb_explainslowOnCheckedChangeListener());


        cb_wordhid = (CheckBox) this.findViewById(R.id.wordbrowse_cb_id_wordhide);
        cb_wordhid.setOnCheckedChangeListener(new cb_wordhidOnCheckedChangeListener());
        
        btn_masteredflag = (Button) this.findViewById(R.id.wordbrowse_ibtn_id_mastered);
        btn_masteredflag.setOnClickListener(btns_ocl);
        
        btn_lastword = (Button) this.findViewById(R.id.wordbrowse_btn_id_last);
        btn_lastword.setOnClickListener(btns_ocl);

        btn_nextword = (Button) this.findViewById(R.id.wordbrowse_btn_id_next);
        btn_nextword.setOnClickListener(btns_ocl);
        
        btn_firstword = (Button) this.findViewById(R.id.wordbrowse_btn_id_first);
        btn_firstword.setOnClickListener(btns_ocl);

        btn_finalword = (Button) this.findViewById(R.id.wordbrowse_btn_id_final);
        btn_finalword.setOnClickListener(btns_ocl);


        wordbrowse_rl_id_wordinfo = (RelativeLayout) this.findViewById(R.id.wordbrowse_rl_id_wordinfo);

        tv_word = (TextView) this.findViewById(R.id.wordbrowse_tv_id_word);
        tv_phonetic = (TextView) this.findViewById(R.id.wordbrowse_tv_id_phonetic);
        tv_explain = (TextView) this.findViewById(R.id.wordbrowse_tv_id_explain);
        ibtn_laba = (ImageButton) this.findViewById(R.id.wordbrowse_ibtn_id_laba);
        
        tv_liju = (TextView) this.findViewById(R.id.liju);    
        tv_liju_data = (TextView) this.findViewById(R.id.liju_data);
        tv_wordpharse = (TextView) this.findViewById(R.id.wordpharse);
        tv_pharse = (TextView) this.findViewById(R.id.pharse);
        
        ibtn_laba.setOnClickListener(btns_ocl);

        tv_prep = (TextView) this.findViewById(R.id.wordbrowse_ibtn_id_playflash);
        
        // An initial player, so the first play can call playStop on it.
        pfs = new PlayFDSound(this);
        
        fontFace = Typeface.createFromAsset(BeidanciActivity.this.getAssets(), "fonts/Phonetic.ttf");
	}
	
	/**
	 * Copies exactly seven entries, one for each case 0 to 6 in the menu switch; SelectShuZu.app
	 * must hold at least seven.
	 */
	private void InitCaiDanList()
	{
		for(int i = 0; i < 7;i++)
		{
			caidanlist.add(SelectShuZu.app[i]);
		}
	}
	
	private void aibinhaosi()
	{
		// Every menu action plays the click sound before opening its screen.
		PlayClickSound.playstart(BeidanciActivity.this, 0);	
		Intent intent = new Intent(BeidanciActivity.this,HelpForm.class);
		startActivity(intent);
	}
	
	private void help()
	{
		PlayClickSound.playstart(BeidanciActivity.this, 0);
	    Intent intent = new Intent(BeidanciActivity.this,Help.class);
	    startActivity(intent);
	}
	
	private void danciceyan()
	{
		PlayClickSound.playstart(BeidanciActivity.this, 0);	
		// studyContent is shared state that the opened screen can read; the test path sets 0, the
		// notebook study path sets 2.
		Beidianci_Global.studyContent = 0;
		Intent intent = new Intent(BeidanciActivity.this,WordTestMenuForm.class);
		startActivity(intent);
	}
	
	private void beidanci()
	{
		PlayClickSound.playstart(BeidanciActivity.this, 0);
		// WordTudor opens only after the confirm button; the other button just closes the dialog.
		new AlertDialog.Builder(BeidanciActivity.this).setTitle("提示").
		setMessage("准备好背单词了吗!!!").setPositiveButton("准备好了！", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				Intent intent = new Intent(BeidanciActivity.this,WordTudor.class);				
				startActivity(intent);
				overridePendingTransition(R.anim.animation_right_in, R.anim.animation_left_out);
			}
		})
		.setNegativeButton("还没有...", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
		}
		}).create().show();
		
	}
	
	private void shengcibenguanli()
	{
		PlayClickSound.playstart(BeidanciActivity.this, 0);
		// When the call with argument 2 returns 0, an info dialog is shown instead of the
		// management screen.
		if(DataFromOtheSource.getWordListFromOtherSource(2)==0)
		{
			new AlertDialog.Builder(this).setTitle("提示").
	    	  setMessage("生词本里还没有单词呢，赶紧去做测试添加生词吧！").
	    	  setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    	         public void onClick(DialogInterface dialog, int whichButton) {
	    	            
	    	         }
	    	  }).create().show();
		}
		else
		{
			Intent intent = new Intent(BeidanciActivity.this,NoteBookManageForm.class);
			startActivity(intent);
		}
	}

	private void shengcibenxuexi()
	{
		PlayClickSound.playstart(BeidanciActivity.this, 0);
		// Same check as shengcibenguanli; studyContent is set to 2 only when the screen is
		// actually opened.
		if(DataFromOtheSource.getWordListFromOtherSource(2)==0)
		{
			new AlertDialog.Builder(this).setTitle("提示").
	    	  setMessage("生词本里还没有单词呢，赶紧去做测试添加生词吧！").
	    	  setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    	         public void onClick(DialogInterface dialog, int whichButton) {
	    	            
	    	         }
	    	  }).create().show();
		}
		else
		{
			Beidianci_Global.studyContent = 2;
			Intent intent = new Intent(BeidanciActivity.this,WordLearnForm.class);
			startActivity(intent);
		}
	}
	
	private void xuanshu()
	{
		// The current book database is closed before the picker opens; the result handler opens
		// the chosen one.
		if (Beidianci_Global.mysqlite != null)
		{
			Beidianci_Global.mysqlite.closeDataBase();
		}
		PlayClickSound.playstart(BeidanciActivity.this, 0);	
		Intent intent=new Intent(BeidanciActivity.this,SelBookForm.class);
		intent.putExtra("type", type);
		// The reply arrives in onActivityResult, which switches on resultCode only.
		startActivityForResult(intent,0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the activity, and the event is still passed on to the superclass.
		if(keyCode==event.KEYCODE_BACK)
		{
			finish();
		}
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		switch (resultCode)
		{
			case RESULT_OK:
				// With no file name after the picker, this activity closes; otherwise the chosen
				// book's files are located and opened.
				if (Beidianci_Global.FileName == null
						|| Beidianci_Global.FileName.equals(""))
				{
					finish();
				}
				else
				{
					OpenSqlite_();
				}
				break;
			
			// On cancel, which confirms a chapter, the chosen book is opened again, the list is
			// rebuilt and the first word is shown and played.
			case RESULT_CANCELED:
				if (Beidianci_Global.FileName != null && !Beidianci_Global.FileName.equals("")
						&& Beidianci_Global.NowWordSum > 0 && OpenSqlite())
				{
					studiedCount = 0;
					initListView();
					Beidianci_Global.nowState = NowState.STATE_WORDALL;
					ShowWordTextInfo(0);
				}
				break;
				
		}
	}
	
	//选中后重新查询数据库
	private void OpenSqlite_() 
	{
		// Scans the search paths for .dbdc files and opens the first one whose name matches
		// FileName. For "dir/Book1.dbdc" the text after the last slash is "Book1.dbdc" and
		// removing ".dbdc" gives "Book1", which is compared with FileName.
		List<String> dbsource = TF_SDcard.getResourceFiles(Beidianci_Global.getpaths(), new String[] { ".dbdc" });
		for (int i = 0; i < dbsource.size(); i++)
		{
			// The first path whose file name, without extension, equals FileName is used. If none
			// matches, the database and sound globals keep their previous values.
			if (dbsource.get(i).substring(dbsource.get(i).lastIndexOf("/") + 1).replace(".dbdc", "")
					.equals(Beidianci_Global.FileName))
			{
				Beidianci_Global.gDataPathName = dbsource.get(i).toString();
				Beidianci_Global.mysqlite = new sqliteOperator(Beidianci_Global.gDataPathName);
				// The sound store sits next to the database, same path with ".dbin" in place of
				// ".dbdc".
				Beidianci_Global.gDatadbFileName = Beidianci_Global.gDataPathName.replace(".dbdc", ".dbin");
				Beidianci_Global.gWordSound = new WordSound(Beidianci_Global.gDatadbFileName);
				break;
			}
		}
	}
	
	/**
	 * Empty; the word list has its own item listener set in initListView.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,	int arg2, long arg3)
	{
			
	}
	
	//初始化单词列表
	private void initListView()
	{
		// Loads the words of NowBook and NowChapter, rebuilds the rows and a new adapter, and
		// wires row sound, mastered and tap handlers; each call replaces the old adapter.
		wordbrowse_rl_id_wordinfo.setVisibility(View.VISIBLE);
		tv_book.setText(Beidianci_Global.NowBook + " ( " + Beidianci_Global.NowChapter + " )");
		Beidianci_Global.amyWordinfo = Beidianci_Global.mysqlite.getwordlist(Beidianci_Global.NowBook,Beidianci_Global.NowChapter);
		// From here the bound follows the real list length, not the saved word count.
		NowWordSumTmp = Beidianci_Global.amyWordinfo.length;
		
		listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < NowWordSumTmp; i++)
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemWordNum", Beidianci_Global.amyWordinfo[i].WordNo);
            map.put("ItemWord", Beidianci_Global.amyWordinfo[i].Word);
            map.put("ItemPhonetic", Beidianci_Global.amyWordinfo[i].Phonetic);
            map.put("ItemExplain", Beidianci_Global.amyWordinfo[i].WordExplain);
            // The row keeps the sound address under this key; the adapter receives it as the map
            // value.
            map.put("haveSoundFlag",Beidianci_Global.amyWordinfo[i].WordSoundAddr);
            listItem.add(map);
        }
        ma = new Adapter_WordList(BeidanciActivity.this,listItem);
        ma.setOnListButtonClicked(new IF_listButton()
        {				
			@Override
			public void OnlistBtnClicked(int index) 
			{
				//发声当前音频事件
				DealListItemTouchedSound(index);
			}
		});
        
        ma.setOnListButtonMasteredClicked(new IF_listButtonMastered()
        {	
    		@Override
    		public void OnlistBtnMasteredClicked(int index,Button btn) 
    		{
    			// The mastered button in a row only plays the click sound here; nothing in this
    			// handler changes the mastered table.
    			PlayClickSound.playstart(BeidanciActivity.this, 0);
    		}		
    	});
        
        lv_wordlist.setAdapter(ma);
        lv_wordlist.setOnItemClickListener(new OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) 
			{
				PlayClickSound.playstart(BeidanciActivity.this, 0);	
				// The tapped row position becomes the current index, and mode 0 shows the word and
				// plays it 500 ms later.
				studiedCount = arg2;
				
				if(studiedCount < Beidianci_Global.amyWordinfo.length)
					ShowWordTextInfo(0);
			}
		});
	}
	
	private void DealListItemTouchedSound(int index) 
	{
			// Plays only when ifHaveWordSound returns a value greater than WordAddrStart;
			// otherwise the tap does nothing.
			int haveprtFlag = Beidianci_Global.mysqlite.ifHaveWordSound(Beidianci_Global.amyWordinfo[index].WordSoundAddr);
			if(haveprtFlag>Beidianci_Global.WordAddrStart)
			{
				SoundWord(Beidianci_Global.amyWordinfo[index].WordSoundAddr);
			}
	}

	/**
	 * Empty; the buttons use Buttons_OnClickListener instead.
	 */
	@Override
	public void onClick(View v)
	{
		
	}
	
	/**
     * 按钮事件类
     */
	class Buttons_OnClickListener implements OnClickListener
	{
		/**
		 * Dispatches by view id; each branch plays the click sound first, and all word actions act
		 * on amyWordinfo[studiedCount].
		 */
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.wordbrowse_ibtn_id_laba:
					PlayClickSound.playstart(BeidanciActivity.this, 0);	
					int isHaveSound_p = Beidianci_Global.mysqlite.ifHaveWordSound(Beidianci_Global.amyWordinfo[studiedCount].WordSoundAddr);
					// Same WordAddrStart test as list taps; a word that fails it gets a toast
					// instead of sound.
					if( isHaveSound_p > Beidianci_Global.WordAddrStart )
					{
						ReSoundWord1(Beidianci_Global.amyWordinfo[studiedCount].WordSoundAddr);
					} 
					else
					{
						MyToast.ShowMyToast(BeidanciActivity.this, "这个单词没有语音数据!!!");
					}
					break;
				case R.id.wordbrowse_ibtn_id_mastered://已掌握
					PlayClickSound.playstart(BeidanciActivity.this, 0);	
					// Toggles both the button look and the row in the mastered table, keyed by the
					// word number as a string, then redraws the list rows.
					if( !MasteredFlag )
					{
						btn_masteredflag.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0002);
						btn_masteredflag.setTextColor(getResources().getColor(R.color.green));
						MasteredFlag = true;
						Beidianci_Global.usrsqlite.AddDataToMasteredTable(""+Beidianci_Global.amyWordinfo[studiedCount].WordNo);
					} 
					else
					{
						btn_masteredflag.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0001);
						btn_masteredflag.setTextColor(getResources().getColor(R.color.black));
						MasteredFlag = false;
						Beidianci_Global.usrsqlite.DeleteOneDataToMasteredTable(""+Beidianci_Global.amyWordinfo[studiedCount].WordNo);
					}
					ma.notifyDataSetChanged();
					break;
					
				case R.id.wordbrowse_btn_id_last:
					PlayClickSound.playstart(BeidanciActivity.this, 0);	
					StudyLastWord();
					break;
					
				case R.id.wordbrowse_btn_id_next:
					PlayClickSound.playstart(BeidanciActivity.this, 0);	
					StudyNextWord();
					break;
					
				case R.id.wordbrowse_btn_id_first:
					PlayClickSound.playstart(BeidanciActivity.this, 0);
					// Index 0 is shown and scrolled to, with sound after 500 ms.
					studiedCount = 0;
					lv_wordlist.setSelection(studiedCount);
					ShowWordTextInfo(0);
					break;
					
				case R.id.wordbrowse_btn_id_final:
					PlayClickSound.playstart(BeidanciActivity.this, 0);	
					// The last index is the loaded length minus one, set by initListView.
					studiedCount = NowWordSumTmp - 1;
					lv_wordlist.setSelection(studiedCount);
					ShowWordTextInfo(0);
					break;
				case R.id.btn_zaixianxiazai:
					PlayClickSound.playstart(BeidanciActivity.this, 0);
					// type is expected to be non-null here; a type containing "xiaoxue" selects
					// the first download code.
					if (type.contains("xiaoxue"))
					{
						GetApp.startDownLoadCenter(BeidanciActivity.this, "107", null, false);
					}
					else
					{
						GetApp.startDownLoadCenter(BeidanciActivity.this, "108", null, false);
					}	
					break;
				default:
					break;
			}
		}
	}
	
	class cb_phoneticOnCheckedChangeListener implements OnCheckedChangeListener
	{

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1)
		{				
			PlayClickSound.playstart(BeidanciActivity.this, 0);	
			if( arg1 )
			{
				cb_phonetic.setTextColor(getResources().getColor(R.color.newgreen));
				showPhoneticflag = 1;
				
				tv_phonetic.setTypeface(fontFace);
				if( Beidianci_Global.amyWordinfo != null && Beidianci_Global.amyWordinfo[studiedCount] != null )
				{
					// A null phonetic gives a toast; an empty one leaves the current text as it
					// is.
					if( Beidianci_Global.amyWordinfo[studiedCount].Phonetic != null )
					{
						if( Beidianci_Global.amyWordinfo[studiedCount].Phonetic.length()>0 )
						{
							tv_phonetic.setText("/"+Beidianci_Global.amyWordinfo[studiedCount].Phonetic+"/");
						}
					} 
					else
					{
						Toast.makeText(BeidanciActivity.this, "暂时未提供音标辨析！", Toast.LENGTH_SHORT).show();
					}
				}
			}
			else
			{
				cb_phonetic.setTextColor(getResources().getColor(R.color.black));
				showPhoneticflag = 0;
				
				tv_phonetic.setText("");
			}
		}

	};
	
	class cb_explainslowOnCheckedChangeListener implements OnCheckedChangeListener
	{

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1)
		{				
			PlayClickSound.playstart(BeidanciActivity.this, 0);	
			if( arg1 )
			{
				cb_explainslow.setTextColor(getResources().getColor(R.color.newgreen));
				ExplainSlowflag = 1;
			} else
			{
				cb_explainslow.setTextColor(getResources().getColor(R.color.black));
				ExplainSlowflag = 0;
			}
		}

	};

	
	class cb_wordhidOnCheckedChangeListener implements OnCheckedChangeListener
	{

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1)
		{				
			PlayClickSound.playstart(BeidanciActivity.this, 0);	
			// Nothing changes, flag included, while the current word is the last one, because the
			// check needs an entry after studiedCount.
			if( Beidianci_Global.amyWordinfo != null&&Beidianci_Global.amyWordinfo.length>(studiedCount + 1) )
			{
				if( arg1 )
				{
					cb_wordhid.setTextColor(getResources().getColor(R.color.newgreen));
					hideWordflag = 1;
					tv_word.setText("");
				} 
				else
				{
					cb_wordhid.setTextColor(getResources().getColor(R.color.black));
					hideWordflag = 0;
					tv_word.setText(Beidianci_Global.amyWordinfo[studiedCount].Word);
				}
			}
		}

	};
	
	//显示单词详细信息
	void ShowWordTextInfo(final int mode)
	{		
		// Callers must keep studiedCount inside amyWordinfo. A null list or entry is skipped here.
		if(Beidianci_Global.amyWordinfo!=null&&Beidianci_Global.amyWordinfo[studiedCount]!=null)
		{
			// Fills every detail view from amyWordinfo[studiedCount]: the mastered mark comes from
			// the user table, the optional text views show or hide by the database lookups, and
			// the word, phonetic and explanation follow the three checkbox flags. Any mode other
			// than -1 also posts the runnable that plays the word 500 ms later.
			ma.setSelectedItem(studiedCount);
			//判断是否掌握
			if( Beidianci_Global.usrsqlite.QueryHaveRecordInMasteredTable(""+Beidianci_Global.amyWordinfo[studiedCount].WordNo) )
			{
				btn_masteredflag.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0002);
				btn_masteredflag.setTextColor(getResources().getColor(R.color.green));
				MasteredFlag = true;
			} 
			else
			{
				btn_masteredflag.setBackgroundResource(R.drawable.wordbrowse_zhangwomark_0001);
				btn_masteredflag.setTextColor(getResources().getColor(R.color.black));
				MasteredFlag = false;
			}
			// Made visible first, then hidden when getprep returns null or only whitespace.
			tv_prep.setVisibility(View.VISIBLE);
			if(Beidianci_Global.mysqlite.getprep(Beidianci_Global.amyWordinfo[studiedCount].Word)!=null)
			{
				if(Beidianci_Global.mysqlite.getprep(Beidianci_Global.amyWordinfo[studiedCount].Word).trim().equals(""))
					tv_prep.setVisibility(View.GONE);
				else
					tv_prep.setText(""+Beidianci_Global.mysqlite.getprep(Beidianci_Global.amyWordinfo[studiedCount].Word));
			}
			else
				tv_prep.setVisibility(View.GONE);
			tv_prep.setText(""+Beidianci_Global.mysqlite.getprep(Beidianci_Global.amyWordinfo[studiedCount].Word));
			tv_liju_data.setTextColor(getResources().getColor(R.color.newgreen2));
			tv_pharse.setTextColor(getResources().getColor(R.color.newgreen2));
			tv_explain.setTextColor(getResources().getColor(R.color.newgreen2));
			//找出有效的显示Visible的btn
			GetVisibleButtons(studiedCount);	
			
			// tv_liju_data shows the getPharseName text, and tv_liju shows or hides with it.
			if(!(Beidianci_Global.mysqlite.getPharseName(Beidianci_Global.amyWordinfo[studiedCount].Word)==null))
			{
				tv_liju.setVisibility(View.VISIBLE);
				tv_liju_data.setVisibility(View.VISIBLE);
				tv_liju_data.setText(Beidianci_Global.mysqlite.getPharseName(Beidianci_Global.amyWordinfo[studiedCount].Word));
			}
			else
			{
				tv_liju.setVisibility(View.GONE);
				tv_liju_data.setVisibility(View.GONE);
			}
			// tv_pharse shows the getLijuName text, and tv_wordpharse shows or hides with it.
			if(!(Beidianci_Global.mysqlite.getLijuName(Beidianci_Global.amyWordinfo[studiedCount].Word)==null))
			{
				tv_wordpharse.setVisibility(View.VISIBLE);
				tv_pharse.setVisibility(View.VISIBLE);
				tv_pharse.setText(Beidianci_Global.mysqlite.getLijuName(Beidianci_Global.amyWordinfo[studiedCount].Word));
			}
			else
			{
				tv_wordpharse.setVisibility(View.GONE);
				tv_pharse.setVisibility(View.GONE);
			}
			
			if(hideWordflag==0)
				tv_word.setText(Beidianci_Global.amyWordinfo[studiedCount].Word);
			else
				tv_word.setText("");
			
			if(showPhoneticflag==0)
				tv_phonetic.setText("");
			else if( Beidianci_Global.amyWordinfo[studiedCount].Phonetic != null )
			{				
				if( Beidianci_Global.amyWordinfo[studiedCount].Phonetic.length()>0 )
				{
					tv_phonetic.setTypeface(fontFace);
					tv_phonetic.setText("/"+Beidianci_Global.amyWordinfo[studiedCount].Phonetic+"/");
				} 
				else
				{
					tv_phonetic.setText("");
				}
			} 
			else
			{
				tv_phonetic.setText("");
			}
			if(ExplainSlowflag==0)
				tv_explain.setText(""+Beidianci_Global.amyWordinfo[studiedCount].WordExplain);
			else
			{
				// The task posts message 2 after explainSlowGap, 2000 ms, and SoundHandler then
				// shows the explanation of whichever word is current at that time.
				tv_explain.setText("");
				explaintask = new MyExplainTimerTask();
				explainTimer.schedule(explaintask,explainSlowGap);
			}
			
			if(mode!=-1)
				myHandler.postDelayed(runnable,500);
		}
	}

	
	//找出有效的显示Visible的btn
	void GetVisibleButtons(int index)
	{
		// Shows the speaker button only for sound addresses of 1250 or more.
		if(Beidianci_Global.amyWordinfo[index]!=null)
		{	
			if(Beidianci_Global.amyWordinfo[index].WordSoundAddr<1250)
			{
				ibtn_laba.setVisibility(View.INVISIBLE);
			}else
			{
				ibtn_laba.setVisibility(View.VISIBLE);
			}
		}
	}

	
	//显示下一个单词
	void StudyNextWord()
	{
		// Moves forward only when both the chapter count and the array length allow it. With 10
		// words and studiedCount 9, 10 < 10 fails, so a toast appears and the index stays 9; the
		// list is scrolled to the index either way.
		if((studiedCount + 1) < NowWordSumTmp )
		{
			if ((studiedCount + 1) < Beidianci_Global.amyWordinfo.length)
			{
				studiedCount++;
				ShowWordTextInfo(0);
			}
		} 
		else
		{
			MyToast.ShowMyToast(BeidanciActivity.this, "已经是最后一个单词");
		}		
		lv_wordlist.setSelection(studiedCount);
	}
	
	//显示上一个单词
	void StudyLastWord()
	{
		// At index 0 the index stays 0 and a toast is shown; otherwise it steps back one and the
		// word is shown with sound.
		if((studiedCount - 1) >= 0 )
		{
			studiedCount = studiedCount - 1;
			ShowWordTextInfo(0);
		} 
		else
		{
			studiedCount = 0;
			MyToast.ShowMyToast(BeidanciActivity.this, "已经是第一个单词");
		}		
		lv_wordlist.setSelection(studiedCount);
	}

	class MyTimerTask extends TimerTask
	{        
		@Override
		public void run()
		{
            // Timer tasks run on the Timer's thread, so each only posts a code to SoundHandler:
            // this one and ReSoundTimerTask and TT_PlaySourceSoundTimerTask post 1, the explain
            // and TT_ReSound tasks 2, the auto task 3, the auto-switch task 4.
            Message message = new Message();
            message.what = 1;
            SoundHandler.sendMessage(message);            
		}
	}
	
	class MyExplainTimerTask extends TimerTask
	{        
		@Override
		public void run()
		{
            Message message = new Message();
            message.what = 2;
            SoundHandler.sendMessage(message);            
		}
	}
	
	class MyAutoTimerTask extends TimerTask
	{        
		@Override
		public void run()
		{
            Message message = new Message();
            message.what = 3;
            SoundHandler.sendMessage(message);            
		}
	}
	
	class MyAutoSwitchTimerTask extends TimerTask
	{        
		@Override
		public void run()
		{
            Message message = new Message();
            message.what = 4;
            SoundHandler.sendMessage(message);            
		}
	}
	
	class ReSoundTimerTask extends TimerTask
	{        
		@Override
		public void run()
		{
            Message message = new Message();
            message.what = 1;
            SoundHandler.sendMessage(message);            
		}
	}
	
	class TT_ReSoundTimerTask extends TimerTask
	{        
		@Override
		public void run()
		{
            Message message = new Message();
            message.what = 2;
            SoundHandler.sendMessage(message);            
		}
	}
	
	class TT_PlaySourceSoundTimerTask extends TimerTask
	{        
		@Override
		public void run()
		{
            Message message = new Message();
            message.what = 1;
            SoundHandler.sendMessage(message);            
		}
	}
	
	Handler SoundHandler = new Handler()
	{        
		// Runs on the main thread, so the view updates and playback for timer events happen here;
		// each case reads studiedCount at delivery time.
		public void handleMessage(Message msg)
		{
            switch (msg.what)
            {                
                case 1:
                	if( PausBtnClickCnt == 0 )
					{
                		ReSoundWord(Beidianci_Global.amyWordinfo[studiedCount].WordSoundAddr);
					}
                    break;
                    
                    
                case 2:
                	// The explanation of the word current when the message arrives, not when the
                	// task was scheduled.
                	tv_explain.setText(Beidianci_Global.amyWordinfo[studiedCount].WordExplain);
                    break;
                    
                    
                case 3:
                	if( autoFlag == 1 && PausBtnClickCnt == 0)
					{
						StudyNextWord();
					}
                    break;	
                    
                case 4:
                	// Case 4 then reaches default, which only breaks.
                	if(autoFlag == 1)
                		StudyNextWord();
                default:
                    break;
            }
		}
	};
	
	/**
	 * Each holds the task most recently scheduled on its timer.
	 */
	private MyExplainTimerTask explaintask;
	private MyAutoSwitchTimerTask autoswitchtask;
	
	/**
    播放单词发音
     */
	//语音播放单词 
	void SoundWord(final int MusicFlag)
	{
		// ifHaveWordSound maps the word's sound address to a value for getWordSoundinfo, with 0
		// meaning no sound. On success the old player is stopped, a new one plays the clip found
		// at the offset and length from gWordSound, and the speaker image shows the playing state
		// until completion.
		int isHaveSound = Beidianci_Global.mysqlite.ifHaveWordSound(MusicFlag);
		if( isHaveSound != 0 )
		{
			pfs.playStop();
			pfs = new PlayFDSound(BeidanciActivity.this);
			ibtn_laba.setBackgroundResource(R.drawable.sy0002);
			
			Beidianci_Global.gWordSound.getWordSoundinfo(isHaveSound);
			
			// playStart makes a new player, so the listener is set on that one.
			pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(), Beidianci_Global.gWordSound.wordsoundAddr,Beidianci_Global.gWordSound.wordsoundLen);
			pfs.myMp.setOnCompletionListener(new OnCompletionListener()
			{			
				@Override
				public void onCompletion(MediaPlayer arg0)
				{
					// Released and cleared on completion, so a later playStop has no finished
					// player to stop.
					pfs.myMp.release();
					pfs.myMp=null;
					ibtn_laba.setBackgroundResource(R.drawable.sy0001);							
				}
			});
		}
		else
		{
			// A word with no sound schedules message 4 after nosoundGap, 5000 ms, when autoFlag is
			// 1.
			if(autoFlag == 1)
			{
				autoswitchtask = new MyAutoSwitchTimerTask();
				autoSwitchTimer.schedule(autoswitchtask, nosoundGap);;
			}
		}
	}
	
	//重复播放当前单词
	void ReSoundWord(final int MusicFlag)
	{
		// Plays again from the offset and length that the last getWordSoundinfo call left in
		// gWordSound; it does not stop the previous player or change the speaker image.
		pfs = new PlayFDSound(BeidanciActivity.this);
		pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(), Beidianci_Global.gWordSound.wordsoundAddr,Beidianci_Global.gWordSound.wordsoundLen);
		pfs.myMp.setOnCompletionListener(new OnCompletionListener()
		{		
			@Override
			public void onCompletion(MediaPlayer arg0)
			{
				pfs.myMp.release();
				pfs.myMp=null;
			}
		});
	}
	
	//重复播放当前单词1
	void ReSoundWord1(final int MusicFlag)
	{
		// Same steps as SoundWord for the speaker button, but a word without sound schedules
		// nothing.
		int isHaveSound = Beidianci_Global.mysqlite.ifHaveWordSound(MusicFlag);
		if( isHaveSound != 0 )
		{
			pfs.playStop();
			pfs = new PlayFDSound(BeidanciActivity.this);
			ibtn_laba.setBackgroundResource(R.drawable.sy0002);
			
			Beidianci_Global.gWordSound.getWordSoundinfo(isHaveSound);
			
			// playStart makes a new player, so the listener is set on that one.
			pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(), Beidianci_Global.gWordSound.wordsoundAddr,Beidianci_Global.gWordSound.wordsoundLen);
			pfs.myMp.setOnCompletionListener(new OnCompletionListener()
			{			
				@Override
				public void onCompletion(MediaPlayer arg0)
				{
					pfs.myMp.release();
					pfs.myMp=null;
					ibtn_laba.setBackgroundResource(R.drawable.sy0001);							
				}
			});
		}
	}
	//播放下一个单词
	void SoundNextWord(final int MusicFlag)
	{
		// Used by the delayed runnable after a word is shown; same steps as SoundWord, including
		// the 5000 ms switch when there is no sound and autoFlag is 1.
		int isHaveSound = Beidianci_Global.mysqlite.ifHaveWordSound(MusicFlag);
		if( isHaveSound != 0 )
		{
			pfs.playStop();
			pfs = new PlayFDSound(BeidanciActivity.this);
			ibtn_laba.setBackgroundResource(R.drawable.sy0002);
			
			Beidianci_Global.gWordSound.getWordSoundinfo(isHaveSound);
			
			pfs.playStart(Beidianci_Global.gWordSound.GetSoundFD(), Beidianci_Global.gWordSound.wordsoundAddr,Beidianci_Global.gWordSound.wordsoundLen);
			pfs.myMp.setOnCompletionListener(new OnCompletionListener()
			{			
				@Override
				public void onCompletion(MediaPlayer arg0)
				{
					pfs.myMp.release();
					pfs.myMp=null;
					ibtn_laba.setBackgroundResource(R.drawable.sy0001);
				}
			});
			
		}
		else
		{
			if(autoFlag == 1)
			{
				autoswitchtask = new MyAutoSwitchTimerTask();
				autoSwitchTimer.schedule(autoswitchtask, nosoundGap);;
			}
		}
	}
	
	class ibtn_escOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Finishes the activity, like the anonymous return-button listener set in initUI.
			finish();				
		}
	}
}
