/*
 * Runs a three-question quiz for one knowledge point and reports the outcome to the calling
 * screen. The question list comes from the intent extras, or is fetched by posting to the question
 * endpoint and parsing the XML reply. The handler then picks three questions and shows the first.
 * Radio buttons, checkboxes or a text box write the answer into chooseAnswer, and the commit
 * button grades it against the shared questionBean. Commits unlock the tabs in order (first,
 * second, third). After the third commit the result intent is set with the overall outcome.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.project.sketchpad.Activity.SketchpadMainActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.QuestionBean;
import com.velrevex.zxp.http.AjaxCallBack;
import com.velrevex.zxp.http.AjaxParams;
import com.velrevex.zxp.parse.Parser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 知识点考试界面
 */
public class KnowledgeExaminationActivity extends ZhinengBaseActivity {
	/**
	 * RequestHttp compares its url against this constant to decide whether the reply should be
	 * parsed as a question list.
	 */
	private static final String questions_url = "http://quiz.example/tkapi/getshitilist.php";

	private EditText editContent;
	private RadioGroup radioGroup;
	private Button btnBack, btnGaoZhi, btnCommit, btnTestOne, btnTestTwo, btnTestThree;
	private LinearLayout lineEdit, lineCheck, lineChoose, lineAnalysis, lineYourAnswer, lineAnswerAnalysis, layProgress;
	private TextView txtYourAnswer;
	private WebView webQuestion, webRightAnswer, webAnalysis;
	private ImageView imgOne, imgTwo;
	/**
	 * chooseAnswer holds the answer that the commit button will record. Whichever input changed
	 * last overwrites it, and it is reset to the none_answer string when a question is shown for
	 * answering.
	 */
	private String unitName, type, zsdid, chooseAnswer, diffculty, knowledgeName;

	/**
	 * Holds the three questions picked for this quiz; the test buttons index it with 0, 1 and 2.
	 */
	private List<QuestionBean> screenList = new ArrayList<QuestionBean>();
	/**
	 * The full pool of questions. It is null when the intent had no question list, and that is
	 * what triggers the network request.
	 */
	private List<QuestionBean> questionBeansList = new ArrayList<QuestionBean>();

	private ScrollView scrollView;
	/**
	 * Each field belongs to one checkbox. It holds either "" or that option's text followed by a
	 * comma, and MyCheckClick joins all six to build a multi-select answer.
	 */
	private String checkText1 = "", checkText2 = "", checkText3 = "", checkText4 = "", checkText5 = "",
			checkText6 = "";
	/**
	 * The current question, shared by getScreenList, addInitView, the page-finished callback and
	 * checkedYourAnswer. Grading on commit therefore uses whichever question addInitView last
	 * showed.
	 */
	private QuestionBean questionBean;

	// 标志是否是第一次测试激活充足的测试
	private boolean isTest, testAll, testOne, testTwo, testThree, exitCheck, diffcultyOne, diffcultyTwo,
			diffcultyThree, histogramReport, isplayVideo, clearCheck;
	/**
	 * numi counts the draws getRandomThree makes while restricted to type "1". It is never reset.
	 */
	private int itemPosition, numi;
	/**
	 * Number of committed answers that matched. When the third question is committed, testall is
	 * reported only if this equals 3.
	 */
	int rightCount;
	private RelativeLayout refresh_layout;

	private long lastClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, because every findViewById call there depends on
		// it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_examination);

