/*
 * Binds each question id in a list to one answer-sheet row. getView loads the question from one of
 * two stores, chosen by bookname_mark, and renders its body as HTML in a WebView. It then shows
 * radio buttons, check boxes or a free-text box. Input flows through listeners into public static
 * maps keyed by list position, so answers outlive view recycling, and youranswer_map holds the
 * combined answer for each position. Every helper reads the row through the hold field, which
 * initView reassigns, so initView must run before them on each bind.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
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
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tool.JEncrypt;
import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.db.AnswerSheetSqliteHelper;
import com.velrevex.zxp.db.BookSqliteHelper;
import com.velrevex.zxp.db.DBManager;
import com.velrevex.zxp.module.tongbutiku.TongbutikuActivity;
import com.velrevex.zxp.module.tongbutiku.util.Question;
import com.velrevex.zxp.module.tongbutiku.util.QuestionParse;
import com.velrevex.zxp.parse.HtmlPicParse;
import com.velrevex.zxp.view.PopMenu;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The adapter's items are the question id strings, and each item id is simply the list position.
 */
public class AnswerPageAdapter extends BaseAdapter {

	public DBManager dbManager;

	/**
	 * Holds the radio letter chosen for each position. initSelectWidget reads it to restore the
	 * selection when a row is bound again.
	 */
	public static HashMap<Integer, String> mapRadio = new HashMap<Integer, String>();
	/**
	 * Each of the four maps records, per position, whether the box for one letter is checked. An
	 * absent key means the box was never touched and is treated as unchecked.
	 */
	public static HashMap<Integer, Boolean> checkbox_a = new HashMap<Integer, Boolean>();
	public static HashMap<Integer, Boolean> checkbox_b = new HashMap<Integer, Boolean>();
	public static HashMap<Integer, Boolean> checkbox_c = new HashMap<Integer, Boolean>();
	public static HashMap<Integer, Boolean> checkbox_d = new HashMap<Integer, Boolean>();

	/**
	 * Holds the text typed into the free-text box, per position. It is written by the text watcher
	 * and restored in getView.
	 */
	public static HashMap<Integer, String> eMapContent = new HashMap<Integer, String>();

	// 你的答案；
	public static HashMap<Integer, String> youranswer_map = new HashMap<Integer, String>();
	// 是否显示解析所对应布局
	private boolean showAnalysRelayout = false;
	private static JEncrypt jEncrypt;

	public String charset = "UTF-8";

	private Context mContext;

	/**
	 * Holds every picture name stored in the database. In the bookname_mark 0 branch it is
	 * reloaded on each bind and then filtered.
	 */
	private List<String> img_name_sum = new ArrayList<String>();
	/**
	 * Collects the picture names matched in question texts and is passed to GetPicture. Because it
	 * is a set, a name that matches more than once is kept once.
	 */
	private HashSet<String> img_name_per = new HashSet<String>();

	/**
	 * Only the four-argument constructor sets this, and only the bookname_mark 0 branch reads it.
	 */
	private String dbPathString;
	/**
	 * 选中的答案
	 */
	private String chooseAnswer;
	private boolean edit_exist;

	private LayoutInflater infalte;

	private List<String> listQuestionId;

	/**
	 * Points at the holder of the row being bound right now. initView overwrites it on every
	 * getView, so each helper acts on that row.
	 */
	private AnswerSheetAdapterHold hold;

	String html = "";
	// 是否显示解析部分
	private boolean showAnalysis = false;

	private Integer index = -1;

	private int count;
	/**
	 * 判断试题来自于教材库还是考试题库
	 */
	private int bookname_mark = 0;

	private PopMenu popwindow;

	private PopupWindow popupWindow;

	private ImageView imageMessages;

	private String your_answer;

	/**
	 * Leaves dbPathString null. It is used with lists whose questions are read without a database
	 * path.
	 */
	public AnswerPageAdapter(Context context, List<String> listQuestionId, int bookname_mark_i) {
		this.mContext = context;
		this.popwindow = new PopMenu(context);
		this.listQuestionId = listQuestionId;
		infalte = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bookname_mark = bookname_mark_i;
	}

	/**
	 * Stores the database name that the bookname_mark 0 branch passes to AnswerSheetSqliteHelper.
	 */
	public AnswerPageAdapter(Context context, List<String> listQuestionId,
			String dbname, int bookname_mark_i) {
		this.mContext = context;
		this.popwindow = new PopMenu(context);
		this.listQuestionId = listQuestionId;
		this.dbPathString = dbname;
		infalte = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bookname_mark = bookname_mark_i;
	}

