/*
 * Lists the lesson videos stored on the device for a primary or secondary section, and lets the
 * user filter them by grade, subject and search text, play one, or delete one. When showdata is
 * set, onResume calls Thread_file, which starts a background scan. FindFile walks rootpath for
 * .bsp and .csp files, tags each with a grade and subject found in its path, writes them into a
 * private SQLite table, reads them back sorted through GetData, and posts the list to myHandler
 * with code 2222. On the main thread the handler stores that list in allfilepath, runs
 * select_shipin_ban to build listData from the current filters, and hands listData to the adapter.
 * Deletion runs on a worker thread and reports back through myHandler with code 2506 or 2507.
 */
package com.velrevex.zxp.module.mingshiketang;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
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
import com.velrevex.zxp.module.zhonggaokaoshipin.Zhonggaokaoshiping_PopMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MingshiketangActivity extends MainBaseActivity
{
	private Button img_back;// 返回键
	private TextView btn_grade, btn_subject;// 年级，科目，按钮

	private ImageButton btn_search;// 搜索按钮
	private AutoCompleteTextView editSearch;// 搜索框
	private ListView shipinListView;// ListView
	private ArrayList<String> gradelist = new ArrayList<String>();
	private ArrayList<String> xuekelist = new ArrayList<String>();
	private Listviewadapt ladapt;
	/**
	 * The filtered list the adapter shows. After update the adapter holds this same list object,
	 * so changing it changes the display once the adapter is notified.
	 */
	private List<FileNameInfo> listData = new ArrayList<FileNameInfo>();
	/**
	 * Scratch list for select_shipin_ban: it holds the full set, or the grade-filtered set, before
	 * the subject filter runs.
	 */
	private List<FileNameInfo> listDataAll = new ArrayList<FileNameInfo>();
	/**
	 * The full scan result read back from the database. Each 2222 message replaces it as a whole.
	 */
	private List<FileNameInfo> allfilepath = new ArrayList<FileNameInfo>();
	private Button btn_xiazai;
	private String dbpath;// 数据库的路径
	private String[] cgrade;// 年级
	private Typeface tf;// 字体格式
	private Zhonggaokaoshiping_PopMenu nianJiMenu;// 年级下拉菜单
	private Zhonggaokaoshiping_PopMenu keMuMenu;// 科目下拉菜单
	private String[] csubject;// 科目
	private String rootpath;// 整个文件目录的父级目录
	/**
	 * Set in onCreate to one of two section labels. It picks the grade and subject arrays, the
	 * subdirectory under rootpath and the download-center code.
	 */
	private String type;// 得到的是在哪个版块，小学，中学
	// 按下按钮时文字为黑色，选择之后为白色
	private int whilt = 0xfffefefe;
	private int black = 0xff2f2f2f;

	/**
	 * Cleared when a scan starts and set again only when its result arrives, so a resume during a
	 * running scan does not start a second one.
	 */
	private boolean showdata = true;// 是否要重新去取数据

	/**
	 * 初始化消息队列
	 */
	Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// obj carries the list built by GetData. Filtering runs before the adapter gets
			// listData, so the first display already honours the grade, subject and search
			// settings.
			case 2222:
				allfilepath = (List<FileNameInfo>) msg.obj;
				select_shipin_ban();
				shipinListView.setAdapter(ladapt);
				ladapt.update(listData);
				if (listData.size() == 0)
				{
					Toast.makeText(MingshiketangActivity.this, "没有查询到对应的视频，请下载！", Toast.LENGTH_SHORT).show();
				}
				showdata = true;
				break;
			case 2506:
				// arg2 is the listData position captured at the long press. The entry is looked up
				// in listData and removed by identity from the other two lists before listData
				// drops it by index; reversing this order would look up the wrong entry.
				listDataAll.remove(listData.get(msg.arg2));
				allfilepath.remove(listData.get(msg.arg2));
				listData.remove(msg.arg2);
				ladapt.update(listData);
				Toast.makeText(MingshiketangActivity.this, "删除视频成功", Toast.LENGTH_SHORT).show();
				break;
			case 2507:
				Toast.makeText(MingshiketangActivity.this, "删除视频失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * MyOnClick 监听事件
	 */
	View.OnClickListener myonClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// The grade and subject buttons switch to the pressed look (dark text, alternate
			// background) before their drop-down opens. The menu item handler then sets white text
			// again.
			switch (v.getId())
			{
			case R.id.btn_grade:// 选择年级
				btn_grade.setBackgroundResource(R.drawable.zgksp_btn_grade_0002);
				btn_grade.setTextColor(black);
				nianJiMenuShow(v);
				break;

			case R.id.btn_subject: // 选择科目
				btn_subject.setBackgroundResource(R.drawable.zgksp_btn_grade_0002);
				btn_subject.setTextColor(black);
				keMuMenuShow(v);
				break;
			case R.id.btn_xiazaigengduo: // 下载界面
				// The null check matters only in theory, because onCreate always assigns type.
				if (type != null && type.equals("小学"))
				{
					GetApp.startDownLoadCenter(MingshiketangActivity.this,"109","",false);
				}
				else
				{
					GetApp.startDownLoadCenter(MingshiketangActivity.this,"110","",false);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * @category 选择是小学还是中学
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_module_mskt);

		dbpath = getFilesDir().getPath() + File.separator + "mingshishipingpath.db";
		tf = Typeface.createFromAsset(getAssets(), "segoeui.ttf");

		// A type extra that contains "xiaoxue" selects the primary label, any other non-null value
		// selects the secondary label, and a missing extra defaults to primary.
		type = this.getIntent().getStringExtra("type");
		String typewhere = null;
		if (type != null)
		{
			typewhere = type.trim();
			if (typewhere.contains("xiaoxue"))
			{
				type = "小学";
			}
			else
			{
				type = "中学";
			}
		}
		else
		{
			type = "小学";
		}

		// The first stored base path is preferred and the second is the fallback. If neither
		// exists on disk, the first is kept anyway, so the later scan simply finds nothing.
		ArrayList arrayString = CheckPath.GetInstance().ReadFilePath();
		rootpath = (String) arrayString.get(0);
		File cuFile = new File(rootpath);
		if (!cuFile.exists())
		{
			rootpath = (String) arrayString.get(1);
			File cuFile2 = new File(rootpath);
			if (!cuFile2.exists())
			{
				rootpath = (String) arrayString.get(0);
			}
		}

		// The base path is joined by plain string concatenation, so it must already end with a
		// separator. For example, "/sd/res/" becomes "/sd/res/" + type + "/同步名师".
		rootpath = rootpath + type + "/同步名师";

		InitUI();
		InitCaiDanList();
	}

	@Override
	protected void onDestroy()
	{
		// Empties the database table on exit, so stale rows never outlive the screen.
		DeleteRandom();
		super.onDestroy();
	}

	/**
	 * @category 初始化界面
	 */
	private void InitUI()
	{
		// These arrays feed both drop-down menus (through InitCaiDanList, which runs after this
		// method) and the path matching in FindFile.
		if (type.equals("小学"))
		{
			cgrade = getResources().getStringArray(R.array.nianjiarray_cn);
			csubject = getResources().getStringArray(R.array.xiaoxue_xueke_cn);
		}
		else
		{
			cgrade = getResources().getStringArray(R.array.Tnianjiarray_cn);
			csubject = getResources().getStringArray(R.array.xueke_cn);
		}
		nianJiMenu = new Zhonggaokaoshiping_PopMenu(MingshiketangActivity.this, gradelist);
		keMuMenu = new Zhonggaokaoshiping_PopMenu(MingshiketangActivity.this, xuekelist);

		// 得到listView
		shipinListView = (ListView) findViewById(R.id.list_shipin);
		ladapt = new Listviewadapt(this);
		shipinListView.setOnItemClickListener(itemclickListener);
		shipinListView.setOnItemLongClickListener(itemLongClickListener);

		// 返回
		img_back = (Button) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		// 年级、科目、下载按钮
		btn_grade = (TextView) findViewById(R.id.btn_grade);
		btn_xiazai = (Button) findViewById(R.id.btn_xiazaigengduo);

		btn_subject = (TextView) findViewById(R.id.btn_subject);
		btn_subject.setOnClickListener(myonClickListener);

		btn_grade.setTypeface(tf);
		btn_subject.setTypeface(tf);

		// Both starting labels contain "全部", which select_shipin_ban treats as no filter.
		btn_grade.setText("全部年级");
		btn_subject.setText("全部科目");

		// 设置按钮搜索功能
		editSearch = (AutoCompleteTextView) findViewById(R.id.search_content);
		editSearch.setOnKeyListener(onKey);

		btn_search = (ImageButton) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Refilters with whatever is in the search box, including nothing, which leaves
				// only the grade and subject filters in effect.
				select_shipin_ban();
				ladapt.update(listData);
				if (listData.size() == 0)
				{
					Toast.makeText(MingshiketangActivity.this, "没有查询到对应的视频，请下载！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		btn_grade.setOnClickListener(myonClickListener);
		btn_xiazai.setOnClickListener(myonClickListener);
	}

	/**
	 * @param intent
	 * @category 接收传来的值
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		intent.getExtras();
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume()
	{
		// showdata starts true, so the first resume always scans. Later resumes rescan only after
		// the previous scan has been delivered.
		if (showdata)
		{
			Thread_file();
		}
		super.onResume();
	}

	/**
	 * @category 多线程方式获取数据
	 */
	private void Thread_file()
	{
		// ladapt.clear empties whatever list the adapter holds, which after any update is listData
		// itself, so the screen goes blank until the new result arrives.
		allfilepath.clear();
		filepaths.clear();
		ladapt.clear();
		showdata = false;
		// FindFile only reads fields and uses the database and filepaths; it never touches views,
		// and it hands its result to the main thread through myHandler.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				FindFile();
			}
		}).start();
	}

	/**
	 * @param path
	 * @category 删除选中的所有文件
	 */
	private void deletesFile(File path)
	{
		// Recursive delete. A file is removed directly. A directory has its children removed
		// depth-first and is then removed by the final delete. A path that does not exist returns
		// at once.
		if (!path.exists())
		{
			return;
		}
		if (path.isFile())
		{
			path.delete();
		}
		else if (path.isDirectory())
		{
			File[] contents = path.listFiles();
			for (int i = 0; i < contents.length; i++)
			{
				deletesFile(contents[i]);
			}
		}
		path.delete();
	}

	/**
	 * Copies the arrays into the lists given to the two menus. It is called once from onCreate; a
	 * second call would duplicate every entry.
	 */
	private void InitCaiDanList()
	{
		int i;
		for (i = 0; i < cgrade.length; i++)
		{
			gradelist.add(cgrade[i]);
		}
		for (i = 0; i < csubject.length; i++)
		{
			xuekelist.add(csubject[i]);
		}
	}

	private void nianJiMenuShow(View v)
	{
		nianJiMenu.showAsDropDown(v);
		// The listener is registered again on every show, replacing the previous one. Positions 0
		// to 6 map to the same cgrade index; any other position shows the all-grades label.
		nianJiMenu.setOnItemClickListener(new Zhonggaokaoshiping_PopMenu.OnItemClickListener()
		{
			public void onItemClick(int position)
			{
				switch (position)
				{
				case 0:
					setViewState(btn_grade, cgrade[0], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 1:
					setViewState(btn_grade, cgrade[1], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 2:
					setViewState(btn_grade, cgrade[2], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 3:
					setViewState(btn_grade, cgrade[3], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 4:
					setViewState(btn_grade, cgrade[4], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 5:
					setViewState(btn_grade, cgrade[5], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				case 6:
					setViewState(btn_grade, cgrade[6], whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				default:
					setViewState(btn_grade, "全部年级", whilt, R.drawable.zgksp_btn_grade_0001);
					break;
				}
				select_shipin_ban();
				ladapt.update(listData);
				if (listData.size() == 0)
				{
					Toast.makeText(MingshiketangActivity.this, "没有查询到对应的视频，请下载！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void keMuMenuShow(View v)
	{
		keMuMenu.showAsDropDown(v);
		// Same scheme as the grade menu for positions 0 to 10. For example, position 3 shows
		// csubject[3], and position 11 or above shows the all-subjects label.
		keMuMenu.setOnItemClickListener(new Zhonggaokaoshiping_PopMenu.OnItemClickListener()
		{
			public void onItemClick(int position)
			{
				switch (position)
				{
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
				case 10:
					setViewState(btn_subject, csubject[10], whilt, R.drawable.zgksp_btn_grade_0001);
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

	/**
	 * @param grade
	 * @param name
	 * @param color
	 * @param resId
	 * @category 设置试图的按下和抬起状态
	 */
	private void setViewState(TextView grade, String name, int color, int resId)
	{
		grade.setText(name);
		grade.setTextColor(color);
		grade.setBackgroundResource(resId);
	}

	/**
	 * @category 选中板块
	 */
	private void select_shipin_ban()
	{
		// Example: of 5 scanned files, 3 match the chosen grade and move into listDataAll. If 1 of
		// those also matches the chosen subject, listData ends with that one file, and Search may
		// narrow it further. With only a subject chosen, the subject test runs over all 5.
		listData.clear();
		listDataAll.clear();
		String search_nr = editSearch.getText().toString();
		String grade = btn_grade.getText().toString();
		String subject = btn_subject.getText().toString();

		for (int k = 0; k < allfilepath.size(); k++)
		{
			listDataAll.add(allfilepath.get(k));
		}
		if (!grade.contains("全部"))
		{
			for (int k = 0; k < listDataAll.size(); k++)
			{
				if (listDataAll.get(k).grade.equals(grade))
				{
					listData.add(listDataAll.get(k));
				}
			}
			listDataAll.clear();
			listDataAll.addAll(listData);
		}

		if (!subject.contains("全部"))
		{
			listData.clear();
			for (int k = 0; k < listDataAll.size(); k++)
			{
				if (listDataAll.get(k).subject.equals(subject))
				{
					listData.add(listDataAll.get(k));
				}
			}
		}
		// When both buttons read "all", neither filter has touched listData, so it is filled with
		// the full copy here.
		if (grade.contains("全部") && subject.contains("全部"))
		{
			listData.addAll(listDataAll);
		}
		Search(search_nr);
	}

	/**
	 * @category 匹配搜索
	 */
	private void Search(String search_nr)
	{
		// A blank query leaves listData unchanged. Otherwise only entries whose filename contains
		// the query as a case-sensitive substring are kept. Stored names use full-width
		// parentheses, so ASCII parentheses in a query never match them.
		search_nr = search_nr.trim();

		if (!search_nr.equals(""))
		{
			List<FileNameInfo> searchList = new ArrayList<FileNameInfo>();
			searchList.addAll(listData);
			listData.clear();
			for (int i = 0, SIZE = searchList.size(); i < SIZE; i++)
			{
				if (searchList.get(i).filename.contains(search_nr))
				{
					listData.add(searchList.get(i));
				}
			}
		}
	}

	/**
	 * Replaced wholesale by the list from TF_SDcard on each scan. Thread_file clears the previous
	 * one first.
	 */
	private List<String> filepaths = new ArrayList<String>();

	/**
	 * @category 检索文件路径保存到数据库中
	 */
	private void FindFile()
	{
		String filetype[] =
		{ ".bsp", ".csp" };
		// DeleteRandom empties the table before any insert, so each scan rebuilds the table from
		// scratch.
		filepaths = TF_SDcard.getResourceFiles(rootpath, filetype);
		DeleteRandom();
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dbpath, null);
		for (int i = 0; i < filepaths.size(); i++)
		{
			FileNameInfo fileinfo = new FileNameInfo();
			String path = filepaths.get(i).toString();
			// 文件名去掉目录和后缀
			fileinfo.filename = path.substring(path.lastIndexOf("/") + 1, path.length() - 4);

			fileinfo.filepath = path;

			// The subject is the first csubject entry that appears anywhere in the full path,
			// directories included.
			for (int k = 0; k < csubject.length; k++)
			{
				if (fileinfo.filepath.contains(csubject[k]))
				{
					fileinfo.subject = csubject[k];
					break;
				}
			}

			// An exact cgrade match stops the loop. On earlier iterations, a path containing 初一,
			// 初二 or 初三 sets the matching 七, 八 or 九年级 label, but the loop goes on, so a later
			// cgrade match can still override it.
			for (int n = 0; n < cgrade.length; n++)
			{
				if (fileinfo.filepath.contains(cgrade[n]))
				{
					fileinfo.grade = cgrade[n];
					break;
				}
				else if (fileinfo.filepath.contains("初一"))
				{
					fileinfo.grade = "七年级";
				}
				else if (fileinfo.filepath.contains("初二"))
				{
					fileinfo.grade = "八年级";
				}
				else if (fileinfo.filepath.contains("初三"))
				{
					fileinfo.grade = "九年级";
				}
			}

			// A file with no detected subject or no detected grade is never stored, so it never
			// appears in the list.
			if (fileinfo.subject != null && fileinfo.grade != null)
			{
				// 执行插入代码
				ContentValues values1 = new ContentValues();

				if (fileinfo.filename.contains("("))
				{
					fileinfo.filename = fileinfo.filename.replace("(", "（");
				}
				if (fileinfo.filename.contains(")"))
				{
					fileinfo.filename = fileinfo.filename.replace(")", "）");
				}
				values1.put("filename", fileinfo.filename);
				values1.put("filepath", fileinfo.filepath);
				values1.put("grade", fileinfo.grade);
				values1.put("subject", fileinfo.subject);
				sqLiteDatabase.insert("FilePathTable", null, values1);// 执行插入操作
			}
		}
		sqLiteDatabase.close();
		// GetData runs on this worker thread, and its list reaches the UI only through the 2222
		// message.
		myHandler.obtainMessage(2222, GetData()).sendToTarget();
	}

	/**
	 * Does not override equals, so list removal and lookup match by object identity.
	 */
	static class FileNameInfo
	{
		public String filename;// 文件名称/无后缀/
		public String filepath;// 文件绝对路径
		public String grade;// 年级
		public String subject;// 科目
	}

	/**
	 * @category 视频文件列表的适配器
	 */
	class Listviewadapt extends BaseAdapter
	{
		/**
		 * update stores the caller's list by reference, not as a copy.
		 */
		private List<FileNameInfo> news = new ArrayList<FileNameInfo>();
		private Context context;
		/**
		 * -1 means no row is highlighted.
		 */
		private int selectedItem = -1;
		private LayoutInflater layoutInflater;
		private Holder holder = null;

		public Listviewadapt(Context ctx)
		{
			context = ctx;
			layoutInflater = LayoutInflater.from(context);
		}

		public void setSelectedItem(int selectedItem)
		{
			this.selectedItem = selectedItem;
			notifyDataSetChanged();
		}

		public void update(List<FileNameInfo> newinfo)
		{
			news = newinfo;
			notifyDataSetChanged();
		}

		public int getCount()
		{
			if (news != null)
			{
				return news.size();
			}
			return 0;
		}

		public Object getItem(int position)
		{
			if (news != null)
			{
				return news.get(position);
			}
			return null;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View mView, ViewGroup arg2)
		{
			// Rows are recycled through the Holder kept in the view tag. That is why the
			// background and text colour are reset on every bind: otherwise a recycled row would
			// keep its old highlight.
			FileNameInfo item = news.get(position);
			if (mView == null)
			{
				mView = layoutInflater.inflate(R.layout.layout_module_zgksp_list_item, null);
				holder = new Holder();

				holder.layout_item = (LinearLayout) mView.findViewById(R.id.list_layout);
				holder.file_name = (TextView) mView.findViewById(R.id.filename_item);
				holder.file_name.setTypeface(tf);

				holder.relayout = (RelativeLayout) mView.findViewById(R.id.relay_back);

				mView.setTag(holder);
			}
			else
			{
				holder = (Holder) mView.getTag();
			}

			holder.relayout.setBackgroundColor(Color.TRANSPARENT);
			holder.file_name.setTextColor(context.getResources().getColor(R.color.black));
			
			// Underscores are stripped for display only; for example, "a_b" shows as "ab". Search
			// still sees the stored name with its underscores.
			String file_name = item.filename;
			if (file_name.contains("_"))
				file_name = file_name.replaceAll("_", "");
			holder.file_name.setText(file_name);
			if (selectedItem == position)
			{
				holder.layout_item.setBackgroundResource(R.drawable.zgksp_list_bg_0002);
				holder.file_name.setTextColor(context.getResources().getColor(R.color.white));
			}
			else
			{
				holder.layout_item.setBackgroundColor(Color.TRANSPARENT);
			}
			return mView;
		}

		class Holder
		{
			TextView file_name;
			LinearLayout layout_item;
			RelativeLayout relayout;
		}

		public void clear()
		{
			news.clear();
			notifyDataSetChanged();
		}
	};

	AdapterView.OnItemClickListener itemclickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id)
		{
			// A missing file is dropped from listData only. allfilepath keeps it until the next
			// scan.
			File file = new File(listData.get(position).filepath);
			if (file.exists())
			{
				Intent intent = new Intent();
				intent.putExtra("path", listData.get(position).filepath);// 给二级界面传值
				intent.putExtra("tv_title", listData.get(position).filename);// 给二级界面传值
				intent.putExtra("title", "视频");// 给二级界面传值
				intent.putExtra("type", type);// 给二级界面传值
				intent.setClass(MingshiketangActivity.this, VideoPlayerActivity.class);
				MingshiketangActivity.this.startActivity(intent);
			}
			else
			{
				listData.remove(position);
				ladapt.notifyDataSetChanged();
			}
		}
	};

	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener()
	{
		@Override
		public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id)
		{
			// Deletion happens only after confirmation, on a worker thread. position is captured
			// when the long press happens.
			AlertDialog.Builder builder = new AlertDialog.Builder(MingshiketangActivity.this);
			builder.setTitle("提示").setMessage("要删除选中的视频文件么？").setPositiveButton("删除", new android.content.DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Message msg = myHandler.obtainMessage();
							try
							{
								// Any exception thrown here sends 2507. Otherwise 2506 goes out
								// with the position in arg2, and the handler updates the lists on
								// the main thread.
								File file = new File(listData.get(position).filepath);
								deletesFile(file);
								msg.what = 2506;
								msg.arg2 = position;
							}
							catch (Exception e)
							{
								msg.what = 2507;
							}
							myHandler.sendMessage(msg);
						}
					}).start();
				}
			}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			}).show();
			// Returning true consumes the long press, so the item click listener does not also
			// fire.
			return true;
		}
	};

	/**
	 * @param keyCode
	 * @param event
	 * @category 返回键关闭界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	View.OnKeyListener onKey = new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			// Only the key-down event for Enter triggers a search, so its matching key-up does not
			// search again. Returning true keeps Enter from reaching the field.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
			{
				onSearch();
				return true;
			}
			return false;
		}
	};

	private void onSearch()
	{
		// Blank or whitespace-only text shows a prompt. Otherwise the keyboard is hidden and the
		// full filter runs with the text.
		if (editSearch.getEditableText().toString() != null && !editSearch.getEditableText().toString().trim().equals(""))
		{
			// 影藏输入法键盘
			InputMethodManager imm = (InputMethodManager) editSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
			// 执行搜索代码
			select_shipin_ban();
			ladapt.update(listData);
		}
		else
		{
			Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// On each touch-down, the keyboard hides if the focused view is an EditText and the touch
		// lies outside it. The event is still dispatched as usual.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			View v = getCurrentFocus();
			if (isShouldHideInput(v, event))
			{
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	// 点击位置在输入框之外时需要隐藏键盘
	private boolean isShouldHideInput(View v, MotionEvent event)
	{
		if (v != null && (v instanceof EditText))
		{
			// Compares the touch point with the view's window bounds. For example, a field at left
			// 100, top 50, size 300 by 60 keeps the keyboard only for 100 < x < 400 and 50 < y <
			// 110; touches exactly on an edge count as outside.
			int[] leftTop =
			{ 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		return false;
	}

	private void hideSoftInput(IBinder token)
	{
		// With no focused window token there is nothing to hide.
		if (token != null)
		{
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void DeleteRandom()
	{
		// Creates the table if it is missing, then deletes every row. It is called from the scan's
		// worker thread and from onDestroy.
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dbpath, null);
		String FilePathTable = "CREATE TABLE if not exists FilePathTable (homework_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "filename TEXT , " + "filepath TEXT , " + "subject TEXT , " + "grade TEXT " + ")";
		database.execSQL(FilePathTable);
		database.delete("FilePathTable", null, null);
		database.close();
	}

	public List<FileNameInfo> GetData()
	{
		List<FileNameInfo> list = new ArrayList<FileNameInfo>();
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dbpath, null);
		String FilePathTable = "CREATE TABLE if not exists FilePathTable (homework_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "filename TEXT , " + "filepath TEXT , " + "subject TEXT , " + "grade TEXT " + ")";
		database.execSQL(FilePathTable);
		Cursor cursor = null;
		try
		{
			// Rows come back ordered by grade, then filename. If the query throws, the cursor
			// stays null and an empty list is returned, as it is for an empty table.
			cursor = database.rawQuery("select * from FilePathTable order by grade,filename asc", null);
		}
		catch (Exception e)
		{
		}
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				do
				{
					FileNameInfo fileinfo = new FileNameInfo();
					String filename = cursor.getString(cursor.getColumnIndex("filename"));
					String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
					String subject = cursor.getString(cursor.getColumnIndex("subject"));
					String grade = cursor.getString(cursor.getColumnIndex("grade"));
					fileinfo.filename = filename;
					fileinfo.filepath = filepath;
					fileinfo.subject = subject;
					fileinfo.grade = grade;
					list.add(fileinfo);
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
		database.close();
		return list;
	}

}
