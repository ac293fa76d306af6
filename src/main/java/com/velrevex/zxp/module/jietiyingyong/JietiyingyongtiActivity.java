/*
 * Browses graded word-problem content read from local database files and shows one question and
 * its answer at a time in two WebViews. At start a background thread gathers root categories from
 * every .dt file in the resolved folder, builds one tree entry per root, orders them by school
 * term in sort(), and posts a message so mHandler shows the default grade on the main thread.
 * Choosing a grade fills the list with that grade's two term trees. A list row walks the category
 * chain down through getData() to a bar of tab buttons, and each tab leads to a question list
 * paged by next() and prev() through showData() and showContent(). The answer panel is toggled by
 * right() and left() and tracked in flag.
 */
package com.velrevex.zxp.module.jietiyingyong;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.project.sketchpad.Activity.SketchpadMainActivity;
import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Category_txt;
import com.velrevex.zxp.bean.Chain_txt;
import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.bean.Content_txt;
import com.velrevex.zxp.parse.HtmlPicParse;
import com.velrevex.zxp.tools.SqliteDBHelper_TXT;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.CheckPath;
import com.velrevex.zxp.view.DownDialogView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * HandlerLeak is suppressed because mHandler is a non-static inner Handler that holds a reference
 * to this activity.
 */
@SuppressLint("HandlerLeak")
public class JietiyingyongtiActivity extends MainBaseActivity implements OnTouchListener{

	private Button imb_back;// 后退按钮
	private  TextView pageText;
	private Button btn_grade1;// 一年级
	private Button btn_grade2;// 二年级
	private Button btn_grade3;// 三年级
	private Button btn_grade4;// 四年级
	private Button btn_grade5;// 五年级
	private Button btn_grade6;// 六年级
	private Button btn_answer;
	private Button btn_prev;// 上一题
	private Button btn_next;// 下一题
	private WebView webView_content;
	private WebView webView_answer;
	private RelativeLayout layout_content;
	private ViewFlipper answerFlipper;
	/**
	 * Feeds the list of rows for the selected grade; it stays empty until progressdata() supplies
	 * rows.
	 */
	private ChildCategoryAdapter childCategoryAdapter;

