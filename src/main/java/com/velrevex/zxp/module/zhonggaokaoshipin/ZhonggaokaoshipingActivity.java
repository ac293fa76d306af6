/*
 * Lists the middle-school or high-school exam video files (.bsp/.csp) stored under a local root,
 * filters them by subject and keyword, plays them, and deletes them on long press. onCreate
 * resolves the stage and root folder, then builds the menus and list; onResume starts a background
 * scan whose result comes back to myHandler as message 2222. The handler fills allfilepath, and
 * select_shipin_ban narrows it into listData, which the adapter shows directly. Changing the stage
 * menu rescans; changing subject or keyword only refilters the last scan.
 */
package com.velrevex.zxp.module.zhonggaokaoshipin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.player.VideoPlayerActivity;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.CheckPath;
import com.velrevex.zxp.utils.GetApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZhonggaokaoshipingActivity extends MainBaseActivity {

	private Button img_back;
	private TextView btn_subject;
	private TextView btn_xueduan;

	private Button btn_xiazai;
	private AutoCompleteTextView editSearch;
	private ImageButton btn_search;

	/**
	 * Three lists hold the data: allfilepath is the last scan result, listDataAll is a copy of it
	 * rebuilt on each filter, and listData is the filtered view the adapter holds by reference.
	 */
	private List<String> filepaths;
	private ArrayList<String> xuekelist = new ArrayList<String>();
	private ArrayList<String> xueDuanlist = new ArrayList<String>();

	private String[] csubject;

	private List<FileNameInfo> listData = new ArrayList<FileNameInfo>();
	private List<FileNameInfo> listDataAll = new ArrayList<FileNameInfo>();
	private List<FileNameInfo> allfilepath = new ArrayList<FileNameInfo>();
	private ListView shipinListView;
	private Listviewadapt ladapt;
	private Zhonggaokaoshiping_PopMenu keMuMenu;
	private Zhonggaokaoshiping_PopMenu xueDuanMenu;
	private Typeface tf;
	/**
	 * Opaque ARGB colors: near-white text marks a closed menu button, dark text an open one.
	 */
	private int whilt = 0xfffefefe;
	private int black = 0xff2f2f2f;
	/**
	 * Gates rescans in onResume: Thread_file sets it false and message 2222 sets it back, so a
	 * resume during a running scan does not start a second one.
	 */
	private boolean showdata = true;
	private String rootpath;
	/**
	 * Holds the stage code from the intent or menu until reLoadData replaces it with the Chinese
	 * stage label used for the folder name, button text and player extra.
	 */
	private String type;
	private String codeType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_module_zgksp);
		tf = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
		// A missing extra falls back to the middle-school stage.
		type = getIntent().getStringExtra("type");
		if (type == null) {
			type = "zhongkaoshiping";
		}
		// reLoadData must run before InitUI, which shows the converted type on the stage button;
		// the first scan waits for onResume.
		reLoadData();
		InitUI();

	}

	/**
	 * Maps the stage code in type to its background, title icon and Chinese label, then picks the
	 * storage root. Any type not containing the middle-school code falls into the high-school
	 * branch.
	 */
	public void reLoadData() {
		View main = this.findViewById(R.id.layout_main);
		ImageView imageTitle = (ImageView) this.findViewById(R.id.imagetitle);
		if (type.contains("zhongkaoshiping")) {
			main.setBackgroundResource(R.drawable.zgksp_main_zhongkaoshiping_bg);
			imageTitle.setBackgroundResource(R.drawable.zgksp_ico_zhongkaoshiping);
			codeType = "zhongkaoshiping";
			type = "中考视频";
		} else {
			main.setBackgroundResource(R.drawable.zgksp_main_gaokaoshiping_bg);
			imageTitle.setBackgroundResource(R.drawable.zgksp_ico_gaokaoshiping);
			codeType = "gaokaoshiping";
			type = "高考视频";
		}
		// Uses entry 0 if it exists, else entry 1 if it exists, else entry 0 again; e.g. entry 0
		// missing and entry 1 present gives entry 1. The folder name is appended with no separator
		// added.
		ArrayList<String> filePath = CheckPath.GetInstance().ReadFilePath();
		rootpath = filePath.get(0);
		if (!new File(rootpath).exists()) {
			rootpath = filePath.get(1);
			if (!new File(rootpath).exists()) {
				rootpath = filePath.get(0);
			}
		}
		rootpath = rootpath + "中学/" + type;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void InitUI() {
		// csubject must be loaded before InitCaiDanList copies it into the subject menu, so menu
		// positions match array indexes.
		csubject = getResources().getStringArray(R.array.gaokao_xueke_cn);
		InitCaiDanList();
		keMuMenu = new Zhonggaokaoshiping_PopMenu(this, xuekelist);
		xueDuanlist.add("中考视频");
		xueDuanlist.add("高考视频");
		xueDuanMenu = new Zhonggaokaoshiping_PopMenu(this, xueDuanlist);

		shipinListView = (ListView) findViewById(R.id.list_shipin);
		ladapt = new Listviewadapt(this);
		shipinListView.setOnItemClickListener(itemclickListener);
		shipinListView.setOnItemLongClickListener(itemLongClickListener);
		img_back = (Button) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		btn_xiazai = (Button) findViewById(R.id.btn_xiazaigengduo);
		// 视频学段，科目
		btn_subject = (TextView) findViewById(R.id.btn_subject);
		btn_subject.setTypeface(tf);
		btn_subject.setOnClickListener(myonClickListener);
		btn_subject.setText("全部科目");
		btn_xueduan = (TextView) findViewById(R.id.btn_xueduan);
		btn_xueduan.setTypeface(tf);
		btn_xueduan.setOnClickListener(myonClickListener);
		btn_xueduan.setText(type);

		editSearch = (AutoCompleteTextView) findViewById(R.id.search_content);
		editSearch.setOnKeyListener(onKey);
		// 搜索
		btn_search = (ImageButton) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rebuilds listData from the last scan with the current subject and keyword;
				// unlike onSearch, an empty keyword here just shows every file of the subject.
				select_shipin_ban();
				ladapt.update(listData);
				if (listData.size() == 0)
					Toast.makeText(ZhonggaokaoshipingActivity.this, "没有查询到对应的视频，请下载！", Toast.LENGTH_SHORT).show();

			}
		});

		// 下载更多的点击事件
		btn_xiazai.setOnClickListener(myonClickListener);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		if (showdata) {
			// Runs on every resume, including the first after onCreate, so returning from the
			// player or download center picks up changed files.
			Thread_file();
		}
		super.onResume();
	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2222:
				allfilepath.clear();
				// The scan result replaces the old list; the adapter is attached here, after the
				// first result exists.
				allfilepath.addAll((List<FileNameInfo>) msg.obj);
				select_shipin_ban();
				shipinListView.setAdapter(ladapt);
				ladapt.update(listData);
				if (listData.size() == 0) {
					Toast.makeText(ZhonggaokaoshipingActivity.this, "没有查询到对应的视频，请下载！", Toast.LENGTH_SHORT).show();
				}
				showdata = true;
				break;
			case 2506:
				// The removed item is read from listData before listData itself drops it, so arg2
				// still points at the deleted entry; FileNameInfo keeps Object equality, so
				// removal from the other lists is by identity.
				listDataAll.remove(listData.get(msg.arg2));
				allfilepath.remove(listData.get(msg.arg2));
				listData.remove(msg.arg2);
				ladapt.update(listData);
				Toast.makeText(ZhonggaokaoshipingActivity.this, "删除视频成功", Toast.LENGTH_SHORT).show();
				break;
			case 2507:
				Toast.makeText(ZhonggaokaoshipingActivity.this, "删除视频失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	private void Thread_file() {
		// ladapt.clear empties the list the adapter holds, which after any update is listData
		// itself, so the visible list is blank until the scan returns.
		allfilepath.clear();
		ladapt.clear();
		showdata = false;
		new Thread(new Runnable() {

			@Override
			public void run() {
				FindFile();
			}
		}).start();
	}

	// 点击事件
	View.OnClickListener myonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 科目按钮
			case R.id.btn_subject:
				// Opening a menu switches its button to the dark-text style; setViewState restores
				// the light style once an item is picked.
				btn_subject.setBackgroundResource(R.drawable.zgksp_btn_grade_0002);
				btn_subject.setTextColor(black);
				keMuMenuShow(v);
				break;
			case R.id.btn_xueduan:
				btn_xueduan.setBackgroundResource(R.drawable.zgksp_btn_grade_0002);
				btn_xueduan.setTextColor(black);
				xueDuanMenuShow(v);
				break;
			// 下载更多的点击事件
			case R.id.btn_xiazaigengduo:
				downloadMore();
				break;
			}
		}
	};

	// 下载更多跳转
	private void downloadMore() {
		// The download-center code depends only on the stage label: the middle-school label gives
		// "111", anything else "112".
		String videoDownload = "112";
		if (type != null && type.equals("中考视频")) {
			videoDownload = "111";
		}
		GetApp.startDownLoadCenter(this, videoDownload, null, false);
	}

	// 跳转到播放视频界面
	AdapterView.OnItemClickListener itemclickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions index listData, which is exactly what the adapter shows.
			File file = new File(listData.get(position).filepath);
			if (file.exists()) {
				Intent i = new Intent();
				i.putExtra("path", listData.get(position).filepath);
				i.putExtra("tv_title", listData.get(position).filename);
				i.putExtra("title", "视频");
				i.putExtra("type",type);
				i.setClass(ZhonggaokaoshipingActivity.this, VideoPlayerActivity.class);
				startActivity(i);
			} else {
				// A vanished file is dropped only from listData; allfilepath keeps it, so the next
				// refilter shows it again until a rescan.
				listData.remove(position);
				ladapt.notifyDataSetChanged();
			}

		}
	};

	// 删除视频文件
	private void deletesFile(File file) {
		// Directories are emptied depth-first before the final delete; a plain file reaches delete
		// twice, the second call finding nothing.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deletesFile(files[i]);
				}
			}
			file.delete();
		}
	}

	// 长按侦听事件
	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			new AlertDialog.Builder(ZhonggaokaoshipingActivity.this).setTitle("提示")// 设置对话框标题
					.setMessage("要删除选中的视频文件么？")// 设置显示的内容
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {// 添加确定按钮
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Message 2507 is sent only when something in the try throws; the
							// result is handled on the handler so list updates follow the same
							// path as scan results.
							Message msg = myHandler.obtainMessage();
							try {
								File file = new File(listData.get(position).filepath);
								deletesFile(file);
								msg.what = 2506;
								msg.arg2 = position;
							} catch (Exception e) {
								msg.what = 2507;
							}
							myHandler.sendMessage(msg);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 添加返回按钮
						@Override
						public void onClick(DialogInterface dialog, int which) {// 响应事件
							dialog.dismiss();
						}
					}).show();// 在按键响应事件中显示此对话框
			// Returning true consumes the long press so the item click does not also open the
			// player.
			return true;
		}
	};

	// 科目选项菜单列表
	private void InitCaiDanList() {
		for (int i = 0; i < csubject.length; i++) {
			xuekelist.add(csubject[i]);
		}
	}

	private void xueDuanMenuShow(View view) {
		xueDuanMenu.showAsDropDown(view);
		// The listener is set after showing; selecting the stage already shown returns early, so
		// no reload or rescan happens.
		xueDuanMenu.setOnItemClickListener(new Zhonggaokaoshiping_PopMenu.OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				switch (position) {
				case 0:
					if ("中考视频".equals(type)) {
						return;
					}
					setViewState(btn_xueduan, "中考视频", whilt, R.drawable.zgksp_btn_grade_0001);
					// type is set back to the stage code so reLoadData can map it; e.g. picking
					// position 1 while on middle school sets the high-school code, reLoadData
					// turns it into the high-school label and new root, then Thread_file rescans.
					type = "zhongkaoshiping";
					break;
				case 1:
					if ("高考视频".equals(type)) {
						return;
					}
					setViewState(btn_xueduan, "高考视频", whilt, R.drawable.zgksp_btn_grade_0001);
					type = "gaokaoshiping";
					break;
				default:
					break;
				}
				reLoadData();
				showdata = true;
				Thread_file();

			}
		});
	}

	// 科目选择
	private void keMuMenuShow(View view) {
		Log.i("keMuMenuShow", "xueleList" + xuekelist.toString());
		keMuMenu.showAsDropDown(view);
		keMuMenu.setOnItemClickListener(new Zhonggaokaoshiping_PopMenu.OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// Positions 0 to 9 copy the matching csubject label onto the button; any other
				// position shows the all-subjects label, which select_shipin_ban treats as no
				// subject filter.
				switch (position) {
				case 0:
					setViewState(btn_subject, csubject[0], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 1:
					setViewState(btn_subject, csubject[1], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 2:
					setViewState(btn_subject, csubject[2], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 3:
					setViewState(btn_subject, csubject[3], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 4:
					setViewState(btn_subject, csubject[4], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 5:
					setViewState(btn_subject, csubject[5], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 6:
					setViewState(btn_subject, csubject[6], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 7:
					setViewState(btn_subject, csubject[7], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 8:
					setViewState(btn_subject, csubject[8], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 9:
					setViewState(btn_subject, csubject[9], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				default:
					setViewState(btn_subject, "全部科目", whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				}
				select_shipin_ban();
				ladapt.update(listData);

			}
		});
	}

	private void setViewState(TextView v, String text, int textColor, int bgcontext) {
		v.setText(text);
		v.setTextColor(textColor);
		v.setBackgroundResource(bgcontext);
	}

	// 筛选
	private void select_shipin_ban() {
		
		// Both derived lists are rebuilt from allfilepath each time, so filters never stack on an
		// earlier result.
		listData.clear();
		listDataAll.clear();
		String keyWord = editSearch.getText().toString();
		String subject = btn_subject.getText().toString();
		for (int i = 0; i < allfilepath.size(); i++) {
			listDataAll.add(allfilepath.get(i));
		}
		// Subject matching is exact against the subject assigned during the scan; files with no
		// matched subject show only under the all-subjects label.
		if (subject.contains("全部")) {
			listData.addAll(listDataAll);
		} else {
			listData.clear();
			for (int i = 0; i < listDataAll.size(); i++) {
				if (subject.equals(listDataAll.get(i).subject))
					listData.add(listDataAll.get(i));
			}
		}
		
		Search(keyWord);
	}

	// 搜索
	private void Search(String keyWord) {
		
		// Keyword matching is a case-sensitive substring of the stored name, which keeps
		// underscores; e.g. a file named "a_b" is shown as "ab" but is only found by searching
		// "a_b" or a part of it.
		keyWord = keyWord.trim();
		if (!keyWord.equals("")) {
			List<FileNameInfo> temp = new ArrayList<FileNameInfo>();
			temp.addAll(listData);
			listData.clear();
			for (int i = 0, n = temp.size(); i < n; i++) {
				String filename = temp.get(i).filename;
				if (filename.contains(keyWord)) {
					listData.add(temp.get(i));
				}
			}
		}
	}

	// 文件查询
	private void FindFile() {
		// Runs on a worker thread and touches no views; the result is posted to myHandler for the
		// UI thread.
		List<FileNameInfo> found = new ArrayList<FileNameInfo>();
		String[] ext = new String[] { ".bsp", ".csp" };
		List<String> paths = TF_SDcard.getResourceFiles(rootpath, ext);
		for (int i = 0; i < paths.size(); i++) {
			FileNameInfo info = new FileNameInfo();
			String str = paths.get(i).toString();
			// Drops the directory and the last four characters, the length of both extensions;
			// e.g. ".../数学/x_1.bsp" gives "x_1".
			info.filename = str.substring(str.lastIndexOf("/") + 1, str.length() - 4);
			info.filepath = str;
			// Every subject label found anywhere in the full path is tested, so when several
			// match, the last in csubject order wins.
			for (int j = 0; j < csubject.length; j++) {
				if (info.filepath.contains(csubject[j])) {
					info.subject = csubject[j];
				}
			}
			found.add(info);

		}
		myHandler.obtainMessage(2222, found).sendToTarget();
	}

	class FileNameInfo {
		public String filename;
		public String filepath;
		public String subject;
		public String grade;

		public FileNameInfo() {
		}
	}

	class Listviewadapt extends BaseAdapter {
		private Context context;
		private LayoutInflater layoutInflater;
		private List<FileNameInfo> news = new ArrayList<FileNameInfo>();
		/**
		 * -1 means no highlighted row.
		 */
		private int selectedItem = -1;
		private Holder holder = null;

		public Listviewadapt(Context c) {
			context = c;
			this.layoutInflater = LayoutInflater.from(context);

		}

		public void setSelectedItem(int selectedItem) {
			this.selectedItem = selectedItem;
			notifyDataSetChanged();
		}

		/**
		 * Stores the caller's list without copying, so later changes to that list show on the next
		 * refresh.
		 */
		public void update(List<FileNameInfo> infos) {
			news = infos;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (news != null)
				return news.size();
			else
				return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			if (news != null)
				return news.get(position);
			else
				return null;
		}

		@Override
		public View getView(int position, View v, ViewGroup p) {
			// Rows are recycled through the view tag; each call resets background and text color
			// first because a recycled row may carry a previous row's highlight.
			FileNameInfo item = news.get(position);
			if (v == null) {
				v = layoutInflater.inflate(R.layout.layout_module_zgksp_list_item, null);
				holder = new Holder();
				holder.layout_item = (LinearLayout) v.findViewById(R.id.list_layout);
				holder.file_name = (TextView) v.findViewById(R.id.filename_item);
				holder.file_name.setTypeface(tf);
				holder.relayout = (RelativeLayout) v.findViewById(R.id.relay_back);
				v.setTag(holder);
			} else {
				holder = (Holder) v.getTag();
			}
			holder.relayout.setBackgroundColor(0);
			holder.file_name.setTextColor(context.getResources().getColor(R.color.black));
			String filename = item.filename;
			String testfilename;
			// Underscores are removed only for display; item.filename keeps them for search and
			// the player title.
			if (filename.contains("_")) {
				testfilename = filename.replaceAll("_", "");
			} else {
				testfilename = filename;
			}
			holder.file_name.setText(testfilename);

			if (selectedItem == position) {
				holder.layout_item.setBackgroundResource(R.drawable.zgksp_list_bg_0002);
				holder.file_name.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				holder.layout_item.setBackgroundColor(0);
			}
			return v;
		}

		public void clear() {
			news.clear();
			notifyDataSetChanged();
		}

		class Holder {
			LinearLayout layout_item;
			RelativeLayout relayout;
			TextView file_name;
			TextView grade;
			TextView chubanshe;
		}
	}

	// 实体键盘操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the screen without passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of Enter triggers a search; returning true stops the field from
			// also handling the key.
			if (keyCode == KeyEvent.KEYCODE_ENTER && (event.getAction() == KeyEvent.ACTION_DOWN)) {
				onSearch();
				return true;
			}
			return false;
		}
	};

	private void onSearch() {
		String content = editSearch.getEditableText().toString();
		// An empty or blank entry shows a prompt and leaves the current list as it is.
		if (content != null && !content.trim().equals("")) {
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) editSearch.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
			select_shipin_ban();
			ladapt.update(listData);

		} else {
			Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Runs before any child sees the touch, and the event is always passed on, so taps still
		// reach their target after the keyboard hides.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, event)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Only a focused text field triggers hiding, and only when the touch lies strictly outside
		// its bounds; e.g. a field at x 100 with width 200 keeps the keyboard for x 150, while x
		// 100 on the edge counts as outside.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideSoftInput(IBinder token) {
		// A null token (no focused window) is skipped.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