	@Override
	public int getCount() {
		return listQuestionId.size();
	}

	@Override
	public Object getItem(int position) {
		return listQuestionId.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one row: it resolves the holder, toggles the submit bar, loads the question and
	 * renders it. Then it picks the input widget, restores the saved answer and attaches listeners
	 * that store new input under this position.
	 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		// This must come first, because the statements below and every helper use the hold field
		// that initView sets.
		View view = initView(convertView, position);
		// New parse and chapter objects on each bind keep the previous row's question from leaking
		// into a recycled view.
		hold.questionParse = new QuestionParse();
		hold.questionChapters = new Chapters();
		hold.answerChapters = new Chapters();
		count = position;

		// Only the last position shows the submit bar. Other rows hide it explicitly, since a
		// recycled view may still have it visible from an earlier bind as the last row.
		if (position == listQuestionId.size() - 1) {
			hold.layout_bottom.setVisibility(View.VISIBLE);
			hold.answer_page_commit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.sendBroadcast(new Intent(
							"update.tongbutiku.tijiaodaan"));// 传递交卷广播
				}
			});
		} else {
			hold.layout_bottom.setVisibility(View.GONE);
		}

		hold.txtXuhao.setText((position + 1) + ".");
		hold.webView.getSettings().setDefaultFontSize(20);
		hold.webView.setBackgroundColor(0);
		// Resets the pending choice to the no_choose text. The radio listener replaces it with a
		// letter.
		chooseAnswer = mContext.getString(R.string.no_choose);

		if (bookname_mark == 0) {// 表明是考试题库的
			Question question = AnswerSheetSqliteHelper
					.GetInfoById(dbPathString, listQuestionId.get(position));

			hold.currentQuestion = hold.questionParse.parse(question);
			hold.currentQuestion.tihao = (position + 1);
			TongbutikuActivity.questions_map.put(position,
					hold.currentQuestion);

			// Each picture name is checked against the answer body and the decoded examBody and
			// decBody texts. A name found in any of the three is added to img_name_per.
			img_name_sum = AnswerSheetSqliteHelper.GetAllPictureName(dbPathString);
			String qqq = null;
			String www = null;
			try {
				qqq = new String(hold.currentQuestion.examBody, charset);
				www = new String(hold.currentQuestion.decBody, charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Iterator<String> it = img_name_sum.iterator();
			while (it.hasNext()) {
				String s = it.next();
				if (hold.currentQuestion.answerBody.contains(s)
						|| qqq.contains(s) || www.contains(s)) {
					img_name_per.add(s);
				}
			}

			// The pictures fetched for the matched names go into the chapter, so the HTML render
			// can embed them.
			hold.currentQuestion.pictures = AnswerSheetSqliteHelper
					.GetPicture(dbPathString, img_name_per);// 获取具体图片

			hold.questionChapters.fileBody = hold.currentQuestion.examBody;
			hold.questionChapters.language = "utf-8";
			hold.questionChapters.pictures = hold.currentQuestion.pictures;
			hold.radioGroup.setTag(position);

			// Saved state is restored before the new listeners are attached, so the restore does
			// not write to the maps.
			initSelectWidget(position);

			showWebView(hold.webView, hold.questionChapters);// 显示试题
			hold.chooseAnswerLayout.setVisibility(View.VISIBLE);
			String answerBody = hold.currentQuestion.answerBody;// 查询所有选项

			// Type 1 shows the choice widgets, and every other type shows the free-text box.
			if (hold.currentQuestion.type == 1) {
				hold.zhuguantiLayout.setVisibility(View.GONE);
				edit_exist = false;
				// Counts how many of the letters A to D occur anywhere in answerBody. For example,
				// "AC" gives 2 and shows check boxes, while "B" gives 1 and shows radio buttons.
				int xuanxiang = 0;// 判断是选择题还是单选题，xuanxiang>1,则为多选题；

				if (answerBody.contains("A")) {
					xuanxiang++;
				}
				if (answerBody.contains("B")) {
					xuanxiang++;
				}
				if (answerBody.contains("C")) {
					xuanxiang++;
				}
				if (answerBody.contains("D")) {
					xuanxiang++;
				}
				if (xuanxiang > 1) {
					hold.lineCheckBox.setVisibility(View.VISIBLE);
					hold.radioGroup.setVisibility(View.GONE);
					addCheckBoxClick(position);
				} else {
					hold.lineCheckBox.setVisibility(View.GONE);
					hold.radioGroup.setVisibility(View.VISIBLE);
					addRadioClick(view, position);
				}
			} else {
				hold.chooseAnswerLayout.setVisibility(View.GONE);
				hold.zhuguantiLayout.setVisibility(View.VISIBLE);
				// The text is restored only once some text has been stored. setText fires the
				// watcher, which writes the restored value straight back into both maps.
				if (eMapContent.size() != 0)
					hold.putyourAnswer_ed.setText(eMapContent.get(position));
			}
		} else if (bookname_mark == 1) {// 表明是章节知识点内部的练习题库
			// Reads the question through BookSqliteHelper without a database path and copies
			// answerBody into realAnswer. No pictures are attached here, so the HTML comes from
			// the body alone.
			Question currentQuestion = BookSqliteHelper.getQuestionInfo(listQuestionId.get(position));
			currentQuestion.tihao = (position + 1);
			currentQuestion.realAnswer = currentQuestion.answerBody;
			TongbutikuActivity.questions_map.put(position, currentQuestion);
			// Replaces the Chapters object created at the top of getView. Only fileBody is set on
			// it.
			hold.questionChapters = new Chapters();
			hold.questionChapters.fileBody = currentQuestion.examBody;
			hold.radioGroup.setTag(position);

			initSelectWidget(position);

			showWebView(hold.webView, hold.questionChapters);// 显示试题
			hold.chooseAnswerLayout.setVisibility(View.VISIBLE);
			String answerBody = currentQuestion.answerBody;// 查询所有选项

			// Uses the same rule as the other branch: more than one letter among A to D selects
			// check boxes, otherwise a radio group.
			if (currentQuestion.type == 1) {
				hold.zhuguantiLayout.setVisibility(View.GONE);
				edit_exist = false;
				int xuanxiang = 0;// 判断是选择题还是单选题，xuanxiang>1,则为多选题；

				if (answerBody.contains("A")) {
					xuanxiang++;
				}
				if (answerBody.contains("B")) {
					xuanxiang++;
				}
				if (answerBody.contains("C")) {
					xuanxiang++;
				}
				if (answerBody.contains("D")) {
					xuanxiang++;
				}
				if (xuanxiang > 1) {
					hold.lineCheckBox.setVisibility(View.VISIBLE);
					hold.radioGroup.setVisibility(View.GONE);
					addCheckBoxClick(position);
				} else {
					hold.lineCheckBox.setVisibility(View.GONE);
					hold.radioGroup.setVisibility(View.VISIBLE);
					addRadioClick(view, position);
				}
			} else {
				hold.chooseAnswerLayout.setVisibility(View.GONE);
				hold.zhuguantiLayout.setVisibility(View.VISIBLE);
				if (eMapContent.size() != 0)
					hold.putyourAnswer_ed.setText(eMapContent.get(position));
			}
		}

		return view;

	}

	/**
	 * Clears and then restores the radio and check box state for the position from the static
	 * maps.
	 */
	private void initSelectWidget(int position) {

		// The listener is removed before clearCheck and check. Otherwise the listener left from
		// the row this view showed before would fire and record the restored state under that old
		// position.
		hold.radioGroup.setOnCheckedChangeListener(null);
		hold.radioGroup.clearCheck();

		// Maps the letters A to D onto the four buttons. Any other stored string leaves the group
		// cleared.
		if (mapRadio.get(position) != null) {
			if (mapRadio.get(position).equals("A")) {
				hold.radioGroup.check(R.id.radiobutton1);
			} else if (mapRadio.get(position).equals("B")) {
				hold.radioGroup.check(R.id.radiobutton2);
			} else if (mapRadio.get(position).equals("C")) {
				hold.radioGroup.check(R.id.radiobutton3);
			} else if (mapRadio.get(position).equals("D")) {
				hold.radioGroup.check(R.id.radiobutton4);
			}
		}

		hold.checkBox1.setOnCheckedChangeListener(null);
		hold.checkBox2.setOnCheckedChangeListener(null);
		hold.checkBox3.setOnCheckedChangeListener(null);
		hold.checkBox4.setOnCheckedChangeListener(null);
		// All boxes are cleared first, so a box is checked only when its map holds true for this
		// position.
		hold.checkBox1.setChecked(false);
		hold.checkBox2.setChecked(false);
		hold.checkBox3.setChecked(false);
		hold.checkBox4.setChecked(false);
		if (checkbox_a.get(position) != null) {
			if (checkbox_a.get(position) == true) {
				hold.checkBox1.setChecked(true);
			} else {
				hold.checkBox1.setChecked(false);
			}
		}
		if (checkbox_b.get(position) != null) {
			if (checkbox_b.get(position) == true) {
				hold.checkBox2.setChecked(true);
			} else {
				hold.checkBox2.setChecked(false);
			}
		}
		if (checkbox_c.get(position) != null) {
			if (checkbox_c.get(position) == true) {
				hold.checkBox3.setChecked(true);
			} else {
				hold.checkBox3.setChecked(false);
			}
		}
		if (checkbox_d.get(position) != null) {
			if (checkbox_d.get(position) == true) {
				hold.checkBox4.setChecked(true);
			} else {
				hold.checkBox4.setChecked(false);
			}
		}
	}

	/**
	 * Each box gets its own listener, which captures the position the row is bound to now.
	 */
	private void addCheckBoxClick(int position) {
		hold.checkBox1.setOnCheckedChangeListener(new CheckBoxClick(position));
		hold.checkBox2.setOnCheckedChangeListener(new CheckBoxClick(position));
		hold.checkBox3.setOnCheckedChangeListener(new CheckBoxClick(position));
		hold.checkBox4.setOnCheckedChangeListener(new CheckBoxClick(position));
	}

	/**
	 * Inflates and tags a new row only when no view can be recycled. Otherwise it reuses the
	 * holder stored in the view's tag.
	 */
	private View initView(View convertView, int position) {
		if (convertView == null) {
			convertView = infalte.inflate(R.layout.answer_sheet_list_item,
					null);
			hold = new AnswerSheetAdapterHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (AnswerSheetAdapterHold) convertView.getTag();
		}
		// Stores the current position on the holder. The text watcher reads it at edit time.
		hold.position = position;
		return convertView;
	}

	private void addRadioClick(View view, final int position) {
		hold.radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// If none of the four ids matches, chooseAnswer keeps its previous value,
						// which is the no_choose text getView set.
						int radioId = group.getCheckedRadioButtonId();
						if (radioId == R.id.radiobutton1) {
							chooseAnswer = "A";
						} else if (radioId == R.id.radiobutton2) {
							chooseAnswer = "B";
						} else if (radioId == R.id.radiobutton3) {
							chooseAnswer = "C";
						} else if (radioId == R.id.radiobutton4) {
							chooseAnswer = "D";
						}
						// mapRadio serves to restore the selection, and youranswer_map holds the
						// answer itself.
						mapRadio.put(position, chooseAnswer);
						youranswer_map.put(position, chooseAnswer);
					}
				});
	}

	/**
	 * Renders a chapter's body and pictures as HTML through HtmlPicParse.parse2. If parsing
	 * throws, the stack trace is printed and the WebView keeps whatever it showed before.
	 */
	private void showWebView(WebView webView, Chapters chapters) {
		try {
			html = new HtmlPicParse().parse2(chapters);
			Log.d("fromsky", html);
			// Uses a null base URL with UTF-8 text/html data, so the markup needs nothing outside
			// the HTML string itself.
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8",
					null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches a row's child views and the question objects bound to that row. One holder is created
	 * per inflated view and reused whenever that view is recycled.
	 */
	public class AnswerSheetAdapterHold {
		public RelativeLayout chooseAnswerLayout;
		public LinearLayout lineCheckBox;
		public WebView webView;
		public RadioGroup radioGroup;
		public RadioButton radioButton1;
		public RadioButton radioButton2;
		public RadioButton radioButton3;
		public RadioButton radioButton4;
		public CheckBox checkBox1;
		public CheckBox checkBox2;
		public CheckBox checkBox3;
		public CheckBox checkBox4;
		public TextView textChooseAnswerView;
		public TextView textYourAnswerView;
		public TextView txtXuhao;
		public ImageView imageMessage;
		public LinearLayout answerSheetLayout;
		public RelativeLayout analysisLayout;
		public RelativeLayout layout_bottom;
		public Button answer_page_commit;
		public Button btnCheekAnalysis;
		public RelativeLayout zhuguantiLayout;
		public TextView putYourAnswer_tx;
		public EditText putyourAnswer_ed;
		/**
		 * initView updates this on every bind, so it always names the position the holder shows at
		 * that moment.
		 */
		int position;

		public QuestionParse questionParse;
		public Question currentQuestion;
		public Chapters questionChapters;
		public Chapters answerChapters;
		public Chapters analysisChapters;
		public RelativeLayout questionLayout;
		public LinearLayout relayoutAnalysisWeb;
		public WebView webAnalysis;
		public HtmlPicParse htmlPicParse;
		public HashMap<String, String> analysisChaptersMap;

		public View popuView;

		/**
		 * Looks up the row's child views once and attaches the text watcher for the free-text box.
		 */
		public AnswerSheetAdapterHold(View view) {
			answerSheetLayout = (LinearLayout) view
					.findViewById(R.id.layout_answer_sheet);
			chooseAnswerLayout = (RelativeLayout) view
					.findViewById(R.id.line_choose_answer);
			lineCheckBox = (LinearLayout) view.findViewById(R.id.checkbox_layout);
			webView = (WebView) view.findViewById(R.id.web_subject);
			radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
			radioButton1 = (RadioButton) view.findViewById(R.id.radiobutton1);
			radioButton2 = (RadioButton) view.findViewById(R.id.radiobutton2);
			radioButton3 = (RadioButton) view.findViewById(R.id.radiobutton3);
			radioButton4 = (RadioButton) view.findViewById(R.id.radiobutton4);
			checkBox1 = (CheckBox) view.findViewById(R.id.checkbox1);
			checkBox2 = (CheckBox) view.findViewById(R.id.checkbox2);
			checkBox3 = (CheckBox) view.findViewById(R.id.checkbox3);
			checkBox4 = (CheckBox) view.findViewById(R.id.checkbox4);
			textChooseAnswerView = (TextView) view
					.findViewById(R.id.text_choose_answer);
			txtXuhao = (TextView) view.findViewById(R.id.text_xuhao);
			layout_bottom = (RelativeLayout) view
					.findViewById(R.id.layout_bottom);
			answer_page_commit = (Button) view
					.findViewById(R.id.answer_page_commit);
			zhuguantiLayout = (RelativeLayout) view
					.findViewById(R.id.line_zhuguanti_layout);
			putYourAnswer_tx = (TextView) view.findViewById(R.id.zhuguanti);
			putyourAnswer_ed = (EditText) view.findViewById(R.id.zhuguanti_ed);
			putyourAnswer_ed.setTextSize(8.0f);
			// The watcher is attached only once per inflated view. Because it reads the holder's
			// position field instead of a captured value, typed text goes to whichever row the
			// holder is bound to.
			putyourAnswer_ed.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					// Every change writes both maps: eMapContent restores the box, and
					// youranswer_map holds the answer.
					eMapContent.put(position, s.toString());
					youranswer_map.put(position, s.toString());
				}
			});
		}

	}

	/**
	 * Records one check box change for a fixed position, then rebuilds that position's combined
	 * multi-choice answer.
	 */
	private final class CheckBoxClick implements CompoundButton.OnCheckedChangeListener {
		private int position;

		public CheckBoxClick(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton view, boolean isChecked) {
			// The view id picks which letter's map to update. An id outside the four boxes changes
			// no map, but the answer is still rebuilt.
			switch (view.getId()) {
			case R.id.checkbox1:
				if (isChecked) {
					checkbox_a.put(position, true);
				} else {
					checkbox_a.put(position, false);
				}
				break;
			case R.id.checkbox2:
				if (isChecked) {
					checkbox_b.put(position, true);
				} else {
					checkbox_b.put(position, false);
				}
				break;
			case R.id.checkbox3:
				if (isChecked) {
					checkbox_c.put(position, true);
				} else {
					checkbox_c.put(position, false);
				}
				break;
			case R.id.checkbox4:
				if (isChecked) {
					checkbox_d.put(position, true);
				} else {
					checkbox_d.put(position, false);
				}
				break;
			}
			// Rebuilds the answer in A to D order from all four maps. For example, A and C checked
			// gives "AC", and nothing checked stores "".
			String s1 = checkbox_return(checkbox_a, position, 1);
			String s2 = checkbox_return(checkbox_b, position, 2);
			String s3 = checkbox_return(checkbox_c, position, 3);
			String s4 = checkbox_return(checkbox_d, position, 4);
			String ss = s1 + s2 + s3 + s4;
			youranswer_map.put(position, ss);
		}
	}

	/**
	 * Returns the letter for choice 1 to 4 only when the map holds true for the position.
	 * Otherwise it returns an empty string.
	 */
	public String checkbox_return(HashMap<Integer, Boolean> map, int position,
			int choice) {
		String s = "";
		// Choice 1 gives "A", 2 gives "B", 3 gives "C" and 4 gives "D". Any other choice returns
		// "".
		switch (choice) {
		case 1:
			if (map.get(position) != null && map.get(position) == true) {
				s = "A";
			}
			break;
		case 2:
			if (map.get(position) != null && map.get(position) == true) {
				s = "B";
			}
			break;
		case 3:
			if (map.get(position) != null && map.get(position) == true) {
				s = "C";
			}
			break;
		case 4:
			if (map.get(position) != null && map.get(position) == true) {
				s = "D";
			}
			break;
		}
		return s;

	}
}