	private ListView lv_right;
	private HorizontalScrollView scrollView;// 横向滑动的按钮栏
	private LinearLayout top_viewLayout;// 动态加载的按钮容器
	private ProgressDialog bar;
	private Typeface tf;
	/**
	 * Root categories from all .dt files, appended by the loading thread before any tree entry is
	 * built.
	 */
	private ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();
	/**
	 * Unordered tree entries; sort() drains this list into listall in term order.
	 */
	private List<TreeParentInfo> listall_paixu = new ArrayList<JietiyingyongtiActivity.TreeParentInfo>();
	private ArrayList<Button> buttonViews = new ArrayList<Button>();
	/**
	 * Shared cursor into the category chain, reassigned by the loading thread, getData, showData,
	 * progressdata and the list listener, so its meaning depends on whichever of them ran last.
	 */
	private Chain_txt currentChain = null;
	private String DBFolder = null;
	/**
	 * Reused buffer that getLocationOnScreen fills with x then y.
	 */
	private int[] location = new int[2];
	/**
	 * Screen coordinates of the last tab measured in clickListener; getRightData scrolls to them
	 * only when x is non-zero.
	 */
	private int x, y;
	/**
	 * Grade text that is loaded automatically once the data has finished loading.
	 */
	private String filepath = "一年级";
	/**
	 * Number of list rows that come from the （上） term; rows at or after this index belong to
	 * pChain2.
	 */
	private int gradeflag = 0;
	/**
	 * Term-ordered tree entries that progressdata searches by grade name.
	 */
	private List<TreeParentInfo> listall = new ArrayList<TreeParentInfo>();
	private RelativeLayout layout_buttom, web_Flipper;
	/**
	 * The chain level whose children become tab buttons; LeftChain below holds an intermediate
	 * level that sits above it.
	 */
	private Chain_txt RightChain = null;
	private Chain_txt LeftChain = null;
	/**
	 * Questions under the selected tab; null for a 解题指导 tab, which makes next() and prev() return
	 * at once.
	 */
	private Chain_txt questionChain = null;
	/**
	 * Zero-based index of the question shown within questionChain.
	 */
	private int chainpos = 0;
	/**
	 * The （上） term entry and the other term entry of the selected grade.
	 */
	private TreeParentInfo pChain1, pChain2;
	private Button gaozhiButton;// 高质比对按钮
	/**
	 * Created during field initialisation on the main thread, so it is bound to the main looper
	 * and the loading thread can post to it.
	 */
	private mHandler myHandler = new mHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_module_jtyyt);
		Init();
	  	 
	}

	private void Init() {
		
		tf = Typeface
				.createFromAsset(getAssets(),"segoeui.ttf"); 
		TextView   tv_title=(TextView) this.findViewById(R.id.text_title);
		tv_title.setTypeface(tf);
		answerFlipper = (ViewFlipper) findViewById(R.id.answer_fipper);
		web_Flipper = (RelativeLayout) findViewById(R.id.web_flipper);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		lv_right = (ListView) findViewById(R.id.lv_right);
		top_viewLayout = (LinearLayout) findViewById(R.id.top_view);

		childCategoryAdapter = new ChildCategoryAdapter(this);
		lv_right.setAdapter(childCategoryAdapter);
		lv_right.setOnItemClickListener(leftOnItemClickListener);

		pageText=(TextView) findViewById(R.id.page_txt);
		// 返回上一级
		imb_back = (Button) findViewById(R.id.btn_back);
		imb_back.setOnClickListener(btnOnClickListener);
		// 一年级
		btn_grade1 = (Button) findViewById(R.id.btn_grade1);
		btn_grade1.setOnClickListener(btnOnClickListener);
		// 二年级
		btn_grade2 = (Button) findViewById(R.id.btn_grade2);
		btn_grade2.setOnClickListener(btnOnClickListener);
		// 三年级
		btn_grade3 = (Button) findViewById(R.id.btn_grade3);
		btn_grade3.setOnClickListener(btnOnClickListener);
		// 四年级
		btn_grade4 = (Button) findViewById(R.id.btn_grade4);
		btn_grade4.setOnClickListener(btnOnClickListener);
		// 五年级
		btn_grade5 = (Button) findViewById(R.id.btn_grade5);
		btn_grade5.setOnClickListener(btnOnClickListener);
		// 六年级
		btn_grade6 = (Button) findViewById(R.id.btn_grade6);
		btn_grade6.setOnClickListener(btnOnClickListener);
		// 高质比对
		gaozhiButton = (Button) findViewById(R.id.gaozhi);
		gaozhiButton.setOnClickListener(btnOnClickListener);
		// 答案
		btn_answer = (Button) findViewById(R.id.btn_answer);
		btn_answer.setOnClickListener(btnOnClickListener);
		// 上一题
		btn_prev = (Button) findViewById(R.id.btn_prev);
		// 下一题
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_prev.setOnClickListener(btnOnClickListener);
		btn_next.setOnClickListener(btnOnClickListener);

		layout_content = (RelativeLayout) findViewById(R.id.layout_content);
		layout_buttom = (RelativeLayout) findViewById(R.id.layout_buttom);
		// 加载题目
		webView_content = (WebView) findViewById(R.id.webView_content);
		// getScale()*100 gives the current zoom as a percent, e.g. 1.0 becomes 100, so screens
		// exactly 1280 pixels wide start at 140 and all others start at 120.
		int scale = (int) (webView_content.getScale() * 100);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 按屏幕宽度设置缩放
		if(dm.widthPixels==1280)
		{
			webView_content.setInitialScale((int)(1.4*scale));
		}else
		{
			webView_content.setInitialScale((int)(1.2*scale));
		}
	
		// onTouch returns false, so touches still reach the WebView for scrolling and zoom.
		webView_content.setOnTouchListener(this);

		WebSettings settings = webView_content.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		// setMixedContentMode only exists from Lollipop on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView_content.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView_content.setBackgroundColor(Color.parseColor("#FFFFFF"));

		webView_content.loadUrl("");

		// 加载答案
		webView_answer = (WebView) findViewById(R.id.webView_answer);
		int answerscale = (int) (webView_answer.getScale() * 100);
		// The answer view starts at 140 percent whatever the screen width.
		webView_answer.setInitialScale((int)(1.4*answerscale));

		webView_answer.setOnTouchListener(this);

		WebSettings answersettings = webView_answer.getSettings();
		answersettings.setSupportZoom(true);
		answersettings.setBuiltInZoomControls(true);
		webView_answer.loadUrl("");
		// Loading starts last, after every view that the completion handler touches has been
		// looked up.
		parentcild();
	}

	// 线程
	private void parentcild() {
		// The dialog is shown on the main thread before the thread starts, and mHandler dismisses
		// it when either result message arrives.
		showProgressDialog();
		new Thread(new Runnable() {

			public void run() {
				// Uses the first path if it exists, else the second, else falls back to the first;
				// e.g. a missing first path and a present second path select the second. At least
				// two entries are read.
				ArrayList<String> allPath = CheckPath.GetInstance()
						.ReadFilePath();

				DBFolder = allPath.get(0);
				File file = new File(DBFolder);
				if (!file.exists()) {
					DBFolder = allPath.get(1);
					file = new File(DBFolder);
					if (!file.exists()) {
						DBFolder = allPath.get(0);
					}
				}

				DBFolder += "文本综合/阶梯应用题";

				String[] filterArray = { ".dt" };
				List<String> dbpaths = TF_SDcard.getResourceFiles(DBFolder,
						filterArray);

				// Roots from every file pile up in one list, in file order.
				for (int j = 0; j < dbpaths.size(); j++) {
					ArrayList<Category_txt> categorys1 = SqliteDBHelper_TXT
							.getRootCategory(dbpaths.get(j));
					categorys.addAll(categorys1);
				}


				if (categorys.size() > 0) {
					

					for (int j = 0; j < categorys.size(); j++) {
						TreeParentInfo treeinfo = new TreeParentInfo();
						Category_txt category = categorys.get(j);
						treeinfo.parent = category.name;
						// Cleared so each root's child lookup receives a null chain instead of the
						// previous root's chain.
						currentChain = null;
						currentChain = SqliteDBHelper_TXT.getChildCategory(
								category, currentChain);// 分类和章节合为链

						ArrayList<Category_txt> categorys1 = new ArrayList<Category_txt>();
						categorys1 = currentChain.categorys;

						List<Object> childTXT = new ArrayList<Object>();

						for (int i = 0; i < categorys1.size(); i++) {

							String category1 = categorys1.get(i).name
									.toString();
							// Rows whose name contains 综合训练 are left out of the list; childIndex
							// skips the same names so that list rows map back to chain indexes.
							if (!category1.contains("综合训练")) {
								childTXT.add(category1.toString());
							}
						}

						treeinfo.child = childTXT;
						treeinfo.ChainCategory = currentChain;
						listall_paixu.add(treeinfo);

					}

					// sort() always returns true, so the load message is always sent once any root
					// exists.
					boolean flag = sort();
					if (flag) {
						myHandler.sendEmptyMessage(1314);
					}
				} else {
					// No root was found in any file, so the no-data message is sent instead.
					myHandler.sendEmptyMessage(666);
				}
			}
		}).start();
	}

	// 排序
	private boolean sort() {
		// Each pass takes the term label for leftpos 0 to 11 and moves the first entry whose name
		// contains it into listall; from pass 12 the label is 其他, which moves all remaining
		// entries in their current order and ends the loop. Example: [三年级（上）, 一年级（下）] moves 一年级（下）
		// on pass 1 and 三年级（上） on pass 4, then stops. A second entry with the same label waits for
		// the 其他 pass and lands at the end.
		int leftpos = 0;
		do {
			String mtxt = "";
			switch (leftpos) {
			case 0:
				mtxt = "一年级（上）";
				break;
			case 1:
				mtxt = "一年级（下）";
				break;
			case 2:
				mtxt = "二年级（上）";
				break;
			case 3:
				mtxt = "二年级（下）";
				break;
			case 4:
				mtxt = "三年级（上）";
				break;
			case 5:
				mtxt = "三年级（下）";
				break;
			case 6:
				mtxt = "四年级（上）";
				break;
			case 7:
				mtxt = "四年级（下）";
				break;
			case 8:
				mtxt = "五年级（上）";
				break;
			case 9:
				mtxt = "五年级（下）";
				break;
			case 10:
				mtxt = "六年级（上）";
				break;
			case 11:
				mtxt = "六年级（下）";
				break;
			default:
				mtxt = "其他";
				break;
			}
			for (int i = 0; i < listall_paixu.size(); i++) {
				if (mtxt.contains("其他")) {

					listall.addAll(listall_paixu);
					listall_paixu.clear();
					break;
				}
				if (listall_paixu.get(i).parent.contains(mtxt)) {
					listall.add(listall_paixu.get(i));
					listall_paixu.remove(i);
					break;
				}

			}

			leftpos++;

		} while (listall_paixu.size() > 0);

		return true;
	}

	// 点击一级菜单调用此方法
	private void getData(int position) {

		// The answer panel is closed before navigating, so new content appears in the question
		// view.
		left();// 答案隐藏
		if (currentChain != null) {
			// Turns the visible row into a chain index; a row with no match, such as one belonging
			// to the other term, returns without loading anything.
			position = childIndex(currentChain, position);
			if (position < 0 || currentChain.categorys.size() <= position) {
				return;
			}

			currentChain = SqliteDBHelper_TXT.getChildCategory(
					currentChain.categorys.get(position), currentChain);

			// If the first child's name contains 【, the children are tabs; otherwise this is an
			// intermediate level and getLeftData descends once more through its first child.
			if (currentChain.categorys.size() > 0) {

				String actroot_name = currentChain.categorys.get(0).name
						.toString();

				if (actroot_name.contains("【")) {
					RightChain = currentChain;
					initView();
					getRightData(0);
				} else {
					LeftChain = currentChain;
					getLeftData(0);
				}
			}

		}

	}

	// 列表行号转为链中下标，跳过不显示的"综合训练"
	private int childIndex(Chain_txt chain, int row) {
		// Example: names [A, 综合训练B, C] with row 1: A fails row-- == 0 and leaves row at 0, the
		// 综合训练 name short-circuits so row is not decremented, and C matches, returning 2.
		for (int i = 0; i < chain.categorys.size(); i++) {
			if (!chain.categorys.get(i).name.contains("综合训练") && row-- == 0) {
				return i;
			}
		}
		return -1;
	}

	private void getLeftData(int pos) {

		// The chosen item's children become the tab level, and the first tab is shown.
		Chain_txt rightChain = SqliteDBHelper_TXT.getChildCategory(
				LeftChain.categorys.get(pos), LeftChain);

		RightChain = rightChain;
		initView();
		getRightData(0);
	}

	private void initView() {

		// The tab bar is rebuilt from scratch; each button's text is the part of the child name
		// between 【 and 】, e.g. 1【例题】 gives 例题.
		if (RightChain != null) {
			top_viewLayout.removeAllViews();
			buttonViews.clear();
			for (int i = 0; i < RightChain.categorys.size(); i++) {
				String name = RightChain.categorys.get(i).name;
				String name1 = name.substring(name.indexOf("【") + 1,
						name.indexOf("】"));

				Button tv = new Button(this);
				tv.setId(i);// id即该项在列表中的位置，点击时据此取数据
				tv.setText(name1);
				tv.setPadding(
						getResources().getDimensionPixelSize(R.dimen.x15),
						getResources().getDimensionPixelSize(R.dimen.x4),
						getResources().getDimensionPixelSize(R.dimen.x20),
						getResources().getDimensionPixelSize(R.dimen.x10));
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.parseColor("#368B1C"));
				// The first tab starts highlighted because callers show tab 0 right after.
				if (i == 0) {
					tv.setBackgroundResource(R.drawable.jtyyy_liti_0002);
				} else {
					tv.setBackgroundResource(R.drawable.jtyyy_liti_0001);
				}
				tv.setOnClickListener(clickListener);
				buttonViews.add(tv);
				top_viewLayout.addView(tv);
			}
		}
	}

	private void getRightData(int position) {

		RightChainpos = position;
		Category_txt rightcategory = RightChain.categorys.get(position);

		// A tab named with 解题指导 shows its own content with no answer and no question paging; any
		// other tab's children are questions, starting at index 0. chainpos is not reset here,
		// because callers set it.
		if (RightChain.categorys.get(position).name.contains("解题指导")) {
			questionChain = null;
			Content_txt currentContent = SqliteDBHelper_TXT.getContent(
					rightcategory.db_path, rightcategory.foreignKey);
			showContent(currentContent, null);
		} else {
			questionChain = SqliteDBHelper_TXT.getChildCategory(rightcategory,
					RightChain);
			showData(0);
		}
		// 点击后ScrollView自动滚动到x位置
		if (x != 0)
			scrollView.smoothScrollTo(x, y);
	}

	private void showData(int pos) {

		// The question is the item's own content, and the answer is its first child's content;
		// with no children the answer stays null and showContent hides the answer bar.
		Category_txt rightcategory = questionChain.categorys.get(pos);
		currentChain = SqliteDBHelper_TXT.getChildCategory(rightcategory,
				questionChain);

		Content_txt question = SqliteDBHelper_TXT.getContent(
				rightcategory.db_path, rightcategory.foreignKey);
		Content_txt answer = null;

		if (currentChain.categorys.size() > 0) {
			Category_txt answer_category = currentChain.categorys.get(0);

			answer = SqliteDBHelper_TXT.getContent(answer_category.db_path,
					answer_category.foreignKey);
		}

		showContent(question, answer);
	}

	private void next() {
		if (questionChain == null)
			return;
		// Example: with 3 questions at index 2, chainpos becomes 3, equals the size, so next is
		// disabled, a toast is shown and the index returns to 2. Any other value closes an open
		// answer panel and shows that question.
		chainpos++;
		btn_next.setEnabled(true);
		btn_prev.setEnabled(true);
		if (chainpos == questionChain.categorys.size()) {
			btn_next.setEnabled(false);
			Toast.makeText(JietiyingyongtiActivity.this, "已经是最后一页了",
					Toast.LENGTH_SHORT).show();
			chainpos--;
		} else {
			if (flag != 0)
				left();
			showData(chainpos);
		}

	}

	private void prev() {
		if (questionChain == null)
			return;
		btn_next.setEnabled(true);
		btn_prev.setEnabled(true);
		// Going from index 0 to -1 shows a toast, disables prev and restores 0.
		chainpos--;
		if (chainpos < 0) {
			Toast.makeText(JietiyingyongtiActivity.this, "已经是第一页了",
					Toast.LENGTH_SHORT).show();
			btn_prev.setEnabled(false);
			chainpos++;
		} else {
			if (flag != 0)
				left();

			showData(chainpos);
		}
	}

	// 三级列表的点击事件
	OnItemClickListener leftOnItemClickListener = new OnItemClickListener() {

		// Example: gradeflag 4 and row 5 — the first getData(5) on the （上） chain finds no visible
		// row 5 and returns, then row 1 of pChain2 loads. Row 2 loads once from pChain1.
		// gaozhiString becomes the term name plus the row text.
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			btn_next.setEnabled(true);
			btn_prev.setEnabled(true);
			chainpos = 0;
			childCategoryAdapter.setSelectedItem(position);

			currentChain = pChain1.ChainCategory;
			int pos = position;

			getData(pos);
			if (position >= gradeflag) {
				pos = position - gradeflag;
				gaozhiString = pChain2.parent + pChain2.child.get(pos);
				currentChain = pChain2.ChainCategory;
				getData(pos);
			} else {
				if (pChain1.child.size() > position) {
					gaozhiString = pChain1.parent + pChain1.child.get(position);
				}
			}
		}
	};

	// 点击得到相关数据
	OnClickListener clickListener = new OnClickListener() {
		// Every tab is reset and measured, so after the loop x and y hold the last tab's screen
		// position; the clicked tab is then highlighted, the question index reset, the answer
		// panel closed and its id used as the tab index.
		public void onClick(View v) {
			btn_prev.setEnabled(true);
			btn_next.setEnabled(true);
			int id = v.getId();
			for (int i = 0; i < buttonViews.size(); i++) {
				Button button = buttonViews.get(i);
				button.setBackgroundResource(R.drawable.jtyyy_liti_0001);
				button.getLocationOnScreen(location);// 获取在屏幕上的绝对坐标
				x = location[0];// 当前View的x轴坐标
				y = location[1];// 当前View的y轴坐标
			}
			if (v instanceof Button) {
				chainpos = 0;
				if (flag != 0)
					left();
				Button button = (Button) v;
				button.setBackgroundResource(R.drawable.jtyyy_liti_0002);
				getRightData(id);
			}
		}
	};
	/**
	 * Index of the tab that was shown last.
	 */
	int RightChainpos = 0;
	/**
	 * 0 while the question panel shows and 1 while the answer panel shows; only right() and left()
	 * write it.
	 */
	int flag = 0;

	/**
	 * Text handed to the sketchpad popup; it is replaced by a term name plus row text whenever a
	 * grade or row is picked.
	 */
	String gaozhiString = "1111111111";

	/**
	 * Every click first re-enables paging; grade buttons reload the list through progressdata, and
	 * the answer button toggles panels by flag.
	 */
	OnClickListener btnOnClickListener = new OnClickListener() {

		public void onClick(View v) {
			btn_next.setEnabled(true);
			btn_prev.setEnabled(true);
			int id = v.getId();

			switch (id) {
			// 返回
			case R.id.btn_back:
				JietiyingyongtiActivity.this.finish();
				break;
			// 一年级
			case R.id.btn_grade1:
				progressdata("一年级");
				break;
			// 二年级
			case R.id.btn_grade2:
				progressdata("二年级");
				break;
			// 三年级
			case R.id.btn_grade3:
				progressdata("三年级");
				break;
			// 四年级
			case R.id.btn_grade4:
				progressdata("四年级");
				break;
			// 五年级
			case R.id.btn_grade5:
				progressdata("五年级");
				break;
			// 六年级
			case R.id.btn_grade6:
				progressdata("六年级");
				break;
			// 答案
			case R.id.btn_answer:
				if (flag == 0) {
					right();
				} else {
					left();
				}
				break;
			// 高质比对
			case R.id.gaozhi:
				// Built with this activity and the current gaozhiString, then shown anchored below
				// the clicked button.
				SketchpadMainActivity s = new SketchpadMainActivity(
						JietiyingyongtiActivity.this, gaozhiString, "1111");
				s.showAsDropDown(v);
				break;
			// 上一题
			case R.id.btn_prev:
				prev();
				break;
			// 下一题
			case R.id.btn_next:
				next();
				break;
			}
		}
	};

	/**
	 * Both views are cleared first, so unhandled body types leave them blank. The counter is
	 * one-based, e.g. chainpos 0 of 4 gives (1/4), and is not updated when questionChain is null.
	 * Only bodyType 2 is rendered, and only that case changes the bottom bar's visibility.
	 */
	public void showContent(Content_txt content, Content_txt answer_content) {

		webView_content.loadUrl("");
		webView_answer.loadUrl("");
		int pos=chainpos+1;
		if (questionChain != null) {
			pageText.setText("("+pos+"/" + questionChain.categorys.size()+")");
		}
		if (content != null) {

			int bodyType = content.bodyType;
			switch (bodyType) {
			case 1:
				break;
			case 2:
				Chapters chapter = new Chapters();
				chapter.fileBody = content.body;
				chapter.language = "gb2312";
				chapter.pictures = content.pictures;
				String body;
				try {
					// The question goes through parse3 and the answer through parse; both are
					// described as gb2312 bodies with their picture lists.
					body = new HtmlPicParse().parse3(chapter);
					// The path rewrite runs only when the body has an image src and contains that
					// picture folder.
					if (body.contains("src=\"")) {
						if (body.contains("/storage/emulated/0/wyt/pic")) {
							// 图片路径中的全角空格替换为下划线
							int tmp = body.indexOf("/storage/emulated/0/wyt/pic");
							int i = -1;
							if (body.indexOf(".jpg", tmp) != -1) {
								i = body.indexOf(".jpg", tmp);
							} else if (body.indexOf(".png", tmp) != -1) {
								i = body.indexOf(".png", tmp);
							}
							String check = body;
							if (i != -1) {

								// Cuts from the first picture path to the end of its extension (+4
								// is the length of ".jpg" or ".png"). Only the first .jpg path, or
								// the first .png path when there is no .jpg after the folder path,
								// has its full-width spaces replaced with underscores.
								check = body.substring(tmp, i + 4);
							}
							if (check.contains("　")) {
								body = body.replace(check,
										check.replace("　", "_"));
							}

							// After the path fix, every 章 followed by a full-width space anywhere
							// in the body also gets an underscore instead.
							if (body.contains("章　")) {
								body = body.replaceAll("章　", "章_");
							}
						}
					}
					// Loaded with a null base URL as UTF-8 HTML.
					webView_content.loadDataWithBaseURL(null, body, "text/html",
							"utf-8", null);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (answer_content == null) {
					layout_buttom.setVisibility(View.GONE);
				} else {
					layout_buttom.setVisibility(View.VISIBLE);

					Chapters chapter1 = new Chapters();
					chapter1.fileBody = answer_content.body;
					chapter1.language = "gb2312";
					chapter1.pictures = answer_content.pictures;
					try {
						body = new HtmlPicParse().parse(chapter1);
						webView_answer.loadDataWithBaseURL(null, body, "text/html",
								"utf-8", null);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity directly and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the answer flipper with slide animations and hides the question panel.
	 */
	private void right() {
		flag = 1;
		btn_answer.setBackgroundResource(R.drawable.jtyyt_btn_answer_0001);
		answerFlipper.setVisibility(View.VISIBLE);
		web_Flipper.setVisibility(View.GONE);

		answerFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_right_in));
		answerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_left_out));
		answerFlipper.showNext();
	}

	/**
	 * Returns to the question panel without animation; when it is already showing, it only
	 * reapplies the same state.
	 */
	private void left() {

		flag = 0;
		btn_answer.setBackgroundResource(R.drawable.jtyyt_btn_answer_0002);
		answerFlipper.setVisibility(View.GONE);
		web_Flipper.setVisibility(View.VISIBLE);
	}

	/**
	 * Entries whose name contains the grade and （上） go to pChain1 and all other matches go to
	 * pChain2; a later match replaces an earlier one. The fresh empty entries mean a term with no
	 * match has no rows and a null chain.
	 */
	private void progressdata(String filepath) {
		pChain1 = new TreeParentInfo();
		pChain2 = new TreeParentInfo();
		for (int i = 0; i < listall.size(); i++) {
			if (listall.get(i).parent.contains(filepath)) {
				if (listall.get(i).parent.contains("（上）")) {
					pChain1 = listall.get(i);
				} else {
					pChain2 = listall.get(i);
				}
			}
		}

		// 年级切换
		if (filepath.contains("一年级")) {
			// The selected grade gets its pressed drawable, and the other five get their normal
			// ones.
			btn_grade1
					.setBackgroundResource(R.drawable.jtyyt_btn_grade_one_pres);
			btn_grade2.setBackgroundResource(R.drawable.jtyyt_btn_grade_two);
			btn_grade3.setBackgroundResource(R.drawable.jtyyt_btn_grade_three);
			btn_grade4.setBackgroundResource(R.drawable.jtyyt_btn_grade_four);
			btn_grade5.setBackgroundResource(R.drawable.jtyyt_btn_grade_five);
			btn_grade6.setBackgroundResource(R.drawable.jtyyt_btn_grade_six);

		} else if (filepath.contains("二年级")) {
			btn_grade1.setBackgroundResource(R.drawable.jtyyt_btn_grade_one);
			btn_grade2
					.setBackgroundResource(R.drawable.jtyyt_btn_grade_two_pres);
			btn_grade3.setBackgroundResource(R.drawable.jtyyt_btn_grade_three);
			btn_grade4.setBackgroundResource(R.drawable.jtyyt_btn_grade_four);
			btn_grade5.setBackgroundResource(R.drawable.jtyyt_btn_grade_five);
			btn_grade6.setBackgroundResource(R.drawable.jtyyt_btn_grade_six);

		} else if (filepath.contains("三年级")) {
			btn_grade1.setBackgroundResource(R.drawable.jtyyt_btn_grade_one);
			btn_grade2.setBackgroundResource(R.drawable.jtyyt_btn_grade_two);
			btn_grade3
					.setBackgroundResource(R.drawable.jtyyt_btn_grade_three_pres);
			btn_grade4.setBackgroundResource(R.drawable.jtyyt_btn_grade_four);
			btn_grade5.setBackgroundResource(R.drawable.jtyyt_btn_grade_five);
			btn_grade6.setBackgroundResource(R.drawable.jtyyt_btn_grade_six);

		} else if (filepath.contains("四年级")) {
			btn_grade1.setBackgroundResource(R.drawable.jtyyt_btn_grade_one);
			btn_grade2.setBackgroundResource(R.drawable.jtyyt_btn_grade_two);
			btn_grade3.setBackgroundResource(R.drawable.jtyyt_btn_grade_three);
			btn_grade4
					.setBackgroundResource(R.drawable.jtyyt_btn_grade_four_pres);
			btn_grade5.setBackgroundResource(R.drawable.jtyyt_btn_grade_five);
			btn_grade6.setBackgroundResource(R.drawable.jtyyt_btn_grade_six);

		} else if (filepath.contains("五年级")) {
			btn_grade1.setBackgroundResource(R.drawable.jtyyt_btn_grade_one);
			btn_grade2.setBackgroundResource(R.drawable.jtyyt_btn_grade_two);
			btn_grade3.setBackgroundResource(R.drawable.jtyyt_btn_grade_three);
			btn_grade4.setBackgroundResource(R.drawable.jtyyt_btn_grade_four);
			btn_grade5
					.setBackgroundResource(R.drawable.jtyyt_btn_grade_five_press);
			btn_grade6.setBackgroundResource(R.drawable.jtyyt_btn_grade_six);

		} else if (filepath.contains("六年级")) {
			btn_grade1.setBackgroundResource(R.drawable.jtyyt_btn_grade_one);
			btn_grade2.setBackgroundResource(R.drawable.jtyyt_btn_grade_two);
			btn_grade3.setBackgroundResource(R.drawable.jtyyt_btn_grade_three);
			btn_grade4.setBackgroundResource(R.drawable.jtyyt_btn_grade_four);
			btn_grade5.setBackgroundResource(R.drawable.jtyyt_btn_grade_five);
			btn_grade6
					.setBackgroundResource(R.drawable.jtyyt_btn_grade_six_pres);
		}
		// 无数据跳转至下载管理
		if (pChain1.child.size() == 0 && pChain2.child.size() == 0) {
			List<Object> temp = new ArrayList<Object>();
			childCategoryAdapter.update(temp);
			layout_content.setVisibility(View.GONE);
			new AlertDialog.Builder(JietiyingyongtiActivity.this)
					.setTitle("下载提示")
					.setMessage("没有找到数据，请去下载中心下载")
					.setNegativeButton("下载", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent();
							intent.setClassName(
									"com.waiyutong.shipingxiazai.tese.appdl",
									"com.waiyutong.runmain.KechengbiaoActivity");

							Bundle b = new Bundle();
							b.putString("datatype", "jietiyingyongti");
							intent.putExtras(b);
							startActivity(intent);
							JietiyingyongtiActivity.this.finish();
						}
					})
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			Toast.makeText(JietiyingyongtiActivity.this, "没有找到数据",
					Toast.LENGTH_SHORT).show();

		} else {
			layout_content.setVisibility(View.VISIBLE);
			List<Object> temp = new ArrayList<Object>();
			// A grade with only its （下） term starts on that term.
			gradeflag = 0;
			// Example: 4 （上） rows and 3 （下） rows give 7 rows, gradeflag 4, the chain on （上）, and
			// row 0 selected and loaded.
			currentChain = pChain2.ChainCategory;
			if (pChain1.child.size() != 0) {
				gaozhiString = pChain1.parent + pChain1.child.get(0);
				currentChain = pChain1.ChainCategory;
				gradeflag = pChain1.child.size();
				for (int i = 0; i < pChain1.child.size(); i++) {
					temp.add(pChain1.child.get(i));
				}
			}
			if (pChain2.child.size() != 0) {
				for (int i = 0; i < pChain2.child.size(); i++) {
					temp.add(pChain2.child.get(i));
				}
			}
			childCategoryAdapter.update(temp);
			childCategoryAdapter.setSelectedItem(0);
			getData(0);
		}
	}

	// 显示加载进度框
	private void showProgressDialog() {
		// The dialog is created once, cannot be cancelled by the user, and is reused on later
		// calls.
		try {
			if (bar == null) {
				bar = new ProgressDialog(this);
				bar.setMessage("数据加载中，请稍候");
				bar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				bar.setCancelable(false);
				bar.show();
			} else {
				bar.show();
			}
		} catch (Exception e) {
			bar.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 三级列表
	class ChildCategoryAdapter extends BaseAdapter {

		/**
		 * This adapter's listall is its own list, separate from the activity's field; select -1
		 * highlights no row.
		 */
		private LayoutInflater layoutInflater;
		public List<Object> listall = new ArrayList<Object>();
		private int select = -1;

		public ChildCategoryAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		public void setSelectedItem(int selected) {
			this.select = selected;// 设置选中项
			notifyDataSetChanged();// 通知刷新
		}

		/**
		 * Keeps the given list reference and redraws.
		 */
		public void update(List<Object> list) {
			this.listall = list;
			notifyDataSetChanged();
		}

		public int getCount() {
			return listall.size();
		}

		public Object getItem(int position) {
			return listall.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled, so the background and selected state are reset before the selected
		 * row gets its highlight back; without the reset a reused row would keep an old highlight.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			String str = listall.get(position).toString();

			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.layout_module_jtyyt_item_right_category, null);

				holder = new Holder();
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.tv_name.setText(str);
			holder.tv_name.setBackgroundColor(Color.TRANSPARENT);
			holder.tv_name.setSelected(false);
			if (select == position) {
				holder.tv_name.setSelected(true);
				holder.tv_name.setBackgroundResource(R.drawable.jtyyt_grid_img2);

			}

			return convertView;
		}

		class Holder {
			TextView tv_name;
		}

	}

	// 线程之间交互
	class mHandler extends Handler {
		/**
		 * Runs on the main thread. Code 666 comes from the loading thread when no root was found:
		 * it disables paging and the answer button, shows the download dialog and dismisses the
		 * progress dialog. Code 1314 follows sort(): it dismisses the progress dialog and loads
		 * the grade in filepath, and any exception there is ignored.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 666:// 无数据资源下载

				btn_prev.setEnabled(false);
				btn_next.setEnabled(false);
				btn_answer.setClickable(false);

				String dialogContent = getResources().getString(R.string.wushuju_shifouxiazai);
				
				DownDialogView.show(dialogContent,
						JietiyingyongtiActivity.this, "73727",
						"综合拓展", true);
				if (bar.isShowing() || bar != null) {
					// 取消进度框

					bar.dismiss();
				}
				break;
			case 1314:// 加载

				try {
					if (bar.isShowing() || bar != null) {
						// 取消进度框

						bar.dismiss();
						progressdata(filepath);
					}
				} catch (Exception e) {
				}
				break;
			}

		}
	}

	/**
	 * One root category: parent is its name, child holds its visible child names without 综合训练, and
	 * ChainCategory is the chain built for it.
	 */
	class TreeParentInfo {
		public String parent;
		public List<Object> child = new ArrayList<Object>();
		public Chain_txt ChainCategory;
	}

	/**
	 * Returns false so the touch is not consumed and the WebViews keep their own scrolling and
	 * zoom.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	
}
