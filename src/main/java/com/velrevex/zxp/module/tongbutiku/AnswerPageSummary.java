/*
 * Shows the questions answered in a practice session as a list, then opens a detail popup for a
 * tapped item. The list is built from the static maps in TongbutikuActivity and AnswerPageAdapter,
 * and those maps are cleared again on every exit path. The popup view is inflated once and
 * refilled by dataPopWindow for each question; its buttons can step to the next or previous
 * question, rate a question and save it to the favourites book through BookSqliteHelper. Choice
 * questions (type 1) are marked by comparing strings, while other questions get right/wrong
 * self-judge checkboxes. The save button copies every question whose cw_state is 2 into the
 * wrong-question book, but only after no question has cw_state 0.
 */
package com.velrevex.zxp.module.tongbutiku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.AnswerPageAdapter;
import com.velrevex.zxp.adapt.AnswerPageSummaryAdapter;
import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.db.BookSqliteHelper;
import com.velrevex.zxp.module.tongbutiku.util.Question;
import com.velrevex.zxp.parse.HtmlPicParse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AnswerPageSummary extends Activity {

	private ImageButton answersummary_back;
	private ListView answer_summary_listview;
	private Button save_upload_btn;
	private Button back_to_wrongbook;
	private View loading;

	/**
	 * Static, so it outlives this activity; onCreate rebuilds it, and clear() or the back key
	 * empties it. Its positions are the keys of map_selfjudge and the positions captured by the
	 * popup listeners.
	 */
	public static ArrayList<Question> datizongjie_list = new ArrayList<Question>();
	private AnswerPageSummaryAdapter answerPageSummaryAdapter;
	private String title_textview;

	private PopupWindow popupWindow;
	private TextView tv_xuhao;
	private Chapters timureirong;
	private Chapters timujiexi;
	private Chapters daan;
	private WebView webView_timureirong;
	private WebView webView_daan;
	private WebView webView_timujiexi;
	private RelativeLayout rl_choose;
	private RelativeLayout rl_zhuguanti;
	private TextView tv_playeranswer_choose;
	private TextView tv_playeranswer_zhuguanti;
	private CheckBox rightbox;
	private CheckBox wrongbox;
	private Boolean self_exist;
	private TextView wrong_bookused_only;
	private RelativeLayout selfjudge_bar_inner;
	private Button btn_shoucang;
	private Button btn_next;
	private Button btn_previous;
	/**
	 * Read from the intent, defaulting to 0. Mode 0 shows the save button, the rating bar and the
	 * favourite buttons; mode 1 shows the back-to-wrongbook button and hides the rating bar.
	 */
	private int bookname_mark;
	private Button btn_already_shoucang;
	private ImageView iv_right;
	private ImageView iv_wrong;
	/**
	 * Keyed by position in datizongjie_list. The values are 0 (not judged), 1 (judged right) and 2
	 * (judged wrong), as written by SummaryCheckBox; only non-type-1 questions get an entry.
	 */
	public static HashMap<Integer, Integer> map_selfjudge = new HashMap<Integer, Integer>();
	private String bu_name;
	private RatingBar rb;
	private Button btn_dialog_dismiss;
	private RelativeLayout rl_rating_bar;

	/**
	 * Shared by both showWebView methods and overwritten on each render, so it only ever holds the
	 * last page built.
	 */
	String html = "";
	/**
	 * Set by the rating bar listener and read, truncated to int, when a favourite is saved or
	 * updated; for example, a rating of 3.5 is stored as 3.
	 */
	private float numStars = 0;
	private String str_db;
	private BookSqliteHelper bookSqliteHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.answer_summary);

		init();
		initPopWindow();

		// The static list may still hold a previous session's questions, so it is emptied before
		// rebuilding.
		datizongjie_list.clear();
		// Looks up keys 0 to size-1 in both maps and skips answers that are null or whitespace
		// only. For example, answers {0:"A", 1:"  ", 2:"B"} give a list holding questions 0 and 2
		// at positions 0 and 1.
		for (int i = 0; i < TongbutikuActivity.questions_map.size(); i++) {
			if (AnswerPageAdapter.youranswer_map.get(i) != null) {
				if (AnswerPageAdapter.youranswer_map.get(i).trim().length() != 0) {
					datizongjie_list.add(TongbutikuActivity.questions_map
							.get(i));
				}
			}
		}
		// Every non-choice question starts as not judged (0); dataPopWindow reads this map only in
		// its non-type-1 branch, so choice questions need no entry.
		for (int i = 0; i < datizongjie_list.size(); i++) {
			if (datizongjie_list.get(i).type != 1) {
				map_selfjudge.put(i, 0);
			}
		}

		answerPageSummaryAdapter = new AnswerPageSummaryAdapter(this,
				datizongjie_list);
		answer_summary_listview.setAdapter(answerPageSummaryAdapter);

		answer_summary_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Dims the activity window while the popup is open; the popup's dismiss listener
				// restores the alpha to 1.
				backgroundAlpha(0.5f);
				dataPopWindow(position);
				// The single popup instance is dismissed before showAtLocation, so it is never
				// shown while it is already on screen.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				showPopwindow(view);
			}
		});

	}

	public void init() {
		bookSqliteHelper = new BookSqliteHelper(AnswerPageSummary.this);
		answersummary_back = (ImageButton) findViewById(R.id.answer_summary_back);
		answer_summary_listview = (ListView) findViewById(R.id.answer_summary_listview);
		save_upload_btn = (Button) findViewById(R.id.wrongquestion_save_upload);
		back_to_wrongbook = (Button) findViewById(R.id.back_to_wrongbook);
		loading = findViewById(R.id.loading);
		answersummary_back.setOnClickListener(new MyBtnClick());
		save_upload_btn.setOnClickListener(new MyBtnClick());
		back_to_wrongbook.setOnClickListener(new MyBtnClick());

		// 获得上个页面的标题
		title_textview = getIntent().getStringExtra("title_textview");
		// A missing extra gives 0, which selects the normal practice mode below.
		bookname_mark = getIntent().getIntExtra("bookname_mark", 0);
		bu_name = getIntent().getStringExtra("bu_name");
		if (bookname_mark == 0) {
			back_to_wrongbook.setVisibility(View.GONE);
			save_upload_btn.setVisibility(View.VISIBLE);
		} else if (bookname_mark == 1) {
			back_to_wrongbook.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化弹窗
	 */
	public void initPopWindow() {
		// Inflated once; every later question reuses these views, which dataPopWindow refills.
		View view = LayoutInflater.from(AnswerPageSummary.this).inflate(
				R.layout.popwindow_question_details, null);
		tv_xuhao = (TextView) view.findViewById(R.id.xuhao_question_details);

		webView_timureirong = (WebView) view
				.findViewById(R.id.timureirong_question_details);
		webView_timureirong.getSettings().setDefaultFontSize(20);
		webView_daan = (WebView) view
				.findViewById(R.id.web_answer_question_details);
		webView_daan.getSettings().setDefaultFontSize(20);
		webView_daan.setBackgroundColor(android.R.color.transparent);
		webView_timujiexi = (WebView) view
				.findViewById(R.id.web_analysis_question_details);
		webView_timujiexi.getSettings().setDefaultFontSize(20);
		rl_choose = (RelativeLayout) view.findViewById(R.id.choose_question);
		rl_zhuguanti = (RelativeLayout) view
				.findViewById(R.id.zhuguanti_question);
		tv_playeranswer_choose = (TextView) view
				.findViewById(R.id.myanswer_choose);

		iv_right = (ImageView) view.findViewById(R.id.right_image);
		iv_wrong = (ImageView) view.findViewById(R.id.wrong_image);

		tv_playeranswer_zhuguanti = (TextView) view
				.findViewById(R.id.myanswer_zhuguanti);
		rightbox = (CheckBox) view.findViewById(R.id.selfjudge_rightbox);
		wrongbox = (CheckBox) view.findViewById(R.id.selfjudge_wrongbox);
		wrong_bookused_only = (TextView) view
				.findViewById(R.id.wrong_bookused_only);
		selfjudge_bar_inner = (RelativeLayout) view
				.findViewById(R.id.selfjudge_bar_inner);

		btn_shoucang = (Button) view.findViewById(R.id.shoucang);

		btn_next = (Button) view.findViewById(R.id.next);
		btn_previous = (Button) view.findViewById(R.id.previous);
		btn_dialog_dismiss = (Button) view.findViewById(R.id.btn_dialog_quit);
		btn_already_shoucang = (Button) view
				.findViewById(R.id.already_shoucang);
		rb = (RatingBar) view.findViewById(R.id.ratingbar);
		rl_rating_bar = (RelativeLayout) view.findViewById(R.id.rating_bar);

		// Fixes the popup size from the display in pixels: a 1280x800 display gives a 930x680
		// popup. The last argument false makes the popup non-focusable.
		int width = getWindowManager().getDefaultDisplay().getWidth() - 350;
		int height = getWindowManager().getDefaultDisplay().getHeight() - 120;
		popupWindow = new PopupWindow(view, width, height, false);
	}

	public void dataPopWindow(final int position) {
		// The player's answer is read below with tihao - 1, so tihao is one more than the index
		// used in onCreate; tihao 5 reads answer key 4.
		int tihao = datizongjie_list.get(position).tihao;
		tv_xuhao.setText(String.valueOf(tihao));

		timureirong = new Chapters();
		timureirong.fileBody = datizongjie_list.get(position).examBody;
		showWebView(webView_timureirong, timureirong);

		String trueAnswer = datizongjie_list.get(position).realAnswer;

		showWebView2(webView_daan, trueAnswer);

		timujiexi = new Chapters();
		timujiexi.fileBody = datizongjie_list.get(position).decBody;
		showWebView(webView_timujiexi, timujiexi);
		
		int type = datizongjie_list.get(position).type;
		String player_answer = AnswerPageAdapter.youranswer_map.get(tihao - 1);
		// In mode 0, getRatingGrade returning -1 means no stored grade: the rating resets to 0 and
		// the plain favourite button shows. Any other value shows the already-favourited button
		// with that grade.
		if (bookname_mark == 1) {
			rl_rating_bar.setVisibility(View.GONE);
		} else if (bookname_mark == 0) {
			String id = datizongjie_list.get(position).id;
			Log.e("datapopwindow", "in>>>>>>" + id);
			int rating_grade = BookSqliteHelper.getRatingGrade(id);
			if (rating_grade == -1) {
				rb.setRating(0.0f);// 若不存在，则星级默认为0
				btn_already_shoucang.setVisibility(View.GONE);
				btn_shoucang.setVisibility(View.VISIBLE);
			} else {
				btn_shoucang.setVisibility(View.GONE);
				btn_already_shoucang.setVisibility(View.VISIBLE);
				rb.setRating(rating_grade);
			}
		}

		// Choice questions are marked by exact string equality, so "A" against "A " shows the
		// wrong image. Other types show the self-judge bar instead.
		if (type == 1) {
			rl_zhuguanti.setVisibility(View.GONE);
			rl_choose.setVisibility(View.VISIBLE);
			tv_playeranswer_choose.setText(player_answer);
			if (player_answer.equals(trueAnswer)) {
				// 如果用户的答案和真实答案一致
				iv_wrong.setVisibility(View.GONE);
				iv_right.setVisibility(View.VISIBLE);
			} else {
				// 如果用户的答案和真实答案不一致
				iv_right.setVisibility(View.GONE);
				iv_wrong.setVisibility(View.VISIBLE);
			}
		} else {
			rl_choose.setVisibility(View.GONE);
			rl_zhuguanti.setVisibility(View.VISIBLE);
			wrong_bookused_only.setVisibility(View.GONE);
			selfjudge_bar_inner.setVisibility(View.VISIBLE);
			tv_playeranswer_zhuguanti.setText(player_answer);
			// The old listeners hold the previous position, so they are removed before the boxes
			// are set; otherwise restoring the saved state would write into map_selfjudge for the
			// wrong question.
			rightbox.setOnCheckedChangeListener(null);
			wrongbox.setOnCheckedChangeListener(null);
			if (map_selfjudge.get(position) == 0) {
				// 如果没有自评
				rightbox.setChecked(false);
				wrongbox.setChecked(false);
			}
			if (map_selfjudge.get(position) == 1) {
				// 评为作对 √
				rightbox.setChecked(true);
				wrongbox.setChecked(false);
			}
			if (map_selfjudge.get(position) == 2) {
				// 评为作错 ×
				wrongbox.setChecked(true);
				rightbox.setChecked(false);
			}
			rightbox.setOnCheckedChangeListener(new SummaryCheckBox(position));
			wrongbox.setOnCheckedChangeListener(new SummaryCheckBox(position));
		}

		if (bookname_mark == 0) {
			btn_shoucang.setVisibility(View.VISIBLE);
		} else if (bookname_mark == 1) {
			btn_shoucang.setVisibility(View.GONE);
		}

		// Each call binds new listeners carrying this position. Next, previous and saving
		// therefore act on the question shown, and dataPopWindow(position ± 1) rebinds them.
		btn_shoucang.setOnClickListener(new SummaryPopBtn(position));

		btn_next.setOnClickListener(new SummaryPopBtn(position));

		btn_previous.setOnClickListener(new SummaryPopBtn(position));

		btn_already_shoucang.setOnClickListener(new SummaryPopBtn(position));

		btn_dialog_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// 获得星星数
				numStars = ratingBar.getRating();
				Log.e("setOnRatingBarChange", "in>>>>>" + numStars);
			}
		});

		popupWindow.setTouchable(true);
		// Returning false lets touches reach the popup's own views; together with the background
		// drawable and outside-touchable flag, a tap outside the popup dismisses it.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.white));
		popupWindow.setOutsideTouchable(true);
		// Dismissing undims the window and refreshes the list, so its rows reflect any self-judge
		// changes made in the popup.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
				// 弹窗关闭后刷新数据
				answerPageSummaryAdapter.notifyDataSetChanged();
			}
		});
		// Applies the changed flags even if the window is already showing.
		popupWindow.update();
	}

	public void showPopwindow(View layout) {
		popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first closes an open popup. Only when no popup is showing does it finish
		// the activity and clear the same shared state that clear() resets.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				finish();
				// 如果点击了手机键盘上的返回键，则清空考试数据
				TongbutikuActivity.questions_map.clear();
				AnswerPageAdapter.youranswer_map.clear();
				datizongjie_list.clear();
				map_selfjudge.clear();
			}
		}
		return false;
	}

	/**
	 * One listener class serves four popup buttons, branching on view id; position is fixed when
	 * dataPopWindow builds it.
	 */
	private class SummaryPopBtn implements View.OnClickListener {
		private int position;

		public SummaryPopBtn(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.shoucang) {
				// After confirmation, an existing favourite gets only a new save time and star
				// count. A new favourite is also given the book, chapter and lesson fields from
				// TongbutikuActivity's statics, is inserted, and the button swaps to
				// already-favourited.
				new AlertDialog.Builder(AnswerPageSummary.this).setMessage("是否保存到收藏本?")
						.setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String id = datizongjie_list.get(position).id;
								Boolean exist = bookSqliteHelper
										.already_Exist_storagebook(id);
								if (exist) {
									// 如果存在题目，则根据id更新星级和保存时间
									datizongjie_list.get(position).save_time = getCurrentTime();
									datizongjie_list.get(position).storage_star = (int) numStars;
									bookSqliteHelper
											.upGradeStorageBook(datizongjie_list
													.get(position));
								} else {
									datizongjie_list.get(position).grade = TongbutikuActivity.grade;
									datizongjie_list.get(position).subject = TongbutikuActivity.subject_num;
									datizongjie_list.get(position).bookname = TongbutikuActivity.str_bookname;
									datizongjie_list.get(position).bookchapter = TongbutikuActivity.str_bookchapter;
									datizongjie_list.get(position).booklesson = TongbutikuActivity.str_booklesson;

									datizongjie_list.get(position).save_time = getCurrentTime();
									datizongjie_list.get(position).storage_star = (int) numStars;
									bookSqliteHelper
											.insertStorageBook(datizongjie_list
													.get(position));
									btn_shoucang.setVisibility(View.GONE);
									btn_already_shoucang
											.setVisibility(View.VISIBLE);
									Toast.makeText(AnswerPageSummary.this,
											"已收藏!", Toast.LENGTH_SHORT).show();
								}
							}
						}).show();
			} else if (v.getId() == R.id.next) {
				// At either end of the list only a toast appears; otherwise the same popup is
				// refilled in place for the neighbouring question.
				if (position == datizongjie_list.size() - 1) {
					Toast.makeText(AnswerPageSummary.this, "已经是最后一题", 100)
							.show();
				} else {
					dataPopWindow(position + 1);
				}
			} else if (v.getId() == R.id.previous) {
				if (position == 0) {
					Toast.makeText(AnswerPageSummary.this, "已经是第一题", 100)
							.show();
				} else
					dataPopWindow(position - 1);
			} else if (v.getId() == R.id.already_shoucang) {
				// 如果存在，更新星级
				int star = (int) numStars;// 获取新的星级
				// The message shows the star count at the moment of tapping, but the positive
				// button reads numStars again when it is pressed.
				new AlertDialog.Builder(AnswerPageSummary.this).setMessage("是否保存该题新收藏等级: " + star + "?")
						.setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								datizongjie_list.get(position).save_time = getCurrentTime();
								datizongjie_list.get(position).storage_star = (int) numStars;
								bookSqliteHelper
										.upGradeStorageBook(datizongjie_list
												.get(position));
							}
						}).show();
			}
		}
	}

	/**
	 * Makes the two boxes an exclusive pair that also allows neither. Checking right while wrong
	 * is checked unchecks wrong, which calls back here for wrong with isChecked false; right is
	 * already checked, so nothing is written there, and the map gets 1.
	 */
	private class SummaryCheckBox implements CompoundButton.OnCheckedChangeListener {
		private int position_c;

		public SummaryCheckBox(int position_c) {
			this.position_c = position_c;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.selfjudge_rightbox:

				if (isChecked) {
					// 如果点对勾做题做对了
					wrongbox.setChecked(false);
					map_selfjudge.put(position_c, 1);// 评为作对
				} else {
					// Clearing the only checked box returns the question to not judged (0).
					if (!wrongbox.isChecked()) {// 如果叉没有选中
						map_selfjudge.put(position_c, 0);// 没有自评
					}
				}
				break;

			case R.id.selfjudge_wrongbox:
				if (isChecked) {
					rightbox.setChecked(false);
					map_selfjudge.put(position_c, 2);// 评为作错
				} else {
					if (!rightbox.isChecked()) {
						map_selfjudge.put(position_c, 0);// 没有自评
					}
				}
				break;
			}
		}
	}

	// 返回, 本页练习数据自选清空
	private final class MyBtnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.answer_summary_back) {
				clear();
				finish();
			} else if (v.getId() == R.id.wrongquestion_save_upload) {
				// An empty list means nothing was answered, so only a toast appears and the
				// activity stays open.
				if (datizongjie_list.size() != 0) {
					// The scan stops at the first question with cw_state 0 and sets self_exist
					// true; if none is found, the last pass leaves it false. Because the list is
					// non-empty, self_exist is always assigned before it is tested.
					for (int i = 0; i < datizongjie_list.size(); i++) {
						if (datizongjie_list.get(i).cw_state == 0) {
							// 如果有一道以上的题没有自评
							Toast.makeText(AnswerPageSummary.this, "还有题目需要自评",
									Toast.LENGTH_SHORT).show();
							self_exist = true;
							break;
						} else
							self_exist = false;
					}
					if (self_exist == false) {
						for (int i = 0; i < datizongjie_list.size(); i++) {
							// 将错题(即自评=2)的数据存入数据库
							if(datizongjie_list.get(i).cw_state==2){
								datizongjie_list.get(i).grade = TongbutikuActivity.grade;
								datizongjie_list.get(i).subject = TongbutikuActivity.subject_num;
								datizongjie_list.get(i).bookname = TongbutikuActivity.str_bookname;
								datizongjie_list.get(i).bookchapter = TongbutikuActivity.str_bookchapter;
								datizongjie_list.get(i).booklesson = TongbutikuActivity.str_booklesson;
	
								datizongjie_list.get(i).save_time = getCurrentTime();
								int tihao = datizongjie_list.get(i).tihao;
								String player_answer = AnswerPageAdapter.youranswer_map
										.get(tihao - 1);
								datizongjie_list.get(i).player_answer = player_answer;// 将输入的答案保存
								datizongjie_list.get(i).wrongtimes = 1;// 第一次做错最低为1次
								String id = datizongjie_list.get(i).id;
								Boolean exist = bookSqliteHelper
										.already_Exist_wrongbook(id);
								// An existing entry has its stored count raised by one, for
								// example 2 becomes 3, then the row is updated; a new entry is
								// inserted with 1.
								if (exist) {
									// 如果错题本上存在题目，则根据id更新错误次数，同时更新保存时间，玩家答案
									int times = bookSqliteHelper
											.queryWrongTimes(datizongjie_list
													.get(i).id);
									datizongjie_list.get(i).wrongtimes = times + 1;
									bookSqliteHelper
											.upGradeWrongBook(datizongjie_list
													.get(i));
	
								} else {
									bookSqliteHelper
											.insertWrongBook(datizongjie_list
													.get(i));
								}
							}
						}
						// The shared state is cleared and the activity closed only after a
						// successful pass; if any question had cw_state 0, the activity stays
						// open.
						clear();
						finish();
					}
				} else {
					Toast.makeText(AnswerPageSummary.this, "尚未做题，请返回自评！",
							Toast.LENGTH_SHORT).show();
				}
			} else if (v.getId() == R.id.back_to_wrongbook) {
				clear();
				finish();
			}
		}
	}

	// 将xml赋值给webview
	private void showWebView(WebView view, Chapters mBeans) {

		// parse2 turns the Chapters body into HTML; every U+E004 character is removed before
		// loading with a null base URL. If parsing throws, the stack trace is printed and the view
		// keeps its previous page.
		try {
			html = new HtmlPicParse().parse2(mBeans);
			html = html.replaceAll("\ue004", "");
			view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 将正确答案赋值给webview
	private void showWebView2(WebView view, String mBeans) {

		try {
			// Same as showWebView, but passes the raw answer string to parse2 rather than a
			// Chapters object.
			html = new HtmlPicParse().parse2(mBeans);
			html = html.replaceAll("\ue004", "");
			view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 获取当前时间
	public String getCurrentTime() {
		// Day resolution in the default locale and time zone, so two saves on the same day store
		// the same string.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	// 清空数据
	public void clear() {

		// Resets the question, answer, summary and self-judge state shared through static fields,
		// so the next session starts empty; the back button, the save button and the
		// back-to-wrongbook button all call it before finishing.
		TongbutikuActivity.questions_map.clear();

		AnswerPageAdapter.youranswer_map.clear();

		datizongjie_list.clear();
		map_selfjudge.clear();
	}

	// 设置屏幕透明度
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window: 0.5 when an item is tapped, 1 when the
		// popup is dismissed.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = bgAlpha;
		getWindow().setAttributes(params);
	}

}
