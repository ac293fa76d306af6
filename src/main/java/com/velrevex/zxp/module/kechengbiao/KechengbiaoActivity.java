/*
 * Shows a weekly class timetable in two pages of a ViewPager whose swiping is turned off: page 0
 * is an 80-cell grid of ten periods by a header column plus seven days, and page 1 is a single-day
 * view split across three ListViews. onCreate builds both pages, works out today from the
 * Calendar, opens KechengbiaoSqliteOperator and fills the grid from it, plus the day lists when
 * the table is initialised. The day view is keyed by the text of kaixue_dijizhou_day: left, right
 * and today change that label, and refresh_kejie queries the database with it. New day entries get
 * the id the grid uses for the same slot, period row × 8 + day column, so both views address the
 * same rows.
 */
package com.velrevex.zxp.module.kechengbiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.CidianListAdapter;
import com.velrevex.zxp.adapt.GridviewAdapt;
import com.velrevex.zxp.bean.TableItem;
import com.velrevex.zxp.bean.Table_item;
import com.velrevex.zxp.db.KechengbiaoSqliteOperator;
import com.velrevex.zxp.utils.SharePreferenceUtil;
import com.velrevex.zxp.view.KechengbiaoPopMenu;
import com.velrevex.zxp.view.NoScrollViewPager;
import com.velrevex.zxp.view.PopMenu_add;
import com.velrevex.zxp.view.Popwindow_Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class KechengbiaoActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	private LinearLayout backgroundLayout;
	/**
	 * dayOfWeek starts as today's index (Sunday 0 … Saturday 6) and is only ever increased by
	 * left() and right(), which reduce it mod 7 into tmpdayOfWeek. todayflag keeps the starting
	 * value for today(). num_id holds the last clicked grid position for the subject menu.
	 */
	private int dayOfWeek, num_id, todayflag = 0;
	/**
	 * Day currently shown. StartPop turns Sunday's 0 into 7 so that it maps to the grid's last
	 * column.
	 */
	private int tmpdayOfWeek = 0;
	/**
	 * Page count returned by pageAdapter; it is set to views.size(), which is 2, before the
	 * adapter is attached.
	 */
	private static int length;
	/**
	 * Periods of the displayed day, rebuilt by refresh_kejie. Being static, it is shared by every
	 * instance of this activity.
	 */
	private static List<TableItem> listCidian = new ArrayList<TableItem>();
	private String[] kemu, weekday, weekday_kejie, weekday_Nkejie;
	private static NoScrollViewPager viewPager;
	private static List<View> views;
	/**
	 * Created in Load_table, and every database query in this class goes through it. Load_table
	 * must therefore run before addData and refresh_kejie.
	 */
	public static KechengbiaoSqliteOperator usrsqlite;
	private Button kaixue_dijizhou_left, kaixue_dijizhou_right, table_all,
			kaixue_dijizhou_today;
	private TextView kaixue_dijizhou_day, zhouyi, zhouer,
	zhousan, zhousi, zhouwu, zhouliu, zhouri;
	private View view1, view2;
	private ScrollView scrollView;
	private ListView list_table,list_table1, list_table2;
	private CidianListAdapter mCidianListAdapter,mCidianListAdapter1, mCidianListAdapter2;
	private KechengbiaoPopMenu popMenu;
	private PopMenu_add popMenu_add;
	private SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * Pages are taken from views by position, so views must be filled and length set before
	 * setAdapter. isViewFromObject works because instantiateItem returns the page View itself.
	 */
	private PagerAdapter pageAdapter = new PagerAdapter() {
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public int getCount() {
			return length;
		}

		public void destroyItem(View container, int position, Object object) {
			View pageView = (View) views.get(position);
			((ViewPager) container).removeView(pageView);
		}

		public Object instantiateItem(View container, int position) {
			View pageView = (View) views.get(position);
			((ViewPager) container).addView(pageView);
			return pageView;
		}
	};
	private Button btn_backButton;
	private GridView gridview;
	protected GridviewAdapt saTable;
	private AcceptBroadcastReceiver databroadcast;
	/**
	 * 1 while the grid page (0) is showing and 0 while the day page (1) is; the table_all handler
	 * toggles it.
	 */
	int flag = 1;

	// 表格初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		// 初始化参数
		mSharePreferenceUtil = new SharePreferenceUtil(this);
		popMenu_add = new PopMenu_add(this, mSharePreferenceUtil);
		// 接收广播，及时更新课程表
		databroadcast = new AcceptBroadcastReceiver();
		// 注册 Action
		IntentFilter intentFilter = new IntentFilter();
		// AcceptBroadcastReceiver checks for this same action string. The receiver is unregistered
		// in onDestroy.
		intentFilter.addAction("kechengbiao_update");
		registerReceiver(databroadcast, intentFilter);

		initViewPager();
	}

	// 初始化加载界面
	private void initViewPager() {
		viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
		// Pages change only through setCurrentItem calls from the table_all handler, never by
		// swiping.
		viewPager.setNoScroll(true);
		weekday = getResources().getStringArray(R.array.weekdays);
		weekday_kejie = getResources().getStringArray(R.array.weekday_kejie);
		weekday_Nkejie = getResources().getStringArray(R.array.weekday_Nkejie);
		// Fills listkejie, which refresh_kejie needs to lay out one row per period, so this must
		// run before Load_table.
		kejieinit();

		saTable = new GridviewAdapt(KechengbiaoActivity.this,0);
		btn_backButton = (Button) findViewById(R.id.btn_back);
		btn_backButton.setOnClickListener(this);
		table_all = (Button) findViewById(R.id.table_all);
		mCidianListAdapter = new CidianListAdapter(this);
		mCidianListAdapter1 = new CidianListAdapter(this);
		mCidianListAdapter2 = new CidianListAdapter(this);

		views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		view1 = inflater.inflate(R.layout.main, null);
		// 初始化
		kaixue_dijizhou_day = (TextView) view1
				.findViewById(R.id.kaixue_dijizhou_day);
		kaixue_dijizhou_left = (Button) view1
				.findViewById(R.id.kaixue_dijizhou_left);
		kaixue_dijizhou_right = (Button) view1
				.findViewById(R.id.kaixue_dijizhou_right);
		kaixue_dijizhou_today = (Button) view1
				.findViewById(R.id.kaixue_dijizhou_today);
		scrollView = (ScrollView) view1.findViewById(R.id.scrollView);
		list_table = (ListView) view1.findViewById(R.id.kcb_list);
		list_table1 = (ListView) view1.findViewById(R.id.kcb_list1);
		list_table2 = (ListView) view1.findViewById(R.id.kcb_list2);

		kaixue_dijizhou_today.setOnClickListener(this);
		table_all.setOnClickListener(this);
		findViewById(R.id.table_all_add).setOnClickListener(this);
		kaixue_dijizhou_left.setOnClickListener(this);
		kaixue_dijizhou_right.setOnClickListener(this);

		list_table.setAdapter(mCidianListAdapter);
		list_table.setOnItemClickListener(mItemClickListener0);
		list_table.setOnTouchListener(this);
		
		list_table1.setAdapter(mCidianListAdapter1);
		list_table1.setOnItemClickListener(mItemClickListener1);
		list_table1.setOnTouchListener(this);

		list_table2.setAdapter(mCidianListAdapter2);
		list_table2.setOnItemClickListener(mItemClickListener2);
		list_table2.setOnTouchListener(this);

		view2 = inflater.inflate(R.layout.main_dialog, null);
		backgroundLayout = (LinearLayout) view2
				.findViewById(R.id.linearLayout);

		gridview = (GridView) view2.findViewById(R.id.gridview);

		gridview.setAdapter(saTable);
		gridview.setOnItemClickListener(gridItemClickListener);
		gridview.setSelector(R.drawable.hide_listview_yellow_selector);
		zhouyi = (TextView) view2.findViewById(R.id.weekday_1);
		zhouer = (TextView) view2.findViewById(R.id.weekday_2);
		zhousan = (TextView) view2.findViewById(R.id.weekday_3);
		zhousi = (TextView) view2.findViewById(R.id.weekday_4);
		zhouwu = (TextView) view2.findViewById(R.id.weekday_5);
		zhouliu = (TextView) view2.findViewById(R.id.weekday_6);
		zhouri = (TextView) view2.findViewById(R.id.weekday_7);

		// The order of these two calls fixes the page indexes: grid at 0 and day view at 1,
		// matching flag and the table_all handler.
		views.add(view2);
		views.add(view1);

		length = views.size();
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(0, false);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		// Calendar gives Sunday 1 … Saturday 7, so subtracting one yields Sunday 0 … Saturday 6.
		// Anything outside that range is forced to Sunday.
		dayOfWeek = (c.get(Calendar.DAY_OF_WEEK) - 1);
		dayOfWeek = (dayOfWeek < 0 || dayOfWeek > 6) ? 0 : dayOfWeek;

		// This label text is the key that refresh_kejie and StartPop pass to the database, so it
		// must be set before Load_table. 0 and any unmatched value show 星期天.
		kaixue_dijizhou_day
				.setText(dayOfWeek == 1 ? "星期一"
						: (dayOfWeek == 2 ? "星期二"
								: (dayOfWeek == 3 ? "星期三"
										: (dayOfWeek == 4 ? "星期四"
												: (dayOfWeek == 5 ? "星期五"
														: dayOfWeek == 6 ? "星期六"
																: "星期天")))));

		// 高亮今日
		switch (dayOfWeek) {
		case 1:
			zhouyi.setBackgroundResource(R.drawable.week_bg);
			break;
		case 2:
			zhouer.setBackgroundResource(R.drawable.week_bg);
			break;
		case 3:
			zhousan.setBackgroundResource(R.drawable.week_bg);
			break;
		case 4:
			zhousi.setBackgroundResource(R.drawable.week_bg);
			break;
		case 5:
			zhouwu.setBackgroundResource(R.drawable.week_bg);
			break;
		case 6:
			zhouliu.setBackgroundResource(R.drawable.week_bg);
			break;
		// Catches 0, Sunday, whose column is the last one.
		default:
			zhouri.setBackgroundResource(R.drawable.week_bg);
		}
		Load_table();// 打开数据库并填充当日课程

		addData();// 填充课程表表格

		// Saved after the label is set so that today() can restore it. Nothing else assigns
		// todayflag afterwards.
		tmpdayOfWeek = todayflag = dayOfWeek;
		init_popwindow();
	}

	/*
	 * 获取到控件的大小
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Grid row height scales with the measured background layout. For a 984-pixel layout, 984
		// * 44 / 492 = 88 pixels. This runs on every focus change, whether focus is gained or
		// lost.
		saTable.updataItemView(backgroundLayout.getMeasuredHeight() * 44 / 492);
	}

	protected void onDestroy() {
		super.onDestroy();
		// 注销BroadcastReceiver
		unregisterReceiver(databroadcast);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// The lists sit inside scrollView. While a finger is down or moving, the ScrollView is
		// told not to intercept, so the touched list scrolls itself; ACTION_UP hands control back.
		// Returning false leaves the list's own scrolling and item clicks working.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			scrollView.requestDisallowInterceptTouchEvent(false);
		} else {
			scrollView.requestDisallowInterceptTouchEvent(true);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			usrsqlite.closeDataBase();// 退出时关闭数据库
			finish();
			break;
		case R.id.kaixue_dijizhou_left:// 课程表向左翻页
			left();
			break;
		case R.id.kaixue_dijizhou_right:// 课程表向右翻页
			right();
			break;
		case R.id.kaixue_dijizhou_today:// 课程表回到今天
			today();
			break;
		case R.id.table_all:
			// flag 1 means the grid is showing, so the handler moves to the day page and relabels
			// the button; otherwise it moves back.
			if (flag == 1) {
				viewPager.setCurrentItem(1, false);
				flag = 0;
				table_all.setText("切换表格");
			} else {
				viewPager.setCurrentItem(0, false);
				table_all.setText("详细课程");
				flag = 1;
			}
			break;
		case R.id.table_all_add:
			popMenu_add.showAsParent(v);
			break;
		default:
			break;
		}

	}

	private void StartPop(TableItem item, View view) {
		// An entry with id 0 has no database row yet. A row is created with an empty subject under
		// id day + 8 × (period − 1). For example, Wednesday period 3 gives 3 + 8 × 2 = 19, which
		// is row 2, column 3 of the grid.
		if (item.id == 0) {// 添加未初始化课程表
			// kejie must be a decimal period number, or parseInt throws.
			int a = Integer.parseInt(item.kejie);
			// Sunday's 0 becomes 7, the grid's last column. tmpdayOfWeek stays 7 until left, right
			// or today recompute it; the label is not affected.
			if (tmpdayOfWeek == 0) tmpdayOfWeek = 7;
			int id_tmp = tmpdayOfWeek + 8 * (a - 1);
			item.id = id_tmp;
			usrsqlite.initTable(id_tmp, "", kaixue_dijizhou_day.getText().toString(), item.kejie);
		}
		new Popwindow_Activity(KechengbiaoActivity.this, item,
				kaixue_dijizhou_day.getText().toString()).showAsDropDown(view);
	}

	/**
	 * 初始化PopWindow
	 */
	private void init_popwindow(){
		// Subjects are stored as one '@'-separated string. An empty value means none has been
		// saved yet, so the default list is written back and used.
		String tmp_kemu = mSharePreferenceUtil.get_kemu();
		if(tmp_kemu.equals(""))
		{
			mSharePreferenceUtil.set_kemu("语文@数学@英语@地理@生物@物理@化学@历史@政治@体育@自习@音乐@美术@电脑");
			kemu="语文@数学@英语@地理@生物@物理@化学@历史@政治@体育@自习@音乐@美术@电脑".split("@");
		}
		else
		{	
			kemu=tmp_kemu.split("@");
		}
		ArrayList<String> list = new ArrayList<String>();    
		for(int i = 0;i<kemu.length;i++){    
			list.add(kemu[i]);    
		}
		popMenu=new KechengbiaoPopMenu(KechengbiaoActivity.this);
		popMenu.addMean(list);
		popMenu.setOnItemClickListener(new KechengbiaoPopMenu.OnItemClickListener() {
			// num_id was set by the grid click that opened this menu. Its row gives the period
			// (num_id / 8 + 1) and its column the weekday name; for example, 19 gives period 3 and
			// weekday[3]. table_init is cleared first because addData appends all 80 cells.
			public void onItemClick(int position) {
				saTable.updataSelectedPos(num_id,0);
				int stage=num_id/8+1;
				usrsqlite.initTable(num_id,kemu[position],weekday[num_id%8],stage+"");// 第二个参数为课名
				table_init.clear();addData();// 填充课程表课名
			}
		});
	}

	/** 返回到今天 **/
	private void today() {
		listCidian.clear();
		// Puts both counters back to the value saved in initViewPager.
		dayOfWeek = tmpdayOfWeek = todayflag;
		kaixue_dijizhou_day
				.setText(tmpdayOfWeek == 1 ? "星期一"
						: (tmpdayOfWeek == 2 ? "星期二"
								: (tmpdayOfWeek == 3 ? "星期三"
										: (tmpdayOfWeek == 4 ? "星期四"
												: (tmpdayOfWeek == 5 ? "星期五"
														: tmpdayOfWeek == 6 ? "星期六"
																: "星期天")))));
		refresh_kejie();
	}

	/** 向左翻一天 **/
	private void left() {
		listCidian.clear();
		// Adding 6 and then taking mod 7 steps back one day without going negative. For example,
		// Monday 1 becomes 7, which mod 7 is 0, Sunday.
		tmpdayOfWeek = (dayOfWeek += 6) % 7;
		kaixue_dijizhou_day
				.setText(tmpdayOfWeek == 1 ? "星期一"
						: (tmpdayOfWeek == 2 ? "星期二"
								: (tmpdayOfWeek == 3 ? "星期三"
										: (tmpdayOfWeek == 4 ? "星期四"
												: (tmpdayOfWeek == 5 ? "星期五"
														: tmpdayOfWeek == 6 ? "星期六"
																: "星期天")))));
		refresh_kejie();
	}

	/** 向右翻一天 **/
	private void right() {
		listCidian.clear();
		// Saturday 6 becomes 7, which wraps to Sunday 0.
		tmpdayOfWeek = (++dayOfWeek) % 7;
		kaixue_dijizhou_day
				.setText(tmpdayOfWeek == 1 ? "星期一"
						: (tmpdayOfWeek == 2 ? "星期二"
								: (tmpdayOfWeek == 3 ? "星期三"
										: (tmpdayOfWeek == 4 ? "星期四"
												: (tmpdayOfWeek == 5 ? "星期五"
														: tmpdayOfWeek == 6 ? "星期六"
																: "星期天")))));
		refresh_kejie();
	}

	// 监听滑动
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// Every page change refreshes the day lists, so the day page shows current database
			// contents.
			viewPager.setCurrentItem(arg0, false);
			refresh_kejie();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	private List temp;

	/**
	 * 加载课程表：所有课程编号+今日
	 */
	private void Load_table() {
		usrsqlite = new KechengbiaoSqliteOperator(this);
		usrsqlite.Datetime(1).booleanValue();
		// When kechengTable reports false, only a notice is shown and the day lists are not filled
		// here.
		if (!usrsqlite.kechengTable()) {
			new AlertDialog.Builder(this).setCancelable(false)
					.setTitle("提示").setMessage("课程表未初始化课程，请填写。")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		} else {
			refresh_kejie();
		}

	}

	List<TableItem> listkejie = new ArrayList<TableItem>();// 依次每天的课程的课节，循环刷新用

	/**
	 * 初始化课节
	 */
	private void kejieinit() {
		// Each entry holds only kejie. Together they fix the order and number of rows in the day
		// view.
		for (int i = 0; i < weekday_Nkejie.length; i++) {
			TableItem ti = new TableItem();
			ti.kejie = weekday_Nkejie[i];
			listkejie.add(ti);
		}
	}

	private List<TableItem> listCidian_refresh = new ArrayList<TableItem>();// 依次每天的课程的课名，循环刷新用

	/**
	 * 课程表查找对应日期，填入listview
	 */
	private void refresh_kejie() {
		listCidian.clear();
		// Queries periods 1 to 10 using the displayed day's label; null results are skipped.
		for (int i = 1; i <= 10; i++) {// 每天的课程×10节
			temp = usrsqlite.select_weekday(kaixue_dijizhou_day.getText()
					.toString(), "" + i);
			if (temp != null) {
				listCidian.addAll(temp);
			}
		}
		listCidian_refresh.clear();
		// This local length hides the static page count.
		int length = listCidian.size();
		// Builds exactly one entry per period in listkejie order. Where the database has no row
		// for a period, a new placeholder holding only kejie is used instead. If rows are
		// duplicated, the first matching row wins.
		for (int i = 0; i < listkejie.size(); i++) {
			int j = 0;
			for (; j < length; j++) {
				if (listCidian.get(j).kejie.equals(listkejie.get(i).kejie)) {
					break;
				}
			}
			if (j == length) {
				TableItem ti = new TableItem();
				ti.kejie = listkejie.get(i).kejie;
				listCidian_refresh.add(ti);
			} else
				listCidian_refresh.add(listCidian.get(j));
		}
		// listCidian ends up holding the merged list in period order, which refresh_listdata
		// splits.
		listCidian.clear();
		listCidian.addAll(listCidian_refresh);
		refresh_listdata();
	}
	List<TableItem> listData0 = new ArrayList<TableItem>();
	List<TableItem> listData1 = new ArrayList<TableItem>();
	List<TableItem> listData2 = new ArrayList<TableItem>();
	/**
	 * 将当日的课程分为三份以分别填入三个list中显示
	 */
	private void refresh_listdata(){
		listData0.clear();
		listData1.clear();
		listData2.clear();
		// Indexes 0–3 go to the first list, 4–7 to the second, and everything from 8 on to the
		// third; with ten periods that is 4, 4 and 2. The click listeners index these same lists,
		// so positions line up.
		for(int i = 0;i<listCidian.size();i++)
		{
			if(i<4)
				listData0.add(listCidian.get(i));
			else if(3<i&&i<8)
				listData1.add(listCidian.get(i));
			else
				listData2.add(listCidian.get(i));
		}
		mCidianListAdapter.updateData(listData0);
		mCidianListAdapter1.updateData(listData1);
		mCidianListAdapter2.updateData(listData2);
	}

	List<Table_item> table_init = new ArrayList<Table_item>();
	Table_item table_item = null;

	private void addData() {
		// 10行×8列，每行第一格为课节表头
		for (int i = 0; i < 80; i++) {
			table_item = new Table_item();
			if (i % 8 == 0) {
				table_item.item = weekday_kejie[i / 8];
				table_item.id = i;
			} else {
				// 数据库若已设置则加载
				if (usrsqlite.select_grade(i + "") == null) {
					table_item.item = "";
					table_item.id = i;
				} else {
					table_item.item = usrsqlite.select_grade(i + "");// 读取处理好的数据
					table_item.id = i;
				}
			}
			table_init.add(table_item);

		}
		saTable.updateData(table_init);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the database only if Load_table has created it, then finishes without
		// passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (usrsqlite != null) {
				usrsqlite.closeDataBase();// 退出时关闭数据库
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 自定义 广播接收者
	 * 
	 */
	private class AcceptBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 收到课程表更新广播后,更新界面
			if (action.contains("kechengbiao_update")) {
				init_popwindow();//重新加载popwindow
				refresh_kejie();//刷新课程表
			}
		}

	}

	AdapterView.OnItemClickListener mItemClickListener0 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only one of the three lists keeps a highlight, because -1 clears the other two.
			mCidianListAdapter.select(position);// 选择的高亮设置
			mCidianListAdapter1.select(-1);// 选择的高亮设置
			mCidianListAdapter2.select(-1);// 选择的高亮设置
			StartPop(listData0.get(position), view);
		}
	};
	AdapterView.OnItemClickListener mItemClickListener1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same as the first list, but for the second block of periods held in listData1.
			mCidianListAdapter.select(-1);// 选择的高亮设置
			mCidianListAdapter1.select(position);// 选择的高亮设置
			mCidianListAdapter2.select(-1);// 选择的高亮设置
			StartPop(listData1.get(position), view);
		}
	};
	AdapterView.OnItemClickListener mItemClickListener2 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same again for the third block, the periods from index 8 on, held in listData2.
			mCidianListAdapter.select(-1);// 选择的高亮设置
			mCidianListAdapter1.select(-1);// 选择的高亮设置
			mCidianListAdapter2.select(position);// 选择的高亮设置
			StartPop(listData2.get(position), view);
		}
	};
	AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			num_id = position;
			// Column 0 holds period labels and opens nothing. Other cells are highlighted and open
			// the subject menu, whose handler reads num_id.
			if (num_id%8 != 0) {
				saTable.updataSelectedPos(num_id,1);// 选择的高亮设置
				popMenu.showAsDropDown(view);
			}
		}
	};
}
