/*
 * Lets the user pick a grade, a subject and a press from three grids, then fetches and shows the
 * matching book list in a fourth grid. Picking a grade or subject posts a request for the press
 * list. The parsed press list then triggers, through the handler, a second request for the books
 * of the chosen press. Each parsed book list is written to shared preferences, and the selected
 * positions are written on destroy. The next launch can then rebuild the grids from storage
 * instead of the network. Network work runs on plain threads and callbacks that share the
 * activity's list and position fields.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.GradeGridAdapter;
import com.velrevex.zxp.adapt.GridBookAdapter;
import com.velrevex.zxp.adapt.PressGridAdapter;
import com.velrevex.zxp.adapt.SubjectGridAdapter;
import com.velrevex.zxp.http.AjaxCallBack;
import com.velrevex.zxp.http.AjaxParams;
import com.velrevex.zxp.parse.Parser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeacherEvaluatingActivity extends ZhinengBaseActivity {
	private SubjectGridAdapter subjectAdapter;
	private PressGridAdapter pressAdapter;

	private GridView gridView;
	private GradeGridAdapter gradeAdapter;
	private LinearLayout layProgress;
	private ViewFlipper viewFlipper;
	private GridBookAdapter bookAdapter;
	/**
	 * Not read or written anywhere in this class.
	 */
	String[] deletebooks;

	private List<String> listGrade = new ArrayList<String>();
	private List<String> listSubject = new ArrayList<String>();
	private List<String> listPress = new ArrayList<String>();
	private List<String> listBook = new ArrayList<String>();
	private List<String> listBookID = new ArrayList<String>();
	private List<String> listPressID = new ArrayList<String>();
	List<String> listSubjectId;

	/**
	 * Book cover drawables indexed by drawblePosition, which the subject handling keeps in the
	 * range 0 to 8.
	 */
	private int[] BookDrawables = new int[] { R.drawable.book_yuwen_select,
			R.drawable.book_shuxue_select, R.drawable.book_yingyu_select,
			R.drawable.book_wuli_select, R.drawable.book_huaxue_select,
			R.drawable.book_shengwu_select, R.drawable.book_lishi_select,
			R.drawable.book_zhengzhi_select, R.drawable.book_dili_select };
	private int drawblePosition = -1;
	private String type;
	/**
	 * Index into the grade grid, used to read the grade label when a book is opened; on first load
	 * it is 2 for the first branch of initView and 0 otherwise.
	 */
	private int gridGradeSelectPosition;// 点击条目的位置
	private int gridSubjectSelectPosition;// 科目点击条目
	private GridView gridSubject;
	private GridView gridPress;
	private GridView gridGrade;
	/**
	 * Value sent as "nj". In the gradeSchool case it is the grid index plus 1, otherwise the grid
	 * index plus 7; -1 means nothing is stored yet.
	 */
	private int gradeSelectPosition = -1;
	/**
	 * One-based subject value, compared against listSubjectId entries and used as index plus 1
	 * into listSubject.
	 */
	private int subjectSelectPosition = -1;
	/**
	 * Zero-based index into listPress and listPressID; -1 marks a launch with no stored selection,
	 * which makes getRequest apply its defaults.
	 */
	private int pressSelectPosition = -1;
	private boolean showView = true;
	private String gradeText = ""; 
	private String subjectText = "";
	/**
	 * Grade and subject clicks are ignored until a full set of grids has been filled, either from
	 * storage or from the first load.
	 */
	private boolean adapterClickable = false;
	/**
	 * Index of the last clicked subject cell; it takes precedence over subjectSelectPosition when
	 * the subject label is passed on.
	 */
	private int currentSubjectPosition = 1;
	private String primaryGrades;
	private boolean gradeSchool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachingmaterial);
		initView();
	}

	private void initView() {
		type = getIntent().getStringExtra("type");
		// The extra is compared with a string resource to choose between the two sets of grade and
		// subject arrays. A missing extra makes trim() throw before any view is set up.
		if (type.trim().equals(getString(R.string.xiaoxue))) {
			primaryGrades = "1";
			gradeSchool = true;
			listGrade = Arrays.asList(getResources().getStringArray(
					R.array.konwledge_grade_array_xiaoxue));
			listSubject = Arrays.asList(getResources().getStringArray(
					R.array.konwledge_subject_array_xiaoxue));
			listSubjectId = Arrays.asList(getResources().getStringArray(
					R.array.subject_array_xiaoxueid));
		} else {
			primaryGrades = "2";
			gradeSchool = false;
			listGrade = Arrays.asList(getResources().getStringArray(
					R.array.konwledge_grade_array_zhongxue));
			listSubject = Arrays.asList(getResources().getStringArray(
					R.array.subject_array_chuyi));
			listSubjectId = Arrays.asList(getResources().getStringArray(
					R.array.subject_array_chuyiid));
		}
		// Each stored list is kept as a size plus entries; a size of -1 means the list was never
		// saved.
		int gradeSize = sharedPreferenceList.getInt(GRADE, -1);
		int subjectSize = sharedPreferenceList.getInt(SUBJECT, -1);
		int pressSize = sharedPreferenceList.getInt(PRESS, -1);
		int bookSize = sharedPreferenceList.getInt(BOOK, -1);
		int bookIdSize = sharedPreferenceList.getInt(BOOKID, -1);
		int pressIdSize = sharedPreferenceList.getInt(PRESSID, -1);

		drawblePosition = sharedPreferenceList.getInt("drawblePosition", -1);
		gradeSelectPosition = sharedPreferenceList.getInt("gradeSelectPosition",
				-1);
		subjectSelectPosition = sharedPreferenceList.getInt(
				"subjectSelectPosition", -1);
		pressSelectPosition = sharedPreferenceList.getInt(
				"pressSelectPosition", -1);
		TextView textTitle = (TextView) findViewById(R.id.text_title);
		layProgress = (LinearLayout) findViewById(R.id.linelayout_progress);
		gridGrade = (GridView) findViewById(R.id.grid_grade);
		gridGrade.setOnItemClickListener(new gradeItem());
		gridSubject = (GridView) findViewById(R.id.grid_subject);
		gridSubject.setOnItemClickListener(new subjectItem());
		gridPress = (GridView) findViewById(R.id.grid_press);
		gridPress.setOnItemClickListener(new pressItem());
		Button buttonBack = (Button) findViewById(R.id.button_teach_back);
		buttonBack.setOnClickListener(new MyBtnClick());
		gridView = (GridView) findViewById(R.id.list_teach);
		gridView.setOnItemClickListener(new MyGridItemClick());
		viewFlipper = (ViewFlipper) findViewById(R.id.teach_viewfliper);
		Button buttonScreen = (Button) findViewById(R.id.button_screen);
		buttonScreen.setOnClickListener(new MyBtnClick());
		// restore the saved lists, otherwise load them from the server
		if (gradeSize > 0 && subjectSize > 0 && pressSize > 0) {
			adapterClickable = true;
			int gradeSelecetp;
			listGrade = readSharedferenceList(sharedPreferenceList, gradeSize,
					GRADE);
			gradeAdapter = new GradeGridAdapter(this, listGrade,
					contentTypeface);
			gridGrade.setAdapter(gradeAdapter);
			if (gradeSchool) {
				// Converts the stored request value back to a grid index. For example,
				// gradeSelectPosition 3 selects cell 2, and in the other branch 7 selects cell 0.
				gradeSelecetp = gradeSelectPosition - 1;
				gradeAdapter.setSelectItem(gradeSelecetp);
			}else {
				gradeSelecetp = gradeSelectPosition - 7;
				gradeAdapter.setSelectItem(gradeSelecetp);
			}
			listSubject = readSharedferenceList(sharedPreferenceList,
					subjectSize, SUBJECT);
			subjectAdapter =new SubjectGridAdapter(this, listSubject, contentTypeface);
			gridSubject.setAdapter(subjectAdapter);
			// subjectSelectPosition is one-based, so value 2 selects cell 1; the press index is
			// already zero-based and is used as is.
			subjectAdapter.setSelectItem(subjectSelectPosition-1);// 设置科目位置
			listPress = readSharedferenceList(sharedPreferenceList, pressSize,
					PRESS);
			pressAdapter = new PressGridAdapter(this, listPress,contentTypeface);
			gridPress.setAdapter(pressAdapter);
			pressAdapter.setSelectItem(pressSelectPosition);// 设置版本位置

			listBook = readSharedferenceList(sharedPreferenceList, bookSize,BOOK);
			// With no saved drawable index, an empty book list falls back to index 0. Otherwise
			// the index comes from the first book title, and stays 0 if no subject name matches.
			if(drawblePosition == -1){
				if(listBook.size() ==0 ){
					drawblePosition = 0;
				} else {
					drawblePosition = 0;
					getDrawablePosition();
				}
			}
			bookAdapter = new GridBookAdapter(this, listBook,BookDrawables[drawblePosition], contentTypeface);
			gridView.setAdapter(bookAdapter);
			// Tablets get five book columns; other devices get four columns with tighter vertical
			// spacing.
			if (MyUtil.isTabletDevice(this)) {
				gridView.setNumColumns(5);
			} else {
				gridView.setNumColumns(4);
				gridView.setVerticalSpacing(5);
			}
			listBookID = readSharedferenceList(sharedPreferenceList,bookIdSize, BOOKID);
			listPressID = readSharedferenceList(sharedPreferenceList,pressIdSize, PRESSID);
			currentSubjectPosition = sharedPreferenceList.getInt("currentSubjectPosition", -1);
			if(layProgress.getVisibility() == View.VISIBLE){
				layProgress.setVisibility(View.GONE);
			}
		} else {
			try {
				// Any exception while starting the load closes the activity instead of leaving
				// empty grids.
				getRequest();
			} catch (Exception e) {
				finish();
			}
		}
	}

	//getPosition drawble
	private void getDrawablePosition() {
		for (int i = 0; i < listSubject.size(); i++) {
			if(listBook.get(0).contains(listSubject.get(i))){
				drawblePosition = i; 
			}
		}
	}

	// click request press list
	private void getRequest() {
		layProgress.setVisibility(View.VISIBLE);
		new Thread(){
			public void run() {
				params = new AjaxParams();
				// With no stored press choice this is the first load. Defaults are subject value 2
				// and grade value 3 or 7, which are the cells the handler selects in case 1.
				if (pressSelectPosition == -1) {
					firstCome = true;
					subjectSelectPosition = 2;
					if(gradeSchool){
						gradeSelectPosition = 3;
					}else {
						gradeSelectPosition = 7;
					}
					drawblePosition = 1;
				}
				params.put("nj", String.valueOf(gradeSelectPosition));
				String subjectId = null;
				if(listSubjectId != null){
					// The subject value is sent only if it appears in the current grade's id list.
					// drawblePosition becomes id minus 1, so id "2" picks the second cover.
					for (int i = 0; i < listSubjectId.size(); i++) {
					if(listSubjectId.get(i).equals(String.valueOf(subjectSelectPosition))){
						subjectId = listSubjectId.get(i);
						drawblePosition = Integer.valueOf(subjectId) - 1;
					}
				  }
				}
				if(subjectId != null){
					params.put("xk", String.valueOf(subjectId));
				}else {
					params.put("xk", String.valueOf(1));
					if(subjectAdapter != null) {
						drawblePosition = 0;
						subjectAdapter.setSelectItem(0);
						subjectSelectPosition = 1;
					}
				}
				requestHttp("http://api.school.example/tkapi/getbb.php");
				// A new press list is about to arrive, so the press choice restarts at the first
				// entry for the book request that follows.
				if(pressAdapter != null){
					pressAdapter.setSelectItem(0);
					pressSelectPosition = 0;
				}
			}
		}.start();
	}

	// click screen request BooKList
	private void requestByScreen() {
		layProgress.setVisibility(View.VISIBLE);
		new Thread(){
			public void run() {
				params = new AjaxParams();
				params.put("nj", String.valueOf(gradeSelectPosition));
				String subjectId = null;
				if(listSubjectId != null){
					for (int i = 0; i < listSubjectId.size(); i++) {
					if(listSubjectId.get(i).equals(String.valueOf(subjectSelectPosition))){
						subjectId = listSubjectId.get(i);
						drawblePosition = Integer.valueOf(subjectId) - 1;
					}
				  }
				}
				if(subjectId != null){
					params.put("xk", String.valueOf(subjectId));
				}else {
					params.put("xk", String.valueOf(1));
					if(subjectAdapter != null) {
						subjectAdapter.setSelectItem(0);
						drawblePosition = 0;
						subjectSelectPosition = 1;
					}
				}
				// If the saved press index is past the end of the newly loaded press list, the
				// first press id is sent instead. With no press ids the request is skipped.
				if(pressSelectPosition < listPressID.size()){
					params.put("bb", listPressID.get(pressSelectPosition));
				}else if(listPressID.isEmpty()){
					handler.sendEmptyMessage(5);
					return;
				}else {
					params.put("bb", listPressID.get(0));
				}
				requestHttp("http://api.school.example/tkapi/gettongbu_content.php");
			}
		}.start();
	}

	// parse
	private void parse(String parserType) {
		try {
			if (parserType.equals("press")) {
				listPress = Parser.xmlParse(bInputStream, "classname");
				listPressID = Parser.xmlParse(new ByteArrayInputStream(
						requestResult.getBytes()), "ID");
				if (firstCome) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(3);
				}
			} else if (parserType.equals("book")) {
				listBook = Parser.xmlParse(bInputStream, "classname");
				String press = "";
				// Message 2 is sent only while the selected press index is inside the press list;
				// otherwise the book grid is left untouched and the stored lists are still
				// rewritten.
				if(pressSelectPosition < listPress.size()){
					press = listPress.get(pressSelectPosition);
					if (listBook.size()==0) {
						bookAdapter.clear();
						showToast(getString(R.string.no_messge), Toast.LENGTH_SHORT);
					} else {
						listBookID = Parser.xmlParse(new ByteArrayInputStream(
								requestResult.getBytes()), "ID");
					}
					handler.sendEmptyMessage(2);
				}
				// save the current lists
				sharedPreferenceList.edit().clear().commit();
				addSharedPrence();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Request:: Url :: params
	private void requestHttp(final String url) {
		http.post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				requestResult = t.toString();
				// Strips a leading U+FEFF character and XML declaration before parsing; the same
				// trimmed string feeds both tag passes in parse.
				requestResult = requestResult.replace(
						"\uFEFF" + "<?xml version=\"1.0\" encoding=\"utf-8\"?>",
						"");
				bInputStream = new ByteArrayInputStream(
						requestResult.getBytes());
				if (url.equals("http://api.school.example/tkapi/getbb.php")) {
					parse("press");
				} else if (url.equals("http://api.school.example/tkapi/gettongbu_content.php")) {
					// An empty result document means no books for this choice. The old books are
					// cleared, and message 5, which no case handles, still reaches the final
					// progress hide.
					if (requestResult.equals("\n<Lists/>\n")) {
						if (bookAdapter != null) {
							bookAdapter.clear();
						}
						showToast(getString(R.string.no_messge),Toast.LENGTH_SHORT);
						// only hides the progress
						handler.sendEmptyMessage(5);
					} else {
						parse("book");
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure only the progress bar is hidden; the lists and selections keep their
				// previous values.
				layProgress.setVisibility(View.GONE);
				requestResult = "";
				showToast(getString(R.string.net_wrong), Toast.LENGTH_LONG);
			}
		});
	}
	
	/**
	 * Stores currentSubjectPosition plus the six lists, so initView can rebuild the grids without
	 * the network next time.
	 */
	private void addSharedPrence() {
		sharedPreferenceList.edit()
				.putInt("currentSubjectPosition", currentSubjectPosition)
				.commit();
		addSharedPreferenceList(sharedPreferenceList, listGrade, "grade");
		addSharedPreferenceList(sharedPreferenceList, listSubject, "subject");
		addSharedPreferenceList(sharedPreferenceList, listPress, "press");
		addSharedPreferenceList(sharedPreferenceList, listBook, "book");
		addSharedPreferenceList(sharedPreferenceList, listBookID, "bookid");
		addSharedPreferenceList(sharedPreferenceList, listPressID, "pressid");
	}
	
	// 1: first load, 3: press list reloaded, 2: book list loaded
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (firstCome) {
					gradeAdapter = new GradeGridAdapter(TeacherEvaluatingActivity.this, listGrade,
							contentTypeface);
					if(gradeSchool){
						gridGradeSelectPosition = 2;
					}else {
						gridGradeSelectPosition = 0;
					}
					gridGrade.setAdapter(gradeAdapter);
					gradeAdapter.setSelectItem(gridGradeSelectPosition);
				}
				if(primaryGrades.equals("1")){
					// Arrays.asList returns a fixed-size list, so it is copied into an ArrayList
					// before entries equal to the kexue string are removed.
					listSubject = new ArrayList<String>(listSubject);
					for (int i = 0; i < listSubject.size(); i++) {
						if(listSubject.get(i).equals(getString(R.string.kexue))){
							listSubject.remove(i);
						}
						
					}
				}
				subjectAdapter = new SubjectGridAdapter(TeacherEvaluatingActivity.this,
						listSubject, contentTypeface);
				if (firstCome) {
					gridSubjectSelectPosition = 1;
				}	
				gridSubject.setAdapter(subjectAdapter);
				subjectAdapter.setSelectItem(gridSubjectSelectPosition);	
				pressAdapter = new PressGridAdapter(TeacherEvaluatingActivity.this, listPress,
						contentTypeface);
				if (firstCome) {
					pressSelectPosition = 0;
				}
				gridPress.setAdapter(pressAdapter);
				pressAdapter.setSelectItem(pressSelectPosition);
				// From here on, grade and subject clicks are handled, and the book request uses
				// the press index just selected.
				adapterClickable = true;
				firstCome = false;
				requestByScreen();
				break;
			case 3:
				// A parse that found no press names keeps the old press cells, but the book
				// request still runs.
				if(listPress != null && listPress.size() != 0){
					pressAdapter.changeList(listPress);
				}
				requestByScreen();
				break;
			case 2:
				adapterClickable = true;
				// An empty book list keeps the previous adapter, which parse already cleared.
				if (listBook.size() != 0) {
					bookAdapter = new GridBookAdapter(TeacherEvaluatingActivity.this,
							listBook,
							BookDrawables[drawblePosition],
							contentTypeface);
					gridView.setAdapter(bookAdapter);
				}
				layProgress.setVisibility(View.GONE);
				break;
			}
			layProgress.setVisibility(View.GONE);
		}

	};

	@Override
	protected void onDestroy() {
		// The positions are saved only when all four are set, so a partial first load leaves the
		// stored selection empty and the next launch uses the defaults again.
		if (drawblePosition != -1 && gradeSelectPosition != -1 && subjectSelectPosition != -1 && pressSelectPosition != -1) {
			addSharedPreferenceNum("drawblePosition", drawblePosition);
			addSharedPreferenceNum("gradeSelectPosition", gradeSelectPosition);
			addSharedPreferenceNum("subjectSelectPosition", subjectSelectPosition);
			addSharedPreferenceNum("pressSelectPosition", pressSelectPosition);
		}
		super.onDestroy();
	}

	/**
	 * A press change keeps grade and subject and only reloads the books.
	 */
	private final class pressItem implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			pressAdapter.setSelectItem(position);
			pressAdapter.notifyDataSetChanged();
			pressSelectPosition = position;
			requestByScreen();
		}

	}

	private final class subjectItem implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long arg3) {
			// Recorded even while clicks are ignored, because opening a book reads it for the
			// subject label.
			currentSubjectPosition = position;
			if (adapterClickable) {
				subjectAdapter.setSelectItem(position);
				subjectAdapter.notifyDataSetChanged();
				String text = listSubject.get(position);
				// Known subject labels map to a fixed one-based value and cover index; a label
				// outside the list keeps the previous subjectSelectPosition.
				if ("\u8bed\u6587".equals(text)) {
					subjectSelectPosition = 1;
					drawblePosition = 0;
				} else if ("\u6570\u5b66".equals(text)) {
					subjectSelectPosition = 2;
					drawblePosition = 1;
				} else if ("\u82f1\u8bed".equals(text)) {
					subjectSelectPosition = 3;
					drawblePosition = 2;

				} else if ("\u7269\u7406".equals(text)) {
					subjectSelectPosition = 4;
					drawblePosition = 3;

				} else if ("\u5316\u5b66".equals(text)) {
					subjectSelectPosition = 5;
					drawblePosition = 4;

				} else if ("\u751f\u7269".equals(text)) {
					subjectSelectPosition = 6;
					drawblePosition = 5;

				} else if ("\u5386\u53f2".equals(text)) {
					subjectSelectPosition = 7;
					drawblePosition = 6;

				} else if ("\u653f\u6cbb".equals(text)) {
					subjectSelectPosition = 8;
					drawblePosition = 7;
				} else if ("\u5730\u7406".equals(text)) {
					subjectSelectPosition = 9;
					drawblePosition = 8;
				}
				// The cover index is then reset from the cell position, and getRequest replaces it
				// again with the matching subject id minus 1, or with 0 when no id matches.
				if(primaryGrades.equals("1")){
					if(position == 3){
						drawblePosition = 8;
					}else {
						drawblePosition = position;
					}			
				}else {
					if(subjectSelectPosition == 9){
						drawblePosition = 8;
					}else {
						drawblePosition = position;
					}
				}
				// A subject change reloads the press list, and the handler then reloads the books.
				getRequest();
			}
		}

	}

	private final class gradeItem implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Resets the subject label index to the first cell, matching the subject reset below.
			currentSubjectPosition =0;
			if (adapterClickable) {
				if (adapterClickable) {
					// change and setList(determine Position)
					if (getString(R.string.chuyi).equals(listGrade.get(position))) {
						listSubject = Arrays.asList(getResources()
								.getStringArray(R.array.subject_array_chuyi));
						listSubjectId = Arrays.asList(getResources().getStringArray(R.array.subject_array_chuyiid));
					} else if(getString(R.string.chuer).equals(listGrade.get(position))){
						listSubject = Arrays.asList(getResources()
								.getStringArray(R.array.subject_array_chuer));
						listSubjectId = Arrays.asList(getResources().getStringArray(R.array.subject_array_chuerid));
					}else if(getString(R.string.chusan).equals(listGrade.get(position))){
						listSubject = Arrays.asList(getResources()
								.getStringArray(R.array.subject_array_chusan));
						listSubjectId = Arrays.asList(getResources().getStringArray(R.array.subject_array_chusanid));
					}else if(getString(R.string.gaosan).equals(listGrade.get(position))){
						listSubject = Arrays.asList(getResources()
								.getStringArray(R.array.subject_array_gaosan));
						listSubjectId = Arrays.asList(getResources().getStringArray(R.array.subject_array_gaosanid));
					}else if(gradeSchool) {
						listSubject =  Arrays.asList(getResources().getStringArray(
								R.array.konwledge_subject_array_xiaoxue));
						listSubjectId = Arrays.asList(getResources().getStringArray(R.array.subject_array_xiaoxueid));
					} else {
						listSubject = Arrays
								.asList(getResources()
										.getStringArray(
												R.array.konwledge_subject_array_zhongxue));
						listSubjectId = Arrays.asList(getResources().getStringArray(R.array.subject_array_zhongxueid));
					}
					subjectAdapter.changeList(listSubject);
					gradeAdapter.setSelectItem(position);
					gradeAdapter.notifyDataSetChanged();
					if(gradeSchool){
					    // For example, cell 2 sends nj "3" in the gradeSchool case, and cell 0
					    // sends nj "7" otherwise.
					    gradeSelectPosition = position + 1;
					}else {
						gradeSelectPosition = position + 7;
					}
					// reset subject selection
					if (subjectAdapter != null) {
						subjectSelectPosition = 1;
						drawblePosition = 0;
						subjectAdapter.setSelectItem(0);
					}
					getRequest();
				}
			}
		}

	}

	/**
	 * Opens the section screen for the tapped book, passing its title, id, grade label, subject
	 * label and the launch type.
	 */
	private final class MyGridItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(TeacherEvaluatingActivity.this, TeacherSectionActivity.class);
			if(gradeSchool){
				if(gradeSelectPosition - 1 >=0){
					gradeText = listGrade.get(gradeSelectPosition - 1);
				}
			}else {
				// When the grade value is larger than the grade list, it is turned back into a
				// grid index by subtracting 7. For example, value 9 with six grades reads index 2.
				// Otherwise the grid index from the last first load is used.
				if(listGrade.size() < gradeSelectPosition){
					gridGradeSelectPosition = gradeSelectPosition - 7;
				}
				gradeText =listGrade.get(gridGradeSelectPosition);
			}		
			if((subjectSelectPosition - 1 ) < listSubject.size() && (subjectSelectPosition - 1) >= 0){
				subjectText = listSubject.get(subjectSelectPosition -1);	
			}
			// currentSubjectPosition starts at 1 and is -1 only when restored storage lacks it, so
			// the label usually comes from the last clicked subject cell.
			if(currentSubjectPosition >=0){
				subjectText = listSubject.get(currentSubjectPosition);	
			}	
			Bundle bundle = new Bundle();
			bundle.putString("title", listBook.get(position));
			bundle.putString("bookid", listBookID.get(position));
			bundle.putString("grade", gradeText);
			bundle.putString("subject", subjectText);
			bundle.putString("type", type);
			
			intent.putExtras(bundle);
			startActivity(intent);
			if (version > 5) {
				overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			}
		}

	}

	private final class MyBtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The filter button toggles the flipper holding the selection grids; showView true
			// means it is currently hidden.
			if (v.getId() == R.id.button_screen) {
				if (showView) {
					showView = false;
					viewFlipper.setVisibility(View.VISIBLE);
				} else {
					showView = true;
					viewFlipper.setVisibility(View.GONE);
				}
			} else {
				TeacherEvaluatingActivity.this.finish();
				overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the reverse animation and still passes the key on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TeacherEvaluatingActivity.this.finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Steps the flipper to its previous child, sliding in from the left.
	 */
	public void left() {
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_left_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_right_out));
		viewFlipper.showPrevious();
	}

	/**
	 * Steps the flipper to its next child, sliding in from the right.
	 */
	public void right() {
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_right_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_left_out));
		viewFlipper.showNext();

	}
	
}
