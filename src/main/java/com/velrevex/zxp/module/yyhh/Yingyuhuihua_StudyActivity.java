/*
 * Plays a lesson's sentences from a sound file (the "filepath" extra) and its sentence database,
 * the same path with ".sse" replaced by ".se", grouped into six panels that share one list.
 * LoadThread reads all rows off the UI thread, GetFirsPageData splits them into per-panel row
 * ranges in FuncList, and message 0x0102 on myhandler builds the list and plays the first sentence
 * that has sound. In auto mode each finished sentence posts 259 (0x0103), which advances the row
 * and moves to the next panel at the end. Manual mode instead enables follow-read recording and
 * compare playback, shown in a draggable popup. The static PlayFDSound.myMp player and
 * Global.gStudyState / gListenState are shared state read by the click handlers, the completion
 * listener and the popup.
 */
package com.velrevex.zxp.module.yyhh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.DBLrcInfo;
import com.velrevex.zxp.bean.FunctionInfo;
import com.velrevex.zxp.bean.ListenState;
import com.velrevex.zxp.bean.StudyState;
import com.velrevex.zxp.utils.CustomTypefaceSpan;
import com.velrevex.zxp.utils.FileForSound;
import com.velrevex.zxp.utils.Global;
import com.velrevex.zxp.utils.PlayFDSound;
import com.velrevex.zxp.utils.SaveDataHelper;
import com.velrevex.zxp.utils.SqliteOperator;
import com.velrevex.zxp.utils.StringUtil;
import com.velrevex.zxp.utils.UsrFileRecorder;

import java.util.ArrayList;

public class Yingyuhuihua_StudyActivity extends Activity {

	/**
	 * One listener instance serves every button; it branches on the view id and first resets the
	 * mode buttons through singleChangeBtnBg(0).
	 */
	private mainstudy_btn_OnclickListener mainstudy_ocl = new mainstudy_btn_OnclickListener();

	private Button btn_back;
	private Button btn_prekind;
	private Button btn_shoudong;
	private Button btn_yinghan;
	private Button btn_gendu;
	private Button btn_duibi;
	private ImageButton btn_play;
	private Button btn_nextkind;

	private Button sd_btn_jibenjuxing;
	private Button sd_btn_duihua;
	private Button sd_btn_tihuanlianxi;
	private Button sd_btn_dubai;
	private Button sd_btn_shengcijiedu;
	private Button sd_btn_yufaxiaozhishi;

	private TextView sd_tv_name;
	private Button gendupop_btn_stop;
	private TextView gendupop_tv_state;

	private RelativeLayout rl_mainlayout;
	private LinearLayout ll_bottomBar;

	private ListViewSentenceAdapter lva_sentence;
	private ArrayList<DBLrcInfo> funsentenceclist;
	private ListView lv_sentence;

	private PlayFDSound pfs;
	private String SoundPathName;
	private String DbPathName;
	private FileForSound fileforsound;
	private SqliteOperator lrcdbhandle;
	private DBLrcInfo[] dblrcinfo;

	/**
	 * Static, so the dialog shown by the last created instance is the one the 0x0105 message
	 * dismisses.
	 */
	private static ProgressDialog waitDialog;
	private LoadThread loadThread;
	private int taskId;
	private UsrFileRecorder uFileRecorder;

	private PopupWindow GenDuPopupWindow;

	private NewHandler myhandler = new NewHandler();
	private ArrayList<FunctionInfo> FuncList = new ArrayList<FunctionInfo>();

	/**
	 * Index of the current panel, 0..5, the same index used for aFuncName, FuncList and the kind
	 * buttons.
	 */
	int FunctionKind = 0;
	/** 当前已点击 高亮的条目 */
	int curListLine = 0;
	private final int ExcuteTaskId = 0x006f;

	boolean SoundFileExistFlag = true;
	/** 自动手动 模式 */
	boolean ManualModeFlag = false;
	/** 英英英汉 模式 */
	boolean EnHanShowFlag = true;
	/**
	 * When true, SoundSetence updates the list but plays nothing, and the auto-advance step moves
	 * the row without playing it.
	 */
	boolean PauseFlag = false;
	/** 是否点击播放按钮 */
	boolean isPlayClick = false;
	/** 是否列表点击 切换 */
	boolean isOkToChangeByList = false;
	/**
	 * Popup offsets applied while dragging; currentY is kept in -150..100 and currentX is not
	 * limited.
	 */
	private int currentX = 400;
	private int currentY = -150;

