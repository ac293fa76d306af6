/*
 * Runs a three-question diagnostic for one unit. It posts the unit id to a question service,
 * parses the XML reply into QuestionBean objects, picks one question from each of three difficulty
 * bands and shows them through AnswerSheetAdapter. The adapter fills the wrong-answer maps,
 * collected-question lists, answer list and per-question result map that this activity owns and
 * later reads. Committing grades the sheet through the adapter and sends result code 20 back, and
 * scrolling to the bottom after that reveals the report button. The report button, or leaving
 * without it, stores the diagnostic score, and onDestroy saves any wrong and collected questions
 * to the database.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.project.sketchpad.Activity.SketchpadMainActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.AnswerSheetAdapter;
import com.velrevex.zxp.bean.QuestionBean;
import com.velrevex.zxp.http.AjaxCallBack;
import com.velrevex.zxp.http.AjaxParams;
import com.velrevex.zxp.interfacer.AnswerInterface;
import com.velrevex.zxp.parse.Parser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 诊断答题卷activity<br/>
 * 
 * @ClassName: AnswerSheetActivity
 */
public class AnswerSheetActivity extends ZhinengBaseActivity implements AnswerInterface {
	/** 列表 */
	private ListView listView;
	/** 适配器 */
	private AnswerSheetAdapter adapter;
	/** 针对哪个单元 */
	private String unitName;
	/** 定位点 ，从上个Activity返回的数据，跟从上个Activity传递的点一样*/
	private int position;
	/** 高质标记 */
	private String type;
	/** 开启等待进度条的linearlayout */
	private LinearLayout layProgress;
	private Button btnCommit,btnReport;
	private TextView txtMessage;
	/** 用于控制Listview控制滚动 */
	private boolean flag;
	/** 标记是否点击查看报告 */
	private boolean report;
	/** 选择的答案集合 */
	private List<String> yourAnswerList = new ArrayList<String>();
	/** 单元 */
	private String bookSectionId;
	/** 单元ID */
	private String unitId;

	/** 判断是否是点击重新测试进入该界面 */
	private boolean againTest;
	/** 答对的题数 */
	private int answerRightCount;
	/** 需要清除的单元ID集合 */
	private List<String> unitIdList;

	/**
	 * 错题集合
	 */
	private List<String> wrongTitleId = new ArrayList<String>();
	/**
	 * Parallel to wrongTitleId; addWrongQuestionDB replaces all six wrong lists with the values of
	 * the matching wrong maps before writing them.
	 */
	private List<String> wrongContent = new ArrayList<String>();
	private List<String> wrongRightAnswer = new ArrayList<String>();
	private List<String> wrongYourAnswer = new ArrayList<String>();
	private List<String> wrongAnswerAnalysis = new ArrayList<String>();
	private List<String> wrongDifficulty = new ArrayList<String>();

	/**
	 * 收藏题集合
	 */
	private List<String> collectTitleId = new ArrayList<String>();
	/**
	 * The four collect lists are handed to the adapter, which fills them, and addCollectQuestionDB
	 * writes them as they stand.
	 */
	private List<String> collectContent = new ArrayList<String>();
	private List<String> collectRightAnswer = new ArrayList<String>();
	private List<String> collectAnswerAnalysis = new ArrayList<String>();

	/**
	 * 错题Map
	 */
	Map<Integer, String> wrongMapId = new HashMap<Integer, String>();
	/**
	 * Handed to AnswerSheetAdapter, which fills them; a non-empty wrongMapId is what triggers the
	 * wrong-question write on destroy.
	 */
	Map<Integer, String> wrongMapContent = new HashMap<Integer, String>();
	Map<Integer, String> wrongMapRightAnswer = new HashMap<Integer, String>();
	Map<Integer, String> wrongMapYourAnswer = new HashMap<Integer, String>();
	Map<Integer, String> wrongMapAnswerAnalysis = new HashMap<Integer, String>();
	Map<Integer, String> wrongMapDifficulty = new HashMap<Integer, String>();

	/**
	 * 选择数据集合
	 */
	private List<QuestionBean> questionBeanList;

	/**
	 * 随机筛选集合
	 */
	private List<QuestionBean> screenQuestionList = new ArrayList<QuestionBean>();

	/**
	 * 解析标记
	 */
	private String parseCodeOne = "questionid";
	/**
	 * 年级科目关系
	 */
	private String grade;
	private String subject;
	/**
	 * 年级科目
	 */
	private String gradeText;
	private String subjectText;