		initView();
	}

	private void initView() {

		refresh_layout = (RelativeLayout) findViewById(R.id.refresh_layout);
		// This panel is shown when a request fails; tapping it retries with the same zsdid and
		// report flag.
		refresh_layout.setClickable(true);
		refresh_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rquestById(zsdid, histogramReport);
			}
		});

		// Stores committed answers in commit order, so index i matches question i. The next test
		// button is enabled only after the previous question is committed.
		yourAnswerList = new ArrayList();
		Bundle bundle = this.getIntent().getExtras();
		unitName = bundle.getString("unitname");
		// Uses the "school" extra when no "type" extra is present; the value is later passed to
		// GaozhiPath for the sketchpad.
		type = bundle.getString("type", bundle.getString("school"));
		itemPosition = bundle.getInt("position");
		knowledgeName = bundle.getString("knowledgeName");
		zsdid = bundle.getString("zsdid");
		questionBeansList = bundle.getParcelableArrayList("questionlist");
		histogramReport = bundle.getBoolean("isreport", false);

		btnBack = (Button) findViewById(R.id.button_examination_back);
		btnGaoZhi = (Button) findViewById(R.id.button_examination_gaozhi);
		btnCommit = (Button) findViewById(R.id.button_knowledge_commit);
		btnTestOne = (Button) findViewById(R.id.button_test_one);
		btnTestTwo = (Button) findViewById(R.id.button_test_two);
		btnTestThree = (Button) findViewById(R.id.button_test_three);
		webQuestion = (WebView) findViewById(R.id.web_examination_question);
		webQuestion.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// 所要判断题型的布局、题目
		lineEdit = (LinearLayout) findViewById(R.id.line_edit);
		lineChoose = (LinearLayout) findViewById(R.id.line_choose_examination_radio);
		lineCheck = (LinearLayout) findViewById(R.id.line_choose_check);
		lineAnalysis = (LinearLayout) findViewById(R.id.line_analysis);
		lineYourAnswer = (LinearLayout) findViewById(R.id.line_youranswer);
		lineAnswerAnalysis = (LinearLayout) findViewById(R.id.line_answer_analysis);
		TextView txtTitle = (TextView) findViewById(R.id.text_examination_title);
		editContent = (EditText) findViewById(R.id.edit_examination_text);

		radioGroup = (RadioGroup) findViewById(R.id.radiogroup_examination_answer);
		RadioButton radioOne = (RadioButton) findViewById(R.id.radiobutton_examination_one);
		RadioButton radioTwo = (RadioButton) findViewById(R.id.radiobutton_examination_two);
		RadioButton radioThree = (RadioButton) findViewById(R.id.radiobutton_examination_three);
		RadioButton radioFour = (RadioButton) findViewById(R.id.radiobutton_examination_four);
		TextView txtOne = (TextView) findViewById(R.id.text_choose_answer_title_examination_one);
		TextView txtTwo = (TextView) findViewById(R.id.text_choose_answer_title_examination_two);
		CheckBox checkOne = (CheckBox) findViewById(R.id.checkbox_examination_one);
		CheckBox checkTwo = (CheckBox) findViewById(R.id.checkbox_examination_two);
		CheckBox checkThree = (CheckBox) findViewById(R.id.checkbox_examination_three);
		CheckBox checkFour = (CheckBox) findViewById(R.id.checkbox_examination_four);
		CheckBox checkFive = (CheckBox) findViewById(R.id.checkbox_examination_five);
		CheckBox checkSix = (CheckBox) findViewById(R.id.checkbox_examination_six);

		TextView txtYour = (TextView) findViewById(R.id.text_youranswer_examination_title);
		txtYourAnswer = (TextView) findViewById(R.id.text_examination_youranswer);
		TextView txtRight = (TextView) findViewById(R.id.text_rightanswer_texamination_itle);
		webRightAnswer = (WebView) findViewById(R.id.web_right_examination_answer);
		webRightAnswer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		TextView txtAnalysis = (TextView) findViewById(R.id.text_analysis_examination_title);
		webAnalysis = (WebView) findViewById(R.id.web_answer_examination_analyze);
		webAnalysis.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// A colour of 0 is fully transparent, so the layout's own background shows through the
		// HTML.
		webQuestion.setBackgroundColor(0);
		webQuestion.getSettings().setDefaultFontSize(23);
		webAnalysis.getSettings().setDefaultFontSize(20);
		webAnalysis.setBackgroundColor(0);
		webRightAnswer.getSettings().setDefaultFontSize(20);
		webRightAnswer.setBackgroundColor(0);
		webQuestion.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webAnalysis.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		imgOne = (ImageView) findViewById(R.id.img_one);
		imgTwo = (ImageView) findViewById(R.id.img_two);

		editContent.setTypeface(contentTypeface);
		txtOne.setTypeface(contentTypeface);
		txtTwo.setTypeface(contentTypeface);
		txtYour.setTypeface(contentTypeface);
		txtYourAnswer.setTypeface(contentTypeface);
		txtRight.setTypeface(contentTypeface);
		txtAnalysis.setTypeface(contentTypeface);

		txtTitle.setText(unitName);
		layProgress = (LinearLayout) findViewById(R.id.linelayout_progress);

		radioGroup.setOnCheckedChangeListener(new MyGroupClick());
		checkOne.setOnCheckedChangeListener(new MyCheckClick());
		checkTwo.setOnCheckedChangeListener(new MyCheckClick());
		checkThree.setOnCheckedChangeListener(new MyCheckClick());
		checkFour.setOnCheckedChangeListener(new MyCheckClick());
		checkFive.setOnCheckedChangeListener(new MyCheckClick());
		checkSix.setOnCheckedChangeListener(new MyCheckClick());

		editContent.addTextChangedListener(new myTextWatch());
		btnTestOne.setOnClickListener(new MyButtonClick());
		btnTestTwo.setOnClickListener(new MyButtonClick());
		btnTestThree.setOnClickListener(new MyButtonClick());
		btnBack.setOnClickListener(new MyButtonClick());
		btnGaoZhi.setOnClickListener(new MyButtonClick());
		btnCommit.setOnClickListener(new MyButtonClick());

		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		// The question area stays hidden and the progress bar visible until the first question's
		// page finishes loading.
		scrollView.setVisibility(View.GONE);
		layProgress.setVisibility(View.VISIBLE);

		btnCommit.setVisibility(View.INVISIBLE);
		// The none_answer text is what gets committed if the user submits without choosing or
		// typing anything.
		chooseAnswer = getString(R.string.none_answer);

		// 初始状态下默认单选题按钮不能点击，（开始测试后才可以点击）
		btnTestOne.setEnabled(false);
		btnTestTwo.setEnabled(false);
		btnTestThree.setEnabled(false);
		clearCheck = false;

		// Called from onCreate, so this runs right away on the UI thread. A null list starts a
		// fetch; otherwise message 0 sets up the quiz from the passed list.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (questionBeansList == null) {
					rquestById(zsdid, histogramReport);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	/**
	 * Message 0 means a non-empty list is ready: pick three questions, show the first for
	 * answering, and hide the progress bar and retry panel. Message 1 means the parsed list was
	 * empty, so only the progress bar is hidden and the question area stays hidden.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				screenList = getScreenList(questionBeansList);
				addInitView(0, true);
				layProgress.setVisibility(View.GONE);
				refresh_layout.setVisibility(View.GONE);
				break;
			case 1:
				layProgress.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * In report mode the id is sent as tbzsdid; otherwise it is sent as zsdid along with a fixed
	 * cataid. Both modes ask for a page size of 100.
	 */
	private void rquestById(String zsdid, boolean isReport) {
		refresh_layout.setVisibility(View.GONE);
		// params is an inherited field that RequestHttp reads, so it must be filled in before that
		// call.
		params = new AjaxParams();
		if (isReport) {
			params.put("tbzsdid", zsdid);
		} else {
			params.put("zsdid", zsdid);
			params.put("cataid", "57");
		}
		params.put("pagesize", "100");
		RequestHttp(questions_url);
	}

	// 封装好的请求方法，可直接调用
	private void RequestHttp(final String url) {

		// On success the reply is turned into a string and the leading byte-order mark plus XML
		// declaration is stripped. The rest is wrapped in a stream for parse to read.
		layProgress.setVisibility(View.VISIBLE);
		http.post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);

				requestResult = t.toString();
				requestResult = requestResult.replace("\ufeff<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");

				bInputStream = new ByteArrayInputStream(requestResult.getBytes());
				// The first test button is enabled here, after a successful reply.
				btnTestOne.setEnabled(true);

				if (url.equals(questions_url))
					parse();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failure hides the progress bar, clears the stored reply and shows the retry
				// panel.
				layProgress.setVisibility(View.GONE);
				requestResult = "";
				refresh_layout.setVisibility(View.VISIBLE);
			}

		});

	}

	/**
	 * Reads the bInputStream that RequestHttp just set, then tells the handler whether any
	 * questions came back.
	 */
	private void parse() {
		try {
			questionBeansList = Parser.getQuestionInfos(bInputStream);
			if (questionBeansList.size() != 0) {
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将原始数据进行筛选，只保留题型不为图表题的3个题目的list
	 * 
	 * @return
	 */
	private List<QuestionBean> getScreenList(List<QuestionBean> list) {
		// The first pass sets exitCheck when any question has type "1". getRandomThree then
		// chooses indices from questionBeansList, which are applied to list; the handler passes
		// the same list for both.
		List<QuestionBean> questionBeanList = new ArrayList<QuestionBean>();
		for (int i = 0; i < list.size(); i++) {
			// This leaves questionBean at the last scanned entry until addInitView replaces it.
			questionBean = list.get(i);
			// 判断是否包含选择题类型的题目,若有，则设为true
			if (questionBean.getQuestionType().equals("1")) {
				exitCheck = true;
				break;
			}
		}

		List<Integer> numList = getRandomThree(questionBeansList);
		for (int i = 0; i < numList.size(); i++) {
			questionBeanList.add(list.get(numList.get(i)));
		}
		return questionBeanList;
	}

	/**
	 * 产生随机的3个题
	 * 
	 * @return
	 */
	private List<Integer> getRandomThree(List<QuestionBean> list) {
		// The set keeps the chosen indices distinct. Each draw is floor(size × random), so with 5
		// questions and a random value of 0.73 the draw is index 3.
		Set<Integer> set = new HashSet<Integer>();
		List<Integer> numList = new ArrayList<Integer>();
		while (true) {
			Integer n = (int) (list.size() * Math.random());
			// The size check comes before each new draw is used, so the loop ends as soon as three
			// distinct indices are held. Their order in numList follows HashSet iteration, not
			// draw order.
			if (set.size() == 3) {
				break;
			}
			// While exitCheck is set, only type "1" indices are accepted. numi counts every draw
			// in this branch, and once it reaches the list size (for example the 4th draw with 4
			// questions) later draws use the other branch.
			if (exitCheck) {
				numi++;
				if (!list.get(n).getQuestionType().equals("1")) {
					if (numi >= list.size()) {
						exitCheck = false;
					}
					continue;
				} else {
					set.add(n);
				}
			} else {
				// 若没有图表题，则直接在筛选list中，添加n
				for (int i = 0; i < list.size(); i++) {
					if (!list.get(i).getQuestionType().equals("4")) {
						set.add(n);
					}
				}
			}
		}

		for (Integer i : set) {
			numList.add(i);
		}
		return numList;
	}

	/**
	 * Maps the checked radio button to the letters A to D. After radioGroup.clearCheck() the id
	 * matches none of them, so chooseAnswer is left as it was.
	 */
	private final class MyGroupClick implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int radioId = group.getCheckedRadioButtonId();
			if (radioId == R.id.radiobutton_examination_one) {
				chooseAnswer = "A";
				if (clearCheck == false)
					clearCheck = true;
			} else if (radioId == R.id.radiobutton_examination_two) {
				chooseAnswer = "B";
				if (clearCheck == false)
					clearCheck = true;
			} else if (radioId == R.id.radiobutton_examination_three) {
				chooseAnswer = "C";
				if (clearCheck == false)
					clearCheck = true;
			} else if (radioId == R.id.radiobutton_examination_four) {
				chooseAnswer = "D";
				if (clearCheck == false)
					clearCheck = true;
			}
		}
	}

	private final class MyButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Back closes the quiz with the custom return animation, leaving any result already
			// set in place.
			if (view == btnBack) {
				finish();
				overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			} else if (view == btnGaoZhi) {
				// Opens the sketchpad popup anchored under the button, with a path that GaozhiPath
				// builds from type.
				SketchpadMainActivity sketchpad = new SketchpadMainActivity(KnowledgeExaminationActivity.this, GaozhiPath(KnowledgeExaminationActivity.this, type), "");
				sketchpad.showAsDropDown(view);
			} else if (view == btnTestOne) {
				// Each tab button highlights itself and then shows its question one of two ways.
				// If the question is already committed, it is shown in review mode with the
				// analysis and the stored answer. Otherwise it is shown fresh for answering, with
				// the inputs cleared.
				changeButtonView(0);
				if (testOne) {
					addInitView(0, false);
					changeShowView(true);
					clearCheck = true;
					// 设置上一个考过的题目的答案与你的答案一致
					if (yourAnswerList.get(0) != null) {
						txtYourAnswer.setText((CharSequence) yourAnswerList.get(0));
					}
				} else {
					addInitView(0, true);
					changeShowView(false);
					clearCheck = false;
				}
			} else if (view == btnTestTwo) {
				changeButtonView(1);
				if (testTwo) {
					addInitView(1, false);
					changeShowView(true);
					clearCheck = true;
					// 设置上一个考过的题目的答案与你的答案一致
					if (yourAnswerList.get(1) != null) {
						txtYourAnswer.setText((CharSequence) yourAnswerList.get(1));
					}
				} else {
					addInitView(1, true);
					changeShowView(false);
					clearCheck = false;
				}
			} else if (view == btnTestThree) {
				changeButtonView(2);
				if (testThree) {
					addInitView(2, false);
					changeShowView(true);
					clearCheck = true;
					// 设置上一个考过的题目的答案与你的答案一致
					if (yourAnswerList.get(2) != null) {
						txtYourAnswer.setText((CharSequence) yourAnswerList.get(2));
					}
				} else {
					addInitView(2, true);
					changeShowView(false);
					clearCheck = false;
				}
			} else if (view == btnCommit) {
				// Commit records the answer, switches to review mode and marks the first
				// uncommitted question as done. It then unlocks the next tab button and grades the
				// answer.
				yourAnswerList.add(chooseAnswer);
				changeShowView(true);
				if (testOne == false) {
					testOne = true;
					btnTestTwo.setEnabled(true);
				} else if (testTwo == false) {
					testTwo = true;
					btnTestThree.setEnabled(true);
				} else if (testThree == false) {
					testThree = true;
				}
				isTest = true; // 标记已进行测试

				// 返回你所做过的答案中是否正确并赋值给testAll
				testAll = checkedYourAnswer();
				if (testThree) {
					Intent intent = new Intent();
					// testall can stay true only if the third answer matched and all three were
					// right.
					if (rightCount != 3) {
						testAll = false;
					}
					// When a knowledge name was passed in, the outcome is also saved through
					// addIsTestAll under that name.
					if (knowledgeName != null) {
						intent.putExtra("knowledgeName", knowledgeName);
						addIsTestAll(sharedPreferenceIsTestAll, knowledgeName, testAll);
					}
					intent.putExtra("testall", testAll);
					intent.putExtra("istest", isTest);
					intent.putExtra("testzsdid", zsdid);
					intent.putExtra("position", itemPosition);
					intent.putExtra("isplayVideo", isplayVideo);
					// Only the result is set here; the activity stays open, so the caller receives
					// it once the user leaves.
					KnowledgeExaminationActivity.this.setResult(RESULT_OK, intent);
				}
			}
		}
	}

	/**
	 * 考试过的答案，存入此集合中
	 */
	ArrayList yourAnswerList;

	/**
	 * 检查考试过的答案，是否正确，正确者，正确计数器+1，并返回true
	 */
	private boolean checkedYourAnswer() {
		// Shows the committed answer, then compares it exactly with the trimmed right answer. A
		// multi-select answer is built as "A,C", so a right answer of "A,C" matches but "A, C"
		// does not.
		txtYourAnswer.setText(chooseAnswer);
		if (chooseAnswer.equals(questionBean.getRightAnswer().trim())) {
			rightCount++;
			return true;
		}
		return false;
	}

	// boolean为true时，代表显示答案解析界面
	private void changeShowView(boolean isShow) {
		// True switches to review mode: the analysis panels show and every input panel and the
		// commit button hide. False clears the inputs and shows the commit button; which input
		// panel appears is left to addInitView's page-finished callback.
		if (isShow) {
			if (lineAnalysis.getVisibility() == View.GONE) {
				lineAnalysis.setVisibility(View.VISIBLE);
			}
			if (lineYourAnswer.getVisibility() == View.GONE) {
				lineYourAnswer.setVisibility(View.VISIBLE);
			}
			if (lineAnswerAnalysis.getVisibility() == View.GONE) {
				lineAnswerAnalysis.setVisibility(View.VISIBLE);
			}
			if (lineEdit.getVisibility() == View.VISIBLE) {
				lineEdit.setVisibility(View.GONE);
			}
			if (lineCheck.getVisibility() == View.VISIBLE) {
				lineCheck.setVisibility(View.GONE);
			}
			if (lineChoose.getVisibility() == View.VISIBLE) {
				lineChoose.setVisibility(View.GONE);
			}
			if (btnCommit.getVisibility() == View.VISIBLE) {
				btnCommit.setVisibility(View.GONE);
			}

		} else {
			// Clearing the text fires afterTextChanged, which sets chooseAnswer to "". That is why
			// chooseAnswer is reset to none_answer only after both inputs are cleared.
			editContent.setText("");
			radioGroup.clearCheck();
			chooseAnswer = getString(R.string.none_answer);
			if (lineAnalysis.getVisibility() == View.VISIBLE) {
				lineAnalysis.setVisibility(View.GONE);
			}
			if (lineYourAnswer.getVisibility() == View.VISIBLE) {
				lineYourAnswer.setVisibility(View.GONE);
			}
			if (lineAnswerAnalysis.getVisibility() == View.VISIBLE) {
				lineAnswerAnalysis.setVisibility(View.GONE);
			}
			if (btnCommit.getVisibility() == View.GONE) {
				btnCommit.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Takes a test index from 0 to 2 and highlights that button. The connector images switch to
	 * their pressed look on reaching the second or third question and are not switched back.
	 */
	private void changeButtonView(int test) {
		if (test == 0) {
			btnTestOne.setBackgroundResource(R.drawable.knowledge_examplequestion_press);
			btnTestTwo.setBackgroundResource(R.drawable.knowledge_examplequestion_normal);
			btnTestThree.setBackgroundResource(R.drawable.knowledge_examplequestion_normal);
		} else if (test == 1) {
			imgOne.setBackgroundResource(R.drawable.img_guodu_press);
			btnTestOne.setBackgroundResource(R.drawable.knowledge_examplequestion_normal);
			btnTestTwo.setBackgroundResource(R.drawable.knowledge_examplequestion_press);
			btnTestThree.setBackgroundResource(R.drawable.knowledge_examplequestion_normal);
		} else if (test == 2) {
			imgTwo.setBackgroundResource(R.drawable.img_guodu_press);
			btnTestOne.setBackgroundResource(R.drawable.knowledge_examplequestion_normal);
			btnTestTwo.setBackgroundResource(R.drawable.knowledge_examplequestion_normal);
			btnTestThree.setBackgroundResource(R.drawable.knowledge_examplequestion_press);
		}
	}

	/**
	 * Every edit replaces chooseAnswer with the full text, so typing overrides any earlier radio
	 * or checkbox choice.
	 */
	private final class myTextWatch implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			chooseAnswer = s.toString();
		}

	}

	/**
	 * Sets the current question and hides the question area, then loads the question, right answer
	 * and analysis HTML. A new client is set on each call so the page-finished callback sees this
	 * call's isAdd flag.
	 */
	private void addInitView(int position, final boolean isAdd) {

		scrollView.setVisibility(View.GONE);
		questionBean = screenList.get(position);

		webQuestion.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
				// When answering, a type "1" question with a comma in its right answer gets the
				// checkbox panel, and one without a comma gets the radio panel. Any other type
				// gets the text box.
				if (isAdd) {
					if (questionBean.getQuestionType().equals("1")) {
						// 判断是单选题还是多选题，显示相对应的布局
						if (isCheckQuestion(questionBean.getRightAnswer())) {
							lineCheck.setVisibility(View.VISIBLE);
							lineChoose.setVisibility(View.GONE);
							lineEdit.setVisibility(View.GONE);
						} else {
							lineChoose.setVisibility(View.VISIBLE);
							lineCheck.setVisibility(View.GONE);
							lineEdit.setVisibility(View.GONE);
						}
					}else {
						// 若是问答题
						lineEdit.setVisibility(View.VISIBLE);
						lineCheck.setVisibility(View.GONE);
						lineChoose.setVisibility(View.GONE);
					}
					btnCommit.setVisibility(View.VISIBLE);
				}
				// The question area is revealed only once the question page has finished loading,
				// in both answering and review mode.
				scrollView.setVisibility(View.VISIBLE);
			}

		});
		webQuestion.loadUrl("");
		webQuestion.loadDataWithBaseURL("", questionBean.getContent(), "text/html", "UTF-8", "");
		webRightAnswer.loadUrl("");
		webRightAnswer.loadDataWithBaseURL("", questionBean.getRightAnswer(), "text/html", "UTF-8", "");
		// 答案解析
		webAnalysis.loadUrl("");
		webAnalysis.loadDataWithBaseURL("", questionBean.getAnswerAnalysis(), "text/html", "UTF-8", "");
	}

	/**
	 * "A,C" counts as multiple choice and "B" as single choice.
	 */
	private boolean isCheckQuestion(String rightAnswer) {
		if (rightAnswer.contains(",")) {
			return true;
		} else
			return false;
	}

	private final class MyCheckClick implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// 选中时记录该选项，取消选中时清除该选项
			String text = isChecked ? buttonView.getText().toString() + "," : "";
			if (buttonView.getId() == R.id.checkbox_examination_one) {
				checkText1 = text;
			} else if (buttonView.getId() == R.id.checkbox_examination_two) {
				checkText2 = text;
			} else if (buttonView.getId() == R.id.checkbox_examination_three) {
				checkText3 = text;
			} else if (buttonView.getId() == R.id.checkbox_examination_four) {
				checkText4 = text;
			} else if (buttonView.getId() == R.id.checkbox_examination_five) {
				checkText5 = text;
			} else {
				checkText6 = text;
			}
			// For example, checking options A and C gives "A," + "C," = "A,C,", which becomes
			// "A,C" once the last comma is cut. Unchecking everything leaves no comma, so the
			// answer falls back to none_answer. The final else branch covers checkbox six.
			chooseAnswer = checkText1 + checkText2 + checkText3 + checkText4 + checkText5 + checkText6;
			int lastComma = chooseAnswer.lastIndexOf(",");
			if (lastComma >= 0) {
				chooseAnswer = chooseAnswer.substring(0, lastComma);// 去掉最后一个逗号。
			} else {
				chooseAnswer = getString(R.string.none_answer);
			}
		}
	}

}