	/**
	 * d_value is the visible row span (last minus first visible position); Count counts
	 * auto-played rows since the list was last scrolled, and -1 forces the next play to scroll its
	 * row to the top.
	 */
	int d_value = 0;
	int Count = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_module_yyhh_study);

		// A full wake lock keeps the screen on during playback; SoundSetence takes it again and
		// pausing or the text-only panels release it.
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"Music Lock");
		wakeLock.acquire();
		taskId = this.getTaskId();

		Intent intent = getIntent();
		SoundPathName = intent.getStringExtra("filepath");
		// String.replace changes every ".sse" occurrence, e.g. "/sd/a/l1.sse" becomes
		// "/sd/a/l1.se".
		DbPathName = SoundPathName.replace(".sse", ".se");

		fileforsound = new FileForSound(SoundPathName);
		SoundFileExistFlag = fileforsound.IsFileExist;

		Global.gListenState = ListenState.LISTENSTATE_YINGYU;
		// The views, the popup and the wait dialog are set up before the loader starts, because
		// its messages touch the list, the dialog and the player.
		CreateUI();

		initgenduPopWindow();
		initWaitDialog();
		loadThread = new LoadThread();
		loadThread.start();
	}

	private void initWaitDialog() {
		waitDialog = new ProgressDialog(this);
		waitDialog.setMessage("正在读取数据，请稍等");
		waitDialog.setCancelable(false);
		waitDialog.show();
	}


	/**
	 * Receives LoadThread's status: 0x0105 closes the wait dialog once loading is done, and 0x115C
	 * ends the screen with a toast.
	 */
	Handler eventHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x0105:
				// 关闭进度框
				waitDialog.dismiss();
				break;
			case 0x115C:
				Toast.makeText(Yingyuhuihua_StudyActivity.this, "非法操作，应用即将退出",
						Toast.LENGTH_SHORT).show();
				finish();
				break;

			}
		}

	};

	private PowerManager powerManager = null;
	private WakeLock wakeLock = null;

	@Override
	protected void onPause() {

		// 259 is the pending auto-advance; removing it stops a queued next sentence from starting
		// after the screen leaves.
		myhandler.removeMessages(259);
		if (PlayFDSound.myMp != null) {
			PauseFlag = false;
			singleChangeBtnBg(R.id.mainstudy_btn_id_pause);
			PlayFDSound.myMp.stop();
		}
		// Exceptions from the release are swallowed so that finish() below still runs.
		try{
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		}catch (Exception e) {
		
		}
		
		// Leaving the foreground ends this screen, so coming back always means a fresh load.
		finish();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (pfs != null) {
			pfs.playStop();
		}

		super.onDestroy();
	}

	private void CreateUI() {

		rl_mainlayout = (RelativeLayout) findViewById(R.id.mainstudy_rl_id_main);
		ll_bottomBar = (LinearLayout) findViewById(R.id.mainstudy_ll_bottombar);

		btn_back = (Button) findViewById(R.id.mainstudy_btn_id_back);
		btn_back.setOnClickListener(mainstudy_ocl);

		btn_prekind = (Button) findViewById(R.id.mainstudy_btn_id_prekind);
		btn_prekind.setOnClickListener(mainstudy_ocl);

		btn_shoudong = (Button) findViewById(R.id.mainstudy_btn_id_manual);
		btn_shoudong.setOnClickListener(mainstudy_ocl);

		btn_yinghan = (Button) findViewById(R.id.mainstudy_btn_id_yinghan);
		btn_yinghan.setOnClickListener(mainstudy_ocl);

		btn_play = (ImageButton) findViewById(R.id.mainstudy_btn_id_pause);
		btn_play.setOnClickListener(mainstudy_ocl);

		btn_gendu = (Button) findViewById(R.id.mainstudy_btn_id_gendu);
		btn_gendu.setOnClickListener(mainstudy_ocl);
		// Follow-read and compare stay unclickable until manual mode is switched on.
		btn_gendu.setClickable(false);

		btn_duibi = (Button) findViewById(R.id.mainstudy_btn_id_duibi);
		btn_duibi.setOnClickListener(mainstudy_ocl);
		btn_duibi.setClickable(false);

		btn_nextkind = (Button) findViewById(R.id.mainstudy_btn_id_nextkind);
		btn_nextkind.setOnClickListener(mainstudy_ocl);

		sd_btn_jibenjuxing = (Button) findViewById(R.id.mainstudy_btn_id_jibenjuxing);
		sd_btn_jibenjuxing.setOnClickListener(mainstudy_ocl);

		sd_btn_duihua = (Button) findViewById(R.id.mainstudy_btn_id_duihua);
		sd_btn_duihua.setOnClickListener(mainstudy_ocl);

		sd_btn_tihuanlianxi = (Button) findViewById(R.id.mainstudy_btn_id_tihuanlianxi);
		sd_btn_tihuanlianxi.setOnClickListener(mainstudy_ocl);

		sd_btn_dubai = (Button) findViewById(R.id.mainstudy_btn_id_dubai);
		sd_btn_dubai.setOnClickListener(mainstudy_ocl);

		sd_btn_shengcijiedu = (Button) findViewById(R.id.mainstudy_btn_id_shengchijiedu);
		sd_btn_shengcijiedu.setOnClickListener(mainstudy_ocl);

		sd_btn_yufaxiaozhishi = (Button) findViewById(R.id.mainstudy_btn_id_yufaxiaozhishi);
		sd_btn_yufaxiaozhishi.setOnClickListener(mainstudy_ocl);

		sd_tv_name = (TextView) findViewById(R.id.mainstudy_tv_id_name);
		sd_tv_name.setTypeface(Typeface.createFromAsset(getAssets(),
				"LinLibertine_R.ttf"));
		// The title is the file name without the folder and ".sse", e.g. "/sd/en/lesson1.sse"
		// shows "lesson1".
		String ftitle = SoundPathName.substring(SoundPathName.lastIndexOf("/")
				+ 1);
		ftitle = ftitle.replace(".sse", "");
		sd_tv_name.setText(ftitle);

		pfs = new PlayFDSound(this);

	}

	/**
	 * 恢复菜单按钮状态
	 * */
	private void RestoreKindButtonsState() {

		// Every kind button goes back to its _001 image and the blue text; HightLightCurKindButton
		// then marks one.
		sd_btn_dubai.setBackgroundResource(R.drawable.yyhh_btn_select_dubai_001);
		sd_btn_dubai.setTextColor(Color.parseColor("#034ba3"));
		sd_btn_duihua
				.setBackgroundResource(R.drawable.yyhh_btn_select_duihua_001);
		sd_btn_duihua.setTextColor(Color.parseColor("#034ba3"));
		sd_btn_jibenjuxing
				.setBackgroundResource(R.drawable.yyhh_btn_select_jibenjuxing_001);
		sd_btn_jibenjuxing.setTextColor(Color.parseColor("#034ba3"));
		sd_btn_shengcijiedu
				.setBackgroundResource(R.drawable.yyhh_btn_select_shengcikaisujiedu_001);
		sd_btn_shengcijiedu.setTextColor(Color.parseColor("#034ba3"));

		sd_btn_tihuanlianxi
				.setBackgroundResource(R.drawable.yyhh_btn_select_tihuanlianxi_001);
		sd_btn_tihuanlianxi.setTextColor(Color.parseColor("#034ba3"));

		sd_btn_yufaxiaozhishi
				.setBackgroundResource(R.drawable.yyhh_btn_select_yufaxiaozhishi_001);
		sd_btn_yufaxiaozhishi.setTextColor(Color.parseColor("#034ba3"));
	}

	/**
	 * 高亮显示菜单按钮
	 * */
	private void HightLightCurKindButton(int kind) {
		// Clearing PauseFlag here means the panel that is switched to plays its first sentence
		// even if the previous one was paused.
		RestoreKindButtonsState();
		PauseFlag = false;
		switch (kind) {
		case 0:
			sd_btn_jibenjuxing
					.setBackgroundResource(R.drawable.yyhh_btn_select_jibenjuxing_002);
			sd_btn_jibenjuxing.setTextColor(Color.parseColor("#904a00"));
			break;
		case 1:
			sd_btn_duihua
					.setBackgroundResource(R.drawable.yyhh_btn_select_duihua_002);
			sd_btn_duihua.setTextColor(Color.parseColor("#904a00"));
			break;
		case 2:
			sd_btn_tihuanlianxi
					.setBackgroundResource(R.drawable.yyhh_btn_select_tihuanlianxi_002);
			sd_btn_tihuanlianxi.setTextColor(Color.parseColor("#904a00"));
			break;
		case 3:
			sd_btn_shengcijiedu
					.setBackgroundResource(R.drawable.yyhh_btn_select_shengcikaisujiedu_002);
			sd_btn_shengcijiedu.setTextColor(Color.parseColor("#904a00"));
			break;
		case 4:
			sd_btn_dubai
					.setBackgroundResource(R.drawable.yyhh_btn_select_dubai_002);
			sd_btn_dubai.setTextColor(Color.parseColor("#904a00"));
			break;
		case 5:
			sd_btn_yufaxiaozhishi
					.setBackgroundResource(R.drawable.yyhh_btn_select_yufaxiaozhishi_002);
			sd_btn_yufaxiaozhishi.setTextColor(Color.parseColor("#904a00"));
			break;

		}
	}

	/**
	 * 
	 * 选中某一选项播放音频
	 */
	private int SoundSetence(int position) {

		// Returns -1 with no UI change when the row has no sound (mp3ID 0); otherwise scrolls and
		// highlights the row, replaces the player and, unless paused, starts the clip and installs
		// the completion step.
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}

		if (funsentenceclist.get(position).mp3ID == 0) {
			return (-1);
		}

		lva_sentence.notifyDataSetChanged();
		int lastPosition = lv_sentence.getLastVisiblePosition();

		int firstPosition = lv_sentence.getFirstVisiblePosition(); // 初始的位置

		d_value = lastPosition - firstPosition;

		// While auto-playing, the list top stays put until the played row reaches the bottom of
		// the visible window. With d_value 4 and Count -1: row p scrolls to the top, Count 1; rows
		// p+1, p+2 and p+3 keep top p, Count rising to 4; row p+4 fails Count <= 3, scrolls to the
		// top, Count back to 1.
		if (!isOkToChangeByList) {

			// 可视区域
			if (Count <= (d_value - 1) && lastPosition != -1 && Count >= 0) {
				int setPosition = position - Count;
				lv_sentence.setSelectionFromTop(setPosition, 0);
				Count++;
			} else {
				lv_sentence.setSelectionFromTop(position, 0);
				Count = 1;
			}
		} else {
			// A tapped row is already on screen, so the scroll is skipped once and the flag is
			// cleared for the next play.
			isOkToChangeByList = false;
		}

		lva_sentence.setSelectedItem(position);

		// A new PlayFDSound is made for every sentence, so each clip starts from a stopped player.
		pfs.playStop();
		pfs = null;
		pfs = new PlayFDSound(this);

		if (isPlayClick) {

			btn_play.setBackgroundResource(R.drawable.yyhh_wyq_pause_002);
		} else {
			btn_play.setBackgroundResource(R.drawable.yyhh_wyq_pause_001);
		}

		if (!PauseFlag) {
			int IDOfSound = funsentenceclist.get(position).mp3ID;
			// The clip index passed to FileForSound is the row's mp3ID minus 3680; the address and
			// length it fills are then handed to playStart.
			fileforsound.getSoundDatainfo(IDOfSound - 3680);

			int ret = pfs.playStart(fileforsound.GetSoundFD(),
					fileforsound.SoundDataAddr, fileforsound.SoundDataLen);
			if (ret == -1) {
				Toast.makeText(Yingyuhuihua_StudyActivity.this, "非法操作，应用即将退出",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// The listener is set on the static player just started; in manual mode the end of
				// the original clip starts recording (follow-read) or plays the recording
				// (compare), and in auto mode it posts 259 after 200 ms for NewHandler's 0x0103
				// case.
				PlayFDSound.myMp
						.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer player) {
								if (ManualModeFlag) {
									if (Global.gStudyState == StudyState.STUDYSTATE_GENDU) {
										SetPopState();
										uFileRecorder.startRecord();
									} else if (Global.gStudyState == StudyState.STUDYSTATE_DUIBI) {
										SetPopState();
										uFileRecorder.playRecordMedia();
									}

									if (isPlayClick) {
										btn_play.setBackgroundResource(R.drawable.yyhh_wyq_play_002);
									} else {
										btn_play.setBackgroundResource(R.drawable.yyhh_wyq_play_001);
									}

									// Marks manual mode as stopped after one sentence, so the play
									// button shows play and the next SoundSetence call plays
									// nothing unless the flag is cleared first.
									PauseFlag = true;

								} else {
									myhandler.sendEmptyMessageDelayed(259, 200);
								}
							}
						});
			}
		}
		
		return 0;
	}

	/**
	 * 自动切换至下一面板
	 * */
	private void SwitchToNextKind() {
		 // -1 makes the first sentence of the new panel scroll to the top of the list.
		 Count = -1;
		// At the last panel (5) nothing happens; otherwise performClick runs the kind button's
		// click path, resetting the mode buttons and switching the list as a tap would.
		if (FunctionKind < (aFuncName.length - 1)) {
			FunctionKind++;

			 if (FunctionKind == 3) {
				sd_btn_shengcijiedu.performClick();
			} else if (FunctionKind == 5) {
				sd_btn_yufaxiaozhishi.performClick();
			} else if (FunctionKind == 0) {
				sd_btn_jibenjuxing.performClick();
			} else if (FunctionKind == 1) {
				sd_btn_duihua.performClick();
			} else if (FunctionKind == 2) {
				sd_btn_tihuanlianxi.performClick();
			} else if (FunctionKind == 4) {
				sd_btn_dubai.performClick();
			} 

		}
	}

	/**
	 * 自动切换至前一面板
	 * */
	private void SwitchToPreKind() {

		// At panel 0 nothing happens; Count is left as it is here.
		if (FunctionKind > 0) {
			FunctionKind--;

			 if (FunctionKind == 3) {
				sd_btn_shengcijiedu.performClick();
			} else if (FunctionKind == 5) {
				sd_btn_yufaxiaozhishi.performClick();
			} else if (FunctionKind == 0) {
				sd_btn_jibenjuxing.performClick();
			} else if (FunctionKind == 1) {
				sd_btn_duihua.performClick();
			} else if (FunctionKind == 2) {
				sd_btn_tihuanlianxi.performClick();
			} else if (FunctionKind == 4) {
				sd_btn_dubai.performClick();
			} 

		}
	}

	/**
	 * 设置listview显示类型
	 * */
	private void SetDataKind() {
		// Only the panel whose name contains "快速解读" (index 3) uses kind 1, which draws bracketed
		// text in the phonetic font.
		if (aFuncName[FunctionKind].contains("快速解读")) {
			lva_sentence.SetDataKind(1);
		} else {
			lva_sentence.SetDataKind(0);
		}
	}

	/**
	 * 设置选中项
	 * */
	private void SetSelectedItem() {
		// Panels 3 and 5 are read-only text: -1 hides the row icons and the screen lock is let go
		// since nothing plays.
		if (aFuncName[FunctionKind].contains("快速解读")
				|| aFuncName[FunctionKind].equals("语法小知识")) {
			lva_sentence.setSelectedItem(-1);
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}

	/**
	 * 切换面板
	 * */
	private void InitSDBtnClicked(int Kind) {
		 // Order matters: the highlight clears PauseFlag and the old clip is stopped before
		 // SwitchListView loads the rows and may start the first sentence.
		 Count = -1;
		FunctionKind = Kind;
		HightLightCurKindButton(FunctionKind);
		SetDataKind();
		pfs.playStop();
		InvalidateSdCloseTimer();

		SwitchListView(FunctionKind);
		SetSelectedItem();
	}

	/**
	 * 重新发送延时消息 289
	 * */
	private void InvalidateSdCloseTimer() {
		// Removes any queued 289 and posts a new one two seconds out, so quick panel changes keep
		// pushing it back.
		myhandler.removeMessages(289);
		myhandler.sendEmptyMessageDelayed(289, 2000);
	}

	/**
	 * 获取对应面板的数据集合 ArrayList
	 * 
	 * @param funcinfo
	 *            面板类型
	 */
	private ArrayList<DBLrcInfo> GetSentencesByFuncInfo(FunctionInfo funcinfo) {

		// Copies rows StartNum (inclusive) to EndNum (exclusive), e.g. 6 and 12 give six rows, 6
		// through 11, so the list never shares objects with dblrcinfo.
		ArrayList<DBLrcInfo> senList = new ArrayList<DBLrcInfo>();
		for (int i = funcinfo.StartNum; i < funcinfo.EndNum; i++) {
			DBLrcInfo dblrc = new DBLrcInfo();

			dblrc.CurID = dblrcinfo[i].CurID;
			dblrc.mp3ID = dblrcinfo[i].mp3ID;
			dblrc.Endtime = dblrcinfo[i].Endtime;
			dblrc.ParentID = dblrcinfo[i].ParentID;

			if (dblrcinfo[i].Kind != null)
				dblrc.Kind = new String(dblrcinfo[i].Kind);

			if (dblrcinfo[i].Lrctext != null)
				dblrc.Lrctext = new String(dblrcinfo[i].Lrctext);

			if (dblrcinfo[i].mp3Name != null)
				dblrc.mp3Name = new String(dblrcinfo[i].mp3Name);

			dblrc.Starttime = dblrcinfo[i].Starttime;

			if (dblrcinfo[i].starttimestr != null)
				dblrc.starttimestr = new String(dblrcinfo[i].starttimestr);

			// This replaces the Lrctext copied just above with the text from
			// SaveDataHelper.GetLrcText.
			dblrc.Lrctext = SaveDataHelper.GetLrcText(dblrcinfo[i].Lrctext);
			senList.add(dblrc);
		}

		return senList;
	}

	// 根据不同Kind切换数据
	private void SwitchListView(int kind) {

		ArrayList<DBLrcInfo> startendlist = GetSentencesByFuncInfo(FuncList
				.get(kind));

		// The list is refilled in place rather than replaced, because the adapter holds this same
		// ArrayList from CreateListView.
		funsentenceclist.clear();
		for (int i = 0; i < startendlist.size(); i++) {
			funsentenceclist.add(startendlist.get(i));
		}

		lva_sentence.notifyDataSetChanged();
		lv_sentence.setSelection(0);
		curListLine = 0;

		// Skips to the first row with sound; if none has sound it returns without playing. The
		// panel must have at least one row, or get(0) throws.
		while (funsentenceclist.get(curListLine).mp3ID == 0) {
			if (curListLine >= funsentenceclist.size() - 1) {
				return;
			}
			curListLine++;
		}

		// Panels 3 and 5 only show text and are not played.
		if (kind != 3 && kind != 5)
			SoundSetence(curListLine);

	}

	// 构建对应listview
	private void CreateListView() {
		lv_sentence = (ListView) findViewById(R.id.mainstudy_lv_id_lvcontent);
		// The list starts with panel 0; later panels reuse this list and adapter through
		// SwitchListView.
		funsentenceclist = GetSentencesByFuncInfo(FuncList.get(0));
		lva_sentence = new ListViewSentenceAdapter(this, funsentenceclist);
		lv_sentence.setAdapter(lva_sentence);
		lv_sentence.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// A tap cancels any queued auto-advance, clears pause and marks the change as
				// list-driven so SoundSetence keeps the current scroll.
				curListLine = position;
				myhandler.removeMessages(259);
				PauseFlag = false;
				isOkToChangeByList = true;
				singleChangeBtnBg(0);

				SoundSetence(curListLine);
			}
		});

	}

	/**
	 * Draws the current panel's rows; the English-only flag, the text kind and the highlighted row
	 * are set by the activity before notifyDataSetChanged.
	 */
	class ListViewSentenceAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<DBLrcInfo> XdblrcinfoList;
		private LayoutInflater inflater;
		private boolean XEnHanShowFlag = true;
		Typeface mFace = null;

		/** 当前 高亮 选 中项 */
		private int selectedItem = 0;

		/** 文本展示类型 0 普通 1 音标字体 */
		private int XDataKind;

		public ListViewSentenceAdapter(Context mContext,
				ArrayList<DBLrcInfo> list) {
			this.mContext = mContext;
			this.inflater = LayoutInflater.from(this.mContext);
			this.XdblrcinfoList = list;
			mFace = Typeface.createFromAsset(mContext.getAssets(),
					"LinLibertine_R.ttf");
			XEnHanShowFlag = true;
		}

		public void setSelectedItem(int selectedItem) {
			this.selectedItem = selectedItem;
		}

		public void SetShowEnHanText(boolean showflag) {
			this.XEnHanShowFlag = showflag;
		}

		public void SetDataKind(int kind) {
			this.XDataKind = kind;
		}

		public int getCount() {
			return XdblrcinfoList.size();
		}

		public Object getItem(int position) {
			return XdblrcinfoList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Hord hord;
			// Rows are inflated once and their views kept in a Hord tag for reuse by recycled
			// rows.
			if (convertView == null) {
				hord = new Hord();
				convertView = inflater.inflate(
						R.layout.layout_module_yyhh_item_lrc, null);
				hord.tv_name = (TextView) convertView
						.findViewById(R.id.file_item_name);
				hord.tv_img = (ImageView) convertView
						.findViewById(R.id.file_icon_name);
				convertView.setTag(hord);
			} else {
				hord = (Hord) convertView.getTag();
			}

			String line = XdblrcinfoList.get(position).Lrctext;

			if (XDataKind == 0) {
				if (XEnHanShowFlag) {
					hord.tv_name.setText(line);
				} else {
					// English-only view: for a line starting with an English letter, the tail of
					// non-English characters and '/' is cut off, e.g. "Hello/你好" scans back past
					// '好', '你' and '/' to 'o' and shows "Hello". Lines starting otherwise are
					// shown whole. The line must not be empty.
					if (StringUtil.CharIsEnglishChar(line.charAt(0))) {
						int index = line.length() - 1;

						while (index >= 0
								&& (!StringUtil
										.CharIsEnglishChar(line.charAt(index)) || (line
										.charAt(index)) == '/')) {
							index--;
						}

						String str = line.substring(0, index + 1).trim();
						hord.tv_name.setText(str);
					} else {
						hord.tv_name.setText(line);
					}
				}
			} else {

				// Only the first bracket pair gets the phonetic font, e.g. "cat [kæt]" spans 5..8,
				// the text between '[' and ']'.
				if (line.contains("[")) {
					SpannableString ss = new SpannableString(line);
					int start = 0;
					int end = 0;
					start = line.indexOf('[') + 1;
					end = line.indexOf(']');
					ss.setSpan(new CustomTypefaceSpan("kingphonics", mFace),
							start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					hord.tv_name.setText(ss);
				} else {
					hord.tv_name.setText(line);
				}
			}

			if (selectedItem == position) {
				hord.tv_img.setBackgroundResource(R.drawable.iv_music_002);
				hord.tv_name.setTextColor(Color.parseColor("#f67113"));
			} else {
				hord.tv_img.setBackgroundResource(R.drawable.iv_music_001);
				hord.tv_name.setTextColor(Color.parseColor("#424242"));
			}

			if (selectedItem == -1) {
				hord.tv_img.setVisibility(View.INVISIBLE);
			} else {
				hord.tv_img.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		class Hord {
			TextView tv_name;
			ImageView tv_img;
		}

	}

	/**
	 * Runs on the UI thread: 0x0102 builds the list and plays the first sentence with sound,
	 * 0x0103 (259) is the auto-advance, and 111 closes the follow-read popup.
	 */
	class NewHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// onPause has stopped the sound, released the screen lock and finished the screen, so a
			// load result that arrives later plays nothing.
			if (isFinishing()) return;
			switch (msg.what) {
			case 0x0102:
				CreateListView();

				curListLine = 0;
				// Finds the first row with sound; if it reaches the last row it stops there, and
				// the check below then plays only if that row has sound.
				while (funsentenceclist.get(curListLine).mp3ID == 0) {
					if (curListLine >= funsentenceclist.size() - 1)
						break;
					curListLine++;
				}

				if (funsentenceclist.get(curListLine).mp3ID != 0)
					SoundSetence(curListLine);
				break;
			case 0x0103:

				// Auto-advance runs only in the English listening states and never in manual mode.
				if ((Global.gListenState != ListenState.LISTENSTATE_YINGHAN
						&& Global.gListenState != ListenState.LISTENSTATE_YINGYU)
						|| ManualModeFlag)
					break;

				if (curListLine < funsentenceclist.size() - 1) {

					curListLine++;
					// Rows without sound are skipped; when none remain in this panel the next
					// panel is opened instead.
					while (funsentenceclist.get(curListLine).mp3ID == 0) {
						if (curListLine >= funsentenceclist.size() - 1) {
							SwitchToNextKind();
							return;
						}
						curListLine++;
					}

					// While paused the row still moves on, so resuming starts from it, but nothing
					// plays.
					if (PauseFlag)
						break;

					SoundSetence(curListLine);
				} else {
					SwitchToNextKind();
				}

				break;
			// Posted after follow-read or compare starts, once the clip length plus four seconds
			// has passed.
			case 111:
				GenDuPopupWindow.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Reads the database off the UI thread; GetFirsPageData also runs on this thread and hands the
	 * list work to myhandler, then 0x0105 closes the wait dialog.
	 */
	class LoadThread extends Thread {

		@Override
		public void run() {

			super.run();
			lrcdbhandle = new SqliteOperator(DbPathName);

			if (lrcdbhandle != null) {
				dblrcinfo = lrcdbhandle.GetAllLrcInfo();
				GetFirsPageData();
			} else {
				eventHandler.sendEmptyMessage(0x115C);
				return;
			}

			eventHandler.sendEmptyMessage(0x0105);

		}

	}

	/**
	 * Row 0's CurID is the root; every row whose ParentID equals it starts a panel, and each panel
	 * ends where the next begins. With 20 rows and headers at 1, 6 and 12 the ranges are [1,6),
	 * [6,12) and [12,20). At least one header row is needed, or FuncList.get(0) throws.
	 */
	public void GetFirsPageData() {

		int length = dblrcinfo.length;
		int parentid = dblrcinfo[0].CurID;

		for (int i = 0; i < length; i++) {

			if (dblrcinfo[i].ParentID == parentid) {
				FunctionInfo funinfo = new FunctionInfo();
				funinfo.ParentID = parentid;
				funinfo.FuncName = SaveDataHelper.GetLrcText(dblrcinfo[i].Lrctext);
				
				funinfo.CurID = dblrcinfo[i].CurID;
				funinfo.StartNum = i;
				funinfo.FuncID = GetFuncIdFromFuncName(funinfo.FuncName);
				FuncList.add(funinfo);

			}

		}

		int funclen = FuncList.size();
		int index = 0;
		for (index = 0; index < funclen - 1; index++) {
			FuncList.get(index).EndNum = FuncList.get(index + 1).StartNum;
		}

		FuncList.get(index).EndNum = length;

		// SwitchListView later pairs FuncList's kind-th entry with aFuncName[kind], so names and
		// ranges line up only when the headers come in that order.
		myhandler.sendEmptyMessage(0x0102);

	}

	/**
	 * Returns the index of the first name in aFuncName that FuncName contains, e.g. "第二部分 对话"
	 * gives 1, and aFuncName.length (6) when none match.
	 */
	private int GetFuncIdFromFuncName(String FuncName) {

		int num = aFuncName.length;
		int index = 0;
		for (index = 0; index < num; index++) {

			if (FuncName.contains(aFuncName[index])) {
				break;
			}
		}

		return index;
	}

	/**
	 * The order here fixes the panel numbers 0..5 used by the kind buttons,
	 * HightLightCurKindButton and the switch methods.
	 */
	String[] aFuncName = new String[] { "基本句型", "对话", "替换练习", "快速解读",
			"独白", "语法小知识" };

	private void initgenduPopWindow() {
		LayoutInflater mLayoutInflater = LayoutInflater
				.from(getApplicationContext());
		View popupWindow = mLayoutInflater.inflate(
				R.layout.layout_module_yyhh_pop_gendu, null);
		GenDuPopupWindow = new PopupWindow(popupWindow,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		GenDuPopupWindow.setContentView(popupWindow);
		GenDuPopupWindow.setFocusable(true);
		GenDuPopupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches can dismiss the popup, and
		// dismissing runs the listener below.
		GenDuPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		gendupop_btn_stop = (Button) popupWindow
				.findViewById(R.id.gendu_pop_btn_stop);
		gendupop_btn_stop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				GenDuPopupWindow.dismiss();
			}
		});

		// Closing the popup stops whatever the session is doing: the original clip if it is
		// playing, otherwise the recording in follow-read or the recorded playback in compare; the
		// state then returns to listening.
		GenDuPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

				if (Global.gStudyState == StudyState.STUDYSTATE_GENDU) {
					if (PlayFDSound.myMp != null && PlayFDSound.myMp.isPlaying()) {
						PlayFDSound.myMp.stop();
					} else if (PlayFDSound.myMp != null
							&& uFileRecorder.XState == uFileRecorder.STATE_RECORDING) {
						uFileRecorder.stopRecord();
					}
				} else {
					if (PlayFDSound.myMp != null && PlayFDSound.myMp.isPlaying()) {
						PlayFDSound.myMp.stop();
					} else {
                        try{
                        	if (PlayFDSound.myMp != null && uFileRecorder != null
                            		&& uFileRecorder.XState == uFileRecorder.STATE_PLAYRECORDING) {
                                uFileRecorder.XMediaplayer.stop();
                            }
                        }catch (Exception e) {
                        	Log.e("TAG", e.getMessage());
						}
					}
				}

				Global.gStudyState = StudyState.STUDYSTATE_LISTEN;

			}
		});

		// Drag handling: each move adds the finger's raw delta to the offsets and clamps Y, e.g.
		// currentY -150 dragged 300 down is 150, clamped to 100. Returning false lets taps still
		// reach the popup's own views.
		GenDuPopupWindow.setTouchInterceptor(new OnTouchListener() {
			int lastX = 0;
			int lastY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;

					currentY += dy;
					currentX += dx;
					if (currentY > 100)
						currentY = 100;
					else if (currentY < -150)
						currentY = -150;
					GenDuPopupWindow.update(v, currentX, currentY,
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				}
				return false;
			}
		});

		gendupop_tv_state = (TextView) popupWindow
				.findViewById(R.id.gendu_pop_tv_id_state);

	}

	/**
	 * Resets the four mode buttons and the play icon, then marks the button for Id; 0 only resets.
	 * In auto mode follow-read and compare get the light blue text.
	 */
	private void singleChangeBtnBg(int Id) {
		isPlayClick = false;
		Button[] btnArray = new Button[] { btn_shoudong, btn_yinghan, btn_gendu,
				btn_duibi, };
		for (int i = 0; i < btnArray.length; i++) {
			btnArray[i].setBackgroundResource(R.color.transparent);

			if(ManualModeFlag){
				btnArray[i].setTextColor(Color.parseColor("#3f454b"));
			}else{
				if(btnArray[i] != btn_gendu && btnArray[i] != btn_duibi){
					btnArray[i].setTextColor(Color.parseColor("#3f454b"));
				}else{
					btnArray[i].setTextColor(Color.parseColor("#8fb8ee"));
				}
				
			}

		}

		if (PauseFlag) {
			btn_play.setBackgroundResource(R.drawable.yyhh_wyq_play_001);
		} else {
			btn_play.setBackgroundResource(R.drawable.yyhh_wyq_pause_001);
		}

		switch (Id) {
		case R.id.mainstudy_btn_id_manual:

			btn_shoudong.setBackgroundResource(R.drawable.yyhh_wyq_select_002);
			btn_shoudong.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.mainstudy_btn_id_yinghan:

			// Toggles English-only display: turning it off sets the YINGYU listening state and the
			// label "英英", turning it on sets YINGHAN.
			if (EnHanShowFlag) {
				EnHanShowFlag = false;
				Global.gListenState = ListenState.LISTENSTATE_YINGYU;
				btn_yinghan.setBackgroundResource(R.drawable.yyhh_wyq_select_002);
				btn_yinghan.setTextColor(getResources().getColor(R.color.white));
				btn_yinghan.setText("英英");
			} else {
				EnHanShowFlag = true;
				Global.gListenState = ListenState.LISTENSTATE_YINGHAN;
				btn_yinghan.setBackgroundResource(R.drawable.yyhh_wyq_select_002);
				btn_yinghan.setTextColor(getResources().getColor(R.color.white));
				btn_yinghan.setText(getResources().getString(
						R.string.str_yinghan));
			}

			break;
		case R.id.mainstudy_btn_id_pause:
			isPlayClick = true;
			// Pause toggles here, before the click handler reads PauseFlag to choose pause or
			// resume.
			PauseFlag = !PauseFlag;
			if (PauseFlag) {
				btn_play.setBackgroundResource(R.drawable.yyhh_wyq_play_002);
			} else {
				btn_play.setBackgroundResource(R.drawable.yyhh_wyq_pause_002);
			}
			break;
		case R.id.mainstudy_btn_id_gendu:
			btn_gendu.setBackgroundResource(R.drawable.yyhh_wyq_select_002);
			btn_gendu.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.mainstudy_btn_id_duibi:
			btn_duibi.setBackgroundResource(R.drawable.yyhh_wyq_select_002);
			btn_duibi.setTextColor(getResources().getColor(R.color.white));
			break;

		}
	}

	/**
	 * Sets the popup text for the step that follows the original clip, chosen by the current study
	 * state.
	 */
	private void SetPopState() {
		if (Global.gStudyState == StudyState.STUDYSTATE_GENDU) {
			gendupop_tv_state.setText("请录音...");
		} else {
			gendupop_tv_state.setText("播放录音...");
		}
	}

	private class mainstudy_btn_OnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			singleChangeBtnBg(0);

			switch (v.getId()) {
			case R.id.mainstudy_btn_id_back:
				finish(); // 结束当前界面
				myhandler.removeMessages(259);
				pfs.playStop(); // 释放播放器 资源
				// The process is killed right after stopping playback, so nothing after finish()
				// gets to run its own teardown.
				android.os.Process.killProcess(android.os.Process.myPid());
				break;

			case R.id.mainstudy_btn_id_prekind:
				SwitchToPreKind();
				btn_prekind
						.setBackgroundResource(R.drawable.yyhh_wyq_left_002);
				break;
			case R.id.mainstudy_btn_id_manual:

				// Entering manual mode sets PauseFlag, so no further sentence plays by itself;
				// leaving it clears the flag and replays the current row in auto mode.
				if (!ManualModeFlag) {
					ManualModeFlag = true;
					PauseFlag = true;
					btn_shoudong.setText("手动");
					btn_gendu.setClickable(true);
					btn_duibi.setClickable(true);
				} else {
					isPlayClick = true;
					PauseFlag = false;
					ManualModeFlag = false;
					SoundSetence(curListLine);
					btn_shoudong.setText("自动");
					btn_gendu.setClickable(false);
					btn_duibi.setClickable(false);
				}
				singleChangeBtnBg(R.id.mainstudy_btn_id_manual);
				break;
			case R.id.mainstudy_btn_id_yinghan:

				 singleChangeBtnBg(R.id.mainstudy_btn_id_yinghan);

				lva_sentence.SetShowEnHanText(EnHanShowFlag);
				SetDataKind();
				lva_sentence.notifyDataSetChanged();
				break;
			case R.id.mainstudy_btn_id_pause:

				singleChangeBtnBg(R.id.mainstudy_btn_id_pause);
				// PauseFlag was just toggled by singleChangeBtnBg, so true here means pause the
				// clip and let go of the screen lock; false resumes the same player.
				if (PauseFlag) {
					PlayFDSound.myMp.pause();
					if(wakeLock.isHeld()){
						wakeLock.release();
					}
				} else {
					try{
						if (pfs != null && PlayFDSound.myMp != null) {
							PlayFDSound.myMp.start();
						}
					}catch (Exception e) {
					}
				}

				break;
			case R.id.mainstudy_btn_id_gendu:

				singleChangeBtnBg(R.id.mainstudy_btn_id_gendu);
				if (ManualModeFlag) {
					SetDataKind();
					Global.gStudyState = StudyState.STUDYSTATE_GENDU;
					if (PlayFDSound.myMp.isPlaying())
						PlayFDSound.myMp.stop();
					if (uFileRecorder == null) {
						// The recording goes next to the sound file, e.g. "/sd/en/l1.sse" gives
						// "/sd/en/recfile.3gp", and the recorder is made once and reused.
						uFileRecorder = new UsrFileRecorder(
								Yingyuhuihua_StudyActivity.this,
								(SoundPathName.substring(0,
										(SoundPathName.lastIndexOf('/'))))
										+ "/" + "recfile.3gp");
					}
					gendupop_tv_state.setText("播放原音...");

					PauseFlag = false;
					// Replays the current sentence; its completion starts recording. The popup
					// closes by 111 after the clip length plus 4000 ms, e.g. a 3000 ms clip gives
					// 7000 ms.
					SoundSetence(curListLine);
					long soundLen = PlayFDSound.myMp.getDuration();
					myhandler.removeMessages(111);
					GenDuPopupWindow.showAtLocation((View) rl_mainlayout,
							Gravity.CENTER, 0, 0);
					myhandler.sendEmptyMessageDelayed(111,
							(soundLen + (1000 * 4)));
				}
				break;

			case R.id.mainstudy_btn_id_duibi:
				isPlayClick = false;
				if (ManualModeFlag) {
					SetDataKind();
					// Compare needs a recorder made by an earlier follow-read; it then replays the
					// original, and its completion plays the recording.
					if (uFileRecorder == null) {
						Toast toast = Toast.makeText(Yingyuhuihua_StudyActivity.this,
								"请先跟读!!", Toast.LENGTH_SHORT);
						toast.show();

					} else {
						Global.gStudyState = StudyState.STUDYSTATE_DUIBI;
						gendupop_tv_state.setText("播放原音...");

						PauseFlag = false;
						SoundSetence(curListLine);
						long soundLen = PlayFDSound.myMp.getDuration();
						myhandler.removeMessages(111);
						GenDuPopupWindow.showAtLocation((View) rl_mainlayout,
								Gravity.CENTER, 0, 0);
						myhandler.sendEmptyMessageDelayed(111,
								(soundLen + (1000 * 4)));
					}

				}
				btn_duibi.setBackgroundResource(R.drawable.yyhh_wyq_select_002);
				btn_duibi.setTextColor(getResources().getColor(R.color.white));
				break;

			case R.id.mainstudy_btn_id_nextkind:
				isPlayClick = false;
				SwitchToNextKind();
				btn_nextkind
						.setBackgroundResource(R.drawable.yyhh_wyq_right_002);
				break;

			case R.id.mainstudy_btn_id_jibenjuxing:
				// 基本句型按钮
				InitSDBtnClicked(0);
				ll_bottomBar.setVisibility(View.VISIBLE);
				break;
			case R.id.mainstudy_btn_id_duihua:
				// 对话按钮
				isPlayClick = false;
				InitSDBtnClicked(1);
				ll_bottomBar.setVisibility(View.VISIBLE);
				break;
			case R.id.mainstudy_btn_id_tihuanlianxi:
				// 替换练习
				InitSDBtnClicked(2);
				ll_bottomBar.setVisibility(View.VISIBLE);
				break;
			case R.id.mainstudy_btn_id_shengchijiedu:

				InitSDBtnClicked(3);
				// The bottom bar is hidden for the two text-only panels (3 and 5), which have no
				// playback controls.
				ll_bottomBar.setVisibility(View.GONE);
				break;
			case R.id.mainstudy_btn_id_dubai:

				InitSDBtnClicked(4);
				ll_bottomBar.setVisibility(View.VISIBLE);
				break;
			case R.id.mainstudy_btn_id_yufaxiaozhishi:

				InitSDBtnClicked(5);
				ll_bottomBar.setVisibility(View.GONE);
				break;
			}// end swicth
		}// end onclick

	}

}