	/**
	 * Per-question result text filled by the adapter; getSuccessRate reads it by key, and
	 * addQuestionLogout needs more than two entries before recording anything.
	 */
	private Map<Integer, String> mapQuesitonAnswer = new HashMap<Integer, String>();

	/**
	 * Starts at 100 and is lowered by getSuccessRate for each wrong answer; nothing in this class
	 * resets it.
	 */
	private int score = 100;
	/**
	 * 筛选题集合
	 */
	private List<QuestionBean> screenQuestionByOne = new ArrayList<QuestionBean>();
	/**
	 * Buckets for difficulty values "1" through "5", filled by getRandomThree; a question with any
	 * other difficulty lands in none of them.
	 */
	private List<QuestionBean> screenQuestionByTwo = new ArrayList<QuestionBean>();
	private List<QuestionBean> screenQuestionByThree = new ArrayList<QuestionBean>();
	private List<QuestionBean> screenQuestionByFour = new ArrayList<QuestionBean>();
	private List<QuestionBean> screenQuestionByFive = new ArrayList<QuestionBean>();
	/**
	 * 固定筛选名称
	 */
	private String insertSimplenessName;
	/**
	 * Set in getSuccessRate to the full result text whose text minus its last character matches
	 * the hard, medium or easy label; stays null when no result matches.
	 */
	private String insertMediumName;
	private String insertHardName;
	/**
	 * 信息提示
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 4 means there are no usable questions: hide the progress bar and show the empty
			// message. What 5 means the sheet is loaded: hide the progress bar and reveal the
			// commit button.
			switch (msg.what) {
			case 4:
				layProgress.setVisibility(View.GONE);
				txtMessage.setVisibility(View.VISIBLE);
				break;
			case 5:
				layProgress.setVisibility(View.GONE);
				btnCommit.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answersheet);
		initView();

	}

	private void initView() {
		// Extras are read without a null check, so the starting Intent must carry a Bundle;
		// position defaults to -1 and is echoed back by setResult.
		Bundle bundle = getIntent().getExtras();
		position = bundle.getInt("position", -1);
		unitName = bundle.getString("unitname");
		bookSectionId = bundle.getString("bookid");
		grade = bundle.getString("grade");
		subject = bundle.getString("subject");
		type = bundle.getString("type");
		unitId = getIntent().getStringExtra("tbzsdid");

		gradeText = bundle.getString("grade");
		subjectText = bundle.getString("subject");
		againTest = getIntent().getBooleanExtra("againtest", false);

		// For a retest the unit id is kept in a one-element list, which addQuestionLogout passes
		// to deleteBySectionId to drop the old report first.
		if (againTest) {
			unitIdList = new ArrayList<String>();
			unitIdList.add(unitId);
		}
		((TextView) findViewById(R.id.answer_text_title)).setText(unitName);

		((Button) findViewById(R.id.button_answersheet_gaozhi)).setOnClickListener(new MyButtonClick());
		((Button) findViewById(R.id.button_answer_back)).setOnClickListener(new MyButtonClick());
		btnCommit = ((Button) findViewById(R.id.button_commit));
		btnCommit.setOnClickListener(new MyButtonClick());

		btnReport = ((Button) findViewById(R.id.button_answer_report));
		btnReport.setOnClickListener(new MyButtonClick());

		listView = ((ListView) findViewById(R.id.list_answersheet));
		listView.setOnScrollListener(new MyScrollClick());

		layProgress = ((LinearLayout) findViewById(R.id.linelayout_progress));
		txtMessage = ((TextView) findViewById(R.id.text_none_message));
		txtMessage.setTypeface(contentTypeface);

		// Commit stays hidden until parsing succeeds and message 5 shows it.
		btnCommit.setVisibility(View.GONE);
		requestByID();
	}
	
	private void listClear(){
		wrongTitleId.clear();
		wrongContent.clear();
		wrongRightAnswer.clear();
		wrongYourAnswer.clear();
		wrongAnswerAnalysis.clear();
		
		collectTitleId.clear();
		collectContent.clear();
		collectRightAnswer.clear();
		collectAnswerAnalysis.clear();

	}

	/**
	 * Opens the histogram report for this unit and book and closes this sheet, which makes
	 * onDestroy run.
	 */
	private void intentHis() {

		Intent intent = new Intent(this, HistogramReportActivity.class);
		intent.putExtra("sectionid", unitId);
		intent.putExtra("bookid", bookSectionId);
		startActivity(intent);
		finish();

	}

