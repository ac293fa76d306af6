/*
 * Lists the book files with the .tbtk extension found on local storage for primary or secondary
 * school, lets the user switch subject, narrow the list by publisher and grade, and open or delete
 * a book. It also offers download, favourites and wrong-answer screens from a popup menu. onCreate
 * reads the "type" extra and binds views, then each onResume runs initDatas, which loads 语文 by
 * default, wires the subject bar, book list, menu button and filter grids, and registers a refresh
 * receiver. getData fills static parallel lists of paths and display names from a directory scan,
 * and the filters copy subsets into the filtered lists. Clicks and deletions index those filtered
 * lists by adapter position, and much of this state is static, so it outlives this instance.
 */
package com.velrevex.zxp.module.tongbutiku;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.Chubanshe_grade_grideviewadapt;
import com.velrevex.zxp.adapt.Sub_ContentAdapter;
import com.velrevex.zxp.adapt.Sub_GalleryAdapter;
import com.velrevex.zxp.bean.Zhangjie;
import com.velrevex.zxp.constant.Tiku_Paths;
import com.velrevex.zxp.db.AnswerSheetSqliteHelper;
import com.velrevex.zxp.interfacer.onItemClickListener_subContent;
import com.velrevex.zxp.interfacer.onItemClickListener_subGallery;
import com.velrevex.zxp.module.tongbutiku.util.Question;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.GetApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 地理 生物 历史 政治 物理 化学 语文 数学 英语
 *
 */
public class TongbutikuActivity extends TikuBaseActivity{
	private GridView grid_ChuBanshe, grid_Grade;
	/**
	 * Labels for the publisher and grade grids; each is matched as a substring of book names and
	 * paths, and the label "全部" stands for no condition.
	 */
	private String[] cchubanshe, cgrade;
	private Chubanshe_grade_grideviewadapt c_adapt, g_adapt;
	private ViewFlipper mFlipper;
	/**
	 * 0 while the filter flipper is hidden; the filtrate menu item raises it when it shows the
	 * panel, and both that item and the quit button set it back to 0 when they hide it.
	 */
	private int flag;
	/**
	 * Subject text of the last switch; dialogShow passes it to getData to rescan after a deletion,
	 * so every subject switch must update it.
	 */
	private String subject_str = "语文";
	/**
	 * A single receiver object, registered in initBroadcastReceiver and unregistered in onDestroy;
	 * unregisterReceiver needs this same instance.
	 */
	private AcceptBroadcastReceiver homeReceiver = new AcceptBroadcastReceiver();
	
	/**
	 * Assigned at the start of initDatas and scanned by getData, so getData must not run before
	 * initDatas.
	 */
	private String rootpath;//添加程序可能存储路径
	//数据
	private RecyclerView mRecyclerview_sub, mRecyclerview_content;
	private Sub_GalleryAdapter mSub_GalleryAdapter;
	/**
	 * Replaced on every subject switch or filter tap; refresh_data and dialogShow notify whichever
	 * adapter is current.
	 */
	private Sub_ContentAdapter mConetentAdapter;
	private LinearLayout parentLayout;
	private RelativeLayout rl_zhongxue_recycl_bar;
	private LinearLayout rl_xiaoxue_recycle_bar;
	private ImageButton ib_xiaoxue_chs,ib_xiaoxue_maths,ib_xiaoxue_eng;
	//菜单按钮
	private Button btn_left,btn_right;
	private ImageButton btn_pop; //弹出框按钮
	private ImageButton ib_quit; //弹出框中的退出按钮
	/**
	 * Built anew each time the menu opens; the pop button checks it to choose between dismissing
	 * and showing.
	 */
	private PopupWindow pWindow;//弹出框
	private	TextView tv_nonebook;
	private LinearLayout layProgress;
	public Toast mToast;
	//高度
	private int height;
	/**
	 * Measured size of parentLayout, 0 until layout is done; showPopupWindow overwrites width with
	 * the menu button width.
	 */
	private int width;
	
	/**
	 * listPaths and listNames are parallel: entry i of one is the same book as entry i of the
	 * other. filtrate_listPaths and listNames_filtrate hold the subset on screen and are both
	 * indexed by the list adapter's position, so they must stay in step too.
	 */
	private static List<String> listPaths = new ArrayList<>();//书本地址集合
	private static List<String> filtrate_listPaths = new ArrayList<>();//查询过的书本地址集合
	public static List<String> listNames = new ArrayList<>();//书本名称集合
	private static List<String> listNames_filtrate = new ArrayList<>();// 查询过的书本名称集合
	public static List<String> listSubjects = new ArrayList<>(); //XXXX试卷 或者 XXXX同步练习
	public static HashMap<Integer, Question> questions_map = new HashMap<Integer, Question>();
	
	
	
