/*
 * Shows the questions of a unit. Each row holds a number, HTML question and answer text in
 * WebViews and, for types 0 and 1, a set of A to D choice buttons. Choices are kept per question
 * id in the userAnswers map rather than in the rows, so they outlive row recycling and are
 * restored on each bind. The mode set through changUI decides whether the answer area and the
 * right-or-wrong image show; only mode 1 shows them. Tapping the tv_gaozhi text opens a sketchpad
 * keyed by the question id.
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
import com.velrevex.zxp.bean.Unit_Item;
import com.velrevex.zxp.bean.UserAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 书本进度adapter--单元中小节目录
 */
public class NodeAdapter_q extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<Unit_Item> Questions = new ArrayList<Unit_Item>();
	/**
	 * Keyed by question id; an entry is created the first time its question is bound, and nothing
	 * here removes one.
	 */
	private HashMap<String, UserAnswer> userAnswers = new HashMap<String, UserAnswer>();// 用户答案缓存对象
	/**
	 * Display mode set by changUI; -1, or any value other than 1, keeps answers hidden.
	 */
	private int pos = -1;
	private int questionsNode_size;
	
	public NodeAdapter_q(Context context) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}
	/**
	 * 更新单元数据
	 * @param list
	 */
	public void update(List<Unit_Item> list) {
		Questions = list;
		questionsNode_size = Questions.size();
		notifyDataSetChanged();
	}
	/**
	 * 更新ui
	 * @param pos
	 */
	public void changUI(int pos) {
		this.pos = pos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before update is called the cached size is 0, so the list stays empty.
		return (questionsNode_size > 0) ? questionsNode_size : 0;
	}
	@Override
	public Object getItem(int position) {
		return Questions != null ? Questions.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.item_kongbai_, null);

			holder = new Holder();
			holder.layout_bottom = (RelativeLayout)convertView.findViewById(R.id.layout_extra);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.layout_select_answer_a);
			holder.layout_select_answer_img = (ImageView) convertView.findViewById(R.id.layout_select_answer_img);// 对错提示图片

			holder.page = (TextView)convertView.findViewById(R.id.nums_page);
			holder.type_0 = (TextView)convertView.findViewById(R.id.type_0);
			holder.type_1 = (TextView)convertView.findViewById(R.id.type_1);
			holder.tv_gaozhi = (TextView)convertView.findViewById(R.id.tv_gaozhi);
			holder.tv_gaozhi.setOnClickListener(this);
			holder.tv_content = (WebView)convertView.findViewById(R.id.tv_content);
			holder.tv_answer = (WebView)convertView.findViewById(R.id.wb_extra);
			// Colour 0 is fully transparent, so the row background shows through both WebViews.
			holder.tv_answer.setBackgroundColor(0);
			holder.tv_content.setBackgroundColor(0);
			// A getScale of 1.0 gives 100, and multiplying by 1.03 sets an initial scale of 103
			// percent; the answer WebView gets the same treatment below.
			int scaleTv_Content = (int)(holder.tv_content.getScale() * 100);//1 是最小值,是未缩放状态
			double scaleTv_Content1 = scaleTv_Content;
			holder.tv_content.setInitialScale((int)(scaleTv_Content1 * 1.03));
			int scaleTv_Content0 = (int)(holder.tv_answer.getScale() * 100);
			double scaleTv_Content2 = scaleTv_Content0;
			holder.tv_answer.setInitialScale((int)(scaleTv_Content2 * 1.03));
			holder.tv_content.setOverScrollMode(View.OVER_SCROLL_NEVER);
			holder.tv_answer.setOverScrollMode(View.OVER_SCROLL_NEVER);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 复用的view也要指向当前题目
		holder.tv_gaozhi.setTag(position);
		// The shown number is one-based, so every index into Questions below uses position-1; row
		// 0 is shown as "1. ".
		position += 1;
		holder.page.setText(position + ". ");

		if(pos == 1){
			holder.layout_bottom.setVisibility(View.VISIBLE);
		}else {
			holder.layout_bottom.setVisibility(View.GONE);
		}
		holder.tv_content.loadUrl("");
		holder.tv_answer.loadUrl("");
		// Answer text followed by the jiexi text is loaded only when both are non-null; otherwise
		// the answer WebView keeps the empty load above.
		if(Questions.get(position-1).answer == null || Questions.get(position-1).jiexi == null){

		}else {
			if(Questions.get(position-1).jiexi != null){
				holder.tv_answer.loadDataWithBaseURL(null,Questions.get(position-1).answer+Questions.get(position-1).jiexi,"text/html","utf-8", null);;
			}else {
				holder.tv_answer.loadDataWithBaseURL(null,Questions.get(position-1).answer,"text/html","utf-8", null);;
			}
		}
		holder.tv_content.loadDataWithBaseURL(null,Questions.get(position-1).unitname,"text/html","utf-8", null);;
		// Choice buttons are rebuilt on every bind, so the buttons a recycled row held for its
		// previous question are removed first.
		holder.linearLayout.removeAllViews();
		// 根据类型初始化BottomView和questionView
		if((Questions.get(position-1).type==0)||(Questions.get(position-1).type==1)) {
			holder.type_0.setVisibility(View.GONE);
			holder.type_1.setVisibility(View.VISIBLE);
			if(pos == 1){
				holder.layout_select_answer_img.setVisibility(View.VISIBLE);
			}else {
				holder.layout_select_answer_img.setVisibility(View.GONE);
			}
			// The length is fixed at 4, so four choices, A to D, are built, and the question id
			// keys the saved answer.
			initSelectAnswerLayout(Questions.get(position-1).answer, holder.layout_select_answer_img, holder.linearLayout, Questions.get(position-1).type, 4,Questions.get(position-1).id);

		}else{
			holder.type_0.setVisibility(View.VISIBLE);
			holder.type_1.setVisibility(View.GONE);
			holder.layout_select_answer_img.setVisibility(View.GONE);
		}
		return convertView;
	}
	class Holder {
		RelativeLayout layout_bottom;
		TextView page;
		TextView type_0;
		TextView type_1;
		TextView tv_gaozhi;
		WebView tv_content;
		WebView tv_answer;
		LinearLayout linearLayout;
		ImageView layout_select_answer_img;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the zero-based position set in getView, so it indexes Questions directly.
		// The sketchpad key joins the fixed prefix, the question id and the clicked view's id, and
		// showAsDropDown is called with the tapped view.
		int id = (int) v.getTag();
		SketchpadMainActivity sketchpadMainActivity = new SketchpadMainActivity(context, "tongbujiaofu_"+ Questions.get(id).id + v.getId(), "");
		sketchpadMainActivity.showAsDropDown(v);
	}
	/**
	 * Builds the choice buttons for one question into linearLayout and sets the right-or-wrong
	 * image from the saved choices. Type 0 uses check boxes and type 1 radio buttons; other types
	 * add nothing. Buttons are tagged with character codes starting at 65, so a length of 4 gives
	 * tags 65 to 68, shown as A to D. A length of 0 also falls back to 4.
	 */
	private void initSelectAnswerLayout(String answer,ImageView answerImageView,LinearLayout linearLayout, int type, int length,String date) {
		// The parameter named date carries the question id here; the first bind stores an empty
		// UserAnswer under it.
		if(!userAnswers.containsKey(date)){
			UserAnswer userAnswer_ = new UserAnswer();
			userAnswer_.path = date;
			userAnswers.put(date, userAnswer_);
		}
		UserAnswer userAnswer = userAnswers.get(date);
		if(type==0) {
			CheckBoxOnCheckedChangeListener checkBoxOnCheckedChangeListener = new CheckBoxOnCheckedChangeListener(userAnswer);
			int size = (length!=0 ? length : 4);
			String userAnswerStr = "";
			for(int i=65; i<size+65; i++) {
				CheckBox checkBox =new CheckBox(context);
				checkBox.setText((char)i + "     ");
				checkBox.setTag(i);
				checkBox.setTextColor(context.getResources().getColor(R.color.greenyellow));
				checkBox.setTextSize(24f);
				// The checked state is restored before the listener is attached, so restoring does
				// not add the code to checkAnswer again.
				if(userAnswer.checkAnswer.contains(i)){
					checkBox.setChecked(true);
					userAnswerStr += (char)i;
				}
				checkBox.setOnCheckedChangeListener(checkBoxOnCheckedChangeListener);
				linearLayout.addView(checkBox);
			}
			// The checked letters, joined in A to D order, are searched for as a substring of the
			// answer. For example, checking A and C gives "AC", which matches an answer of "AC".
			// With nothing checked, the wrong image always shows.
			if(answer != null && answer.contains(userAnswerStr)&& !userAnswerStr.equals("")){
				answerImageView.setBackgroundResource(R.drawable.img_true);
			}else {
				answerImageView.setBackgroundResource(R.drawable.img_false);
			}
		}else if(type==1) {
			RadioButtonOnCheckedChangeListener radioButtonOnCheckedChangeListener = new RadioButtonOnCheckedChangeListener(userAnswer);
			int size = (length!=0 ? length : 4);
			// The image starts as wrong and turns to right only when a saved choice's letter
			// appears in the answer text.
			answerImageView.setBackgroundResource(R.drawable.img_false);
			for(int ie=65; ie<size+65; ie++) {
				RadioButton radioButton = new RadioButton(context);
				radioButton.setButtonDrawable(R.drawable.btn_xuanxiang);
				radioButton.setText((char)ie + "     ");
				radioButton.setTag(ie);
				radioButton.setTextColor(context.getResources().getColor(R.color.greenyellow));
				radioButton.setTextSize(15f);
				radioButton.setOnCheckedChangeListener(radioButtonOnCheckedChangeListener);
				linearLayout.addView(radioButton);
				if(userAnswer.checkAnswer.contains(ie)) {
					radioButton.setChecked(true);
					if(answer != null && answer.contains("" + (char) ie)) {
						answerImageView.setBackgroundResource(R.drawable.img_true);
					}else{
						answerImageView.setBackgroundResource(R.drawable.img_false);
					}
				}

			}
		}
	}

	/**
	 * Writes check box changes straight into the shared UserAnswer: it adds the tag's character
	 * code when a box is checked and removes it when unchecked.
	 */
	private class CheckBoxOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		private UserAnswer userAnswer;
		public CheckBoxOnCheckedChangeListener(UserAnswer userAnswer) {
			this.userAnswer = userAnswer;
		}
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			int buttonTag = (int) button.getTag();
			if(isChecked){
				userAnswer.checkAnswer.add(buttonTag);
			}else{
				// Boxing the tag makes remove match the value, so it is never treated as an index.
				userAnswer.checkAnswer.remove(Integer.valueOf(buttonTag));
			}
		}
	}
	/**
	 * Does the same bookkeeping for radio buttons; all buttons of one question share this listener
	 * and its UserAnswer.
	 */
	private class RadioButtonOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		private UserAnswer userAnswer;
		public RadioButtonOnCheckedChangeListener(UserAnswer userAnswer) {
			this.userAnswer = userAnswer;
		}
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			int buttonTag = (int) button.getTag();
			if(isChecked){
				userAnswer.checkAnswer.add(buttonTag);
			}else{
				userAnswer.checkAnswer.remove(Integer.valueOf(buttonTag));
			}
		}
	}
}
