/*
 * Provides the base for the module's activities. onCreate loads the font, opens ten named
 * SharedPreferences stores, wipes the module database and most of those stores once per install,
 * and creates the static database manager, HTTP client and bitmap loader if they are missing.
 * Subclasses must call super.onCreate before touching these fields. The helpers keep lists in
 * preferences as one entry per index under key+index, with the count under the bare key, or with a
 * doubled key and no count. Auto-complete history is kept as one comma-joined string with the
 * newest entry first.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.db.Zhineng_DBManager;
import com.velrevex.zxp.http.AjaxParams;
import com.velrevex.zxp.http.FinalHttp;
import com.velrevex.zxp.module.zhinengzhenduan.bitmap.FinalBitmap;
import com.velrevex.zxp.utils.CheckPath;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZhinengBaseActivity extends MainBaseActivity {

	/**
	 * Static, yet reassigned by every instance's onCreate, so the static addIsPlay can be given it
	 * without an instance.
	 */
	public static SharedPreferences sharedPreferenceIsPlay;

	public SharedPreferences sharedPreferenceList;
	public SharedPreferences sharedPreference;
	public SharedPreferences sharedPreferenceSection;
	public SharedPreferences sharedPreferenceKnowledgeName;
	public SharedPreferences sharedPreferenceKnowledge;
	public SharedPreferences sharedPreferenceAutoTextHistory;
	public SharedPreferences sharedPreferenceHistogramReport;
	public SharedPreferences sharedPreferenceIsTest;
	public SharedPreferences sharedPreferenceIsTestAll;

	public Typeface titleTypeface;
	public Typeface contentTypeface;

	public boolean firstCome;
	public String requestResult;
	public static FinalHttp http;
	public static FinalBitmap finalBitmap;
	/**
	 * One manager shared by all instances; it is created on the first onCreate and then reused.
	 */
	public static Zhineng_DBManager dbManager;
	/**
	 * Must be set before getFinalBitmap runs, because the disk cache path is read only when the
	 * loader is first created.
	 */
	private static String cachePaths;
	public ByteArrayInputStream bInputStream;
	public NetBroadCaseReceiver broadCaseReceiver;

	public AjaxParams params;

	/**
	 * Field-name constants and the module's table names, kept as instance fields for subclasses.
	 */
	public String GRADE = "grade";
	public String SUBJECT = "subject";
	public String PRESS = "press";
	public String BOOK = "book";
	public String BOOKID = "bookid";
	public String PRESSID = "pressid";

	public String WRONGSECTION_TABLE = "wrongsection";
	public String COLLECTIONQUESTION_TABLE = "collectionquestion";
	public String WRONGQUESTIONBANK_TABLE = "wrongquestionbank";
	public String QUESTIONBANK_TABLE = "questionbank";
	public String DIAGNOSTICREPORT_TABLE = "diagnosticreport";
	public String COLLECTVIDEO_TABLE = "collectvideo";
	public String WATCHTVIDEO_TABLE = "videoinfo";

	/**
	 * Numeric SDK level; subclasses compare it against 5 to decide on transition animations.
	 */
	public int version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 字体赋值
		titleTypeface = Typeface.createFromAsset(this.getAssets(),
				"font/xiaoerlang_app.otf");
		contentTypeface = Typeface.createFromAsset(this.getAssets(),
				"font/xiaoerlang_app.otf");

		// Build.VERSION.SDK is a string, e.g. "19" becomes 19.
		version = Integer.valueOf(Build.VERSION.SDK);// Android的SDK版本

		sharedPreferenceList = this.getSharedPreferences("capacityevaluatinglist",
				Context.MODE_PRIVATE);

		sharedPreference = this.getSharedPreferences("capacityevaluating",
				Context.MODE_PRIVATE);

		sharedPreferenceSection = this.getSharedPreferences(
				"sharedpreferencesection", Context.MODE_PRIVATE);

		sharedPreferenceKnowledgeName = this.getSharedPreferences(
				"knowledgepointName", Context.MODE_PRIVATE);

		sharedPreferenceKnowledge = this.getSharedPreferences("knowledgepoint",
				Context.MODE_PRIVATE);

		sharedPreferenceAutoTextHistory = this.getSharedPreferences(
				"autotexthistory", Context.MODE_PRIVATE);

		sharedPreferenceHistogramReport = this.getSharedPreferences(
				"histogramreport", Context.MODE_PRIVATE);

		sharedPreferenceIsTest = this.getSharedPreferences(
				"isTest", Context.MODE_PRIVATE);

		sharedPreferenceIsTestAll = this.getSharedPreferences(
				"isTestAll", Context.MODE_PRIVATE);

		sharedPreferenceIsPlay = this
				.getSharedPreferences("isPlay",
						Context.MODE_PRIVATE);


		cachePaths = Environment.getExternalStorageDirectory().getPath()
				+ "/" + "yizhibao_imagecache";
		// 首次运行时清空本模块的数据库和SharedPreferences文件
		if(!sharedPreference.getBoolean("isdeleteDB", false)){
			// The flag is written first and lives in sharedPreference, which is left out of the
			// wipe below, so the wipe runs only once.
			sharedPreference.edit().putBoolean("isdeleteDB", true).commit();
			// Runs before getDbManager below, so on that first run the manager opens a database
			// with no old data.
			deleteDatabase(Zhineng_DBManager.DBNAME);
			for (SharedPreferences preferences : new SharedPreferences[] { sharedPreferenceList,
					sharedPreferenceSection, sharedPreferenceKnowledgeName, sharedPreferenceKnowledge,
					sharedPreferenceAutoTextHistory, sharedPreferenceHistogramReport,
					sharedPreferenceIsTest, sharedPreferenceIsTestAll, sharedPreferenceIsPlay }) {
				preferences.edit().clear().commit();
			}
		}
		// These return values are discarded; the calls exist to fill the static fields.
		getDbManager(this);
		getHttp();
		getFinalBitmap(this);
	}

	/**
	 * Creates the manager on the first call only; later calls return it whatever context they
	 * pass.
	 */
	private static Zhineng_DBManager getDbManager(Context context) {
		if (dbManager == null) {
			dbManager = new Zhineng_DBManager(context);
		}
		return dbManager;
	}

	private static FinalHttp getHttp() {
		if (http == null) {
			http = new FinalHttp();
		}
		return http;
	}

	/**
	 * Uses the application context so the static loader holds no activity. Config applies only at
	 * creation: 3 load threads and 1024*1024*10 = 10,485,760 bytes of disk cache.
	 */
	private static FinalBitmap getFinalBitmap(Context context) {
		if (finalBitmap == null) {
			finalBitmap = FinalBitmap.create(context.getApplicationContext());// 初始化FinalBitmap模块
			finalBitmap.configBitmapLoadThreadSize(3);
			finalBitmap.configDiskCachePath(cachePaths);
			finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		}

		return finalBitmap;
	}

	/***
	 * 查看wifi网络是否连接
	 */
	public boolean isWifiConnected(Context context) {
		// Reports whether the Wi-Fi network type is available, not whether it is connected; null
		// context or no Wi-Fi info gives false.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/***
	 * 获取路径
	 */
	private String getpaths(Context context, String ss) {
		// With no stored path the root stays "", giving ss + "/" + app_name. Otherwise the first
		// entry is joined to ss with no separator, e.g. "/mnt/sdcard" and "/abc" give
		// "/mnt/sdcard/abc/<app_name>".
		String pathstr = "";

		List list = CheckPath.GetInstance().ReadFilePath();

		if (list.size() > 0) {

			pathstr = (String) list.get(0);// 选取第一个存储路径
		}

		String paths = pathstr + ss + "/"
				+ context.getString(R.string.app_name);

		return paths;

	}

	/**
	 * 高职路径
	 */
	public String GaozhiPath(Context context, String ss) {
		String path = "";
		// Appends the gaozhi_text folder and creates any missing directories; the mkdirs() result
		// is ignored, so the path is returned even if creation fails.
		path = getpaths(context, ss) + "/"
				+ context.getString(R.string.gaozhi_text);
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		return path;
	}

	/**
	 * 提示框
	 */
	public void showToast(String text, int deuration) {
		// deuration goes straight to Toast.makeText, which expects Toast.LENGTH_SHORT or
		// LENGTH_LONG.
		Toast.makeText(ZhinengBaseActivity.this, text, deuration).show();
	}

	/**
	 * 添加能力测评集合数据
	 */
	public void addSharedPreferenceList(SharedPreferences sharedPreferenceList,
			List<String> datas, String str) {
		// Null or empty keys are ignored. Otherwise the count goes under the bare key and item i
		// under key+i, e.g. key "a" with ["x","y"] stores a=2, a0="x", a1="y". Entries beyond a
		// shorter new list stay, but the count limits reads.
		if (str != null && !str.equals("")) {
			SharedPreferences.Editor editor = sharedPreferenceList.edit();
			editor.putInt(str, datas.size());
			// 集合
			for (int i = 0; i < datas.size(); i++) {
				editor.putString(str + String.valueOf(i), datas.get(i));
			}
			editor.commit();
		}
	}

	/**
	 * 添加能力测评集合数据
	 */
	public void addSharedPreferenceChangePositionList(
			SharedPreferences sharedPreferenceList, List<String> datas,
			String str) {
		// Writes items under a doubled key, e.g. "a" gives "aa0", "aa1", and stores no count.
		if (str != null && !str.equals("")) {
			SharedPreferences.Editor editor = sharedPreferenceList.edit();
			for (int i = 0; i < datas.size(); i++) {
				editor.putString(str + str + String.valueOf(i), datas.get(i));
			}
			editor.commit();
		}
	}

	/**
	 * 添加能力测评集合数据
	 */
	public void addSharedPreferenceSearchPositionList(List<Integer> datas,
			String str) {
		// Always writes ints to sharedPreferenceKnowledge with the same doubled-key scheme.
		if (str != null && !str.equals("")) {
			SharedPreferences.Editor editor = sharedPreferenceKnowledge.edit();
			for (int i = 0; i < datas.size(); i++) {
				editor.putInt(str + str + String.valueOf(i), datas.get(i));
			}
			editor.commit();
		}
	}

	/**
	 * 读取能力测评集合数据
	 */
	public List<String> readSharedferenceList(
			SharedPreferences sharedPreferenceList, int length, String str) {
		// The caller supplies length, usually the count stored under the bare key; missing entries
		// come back as "", and a length of 0 or less gives an empty list.
		List<String> datas = new ArrayList<String>();
		for (int i = 0; i < length; i++) {
			String detail = sharedPreferenceList.getString(str + String.valueOf(i), "");
			datas.add(detail);
		}
		return datas;

	}

	/**
	 * 读取能力测评集合数据
	 */
	public List<Integer> readSharedferenceIntegerList(
			SharedPreferences sharedPreferenceList, int index, String str) {
		// Reads single-key ints, key+i, returning -1 for each missing index.
		List<Integer> datas = new ArrayList<Integer>();
		for (int i = 0; i < index; i++) {
			int detail = sharedPreferenceList.getInt(
					str + String.valueOf(i), -1);
			datas.add(detail);
		}
		return datas;

	}

	/**
	 * 读取能力测评集合数据
	 */
	public List<String> readSharedferenceIntegerKnowledgeList(
			int index, String str) {
		// Reads strings under the doubled key from sharedPreferenceKnowledge, the layout written
		// by addSharedPreferenceChangePositionList.
		List<String> datas = new ArrayList<String>();
		for (int i = 0; i < index; i++) {
			String detail = sharedPreferenceKnowledge.getString(str
					+ str + String.valueOf(i), "");
			datas.add(detail);
		}
		return datas;

	}

	/**
	 * 添加能力测评的集合内容个数
	 */
	public void addSharedPreferenceNum(String str, int index) {
		// Overwrites the count that readSharedferenceList callers use as length, always in
		// sharedPreferenceList.
		SharedPreferences.Editor editor = sharedPreferenceList.edit();
		editor.putInt(str, index);
		editor.commit();
	}

	/**
	 * 当前知识点的知识点ID
	 */
	public void addSharedPreferenceKnowledgeId(
			SharedPreferences sharedPreferenceKnowledge, String str,
			String pointId) {
		// Stores pointId under str; a null or empty str is skipped.
		if (str != null && !str.equals("")) {
			SharedPreferences.Editor editor = sharedPreferenceKnowledge
					.edit();
			editor.putString(str, pointId);
			editor.commit();
		}
	}

	/**
	 * 添加自动补全数据
	 */
	public void saveAutoText(AutoCompleteTextView autoCompleteTextView,
			String key) {
		// Prepends the text with a trailing comma when "text," is not yet in the history, e.g.
		// history "b," and text "a" become "a,b,".
		String text = autoCompleteTextView.getText().toString().trim();
		String history = sharedPreferenceAutoTextHistory.getString(key, "");
		if (!history.contains(text + ",")) {
			StringBuilder builder = new StringBuilder(history);
			builder.insert(0, text + ",");
			sharedPreferenceAutoTextHistory.edit().putString(key, builder.toString()).commit();
		}
	}

	/**
	 * 初始化自动补全数据
	 *
	 */
	public void initAutoText(AutoCompleteTextView autoCompleteTextView, String key) {
		// split drops trailing empty strings, so "a,b," gives ["a","b"]; an empty history gives
		// one "" entry.
		String[] textHistoryString = sharedPreferenceAutoTextHistory.getString(key, "").split(",");
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, textHistoryString);
		// Keeps only the first 50 entries, which are the newest because saveAutoText prepends
		// them.
		if (textHistoryString.length > 50) {
			String[] newString = new String[50];
			System.arraycopy(textHistoryString, 0, newString, 0, 50);
			arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, newString);
		}

		autoCompleteTextView.setAdapter(arrayAdapter);

		// Opens the suggestion list as soon as the field gains focus, before anything is typed.
		autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView view = (AutoCompleteTextView) v;
				if (hasFocus) {
					view.showDropDown();
				}
			}
		});
	}

	public String getDateTime(long milliseconds) {
		// A new formatter is built per call, since SimpleDateFormat is not thread-safe; it uses
		// the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(milliseconds);
		return format.format(date);
	}

	/**
	 * 对应的知识点名称
	 */
	public void addSharedPreferenceKnowledgeName(
			SharedPreferences sharedPreferenceKnowledgeName,
			Map<String, String> map, String pointName) {
		// Trims the name and uses it as the key, storing the map's code under name+"CODE" and the
		// name under itself. A missing map entry passes null, which putString treats as remove.
		if (!pointName.equals("")) {
			String knowledge_key = pointName.trim();
			SharedPreferences.Editor editor = sharedPreferenceKnowledgeName.edit();
			editor.putString(knowledge_key + "CODE", map.get(knowledge_key));
			editor.putString(knowledge_key, knowledge_key);
			editor.commit();
		}
	}

	/**
	 * addIsTest是否从测试进入的页面
	 */
	public void addIsTest(SharedPreferences isTestPreferences, String pointName, boolean ist) {
		// Stores the flag under pointName in the given store; an empty name is skipped.
		if (!pointName.equals("")) {
			pointName.trim();
			SharedPreferences.Editor editor = isTestPreferences
					.edit();
			editor.putBoolean(pointName, ist);
			editor.commit();
		}
	}

	/**
	 * addIsTest是否从测试进入的页面
	 */
	public void addIsTestAll(SharedPreferences isTestAllPreferences, String pointName, boolean ist) {
		// Same as addIsTest, for the store the caller passes, normally sharedPreferenceIsTestAll.
		if (!pointName.equals("")) {
			pointName.trim();
			SharedPreferences.Editor editor = isTestAllPreferences
					.edit();
			editor.putBoolean(pointName, ist);
			editor.commit();
		}
	}

	/**
	 * addIsPlay
	 */
	public static void addIsPlay(SharedPreferences isPlayPreferences, String pointName, boolean ist) {
		// Static so it can be called without an instance, normally with the static
		// sharedPreferenceIsPlay; an empty name is skipped.
		if (!pointName.equals("")) {
			pointName.trim();
			SharedPreferences.Editor editor = isPlayPreferences
					.edit();
			editor.putBoolean(pointName, ist);
			editor.commit();
		}
	}
}
