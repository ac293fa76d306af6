/*
 * An Android screen that lists essay categories for one school level and opens a reader screen for
 * the category tapped. onCreate picks a content root from the paths CheckPath reports, builds the
 * top bar and a one-page ViewPager for the level named by the "type" launch extra, then calls
 * data(). data() reads the .dt files on a worker thread, fills the static chain fields and the
 * categorys list, and posts message 1 so the handler closes the progress dialog. Tapping a
 * category button sets Type and calls startClass, which either offers a download when categorys is
 * empty or starts the matching activity with "type" and "ztype" extras.
 */
package com.velrevex.zxp.module.zuowenzhidao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Category_txt;
import com.velrevex.zxp.bean.Chain_txt;
import com.velrevex.zxp.module.zhonggaokaoshipin.Zuowenzhidao_xiaoxue;
import com.velrevex.zxp.tools.SqliteDBHelper_TXT;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.CheckPath;
import com.velrevex.zxp.view.DownDialogView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZuowenzhidaoActivity extends MainBaseActivity implements
		View.OnClickListener {
	/**
	 * Created on the first showDialog call and reused after that; closeDialog dismisses it once
	 * loading ends.
	 */
	private ProgressDialog bar;

	/**
	 * Filled by the worker thread in data(). A later .dt file from the same level folder
	 * overwrites an earlier one. Being public static, the value outlives this instance.
	 */
	public static Chain_txt xiaoxueChain;
	public static Chain_txt CZzuowenChain;
	public static Chain_txt GZzuowenChain;

	private Button btn_back;
	private LinearLayout Btn_xiaoxue, Btn_chuzhong, Btn_gaozhong;
	/**
	 * Static, so it is shared by every instance of this screen; init and Init set it again on each
	 * onCreate.
	 */
	private static ViewPager mPager;
	private static List<View> listViews;
	/**
	 * Holds only the one visible level button, so the loop in onClick only ever sees index 0,
	 * which matches page 0.
	 */
	private List<View> btn_clicks;
	/**
	 * Level key, set from the launch extra in init and changed in onClick; startClass uses it to
	 * pick the target activity.
	 */
	private String type = "xiaoxue";
	public static String pathtype = "";
	private Button xiaoxue_fenlei1, xiaoxue_fenlei2, xiaoxue_fenlei3,
			xiaoxue_fenlei4,xiaoxue_fenlei5;
	private Button zhongxue_fenlei1, zhongxue_fenlei2, zhongxue_fenlei3,
			zhongxue_fenlei4,zhongxue_fenlei5,zhongxue_fenlei6,zhongxue_fenlei7,zhongxue_fenlei8;
	private Button gaozhong_fenlei1, gaozhong_fenlei2, gaozhong_fenlei3,
			gaozhong_fenlei4,gaozhong_fenlei5,gaozhong_fenlei6;
	private String laucher_type;//启动参数
	private String rootpath;

	private Typeface tf, tf_english;
	/**
	 * Category label taken from one of the fenlei arrays and sent as the "ztype" extra.
	 */
	private String Type="";
	/**
	 * data() replaces this list for each file, so after the scan it holds only the root categories
	 * of the last file read; startClass takes an empty list to mean no local data.
	 */
	private ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();
	/**
	 * Each index is the button number minus one; for example, xiaoxue_btn_leixing3 maps to
	 * xiaoxue_fenlei[2].
	 */
	private String[] xiaoxue_fenlei={"写人","议论","写景","记事","状物"};
	private String[] zhongxue_fenlei={"写人","议论","想象","写景","记事","状物","抒情","说明"};
	private String[] gaozhong_fenlei={"散文","说明文","记叙文","议论文","短篇小说","高考满分作文"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_module_zwzd);
		tf = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
		tf_english = Typeface.createFromAsset(getAssets(),
				"LinLibertine_R.ttf");
		// Must not be null, because init and Init call contains on it. Any value that contains
		// neither "xiaoxue" nor "chuzhong" selects the gaozhong layout.
		laucher_type = getIntent().getStringExtra("type");

		// Tries the first root, then the second, and falls back to the first even when neither
		// exists, so rootpath is never null. The second entry is read only when the first root is
		// missing.
		ArrayList<String> paths = CheckPath.GetInstance().ReadFilePath();
		rootpath =paths.get(0) + "文本综合/作文指导";
		File rpath = new File(rootpath);
		if (!rpath.exists()) {
			rootpath =paths.get(1) + "文本综合/作文指导";
			rpath = new File(rootpath);
			if (!rpath.exists()) {
				rootpath = paths.get(0) + "文本综合/作文指导";
			}
		}
		
		// init must run before Init, because Init sets the adapter on the mPager that init looks
		// up. data() runs last, after the views exist.
		init();
		Init();
		data();
	}

	private void init() {
		((TextView) findViewById(R.id.name_0)).setTypeface(tf_english);
		((TextView) findViewById(R.id.name_1)).setTypeface(tf_english);
		((TextView) findViewById(R.id.name_2)).setTypeface(tf_english);
		((TextView) findViewById(R.id.name_3)).setTypeface(tf_english);

		((TextView) findViewById(R.id.name_10)).setTypeface(tf);
		((TextView) findViewById(R.id.name_20)).setTypeface(tf);
		((TextView) findViewById(R.id.name_30)).setTypeface(tf);

		mPager = (ViewPager) findViewById(R.id.vPager);

		btn_back = (Button) findViewById(R.id.img_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Btn_xiaoxue = (LinearLayout) findViewById(R.id.btn_xiaoxue);
		Btn_xiaoxue.setOnClickListener(this);
		Btn_chuzhong = (LinearLayout) findViewById(R.id.btn_chuzhong);
		Btn_chuzhong.setOnClickListener(this);
		Btn_gaozhong = (LinearLayout) findViewById(R.id.btn_gaozhong);
		Btn_gaozhong.setOnClickListener(this);

		btn_clicks = new ArrayList<View>();

		// Hides the other two level buttons and marks the visible one with the _0002 background;
		// the same tests in Init pick the matching page.
		if (laucher_type.contains("xiaoxue")) {

			type = "xiaoxue";
			btn_clicks.add(Btn_xiaoxue);
			Btn_chuzhong.setVisibility(View.GONE);
			Btn_gaozhong.setVisibility(View.GONE);

			Btn_xiaoxue
					.setBackgroundResource(R.drawable.zwzd_btn_chunzhong_0002);
		} else if (laucher_type.contains("chuzhong")) {

			type = "chuzhong";
			btn_clicks.add(Btn_chuzhong);
			Btn_xiaoxue.setVisibility(View.GONE);
			Btn_gaozhong.setVisibility(View.GONE);
			Btn_chuzhong
					.setBackgroundResource(R.drawable.zwzd_btn_chunzhong_0002);
		} else {

			type = "gaozhong";
			btn_clicks.add(Btn_gaozhong);
			Btn_xiaoxue.setVisibility(View.GONE);
			Btn_chuzhong.setVisibility(View.GONE);
			Btn_gaozhong
					.setBackgroundResource(R.drawable.zwzd_btn_chunzhong_0002);
		}
	}

	private void Init() {

		// All three category pages are inflated and wired to clickListener, but only one is added
		// to the pager below.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_module_zwzd_xiaoxue, null);
		xiaoxue_fenlei1 = (Button) view
				.findViewById(R.id.xiaoxue_btn_leixing1);
		xiaoxue_fenlei1.setOnClickListener(clickListener);
		xiaoxue_fenlei2 = (Button) view
				.findViewById(R.id.xiaoxue_btn_leixing2);
		xiaoxue_fenlei2.setOnClickListener(clickListener);
		xiaoxue_fenlei3 = (Button) view
				.findViewById(R.id.xiaoxue_btn_leixing3);
		xiaoxue_fenlei3.setOnClickListener(clickListener);
		xiaoxue_fenlei4 = (Button) view
				.findViewById(R.id.xiaoxue_btn_leixing4);
		xiaoxue_fenlei4.setOnClickListener(clickListener);
		xiaoxue_fenlei5 = (Button) view
				.findViewById(R.id.xiaoxue_btn_leixing5);
		xiaoxue_fenlei5.setOnClickListener(clickListener);
		

		View view1 = LayoutInflater.from(this).inflate(
				R.layout.layout_module_zwzd_chuzhong, null);
		zhongxue_fenlei1 = (Button) view1
				.findViewById(R.id.zhongxue_btn_leixing1);
		zhongxue_fenlei1.setOnClickListener(clickListener);
		zhongxue_fenlei2 = (Button) view1
				.findViewById(R.id.zhongxue_btn_leixing2);
		zhongxue_fenlei2.setOnClickListener(clickListener);
		zhongxue_fenlei3 = (Button) view1
				.findViewById(R.id.zhongxue_btn_leixing3);
		zhongxue_fenlei3.setOnClickListener(clickListener);
		zhongxue_fenlei4 = (Button) view1
				.findViewById(R.id.zhongxue_btn_leixing4);
		zhongxue_fenlei4.setOnClickListener(clickListener);
		zhongxue_fenlei5 = (Button) view1
				.findViewById(R.id.zhongxue_btn_leixing5);
		zhongxue_fenlei5.setOnClickListener(clickListener);
		zhongxue_fenlei6 = (Button) view1
				.findViewById(R.id.zhongxue_btn_leixing6);
		zhongxue_fenlei6.setOnClickListener(clickListener);
		zhongxue_fenlei7 = (Button) view1
				.findViewById(R.id.zhongxue_btn_leixing7);
		zhongxue_fenlei7.setOnClickListener(clickListener);
		zhongxue_fenlei8 = (Button) view1
				.findViewById(R.id.zhongxue_btn_leixing8);
		zhongxue_fenlei8.setOnClickListener(clickListener);

		View view2 = LayoutInflater.from(this).inflate(
				R.layout.layout_module_zwzd_gaozhong, null);
		gaozhong_fenlei1 = (Button) view2
				.findViewById(R.id.gaozhong_btn_leixing1);
		gaozhong_fenlei1.setOnClickListener(clickListener);
		gaozhong_fenlei2 = (Button) view2
				.findViewById(R.id.gaozhong_btn_leixing2);
		gaozhong_fenlei2.setOnClickListener(clickListener);
		gaozhong_fenlei3 = (Button) view2
				.findViewById(R.id.gaozhong_btn_leixing3);
		gaozhong_fenlei3.setOnClickListener(clickListener);
		gaozhong_fenlei4 = (Button) view2
				.findViewById(R.id.gaozhong_btn_leixing4);
		gaozhong_fenlei4.setOnClickListener(clickListener);
		gaozhong_fenlei5 = (Button) view2
				.findViewById(R.id.gaozhong_btn_leixing5);
		gaozhong_fenlei5.setOnClickListener(clickListener);
		gaozhong_fenlei6 = (Button) view2
				.findViewById(R.id.gaozhong_btn_leixing6);
		gaozhong_fenlei6.setOnClickListener(clickListener);

		listViews = new ArrayList<View>();

		// Uses the same contains order as init, so the page always matches the visible level
		// button; the adapter therefore reports a count of 1.
		if (laucher_type.contains("xiaoxue")) {

			listViews.add(view);
		} else if (laucher_type.contains("chuzhong")) {

			listViews.add(view1);
		} else {

			listViews.add(view2);
		}

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {

		// Ids other than the three level buttons leave type as it was.
		switch (v.getId()) {

		case R.id.btn_xiaoxue:

			type = "xiaoxue";
			break;
		case R.id.btn_chuzhong:

			type = "chuzhong";
			break;
		case R.id.btn_gaozhong:

			type = "gaozhong";
			break;
		}

		// Highlights the tapped view and resets the others to _0001. Since btn_clicks holds one
		// button, tapping it keeps page 0 selected.
		for (int i = 0; i < btn_clicks.size(); i++) {
			if (v == btn_clicks.get(i)) {

				mPager.setCurrentItem(i);

				btn_clicks.get(i).setBackgroundResource(
						R.drawable.zwzd_btn_chunzhong_0002);
			} else {

				btn_clicks.get(i).setBackgroundResource(
						R.drawable.zwzd_btn_chunzhong_0001);
			}
		}
	}

	/**
	 * Maps each category button id to its label. An id not listed keeps the previous Type, and
	 * startClass still runs afterward.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.xiaoxue_btn_leixing1:
				Type=xiaoxue_fenlei[0];
				break;
			case R.id.xiaoxue_btn_leixing2:
				Type=xiaoxue_fenlei[1];
				break;
			case R.id.xiaoxue_btn_leixing3:
				Type=xiaoxue_fenlei[2];
				break;
			case R.id.xiaoxue_btn_leixing4:
				Type=xiaoxue_fenlei[3];
				break;
			case R.id.xiaoxue_btn_leixing5:
				Type=xiaoxue_fenlei[4];
				break;

			case R.id.zhongxue_btn_leixing1:
				Type=zhongxue_fenlei[0];
				break;
			case R.id.zhongxue_btn_leixing2:
				Type=zhongxue_fenlei[1];
				break;
			case R.id.zhongxue_btn_leixing3:
				Type=zhongxue_fenlei[2];
				break;
			case R.id.zhongxue_btn_leixing4:
				Type=zhongxue_fenlei[3];
				break;
			case R.id.zhongxue_btn_leixing5:
				Type=zhongxue_fenlei[4];
				break;
			case R.id.zhongxue_btn_leixing6:
				Type=zhongxue_fenlei[5];
				break;
			case R.id.zhongxue_btn_leixing7:
				Type=zhongxue_fenlei[6];
				break;
			case R.id.zhongxue_btn_leixing8:
				Type=zhongxue_fenlei[7];
				break;

			case R.id.gaozhong_btn_leixing1:
				Type=gaozhong_fenlei[0];
				break;
			case R.id.gaozhong_btn_leixing2:
				Type=gaozhong_fenlei[1];
				break;
			case R.id.gaozhong_btn_leixing3:
				Type=gaozhong_fenlei[2];
				break;
			case R.id.gaozhong_btn_leixing4:
				Type=gaozhong_fenlei[3];
				break;
			case R.id.gaozhong_btn_leixing5:
				Type=gaozhong_fenlei[4];
				break;
			case R.id.gaozhong_btn_leixing6:
				Type=gaozhong_fenlei[5];
				break;
			}
			startClass();
		}
	};

	/**
	 * When categorys is empty, a download prompt is shown with a string resource and fixed
	 * arguments. Otherwise the screen starts Zuowenzhidao_xiaoxue for "xiaoxue" and
	 * Zuowenzhidao_zhongxue for both chuzhong and gaozhong.
	 */
	private void startClass() {
		if (categorys.size() == 0) {

			DownDialogView.show(
					getResources().getString(R.string.wushuju_shifouxiazai),
					this, "73727", "综合拓展", true);
		} else {

			Intent intent = null;
			if (type.contains("xiaoxue")) {

				intent = new Intent(ZuowenzhidaoActivity.this,
						Zuowenzhidao_xiaoxue.class);
			} else {
				intent = new Intent(ZuowenzhidaoActivity.this,
						Zuowenzhidao_zhongxue.class);
			}

			intent.putExtra("type", type);
			intent.putExtra("ztype", Type);
			startActivity(intent);
		}
	}
	
	/**
	 * Builds a non-cancelable spinner once and shows it. Any exception from building or showing it
	 * is swallowed.
	 */
	private void showDialog() {

		try {

			if (bar == null) {

				bar = new ProgressDialog(this);
				bar.setMessage("数据加载中，请、稍后");
				bar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				bar.setIndeterminate(true);
				bar.setCancelable(false);
			}
			bar.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Called from the handler once the scan ends. Exceptions raised by the check or by dismiss are
	 * ignored.
	 */
	private void closeDialog() {

		try {

			if (bar != null || bar.isShowing()) {

				bar.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Every callback is empty, so swiping between pages has no side effect.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes this screen and consumes the event; other keys fall through to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A pager adapter over a fixed list of views. Each page's key object is the view itself, which
	 * is why isViewFromObject compares by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved across recreation.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
	
	/**
	 * Scans rootpath's 小学, 初中 and 高中 folders for .dt files on a background thread. For each file, it takes the first root
	 * category and stores its child chain in the static field chosen by the folder segment in the
	 * path ("小学/", "初中/" or "高中/"). A file that matches no segment or has no root category is
	 * skipped.
	 */
	private void data() {

		// Shown before the thread starts, and closed only by message 1 from that thread.
		showDialog();

		new Thread(new Runnable() {

			@Override
			public void run() {

				// Each level folder is scanned by itself, so one content root is enough.
				List<String> files = new ArrayList<String>();
				for (String level : new String[] { "/小学", "/初中", "/高中" })
					files.addAll(TF_SDcard.getResourceFiles(rootpath + level, new String[] { ".dt" }));

				for (int i = 0; i < files.size(); i++) {

					// A new list is assigned for each file instead of clearing the old one, so
					// startClass sees whatever the last file produced.
					categorys = new ArrayList<Category_txt>();
					ArrayList<Category_txt> cgs = SqliteDBHelper_TXT
							.getRootCategory(files.get(i));
					categorys.addAll(cgs);

					// A file that yields no root category leaves the chain fields unchanged. If it
					// is the last file, categorys stays empty and startClass will offer a
					// download.
					if (categorys.size() > 0) {

						Category_txt category = categorys.get(0);
						// Only the first root category is used. The folder segment in the path
						// decides which static field is set.
						if (files.get(i).contains("小学/")) {

							// 获取小学作文指导
							Chain_txt childCategory = SqliteDBHelper_TXT
									.getChildCategory(category, null);
							xiaoxueChain = childCategory;
						} else if (files.get(i).contains("初中/")) {

							// 获取初中作文指导
							Chain_txt chain = SqliteDBHelper_TXT
									.getChildCategory(category, null);
							CZzuowenChain = chain;
						} else if (files.get(i).contains("高中/")) {

							// 获取高中作文指导
							Chain_txt chain = SqliteDBHelper_TXT
									.getChildCategory(category, null);
							GZzuowenChain = chain;
						}
					}
				}

				// Sent once every file has been handled, even when none were found, so the dialog
				// always closes.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * on the main looper where the dialog can be touched. Only message 1 is acted on.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {

				closeDialog();
			}
		}
	};

}