	/**
	 * Sends result code 20 with the incoming position and the unit id to the calling screen;
	 * called on both commit and report.
	 */
	private void setResult() {
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.putExtra("zsdid", unitId);
		setResult(20, intent);

	}

	/**
	 * 请求指定ID的内容
	 */
	private void requestByID() {
		// Asks for question type 1 for this unit with a page size of 25, giving getRandomThree a
		// pool to pick from.
		params = new AjaxParams();
		params.put("tbzsdid", unitId);
		params.put("shitileixing", "1");
		params.put("pagesize", "25");
		requestHttp("http://pingce.example/tkapi/getshitilist.php");
	}

	/**
	 * 请求网络<br/>
	 * 
	 * @Title: requestHttp
	 * @param path
	 */
	private void requestHttp(String path) {
		// Show the progress bar while waiting; both handler messages and the failure path hide it
		// again.
		if (layProgress.getVisibility() == View.GONE) {
			layProgress.setVisibility(View.VISIBLE);
		}
		http.post(path, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// 返回结果
				requestResult = t.toString();
				String str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
				// The reply may start with a byte order mark followed by the XML declaration;
				// removing that exact prefix leaves the body that the empty check and the parser
				// see.
				requestResult = requestResult.replace("\uFEFF" + str, "");
				bInputStream = new ByteArrayInputStream(requestResult.getBytes());
				// Only an exact "\n<Lists/>\n" body counts as empty; any other text, even with
				// different whitespace, goes to the parser.
				if (requestResult.equals("\n<Lists/>\n")) {
					handler.sendEmptyMessage(4);
				} else {
					parse(parseCodeOne);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On network failure the progress bar is hidden directly and no handler message is
				// sent, so the commit button stays hidden.
				layProgress.setVisibility(View.GONE);
				requestResult = "";
				showToast(getString(R.string.net_wrong), Toast.LENGTH_LONG);

			}

		});
	}

	/**
	 * 解析数据
	 */
	private void parse(String str) {

		try {
			// Only the question-list code is handled; any other argument does nothing.
			if (str.equals(parseCodeOne)) {
				questionBeanList = Parser.getQuestionInfos(bInputStream);
				if (questionBeanList == null) {
					handler.sendEmptyMessage(4);
					return;
				} else {
					if (questionBeanList.size() == 0) {
						handler.sendEmptyMessage(4);
						return;
					}
				}
				screenQuestionList = getRandomThree(questionBeanList);

				// The sheet is shown only when all three difficulty slots were filled; null, empty
				// or short results all end in message 4.
				if (screenQuestionList.size() != 3) {
					handler.sendEmptyMessage(4);
					return;
				}

				// The adapter receives this activity's maps and lists and fills them as the
				// learner answers and commits; the save methods read them later.
				adapter = new AnswerSheetAdapter(this, screenQuestionList, contentTypeface, wrongMapId,
						wrongMapContent, wrongMapRightAnswer, wrongMapYourAnswer, wrongMapAnswerAnalysis, wrongMapDifficulty,
						collectTitleId, collectContent, collectRightAnswer,
						collectAnswerAnalysis, yourAnswerList, mapQuesitonAnswer);
				// 装载适配器
				listView.setAdapter(adapter);

				handler.sendEmptyMessage(5);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 按难度随机筛选题目 <br/>
	 * 
	 * @Title: getRandomThree
	 * @param questionList
	 * @return
	 */
	private List<QuestionBean> getRandomThree(List<QuestionBean> questionList) {
		// Builds at most three questions: one from difficulty 1 (or 2 if 1 is empty), one from
		// difficulty 3, and one from difficulty 4 (or 5 if 4 is empty). Example: difficulties 2,
		// 3, 3, 5 give the 2, one of the two 3s at random, and the 5; with no difficulty-3
		// question the list has two and parse rejects it.
		List<QuestionBean> list = new ArrayList<QuestionBean>();
		
		for (int i = 0; i < questionList.size(); i++) {

			QuestionBean questionBean = questionList.get(i);
			
			if (questionBean.getQuestionDifficulty().equals("1")) {
				screenQuestionByOne.add(questionBean);
			}

			else if (questionBean.getQuestionDifficulty().equals("2")) {
				screenQuestionByTwo.add(questionBean);
			}

			else if (questionBean.getQuestionDifficulty().equals("3")) {
				screenQuestionByThree.add(questionBean);
			}

			else if (questionBean.getQuestionDifficulty().equals("4")) {
				screenQuestionByFour.add(questionBean);
			}

			else if (questionBean.getQuestionDifficulty().equals("5")) {
				screenQuestionByFive.add(questionBean);
			}
		}

		// 首先按顺序添加不为零的集合
		if (screenQuestionByOne.size() != 0) {
			// Math.random() is below 1, so the index runs from 0 to size-1; with 4 questions it is
			// 0 to 3.
			Integer listNumberOne = (int) (Math.random() * screenQuestionByOne.size());
			list.add(screenQuestionByOne.get(listNumberOne));
		} else if (screenQuestionByTwo.size() != 0) {
			Integer listNumberOne2 = (int) (Math.random() * screenQuestionByTwo.size());
			list.add(screenQuestionByTwo.get(listNumberOne2));
		}

		if (screenQuestionByThree.size() != 0) {
			Integer listNumberThree = (int) (Math.random() * screenQuestionByThree.size());
			list.add(screenQuestionByThree.get(listNumberThree));
		}

		if (screenQuestionByFour.size() != 0) {
			Integer listNumberFour = (int) (Math.random() * screenQuestionByFour.size());
			list.add(screenQuestionByFour.get(listNumberFour));
		} else if (screenQuestionByFive.size() != 0) {
			Integer listNumberFour2 = (int) (Math.random() * screenQuestionByFive.size());
			list.add(screenQuestionByFive.get(listNumberFour2));
		}
		return list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When the report button was used the diagnostic was already stored before finish, so it
		// is skipped here; commit sets report back to false.
		if (!report) {
			addQuestionLogout();			
		}

		// Wrong and collected questions are saved on every exit, then the lists are cleared.
		addWrongQuestionDB();
		addCollectQuestionDB();
		listClear();
	}

	/**
	 * 向错题集合添加数据<br/>
	 * 
	 * @Title: addWrongQuestionDB
	 */
	private void addWrongQuestionDB() {
		try {

			// Nothing is written when no question was answered wrong.
			if (wrongMapId.size() > 0) {
				// Each list takes its map's values in the map's iteration order, not sorted by
				// key.
				wrongTitleId = getListByMap(wrongMapId);
				wrongContent = getListByMap(wrongMapContent);
				wrongRightAnswer = getListByMap(wrongMapRightAnswer);
				wrongYourAnswer = getListByMap(wrongMapYourAnswer);
				wrongAnswerAnalysis = getListByMap(wrongMapAnswerAnalysis);
				wrongDifficulty = getListByMap(wrongMapDifficulty);

				// A section row is added only when a section id comes back and differs from this
				// unit; the questions are inserted in both cases, with true marking them as wrong
				// questions.
				String parent = dbManager.getSectionId(WRONGSECTION_TABLE, "sectionid", unitId);
				if (parent != null && !parent.equals(unitId)) {
					dbManager.insertBySection(grade, subject, unitName, System.currentTimeMillis(),
							WRONGSECTION_TABLE, unitId,type);
				}
				dbManager.insertQuestion(unitId,unitName, wrongTitleId, wrongContent, wrongYourAnswer,
						wrongRightAnswer, wrongAnswerAnalysis, wrongDifficulty,true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 从Map中提取集合<br/>
	 * @Title: getListByMap
	 * @param map
	 * @return
	 */
	private List<String> getListByMap(Map<Integer, String> map) {
		List<String> list = new ArrayList<String>();
		// Copies the values into a new list, so later changes to the map do not alter it.
		Collection<String> values = map.values();
		list.addAll(values);
		return list;
	}

	private void addCollectQuestionDB() {

		try {

			// Writes only when at least one question was collected; your-answer and difficulty are
			// passed as null, and false marks the rows as collected rather than wrong.
			if (collectTitleId.size() > 0) {
				dbManager.insertBySection(grade, subject, unitName, System.currentTimeMillis(),
						COLLECTIONQUESTION_TABLE,unitId ,type);
				dbManager.insertQuestion(unitId,unitName, collectTitleId, collectContent, null, collectRightAnswer,
						collectAnswerAnalysis, null, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void addQuestionLogout() {
		try {
			// Nothing is recorded until mapQuesitonAnswer holds at least three results, one for
			// each question on the sheet.
			if (screenQuestionList.size() == 0 || mapQuesitonAnswer.size() <= 2) {
				return;

			}
			// One timestamp is taken so the three records share the same formatted time.
			long dateTime = System.currentTimeMillis();
			/** 针对重新测试，先清除数据,再重新添加 */
			if (againTest) {
				dbManager.deleteBySectionId(unitIdList, DIAGNOSTICREPORT_TABLE);
			}
			dbManager.insertDiagnosticlogoutQuestion(bookSectionId, unitId, unitName, getDateTime(dateTime), screenQuestionList);
			// Arguments are evaluated left to right, so getSuccessRate has updated
			// answerRightCount before it is read here, and it sets the three insert names used by
			// the next call.
			dbManager.insertDiagnosticlogout(unitId, unitName, getSuccessRate(mapQuesitonAnswer), getDateTime(dateTime),
					String.valueOf(screenQuestionList.size()), String.valueOf(answerRightCount));
			dbManager.insertDiagnosticReport(bookSectionId, unitId, unitName, insertHardName, insertMediumName, insertSimplenessName,
					getDateTime(dateTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	/**
	 * 计算正确率并记录各难度的答题结果<br/>
	 * 
	 * @Title: getSuccessRate
	 * @return
	 */
	private String getSuccessRate(Map<Integer, String> map) {
		// Right answers start at the sheet size and drop by one for each wrong result.
		answerRightCount = screenQuestionList.size();
		String hard = getString(R.string.hard) + getString(R.string.cuo);
		String zhong = getString(R.string.zhong) + getString(R.string.cuo);
		String yi = getString(R.string.yi) + getString(R.string.cuo);
		// Keys are read as 0 through size-1, so the map must hold exactly those keys.
		for (int i = 0; i < map.size(); i++) {
			// A wrong hard answer costs 50 points, medium 30, easy 20. Example: hard wrong, medium
			// right, easy wrong gives 100-50-20 = 30, returned as "30%", with answerRightCount 1.
			if (map.get(i).equals(hard)) {
				score -= 50;
				answerRightCount -= 1;
			} else if (map.get(i).equals(zhong)) {
				score -= 30;
				answerRightCount -= 1;
			} else if (map.get(i).equals(yi)) {
				score -= 20;
				answerRightCount -= 1;
			}

			String answerText = map.get(i);
			// When the text without its last character equals a difficulty label, the full text is
			// kept as that level's insert name.
			String substring = answerText.substring(0, answerText.length() - 1);

			if (substring.equals(getString(R.string.hard))) {
				insertHardName = map.get(i);
			} else if (substring.equals(getString(R.string.zhong))) {
				insertMediumName = map.get(i);
			} else if (substring.equals(getString(R.string.yi))) {
				insertSimplenessName = map.get(i);
			}

		}
		return String.valueOf(score + "%");

	}

	/**
	 * 判断是否在底部
	 */

	private final class MyScrollClick implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 判断滚动到底部
				if (flag) {
					// After commit, stopping on the last row reveals the report button; before
					// commit flag is false and scrolling changes nothing.
					if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
						btnReport.setVisibility(View.VISIBLE);
					}
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

	}

	@Override
	public void showLastItem(boolean mode) {
		// Called by the adapter through AnswerInterface; true selects position adapter.getCount(),
		// one past the last index, and false only clears the selected state.
		if (mode) {
			listView.setSelection(adapter.getCount());
		} else {
			listView.setSelected(mode);
		}

	}

	private final class MyButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The first two buttons are matched by id, and commit and report by reference.
			if (v.getId() == R.id.button_answersheet_gaozhi) {
				// Opens a sketchpad popup below the tapped button, using the path GaozhiPath gives
				// for this type and the button id as text.
				SketchpadMainActivity sketchpadMainActivity = new SketchpadMainActivity(AnswerSheetActivity.this, GaozhiPath(
						AnswerSheetActivity.this, type), v.getId() + "");
				sketchpadMainActivity.showAsDropDown(v);
			} else if (v.getId() == R.id.button_answer_back) {
				AnswerSheetActivity.this.finish();
				overridePendingTransition(R.anim.back_enter, R.anim.back_exit);

			} else if (v == btnCommit) {
				// Enable the bottom-of-list check, let the adapter grade and fill the shared maps,
				// redraw, return to the top, then hide commit so the sheet is graded once.
				flag = true;
				adapter.commitAnswer();
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
				btnCommit.setVisibility(View.GONE);
				report = false;
				setResult();

			} else if (v == btnReport) {
				try {
					// The diagnostic is saved here and report is set so onDestroy does not save it
					// again; the histogram opens even if a step above throws.
					addQuestionLogout();
					report = true;
					setResult();
					
					intentHis();
				} catch (Exception e) {
					intentHis();
				}

			}

		}
	}

}
