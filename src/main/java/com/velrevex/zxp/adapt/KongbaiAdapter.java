/*
 * Lists the questions held as child nodes of a ParentNode. Each question is read lazily from the
 * binary file at binFilePath, using the node's offset and length, and kept through a
 * WeakReference, so the garbage collector may drop it and it is parsed again on the next bind.
 * getData turns the question, answer and analysis into HTML with HtmlPicParse, and for categories
 * 0 and 1 it builds lettered option buttons. Chosen options are kept in userAnswers by node path,
 * so they survive scrolling. update must run before rows are shown. changUI(1) reveals the answer
 * area and the right/wrong icon.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.sketchpad.Activity.SketchpadMainActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.bean.ChildNode;
import com.velrevex.zxp.bean.ParentNode;
import com.velrevex.zxp.bean.Question;
import com.velrevex.zxp.bean.Questions_list;
import com.velrevex.zxp.bean.UserAnswer;
import com.velrevex.zxp.parse.HtmlPicParse;
import com.velrevex.zxp.parse.QuestionParse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class KongbaiAdapter extends BaseAdapter implements View.OnClickListener{
	private ParentNode questionsNode = new ParentNode();
	private HashMap<String, WeakReference<Question>> currentQuestions = new HashMap<String, WeakReference<Question>>();
	private HashMap<String, UserAnswer> userAnswers = new HashMap<String, UserAnswer>();
	private LayoutInflater layoutInflater;
	/**
	 * Stays 0 until update runs, so the list is empty before data arrives.
	 */
	private int questionsNode_size;
	/**
	 * Only the value 1 shows answers and correctness; -1 and any other value hide them.
	 */
	private int pos = -1;
	private Context context;
	/**
	 * Redraws every row so visible rows pick up the new answer visibility at once.
	 */
	public void changUI(int pos){
		this.pos = pos;
		notifyDataSetChanged();

	}
	public KongbaiAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	private String binFilePath;
	
	public void update(ParentNode questionsNode, String binFilePath){
		this.binFilePath = binFilePath;
		this.questionsNode = questionsNode;
		this.questionsNode_size = questionsNode.nodes.size();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return questionsNode_size>0?questionsNode_size:0;
	}
	@Override
	public Object getItem(int position) {
		if(questionsNode != null){
			return questionsNode.nodes.get(position);
		}
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.item_kongbai, null);
			holder = new Holder();

			holder.layout_bottom = (RelativeLayout) convertView.findViewById(R.id.layout_extra);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.layout_select_answer_a);
			holder.layout_select_answer_img = (ImageView)convertView.findViewById(R.id.layout_select_answer_img);
			holder.type_0 = (TextView)convertView.findViewById(R.id.type_0);
			holder.type_1 = (TextView)convertView.findViewById(R.id.type_1);
			holder.tv_gaozhi = (TextView)convertView.findViewById(R.id.tv_gaozhi);
			// Set again on each bind further down, because a recycled row can show a different
			// position than the one it was inflated for.
			holder.tv_gaozhi.setTag(position);
			holder.tv_gaozhi.setOnClickListener(this);
			holder.tv_content = (WebView) convertView.findViewById(R.id.tv_content);
			holder.tv_answer = (WebView) convertView.findViewById(R.id.wb_extra);
			// Colour 0 is fully transparent, letting the row background show behind both WebViews.
			holder.tv_answer.setBackgroundColor(0);
			holder.tv_content.setBackgroundColor(0);
			
			int tempInitialScale;
			// Scale is turned into a percent and raised by 3%. For example, a scale of 1.5 gives
			// 150, and 150 × 1.03 = 154.5, which is cast down to 154.
			float defaultScale = holder.tv_content.getScale();
			tempInitialScale = (int) (defaultScale*100);
			holder.tv_content.setInitialScale((int)(tempInitialScale*1.03));
			
			int tempInitialScale_;
			float defaultScale_ = holder.tv_answer.getScale();
			tempInitialScale_ = (int) (defaultScale_*100);
			holder.tv_answer.setInitialScale((int)(tempInitialScale_*1.03));
			
			//以上设置WEBVIEW字体自适应
			holder.tv_content.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
			holder.tv_answer.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		holder.tv_gaozhi.setTag(position);
		if(pos == 1){
			holder.layout_bottom.setVisibility(View.VISIBLE);
		}else{
			holder.layout_bottom.setVisibility(View.GONE);
		}
		holder.tv_content.loadUrl("");
		holder.tv_answer.loadUrl("");
		Questions_list data = getData(position, holder.linearLayout, holder.layout_select_answer_img, holder.type_0, holder.type_1);
		holder.tv_content.loadDataWithBaseURL(null, data.content, "text/html", "utf-8", null);
		
		// If the analysis already contains "【答案】", it is shown alone. Otherwise the answer is
		// shown first, followed by a line break and the analysis. With no analysis, only the
		// answer is shown.
		if(data.analysis != null){
			if (data.analysis.contains("【答案】")) {
				holder.tv_answer.loadDataWithBaseURL(null, data.analysis, "text/html", "utf-8", null);
			}else{
				holder.tv_answer.loadDataWithBaseURL(null, data.answer+"<br>"+data.analysis, "text/html", "utf-8", null);
			}
		}else {
			holder.tv_answer.loadDataWithBaseURL(null, data.answer, "text/html", "utf-8", null);
		}
		
		return convertView;
	}
	
	/**
	 * @param type_0 非选择题时显示
	 * @param type_1 选择题时显示
	 */
	public Questions_list getData(final int child_pos, LinearLayout layout1, ImageView layout_select_answer_img, TextView type_0, TextView type_1) {
		layout1.removeAllViews();
		ChildNode childNode_2 = questionsNode.nodes.get(child_pos);
		// Two cases trigger a parse: the path was never cached, or its weak reference was cleared.
		// parseQuestion only stores type 2 nodes.
		if(!currentQuestions.containsKey(childNode_2.childNodePath)){
			parseQuestion(childNode_2);
		}
		if(currentQuestions.get(childNode_2.childNodePath).get()==null){
			parseQuestion(childNode_2);
		}
		Question question = currentQuestions.get(childNode_2.childNodePath).get();
		
		Questions_list questions_list = new Questions_list();
		
		// Analysis is built only for categories 0 and 1; for other categories it stays null, so
		// getView shows just the answer.
		if(question.category==0 || question.category==1){
			Chapters chapters = new Chapters();
			chapters.fileBody = question.dec;
			chapters.language = "gb2312";
			chapters.pictures = question.pictures;
			try {
				questions_list.analysis = new HtmlPicParse().parse(chapters);
			} catch (UnsupportedEncodingException e) {
				questions_list.analysis = "<br>暂无解析</br>";
				e.printStackTrace();
			} catch (IOException e) {
				questions_list.analysis = "<br>暂无解析</br>";
				e.printStackTrace();
			}
			
		}
		
		Chapters answerContent = new Chapters();
		// Categories 0 and 1 take the answer from the realAnswer string; other categories take it
		// from answer.
		if(question.category==0 || question.category==1){
			answerContent.fileBody = question.realAnswer.getBytes();
			answerContent.language = "gb2312";
			answerContent.pictures = question.pictures;
		}else{
			answerContent.fileBody = question.answer;
			answerContent.language = "gb2312";
			answerContent.pictures = question.pictures;
		}
		try {
			String parseHtml = new HtmlPicParse().parse(answerContent);
			if(!parseHtml.contains("<head>")){
				questions_list.answer = parseHtml;
			}else {
				questions_list.answer=questions_list.answer = parseHtml;
			}
		} catch (UnsupportedEncodingException e) {
			questions_list.answer = "";
			e.printStackTrace();
		} catch (IOException e) {
			questions_list.answer = "";
			e.printStackTrace();
		}
		
		if(question.category==0 || question.category==1){
			type_0.setVisibility(View.GONE);
			type_1.setVisibility(View.VISIBLE);
			if(pos == 1){
				layout_select_answer_img.setVisibility(View.VISIBLE);
			}else{
				layout_select_answer_img.setVisibility(View.GONE);
			}
			//判断对错
			String answerA = questions_list.answer;
			// Correctness is judged by checking whether this answer HTML contains the chosen
			// letters.
			initSelectAnswerLayout(answerA,layout_select_answer_img, layout1, question.category, question.alterNum, childNode_2.childNodePath);
		}else{
			type_0.setVisibility(View.VISIBLE);
			type_1.setVisibility(View.GONE);
			layout_select_answer_img.setVisibility(View.GONE);
		}
		
		Chapters questionContent = new Chapters();
		questionContent.fileBody = question.question;
		questionContent.language = "gb2312";
		questionContent.pictures = question.pictures;
		try {
			String parseHtml = new HtmlPicParse().parse(questionContent);
			
			// Removing the white background keeps the transparent WebView background visible.
			if(parseHtml.contains("background:white")){
				parseHtml = parseHtml.replace("background:white", "");
			}
			
			if(parseHtml.contains("<head>")){
				// The +7 is the length of "</head>", so the whole head block, both tags included,
				// is cut out. If parsing throws, content stays unset.
				String substring = parseHtml.substring(parseHtml.indexOf("<head>"), parseHtml.indexOf("</head>")+7);
				questions_list.content = parseHtml.replace(substring, "");
			}else {
				questions_list.content = parseHtml;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return questions_list;
		
	}
	private void parseQuestion(ChildNode childNode) {
		// Other node types are not parsed, so nothing is cached for them.
		if(childNode.type == 2){
			QuestionParse questionParse = new QuestionParse();
			try {
				Question question = questionParse.parse(binFilePath, childNode.offset, childNode.nodeLength);
				currentQuestions.put(childNode.childNodePath, new WeakReference<Question>(question));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	class Holder{
		RelativeLayout layout_bottom;
		WebView tv_answer;
		WebView tv_content;
		TextView tv_gaozhi;
		LinearLayout linearLayout;
		ImageView layout_select_answer_img;
		TextView type_0;
		TextView type_1;
	}
	@Override
	public void onClick(View v) {
		// The tag holds the row position set in getView, which selects the node whose path keys
		// the sketchpad.
		int item = (Integer) v.getTag();
		// Each question opens its own drawing, keyed like the .zjf rows' scratch pad.
		SketchpadMainActivity sketchpadMainActivity = new SketchpadMainActivity(context, "tongbujiaofu_"+ questionsNode.nodes.get(item).childNodePath + v.getId(), "");
		sketchpadMainActivity.showAsDropDown(v);
	}
	
	/**
	 * The UserAnswer is created once per path and reused afterwards, so selections persist across
	 * binds. Options start at code 65 ('A'); an alterNum of 0 is treated as 4, which gives the
	 * options A to D.
	 */
	private void initSelectAnswerLayout(String answerText, ImageView statusImage,LinearLayout layout,int category,int alterNum,String path){
		if(!userAnswers.containsKey(path)){
			UserAnswer userAnswer = new UserAnswer();
			userAnswer.path = path;
			userAnswers.put(path, userAnswer);
		}
		UserAnswer userAnswer = userAnswers.get(path);
		if(category==0){//单选
			CompoundButton.OnCheckedChangeListener listener = new RadioButtonOnCheckedChangeListener(userAnswer);
			if(alterNum==0){
				alterNum = 4;
			}
			// The icon starts as wrong and turns right only if a checked option's letter occurs in
			// answerText.
			statusImage.setBackgroundResource(R.drawable.img_false);
			for(int i=65;i<(alterNum+65);i++){
				RadioButton radioButton = new RadioButton(context);
				radioButton.setButtonDrawable(R.drawable.btn_xuanxiang);
				char xuanxiang = (char) i;
				radioButton.setText(xuanxiang+"     ");
				radioButton.setTag(i);
				radioButton.setTextColor(context.getResources().getColor(R.color.greenyellow));
				radioButton.setTextSize(24);
				// The listener is attached before setChecked here, so restoring a saved choice
				// also calls it.
				radioButton.setOnCheckedChangeListener(listener);
				layout.addView(radioButton);
				if(userAnswer.checkAnswer.contains(i)){
					radioButton.setChecked(true);
					if(answerText.contains(xuanxiang+"")){
						statusImage.setBackgroundResource(R.drawable.img_true);
					}else{
						statusImage.setBackgroundResource(R.drawable.img_false);
					}
				}
			}
		}else if(category==1){//多选
			CompoundButton.OnCheckedChangeListener listener = new CheckBoxOnCheckedChangeListener(userAnswer);
			if(alterNum==0){
				alterNum = 4;
			}
			String answer = "";
			// Checked letters are joined in order. For example, if A and C are checked, answer is
			// "AC", and it is judged right only if answerText contains "AC". If nothing is
			// checked, the answer is judged wrong.
			for(int i=65;i<(alterNum+65);i++){
				CheckBox checkBox = new CheckBox(context);
				char xuanxiang = (char) i;
				checkBox.setText(xuanxiang+"     ");
				checkBox.setTag(i);
				checkBox.setTextColor(context.getResources().getColor(R.color.greenyellow));
				checkBox.setTextSize(24);
				if(userAnswer.checkAnswer.contains(i)){
					checkBox.setChecked(true);
					answer = answer +(char) i;
				}
				// This listener is attached after setChecked, so restoring saved choices does not
				// call it.
				checkBox.setOnCheckedChangeListener(listener);
				layout.addView(checkBox);
			}
			if(answerText.contains(answer) && !answer.equals("")){
				statusImage.setBackgroundResource(R.drawable.img_true);
			}else{
				statusImage.setBackgroundResource(R.drawable.img_false);
			}
		}
	}
	/**
	 * Records the option code from the button's tag in the shared UserAnswer as the button is
	 * checked or unchecked.
	 */
	private class RadioButtonOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
		private UserAnswer userAnswer;
		public RadioButtonOnCheckedChangeListener(UserAnswer userAnswer){
			this.userAnswer = userAnswer;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag is the option's character code, set in initSelectAnswerLayout.
			int abCode = (Integer)buttonView.getTag();
			if(isChecked){
				userAnswer.checkAnswer.add(abCode);
			}else{
				userAnswer.checkAnswer.remove(abCode);
			}
		}
	}
	/**
	 * Works the same way as the radio listener, for the checkboxes of category 1 questions.
	 */
	private class CheckBoxOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
		private UserAnswer userAnswer;
		public CheckBoxOnCheckedChangeListener(UserAnswer userAnswer){
			this.userAnswer = userAnswer;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int abCode = (Integer)buttonView.getTag();
			if(isChecked){
				userAnswer.checkAnswer.add(abCode);
			}else{
				userAnswer.checkAnswer.remove(abCode);
			}
			
		}
	}
}
