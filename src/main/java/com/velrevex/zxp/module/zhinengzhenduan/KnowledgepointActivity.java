/*
 * Shows a five-level knowledge-point browser: a grade and a subject, picked from popup lists,
 * drive a top-level request, and each tapped row requests its children into the next list column.
 * Responses arrive in RequestHttp's callback and are cleaned, then parse and getXml split them
 * into title, ID and lastid lists, and addListView builds the adapter for that column. A handler
 * then hides the progress bar and scrolls the horizontal container. Each request carries one of
 * the PID_* tags, so the shared callback and parser know which level a response fills. Results
 * from the detail screens set per-item status codes, which are pushed to the adapter of the level
 * last tapped and saved to shared preferences in onDestroy.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.KnowledgeFiveListAdapter;
import com.velrevex.zxp.adapt.KnowledgeFourListAdapter;
import com.velrevex.zxp.adapt.KnowledgeListAdapter;
import com.velrevex.zxp.adapt.KnowledgeThreeListAdapter;
import com.velrevex.zxp.adapt.KnowledgeTwoListAdapter;
import com.velrevex.zxp.adapt.PopuGradeAdapter;
import com.velrevex.zxp.adapt.PopuSubjectAdapter;
import com.velrevex.zxp.http.AjaxCallBack;
import com.velrevex.zxp.http.AjaxParams;
import com.velrevex.zxp.interfacer.KnowledgeAdapterItemClick;
import com.velrevex.zxp.parse.Parser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgepointActivity extends ZhinengBaseActivity implements
		KnowledgeAdapterItemClick {

	/**
	 * Progress overlay: RequestHttp shows it before each post, and the handler hides it after a
	 * successful parse; the failure and parse-error paths also hide it.
	 */
	private LinearLayout layProgress;

	private LinearLayout linear_grade;

	private LinearLayout linear_subject;

	private TextView txtGradeTitle;

	private TextView txtSubjectTitle;

	private AutoCompleteTextView autoEditText;

	private ListView listViewOne;

	private ListView listViewTwo;

	private ListView listViewThree;

	private ListView listViewFour;

	private ListView listViewFive;

	/**
	 * Picker currently open for grade or subject; a choice dismisses it and sets it back to null.
	 */
	private PopupWindow windowPopu;

	// 一、二、三、四、五级主目录
	private String PID_ONE = "listKnowldgeSectionPid1";

	/**
	 * Each PID_* string plays three roles: the tag passed to RequestHttp, the selector in parse,
	 * addList and addListView, and the key read from sharedPreferenceKnowledge in addListView.
	 */
	private String PID_TWO = "listKnowldgeSectionPid2";

	private String PID_THREE = "listKnowldgeSectionPid3";

	private String PID_FOUR = "listKnowldgeSectionPid4";

	private String PID_FIVE = "listKnowldgeSectionPid5";

	// 一、二、三、四、五级目录的数据
	List<String> listKnowledge;

	private List<String> listKnowledge1 = new ArrayList<String>();

	private List<String> listKnowledge2 = new ArrayList<String>();

	private List<String> listKnowledge3 = new ArrayList<String>();

	private List<String> listKnowledge4 = new ArrayList<String>();

	private List<String> listKnowledge5 = new ArrayList<String>();

	/**
	 * addList replaces this list (it does not append to it) with the ID values of the latest
	 * level-one response; the other numbered ID lists work the same way for their levels.
	 */
	private List<String> konwlegeIDList1 = new ArrayList<String>();

	private List<String> konwlegeIDList2 = new ArrayList<String>();

	private List<String> konwlegeIDList3 = new ArrayList<String>();

	private List<String> konwlegeIDList4 = new ArrayList<String>();

	private List<String> konwlegeIDList5 = new ArrayList<String>();

	/**
	 * Like the ID lists, each lastid list is replaced by addList with the lastid values of the
	 * latest response for its level.
	 */
	private List<String> konwlegeLastid1 = new ArrayList<String>();

	private List<String> konwlegeLastid2 = new ArrayList<String>();

	private List<String> konwlegeLastid3 = new ArrayList<String>();

	private List<String> konwlegeLastid4 = new ArrayList<String>();

	private List<String> konwlegeLastid5 = new ArrayList<String>();

	/**
	 * Titles of the column built most recently, whatever its level.
	 */
	private List<String> unitNameList = new ArrayList<String>();

	// 适配器
	private KnowledgeListAdapter knowledgeAdapterOne;

	private KnowledgeTwoListAdapter knowledgeAdapterTwo;

	private KnowledgeThreeListAdapter knowledgeAdapterThree;

	private KnowledgeFourListAdapter knowledgeAdapterFour;

	private KnowledgeFiveListAdapter knowledgeAdapterFive;

	// 年级，学科
	private String[] grades;

	private String[] subjects;

	private String[] subjectIds;

	/**
	 * Grade number sent as "nj". It starts at "1" or "7", and a grade pick sets it to the popup
	 * position plus 1 or plus 7.
	 */
	private String gradePosition = "";

	/**
	 * Subject id sent as "xk", taken from subjectIds at the picked position; a grade change in the
	 * non-xiaoxue branch resets it to "1".
	 */
	private String subjectPosition = "";

	private String gradeText = "";

	private String subjectText = "";

	/**
	 * Gains one entry for each distinct id returned in onActivityResult; a repeated id overwrites
	 * its entry, so each id appears once.
	 */
	private Map<String, String> changeViewPosition = new HashMap<String, String>();

	/**
	 * Status code for each knowledge id, plus entries keyed by the trimmed knowledge name; only
	 * the id keys are read into listChangeViewCode.
	 */
	private Map<String, String> changeViewCode = new HashMap<String, String>();

	/**
	 * Filled either from preferences in addListView or rebuilt in onActivityResult; it stays null
	 * until one of those runs, and onDestroy saves only when it is non-null.
	 */
	private List<String> listChangeViewPosition;

	private List<String> listChangeViewCode;

	/**
	 * Tag of the level whose row opened the last detail screen. It picks the adapter refreshed in
	 * onActivityResult and is saved with the id in onDestroy.
	 */
	private String strLists;

	private String type;

	private String autoHistory = "history";

	private String xdStudy;

	/**
	 * Screen coordinates of listViewThree, captured whenever a level three, four or five column is
	 * built and copied into x and y for the handler's scroll.
	 */
	private int[] location = new int[2];

	/**
	 * While x is zero, handleMessage does not scroll; it stays zero until a level three to five
	 * column has been built.
	 */
	private int x;

	private int y;

	private HorizontalScrollView horizontalScrollView;

	private boolean isXiaoXue = false;

	private String code;

	private String knowledgeName;

	private String testzsdid;

	private Bundle bundle;
	
	/**
	 * Tap-to-retry area. It becomes visible only when a top-level (PID_ONE) request fails or its
	 * response cannot be parsed, and a tap repeats the top-level request with the current grade
	 * and subject.
	 */
	private RelativeLayout refresh_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledgeevaluat);

		// The launching intent must carry a "type" extra: initView calls equals on it, so a
		// missing extra throws a NullPointerException.
		initView();
	}

	// 初始化布局
	private void initView() {
		this.type = getIntent().getStringExtra("type");
		txtGradeTitle = (TextView) findViewById(R.id.text_knowledge_grade_title);
		txtSubjectTitle = (TextView) findViewById(R.id.text_knowledge_subject_title);

		// The two branches choose the grade and subject arrays and the starting state: grade "1"
		// and level "1" in the xiaoxue branch, grade "7" and level "2" otherwise. In both branches
		// the subject starts at the first entry with id "1".
		if (type.equals(getString(R.string.xiaoxue))) {
			grades = getResources()
					.getStringArray(R.array.konwledge_grade_array_xiaoxue);
			subjects = getResources().getStringArray(
					R.array.konwledge_subject_array_xiaoxue);
			subjectIds = getResources().getStringArray(
					R.array.subject_array_xiaoxueid);
			gradePosition = "1";
			txtGradeTitle.setText(grades[0]);
			xdStudy = "1";
			isXiaoXue = true;
			gradeText = getString(R.string.yinianji);
		} else {
			grades = getResources()
					.getStringArray(R.array.konwledge_grade_array_zhongxue);
			subjects = getResources().getStringArray(
					R.array.subject_array_chuyi);
			subjectIds = getResources().getStringArray(
					R.array.subject_array_chuyiid);
			gradePosition = "7";
			txtGradeTitle.setText(grades[0]);
			xdStudy = "2";
			isXiaoXue = false;
			gradeText = getString(R.string.chuyi);
		}
		subjectText = subjects[0];
		subjectPosition = "1";
		txtSubjectTitle.setText(subjects[0]);

		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.know_horzontailview);

		layProgress = (LinearLayout) findViewById(R.id.linelayout_progress);

		Button backBtn = (Button) findViewById(R.id.button_knowledge_back);
		Button beforeBtn = (Button) findViewById(R.id.button_knowledge_latelyplay);
		Button clearBtn = (Button) findViewById(R.id.button_knowledge_mycollect);
		autoEditText = (AutoCompleteTextView) findViewById(R.id.edit_knowledgeevaluat);
		autoEditText.dismissDropDown();
		Button searchBtn = (Button) findViewById(R.id.button_search_knowledgeevaluat);
		Button deleteBtn = (Button) findViewById(R.id.button_knowledgeevaluat_clear);

		autoEditText.setTypeface(contentTypeface);
		txtGradeTitle.setTypeface(contentTypeface);
		txtSubjectTitle.setTypeface(contentTypeface);
		beforeBtn.setTypeface(contentTypeface);
		clearBtn.setTypeface(contentTypeface);

		// Each view gets its own MyBtnClick instance; the class holds no state and switches on the
		// view id.
		backBtn.setOnClickListener(new MyBtnClick());
		searchBtn.setOnClickListener(new MyBtnClick());
		deleteBtn.setOnClickListener(new MyBtnClick());
		clearBtn.setOnClickListener(new MyBtnClick());
		beforeBtn.setOnClickListener(new MyBtnClick());

		listViewOne = (ListView) findViewById(R.id.list_knowledgesection1);
		listViewTwo = (ListView) findViewById(R.id.list_knowledgesection2);
		listViewThree = (ListView) findViewById(R.id.list_knowledgesection3);
		listViewFour = (ListView) findViewById(R.id.list_knowledgesection4);
		listViewFive = (ListView) findViewById(R.id.list_knowledgesection5);

		// The same autoHistory key is passed to saveAutoText when a search runs, so reading and
		// writing use one history.
		initAutoText(autoEditText, autoHistory);
		
		refresh_layout = (RelativeLayout)findViewById(R.id.refresh_layout);
		
		refresh_layout.setClickable(true);
		refresh_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rquestByKid(gradePosition, subjectPosition);
			}
		});

		// The first top-level load starts from a plain background thread; later loads, from the
		// retry tap and the pickers, start from click handlers.
		new Thread() {
			@Override
			public void run() {
				rquestByKid(gradePosition, subjectPosition);
			}
		}.start();

		linear_grade = (LinearLayout) findViewById(R.id.line_grade);
		linear_grade.setOnClickListener(new MyBtnClick());
		linear_subject = (LinearLayout) findViewById(R.id.line_subject);
		linear_subject.setOnClickListener(new MyBtnClick());
	}

	// 网络请求
	private void rquestByKid(String grade, String subject) {
		// Hides the retry area before each attempt, so it reappears only after a new failure.
		refresh_layout.setVisibility(View.GONE);
		
		// A fresh AjaxParams replaces the shared params field that RequestHttp posts, so building
		// must finish before the post. For example, the first xiaoxue load sends xd "1", nj "1"
		// and xk "1".
		params = new AjaxParams();
		params.put("xd", xdStudy);
		params.put("nj", grade);
		params.put("xk", subject);
		RequestHttp("http://quiz.example/tkapi/getzsd_content.php", PID_ONE);
	}

	// 根据pid请求数据
	private void requestByPid(String pid, String Pid) {
		// Child requests carry only the parent id, while Pid names the level the children will
		// fill; the shared params field is replaced before RequestHttp reads it.
		params = new AjaxParams();
		params.put("pid", pid);
		RequestHttp("http://quiz.example/tkapi/getzsd_childcontent.php", Pid);
	}

	// 构造请求
	private void RequestHttp(final String url, final String Pid) {
		layProgress.setVisibility(View.VISIBLE);
		http.post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object arg0) {
				super.onSuccess(arg0);
				// Removes a leading byte-order mark together with the XML declaration, so the
				// parser gets the body without them.
				requestResult = arg0.toString();
				requestResult = requestResult.replace("\uFEFF<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
				// getXml reads this shared stream for the title pass and builds fresh streams from
				// requestResult for its ID and lastid passes.
				bInputStream = new ByteArrayInputStream(requestResult
						.getBytes());
				// Dispatches by URL first and then by tag: any child tag other than two, three or
				// four is parsed as level five.
				if (url.equals("http://quiz.example/tkapi/getzsd_content.php")) {
					parse(PID_ONE);
				} else if (url.equals("http://quiz.example/tkapi/getzsd_childcontent.php")) {
					if (Pid.equals(PID_TWO)) {
						parse(PID_TWO);
					} else if (Pid.equals(PID_THREE)) {
						parse(PID_THREE);
					} else if (Pid.equals(PID_FOUR)) {
						parse(PID_FOUR);
					} else {
						parse(PID_FIVE);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				layProgress.setVisibility(View.GONE);
				requestResult = "";
				// A top-level failure offers the retry area, because column one would otherwise
				// stay empty; a child failure only shows a toast.
				if(Pid.equals(PID_ONE))
				{
					refresh_layout.setVisibility(View.VISIBLE);
				}
				else
				{
					showToast(getString(R.string.net_wrong), Toast.LENGTH_LONG);
				}
			}
		});
	}

	// 弹出表格
	private void showPopuView(View view, final boolean isGrade) {
		// Both picker adapters are built on every call, but only the one matching isGrade is
		// attached.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popu_spinner, null);
		ListView listPopu = (ListView) layout.findViewById(R.id.list_popu);

		PopuGradeAdapter gradeAdapter = new PopuGradeAdapter(grades, this,
				contentTypeface);
		PopuSubjectAdapter subjectAdapter = new PopuSubjectAdapter(subjects,
				this, contentTypeface);

		if (isGrade) {
			listPopu.setAdapter(gradeAdapter);
		} else {
			listPopu.setAdapter(subjectAdapter);
		}

		windowPopu = new PopupWindow(view);
		// Both pickers use the grade title's width, and the popup opens below the tapped row.
		windowPopu.setWidth(txtGradeTitle.getWidth());
		windowPopu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Setting a background drawable together with outside-touchable lets a tap outside the
		// popup dismiss it.
		windowPopu.setBackgroundDrawable(new BitmapDrawable());
		windowPopu.setOutsideTouchable(true);
		windowPopu.setFocusable(true);
		windowPopu.setContentView(layout);
		windowPopu.showAsDropDown(view, 28, 0);

		listPopu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {

				// Re-enables the grade row, which the shuxue case below disables.
				linear_grade.setClickable(true);

				if (isGrade) {
					if (isXiaoXue) {
						// For example, position 2 gives grade "3" here, while in the other branch
						// position 0 gives "7" and position 3 gives "10".
						gradePosition = String.valueOf(position + 1);
					} else {
						// A grade change here resets the subject to yuwen with id "1", then
						// reloads the subject arrays that match grades[position]. Any grade other
						// than chuyi, chuer or chusan uses the zhongxue arrays.
						subjectPosition = "1";
						subjectText = getString(R.string.yuwen);
						txtSubjectTitle.setText(R.string.yuwen);

						gradePosition = String.valueOf(position + 7);

						if (getString(R.string.chuyi).equals(grades[position])) {
							subjects = getResources().getStringArray(
									R.array.subject_array_chuyi);
							subjectIds = getResources().getStringArray(
									R.array.subject_array_chuyiid);
						} else if (getString(R.string.chuer).equals(
								grades[position])) {
							subjects = getResources().getStringArray(
									R.array.subject_array_chuer);
							subjectIds = getResources().getStringArray(
									R.array.subject_array_chuerid);
						} else if (getString(R.string.chusan).equals(
								grades[position])) {
							subjects = getResources().getStringArray(
									R.array.point_subject_array_chusan);
							subjectIds = getResources().getStringArray(
									R.array.point_subject_array_chusanid);
						} else {
							subjects = getResources()
									.getStringArray(
											R.array.konwledge_subject_array_zhongxue);
							subjectIds = getResources().getStringArray(
									R.array.subject_array_zhongxueid);
						}

					}
					// The level sent as "xd" is then derived from gradePosition: "10" gives "3",
					// "8" gives "2" and "6" gives "1".
					txtGradeTitle.setText(grades[position]);
					gradeText = grades[position];
					// 查询的条件 1代表小学 2代表初中 3表示高中
					if (Integer.parseInt(gradePosition) > 9) {
						xdStudy = "3";
					} else if (Integer.parseInt(gradePosition) > 6) {
						xdStudy = "2";
					} else {
						xdStudy = "1";
					}

				} else {
					// The id comes from subjectIds at the same position, so subjects and
					// subjectIds must be parallel arrays of equal length.
					subjectPosition = subjectIds[position];
					txtSubjectTitle.setText(subjects[position]);
					subjectText = subjects[position];
					if (isXiaoXue) {
						// In xiaoxue mode, picking yingyu switches to the yingyu grade list and
						// resets the grade to "1" with the yinianji title. Any other subject
						// restores the full list without resetting gradePosition.
						if (getString(R.string.yingyu).equals(subjectText)) {
							grades = getResources()
									.getStringArray(
											R.array.konwledge_grade_array_xiaoxue_yingyu);
							gradePosition = "1";
							txtGradeTitle.setText(R.string.yinianji);
						} else {
							grades = getResources()
									.getStringArray(
											R.array.konwledge_grade_array_xiaoxue);
						}
					}
				}

				if (isXiaoXue) {
					// A shuxue pick disables the grade row, blanks the grade title and requests nj
					// "6" and xk "2", whatever grade was chosen.
					if (subjectText.equals(getString(R.string.shuxue))) {
						linear_grade.setClickable(false);
						txtGradeTitle.setText("");
						Toast.makeText(getBaseContext(),
								getString(R.string.tip), Toast.LENGTH_SHORT)
								.show();
						rquestByKid("6", "2");
					} else {
						rquestByKid(gradePosition, subjectPosition);
					}
				} else {
					rquestByKid(gradePosition, subjectPosition);
					// Rewrites the grade title from gradeText, which a subject pick leaves
					// unchanged.
					txtGradeTitle.setText(gradeText);
				}
				// The popup is dismissed and released before the deeper columns are cleared.
				windowPopu.dismiss();
				windowPopu = null;

				// Columns two to five are cleared because their rows belong to the old grade or
				// subject; column one is replaced when the new top-level response is parsed.
				if (knowledgeAdapterTwo != null) {
					knowledgeAdapterTwo.clear();
				}
				if (knowledgeAdapterThree != null) {
					knowledgeAdapterThree.clear();
				}
				if (knowledgeAdapterFour != null) {
					knowledgeAdapterFour.clear();
				}
				if (knowledgeAdapterFive != null) {
					knowledgeAdapterFive.clear();
				}
			}
		});
	}

	// 页面单击事件
	private final class MyBtnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.line_grade) {
				showPopuView(v, true);
			} else if (v.getId() == R.id.line_subject) {
				showPopuView(v, false);
			} else if (v.getId() == R.id.button_knowledge_back) {
				finish();
				overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			} else if (v.getId() == R.id.button_search_knowledgeevaluat) {
				// A blank or whitespace-only query shows a toast and does not open the search
				// screen; the keyboard is hidden in both cases.
				if (autoEditText.getText().toString().trim().equals("")) {
					showToast(getString(R.string.none_kong_message),
							Toast.LENGTH_SHORT);
				} else {
					saveAutoText(autoEditText, autoHistory);

					Intent searchIntent = new Intent(KnowledgepointActivity.this,
							SearchResultActivity.class);
					searchIntent.putExtra("searchtext", autoEditText.getText().toString().trim());
					searchIntent.putExtra("school", type);
					// The same type value is sent under both "school" and "type".
					searchIntent.putExtra("type", type);
					startActivity(searchIntent);
					// The enter and exit animations are applied only when version is greater than
					// 5.
					if (version > 5) {
						overridePendingTransition(R.anim.anim_enter,
								R.anim.anim_exit);
					}
				}
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(KnowledgepointActivity.this
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else if (v.getId() == R.id.button_knowledgeevaluat_clear) {
				autoEditText.setText("");
			} else if (v.getId() == R.id.button_knowledge_mycollect) {
				Intent conllectIntent = new Intent(KnowledgepointActivity.this,
						CollectVideoActivity.class);
				conllectIntent.putExtra("school", type);
				startActivity(conllectIntent);
				if (version > 5) {
					overridePendingTransition(R.anim.anim_enter,
							R.anim.anim_exit);
				}
			} else if (v.getId() == R.id.button_knowledge_latelyplay) {
				Intent watchIntent = new Intent(KnowledgepointActivity.this,
						LatelyWatchActivity.class);
				watchIntent.putExtra("school", type);
				startActivity(watchIntent);
				if (version > 5) {
					overridePendingTransition(R.anim.anim_enter,
							R.anim.anim_exit);
				}
			}
		}
	}

	// 解析返回数据
	private void parse(String pid) {
		// Picks the level's lists by tag, and any tag not matched earlier is treated as level
		// five. After a successful parse, message 0 tells the handler to hide the progress bar.
		try {
			if (pid.equals(PID_ONE)) {
				getXml(listKnowledge1, listKnowledge1, konwlegeLastid1, PID_ONE);
			} else if (pid.equals(PID_TWO)) {
				getXml(listKnowledge2, listKnowledge2, konwlegeLastid2, PID_TWO);
			} else if (pid.equals(PID_THREE)) {
				getXml(listKnowledge3, listKnowledge3, konwlegeLastid3, PID_THREE);
			} else if (pid.equals(PID_FOUR)) {
				getXml(listKnowledge4, listKnowledge4, konwlegeLastid4, PID_FOUR);
			} else {
				getXml(listKnowledge5, listKnowledge5, konwlegeLastid5, PID_FIVE);
			}

			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			layProgress.setVisibility(View.GONE);
			if(pid.equals(PID_ONE))
			{
				refresh_layout.setVisibility(View.VISIBLE);
			}
			else
			{
				showToast(getString(R.string.net_wrong), Toast.LENGTH_LONG);
			}
		}
	}

	// 解析后refresh listView

	private void getXml(List<String> listItem, List<String> list,
			List<String> lastIdList, String pid) throws Exception {

		// The "classname" values become the row titles of the column.
		listItem = Parser.xmlParse(bInputStream, "classname");

		// Removes one fixed title, at index 1 or else at index 3, so at most one entry is removed
		// per response; the size checks keep both indexes in range.
		if (listItem.size() > 1 && "\u80fd\u591f\u628a\u63e1\u6587\u5b66\u4f5c\u54c1\u7684\u7684\u57fa\u672c\u5185\u5bb9\uff0c\u7406\u6e05\u4f5c\u8005\u601d\u8def\u3002".equals(listItem.get(1))) {
			listItem.remove(1);
		} else if (listItem.size() > 3
				&& "\u5206\u5c42\u8bbe\u8272\u5730\u5f62\u56fe".equals(listItem.get(3))) {
			listItem.remove(3);
		}

		// An empty title list clears only the column-one adapter and shows a toast; no adapter is
		// rebuilt.
		if (listItem.size() == 0) {
			if (knowledgeAdapterOne != null) {
				knowledgeAdapterOne.clear();
			}
			showToast(getString(R.string.no_messge), Toast.LENGTH_SHORT);
		} else {
			list = listItem;
			// ID and lastid values come from two more parses of requestResult, each on its own new
			// stream.
			List<String> konwledgeIds = Parser.xmlParse(new ByteArrayInputStream(requestResult.getBytes()), "ID");
			List<String> konwledgeLastid = Parser.xmlParse(new ByteArrayInputStream(requestResult.getBytes()), "lastid");

			// The level's stored ID and lastid lists are set before its column is built.
			addList(pid, konwledgeIds, konwledgeLastid);

			addListView(pid, list, konwledgeLastid, konwledgeIds);
		}
	}

	// 添加数据到list
	private void addList(String pid, List<String> konwledgeIds,
			List<String> konwledgeLastid) {
		if (pid.equals(PID_ONE)) {
			konwlegeIDList1 = konwledgeIds;
			konwlegeLastid1 = konwledgeLastid;
		} else if (pid.equals(PID_TWO)) {
			konwlegeIDList2 = konwledgeIds;
			konwlegeLastid2 = konwledgeLastid;
		} else if (pid.equals(PID_THREE)) {
			konwlegeIDList3 = konwledgeIds;
			konwlegeLastid3 = konwledgeLastid;
		} else if (pid.equals(PID_FOUR)) {
			konwlegeIDList4 = konwledgeIds;
			konwlegeLastid4 = konwledgeLastid;
		} else {
			konwlegeIDList5 = konwledgeIds;
			konwlegeLastid5 = konwledgeLastid;
		}

	}

	// 添加listview
	private void addListView(String pid, List<String> list,
			List<String> konwledgeLastid, List<String> konwledgeIds) {
		unitNameList = list;

		// 取出对应position和code
		String keyName = sharedPreferenceKnowledge.getString(pid, "");
		// Looks up a saved key name under the level tag and the item count stored under that name.
		// When either is missing or zero, the listChangeView lists keep their previous contents
		// and are still passed to the new adapter.
		if (!keyName.equals("")) {
			int chapterSize = sharedPreferenceKnowledge.getInt(keyName, 0);
			if (chapterSize != 0) {
				listChangeViewCode = readSharedferenceList(
						sharedPreferenceKnowledge, chapterSize, keyName);
				listChangeViewPosition = readSharedferenceIntegerKnowledgeList(
						chapterSize, keyName);
			}
		}

		// Each adapter gets the next level's tag and its own tag; column five gets PID_FIVE for
		// both. Building columns two to four hides every deeper column, while column one leaves
		// them as they are.
		if (pid.equals(PID_ONE)) {
			listViewOne.setVisibility(View.VISIBLE);
			knowledgeAdapterOne = new KnowledgeListAdapter(this, list,
					konwledgeLastid, contentTypeface, PID_TWO, konwledgeIds,
					PID_ONE, listChangeViewPosition, listChangeViewCode);
			listViewOne.setAdapter(knowledgeAdapterOne);
		} else if (pid.equals(PID_TWO)) {
			listViewTwo.setVisibility(View.VISIBLE);
			knowledgeAdapterTwo = new KnowledgeTwoListAdapter(this, list,
					konwledgeLastid, contentTypeface, PID_THREE, konwledgeIds,
					PID_TWO, listChangeViewPosition, listChangeViewCode);
			listViewTwo.setAdapter(knowledgeAdapterTwo);
			listViewThree.setVisibility(View.GONE);
			listViewFour.setVisibility(View.GONE);
			listViewFive.setVisibility(View.GONE);
		} else if (pid.equals(PID_THREE)) {
			// listViewThree's screen position is taken even when a deeper column is being built,
			// so the handler always scrolls toward column three.
			listViewThree.getLocationOnScreen(location);
			x = location[0];
			y = location[1];
			listViewThree.setVisibility(View.VISIBLE);
			knowledgeAdapterThree = new KnowledgeThreeListAdapter(this, list,
					konwledgeLastid, contentTypeface, PID_FOUR, konwledgeIds,
					PID_THREE, listChangeViewPosition, listChangeViewCode);
			listViewThree.setAdapter(knowledgeAdapterThree);
			listViewFour.setVisibility(View.GONE);
			listViewFive.setVisibility(View.GONE);
		} else if (pid.equals(PID_FOUR)) {
			listViewThree.getLocationOnScreen(location);
			x = location[0];
			y = location[1];
			listViewFour.setVisibility(View.VISIBLE);
			knowledgeAdapterFour = new KnowledgeFourListAdapter(this, list,
					konwledgeLastid, contentTypeface, PID_FIVE, konwledgeIds,
					PID_FOUR, listChangeViewPosition, listChangeViewCode);
			listViewFour.setAdapter(knowledgeAdapterFour);
			listViewFive.setVisibility(View.GONE);
		} else if (pid.equals(PID_FIVE)) {
			listViewThree.getLocationOnScreen(location);
			x = location[0];
			y = location[1];

			listViewFive.setVisibility(View.VISIBLE);
			knowledgeAdapterFive = new KnowledgeFiveListAdapter(this, list,
					konwledgeLastid, contentTypeface, PID_FIVE, konwledgeIds,
					PID_FIVE, listChangeViewPosition, listChangeViewCode);
			listViewFive.setAdapter(knowledgeAdapterFive);
		}
	}

	@Override
	public void itemClickIntent(int position, String strtext, String strLists,
			boolean isVideo, String name) {
		Intent intent = null;
		// isVideo picks the detail screen: KnowledgeExaminationActivity when it is true,
		// KnowledgeExampleActivity otherwise.
		if(isVideo){
			intent = new Intent(KnowledgepointActivity.this, KnowledgeExaminationActivity.class);
		}else{	
		intent = new Intent(KnowledgepointActivity.this, KnowledgeExampleActivity.class);
		}
		// Remembers the tapped level so onActivityResult refreshes that column.
		this.strLists = strLists;
		bundle = new Bundle();
		bundle.putString("cataid", "57");
		// "zsdid" goes straight onto the intent while the rest go in the bundle; putExtras merges
		// both into the same extras.
		intent.putExtra("zsdid", strtext); // 知识点ID
		bundle.putString("unitname", name);
		bundle.putInt("position", position);
		bundle.putString("grade", gradeText);
		bundle.putString("subject", subjectText);
		bundle.putString("school", type);
		bundle.putString("knowledgeName", name);
		intent.putExtras(bundle);
		// Request code 0 is sent, but onActivityResult does not check it.
		startActivityForResult(intent, 0);
		if (version > 5) {
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. data must then carry a "knowledgeName" extra, because trim is
		// called on it.
		if (resultCode == RESULT_OK) {
			knowledgeName = data.getExtras().getString("knowledgeName").trim();// 知识点名称
			testzsdid = data.getExtras().getString("testzsdid");// 知识点ID
			//test info
			boolean testall = data.getExtras().getBoolean("testall");// 是否提交全部
			//player info
			boolean play = data.getExtras().getBoolean("playvideo");// 是否观看视频
			boolean isTest = data.getExtras().getBoolean("istest");// 是否做过题
			// Each flag is stored only when true, so this method never resets a stored true.
			if (isTest) {
				addIsTest(sharedPreferenceIsTest, knowledgeName, isTest);
			}
			if (play) {
				addIsPlay(sharedPreferenceIsPlay, knowledgeName, play);
			}

			// The flags are read back from preferences under knowledgeName, which merges the
			// earlier results for that name.
			boolean isSubmit = sharedPreferenceIsTest.getBoolean(knowledgeName,
					false);
			boolean isWatch = sharedPreferenceIsPlay.getBoolean(knowledgeName,
					false);

			// Order matters: with neither flag, code_one wins even if testall is set; otherwise
			// testall gives code_three. For example, watched and submitted without testall gives
			// code_five.
			if (!isSubmit && !isWatch) { // 没提交没观看
				code = getString(R.string.code_one);
			} else if (testall) { // 提交全部
				code = getString(R.string.code_three);
			} else if (isWatch && !isSubmit) { // 观看没提交
				code = getString(R.string.code_four);
			} else if (!isWatch && isSubmit) { // 提交没观看
				code = getString(R.string.code_two);
			} else if (isWatch && isSubmit) { // 观看提交
				code = getString(R.string.code_five);
			}

			// The position map stores each knowledge id as its own value. Both lists are rebuilt
			// in the position map's key order, so they hold every result received in this session.
			changeViewPosition.put(testzsdid, testzsdid);
			changeViewCode.put(testzsdid, code);

			// values() and keySet() of the same unchanged HashMap iterate in the same order, so
			// index i of both lists refers to the same id.
			listChangeViewPosition = new ArrayList<String>(
					changeViewPosition.values());
			listChangeViewCode = new ArrayList<String>();
			for (String key : changeViewPosition.keySet()) {
				listChangeViewCode.add(changeViewCode.get(key));
			}

			// The name key is added after the lists are built, so it never shows up in
			// listChangeViewCode here.
			if (knowledgeName != null) {
				changeViewCode.put(knowledgeName.trim(), code);
				addSharedPreferenceKnowledgeName(sharedPreferenceKnowledgeName,
						changeViewCode, knowledgeName);
			}

			// strLists stays null until a row has been tapped, and then no adapter is refreshed.
			if (strLists != null) {
				if (strLists.equals(PID_ONE)) {
					if (knowledgeAdapterOne != null) {
						knowledgeAdapterOne.changeView(listChangeViewPosition,
								listChangeViewCode);
					}
				} else if (strLists.equals(PID_TWO)) {
					if (knowledgeAdapterTwo != null) {
						knowledgeAdapterTwo.changeView(listChangeViewPosition,
								listChangeViewCode);
					}
				} else if (strLists.equals(PID_THREE)) {
					if (knowledgeAdapterThree != null) {
						knowledgeAdapterThree.changeView(
								listChangeViewPosition, listChangeViewCode);
					}
				} else if (strLists.equals(PID_FOUR)) {
					if (knowledgeAdapterFour != null) {
						knowledgeAdapterFour.changeView(listChangeViewPosition,
								listChangeViewCode);
					}
				} else if (strLists.equals(PID_FIVE)) {
					if (knowledgeAdapterFive != null) {
						knowledgeAdapterFive.changeView(listChangeViewPosition,
								listChangeViewCode);
					}
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void itemClickShow(List<String> strLists, int position, String Pid) {
		// position selects the parent id from the list supplied by the adapter, and Pid is the
		// level its children will fill.
		requestByPid(strLists.get(position), Pid);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 0 is handled; it is sent after a successful parse.
			if (msg.what == 0) {
				System.out
						.println("horizontalScrollView ==>Screenx--->" + x
								+ "  Screeny--->" + y);
				if (x != 0) {
					horizontalScrollView.smoothScrollTo(x, y);
				}
				
				layProgress.setVisibility(View.GONE);
				
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves only after at least one result has arrived. The codes, positions and level tag are
		// written under the id of the last result.
		if (listChangeViewPosition != null && testzsdid != null) {// 知识点id不为空
			addSharedPreferenceList(sharedPreferenceKnowledge, listChangeViewCode, testzsdid);
			addSharedPreferenceChangePositionList(
					sharedPreferenceKnowledge, listChangeViewPosition, testzsdid);
			addSharedPreferenceKnowledgeId(sharedPreferenceKnowledge, strLists,
					testzsdid);
			if(knowledgeName!=null){
				addSharedPreferenceKnowledgeName(sharedPreferenceKnowledgeName,
						changeViewCode, knowledgeName);
			}
		}
	}

	@Override
	protected void onRestart() {
		// Each existing column redraws on return, so status changes made while away are shown.
		if (knowledgeAdapterOne != null) {
			knowledgeAdapterOne.notifyDataSetChanged();
		}
		if (knowledgeAdapterTwo != null) {
			knowledgeAdapterTwo.notifyDataSetChanged();
		}
		if (knowledgeAdapterThree != null) {
			knowledgeAdapterThree.notifyDataSetChanged();
		}
		if (knowledgeAdapterFour != null) {
			knowledgeAdapterFour.notifyDataSetChanged();
		}
		if (knowledgeAdapterFive != null) {
			knowledgeAdapterFive.notifyDataSetChanged();
		}
		super.onRestart();
	}

	
}
