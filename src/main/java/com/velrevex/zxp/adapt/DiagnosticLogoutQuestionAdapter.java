/*
 * Renders each QuestionBean from a past diagnostic as a read-only review row. The question and its
 * analysis go into WebViews as HTML, the right answer goes through Html.fromHtml into a TextView,
 * and the user's answer is shown as plain text. An icon marks whether the shown answer matches the
 * right one. The collect/delete strip in the shared layout is hidden, because this list only
 * reviews answers.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.QuestionBean;

import java.util.List;

public class DiagnosticLogoutQuestionAdapter extends BaseAdapter {

	
	private LayoutInflater inflater;
	private Context context;
	private List<QuestionBean> questionList;
	private Typeface tf;

	

	
	/**
	 * The list is kept by reference, and no method here modifies it.
	 */
	public DiagnosticLogoutQuestionAdapter(Context context,List<QuestionBean> questionList, Typeface tf) {
		this.context = context;
		this.questionList = questionList;
		this.tf = tf;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int pos, View convertView, ViewGroup arg2) {
	
		AnswerSheetHold holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wrongcollectionquestiont_item, null);
			holder = new AnswerSheetHold();

			holder.linearYourAnswer= (LinearLayout) convertView.findViewById(R.id.line_youranswer);
			holder.lineCollectDel= (LinearLayout) convertView.findViewById(R.id.line_collect_del);
			// Hidden only once at inflate; since nothing shows it again, recycled rows stay
			// hidden.
			holder.lineCollectDel.setVisibility(View.GONE);
			holder.txtYourAnswerTitle = (TextView) convertView.findViewById(R.id.text_youranswer_title);
			holder.txtRightAnswerTitle= (TextView) convertView.findViewById(R.id.text_rightanswer_title);
			holder.txtAnalysisTitle= (TextView) convertView.findViewById(R.id.text_analysis_title);
			holder.editAnswer= (EditText) convertView.findViewById(R.id.edit_text);
			holder.txtYourAnswerTitle.setTypeface(tf);
			holder.txtRightAnswerTitle.setTypeface(tf);
			holder.txtAnalysisTitle.setTypeface(tf);
			

			holder.webQuestion = (WebView) convertView.findViewById(R.id.web_wrongcollectionquestion);
			
			holder.textYourAnswer= (TextView) convertView.findViewById(R.id.text_wrongcollection_youranswer);
			holder.textRightAnswer = (TextView) convertView.findViewById(R.id.text_wrongcollection_right_answer);
			holder.imgMessage=(ImageView) convertView.findViewById(R.id.img_message);
			

			holder.webAnswerAnalyze = (WebView) convertView.findViewById(R.id.web_wrongcollection_answer_analyze);
			holder.webAnswerAnalyze.getSettings().setDefaultFontSize(23);
			// WebView styling is done once per inflated view and not per bind, because it does not
			// depend on the question.
			holder.webAnswerAnalyze.setBackgroundColor(context.getResources().getColor(R.color.analysis_bg));
			
			holder.textYourAnswer.setTypeface(tf);
			holder.textRightAnswer.setTypeface(tf);

			holder.webQuestion.getSettings().setDefaultFontSize(23);
			// A transparent background lets the row's own background show through the question
			// WebView.
			holder.webQuestion.setBackgroundColor(Color.TRANSPARENT);
			
			
			convertView.setTag(holder);
		} else {
			holder = (AnswerSheetHold) convertView.getTag();
		}
		
		
		final QuestionBean question = questionList.get(pos);
		
		// The question content is loaded as inline HTML with UTF-8 encoding, so markup inside the
		// stored content is rendered rather than shown as text.
		holder.webQuestion.loadDataWithBaseURL("", question.getContent(), "text/html", "UTF-8", "");
		
		// The right answer may contain markup, so it is converted to styled text instead of being
		// set raw.
		holder.textRightAnswer.setText(Html.fromHtml(question.getRightAnswer()));
		
		
		holder.webAnswerAnalyze.loadDataWithBaseURL("", question.getAnswerAnalysis(), "text/html", "UTF-8", "");
		holder.textYourAnswer.setText(question.getYourAnswer());
		// The choice uses the text just placed in the TextView, compared with getRightAnswer().
		// Both branches set a background so that a recycled row never keeps the previous row's
		// icon.
		if(holder.textYourAnswer.getText().equals(question.getRightAnswer())){
			holder.imgMessage.setBackground(context.getResources().getDrawable(R.drawable.img_right));		
		}else{
			holder.imgMessage.setBackground(context.getResources().getDrawable(R.drawable.img_error));
		}
		
		return convertView;
	}
	
	
	
	
	/**
	 * Some fields are only looked up or never assigned; binding touches only the views used in
	 * getView.
	 */
	static class AnswerSheetHold {

		
		public LinearLayout linearYourAnswer,lineCollectDel;
		
		public TextView txtYourAnswerTitle, txtRightAnswerTitle, txtAnalysisTitle;

		public EditText editAnswer;

		public WebView webQuestion;
		
		public WebView webAnswerAnalyze;
		
		public TextView textYourAnswer,textRightAnswer;
		public Button btnCollection;
		
		public ImageView imgMessage;
	}

	
}
