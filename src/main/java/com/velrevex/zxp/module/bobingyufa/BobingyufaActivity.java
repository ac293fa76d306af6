/*
 * Lists recorded grammar lessons from a storage folder in a two-level expandable list and plays a
 * chosen lesson line by line, showing each line's text. init_UI picks the root folder, creates the
 * two level folders and calls loadData, which fills the adapter with each folder's sorted .sse
 * files. A child click reads the lesson's line records from the matching .se database, and an
 * operation thread decodes their text or takes them from the static cache. The thread then signals
 * the handler, which picks the starting line, restoring saved progress when it applies, and calls
 * SoundSetence to play that line's audio segment. When a line finishes, its completion listener
 * queues the next line, while mUpdateTimeTask keeps the seek bar in step. curListLine, dblrcinfo,
 * PauseFlag and the static player PlayFDSound.myMp are shared by the buttons, lifecycle methods
 * and handler, and the lifecycle methods also save progress and release the wake lock.
 */
package com.velrevex.zxp.module.bobingyufa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.DBLrcInfo;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.CheckPath;
import com.velrevex.zxp.utils.FileForSound;
import com.velrevex.zxp.utils.GetApp;
import com.velrevex.zxp.utils.GrammarComparable;
import com.velrevex.zxp.utils.PlayFDSound;
import com.velrevex.zxp.utils.SaveDataHelper;
import com.velrevex.zxp.utils.SqliteOperator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BobingyufaActivity extends MainBaseActivity implements View.OnClickListener
{
	/**
	 * Index into dblrcinfo of the line being shown or played; the prev and next buttons and the
	 * next-line message move it within 0 to dblrcinfo.length - 1, and onPause stores it under
	 * "progress".
	 */
	private int curListLine;
	private int childSelect, groupSelect;

	/**
	 * Name of the preferences file holding the last lesson key ("file") and its line index
	 * ("progress").
	 */
	private final String RECORD = "PlayRecord";

	/**
	 * Static, so decoded line arrays outlive one activity instance; keys are lesson file names
	 * without extension, so a.sse and its a.se both map to "a".
	 */
	private static HashMap<String, DBLrcInfo[]> dbLrcMap = new HashMap<String, DBLrcInfo[]>();
	/**
	 * Line records of the open lesson; null until a child item is picked, and the button and
	 * handler code treat null as nothing chosen.
	 */
	private DBLrcInfo[] dblrcinfo;
	/**
	 * Reader for the open .sse file; SoundSetence gets each line's file descriptor, offset and
	 * length from it.
	 */
	private FileForSound fileforsound;

	private Button mBtn_goback;

	private String mRoot, mCurrentCPath;
	private String DbPathName;
	private SqliteOperator lrcdbhandle;
	private String keyMap;
	private Boolean FirstRead = true;
	private Boolean IsChuJiBan = true;

	private String intentFilePathString = null;

	/**
	 * True while playback is paused by the play button or a lifecycle step; the play button
	 * toggles on it and SoundSetence clears it.
	 */
	boolean PauseFlag = false;
	boolean ManualModeFlag = false;
	/**
	 * True when the lesson just opened is the one recorded in preferences, which lets the first
	 * load resume at the saved line.
	 */
	private Boolean fileisexist = false;

	private ExpandableListView mCatalogList;

	private SeekBar seekBar;
	private TextView tv_content, tv_title;
	private ImageButton btn_prekind, btn_play, btn_nextkind;

	/**
	 * Group labels; group i shows mChildData.get(i), so this order must match the sorted folder
	 * names in parentpaths.
	 */
	private String[] mParentData = { "英语语法初级版", "英语语法高级版", };

	/**
	 * One entry per folder of parentpaths, each holding that folder's sorted .sse files or null
	 * when it has none.
	 */
	private ArrayList<File[]> mChildData;

	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;

	private EngExpandableAdapter mParentAdapter;
	private ArrayList<String> parentpaths;

	private PlayFDSound pfs;

	/**
	 * Field initialisers run in textual order, so this copies IsChuJiBan's value of true and the
	 * next line copies false from fileisexist; from then on they are separate fields.
	 */
	private Boolean isFirstCreateUI = IsChuJiBan;
	private Boolean isClickByChildItem = fileisexist;

	/**
	 * The line messages handle both study states the same way; the child-click path sets
	 * STUDYSTATE_YINGHAN.
	 */
	private final int STUDYSTATE_YINGHAN = 0;
	private final int STUDYSTATE_YINGYU = 1;
	private int gStudyState;

	private final int MSG_WHAT_GET_LRCTEXT = 0x00000101;// 257
	private final int MSG_WHAT_GET_LRCTEXT_OK = 0x00000102;// 258
	private final int MSG_WHAT_PLAY_NEXT_LINE = 0x00000103;// 259
	private final int MSG_WHAT_PLAY_CUR_LINE = 0x00000104;// 260
	private final int MSG_WHAT_INIT_CHILDDATA = 0x00000105;// 261

	/**
	 * Delay in milliseconds between a line's end or a button press and the start of the next
	 * line's sound.
	 */
	private final int LIST_LINES_SOUND_GAP = 200;

	private mainstudy_btn_OnclickListener mainstudy_ocl = new mainstudy_btn_OnclickListener();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before init_UI, which looks up its views.
		setContentView(R.layout.layout_module_bbyf);
		
		init_UI();
	}

	/**
	 * Swaps the next button between a disabled image and its selector and sets its enabled state;
	 * it also puts the pause image on the play button.
	 */
	private void SetNextButtonStatus(boolean enabled)
	{

		if (!enabled)
		{
			btn_nextkind.setBackgroundResource(R.drawable.bbyf_btn_next_0002);

		} else
		{
			btn_nextkind.setBackgroundResource(R.drawable.bbyf_btn_selector_next);
		}
		btn_nextkind.setEnabled(enabled);
		btn_play.setBackgroundResource(R.drawable.bbyf_btn_pause_0002);
	}

	/**
	 * Whatever the argument, the call only puts the pause image on the play button.
	 */
	private void SetPreButtonStatus(boolean enabled)
	{
		btn_play.setBackgroundResource(R.drawable.bbyf_btn_pause_0002);
	}

	@Override
	public void onClick(View v)
	{
		// Reload rebuilds the child lists from disk, so files added since start-up appear; the
		// download entry asks for a level and passes that level's id to the download centre.
		switch (v.getId())
		{
		case R.id.btn_reload:
			loadData();
			break;
		case R.id.zaixianxiazai: // 在线下载
			new AlertDialog.Builder(this).setTitle("请选择下载版本").setPositiveButton("初级版", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							GetApp.startDownLoadCenter(BobingyufaActivity.this,
									"96", null, false);
						}
					}).setNegativeButton("高级版", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							GetApp.startDownLoadCenter(BobingyufaActivity.this,
									"97", null, false);
							dialog.dismiss();
						}
					}).show();
			break;
		default:
			break;
		}
	}

	private void init_UI()
	{
		
		findViewById(R.id.zaixianxiazai).setOnClickListener(this);
		findViewById(R.id.btn_reload).setOnClickListener(this);
		
		
		// A full wake lock keeps screen and CPU on from opening; it is released in onPause, when
		// onResume pauses playback and when play is paused, and a child click takes it again.
		powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Music Lock");
		wakeLock.acquire();
		Intent localIntent = getIntent();
		intentFilePathString = localIntent.getStringExtra("filePath");

		seekBar = (SeekBar) findViewById(R.id.sb_progress);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// Progress is a percentage (max 100, set in SoundSetence), mapped back to
				// milliseconds: duration 120000 and progress 25 give 30000. Updates stop while the
				// thumb is dragged so the task does not move it, then resume here.
				handler.removeCallbacks(mUpdateTimeTask);
				int totalTime = (int) pfs.getDuration();
				int currentPosition = totalTime * seekBar.getProgress() / 100;
				PlayFDSound.myMp.seekTo(currentPosition);
				handler.postDelayed(mUpdateTimeTask, 0);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				handler.removeCallbacks(mUpdateTimeTask);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
			}
		});

		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_prekind = (ImageButton) findViewById(R.id.btn_pre);
		btn_prekind.setOnClickListener(mainstudy_ocl);
		btn_play = (ImageButton) findViewById(R.id.btn_play);
		btn_play.setOnClickListener(mainstudy_ocl);
		btn_play.setBackgroundResource(R.drawable.bbyf_btn_pause_0002);
		btn_nextkind = (ImageButton) findViewById(R.id.btn_next);
		btn_nextkind.setOnClickListener(mainstudy_ocl);

		SetPreButtonStatus(false);
		// pfs must exist before any seek or progress update runs, since both read its duration.
		pfs = new PlayFDSound(this);
		
		mBtn_goback = (Button) findViewById(R.id.btn_goback);
		mBtn_goback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		CheckPath checkPath = CheckPath.GetInstance();
		ArrayList<String> pathArray = checkPath.ReadFilePath();
		
		// With two or more storage paths, the second one's folder is used when it exists,
		// otherwise the first one's without a check; with fewer, a fixed folder under external
		// storage is used.
		if(pathArray.size() > 1){
			mRoot = pathArray.get(1) + "有声英语/薄冰语法/";
			File localFile = new File(mRoot);
			if(!localFile.exists()){
				mRoot = pathArray.get(0) + "有声英语/薄冰语法/";
			}
		}else{
			mRoot = Environment.getExternalStorageDirectory().getPath()
					+ "/yizhibao/有声英语/薄冰语法/中学/";
		}
		// Both level folders are created up front so that, when creation succeeds, listing the
		// root yields at least these two folders.
		File initialgradeFile = new File(mRoot + "/薄冰语法初级版");
		File secondLevelFile = new File(mRoot + "/薄冰语法高级版");

		if (!initialgradeFile.exists())
		{
			initialgradeFile.mkdirs();
		}

		if (!secondLevelFile.exists())
		{
			secondLevelFile.mkdirs();
		}

		parentpaths = new ArrayList<String>();
		// listFiles returns null when mRoot is not a readable folder, which leaves parentpaths
		// empty.
		File[] files = new File(mRoot).listFiles();
		if (files != null)
		{
			for (File f : files)
			{
				if (!f.getName().contains(".nomedia"))
				{
					parentpaths.add(f.getName());
				}
			}
		}
		// Sorted so the folders line up with the labels of mParentData (初级版 before 高级版).
		Collections.sort(parentpaths);

		mCurrentCPath = mRoot;

		mCatalogList = (ExpandableListView) findViewById(R.id.lv_exam1);
		// Group clicks are checked for empty groups; child clicks start loading a lesson.
		mCatalogList.setOnGroupClickListener(new elistOnGroupClickListener());
		mCatalogList.setOnChildClickListener(new elistOnChildClickListener());

		loadData();
	}

	private void loadData()
	{
		// Index i of mChildData comes from folder i of parentpaths, but the adapter lists only as
		// many groups as mParentData has labels, so files in any further folder are loaded yet not
		// shown.
		mChildData = new ArrayList<File[]>();
		for (int i = 0; i < parentpaths.size(); i++)
		{
			
			File[] files = getSubDirectory(mRoot + parentpaths.get(i));
			mChildData.add(files);
		}

		// A new adapter replaces the old one, which also clears the selected-item highlight.
		mParentAdapter = new EngExpandableAdapter(this, mParentData, mChildData);
		mCatalogList.setAdapter(mParentAdapter);
	}

	@Override
	protected void onResume()
	{
		// When a lesson is loaded and not paused, returning to the screen leaves it paused with
		// the wake lock released; this covers a lesson that was between lines at onPause, where
		// PauseFlag stayed false.
		if (mChildData != null && mChildData.size() > 0)
		{
			if (!PauseFlag && dblrcinfo != null)
			{
				PauseFlag = true;
				PlayFDSound.myMp.pause();

				if (wakeLock.isHeld())
				{
					wakeLock.release();
				}

				handler.removeCallbacks(mUpdateTimeTask);
				btn_play.setBackgroundResource(R.drawable.bbyf_btn_play_0001);
			}
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The two checks are independent, so a result for request 255 with code 4097 both finishes
		// the activity and starts the thread.
		if (resultCode == 4097)
		{
			finish();
		}
		if (requestCode == 255)
		{
			// With isClickByChildItem false, this thread fills dbLrcMap from every lesson, but
			// only while isFirstCreateUI is still set.
			Thread thread = new Thread(new operation());
			thread.start();
		}
	}

	/**
	 * Returns the .sse files under path sorted with GrammarComparable, or null when there are none
	 * or any step throws, since the exception is swallowed.
	 */
	private File[] getSubDirectory(String path)
	{
		mCurrentCPath = path;
		File[] files = null;
		try
		{
			mCurrentCPath = path;
			// Only .sse files are asked for; each has a .se database beside it that other methods
			// open by replacing the extension.
			List<String> subPaths = TF_SDcard.getResourceFiles(path, new String[]{".sse"});
			File[] filePaths = new File[subPaths.size()];
			for (int i = 0; i < filePaths.length; i++)
			{
				filePaths[i] = new File(subPaths.get(i));
			}
			if (filePaths.length == 0)
			{
				return null;
			}
			ArrayList<File> arrayList = new ArrayList<File>();
			for (int i = 0; i < filePaths.length; i++)
			{
				arrayList.add(filePaths[i]);
			}
			Collections.sort(arrayList, new GrammarComparable());
			ArrayList<File> grBookPathList = new ArrayList<File>();
			for (int i = 0; i < arrayList.size(); i++)
			{
				if (i != 0 && arrayList.get(0) != null)
				{
					if (arrayList.get(i).equals(arrayList.get(i - 1).getName().substring(0, 1)))
					{
						grBookPathList.add(arrayList.get(i));
					}
				}
				if (i != 0 && arrayList.get(0) != null)
				{
					if (!arrayList.get(i).equals(arrayList.get(i - 1).getName().substring(0, 1)))
					{
						grBookPathList = new ArrayList<File>();
						grBookPathList.add(arrayList.get(i));
					}
				}
			}
			// toArray fills filePaths in place because it has exactly the list's size, so the
			// returned array holds the sorted order.
			files = arrayList.toArray(filePaths);
		} catch (Exception e)
		{
		}
		return files;
	}

	@Override
	protected void onPause()
	{
		// The lesson and its current line are kept, and read back when that lesson is opened first.
		if (dblrcinfo != null)
		{
			// commit writes synchronously before the activity leaves the foreground; keyMap is the
			// lesson name, such as "a" for a.sse.
			getSharedPreferences(RECORD, 0).edit().putString("file", keyMap).putInt("progress", curListLine).commit();
		}
		// The null checks let this run before any sound has started.
		if (PlayFDSound.myMp != null && pfs != null && PlayFDSound.myMp.isPlaying())
		{
			PlayFDSound.myMp.pause();
			PauseFlag = true;
			btn_play.setBackgroundResource(R.drawable.bbyf_btn_play_0001);
		}

		if (wakeLock.isHeld())
		{
			wakeLock.release();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Pending next-line messages and the progress task are removed first, so none of them
		// reaches the player after playStop.
		handler.removeMessages(MSG_WHAT_PLAY_NEXT_LINE);
		handler.removeCallbacks(mUpdateTimeTask);
		if (pfs != null)
		{
			pfs.playStop();
		}
		super.onDestroy();
	}

	/**
	 * Plays curListLine's audio and returns 0, or returns -1 without touching playback when that
	 * line's mp3ID is 0. The old player is stopped and a new PlayFDSound made for each line; the
	 * mp3ID minus a fixed offset selects the segment whose descriptor, offset and length go to
	 * playStart.
	 */
	private int SoundSetence()
	{
		int ret = 0;
		if (dblrcinfo[curListLine].mp3ID != 0)
		{
			pfs.playStop();
			pfs = null;
			pfs = new PlayFDSound(this);
			fileforsound.getSoundDatainfo(dblrcinfo[curListLine].mp3ID - 0xe60);
			pfs.playStart(fileforsound.GetSoundFD(), fileforsound.SoundDataAddr, fileforsound.SoundDataLen);

			PauseFlag = false;

			// The seek bar works in percent, so its max is 100 and progress restarts at 0 for each
			// line.
			seekBar.setProgress(0);
			seekBar.setMax(100);

			handler.postDelayed(mUpdateTimeTask, 0);
			// The listener is set on the static player after playStart; at a line's end it queues
			// the next line unless manual mode is on, which is how a lesson plays through on its
			// own.
			PlayFDSound.myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					if (!ManualModeFlag)
					{
						handler.sendEmptyMessageDelayed(MSG_WHAT_PLAY_NEXT_LINE, LIST_LINES_SOUND_GAP);

						handler.removeCallbacks(mUpdateTimeTask);
					}
				}
			});

		} else
		{
			ret = -1;
		}
		return ret;
	}

	/**
	 * Shows the position as a percentage: 30000 of 120000 ms gives 25. The products are long, so
	 * large positions do not overflow, and a zero duration shows 0 instead of dividing. It reposts
	 * itself with no delay until removeCallbacks is called.
	 */
	private Runnable mUpdateTimeTask = new Runnable()
	{
		public void run()
		{
			long totalDuration = pfs.getDuration();
			long currentDuration = pfs.getCurrentPosition();

			if (totalDuration == 0)
			{
				seekBar.setProgress(0);
			} else
			{
				int currentPosition = (int) (100 * currentDuration / totalDuration);
				seekBar.setProgress(currentPosition);
			}

			handler.postDelayed(this, 0);
		}
	};

	/**
	 * Created on the main thread, it makes all line changes; the operation thread only signals it
	 * with MSG_WHAT_GET_LRCTEXT_OK.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_WHAT_PLAY_NEXT_LINE:
				if (gStudyState == STUDYSTATE_YINGHAN || gStudyState == STUDYSTATE_YINGYU)
				{
					if (ManualModeFlag)
						return;

					if (curListLine < dblrcinfo.length - 1)
					{
						curListLine++;
						while (curListLine < dblrcinfo.length - 1 && dblrcinfo[curListLine].mp3ID == 0)
						{
							curListLine++;
						}

						tv_content.setText(dblrcinfo[curListLine].Lrctext);
						SoundSetence();
					}
					SetNextButtonStatus(true);
					SetPreButtonStatus(true);
					if (curListLine == dblrcinfo.length - 1)
					{
						SetNextButtonStatus(false);
					}
				}
				break;

			case MSG_WHAT_PLAY_CUR_LINE:
				if (gStudyState == STUDYSTATE_YINGHAN || gStudyState == STUDYSTATE_YINGYU)
				{
					if (ManualModeFlag)
						return;
					// Sent after prev and next presses, which have already moved curListLine; it
					// only skips forward over silent lines, so stepping back onto a silent line
					// lands on the next line with sound.
					if (dblrcinfo == null)
					{
						Toast.makeText(BobingyufaActivity.this, "你还没选择要听的内容", Toast.LENGTH_LONG)
								.show();
						return;
					}
					if (curListLine <= dblrcinfo.length - 1)
					{
						while (curListLine < dblrcinfo.length - 1 && dblrcinfo[curListLine].mp3ID == 0)
						{
							curListLine++;
						}
						tv_content.setText(dblrcinfo[curListLine].Lrctext);
						SoundSetence();
					}
				}
				break;
			case MSG_WHAT_GET_LRCTEXT_OK:

				if (FirstRead && fileisexist)
				{
					FirstRead = false;
					SharedPreferences preferences = getSharedPreferences(RECORD, 0);
					curListLine = preferences.getInt("progress", 0);
				} else
				{
					curListLine = 0;
				}
				while (curListLine < dblrcinfo.length - 1 && dblrcinfo[curListLine].mp3ID == 0)
				{
					curListLine++;
				}
				tv_title.setText(dblrcinfo[curListLine].Lrctext);
				tv_content.setText("");
				SoundSetence();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs off the main thread and hands results back through handler. After a child click, a
	 * cached array from dbLrcMap replaces dblrcinfo, or else the array just read has its text
	 * decoded in place. Without a child click, the first run preloads every lesson into dbLrcMap.
	 */
	private class operation implements Runnable
	{
		@Override
		public void run()
		{
			
			if (isClickByChildItem)
			{
				long time1 = System.currentTimeMillis();
				// Cleared at once, so a thread started later without a new child click takes the
				// preload branch.
				isClickByChildItem = false;

				if (dbLrcMap.get(keyMap) != null)
				{
					dblrcinfo = dbLrcMap.get(keyMap);
					long time2 = System.currentTimeMillis();
					handler.sendEmptyMessage(MSG_WHAT_GET_LRCTEXT_OK);
					return;
				}

				// The decoded array is not put in dbLrcMap here, so only the preload fills the
				// cache.
				for (int j = 0, length = dblrcinfo.length; j < length; j++)
				{
					dblrcinfo[j].Lrctext = SaveDataHelper.GetLrcText(dblrcinfo[j].Lrctext);
				}
				handler.sendEmptyMessage(MSG_WHAT_GET_LRCTEXT_OK);
				return;
			}
			if (isFirstCreateUI)
			{
				isFirstCreateUI = false;
				for (int i = 0; i < mChildData.size(); i++)
				{
					for (int j = 0; mChildData.get(i) != null && j < mChildData.get(i).length; j++)
					{
						// Each .sse file's .se database is opened by swapping the extension; the
						// key is the file name up to its last dot, matching keyMap for the same
						// lesson.
						SqliteOperator infoHandle = new SqliteOperator(mChildData.get(i)[j].getAbsolutePath().replace(".sse", ".se"));
						DBLrcInfo[] info = infoHandle.GetAllLrcInfo();
						for (int k = 0, length = info.length; k < length; k++)
						{
							info[k].Lrctext = SaveDataHelper.GetLrcText(info[k].Lrctext);
						}
						String key = mChildData.get(i)[j]
								.getName()
								.substring(0,
										mChildData.get(i)[j].getName().lastIndexOf("."));
						dbLrcMap.put(key, info);
					}
				}
			}
		}
	}

	private class mainstudy_btn_OnclickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_next:
				if (parentpaths != null)
				{
					if (dblrcinfo == null)
					{
						Toast.makeText(BobingyufaActivity.this, "你还没选择要听的内容", Toast.LENGTH_LONG)
								.show();
					} else
					{
						// The line only advances when not at the end; the sound starts after
						// LIST_LINES_SOUND_GAP through MSG_WHAT_PLAY_CUR_LINE, not here.
						if (curListLine < dblrcinfo.length - 1)
						{
							curListLine++;
						}
						if (!ManualModeFlag)
						{
							handler.sendEmptyMessageDelayed(MSG_WHAT_PLAY_CUR_LINE, LIST_LINES_SOUND_GAP);
						}
						SetNextButtonStatus(true);
						SetPreButtonStatus(true);
						if (curListLine == dblrcinfo.length - 1)
						{
							SetNextButtonStatus(false);
							Toast.makeText(BobingyufaActivity.this, "已经是最后一页", Toast.LENGTH_LONG).show();
						}
					}
				} else
				{
					Toast.makeText(BobingyufaActivity.this, "没有数据，请到下载中心下载数据！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case R.id.btn_play:
				if (parentpaths != null)
				{
					if (dblrcinfo == null)
					{
						Toast.makeText(BobingyufaActivity.this, "你还没选择要听的内容", Toast.LENGTH_LONG)
								.show();
						return;
					}
					// PauseFlag decides the direction: resuming restarts the static player and the
					// progress task, while pausing also releases the wake lock.
					if (PauseFlag)
					{
						PauseFlag = false;
						PlayFDSound.myMp.start();
						handler.postDelayed(mUpdateTimeTask, 0);
						btn_play.setBackgroundResource(R.drawable.bbyf_btn_pause_0002);
					} else
					{
						PauseFlag = true;
						PlayFDSound.myMp.pause();
						if (wakeLock.isHeld())
						{
							wakeLock.release();
						}
						handler.removeCallbacks(mUpdateTimeTask);
						btn_play.setBackgroundResource(R.drawable.bbyf_btn_play_0001);
					}
				} else
				{
					Toast.makeText(BobingyufaActivity.this, "没有数据，请到下载中心下载数据！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case R.id.btn_pre:
				if (parentpaths != null)
				{
					// Unlike next, this does not check dblrcinfo; with no lesson chosen, the
					// delayed message shows the reminder toast instead.
					if (curListLine > 0)
					{
						curListLine--;
					}
					if (!ManualModeFlag)
					{
						handler.sendEmptyMessageDelayed(MSG_WHAT_PLAY_CUR_LINE, LIST_LINES_SOUND_GAP);
					}
					SetNextButtonStatus(true);
					SetPreButtonStatus(true);
					if (dblrcinfo != null && curListLine == 0)
					{
						SetPreButtonStatus(false);
						Toast.makeText(BobingyufaActivity.this, "已经是第一页", Toast.LENGTH_LONG).show();
					}
				} else
				{
					Toast.makeText(BobingyufaActivity.this, "没有数据，请到下载中心下载数据！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			default:
				break;
			}
		}
	}

	class elistOnGroupClickListener implements ExpandableListView.OnGroupClickListener
	{
		public boolean onGroupClick(ExpandableListView arg0, View arg1, int groupPosition, long arg3)
		{
			try
			{
				// Returning true consumes the click, so a group with no files does not expand; an
				// index beyond mChildData, as for a label with no matching folder, throws and is
				// handled the same way.
				if (mChildData.get(groupPosition) == null || mChildData.get(groupPosition).length == 0)
				{
					Toast.makeText(BobingyufaActivity.this, "该模块暂时没有数据，可以到下载中心里去下载！！！", Toast.LENGTH_SHORT).show();
					return true;
				}
				
			} catch (Exception e)
			{
				Toast.makeText(BobingyufaActivity.this, "该模块暂时没有数据，可以到下载中心里去下载！！！", Toast.LENGTH_SHORT).show();
				return true;
			}

			return false;
		}
	}

	class elistOnChildClickListener implements ExpandableListView.OnChildClickListener
	{

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id)
		{
			// The flag must be set before loading so the operation thread takes its child-click
			// branch; returning false keeps the list's default handling.
			isClickByChildItem = true;
			playMediaByPositionId(groupPosition, childPosition);
			return false;
		}
	}

	private void playMediaByPositionId(int groupPosition, int childPosition)
	{

		// A pause may have released the wake lock, so it is taken again for the new selection.
		if (!wakeLock.isHeld())
		{
			wakeLock.acquire();
		}
		// getChild yields a File here because child rows exist only for non-null arrays.
		File path = (File) mParentAdapter.getChild(groupPosition, childPosition);
		mParentAdapter.setChildSelectedItem(childPosition);
		mParentAdapter.setParentSelectedItem(groupPosition);
		if (path.isDirectory())
		{
			mCurrentCPath = path.getAbsolutePath();
			getSubDirectory(mCurrentCPath);
		} else
		{
			btn_play.setBackgroundResource(R.drawable.bbyf_btn_pause_0002);
			if (path.getAbsolutePath().endsWith("sse"))
			{
				dblrcinfo = getDbDataInfo(path);
				// equals is false when nothing is saved, since getString then gives null, so only
				// the lesson recorded by onPause resumes.
				fileisexist = keyMap.equals(getSharedPreferences(RECORD, 0).getString("file", null));
				gStudyState = STUDYSTATE_YINGHAN;
				// A null record array starts no thread, so nothing plays.
				if (dblrcinfo != null)
				{
					operation lrcOperation = new operation();
					Thread thread = new Thread(lrcOperation);
					thread.start();
				}
			}
		}
	}

	/**
	 * This also overwrites the fileforsound, lrcdbhandle and keyMap fields.
	 */
	private DBLrcInfo[] getDbDataInfo(File file)
	{
		// For /x/a.sse this gives DbPathName /x/a.se and, below, keyMap "a", the same key the
		// preload uses.
		DbPathName = file.getAbsolutePath().replace(".sse", ".se");
		fileforsound = new FileForSound(file.getAbsolutePath());
		lrcdbhandle = new SqliteOperator(DbPathName);

		keyMap = DbPathName.substring(DbPathName.lastIndexOf("/") + 1);

		keyMap = keyMap.substring(0, keyMap.lastIndexOf("."));
		return lrcdbhandle.GetAllLrcInfo();
	}

	/**
	 * Adapts the group labels and per-folder file arrays to the list; childData is the activity's
	 * mChildData list object, not a copy.
	 */
	class EngExpandableAdapter extends BaseExpandableListAdapter
	{
		private String[] groupData;
		private ArrayList<File[]> childData = new ArrayList<File[]>(); // 子条目数据
		private LayoutInflater mlayoutInflater = null;

		/**
		 * GroupselectedItem starts at -1, so no child is highlighted until one is clicked.
		 */
		private int GroupselectedItem = -1, ChildselectedItem = 0;// 设置选中的哪一个

		public EngExpandableAdapter(Context context, String[] groupData,
				ArrayList<File[]> childData)
		{
			this.groupData = groupData;
			this.childData = childData;
			mlayoutInflater = LayoutInflater.from(context);
		}

		// 设置哪个item处于选中状态
		public void setParentSelectedItem(int parentPosition)
		{
			GroupselectedItem = parentPosition;
			notifyDataSetChanged();
		}

		// 设置哪个item处于选中状态
		public void setChildSelectedItem(int childPosition)
		{
			ChildselectedItem = childPosition;
			notifyDataSetChanged();
		}

		@Override
		public int getGroupCount()
		{
			if (groupData != null)
			{
				return groupData.length;
			} else
			{
				return 0;
			}
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// A null array, from a folder without .sse files, counts as zero children.
			if (childData != null)
			{
				if (childData.get(groupPosition) == null)
				{
					return 0;
				} else
				{
					return childData.get(groupPosition).length;
				}
			} else
			{
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			if (groupData != null)
			{
				return groupData[groupPosition];
			}
			// Returns Integer 0 rather than null when there is no data.
			return 0;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			if (childData != null)
			{
				if (childData.get(groupPosition) != null)
				{
					return childData.get(groupPosition)[childPosition];
				}
			}
			return 0;
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// Ids repeat across groups, which fits hasStableIds returning false.
			return childPosition;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent)
		{
			// Android may pass a reused row in convertView, so every field is set again on each
			// call.
			if (convertView == null)
			{
				convertView = mlayoutInflater.inflate(R.layout.layout_module_bbyf_parent, null);
			}

			RelativeLayout layoutItem = (RelativeLayout) convertView
					.findViewById(R.id.layout_file_item_catalog);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_file_item_catalog);
			ImageView iv_group_state = (ImageView) convertView
					.findViewById(R.id.iv_file_item_catalog);
			String catalog = groupData[groupPosition];
			tv_title.setText(catalog);

			if (isExpanded)
			{

				tv_title.setTextColor(Color.parseColor("#934b00"));
				iv_group_state.setImageResource(R.drawable.bbyf_item_bg_0003);
				layoutItem.setBackgroundResource(R.drawable.bbyf_item_bg_0002);
			} else
			{
				tv_title.setTextColor(Color.parseColor("#0449a7"));
				iv_group_state.setImageResource(R.drawable.bbyf_item_bg_0004);
				layoutItem.setBackgroundResource(R.drawable.bbyf_item_bg_0001);
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = mlayoutInflater.inflate(R.layout.layout_module_bbyf_son, null);
			}

			TextView tv_itemContent = (TextView) convertView
					.findViewById(R.id.tv_file_item_content);
			// Each render opens the lesson's .se database and closes it again; with more than one
			// record the first record's decoded text is the label, otherwise the label is built
			// from the file name.
			File file = childData.get(groupPosition)[childPosition];
			String dbPathString = file.getAbsolutePath().replace(".sse", ".se");
			SqliteOperator lrcdbhandle = new SqliteOperator(dbPathString);
			DBLrcInfo[] dbinfo = lrcdbhandle.GetAllLrcInfo();
			lrcdbhandle.closeDataBase();
			if (dbinfo.length > 1)
			{
				tv_itemContent.setText(SaveDataHelper.GetLrcText(dbinfo[0].Lrctext));
			} else
			{
				String fileName = file.getName();
				int dot = fileName.lastIndexOf('.');
				if ((dot > -1) && (dot != fileName.length() - 1) && (fileName.indexOf('\uFF08') > 0))
				{
					// childPosition + 1 is added as a number before joining the text: position 1
					// with a substring " 词类概况" gives "2 词类概况". A name without a full-width "（"
					// after its first character is shown as it is.
					String zh_filename = childPosition
							+ 1
							+ fileName
									.substring(1, fileName.indexOf('\uFF08'));

					// Three built labels are replaced by fixed headings; any other label stays as
					// built.
					if (zh_filename.contains("2 词类概况"))
					{
						zh_filename = "二、词类的相互转化";
					} else if (zh_filename.contains("3 词类概况"))
					{
						zh_filename = "三、合成词和派生词";
					} else if (zh_filename.contains("1 词类概况"))
					{
						zh_filename = "一、词类概况";
					}
					tv_itemContent.setText(zh_filename);

				} else
				{

					tv_itemContent.setText(fileName);
				}
			}
			// Only the clicked group and child pair gets the highlight colour and selected state.
			if (groupPosition == GroupselectedItem && childPosition == ChildselectedItem)
			{
				tv_itemContent.setTextColor(Color.parseColor("#fb8506"));
				tv_itemContent.setSelected(true);
			} else
			{
				tv_itemContent.setTextColor(Color.parseColor("#347bca"));
				tv_itemContent.setSelected(false);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1)
		{
			// Children must be selectable for the list to deliver onChildClick.
			return true;
		}
	}
	
}
