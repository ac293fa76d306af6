/*
 * Binds a list of quiz questions to rows and tracks the user's answers by row position. While
 * answering, each row shows one input based on the question: a radio group for single choice,
 * checkboxes when the right answer contains a comma, or a text field for other types. Radio,
 * checkbox and text listeners write into mapAnswer. commitAnswer copies those answers into
 * yourAnswerList in position order and switches later binds to review mode. In review mode, rows
 * compare the user's answer with the right answer, fill the caller's wrong-answer maps and result
 * labels, and let the analysis be toggled. The collect button adds to and removes from the
 * caller's parallel collect lists in place.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.QuestionBean;
import com.velrevex.zxp.interfacer.AnswerInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnswerSheetAdapter extends BaseAdapter{
	private List<QuestionBean> questionList;
	private Context context;
	private Typeface tf;
	private LayoutInflater inflater;
	/**
	 * Filled by logoutRightError with a difficulty prefix string followed by the right or wrong
	 * string, keyed by row position.
	 */
	private Map<Integer, String> mapQuesitonRightErrorAnswer;
	private boolean isanswering = true;//回答中还是交卷了
	//存储每道题的答案
    private Map<Integer, String> mapAnswer = new HashMap<Integer, String>();
    /**
     * Each slot holds one checkbox's label plus a trailing comma when that box is checked,
     * otherwise an empty string; MyCheckClick joins the six slots into a multi-choice answer.
     */
    private String checkText1 = "";
	private String checkText2 = "";
	private String checkText3 = "";
	private String checkText4 = "";
	private String checkText5 = "";
	private String checkText6 = "";
	/**
	 * Shared by the radio and checkbox listeners of every row, so it holds the most recent choice
	 * from any question, not necessarily the one being stored next.
	 */
	private String chooseAnswer;
	private int changePosition;
	/**
	 * True only while getView sets checkboxes from stored answers, so MyCheckClick ignores those
	 * programmatic changes instead of writing them back into mapAnswer.
	 */
	private boolean restoring;
	/**
	 * Holder of the row bound most recently; listeners capture their own holder or position
	 * instead of reading this field.
	 */
	private ViewHolder hold;
	/**
	 * Scratch value copied into analysisMap, where true means the analysis is hidden and the next
	 * click shows it.
	 */
	private boolean showAnalysis = true;
	//对list的引用，为了操作和保存收藏数据
	private List<String> collectTitleId, collectContent, collectRightAnswer, collectAnswerAnalysis;
	/**
	 * commitAnswer replaces this reference with a new list, so after submission review rows read
	 * that new list rather than the one passed to the constructor.
	 */
	private List<String> yourAnswerList;
	//对错题的map对象。为了存储数据以便更新
	private Map<Integer, String> wrongTitleId, wrongContent, wrongRightAnswer, wrongYourAnswer;
	private Map<Integer, String> wrongAnswerAnalysis, wrongDifficultyList;
	//存储收藏位置
	private Map<Integer, Integer> mapCollectPosition = new HashMap<Integer, Integer>();
	//存储解析显示与否状态
	private Map<Integer, Boolean> analysisMap = new HashMap<Integer, Boolean>();
	
	public AnswerSheetAdapter(Context context, List<QuestionBean> questionList, 
			                  Typeface tf,
			                  Map<Integer, String> wrongTitleId,
			                  Map<Integer, String> wrongContent,
			                  Map<Integer, String> wrongRightAnswer,
			                  Map<Integer, String> wrongYourAnswer,
			                  Map<Integer, String> wrongAnswerAnalysis,
			                  Map<Integer, String> wrongDifficultyList,
			                  List<String> collectTitleId,
			                  List<String> collectContent,
			                  List<String> collectRightAnswer,
			                  List<String> collectAnswerAnalysis,
			                  List<String> yourAnswerList,
			                  Map<Integer, String> mapQuesitonRightErrorAnswer) {
		this.context = context;
		this.questionList = questionList;
		this.tf = tf;
		this.wrongTitleId = wrongTitleId;
		this.wrongContent = wrongContent;
		this.wrongRightAnswer = wrongRightAnswer;
		this.wrongYourAnswer = wrongYourAnswer;
		this.wrongAnswerAnalysis = wrongAnswerAnalysis;
		this.wrongDifficultyList = wrongDifficultyList;
		this.collectTitleId = collectTitleId;
		this.collectContent = collectContent;
		this.collectRightAnswer = collectRightAnswer;
		this.collectAnswerAnalysis = collectAnswerAnalysis;
		this.yourAnswerList = yourAnswerList;
		this.mapQuesitonRightErrorAnswer = mapQuesitonRightErrorAnswer;
		// The collect and wrong-answer collections are stored by reference, and later changes are
		// made to the caller's objects.
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		chooseAnswer = this.context.getString(R.string.none_answer);
		//初始化mapAnswer
		for(int i = 0;i < questionList.size();i++){
			// Every position starts with the none_answer text, so mapAnswer always has keys 0 to
			// size-1 and getView and commitAnswer can read any position without a null check.
			mapAnswer.put(i, chooseAnswer);
		}
	}
	
	@Override
	public int getCount() {
		return questionList.size();
	}

	@Override
	public Object getItem(int position) {
		return questionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Views and checkbox listeners are created once per physical row; each listener keeps
			// this holder, so later binds only update holder.position.
			convertView = inflater.inflate(R.layout.answersheet_item, null);
			hold = new ViewHolder();
			hold.linearEditText = (LinearLayout)convertView.findViewById(R.id.line_edit);
			hold.linearRadio = (LinearLayout)convertView.findViewById(R.id.line_choose_radio);
			hold.linearCheck = (LinearLayout)convertView.findViewById(R.id.line_choose_check);
			hold.linearRightAnswerAnalysis = (LinearLayout)convertView.findViewById(R.id.line_analysis);
			hold.linearYourAnswer = (LinearLayout)convertView.findViewById(R.id.line_youranswer);
			hold.linearAnswerAnalysis = (LinearLayout)convertView.findViewById(R.id.line_answer_analysis);
			
			hold.txtChooseTitleOne = (TextView)convertView.findViewById(R.id.text_choose_answer_title_one);
			hold.txtChooseTitleTwo = (TextView)convertView.findViewById(R.id.text_choose_answer_title_two);
			hold.txtYourAnswerTitle = (TextView)convertView.findViewById(R.id.text_youranswer_title);
			hold.txtRightAnswerTitle = (TextView)convertView.findViewById(R.id.text_rightanswer_title);
			hold.txtAnalysisTitle = (TextView)convertView.findViewById(R.id.text_analysis_title);
			hold.editAnswer = (EditText)convertView.findViewById(R.id.edit_text);
			
			hold.txtChooseTitleOne.setTypeface(tf);
			hold.txtChooseTitleTwo.setTypeface(tf);
			hold.txtYourAnswerTitle.setTypeface(tf);
			hold.txtRightAnswerTitle.setTypeface(tf);
			hold.txtAnalysisTitle.setTypeface(tf);
			
			hold.webQuestion = (WebView)convertView.findViewById(R.id.web_question);
			hold.textYourAnswer = (TextView)convertView.findViewById(R.id.text_youranswer);
			hold.textRightAnswer = (TextView)convertView.findViewById(R.id.text_right_answer);
			hold.imgMessage = (ImageView)convertView.findViewById(R.id.img_message);
			hold.btnAnalysis = (Button)convertView.findViewById(R.id.button_analysis);
			hold.webAnswerAnalyze = (WebView)convertView.findViewById(R.id.web_answer_analyze);
			//设置解析的字体大小和背景色
			hold.webAnswerAnalyze.getSettings().setDefaultFontSize(23);
			hold.webAnswerAnalyze.setBackgroundColor(context.getResources().getColor(R.color.analysis_bg));
			hold.textYourAnswer.setTypeface(tf);
			hold.textRightAnswer.setTypeface(tf);
			hold.btnAnalysis.setTypeface(tf);
			
			hold.btnCollection = (Button)convertView.findViewById(R.id.button_collect);
			
			hold.radioGroup = (RadioGroup)convertView.findViewById(R.id.radiogroup_answer);
			hold.radioButton1 = (RadioButton)convertView.findViewById(R.id.radiobutton_one);
			hold.radioButton2 = (RadioButton)convertView.findViewById(R.id.radiobutton_two);
			hold.radioButton3 = (RadioButton)convertView.findViewById(R.id.radiobutton_three);
			hold.radioButton4 = (RadioButton)convertView.findViewById(R.id.radiobutton_four);
			
			hold.checkBoxOne = (CheckBox)convertView.findViewById(R.id.checkbox_one);
			hold.checkBoxTwo = (CheckBox)convertView.findViewById(R.id.checkbox_two);
			hold.checkBoxThree = (CheckBox)convertView.findViewById(R.id.checkbox_three);
			hold.checkBoxFour = (CheckBox)convertView.findViewById(R.id.checkbox_four);
			hold.checkBoxFive = (CheckBox)convertView.findViewById(R.id.checkbox_five);
			hold.checkBoxSix = (CheckBox)convertView.findViewById(R.id.checkbox_six);
			
			hold.checkBoxOne.setOnCheckedChangeListener(new MyCheckClick(hold));
			hold.checkBoxTwo.setOnCheckedChangeListener(new MyCheckClick(hold));
			hold.checkBoxThree.setOnCheckedChangeListener(new MyCheckClick(hold));
			hold.checkBoxFour.setOnCheckedChangeListener(new MyCheckClick(hold));
			hold.checkBoxFive.setOnCheckedChangeListener(new MyCheckClick(hold));
			hold.checkBoxSix.setOnCheckedChangeListener(new MyCheckClick(hold));
			
			hold.webQuestion.getSettings().setDefaultFontSize(23);
			hold.webQuestion.setBackgroundColor(Color.parseColor("#FFFFFF"));
			convertView.setTag(hold);
		}else{
			hold = (ViewHolder)convertView.getTag();
		}
		//重置所有控件的显示状态
		hold.linearAnswerAnalysis.setVisibility(View.GONE);
		// Every bind collapses the analysis and resets its flag, so a row scrolled away and back
		// shows the analysis hidden again.
		hold.btnAnalysis.setBackground(context.getResources().getDrawable(R.drawable.analysis_normal));
		showAnalysis = true;
		analysisMap.put(position, showAnalysis);
		hold.linearRightAnswerAnalysis.setVisibility(View.GONE);
		hold.linearYourAnswer.setVisibility(View.GONE);
		hold.linearCheck.setVisibility(View.GONE);
		hold.linearRadio.setVisibility(View.GONE);
		hold.linearEditText.setVisibility(View.GONE);
		// Restore this question's stored choice and collect state on a reused row.
		String storedAnswer = mapAnswer.get(position);
		// A question counts as collected when mapCollectPosition has its position as a key.
		hold.btnCollection.setBackground(context.getResources().getDrawable(mapCollectPosition.containsKey(position) ? R.drawable.shoucang_press : R.drawable.shoucang_normal));
		// The old listener is detached first because clearCheck and check would otherwise fire it
		// with the previous question's captured position and overwrite that question's answer.
		hold.radioGroup.setOnCheckedChangeListener(null);
		hold.radioGroup.clearCheck();
		// The length check accepts only a single letter; for example, stored "B" gives index 1 and
		// checks radiobutton_two, while "A,C" or the none_answer text leaves the group cleared.
		int radioIndex = "ABCD".indexOf(storedAnswer);
		if(storedAnswer.length() == 1 && radioIndex >= 0){
			hold.radioGroup.check(new int[]{R.id.radiobutton_one, R.id.radiobutton_two,
					R.id.radiobutton_three, R.id.radiobutton_four}[radioIndex]);
		}
		// isChosen splits the stored answer on commas and matches each piece against the checkbox
		// label, so stored "A,C" checks the boxes labeled A and C.
		restoring = true;
		hold.checkBoxOne.setChecked(isChosen(storedAnswer, hold.checkBoxOne));
		hold.checkBoxTwo.setChecked(isChosen(storedAnswer, hold.checkBoxTwo));
		hold.checkBoxThree.setChecked(isChosen(storedAnswer, hold.checkBoxThree));
		hold.checkBoxFour.setChecked(isChosen(storedAnswer, hold.checkBoxFour));
		hold.checkBoxFive.setChecked(isChosen(storedAnswer, hold.checkBoxFive));
		hold.checkBoxSix.setChecked(isChosen(storedAnswer, hold.checkBoxSix));
		restoring = false;
		
		final QuestionBean bean = questionList.get(position);
		// The question body is HTML and is rendered in the WebView.
		hold.webQuestion.loadDataWithBaseURL("", bean.getContent(), "text/html", "UTF-8","");
		// Records the position being bound, also in the row's holder so its checkbox listeners
		// know where to store the answer.
		if(isanswering){
			//为了点击事件中获得当前的position
			changePosition = position;
			// MyCheckClick reads this field to find where to store the answer, and it is updated
			// only in answering mode.
			hold.position = position;
			//回答中
			if(bean.getQuestionType().equals("1")){
				// A type "1" question is treated as multiple choice when its right answer contains
				// a comma; for example, "A,C" shows checkboxes and "B" shows the radio group.
				if(isCheckQuestion(bean.getRightAnswer())){
					//多选
					hold.linearCheck.setVisibility(View.VISIBLE);
				}else{
					//单选
					hold.linearRadio.setVisibility(View.VISIBLE);
				}
			}else{
				//填空或是简答
				hold.linearEditText.setVisibility(View.VISIBLE);
			}
			
			//监听填空和简答的输入
			addEditText(convertView, position);
			//初始化收藏功能
			addBtnCollectionClick(convertView, position, bean);
			//初始化单选的所有点击事件
			addRadioClick(convertView, position);
		}else{
			//已经交卷
			hold.linearRightAnswerAnalysis.setVisibility(View.VISIBLE);
			hold.linearYourAnswer.setVisibility(View.VISIBLE);
			hold.btnAnalysis.setVisibility(View.VISIBLE);
			// Reads the answer that commitAnswer placed at this position.
			hold.textYourAnswer.setText(yourAnswerList.get(position));
			//判断答案对错
			if(hold.textYourAnswer.getText().equals(bean.getRightAnswer().trim())){
				hold.imgMessage.setBackground(context.getResources().getDrawable(R.drawable.img_right));
				// These calls run on every review bind, but each one writes by position, so
				// repeated binds only overwrite the same entries.
				logoutRightError(position, context.getString(R.string.dui), bean);
				bean.setWhetherAnswer(context.getString(R.string.dui));
			}else{
				hold.imgMessage.setBackground(context.getResources().getDrawable(R.drawable.img_error));
				logoutRightError(position, context.getString(R.string.cuo), bean);
				addWrongList(position, bean);
				bean.setWhetherAnswer(context.getString(R.string.cuo));
			}
			//存储自己的答案
			bean.setYourAnswer(hold.textYourAnswer.getText().toString());
			//正确答案按html显示，出错时显示无答案
			try{
				// If Html.fromHtml throws, the none_answer text is shown instead.
				hold.textRightAnswer.setText(Html.fromHtml(bean.getRightAnswer()));
			}catch(Exception e){
				hold.textRightAnswer.setText(context.getString(R.string.none_answer));
			}
			addButtonClick(convertView, position, bean);
		}
		return convertView;
	}
	
	private void logoutRightError(int position, String errorType, QuestionBean v){ 
		// Difficulty "1" or "2" uses the yi string, "3" uses zhong, and "4" or "5" uses hard; any
		// other value leaves the map unchanged for that position. For example, difficulty "3" with
		// the wrong string stores zhong followed by it.
		if(v.getQuestionDifficulty().equals("1") ||
		   v.getQuestionDifficulty().equals("2")){
			mapQuesitonRightErrorAnswer.put(position, context.getString(R.string.yi) + errorType);
		}else if(v.getQuestionDifficulty().equals("3")){
			mapQuesitonRightErrorAnswer.put(position, context.getString(R.string.zhong) + errorType);
		}else if(v.getQuestionDifficulty().equals("4") || 
				 v.getQuestionDifficulty().equals("5")){
			mapQuesitonRightErrorAnswer.put(position, context.getString(R.string.hard) + errorType);
		}
	}
	
	//增加到错题集
	private void addWrongList(int position, QuestionBean v){
		//修改list内容即可
		wrongTitleId.put(position, v.getQuestionId());
		// Every map gets an entry at the same position, so entries for one question stay together
		// across the six maps.
		wrongContent.put(position, v.getContent());
		wrongRightAnswer.put(position, v.getRightAnswer());
		wrongYourAnswer.put(position, yourAnswerList.get(position));
		wrongAnswerAnalysis.put(position, v.getAnswerAnalysis());
		wrongDifficultyList.put(position, v.getQuestionDifficulty());
	}
	
	//更新收藏列表
	private void addCollectList(int position, boolean isCollect, QuestionBean v){
		// The four collect lists are parallel: adding appends to all four, and removal finds the
		// first index of the question id and removes that same index from each list.
		if(isCollect){
			//收藏就add
			collectTitleId.add(v.getQuestionId());
			collectContent.add(v.getContent());
			collectRightAnswer.add(v.getRightAnswer());
			collectAnswerAnalysis.add(v.getAnswerAnalysis());
		}else{
			//取消收藏就remove
			int index = collectTitleId.indexOf(v.getQuestionId());
			// A question id that is not in the list leaves all four lists unchanged.
			if(index >= 0){
				collectTitleId.remove(index);
				collectContent.remove(index);
				collectRightAnswer.remove(index);
				collectAnswerAnalysis.remove(index);
			}
		}
	}
	
	private void addEditText(View v, final int position){
		EditText editText = (EditText)v.findViewById(R.id.edit_text);
		// Drop the watcher of the previous question on a reused row, then show this question's text.
		TextWatcher oldWatcher = (TextWatcher)editText.getTag(R.id.edit_text);
		if(oldWatcher != null){
			editText.removeTextChangedListener(oldWatcher);
		}
		String storedAnswer = mapAnswer.get(position);
		// The text is set before the new watcher is attached, so restoring the text does not write
		// back into mapAnswer; the none_answer text is shown as an empty field.
		editText.setText(context.getString(R.string.none_answer).equals(storedAnswer) ? "" : storedAnswer);
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//存储填空和简答问题
				mapAnswer.put(position, s.toString());
			}
		};
		editText.addTextChangedListener(watcher);
		editText.setTag(R.id.edit_text, watcher);
	}
	private void addButtonClick(View v, final int position, final QuestionBean questionBean){
		final Button btnAnalysis = (Button)v.findViewById(R.id.button_analysis);
		final LinearLayout linearAnswerAnalysis = (LinearLayout)v.findViewById(R.id.line_answer_analysis);
		final WebView webAnswerAnalyze = (WebView)v.findViewById(R.id.web_answer_analyze);
		
		btnAnalysis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// analysisMap has an entry here because getView stored one for this position
				// before attaching this listener.
				if(analysisMap.get(position)){
					showAnalysis = false;
					analysisMap.put(position, showAnalysis);
					btnAnalysis.setBackground(context.getResources().getDrawable(R.drawable.analysis_press));
					linearAnswerAnalysis.setVisibility(View.VISIBLE);
					//初始化解析部分的html
					webAnswerAnalyze.loadDataWithBaseURL("", questionBean.getAnswerAnalysis(), "text/html", "UTF-8","");
					if(position == questionList.size() - 1){
						// The context must implement AnswerInterface, or this cast throws; the
						// callback runs only for the last question.
						AnswerInterface currentAscendInter = (AnswerInterface) context;
						currentAscendInter.showLastItem(true);
					}
				}else{
					showAnalysis = true;
					analysisMap.put(position, showAnalysis);
					btnAnalysis.setBackground(context.getResources().getDrawable(R.drawable.analysis_normal));
					linearAnswerAnalysis.setVisibility(View.GONE);
					if(position == questionList.size() - 1){
						AnswerInterface currentAscendInter = (AnswerInterface) context;
						currentAscendInter.showLastItem(false);
					}
				}
			}
		});
	}
	
	//是否是多选题
	private boolean isCheckQuestion(String shit){
		// A null answer makes contains throw, and the catch turns that into false, so the question
		// is treated as single choice.
		try{
			if(shit.contains(",")){
				return true;
			}
		}catch(Exception e){
			
		}
		return false;
	}
	
	//多选答案是否包含该选项
	private boolean isChosen(String answer, CheckBox checkBox){
		// Splitting on commas means "A,C" gives the pieces "A" and "C", and only an exact match
		// with the label counts.
		return Arrays.asList(answer.split(",")).contains(checkBox.getText().toString());
	}
	
	//初始化并判断单选的点击事件
	private void addRadioClick(View v, final int position){
		RadioGroup rgChooseAnswer = (RadioGroup)v.findViewById(R.id.radiogroup_answer);
		rgChooseAnswer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				//radioGroup的该radionButton控件被选择上了，就根据ID进行不同的操作
				int radioGroupId = radioGroup.getCheckedRadioButtonId();
				// The checked id is read back from the group; when no known button is checked, as
				// after a clear, chooseAnswer keeps its previous value and that value is stored.
				if(radioGroupId == R.id.radiobutton_one){
					chooseAnswer = "A";
				}else if(radioGroupId == R.id.radiobutton_two){
					chooseAnswer = "B";
				}else if(radioGroupId == R.id.radiobutton_three){
					chooseAnswer = "C";
				}else if(radioGroupId == R.id.radiobutton_four){
					chooseAnswer = "D";
				}
				mapAnswer.put(position, chooseAnswer);
				Log.d("scscscscscscsc==>", "position=>" + position);
				Log.d("scscscscscscsc==>", "chooseAnswer=>" + chooseAnswer);
			}
		});
	}
	
	//判断收藏按钮的点击事件
	private void addBtnCollectionClick(View v, final int position, final QuestionBean questionBean){
		final Button btnCollect = (Button)v.findViewById(R.id.button_collect);
		btnCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both branches that collect a question do the same thing; keys and values are
				// both the position, so containsValue works the same as a key lookup.
				if(mapCollectPosition.size() == 0){
					mapCollectPosition.put(position, position);
					btnCollect.setBackground(context.getResources().getDrawable(R.drawable.shoucang_press));
					addCollectList(position, true, questionBean);
					Toast.makeText(context, context.getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
				}else{
					if(mapCollectPosition.containsValue(position)){
						int removePosition = Integer.valueOf(position);
						// Map.remove takes an Object, so this removes the entry keyed by this
						// position.
						mapCollectPosition.remove(removePosition);
						btnCollect.setBackground(context.getResources().getDrawable(R.drawable.shoucang_normal));
						addCollectList(position, false, questionBean);
						Toast.makeText(context, context.getString(R.string.collect_fail), Toast.LENGTH_SHORT).show();
					}else{
						mapCollectPosition.put(position, position);
						btnCollect.setBackground(context.getResources().getDrawable(R.drawable.shoucang_press));
						addCollectList(position, true, questionBean);
						Toast.makeText(context, context.getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	//交卷
	public void commitAnswer(){
		//收集答案，然后交卷
		yourAnswerList = new ArrayList<String>(mapAnswer.values());
		// The copied values follow HashMap order, and this loop moves each answer to its index.
		// Because keys are exactly 0 to size-1, remove(int) followed by add at the same index
		// works like a set and keeps the size unchanged; for example, key 2 puts answer 2 at index
		// 2.
		Iterator iterator = mapAnswer.entrySet().iterator();
		while(iterator.hasNext()){
			//获取当前key和value的set对象
			Map.Entry entry = (Map.Entry)iterator.next();
			int key = (Integer)entry.getKey();
			// String concatenation converts the value, so a null would become the text "null".
			String value = entry.getValue()+"";
			yourAnswerList.remove(key);
			yourAnswerList.add(key, value);
		}
		// After this, getView shows the review layout; rows already on screen change only when
		// they are bound again.
		isanswering = false;
	}
	
	private final class MyCheckClick implements CompoundButton.OnCheckedChangeListener{
		private final ViewHolder holder;
		MyCheckClick(ViewHolder holder){
			// The holder ties this listener to one physical row, so answers go to whatever
			// position that row last bound in answering mode.
			this.holder = holder;
		}
		@Override
		public void onCheckedChanged(CompoundButton checkbox, boolean ischeck) {
			// Skips callbacks caused by getView restoring stored answers.
			if(restoring){
				return;
			}
			// Slots are refilled from this row's own checkboxes.
			checkText1 = slotText(holder.checkBoxOne);
			checkText2 = slotText(holder.checkBoxTwo);
			checkText3 = slotText(holder.checkBoxThree);
			checkText4 = slotText(holder.checkBoxFour);
			checkText5 = slotText(holder.checkBoxFive);
			checkText6 = slotText(holder.checkBoxSix);
			//取消勾选时清空该选项
			String text = ischeck ? checkbox.getText() + "," : "";
			if(checkbox.getId() == R.id.checkbox_one){
				checkText1 = text;
			}else if(checkbox.getId() == R.id.checkbox_two){
				checkText2 = text;
			}else if(checkbox.getId() == R.id.checkbox_three){
				checkText3 = text;
			}else if(checkbox.getId() == R.id.checkbox_four){
				checkText4 = text;
			}else if(checkbox.getId() == R.id.checkbox_five){
				checkText5 = text;
			}else{
				checkText6 = text;
			}
			chooseAnswer = checkText1 + checkText2 + checkText3 + checkText4 + checkText5 + checkText6;
			// Only the trailing comma is removed; for example, B and D checked gives "B,D," and
			// then "B,D". With nothing checked there is no comma, so an empty string is stored.
			int end = chooseAnswer.lastIndexOf(",");
			if(end >= 0){
				chooseAnswer = chooseAnswer.substring(0, end);
			}
			// Stored under the position of the row that owns this checkbox.
			mapAnswer.put(holder.position, chooseAnswer);
		}
		private String slotText(CheckBox checkBox){
			// A checked box labeled C gives "C," and an unchecked box gives "".
			return checkBox.isChecked() ? checkBox.getText() + "," : "";
		}
	}
	
	//优化ListView的ViewHolder类
	static class ViewHolder{
		//收藏删除行的线性布局
		public LinearLayout lineCollectDel;
		//删除按钮
		public Button btnDelete;
		//绑定各题型及答案区域的线性布局
		public LinearLayout linearEditText;
		/**
		 * Exactly one of the three input layouts is made visible on an answering bind; all three
		 * stay hidden in review mode.
		 */
		public LinearLayout linearRadio;
		public LinearLayout linearCheck;
		public LinearLayout linearRightAnswerAnalysis;
		public LinearLayout linearYourAnswer;
		//包括答案解析的线性布局
		public LinearLayout linearAnswerAnalysis;
		//绑定标题的五个TextView
		public TextView txtChooseTitleOne;
		public TextView txtChooseTitleTwo;
		public TextView txtYourAnswerTitle;
		public TextView txtRightAnswerTitle;
		public TextView txtAnalysisTitle;
		
		public EditText editAnswer;
		/**
		 * Both WebViews get their font size and background once, when the row is inflated.
		 */
		public WebView webQuestion;
		public TextView textYourAnswer;
		public TextView textRightAnswer;
		public ImageView imgMessage;
		public Button btnAnalysis;
		public WebView webAnswerAnalyze;
		
		public Button btnCollection;
		
		public RadioGroup radioGroup;
		public RadioButton radioButton1;
		public RadioButton radioButton2;
		public RadioButton radioButton3;
		public RadioButton radioButton4;
		
		/**
		 * Each box has its own MyCheckClick, and all six share this holder.
		 */
		public CheckBox checkBoxOne, checkBoxTwo, checkBoxThree;
		public CheckBox checkBoxFour, checkBoxFive, checkBoxSix;
		//该行在回答中绑定的题目位置
		public int position;
	}
}
