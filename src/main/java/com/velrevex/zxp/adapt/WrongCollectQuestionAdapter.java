/*
 * Shows wrong-answer or collected questions. Each row renders the question and the analysis as
 * HTML in WebViews and the right answer as styled text. The iswrong flag picks the mode: in wrong
 * mode a row also shows the user's answer, a right or wrong icon and a collect toggle. Collect and
 * delete clicks change the shared lists and pass the result to the hosting Context, which is cast
 * to WrongCollectItemInterface, so the host must implement it.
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
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.WrongCollectionQuestionBean;
import com.velrevex.zxp.interfacer.WrongCollectItemInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongCollectQuestionAdapter extends BaseAdapter {

	private List<WrongCollectionQuestionBean> questionList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * One holder field shared by all getView calls and reassigned on each; it only ever points at
	 * the row being bound.
	 */
	private AnswerSheetHold hold;
	private Typeface tf;
	/**
	 * List owned by the caller; addCollectList adds and removes entries in place, and the same
	 * list is handed back to the host.
	 */
	private List<WrongCollectionQuestionBean> collectlist;
	private boolean showCollect = true;
	private boolean iswrong;
	/**
	 * Question ids of deleted rows, keyed by the row position at the moment of the click. The map
	 * is never cleared here, so each deleteListItem call gets every id recorded so far, and a
	 * later delete at the same index replaces the earlier entry.
	 */
	private Map<Integer, String> mapDelId = new HashMap<Integer, String>();
	/**
	 * True only when the deleted question was the last one in the list.
	 */
	private boolean delTable;

	public WrongCollectQuestionAdapter(Context context,
			List<WrongCollectionQuestionBean> list, Typeface tf,
			List<WrongCollectionQuestionBean> collectList, boolean isWrong) {
		this.context = context;
		this.questionList = list;
		this.tf = tf;
		this.collectlist = collectList;
		this.iswrong = isWrong;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.wrongcollectionquestiont_item, null);
			hold = new AnswerSheetHold();
			hold.linearYourAnswer = (LinearLayout) convertView
					.findViewById(R.id.line_youranswer);
			hold.txtYourAnswerTitle = (TextView) convertView
					.findViewById(R.id.text_youranswer_title);
			hold.txtRightAnswerTitle = (TextView) convertView
					.findViewById(R.id.text_rightanswer_title);
			hold.txtAnalysisTitle = (TextView) convertView
					.findViewById(R.id.text_analysis_title);
			hold.editAnswer = (EditText) convertView
					.findViewById(R.id.edit_text);

			hold.txtYourAnswerTitle.setTypeface(tf);
			hold.txtRightAnswerTitle.setTypeface(tf);
			hold.txtAnalysisTitle.setTypeface(tf);

			// question is a web
			hold.webQuestion = (WebView) convertView
					.findViewById(R.id.web_wrongcollectionquestion);
			hold.textYourAnswer = (TextView) convertView
					.findViewById(R.id.text_wrongcollection_youranswer);
			hold.textRightAnswer = (TextView) convertView
					.findViewById(R.id.text_wrongcollection_right_answer);
			hold.imgMessage = (ImageView) convertView
					.findViewById(R.id.img_message);
			hold.btnDelete = (Button) convertView
					.findViewById(R.id.button_delete_question);
			// answer analyze is a web
			hold.webAnswerAnalyze = (WebView) convertView
					.findViewById(R.id.web_wrongcollection_answer_analyze);
			// Both WebViews use a default font size of 23. The analysis view gets the analysis
			// background colour and the question view gets white.
			hold.webAnswerAnalyze.getSettings().setDefaultFontSize(23);
			hold.webAnswerAnalyze.setBackgroundColor(context.getResources()
					.getColor(R.color.analysis_bg));
			hold.textYourAnswer.setTypeface(tf);
			hold.textRightAnswer.setTypeface(tf);
			hold.btnCollection = (Button) convertView
					.findViewById(R.id.button_wrongcollect_collect);
			hold.webQuestion.getSettings().setDefaultFontSize(23);
			hold.webQuestion.setBackgroundColor(Color.parseColor("#FFFFFF"));
			convertView.setTag(hold);
		} else {
			hold = (AnswerSheetHold) convertView.getTag();
		}
		WrongCollectionQuestionBean wrongCollectBean = questionList
				.get(position);
		// The HTML is loaded with an empty base URL and UTF-8 encoding, straight from the bean.
		hold.webQuestion.loadDataWithBaseURL("", wrongCollectBean.getQuestion(),
				"text/html", "UTF-8", "");
		hold.textRightAnswer
				.setText(Html.fromHtml(wrongCollectBean.getRightanswer()));
		hold.webAnswerAnalyze.loadDataWithBaseURL("",
				wrongCollectBean.getAnalyze(), "text/html", "UTF-8", "");

		// In collection mode the collect button and the your-answer row are hidden, and no collect
		// listener is attached.
		if (!iswrong) {
			hold.btnCollection.setVisibility(View.INVISIBLE);
			hold.linearYourAnswer.setVisibility(View.INVISIBLE);
		} else {
			hold.textYourAnswer.setText(wrongCollectBean.getYouranswer());
			// getText returns a CharSequence, so this equals test compares that object with the
			// right-answer String to choose the icon.
			if (hold.textYourAnswer.getText().equals(
					wrongCollectBean.getRightanswer())) {
				hold.imgMessage.setBackground(context.getResources().getDrawable(
						R.drawable.img_right));
			} else {
				hold.imgMessage.setBackground(context.getResources().getDrawable(
						R.drawable.img_error));
			}
			addBtnCollectionClick(convertView, position);// 给添加到收藏的按钮添加点击事件
		}
		// The delete listener is attached in both modes.
		addBtnDelete(convertView, position, wrongCollectBean);
		return convertView;
	}

	// 添加或移出收藏列表
	private void addCollectList(int position, boolean isAdd) {
		// The bean is added to or removed from collectlist, and then the host gets the position,
		// both lists and the direction.
		if (isAdd) {
			collectlist.add(questionList.get(position));
		} else {
			collectlist.remove(questionList.get(position));
		}
		((WrongCollectItemInterface) context).addCollect(position, collectlist,
				isAdd, questionList);
	}

	// 收藏按钮点击事件
	private void addBtnCollectionClick(View convertView, final int position) {
		final Button btnCollect = (Button) convertView
				.findViewById(R.id.button_wrongcollect_collect);
		btnCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Membership uses the list's contains, which relies on the bean's equals, so a
				// second click on the same question undoes the first.
				if (!collectlist.contains(questionList.get(position))) {
					showCollect = false;
					btnCollect.setBackground(context.getResources().getDrawable(
							R.drawable.shoucang_press));
					addCollectList(position, true);
					Toast.makeText(context, context.getString(R.string.collect_success),
							Toast.LENGTH_SHORT).show();
				} else {
					showCollect = true;
					btnCollect.setBackground(context.getResources().getDrawable(
							R.drawable.shoucang_normal));
					addCollectList(position, false);
					Toast.makeText(context, context.getString(R.string.collect_fail),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 删除按钮的点击事件
	private void addBtnDelete(View convertView, final int position,
			final WrongCollectionQuestionBean wrongCollectBean) {
		final Button deleteQuestion = (Button) convertView
				.findViewById(R.id.button_delete_question);

		deleteQuestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The last-item check runs before the removal, so delTable reflects the list size
				// just before this delete.
				if (questionList.size() == 1) {
					delTable = true;
				} else {
					delTable = false;
				}
				mapDelId.put(position, wrongCollectBean.getQuestionid());
				// Removes by the position captured at bind time. notifyDataSetChanged then rebinds
				// the visible rows, so their listeners capture the new, shifted positions.
				questionList.remove(position);
				notifyDataSetChanged();
				// 删除数据集合中的数据
				((WrongCollectItemInterface) context)
						.deleteListItem(mapDelId, false, delTable);
			}
		});
	}

	static class AnswerSheetHold {
		// 你的答案标题
		public TextView txtYourAnswerTitle;
		// 正确答案标题
		public TextView txtRightAnswerTitle;
		// 解析标题
		public TextView txtAnalysisTitle;

		public WebView webQuestion;
		// 你的答案
		public TextView textYourAnswer;
		// 正确答案
		public TextView textRightAnswer;
		// 消息
		public ImageView imgMessage;
		public Button btnCollection;
		// 解析
		public WebView webAnswerAnalyze;
		// 删除按钮
		public Button btnDelete;
		// 答案
		public LinearLayout linearYourAnswer;
		// 编写答案
		public EditText editAnswer;
	}
}
