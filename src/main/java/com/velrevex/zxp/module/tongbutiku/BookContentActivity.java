/*
 * Shows one subject's stored questions, either the "收藏本" list or the "错题本" list chosen by the
 * intent's title_name, read through static BookSqliteHelper queries for a grade and subject
 * number. The rows are sorted newest-first by their str_shijian date and shown 50 at first, with a
 * footer button that adds 30 more. Three spinners filter the rows by book, then chapter, then
 * lesson, and the search box filters them by a date substring. Tapping a row fills and opens a
 * reusable popup holding the question, the answer and the analysis in WebViews. Row checkboxes
 * live in the adapter's static map_checkbox, keyed by the same index as the static
 * init_question_index; the redo and delete buttons read that map.
 */
package com.velrevex.zxp.module.tongbutiku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.BookContentAdapter;
import com.velrevex.zxp.bean.BookName;
import com.velrevex.zxp.bean.ChapterName;
import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.bean.User;
import com.velrevex.zxp.db.BookSqliteHelper;
import com.velrevex.zxp.module.tongbutiku.util.Question;
import com.velrevex.zxp.parse.HtmlPicParse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Implements OnScrollListener only so that onScroll can drop the load-more footer once every row
 * is in the list.
 */
public class BookContentActivity extends Activity implements AbsListView.OnScrollListener{
	private TextView tv_subjecttitle;	//标题
	private ListView contentListView;
	private WebView webView_timureirong;	//题目
	private WebView webView_daan;	//答案
	private WebView webView_timujiexi;	//题目解析
	/**
	 * Filled by getMarkWrongQuestionIndex with the entries whose checkbox was not ticked; the
	 * delete handler assigns it to init_question_index just before reloading.
	 */
	public List<User.Wrong_Storage_QuestionIndex> operated_question_index = new ArrayList<User.Wrong_Storage_QuestionIndex>();
	private BookContentAdapter mbookContentAdapter;
	private PopupWindow popupWindow;
	private ScrollView scrollview;
	private Chapters analysisChapters;	//准备显示解析的工具类
	private Chapters questionChapters;	//准备显示题目的工具类
	private RelativeLayout rl_choose;	//选择题布局
	private RelativeLayout rl_zhuguanti;	//主观题布局
	private RelativeLayout rl_ratingbar;	//评分星布局
	private RelativeLayout rl_playeranswers_bar;	//玩家答案布局
	private TextView tv_playeranswer_choose;	//选择题的学生答案
	private ImageView iv_right;
	private ImageView iv_wrong;
	private TextView tv_playeranswer_zhuguanti;	//主观题的学生答案
	private CheckBox rightbox;	//正常题目的正确checkBox
	private CheckBox wrongbox;
	private TextView wrong_bookused_only;
	 /**
	  * Holds the ticked entries returned by the most recent redo or delete action.
	  */
	 public List<User.Wrong_Storage_QuestionIndex> markwrongquestion_list = new ArrayList<User.Wrong_Storage_QuestionIndex>();
	private RelativeLayout selfjudge_bar_inner;
	private RelativeLayout rl_loading;
	private TextView tv_xuhao;	//序号
	/**
	 * Static, so the value set in init is still visible to the popup setup and to later instances;
	 * only "收藏本" and "错题本" select a query and a layout.
	 */
	public static String bu_name;

	
	//筛选框
	private CheckBox quanxuan_checkbox;
	private Spinner sp_bookname = null;
	private Spinner sp_bookchapter = null;
	private Spinner sp_booklesson = null;
	private ArrayAdapter<String> booknameAdapter = null;
	private ArrayAdapter<String> bookchapterAdapter = null;
	private ArrayAdapter<String> booklessonAdapter = null;
	private List<String> list_bookname_temp = new ArrayList<String>();	
	private List<String> list_lessonname_temp = new ArrayList<String>();	
	private List<BookName> list_book = new ArrayList<BookName>();
	/**
	 * Although named for chapters, this stores the index of the selected book in list_book; the
	 * chapter and lesson listeners read it to find that book.
	 */
	private static int bookchapterPosition = 0;
	/**
	 * Stores the index of the selected chapter within the selected book; the lesson listener reads
	 * it to find that chapter's name and lessons.
	 */
	private static int booklessonPosition = 0;
	public BookName bn;	
	
	//底部操作框
	private Button btn_redo;
	private Button btn_delete;	//删除按钮
	
	private int grade;
	private int subjectnum;

	private String str_subjectTitle;
	private ImageButton img_back;	//返回按钮
	private EditText ed_search;	//搜索框
	
	
	/**
	 * The current full row set, after any filter and sort. Popup positions and map_checkbox keys
	 * are indexes into this list. Because it is static, clear() must empty it when the screen
	 * closes.
	 */
	public static List<User.Wrong_Storage_QuestionIndex> init_question_index = new ArrayList<User.Wrong_Storage_QuestionIndex>();
	/**
	 * Size of init_question_index when it was last loaded or filtered; used as the upper bound for
	 * paging and for the footer check in onScroll.
	 */
	private int maxDataNum;
	private View moreView;
	private Button btn_moredata;
	/**
	 * The visible slice of init_question_index in unfiltered mode: the first 50 rows, plus 30 more
	 * for each load-more press.
	 */
	public static List<User.Wrong_Storage_QuestionIndex> list_finaldata = new ArrayList<User.Wrong_Storage_QuestionIndex>();
	private ProgressBar pg;	//进度条
	