	public static int grade = 1;// 0表示小学 1表示中学 10表示其他
	/**
	 * Set by listViewClick to the tapped book's display name before the chapter dialog opens.
	 */
	public static String str_bookname = "书";//得到书本的名字
	public static String str_bookchapter = "章节";//得到该章的标题
	public static String str_booklesson = "课文";//得到该章中具体的课文
	/**
	 * grade is derived from this with contains, but shaixuanInit and the favourites and
	 * wrong-answer buttons compare it with equals, so the exact values "xiaoxue" and "zhongxue"
	 * decide the filter arrays.
	 */
	public static String str_intent;//intent传进来的值
	public static List<Integer> zhongxue_mDatas;//中学数据
	public static List<Integer> xiaoxue_mDatas;//小学数据
	public static int subject_num = 0;//0表示语文 1表示数学 2表示英语 3政治 4地理 5生物  6历史 7化学 8物理
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden whenever this window gets focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_tongbutiku);	
		// initType may close the screen before any view is looked up; then the views stay null.
		initType();
	}
	
	/**
	 * Maps the "type" extra to grade by substring, testing "xiaoxue" first (0), then "zhongxue"
	 * (1), else 10. Only 0 and 1 pass the grade > 3 test, so a missing extra or an unknown type
	 * finishes the activity; otherwise the views are bound. Example: "zhongxue_all" gives 1 and
	 * reaches findviewby.
	 */
	private void initType(){
		str_intent = this.getIntent().getStringExtra("type");
		if (str_intent != null) {
			if (str_intent.contains("xiaoxue")) {
				grade = 0;
			} else if (str_intent.contains("zhongxue")) {
				grade = 1;
			} else {
				grade = 10;
			}
			
			if (grade > 3) {
				this.finish();
			} else {
				findviewby();
			}
		} else {
			this.finish();
		}
	}
	
	/**
	 * Runs on every onResume, so coming back rescans the book directory, rebuilds both
	 * RecyclerViews and the filter grids, and resets the current subject to 语文.
	 */
	private void initDatas() {
		rootpath = Tiku_Paths.RootDirectoryOption();
		
		/***中学选项*/
		//得到底部选项对应的图片资源
		zhongxue_mDatas = new ArrayList<Integer>(
				Arrays.asList(R.drawable.sub_item01_chs_selector,
								R.drawable.sub_item02_math_selector,
								R.drawable.sub_item03_eng_selector,
								R.drawable.sub_item04_politics_selector,
								R.drawable.sub_item05_geo_selector,
								R.drawable.sub_item06_bio_selector,
								R.drawable.sub_item07_hist_selector,
								R.drawable.sub_item08_chemistry_selector,
								R.drawable.sub_item09_phy_selector));
		/***小学选项*/		
		xiaoxue_mDatas = new ArrayList<Integer>(
				Arrays.asList(R.drawable.sub_item01_chs_selector,
								R.drawable.sub_item02_math_selector,
								R.drawable.sub_item03_eng_selector));
		// 水平方向的线性布局管理器
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerview_sub.setLayoutManager(linearLayoutManager);
		//设置固定大小
		mRecyclerview_sub.setHasFixedSize(true);

		// Tested with contains, secondary first; only the secondary branch creates
		// mSub_GalleryAdapter, while the primary layout uses the three image buttons wired in
		// findviewby.
		if(str_intent.contains("zhongxue")){
			rl_xiaoxue_recycle_bar.setVisibility(View.GONE);
			rl_zhongxue_recycl_bar.setVisibility(View.VISIBLE);
			mSub_GalleryAdapter = new Sub_GalleryAdapter(TongbutikuActivity.this, zhongxue_mDatas);
		}else if(str_intent.contains("xiaoxue")){
			rl_zhongxue_recycl_bar.setVisibility(View.GONE);
			rl_xiaoxue_recycle_bar.setVisibility(View.VISIBLE);
		}
	
		// Still null for the primary layout, so the gallery listener and adapter are attached only
		// for secondary.
		if (mSub_GalleryAdapter != null) {
			mSub_GalleryAdapter.setOnItemClickListener_subGallery(new onItemClickListener_subGallery() {

				@Override
				public void onItemClick(View view, int position) {
					//分别得到 语文 数学 英语 政治  历史 地理 生物然后接着进行匹配
					switch (position){
					case 0:
						getData("语文");
						judge_bookExist_putData();
						subject_num = 0;
						clear_filtrateSelect();//清除筛选条件，重新选择
						subject_str = "语文";//记录科目名称
						break;
					case 1:
						getData("数学");
						judge_bookExist_putData();
						subject_num = 1;
						clear_filtrateSelect();//清除筛选条件，重新选择
						subject_str = "数学";//记录科目名称
						break;
					case 2:
						getData("英语");
						judge_bookExist_putData();
						subject_num = 2;
						clear_filtrateSelect();//清除筛选条件，重新选择
						subject_str = "英语";//记录科目名称
						break;
					case 3:
						getData("政治");
						judge_bookExist_putData();
						subject_num = 3;
						clear_filtrateSelect();//清除筛选条件，重新选择
						subject_str = "政治";//记录科目名称
						break;
					case 4:
						getData("地理");
						judge_bookExist_putData();
						subject_num = 4;
						clear_filtrateSelect();//清除筛选条件，重新选择
						subject_str = "地理";//记录科目名称
						break;
					case 5:
						getData("生物");
						judge_bookExist_putData();
						subject_num = 5;
						clear_filtrateSelect();//清除筛选条件，重新选择
						subject_str = "生物";//记录科目名称
						break;
					case 6:
						getData("历史");
						judge_bookExist_putData();
						subject_num = 6;
						clear_filtrateSelect();//清除筛选条件，重新选择
						subject_str = "历史";//记录科目名称
						break;
					case 7:
						getData("化学");
						judge_bookExist_putData();
						subject_num = 7;
						clear_filtrateSelect();//清除筛选条件，重新选择
						subject_str = "化学";//记录科目名称
						break;
					case 8:
						getData("物理");
						judge_bookExist_putData();
						subject_num = 8;
						clear_filtrateSelect();//清除筛选条件，重新选择
						subject_str = "物理";//记录科目名称
						break;
					default :
						subject_num = 0;
						clear_filtrateSelect();//清除筛选条件，重新选择
						subject_str = "语文";//记录科目名称
					break;
					}
				}
			});
			mRecyclerview_sub.setAdapter(mSub_GalleryAdapter);
		}	
		
		//竖直方向的线性布局管理器
		LinearLayoutManager linearLayoutManager_vertical = new LinearLayoutManager(this);
		linearLayoutManager_vertical.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerview_content.setLayoutManager(linearLayoutManager_vertical);

		// Both layouts start on 语文. This first adapter is built over listNames, while later
		// switches and filters use listNames_filtrate, which getData fills with the same entries.
		getData("语文");//默认选择语文
		subject_num = 0;
		subject_str = "语文";
		// An empty scan hides the list and shows the no-book text instead.
		if(listNames.size()>0){
			tv_nonebook.setVisibility(View.GONE);
			mRecyclerview_content.setVisibility(View.VISIBLE);
			
			mConetentAdapter = new Sub_ContentAdapter(TongbutikuActivity.this,listNames);	
			mRecyclerview_content.setAdapter(mConetentAdapter);
			mConetentAdapter.setOnItemClickListener_subContent(new onItemClickListener_subContent() {
				@Override
				public void onItemLongClick(View view, int position) {
					dialogShow(position);
				}

				@Override
				public void onItemClick(View view, int position) {
					listViewClick(position);
				}
			});
		}else{
			mRecyclerview_content.setVisibility(View.GONE);
			tv_nonebook.setVisibility(View.VISIBLE);
		}
		
		//向左和向右的按钮监听
		OnButtonClickListener onButtonClickListener = new OnButtonClickListener();
		btn_left.setOnClickListener(onButtonClickListener);//向左
		btn_right.setOnClickListener(onButtonClickListener);//向右
		btn_pop.setOnClickListener(onButtonClickListener);//弹出菜单
		
		//配置筛选
		shaixuanInit();
		
		//广播接收
		initBroadcastReceiver();
	}
	
	private void initBroadcastReceiver() {
		// 注册接受广播
		IntentFilter homeFilter = new IntentFilter();
		homeFilter.addAction("android.tiku.refresh_data");
		this.registerReceiver(homeReceiver, homeFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onResume registers the receiver; a screen closed in onCreate never got that far.
		if (mRecyclerview_content != null)
			this.unregisterReceiver(homeReceiver);
	}
	
	/**
	 * Reacts only to the refresh action; refresh_data redraws the current adapter without
	 * rescanning files.
	 */
	private class AcceptBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction(); // 得到广播中得到的键
			if (action.equals("android.tiku.refresh_data")) {
                    refresh_data();
			}
		}
	}
	
	private void refresh_data(){
		// Null when no list adapter has been created yet, for example when the first scan found no
		// books.
		if (mConetentAdapter != null)
			mConetentAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Looks up all views and wires the three primary subject buttons; 语文 starts selected to match
	 * the subject initDatas loads first.
	 */
	private void findviewby() {
		parentLayout = (LinearLayout)findViewById(R.id.parentLayout);
		layProgress = (LinearLayout)findViewById(R.id.linelayout_progress);
		btn_left = (Button)findViewById(R.id.left_arrow);
		btn_right= (Button)findViewById(R.id.right_arrow);
		btn_pop = (ImageButton)findViewById(R.id.btn_pop);
		mRecyclerview_sub = (RecyclerView)findViewById(R.id.sub_recyclerview);
		mRecyclerview_content = (RecyclerView)findViewById(R.id.sub_recyclerview_content);
		tv_nonebook = (TextView)findViewById(R.id.none_book);
		rl_zhongxue_recycl_bar = (RelativeLayout)findViewById(R.id.zhongxue_recycl_bar);
		rl_xiaoxue_recycle_bar = (LinearLayout)findViewById(R.id.xiaoxue_recycl_bar);
		ib_xiaoxue_chs = (ImageButton)findViewById(R.id.xiaoxue_chs);
		ib_xiaoxue_maths = (ImageButton)findViewById(R.id.xiaoxue_maths);
		ib_xiaoxue_eng = (ImageButton)findViewById(R.id.xiaoxue_eng);
		ib_xiaoxue_chs.setOnClickListener(new Xiaoxue_imButton());
		ib_xiaoxue_chs.setSelected(true);
		ib_xiaoxue_maths.setOnClickListener(new Xiaoxue_imButton());
		ib_xiaoxue_eng.setOnClickListener(new Xiaoxue_imButton());
	}
	
	/**
	 * Behaves like a radio group over the direct children of rl_xiaoxue_recycle_bar: the tapped
	 * child becomes selected and every other child is deselected, then the matching subject is
	 * loaded as in the secondary bar.
	 */
	private class Xiaoxue_imButton implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			for(int i=0;i<rl_xiaoxue_recycle_bar.getChildCount();i++){                   
		         View view = rl_xiaoxue_recycle_bar.getChildAt(i);                 
		         if (v == view) {                     
		             view.setSelected(true);                 
		         } else {                     
		             view.setSelected(false);                 
		         }             
		     }
			// Subject numbers 0 to 2 match positions 0 to 2 of the secondary bar.
			switch (v.getId()){
			case R.id.xiaoxue_chs :
				getData("语文");
				judge_bookExist_putData();
				subject_num = 0;
				clear_filtrateSelect();//清除筛选条件，重新选择
				subject_str = "语文";//记录科目名称
				break;
			case R.id.xiaoxue_maths :
				getData("数学");
				judge_bookExist_putData();
				subject_num = 1;
				clear_filtrateSelect();//清除筛选条件，重新选择
				subject_str = "数学";//记录科目名称
				break;
			case R.id.xiaoxue_eng :
				getData("英语");
				judge_bookExist_putData();
				subject_num = 2;
				clear_filtrateSelect();//清除筛选条件，重新选择
				subject_str = "英语";//记录科目名称
				break;
			}
		}
	}
	
	
	
	
	
	//当设备获得焦点后，所有的view对象全部绘制完成，此时才可以拿到view对象的宽度和高度
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Read again on every focus change; showPopupWindow skips resizing while either value is
		// still 0.
		height = parentLayout.getMeasuredHeight();
		width = parentLayout.getMeasuredWidth();
	}

	//===========================================弹出窗口=========================================
	private class OnButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.left_arrow :
					// 350 is a pixel distance, so the number of icons it moves depends on icon
					// size and screen density.
					mRecyclerview_sub.scrollBy(-350, 0);
					break;
				case R.id.right_arrow :
					mRecyclerview_sub.scrollBy(350, 0);
					break;
				case R.id.btn_pop :
					// A second tap on the pop button closes the open menu instead of opening
					// another window.
					if(pWindow != null && pWindow.isShowing()){
						pWindow.dismiss();
					}else{
							showPopupWindow(v);
					}
					break;
				default :
					break;
			}
		}
	}
	
	
	//显示弹出窗口
	private void showPopupWindow(View v){
		View view;
		// Inflated afresh on each call, so listeners and sizes are set up every time the menu
		// opens.
		view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
		
		ImageButton home_back = (ImageButton)view.findViewById(R.id.home_back);
		ImageButton download = (ImageButton)view.findViewById(R.id.download);
		ImageButton filtrate = (ImageButton)view.findViewById(R.id.filtrate);
		ImageButton ib_shoucang = (ImageButton)view.findViewById(R.id.shoucang);
		ImageButton ib_wrongbook = (ImageButton)view.findViewById(R.id.wrongbook);
		
		//设置监听
		PopButtonClickListener popButtonClickListener = new PopButtonClickListener();
		home_back.setOnClickListener(popButtonClickListener);
		download.setOnClickListener(popButtonClickListener);
		filtrate.setOnClickListener(popButtonClickListener);
		filtrate.setVisibility(View.GONE);
		ib_shoucang.setOnClickListener(popButtonClickListener);
		ib_wrongbook.setOnClickListener(popButtonClickListener);
		
		// Each menu button is sized from the parent layout: height is a twelfth of it and width
		// 2.8 times that height. Example: a 1200 px parent gives buttons 100 px high and 280 px
		// wide. width then holds 280, the left offset passed to showAsDropDown.
		if(height != 0 && width != 0){
			ViewGroup.LayoutParams params = home_back.getLayoutParams();
			params.height = height/12;
			params.width = (int) (params.height*2.8f);
			width = params.width;
			home_back.setLayoutParams(params);
			download.setLayoutParams(params);
			ib_shoucang.setLayoutParams(params);
			ib_wrongbook.setLayoutParams(params);
		}
		
		//新建窗口
		pWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pWindow.setTouchable(true);
		pWindow.setFocusable(true);
		pWindow.setOutsideTouchable(true);
		// Returning false lets every touch go on to the popup's normal handling.
		pWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Gives the window a fully transparent background.
		pWindow.setBackgroundDrawable(new ColorDrawable(0));
		//在按钮下方弹出窗口，并向左偏移窗口宽度
		pWindow.showAsDropDown(v, 0 - width, 0);
		pWindow.update();
		// Dims the whole activity window to half opacity while the menu is open;
		// popDismissListener restores it.
		backgroundAlpha(0.5f);
		pWindow.setOnDismissListener(new popDismissListener());
	}
	
	private class PopButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.home_back :
					TongbutikuActivity.this.finish();
					break;
				case R.id.download :
					//跳转至下载中心，并且根据选择的年级进行对应的选择列表
					if (grade==0) {
						GetApp.startDownLoadCenter(TongbutikuActivity.this,"105",null,false);
					}else {
						GetApp.startDownLoadCenter(TongbutikuActivity.this,"106",null,false);						
					}		
					break;
				case R.id.filtrate :
					// From 0 the panel slides in and is shown; otherwise it slides back, is hidden
					// and the shared grid highlight is cleared.
					if(flag == 0){
						right();
						mFlipper.setVisibility(View.VISIBLE);
						flag ++;
					}else{
						left();
						mFlipper.setVisibility(View.GONE);
						flag = 0;
						Chubanshe_grade_grideviewadapt.selectedItem = -1;
						c_adapt.notifyDataSetChanged(); //notifyDataSetChanged()方法将清除选择的列表项.所以用 selectedItem 标识选择归属
						g_adapt.notifyDataSetChanged();
					}
					// The menu closes after the toggle in either direction.
					pWindow.dismiss();
					break;
				case R.id.shoucang :
					//跳转至收藏本
					Intent intent_shoucang = new Intent(TongbutikuActivity.this, BookEntranceActivity.class);
					intent_shoucang.putExtra("title_name", "收藏本");
					// Exact matches are tried first; any other type falls back to grade, which
					// initType has set to 0 or 1 for a screen that stays open.
					if("xiaoxue".equals(str_intent)){
						intent_shoucang.putExtra("grade", 0);
					}else if("zhongxue".equals(str_intent)){
						intent_shoucang.putExtra("grade", 1);
					}else{
						intent_shoucang.putExtra("grade", grade);
					}
					startActivity(intent_shoucang);
					break;
				case R.id.wrongbook :
					//跳转至错题本
					Intent intent_wrongbook = new Intent(TongbutikuActivity.this, BookEntranceActivity.class);
					intent_wrongbook.putExtra("title_name", "错题本");
					if("xiaoxue".equals(str_intent)){
						intent_wrongbook.putExtra("grade", 0);
					}else if("zhongxue".equals(str_intent)){
						intent_wrongbook.putExtra("grade", 1);
					}else{
						intent_wrongbook.putExtra("grade", grade);
					}
					startActivity(intent_wrongbook);
					break;
				default :
					break;
			}
		}
	}
	
	//获取数据
	private void getData(String subject){
		try {
			listPaths.clear(); //清空老的path 数据
			filtrate_listPaths.clear();
			listNames.clear();//清空老的次数数据
			listNames_filtrate.clear();//清空老的次数数据
			listSubjects.clear();
			String[] kzm = { ".tbtk" };
			for (String dString : TF_SDcard.getResourceFiles(rootpath, kzm)) {
	
				//科目来源
				if (dString.contains(subject)){
					listPaths.add(dString);
					filtrate_listPaths.add(dString);
					//显示列表
					listNames.add(dString.substring(dString.indexOf("同步题库")+4+1, dString.indexOf(".tbtk")));
					listNames_filtrate.add(dString.substring(dString.indexOf("同步题库")+4+1, dString.indexOf(".tbtk")));
					//判断是语文 还是 英语
					listSubjects.add(dString.substring(dString.indexOf("同步题库")+4+1));
				}
			}
		} catch (Exception e) {
			mToast = Toast.makeText(this, R.string.show_no_sd_message, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}
	
	/**
	 * 筛选查看与书库中有没有相关的分类
	 */
	private void judge_bookExist_putData(){
		//如果没有则显示提示，如果有则设置Adapter
		if(listNames.size()>0){
			tv_nonebook.setVisibility(View.GONE);
			mRecyclerview_content.setVisibility(View.VISIBLE);
			
			mConetentAdapter = new Sub_ContentAdapter(TongbutikuActivity.this,listNames_filtrate);	
			mRecyclerview_content.setAdapter(mConetentAdapter);
			mConetentAdapter.setOnItemClickListener_subContent(new onItemClickListener_subContent() {
				@Override
				public void onItemLongClick(View view, int position) {
					dialogShow(position);
				}

				@Override
				public void onItemClick(View view, int position) {
					listViewClick(position);
				}
			});
		}else{
			mRecyclerview_content.setVisibility(View.GONE);
			tv_nonebook.setVisibility(View.VISIBLE);
		}
	}
	/*筛选条件初始化*/
	private void shaixuanInit() {
		mFlipper = (ViewFlipper) findViewById(R.id.myflipper);

		/**筛选条件*/
		//出版社
		if("zhongxue".equals(str_intent)){
			cchubanshe = getResources().getStringArray(R.array.zhongxue_chubanshe_cn);
		}else if("xiaoxue".equals(str_intent)){
			cchubanshe = getResources().getStringArray(R.array.xiaoxue_chubanshe_cn);
		}
		//退出按钮
        ib_quit = (ImageButton)findViewById(R.id.quit_ib);
		// Closing the panel also drops both grid selections, so reopening it starts with nothing
		// chosen.
		ib_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				left();
				mFlipper.setVisibility(View.GONE);
				flag = 0;
				clear_filtrateSelect();
			}
		});
		
		//年级
		if("zhongxue".equals(str_intent)){
			cgrade = getResources().getStringArray(R.array.zhongxue_nianji_array_cn);
		}else if("xiaoxue".equals(str_intent)){
			cgrade = getResources().getStringArray(R.array.xiaoxue_nianji_array_cn);
		}

		// Two instances of one adapter class; selectedItem is static on that class, so one
		// assignment in clear_filtrateSelect clears the highlight in both grids.
		c_adapt = new Chubanshe_grade_grideviewadapt(this);
		g_adapt = new Chubanshe_grade_grideviewadapt(this);

		grid_ChuBanshe = (GridView) findViewById(R.id.list_chubanshe);
		grid_ChuBanshe.setAdapter(c_adapt);
		grid_ChuBanshe.setOnItemClickListener(new chubanSheClick());
		c_adapt.updapte(cchubanshe);
		
		grid_Grade = (GridView) findViewById(R.id.list_grade);
		grid_Grade.setAdapter(g_adapt);
		grid_Grade.setOnItemClickListener(new gradClick());
		g_adapt.updapte(cgrade);
		
		//设置selective
		grid_ChuBanshe.setSelector(R.drawable.hide_listview_yellow_selector);//这里黄色   如果没有选中的话，全部都是我这个sector选中的布局样式
		grid_Grade.setSelector(R.drawable.hide_listview_yellow_selector);//这里黄色		
	}
	
	/*出版社筛选设置*/
	private final class chubanSheClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			if (cflag != position) {
				c_adapt.setSelectedItem(position);
				cflag = position;
				if (gflag >= 0) {
					screenByPressCondition(cchubanshe[cflag], cgrade[gflag]);
				}else{
					screenByPressCondition(cchubanshe[cflag]);
				}
				
			}
		}

	}

	/**
	 * Chosen positions in the publisher and grade grids, -1 when none; they index cchubanshe and
	 * cgrade when filtering, and clear_filtrateSelect resets both.
	 */
	private int cflag = -1;
	private int gflag = -1;
	/*年级筛选设置*/
	private final class gradClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (gflag != position) {
				g_adapt.setSelectedItem(position);
				gflag = position;
				if(cflag>=0){
					screenByPressCondition(cchubanshe[cflag], cgrade[gflag]);
				}else{
					screenByPressCondition(cgrade[gflag]);
				}
				
			}
		}
	}
	/*筛选动画 左出*/
	private void left() {
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_left_in));
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_right_out));
		mFlipper.showPrevious();
	}
	/*筛选动画 右入*/
	private void right() {
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_right_in));
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_left_out));
		mFlipper.showNext();
	}
	
	
	
	/*根据选择的条件进行筛选*/
	private void screenByPressCondition(String firstCondition,String secondCondition){
		// "全部" in either grid sets no condition, so only the other one filters.
		if(firstCondition.equals("全部")){
			screenByPressCondition(secondCondition);
			return;
		}
		if(secondCondition.equals("全部")){
			screenByPressCondition(firstCondition);
			return;
		}
		filtrate_listPaths.clear();
		listNames_filtrate.clear();//清空老的筛选数据
		
		//如果这里选择了全部，则相当于没有筛选条件  直接全部╮(╯▽╰)╭ 
		if(secondCondition.equals("全部")){
			for(int i=0;i<listNames.size();i++){
				listNames_filtrate.add(listNames.get(i));
			}
			for(int i=0;i<listPaths.size();i++){
				filtrate_listPaths.add(listPaths.get(i));
			}
		}else{
			for(int i=0;i<listNames.size();i++){
				if(listNames.get(i).contains(secondCondition) && listNames.get(i).contains(firstCondition)){
					listNames_filtrate.add(listNames.get(i)); //列表显示的课本名称 加 过滤时加上这一条筛选条件
				}
			}
			for(int i=0;i<listPaths.size();i++){
				if(listPaths.get(i).contains(secondCondition) && listPaths.get(i).contains(firstCondition)){
					filtrate_listPaths.add(listPaths.get(i));//该科目中没有包含对应筛选条件的排除出去
				}
			}
		}
		
		//判断过滤之后的数据，如果有 则显示，如果没有 则提示吐司 该作业无数据
		if(listNames_filtrate.size()>0){
			mConetentAdapter = new Sub_ContentAdapter(TongbutikuActivity.this,listNames_filtrate);	
			mRecyclerview_content.setAdapter(mConetentAdapter);
			mConetentAdapter.setOnItemClickListener_subContent(new onItemClickListener_subContent() {
				@Override
				public void onItemLongClick(View view, int position) {
					dialogShow(position);
				}
				
				@Override
				public void onItemClick(View view, int position) {
					listViewClick(position);
				}
			});
		}else{
			mConetentAdapter = new Sub_ContentAdapter(TongbutikuActivity.this,listNames_filtrate);	
			mRecyclerview_content.setAdapter(mConetentAdapter);
			mConetentAdapter.notifyDataSetChanged();
			mToast = Toast.makeText(TongbutikuActivity.this, getResources().getString(R.string.no_shuju), Toast.LENGTH_SHORT);
			mToast.show();
		}
	}
	
	/*根据选择的条件进行筛选*/
	private void screenByPressCondition(String condition){
		filtrate_listPaths.clear();
		listNames_filtrate.clear();//清空老的筛选数据
		//如果这里选择了全部，则相当于没有筛选条件  直接全部╮(╯▽╰)╭ 
		if(condition.equals("全部")){
			for(int i=0;i<listNames.size();i++){
				listNames_filtrate.add(listNames.get(i));
			}
			for(int i=0;i<listPaths.size();i++){
				filtrate_listPaths.add(listPaths.get(i));
			}
		}else{
			for(int i=0;i<listNames.size();i++){
				if(listNames.get(i).contains(condition)){
					listNames_filtrate.add(listNames.get(i));//列表显示的课本名称 加 过滤时加上这一条筛选条件
				}
			}
			for(int i=0;i<listPaths.size();i++){
				if(listPaths.get(i).contains(condition)){
					filtrate_listPaths.add(listPaths.get(i));//该科目中没有包含对应筛选条件的排除出去
				}
			}
		}
		
		//判断过滤之后的数据，如果有 则显示，如果没有 则提示吐司 该作业无数据
		if(listNames_filtrate.size()>0){
			mConetentAdapter = new Sub_ContentAdapter(TongbutikuActivity.this,listNames_filtrate);	
			mRecyclerview_content.setAdapter(mConetentAdapter);
			mConetentAdapter.setOnItemClickListener_subContent((new onItemClickListener_subContent() {
				@Override
				public void onItemLongClick(View view, int position) {
					dialogShow(position);
				}
				
				@Override
				public void onItemClick(View view, int position) {
					listViewClick(position);
				}
			}));
		}else{
			mConetentAdapter = new Sub_ContentAdapter(TongbutikuActivity.this,listNames_filtrate);	
			mRecyclerview_content.setAdapter(mConetentAdapter);
			mConetentAdapter.notifyDataSetChanged();
			mToast = Toast.makeText(TongbutikuActivity.this, getResources().getString(R.string.no_shuju), Toast.LENGTH_SHORT);
			mToast.show();
		}
	}
	
	/**
	 * 获取试卷
	 * @param listpath 试卷资源地址
	 */
	public List<Zhangjie> getListExamNameData(List<String> listpath, int index) {
		List<Zhangjie> listExamName = new ArrayList<Zhangjie>();

		listExamName = AnswerSheetSqliteHelper.getAllExamName(listpath.get(index));
		return listExamName;
	}
	
	/**
	 * 同步课本列表的 监听事件
	 * @param index
	 */
	public void listViewClick(int index){

		str_bookname = listNames_filtrate.get(index);
		
		String examPath = filtrate_listPaths.get(index);
		File file = new File(examPath);
		if(file.exists()){
			try {
				List<Zhangjie> listexamname = getListExamNameData(filtrate_listPaths, index);
				//参数依次为 list(章节名信息)、资源路径、书本位置、进度条显示框、书本名
				showChooseDialog(listexamname, filtrate_listPaths.get(index), index, layProgress,str_bookname);					
			} catch (Exception e) {
				// The toast points to the download centre, and the file is deleted so the next
				// scan no longer lists it.
				Toast.makeText(this, "文件有误，请到下载中心重新下载", Toast.LENGTH_SHORT).show();
				File file_err = new File(filtrate_listPaths.get(index));
				if(file_err.exists()){
					file_err.delete();
				}
			}
		}else{
			mToast = Toast.makeText(getApplicationContext(), "课本数据未找到！",
					Toast.LENGTH_SHORT);
			mToast.show();
		}
	}
	
	
	/*筛选条件清空*/
	public void clear_filtrateSelect(){
		Chubanshe_grade_grideviewadapt.selectedItem = -1;
		cflag = -1;
		gflag = -1;
		c_adapt.notifyDataSetChanged(); //notifyDataSetChanged()方法将清除选择的列表项.所以用 selectedItem 标识选择归属
		g_adapt.notifyDataSetChanged();
	}
	/**
	 * 弹出对话框是否删除
	 */
	public void dialogShow(final int position){
		
		new AlertDialog.Builder(this).setTitle("删除书本")
				.setMessage("是否删除 "+listNames_filtrate.get(position)+"?")
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String path = filtrate_listPaths.get(position);
						File file = new File(path);
						if(file.isFile() && file.exists()){
							file.delete();
							mToast = Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT);
							mToast.show();
						}
						getData(subject_str);//重新读取数据
						mConetentAdapter.notifyDataSetChanged();
					}
				})
				.show();
	}
	
	
	/**
	 * PopUpWindow 相关的内部类
	 */
	private class popDismissListener implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	/**
	 * 设置屏幕背景透明效果
	 */
	public void backgroundAlpha(float popAlpha){
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.alpha = popAlpha;
		getWindow().setAttributes(layoutParams);
	}
	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}


}