	/** Handler对象 */
	private Handler handler = new Handler();
	/**
	 * Runs only the 1500 ms timer from onCreate, which enables the back image button.
	 */
	private Handler handler_delay = new Handler();
	
	//根据是否收藏/错题  展示不同effect
	TextView tv_timuneirong;
	TextView tv_wrong_count_tv;
	
	private RatingBar rb_touchview;	//评分星
	private Button btn_shoucang;	//收藏按钮
	private Button btn_next;	//下一题
	private Button btn_previous;	//上一题
	private Button btn_dialog_quit;	//退出弹窗
	
	private String str_time = "";
	private int num = 0;
	/**
	 * Scratch list for the date search; it is cleared at the start of each search.
	 */
	public List<User.Wrong_Storage_QuestionIndex> question_index_time = new ArrayList<User.Wrong_Storage_QuestionIndex>();	//时间筛选数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_content);
		init();
		initPopWindow();	
		// init must run before initPopWindow, because the popup layout depends on bu_name, which
		// init reads from the intent. The delayed runnable sets isLoadFinish, so the back image
		// button does nothing for the first 1.5 seconds.
		handler_delay.postDelayed(new Runnable()	{
	            @Override
	            public void run()	{ 
	        		isLoadFinish = true;
	            }
	      }, 1500); 
	}

	/**
	 * Reads the intent, loads the rows, wires every list and button listener, builds the
	 * book/chapter/lesson tree for the spinners, and ends by calling firstload to show the
	 * unfiltered list.
	 */
	private void init() {
		//取出名称
		Intent intent = getIntent();
		new BookSqliteHelper(this);
		// A missing extra gives -1, which getTitle maps to the default "科目" title.
		this.subjectnum = intent.getIntExtra("subject_num", -1);
		this.str_subjectTitle = this.getTitle(this.subjectnum);
		this.bu_name = intent.getStringExtra("title_name");
		
		grade = intent.getIntExtra("grade", -1);
		
		//查询数据
		if(this.bu_name.equals("收藏本")){
			this.init_question_index = BookSqliteHelper.getAllstorage_idName(this.grade, this.subjectnum);
		}else if(this.bu_name.equals("错题本")){
			this.init_question_index = BookSqliteHelper.getAllwrong_idName(this.grade, this.subjectnum);
		}
		
		
		//设置ui
		tv_timuneirong = (TextView)findViewById(R.id.cuoti_reirong_tv);
		tv_wrong_count_tv = (TextView)findViewById(R.id.wrong_count_tv);
		
		//收藏本有两个不同的名称
		if(this.bu_name.equals("收藏本")){
			tv_timuneirong.setText("题目内容");
			tv_wrong_count_tv.setText("收藏等级");
		}else if(this.bu_name.equals("错题本")){
			tv_timuneirong.setText("错题内容");
			tv_wrong_count_tv.setText("错误次数");
		}
		
		this.tv_subjecttitle = (TextView)findViewById(R.id.book_content_title);
		this.tv_subjecttitle.setText(str_subjectTitle);
		// Footer view holding the load-more button and its progress bar; initlistviewdisplay
		// attaches it and onScroll removes it.
		this.moreView = getLayoutInflater().inflate(R.layout.moredata,null);
		contentListView = (ListView) findViewById(R.id.bookcontent_listview);
		contentListView.setOnScrollListener(this);	//实现底部滚动加载
		
		this.btn_moredata=(Button)moreView.findViewById(R.id.loadmore_bookcontent);
		pg=(ProgressBar)moreView.findViewById(R.id.pg);
		btn_moredata.setOnClickListener(new View.OnClickListener() {    //底部加载更多监听器
			
			@Override
			public void onClick(View v) {
				// The button is swapped for the progress bar for 1000 ms. loadMoreData then runs
				// on the main thread, and the button comes back.
				pg.setVisibility(View.VISIBLE);   //点击后出现进度条
				btn_moredata.setVisibility(View.GONE); //点击后按钮消失
				handler.postDelayed(new Runnable()
				{           //模拟加载时间
					public void run()
					{
						//处理查询到的数据
						loadMoreData();
						pg.setVisibility(View.GONE);
						btn_moredata.setVisibility(View.VISIBLE);
					}
				}, 1000);
			}
		});
		
		//listView项点击事件
		contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Dims the activity to half opacity while the popup is open; the popup's dismiss
				// listener sets it back to 1.
				backgroundAlpha((float) 0.5);
				// The popup views are filled for this row before it is shown, so the first frame
				// already shows the tapped question.
				dataPopWindow(position);
				//显示PopWindow窗口 
				showPopWindow(view);
			}
		});
		
		//删除，重做按钮
		this.btn_redo = (Button)findViewById(R.id.btn_redowrong);
		this.btn_delete = (Button)findViewById(R.id.btn_delete);
		
		//退出键
		this.quanxuan_checkbox = (CheckBox)findViewById(R.id.quanxuan_checkbox);
		this.img_back = (ImageButton)findViewById(R.id.answer_summary_back);
		this.rl_loading = (RelativeLayout)findViewById(R.id.loading);
		
		//为点击事件添加监听
		this.btn_redo.setOnClickListener(new MyOnClickListener());
		this.btn_delete.setOnClickListener(new MyOnClickListener());
		this.img_back.setOnClickListener(new MyOnClickListener());
		
		//全选框事件监听
		quanxuan_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){	//状态为选中状态时
					// Writes every key from 0 to map size minus 1, which init_checkBoxMap created
					// to match the current row count; unticking does the same with false.
					for(int i = 0 ;i < BookContentAdapter.map_checkbox.size();i++){
						BookContentAdapter.map_checkbox.put(i, true);
					}
					mbookContentAdapter.notifyDataSetChanged();
				}
				else{
					for(int i = 0 ;i < BookContentAdapter.map_checkbox.size();i++){
						BookContentAdapter.map_checkbox.put(i, false);
					}
					mbookContentAdapter.notifyDataSetChanged();
				}
			}
		});
		
		//筛选查询
		this.sp_bookname = (Spinner) findViewById(R.id.sp_bookname);
		this.sp_bookchapter = (Spinner) findViewById(R.id.sp_bookchapter);
		this.sp_booklesson = (Spinner) findViewById(R.id.sp_booklesson);
		this.ed_search = (EditText) findViewById(R.id.ed_reseach);
		
		//日历筛选数据
		this.ed_search.setOnEditorActionListener( new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//拿到输入框内容
				String str_search = ed_search.getText().toString().trim();
				question_index_time.clear();
				
				for(int i = 0;i<BookContentActivity.init_question_index.size();i++){
					if(BookContentActivity.init_question_index.get(i).str_shijian.contains(str_search)){
						question_index_time.add(BookContentActivity.init_question_index.get(i));
					}
					
				}
				// The filtered copy replaces init_question_index, so a second search narrows the
				// already filtered rows rather than the original set. Returning false leaves the
				// keyboard's default action to run as well.
				BookContentActivity.init_question_index = new ArrayList<User.Wrong_Storage_QuestionIndex>(question_index_time);
				refreshListView(BookContentActivity.init_question_index);
				return false;
			}
		});
		
		
		 
		// Builds list_book with one BookName per distinct book name, each holding its distinct
		// chapter names and, per chapter, its distinct lesson names; index i of list_book matches
		// index i of list_bookname_temp.
		this.list_bookname_temp = BookSqliteHelper.getUnique_Bookname(grade,subjectnum);
		for(int i = 0 ;i < this.list_bookname_temp.size();i++){
			bn = new BookName();
			bn.book_name = this.list_bookname_temp.get(i);
			List<String> str_chapter = new ArrayList<String>();
			str_chapter = BookSqliteHelper.getUnique_Chaptername(this.list_bookname_temp.get(i));
			bn.list_str_chapter = str_chapter;
			for(int j = 0;j <str_chapter.size();j++){
				ChapterName cn = new ChapterName();
				cn.chapter_name = str_chapter.get(j);
				cn.list_lessonname = BookSqliteHelper.getUnique_lessonname(this.list_bookname_temp.get(i),str_chapter.get(j));
				bn.list_chapter.add(cn);
			}
			this.list_book.add(bn);
		}
		
		// Appends a placeholder book as the last entry, with one placeholder chapter and one
		// placeholder lesson, so selecting "no filter" at every level still finds valid indexes.
		BookName nofiltrate_bn = new BookName();
		nofiltrate_bn.book_name = "书(没筛选)";
		nofiltrate_bn.list_str_chapter.add("章节(没筛选)");
		ChapterName cn = new ChapterName();
		cn.chapter_name = "章节(没筛选)";
		cn.list_lessonname.add("课文(没筛选)");
		nofiltrate_bn.list_chapter.add(cn);
		this.list_book.add(nofiltrate_bn);
		
		this.list_bookname_temp.add("书(没筛选)");
		/**
		 * 设置书籍类型适配器
		 */
		if(this.list_bookname_temp.size() == 1){
			//册布局
			booknameAdapter = new ArrayAdapter<String>(BookContentActivity.this,R.layout.spinner_item,this.list_bookname_temp);
			sp_bookname.setAdapter(booknameAdapter);

			//章节布局
			bookchapterAdapter = new ArrayAdapter<String>(BookContentActivity.this,R.layout.spinner_item,this.list_book.get(0).list_str_chapter);
			sp_bookchapter.setAdapter(bookchapterAdapter);

			//课文布局

			booklessonAdapter = new ArrayAdapter<String>(BookContentActivity.this,R.layout.spinner_item,this.list_book.get(0).list_chapter.get(0).list_lessonname);
			sp_booklesson.setAdapter(booklessonAdapter);

			sp_bookname.setSelection(0, true);
			sp_bookchapter.setSelection(0, true);
			sp_booklesson.setSelection(0, true);
		}else{
			/**
			 * 先放册
			 */
			booknameAdapter = new ArrayAdapter<String>(BookContentActivity.this,R.layout.spinner_item,this.list_bookname_temp);

			sp_bookname.setAdapter(booknameAdapter);

			sp_bookname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					// Choosing a book swaps the chapter spinner's contents to that book's chapters
					// and records the book's index for the chapter and lesson listeners.
					bookchapterAdapter = new ArrayAdapter<String>(BookContentActivity.this,R.layout.spinner_item,list_book.get(position).list_str_chapter);
					//加载适配器
					sp_bookchapter.setAdapter(bookchapterAdapter);
					BookContentActivity.bookchapterPosition = position;
					//同步object_listview
					
					String book_name = list_book.get(position).book_name;
					
					if(book_name.equals("书(没筛选)")){
						
						// Counts how often the placeholder book was selected. The first selection
						// skips the reload, because init already ends with firstload.
						num_filtrate++;
						if(num_filtrate > 1){
							firstload();
						}
					}else{
						//书有数据
						
						//主线程添加数据
						BookContentActivity.init_question_index =  BookSqliteHelper.getFiltratedData_one(book_name,grade,subjectnum);
						
						refreshListView(BookContentActivity.init_question_index);
					}
					
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			});

			// Starts on the placeholder, which is the last item, so the screen opens unfiltered.
			sp_bookname.setSelection(this.list_bookname_temp.size()-1, true);

			bookchapterAdapter = new ArrayAdapter<String>(BookContentActivity.this,R.layout.spinner_item,this.list_book.get(BookContentActivity.bookchapterPosition).list_str_chapter);

			sp_bookchapter.setAdapter(bookchapterAdapter);

			sp_bookchapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					// The lesson list comes from chapter position within the book stored in
					// bookchapterPosition.
					booklessonAdapter = new ArrayAdapter<String>(BookContentActivity.this,R.layout.spinner_item,list_book.get(BookContentActivity.bookchapterPosition).list_chapter.get(position).list_lessonname);

					BookContentActivity.booklessonPosition = position;

					sp_booklesson.setAdapter(booklessonAdapter);
					
					String book_name = list_book.get(BookContentActivity.bookchapterPosition).book_name;
					String chapter_name = list_book.get(BookContentActivity.bookchapterPosition).list_str_chapter.get(position);
					// Only when both the book and the chapter are real does it query by book and
					// chapter; otherwise, once the placeholder book has been picked more than
					// once, it falls back to the unfiltered list.
					if(!book_name.equals("书(没筛选)") && !chapter_name.equals("章节(没筛选)") ){
						List<User.Wrong_Storage_QuestionIndex> list_init_chapterdata = BookSqliteHelper.getFiltratedData_two(book_name,chapter_name);
						
						//主线程添加数据
						BookContentActivity.init_question_index = list_init_chapterdata;
						refreshListView(BookContentActivity.init_question_index);
					}else{
						if(num_filtrate > 1){
							firstload();
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			});

			booklessonAdapter = new ArrayAdapter<String>(BookContentActivity.this,R.layout.spinner_item,list_book.get(BookContentActivity.bookchapterPosition).list_chapter.get(BookContentActivity.booklessonPosition).list_lessonname);
			sp_booklesson.setAdapter(booklessonAdapter);

			sp_booklesson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					// The book and chapter names are looked up through the two stored indexes, so
					// this relies on the book and chapter listeners having already run for the
					// current selection.
					String book_name = list_book.get(BookContentActivity.bookchapterPosition).book_name;
					String chapter_name = list_book.get(BookContentActivity.bookchapterPosition).list_str_chapter.get(BookContentActivity.booklessonPosition);
					String lesson_name = list_book.get(BookContentActivity.bookchapterPosition).list_chapter.get(BookContentActivity.booklessonPosition).list_lessonname.get(position);

					// Filters by book, chapter and lesson only when none of the three is a
					// placeholder.
					if(!book_name.equals("书(没筛选)") && !chapter_name.equals("章节(没筛选)") && !lesson_name.equals("课文(没筛选)") ){
						List<User.Wrong_Storage_QuestionIndex> list_init_chapterdata = BookSqliteHelper.getFiltratedData_three(book_name,chapter_name,lesson_name);

						//主线程添加数据
						BookContentActivity.init_question_index = list_init_chapterdata;

						refreshListView(BookContentActivity.init_question_index);
					}else{
						//有没筛选项，还原成原来的状态
						if(num_filtrate > 1){
							firstload();
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			});
		}
		/**************************************************************/
		 list_finaldata.clear();
		 firstload();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Acts only on the first back event, not on held-key repeats. The static state is cleared
		// before finish, and returning true stops the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			clear();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	
	//结束Activity，清除所有变量。
	public void clear() {
		this.list_bookname_temp.clear();
		this.list_lessonname_temp.clear();
		this.list_book.clear();
		this.init_question_index.clear();
		this.question_index_time.clear();
		bookchapterPosition = 0;
		booklessonPosition = 0;
		BookContentAdapter.map_checkbox.clear();
		this.isLoadFinish = false;
		handler.removeCallbacksAndMessages(null);
	}
	
	//string转换成date
	public Date stringToDate(String strTime) {  
	       SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");   
	       ParsePosition position = new ParsePosition(0);
	       Date dateValue = formatter.parse(strTime, position);
	       return dateValue;  
	  }  
	
	
	//初始化checkBox选中状态
	public void init_checkBoxMap(){
		BookContentAdapter.map_checkbox.clear();
		for(int i = 0;i<BookContentActivity.init_question_index.size();i++){		//map_checkBox控制checkBox的选中状态
			BookContentAdapter.map_checkbox.put(i, false);
		}
		this.quanxuan_checkbox.setChecked(false);	//全选复选框
	}
	 
	//获得重做的错题中是否选中数值
	public int getMarkWrongNum(){
		int mark_num = 0;
		
	    for(int i = 0;i<BookContentAdapter.map_checkbox.size();i++){
	    	if(BookContentAdapter.map_checkbox.get(i)){
	    		mark_num++;
	    	}
	    }
	    return mark_num;
	}
	
	//获得需要重做的错题在日历查询数据的索引数组
	public List<User.Wrong_Storage_QuestionIndex> getMarkWrongQuestionIndex(){
		List<User.Wrong_Storage_QuestionIndex> temp = new ArrayList<User.Wrong_Storage_QuestionIndex>();
		List<User.Wrong_Storage_QuestionIndex> tmp = new ArrayList<User.Wrong_Storage_QuestionIndex>();
		for(int i = 0;i< init_question_index.size();i++){
			tmp.add(BookContentActivity.init_question_index.get(i));
		}
		
		this.operated_question_index.clear();
		for(int i = 0;i < BookContentAdapter.map_checkbox.size();i++){
			if(BookContentAdapter.map_checkbox.get(i)){
				temp.add(tmp.get(i));
				BookContentAdapter.map_checkbox.put(i, false);	//让做过的题目 取消标记
			}else{
				this.operated_question_index.add(tmp.get(i));
			}
		}
		return temp;
	}
	
	
	 //初始化弹窗
    public void initPopWindow() {
        // 获取popupwindow布局  
        LayoutInflater layoutInflater = LayoutInflater.from(BookContentActivity.this);  
        // The popup view is inflated only once; each tap or next/previous refills the same views
        // through dataPopWindow.
        View popUpView = layoutInflater.inflate(R.layout.popwindow_question_details, null);  
          
        tv_xuhao = (TextView)popUpView.findViewById(R.id.xuhao_question_details);
        
        webView_timureirong = (WebView)popUpView.findViewById(R.id.timureirong_question_details);
        webView_timureirong.getSettings().setDefaultFontSize(21);
        
        webView_daan = (WebView)popUpView.findViewById(R.id.web_answer_question_details);
        webView_daan.setBackgroundColor(getResources().getColor(android.R.color.transparent));	//把webView背景变成透明
        webView_daan.getSettings().setDefaultFontSize(21);
        
        webView_timujiexi = (WebView)popUpView.findViewById(R.id.web_analysis_question_details);
        webView_timujiexi.getSettings().setDefaultFontSize(21);
        
        /**
         * 选择题布局
         */
        this.rl_choose = (RelativeLayout) popUpView.findViewById(R.id.choose_question);
        
        /**
         * 主观题布局
         */
        this.rl_zhuguanti = (RelativeLayout) popUpView.findViewById(R.id.zhuguanti_question);
        
        /**
         * 评分星布局
         */
        this.rl_ratingbar  =(RelativeLayout) popUpView.findViewById(R.id.rating_bar);
        /**
         * 玩家答案布局
         */
        this.rl_playeranswers_bar = (RelativeLayout) popUpView.findViewById(R.id.playeranswers_bar);
        
        /**
         * 选择题玩家答案
         */
        this.tv_playeranswer_choose = (TextView)popUpView.findViewById(R.id.myanswer_choose);
        this.iv_right = (ImageView)popUpView.findViewById(R.id.right_image);
        this.iv_wrong = (ImageView)popUpView.findViewById(R.id.wrong_image);
        
        /**
         * 主观题玩家答案
         */
        this.tv_playeranswer_zhuguanti = (TextView)popUpView.findViewById(R.id.myanswer_zhuguanti);
        this.scrollview =(ScrollView) popUpView.findViewById(R.id.scrollview_text);
        /**
         * 判题框
         */
        this.rightbox = (CheckBox)popUpView.findViewById(R.id.selfjudge_rightbox);
        this.wrongbox = (CheckBox)popUpView.findViewById(R.id.selfjudge_wrongbox);
        
        this.wrong_bookused_only = (TextView)popUpView.findViewById(R.id.wrong_bookused_only);
        this.selfjudge_bar_inner = (RelativeLayout)popUpView.findViewById(R.id.selfjudge_bar_inner);
        this.rb_touchview = (RatingBar)popUpView.findViewById(R.id.ratingbar);
        this.btn_shoucang = (Button)popUpView.findViewById(R.id.shoucang);
        this.btn_next = (Button)popUpView.findViewById(R.id.next);
        this.btn_previous = (Button)popUpView.findViewById(R.id.previous);
        this.btn_dialog_quit = (Button)popUpView.findViewById(R.id.btn_dialog_quit);
        
        //设置不同的布局
        if(this.bu_name.equals("收藏本")){
        	this.rl_playeranswers_bar.setVisibility(View.GONE);
        	this.rl_ratingbar.setVisibility(View.VISIBLE);
        }else if(this.bu_name.equals("错题本")){
        	this.rl_playeranswers_bar.setVisibility(View.VISIBLE);
        	this.rl_ratingbar.setVisibility(View.GONE);
        }
        
        
        //设置PopupWindow屏幕的宽高
        int weight = getWindowManager().getDefaultDisplay().getWidth() - 350;
        int height = getWindowManager().getDefaultDisplay().getHeight() - 120;
    	// Created without focus; dataPopWindow later sets the touch and dismiss behaviour before
    	// each show.
    	this.popupWindow = new PopupWindow(popUpView, weight, height, false);
    }

    
    /**
 	 * 弹窗填充数据
 	 * @param position
 	 */
    public void dataPopWindow(final int position){
    	this.tv_xuhao.setText(String.valueOf(position+1));
        
        this.questionChapters = new Chapters();
        Question question_temp = BookSqliteHelper.getQuestionInfo(BookContentActivity.init_question_index.get(position).tiku_id);
        questionChapters.fileBody = question_temp.examBody;

        showWebView(webView_timureirong, questionChapters);	//显示题目
        
        String str_question_answer = question_temp.answerBody;
        showWebView2(webView_daan, str_question_answer);
        
        this.analysisChapters = new Chapters();
        this.analysisChapters.fileBody = question_temp.decBody;
        
        showWebView(webView_timujiexi, analysisChapters);	//显示解析
        
        /**
         * 选择题库和主观题库  工具栏不同显示
         */
        int question_type = question_temp.type;
        String player_answer = question_temp.player_answer;
        // Type 1 uses the choice layout, where the wrong icon is always shown and the right icon
        // hidden; every other type uses the subjective layout with the self-judge bar hidden.
        if(question_type == 1){			//选择题
        	rl_zhuguanti.setVisibility(View.GONE);
        	rl_choose.setVisibility(View.VISIBLE);
        	
        	this.tv_playeranswer_choose.setText(player_answer);
        	this.iv_right.setVisibility(View.GONE);
        	this.iv_wrong.setVisibility(View.VISIBLE);
        	
        }else{
        	this.rl_choose.setVisibility(View.GONE);
        	rl_zhuguanti.setVisibility(View.VISIBLE);
        	
        	this.tv_playeranswer_zhuguanti.setText(player_answer);
        	this.wrong_bookused_only.setVisibility(View.VISIBLE);
        	this.selfjudge_bar_inner.setVisibility(View.GONE);
        }
        
        //不显示收藏按钮
        this.btn_shoucang.setVisibility(View.GONE);
        
      //错题本和收藏本 分别展示不同的信息
        if(this.bu_name.equals("收藏本")){
        	//此处填充PopWindow里面的数据
        	int storagefav = question_temp.storage_star;
        	this.rb_touchview.setRating(storagefav);
        	if(storagefav == 0){
        		this.rb_touchview.setRating(1);
        	}
        }
        
        // New listeners are created on each call so that next and previous step from the row now
        // shown rather than the row first tapped.
        this.btn_shoucang.setOnClickListener(new SummaryPopBtn(position));	//收藏按钮
    	this.btn_next.setOnClickListener(new SummaryPopBtn(position));
    	this.btn_previous.setOnClickListener(new SummaryPopBtn(position));
    	this.btn_dialog_quit.setOnClickListener(new SummaryPopBtn(position));
    	
     // 设置popupWindow弹出窗体可点击
        popupWindow.setTouchable(true);
        // Returning false lets every touch reach the popup's own views as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	return false;
            }
        });
        // 设置popupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.setOutsideTouchable(true);
        
        //设置PopupWindow消失后的回调函数
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        	@Override
        	public void onDismiss() {
        		BookContentActivity.this.backgroundAlpha((float) 1);
        	}
        });
        	
        // Applies the new settings when the popup is already showing, as happens when next or
        // previous refills it.
        popupWindow.update();
    }
    
    //显示popWindow
    public void showPopWindow(View v) {
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }
    
    //加载题目html
    private void showWebView(WebView wv, Chapters c) {
		try {
			html = new HtmlPicParse().parse2(c);
			 html = html.replaceAll("\ue004","");
			wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Same steps as showWebView, but it parses a plain answer string instead of a Chapters object.
     */
    private void showWebView2(WebView wv, String str) {
		try {
			html = new HtmlPicParse().parse2(str);
			 html = html.replaceAll("\ue004","");
			wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
    
    //html代码
    private String html = "";
    
	  public void closeLoadingAnim(){
			this.rl_loading.setVisibility(View.GONE);
		}
    
    //第一次加布局，没有任何筛选条件的情况
    public void firstload(){
    	IntialData_nonefiltrate();	//原始数据初始化
    	initlistviewdisplay();	//listview初始化
    }
    
    //进入筛选数据的视图，刷新
	public void refreshListView(List<User.Wrong_Storage_QuestionIndex> temp){
		
		Collections.sort(temp,new TimeSort());
		
    	this.maxDataNum =  BookContentActivity.init_question_index.size();
		this.mbookContentAdapter = new BookContentAdapter(BookContentActivity.this,BookContentActivity.init_question_index);
		this.mbookContentAdapter.notifyDataSetChanged();
		this.contentListView.setAdapter(mbookContentAdapter);
		
	
		init_checkBoxMap();		//checkBox控件全选按钮设置成未选中。
    }
	
	//初始化无筛选下的（原始）数据
	public void IntialData_nonefiltrate(){
		init_question_index.clear();
		if(this.bu_name.equals("收藏本")){
			BookContentActivity.init_question_index = BookSqliteHelper.getAllstorage_idName(this.grade, this.subjectnum);
        }else if(this.bu_name.equals("错题本")){
        	BookContentActivity.init_question_index = BookSqliteHelper.getAllwrong_idName(this.grade, this.subjectnum);
        }
    	this.maxDataNum =  BookContentActivity.init_question_index.size();
		Collections.sort(init_question_index,new TimeSort());
		init_checkBoxMap();		//checkBox初始化
	}

	//初始显示在listview的50条数据
	public void initlistviewdisplay(){
		list_finaldata.clear();
		for(int i = 0;i<50;i++){
			if(i < BookContentActivity.init_question_index.size() ){
				list_finaldata.add(BookContentActivity.init_question_index.get(i));
			}
		}
		this.mbookContentAdapter = new BookContentAdapter(BookContentActivity.this, list_finaldata);
		this.mbookContentAdapter.notifyDataSetChanged();
		this.contentListView.removeFooterView(moreView);
		this.contentListView.addFooterView(this.moreView);
		this.contentListView.setAdapter(this.mbookContentAdapter);
		
	}
    //加载更多的数据
    public void loadMoreData(){
    	int index = this.mbookContentAdapter.getCount();

    	int IndextoLoad = index +30;
    	if(IndextoLoad < maxDataNum){
    		for(int i = index;i < IndextoLoad;i++){
    			list_finaldata.add(BookContentActivity.init_question_index.get(i));
    		}
    	}else{
			for(int i = index;i<maxDataNum;i++){
    			list_finaldata.add(BookContentActivity.init_question_index.get(i));
			}
		}
		this.mbookContentAdapter.notifyDataSetChanged();
    }
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so maxDataNum + 1 means every row is in the list;
		// for example, 95 rows plus the footer give 96. The footer is then removed and the user is
		// told there is no more data.
		if(totalItemCount == (this.maxDataNum+1)){
			contentListView.removeFooterView(moreView);
			Toast.makeText(this, "数据全部加载完成，没有更多数据！", Toast.LENGTH_LONG).show();
		}
	}
   
    /** 
     * 设置添加屏幕的背景透明度 
     * @param bgAlpha 
     */  
    public void backgroundAlpha(float bgAlpha){  
        WindowManager.LayoutParams lp = getWindow().getAttributes();  
        lp.alpha = bgAlpha; 
        getWindow().setAttributes(lp);
    }  
	
    
    //根据科目编号获得科目名称
	public String getTitle(int subjectnum){
		String subjectTitle = "";
		switch(subjectnum){
		case 0: subjectTitle =  "语文";break;
		case 1: subjectTitle =  "数学";break;
		case 2: subjectTitle =  "英语";break;
		case 3: subjectTitle =  "政治";break;
		case 4: subjectTitle =  "地理";break;
		case 5: subjectTitle =  "生物";break;
		case 6: subjectTitle =  "历史";break;
		case 7: subjectTitle =  "化学";break;
		case 8: subjectTitle =  "物理";break;
		default: subjectTitle = "科目"; break;
		}
		return subjectTitle;
	}
    
	/**
	 * Raised only by the book spinner; all three spinners use it to skip reloading on the first,
	 * automatic, placeholder selection.
	 */
	private int num_filtrate = 0;	//“书(没筛选)”被选中的次数
	/*******************定义内部类*****************/
	
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_redowrong:	//重做错题本
				
				int mark_num_redo = getMarkWrongNum();		//重做 错题 数量
				if(mark_num_redo == 0){
					Toast.makeText(BookContentActivity.this, "请选择要重做的错题", 0).show();
				}else{
					ArrayList<String> redo_data_list = new ArrayList<String>();
					// Also unticks the selected rows, as a side effect of
					// getMarkWrongQuestionIndex.
					markwrongquestion_list = getMarkWrongQuestionIndex();
					for(int i = 0;i<markwrongquestion_list.size();i++){
						redo_data_list.add(markwrongquestion_list.get(i).tiku_id);
					}
					Intent intent = new Intent(BookContentActivity.this,AnswerPageActivity.class);
					// Passes AnswerPageActivity the tiku_id list under "redowrong_data", the
					// bookname_mark flag 1, and the current bu_name.
					intent.putExtra("bookname_mark", 1);
					intent.putStringArrayListExtra("redowrong_data", redo_data_list);	//重做的错题数组
					intent.putExtra("bu_name", BookContentActivity.bu_name);
					BookContentActivity.this.startActivity(intent);
					quanxuan_checkbox.setChecked(false);	//全选框状态取消选中
					mbookContentAdapter.notifyDataSetChanged();
				}
				
				break;
			case R.id.btn_delete:	//删除错题本
				
				int mark_num_delete = getMarkWrongNum();
				
				if(mark_num_delete == 0){
					Toast.makeText(BookContentActivity.this, "请选择要删除的错题", 0).show();
				}else{
					// Asks for confirmation with the number of ticked rows in the title; nothing
					// is deleted if the user picks the negative button.
					new AlertDialog.Builder(BookContentActivity.this).setTitle("共"+mark_num_delete+"题")
					.setMessage("是否从错题本中删除?")
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					}).setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int whichButton) {
							
							markwrongquestion_list = getMarkWrongQuestionIndex();
							
							for(int i = 0;i < markwrongquestion_list.size();i++){
								// Deletes each ticked question by its tiku_id, one database call
								// per row.
								BookSqliteHelper.deleteQuestion(markwrongquestion_list.get(i).tiku_id);
								
							}
							Toast.makeText(BookContentActivity.this, "成功删除", 0).show();
							
							/*
							 * operated_question_index：为反选，筛除的题目，其中checkbox置空。
							 */
							BookContentActivity.init_question_index = operated_question_index;

							firstload();	//重新读取题目、加载布局
							// With fewer than 50 rows left, everything fits on the first page, so
							// the load-more footer is removed.
							if(init_question_index.size()<50){
								contentListView.removeFooterView(moreView);
							}
							//刷新Listview的显示
							mbookContentAdapter.notifyDataSetChanged();
							quanxuan_checkbox.setChecked(false);	//全选框状态取消选中
						}
					}).show();
				}
				break;
			case R.id.answer_summary_back:
				
				// Ignored until the 1500 ms timer from onCreate has set isLoadFinish.
				if(isLoadFinish){
					Log.e("isLoadFinish=false", "in>>>>");
					BookContentActivity.this.finish();
					clear();
				}
				break;
			}
		}
	}
	
	
	/**
	 * Each instance stores the row position that was shown when dataPopWindow bound it; next and
	 * previous refill the popup with the neighbouring row and toast at either end.
	 */
	private class SummaryPopBtn implements View.OnClickListener{
		private int position;	//当前索引
		
		public SummaryPopBtn(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			//弹窗按钮的事件处理
			if (v.getId() == R.id.next){
				// The last valid index is size minus 1, so next stops there instead of reading
				// past the list.
				if(this.position == BookContentActivity.init_question_index.size()-1){
					Toast.makeText(BookContentActivity.this, "已经是最后一题", 100).show();
				}else{
					int pos = this.position + 1;
					dataPopWindow(pos);
				}
			}else if(v.getId() == R.id.previous){
				if(this.position == 0){
					Toast.makeText(BookContentActivity.this, "已经是第一题", 100).show();
				}else{
					dataPopWindow(this.position - 1);
				}
			}else if(v.getId() == R.id.btn_dialog_quit){
				popupWindow.dismiss();
			}
		}
	}
	
	/**
	 * Set true by the delayed runnable from onCreate and reset by clear.
	 */
	private Boolean isLoadFinish = false;
	/**
	 * list的时间排序
	 */
	private class TimeSort implements Comparator<User.Wrong_Storage_QuestionIndex>{

		@Override
		public int compare(User.Wrong_Storage_QuestionIndex first_index, User.Wrong_Storage_QuestionIndex second_index) {
			// Both dates are parsed each time the comparator runs, so a string that stringToDate
			// cannot parse produces a null date here.
			Date first = stringToDate(first_index.str_shijian);
			Date second = stringToDate(second_index.str_shijian);
			long diff = first.getTime() - second.getTime();
			
			if(diff < 0) return 1;
			else if(diff > 0) return -1;
			else return 0;
		}
	}


	/**
	 * Required by OnScrollListener; scroll state changes are not used.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
}
