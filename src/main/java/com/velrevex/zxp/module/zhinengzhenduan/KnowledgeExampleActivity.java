/*
 * Shows one knowledge point. It loads the point's video list and then its teacher from two HTTP
 * endpoints, fills a video-and-teacher tab, and offers up to three worked examples, each split
 * into a question, an answer and an analysis. initView reads the extras and starts the video
 * request. RequestHttp strips the XML prologue and hands the body to parse, which posts handler
 * message 0 to chain the teacher request and message 1 to render once both have arrived. The
 * fields videoInfoBean, questionsList and teacherId carry results between these steps, so the
 * teacher request must follow the video parse. Results from the player, test and related-video
 * screens are written to SharedPreferences and passed back to this screen's caller.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.TeacherInfoBean;
import com.velrevex.zxp.bean.VideoInfoBean;
import com.velrevex.zxp.http.AjaxCallBack;
import com.velrevex.zxp.http.AjaxParams;
import com.velrevex.zxp.parse.Parser;
import com.velrevex.zxp.player.Zhineng_VideoPlayerActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields http, params, requestResult, bInputStream, the two preference stores,
 * contentTypeface, finalBitmap and version are not declared here and are inherited.
 */
public class KnowledgeExampleActivity extends ZhinengBaseActivity{

	private ScrollView scrollView;
	private ImageView imgTeacherPhoto;
	private TextView txtVideoIntro,txtTeaName,txtTeaTechnical,txtSchool,txtGrade,txtSubject,txtTeaIntro;
	private WebView webKnowledgeExplain,webAnalysis,webAnswer,webQuestion;
	private Button btnPlay,btnVideoTitle,btnExampleOne,btnExampleTwo,btnExampleThree,btnAnswer,
					btnCorrelation,btnTest,btnBack;
	private LinearLayout layoutVideoInfo,layProgress,lineAnswerAnalysis;
	private RelativeLayout layoutExampleInfo;
	private Bundle bundle;
	/**
	 * zsdid keys the video request and is returned as testzsdid; teacherId is only set by parse,
	 * from the chosen video entry.
	 */
	private String unitName,zsdid,gradeText,subjectText,school,answer,teacherId;
	/**
	 * Holds the analysis HTML of the example shown last, written by addExampleInfoView and loaded
	 * into webAnalysis.
	 */
	String analysis;
	private int itemPosition;
	private int x,y;
	/**
	 * The exampleOne to exampleThree flags record which example tabs were opened, so
	 * changeButtonView only resets the look of buttons that were pressed before.
	 */
	private boolean exampleOne,exampleTwo,exampleThree,isTest,testAll,result;
	/**
	 * After parse this is the first entry with a non-empty explanation, or the last entry if none
	 * has one; the info view and the play button both read it.
	 */
	private VideoInfoBean videoInfoBean;
	private List<VideoInfoBean> videoInfoList=new ArrayList<VideoInfoBean>();
	/**
	 * Reused by listToArray because putParcelableArrayList needs an ArrayList rather than a List.
	 */
	private ArrayList<VideoInfoBean> arrayVideoInfoList=new ArrayList<VideoInfoBean>();
	private TeacherInfoBean teacherInfo=new TeacherInfoBean();
	private String GET_VIDEO="video";
	private String GET_TEACHER="teacher";
	
	/**
	 * Holds at most three example texts in the order they were found; index 0, 1 and 2 feed
	 * example buttons one, two and three.
	 */
	private List<String> questionsList = new ArrayList<String>();
	/**
	 * Buffer that getLocationOnScreen fills with x at index 0 and y at index 1.
	 */
	private int[] location = new int[2];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_example);
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView(){
		// The extras must carry unitname: it is trimmed here, shown as the title, and used as the
		// key for both preference stores in onActivityResult.
		bundle=getIntent().getExtras();
		unitName=bundle.getString("unitname").trim();
		zsdid=bundle.getString("zsdid");
		itemPosition=bundle.getInt("position");
		gradeText=bundle.getString("grade");
		subjectText=bundle.getString("subject");
		school=bundle.getString("school");
		layProgress=(LinearLayout)findViewById(R.id.linelayout_progress);
		layoutVideoInfo = (LinearLayout)findViewById(R.id.line_knowledge_content);
		layoutExampleInfo = (RelativeLayout)findViewById(R.id.line_knowledge_question);
		lineAnswerAnalysis=(LinearLayout)findViewById(R.id.line_answer_analysis);
		TextView txtTitle=(TextView)findViewById(R.id.text_konwldgeexample_title);
		txtVideoIntro = (TextView)findViewById(R.id.text_video_intro);
		webKnowledgeExplain = (WebView)findViewById(R.id.web_knowledge_explain);
		txtTeaName = (TextView)findViewById(R.id.text_teacher_name);
		txtTeaTechnical = (TextView)findViewById(R.id.text_teacher_technical);
		TextView txtSchoolTitle=(TextView)findViewById(R.id.text_teacher_school_title);
		txtSchool = (TextView)findViewById(R.id.text_teacher_school);
		TextView txtGradeTitle=(TextView)findViewById(R.id.text_teacher_grade_title);
		txtGrade = (TextView)findViewById(R.id.text_teacher_grade);
		TextView txtSubjectTitle=(TextView)findViewById(R.id.text_teacher_subject_title);
		txtSubject = (TextView)findViewById(R.id.text_teacher_subject);
		TextView txtIntroTitle=(TextView)findViewById(R.id.text_teacher_intro_title);
		txtTeaIntro = (TextView)findViewById(R.id.text_teacher_intro);
		TextView txtAnswer=(TextView)findViewById(R.id.knowledge_example_answer_title);
		webAnswer=(WebView)findViewById(R.id.web_knowledge_example_answer);
		TextView txtAnalysis=(TextView)findViewById(R.id.knowledge_example_analysis_title);
		TextView txtVideoIntroTitle=(TextView)findViewById(R.id.knowledge_video_intro_title);
		TextView txtVideoIntroTitleTwo=(TextView)findViewById(R.id.knowledge_video_intro_title_two);
		webAnalysis=(WebView)findViewById(R.id.web_knowledge_example_analysis);
		webAnswer.getSettings().setDefaultFontSize(14);
		webAnswer.setBackgroundColor(getResources().getColor(R.color.analysis_bg));
		webAnalysis.getSettings().setDefaultFontSize(14);
		webAnalysis.setBackgroundColor(getResources().getColor(R.color.analysis_bg));
		scrollView=(ScrollView)findViewById(R.id.knowledge_exam_scroll);
		imgTeacherPhoto= (ImageView)findViewById(R.id.img_teacher_photo);
		
		btnPlay=(Button)findViewById(R.id.button_video_play);
		btnVideoTitle=(Button)findViewById(R.id.button_video_title);
		btnExampleOne=(Button)findViewById(R.id.button_example_one);
		btnExampleTwo=(Button)findViewById(R.id.button_example_two);
		btnExampleThree=(Button)findViewById(R.id.button_example_three);
		btnCorrelation=(Button)findViewById(R.id.button_correlation_video);
		btnTest=(Button)findViewById(R.id.button_test);
		btnBack=(Button)findViewById(R.id.button_knowledgeexample_back);
		btnAnswer=(Button)findViewById(R.id.button_knowledge_answer);
		btnVideoTitle.setOnClickListener(new MyBtnClick());
		btnExampleOne.setOnClickListener(new MyBtnClick());
		btnExampleTwo.setOnClickListener(new MyBtnClick());
		btnExampleThree.setOnClickListener(new MyBtnClick());
		btnCorrelation.setOnClickListener(new MyBtnClick());
		btnAnswer.setOnClickListener(new MyBtnClick());
		btnTest.setOnClickListener(new MyBtnClick());
		btnBack.setOnClickListener(new MyBtnClick());
		
		webQuestion = (WebView)findViewById(R.id.web_example_question);
		webQuestion.setBackgroundColor(Color.parseColor("#FFFFFF"));
		webQuestion.getSettings().setDefaultFontSize(20);
		//设置内容字体
		txtAnswer.setTypeface(contentTypeface);
		txtAnalysis.setTypeface(contentTypeface);
		txtVideoIntro.setTypeface(contentTypeface);
		txtTeaName.setTypeface(contentTypeface);
		txtTeaTechnical.setTypeface(contentTypeface);
		txtSchoolTitle.setTypeface(contentTypeface);
		txtSchool.setTypeface(contentTypeface);
		txtGradeTitle.setTypeface(contentTypeface);
		txtGrade.setTypeface(contentTypeface);
		txtSubjectTitle.setTypeface(contentTypeface);
		txtSubject.setTypeface(contentTypeface);
		txtIntroTitle.setTypeface(contentTypeface);
		txtTeaIntro.setTypeface(contentTypeface);
		btnVideoTitle.setTypeface(contentTypeface);
		txtTeaIntro.setTypeface(contentTypeface);
		btnExampleOne.setTypeface(contentTypeface);
		btnExampleTwo.setTypeface(contentTypeface);
		btnExampleThree.setTypeface(contentTypeface);
		btnCorrelation.setTypeface(contentTypeface);
		btnTest.setTypeface(contentTypeface);
		txtVideoIntroTitle.setTypeface(contentTypeface);
		txtVideoIntroTitleTwo.setTypeface(contentTypeface);
		webKnowledgeExplain.getSettings().setDefaultFontSize(18);
		webKnowledgeExplain.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		txtTitle.setText(unitName);
		btnPlay.setOnClickListener(new MyBtnClick());
		btnBack.setOnClickListener(new MyBtnClick());
		// Play, test, tab and example buttons stay unclickable until the teacher data arrives and
		// handler message 1 enables them.
		setButtonClick(false);
		// onCreate runs on the main thread, so runOnUiThread runs the request at once rather than
		// queuing it.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				rquestById(GET_VIDEO);
			}
		});
		
	}
	///加载某一个知识点的视频和例题
	private void rquestById(String type){
		// A fresh params object per request keeps the zsdid of the video call out of the teacher
		// call, since RequestHttp reads the shared params field.
		params = new AjaxParams();
		if(type.equals(GET_VIDEO)){
			params.put("zsdid", zsdid);
			RequestHttp("http://video.example/shipinapi/getshipin.php");
		}else if(type.equals(GET_TEACHER)){
			params.put("teacherid", teacherId);
			RequestHttp("http://video.example/shipinapi/getlaoshi.php");
		}
	}
	
	private void RequestHttp(final String url) {
		// The progress layout is hidden again by handler message 1 or 2 or by onFailure.
		layProgress.setVisibility(View.VISIBLE);
		http.post(url,params, new AjaxCallBack<Object>() {
			public void onSuccess(Object t) {
				super.onSuccess(t);
				requestResult=t.toString();
				// Removes only this exact BOM-plus-declaration prefix; a response with any other
				// prologue reaches the parser unchanged.
				requestResult=requestResult.replace("\ufeff<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
				bInputStream = new ByteArrayInputStream(requestResult.getBytes());
				// The type of the reply is recovered from the URL, so these strings must match the
				// ones in rquestById exactly.
				if(url.equals("http://video.example/shipinapi/getshipin.php")){
					parse(GET_VIDEO);
				}else if(url.equals("http://video.example/shipinapi/getlaoshi.php")){
					parse(GET_TEACHER);
				}
			};
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				layProgress.setVisibility(View.GONE);
				// After a failed request the buttons stay disabled, and this screen issues no
				// retry.
				setButtonClick(false);
				requestResult="";
				showToast(getString(R.string.net_wrong), 1);
			};
		});
	}
	
	/**
	 * onActivityResult does not look at requestCode, so results from the test (TEST) and from the
	 * player or related videos (0) are all handled the same way.
	 */
	private static final int TEST = 10; 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			testAll=data.getExtras().getBoolean("testall");
			isTest=data.getExtras().getBoolean("istest");
			boolean isPlayVideo=data.getExtras().getBoolean("isplayVideo");
			// Only true values are stored, so a later false result never clears a flag that an
			// earlier result set for this unit.
			if(isTest){
				addIsTest(sharedPreferenceIsTest, unitName, isTest);
			}
			if(isPlayVideo){
				addIsPlay(sharedPreferenceIsPlay, unitName, isPlayVideo);
			}
			// Read back from the store, so the returned istest stays true if any earlier test for
			// this unit was marked.
			isTest = sharedPreferenceIsTest.getBoolean(unitName, false);
			// The child's result intent is reused as this activity's own result, with the stored
			// flags and zsdid added.
			data.putExtra("playvideo", sharedPreferenceIsPlay.getBoolean(unitName, false));
			data.putExtra("istest", isTest);
			data.putExtra("testall", testAll);
			data.putExtra("testzsdid", zsdid);
			setResult(RESULT_OK, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void parse(String type){
		try {
			if(type.equals(GET_VIDEO)){
				videoInfoList=Parser.getVideoInfos(bInputStream);
				if(videoInfoList.size()!=0){
					// A title that matches any of the three example strings adds its example text
					// to the next free slot, so slot 0 is the first match found, whichever title
					// it matched.
					for(int i=0;i<videoInfoList.size();i++){
						videoInfoBean=videoInfoList.get(i);
						if(videoInfoBean.getVideoTitle().contains(getString(R.string.example_title_one))){
							questionsList.add(videoInfoBean.getVideoExample());
						}else if(videoInfoBean.getVideoTitle().contains(getString(R.string.example_title_two))){
							questionsList.add(videoInfoBean.getVideoExample());
						}else if(videoInfoBean.getVideoTitle().contains(getString(R.string.example_title_three))){
							questionsList.add(videoInfoBean.getVideoExample());
						}
						if(questionsList.size()==3){
							break;
						}
					}
					// Chooses the entry that supplies the explanation and teacher: with five
					// entries where only entry 2 has an explanation, videoInfoBean ends up as
					// entry 2; with none, the loop ends on the last entry.
					for(int j=0;j<videoInfoList.size();j++){
						videoInfoBean=videoInfoList.get(j);
						if(videoInfoBean.getVideoExplain()!=null&&!videoInfoBean.getVideoExplain().equals("")){
							break;
						}
					}
					teacherId=videoInfoBean.getTeacherId();
					// Message 0 starts the teacher request on the handler's thread; the video info
					// is shown only after that reply is parsed.
					handler.sendEmptyMessage(0);
				}else{
					// An empty list or a null teacher only hides the progress, leaving the buttons
					// disabled.
					handler.sendEmptyMessage(2);
				}
			}else if(type.equals(GET_TEACHER)){
				teacherInfo=Parser.getTeacherInfos(bInputStream);
				if(teacherInfo!=null){
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(2);
				}
			}
		} catch (Exception e) {
			// A parse exception is only printed; no handler message is sent, so the progress and
			// button states are left as they were.
			e.printStackTrace();
			
		}
	}
	
	/**
	 * Needs both parses done: the video fields come from videoInfoBean and the teacher fields from
	 * teacherInfo, while grade and subject come straight from the extras.
	 */
	private void addVideoInfoView(){
		txtVideoIntro.setText(videoInfoBean.getVideoIntro());
		txtTeaName.setText(teacherInfo.getTeacherName());
		txtTeaTechnical.setText(teacherInfo.getTechnical());
		txtSchool.setText(teacherInfo.getTeacherSchool());
		txtGrade.setText(gradeText);
		txtSubject.setText(subjectText);
		txtTeaIntro.setText(teacherInfo.getTeacherIntro());
		finalBitmap.display(imgTeacherPhoto, teacherInfo.getTeacherPhotoUrl());
		webKnowledgeExplain.loadDataWithBaseURL("", videoInfoBean.getVideoExplain(), "text/html", "UTF-8", "");
	}
	
	/**
	 * index must be below questionsList.size(); that lookup sits outside the try blocks.
	 */
	private void addExampleInfoView(int index){
		btnAnswer.setVisibility(View.VISIBLE);
		String Example=questionsList.get(index);
		try{
			// Takes the text from 4 characters after the first question marker to 1 character
			// before the last analysis marker; with the markers at 0 and 20 the question is
			// characters 4 to 18.
			String question=Example.substring(Example.indexOf(getString(R.string.screen_text_one))+4, Example.lastIndexOf(getString(R.string.screen_text_two))-1);
			question=mySplit(question);
			String htmlQue = question;
			webQuestion.loadDataWithBaseURL("", htmlQue, "text/html", "UTF-8", "");	
			
			analysis=Example.substring(Example.indexOf(getString(R.string.screen_text_two))+4, Example.lastIndexOf(getString(R.string.screen_text_three))-1);
			analysis=mySplit(analysis);
			
		}catch(Exception e){
			webQuestion.loadDataWithBaseURL("", getString(R.string.wu), "text/html", "UTF-8", "");
			analysis=getString(R.string.wu);
		}
		// The answer is cut in its own try, so a broken question or analysis still leaves the
		// answer between the third and fourth markers.
		try{
			answer=Example.substring(Example.indexOf(getString(R.string.screen_text_three))+4, Example.lastIndexOf(getString(R.string.screen_text_four))-1);
			answer=mySplit(answer);
		}catch(Exception e){
			
			answer=getString(R.string.none_answer);
		}
		webAnswer.loadDataWithBaseURL("", answer, "text/html", "UTF-8", "");
		try{
			webAnalysis.loadDataWithBaseURL("", analysis, "text/html", "UTF-8", "");
		}catch(Exception e){
			webAnalysis.loadDataWithBaseURL("", getString(R.string.wu), "text/html", "UTF-8", "");
		}
	}
	
	/**
	 * btnAnswer and the back button are left out, so going back always works while loading.
	 */
	private void setButtonClick(boolean click){
		btnPlay.setClickable(click);
		btnTest.setClickable(click);
		btnVideoTitle.setClickable(click);
		btnExampleOne.setClickable(click);
		btnExampleTwo.setClickable(click);
		btnExampleThree.setClickable(click);
		btnCorrelation.setClickable(click);
	}
	
	private ArrayList<VideoInfoBean> listToArray(){
		// Cleared first, so clicking the related-video button again does not duplicate entries.
		arrayVideoInfoList.clear();
		for(int i=0;i<videoInfoList.size();i++){
			arrayVideoInfoList.add(videoInfoList.get(i));
		}
		return arrayVideoInfoList;
	}
	@SuppressWarnings("deprecation")
	private void changeButtonView(int i){
		// Hides the answer and analysis area on every switch, so each example opens with its
		// answer hidden.
		lineAnswerAnalysis.setVisibility(View.GONE);
		if(i==0){
			btnVideoTitle.setBackgroundResource(R.drawable.button_press_bg);
			btnVideoTitle.setTextColor(getResources().getColor(R.color.knowledge__button_click_text));
			// Each tab also makes the next one clickable: the video tab enables example one,
			// example one enables two, and two enables three.
			btnExampleOne.setClickable(true);
			if(exampleOne){
				btnExampleOne.setBackgroundResource(R.drawable.button_normal_bg);
				btnExampleOne.setTextColor(getResources().getColor(R.color.teacher_title_content));
			}
			if(exampleTwo){
				btnExampleTwo.setBackgroundResource(R.drawable.button_normal_bg);
				btnExampleTwo.setTextColor(getResources().getColor(R.color.teacher_title_content));
			}
			if(exampleThree){
				btnExampleThree.setBackgroundResource(R.drawable.button_normal_bg);
				btnExampleThree.setTextColor(getResources().getColor(R.color.teacher_title_content));
			}
		}else if(i==1){
			exampleOne=true;
			btnVideoTitle.setBackgroundResource(R.drawable.button_normal_bg);
			btnVideoTitle.setTextColor(getResources().getColor(R.color.teacher_title_content));
			btnExampleOne.setBackgroundResource(R.drawable.button_press_bg);
			btnExampleOne.setTextColor(getResources().getColor(R.color.knowledge__button_click_text));
			if(exampleTwo){
				btnExampleTwo.setBackgroundResource(R.drawable.button_normal_bg);
				btnExampleTwo.setTextColor(getResources().getColor(R.color.teacher_title_content));
			}
			if(exampleThree){
				btnExampleThree.setBackgroundResource(R.drawable.button_normal_bg);
				btnExampleThree.setTextColor(getResources().getColor(R.color.teacher_title_content));
			}
			btnExampleTwo.setClickable(true);
		}else if(i==2){
			exampleTwo=true;
			btnVideoTitle.setBackgroundResource(R.drawable.button_normal_bg);
			btnVideoTitle.setTextColor(getResources().getColor(R.color.teacher_title_content));
			if(exampleOne){
				btnExampleOne.setBackgroundResource(R.drawable.button_normal_bg);
				btnExampleOne.setTextColor(getResources().getColor(R.color.teacher_title_content));
			}
			btnExampleTwo.setBackgroundResource(R.drawable.button_press_bg);
			btnExampleTwo.setTextColor(getResources().getColor(R.color.knowledge__button_click_text));
			btnExampleThree.setClickable(true);
			if(exampleThree){
				btnExampleThree.setBackgroundResource(R.drawable.button_normal_bg);
				btnExampleThree.setTextColor(getResources().getColor(R.color.teacher_title_content));
			}
		}else if(i==3){
			exampleThree=true;
			btnVideoTitle.setBackgroundResource(R.drawable.button_normal_bg);
			btnVideoTitle.setTextColor(getResources().getColor(R.color.teacher_title_content));
			if(exampleOne){
				btnExampleOne.setBackgroundResource(R.drawable.button_normal_bg);
				btnExampleOne.setTextColor(getResources().getColor(R.color.teacher_title_content));
			}
			if(exampleTwo){
				btnExampleTwo.setBackgroundResource(R.drawable.button_normal_bg);
				btnExampleTwo.setTextColor(getResources().getColor(R.color.teacher_title_content));
			}
			btnExampleThree.setBackgroundResource(R.drawable.button_press_bg);
			btnExampleThree.setTextColor(getResources().getColor(R.color.knowledge__button_click_text));
		}
	}
	
	/**
	 * Built while the activity is created on the main thread, so handleMessage runs there and can
	 * touch views whatever thread parse ran on.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Video list parsed: chain the teacher request, which needs the teacherId just set.
			case 0:
				rquestById(GET_TEACHER);
				break;
			case 1:
				addVideoInfoView();
				setButtonClick(true);
				layProgress.setVisibility(View.GONE);
				break;
			case 2:
				layProgress.setVisibility(View.GONE);
				break;
			case 3:
				addExampleInfoView(0);
				btnAnswer.setVisibility(View.VISIBLE);
				layProgress.setVisibility(View.GONE);
				break;
			}
		}
	};

	private final class MyBtnClick implements View.OnClickListener{
		
		public void onClick(View v) {
			// Plays the videoInfoBean chosen in parse, the entry that supplied the explanation.
			if(v.getId()==R.id.button_video_play){
				Intent intent = new Intent(KnowledgeExampleActivity.this , Zhineng_VideoPlayerActivity.class);
				// bundle is this activity's own extras, so the child also receives unitname,
				// zsdid, grade and every key added by earlier clicks.
				bundle.putString("path", videoInfoBean.getVideoPlayUrl());
				bundle.putString("title", videoInfoBean.getVideoTitle());
				bundle.putString("intro", videoInfoBean.getVideoIntro());
				bundle.putString("imgurl", videoInfoBean.getVideoImgUrl());
				bundle.putString("school", school);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
				if(version > 5){
					overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
				}
			}else if(v.getId()==R.id.button_knowledgeexample_back){
				finish();
				overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			}else if(v==btnExampleOne){
				changeButtonView(1);
				layoutVideoInfo.setVisibility(View.GONE);
				layoutExampleInfo.setVisibility(View.VISIBLE);
				// Example one and its content are shown together; two and three load their content
				// before the layouts switch, with the same result.
				addExampleInfoView(0);
			}else if(v==btnExampleTwo){
				changeButtonView(2);
				addExampleInfoView(1);
				layoutVideoInfo.setVisibility(View.GONE);
				layoutExampleInfo.setVisibility(View.VISIBLE);
			}else if(v==btnExampleThree){
				changeButtonView(3);
				addExampleInfoView(2);
				layoutVideoInfo.setVisibility(View.GONE);
				layoutExampleInfo.setVisibility(View.VISIBLE);
			}else if(v==btnAnswer){
				// Scrolls by the analysis view's screen position plus 100, then shows the answer
				// area and hides the button until the next tab change.
				webAnalysis.getLocationOnScreen(location);
				x=location[0];
				y=location[1];
				scrollView.smoothScrollTo(x, y+100);
				lineAnswerAnalysis.setVisibility(View.VISIBLE);
				btnAnswer.setVisibility(View.INVISIBLE);
			}else if(v==btnVideoTitle){
				changeButtonView(0);
				layoutExampleInfo.setVisibility(View.GONE);
				layoutVideoInfo.setVisibility(View.VISIBLE);
			}else if(v==btnTest){
				Intent intent = new Intent(KnowledgeExampleActivity.this , KnowledgeExaminationActivity.class);
				intent.putExtras(bundle);
				// Gets the same extras, so the test screen sees this knowledge point's zsdid and
				// unitname.
				startActivityForResult(intent, TEST);
				if(version > 5){
					overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
				}
			}else if(v==btnBack){
				finish();
				overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			}else if(v==btnCorrelation){
				Intent intent = new Intent(KnowledgeExampleActivity.this , CorrelationVideoActivity.class);
				// Passes the whole video list in the shared bundle for the related-video screen.
				bundle.putParcelableArrayList("videobeanlist",listToArray());
				bundle.putString("school", school);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
				if(version > 5){
					overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
				}
			}
		}
	}
	
	/**
	 * Drops a leading label that ends in a colon found before index 10, checking the full-width
	 * colon first: "Ans:B" has ":" at 3 and becomes "B", while a colon at index 12 leaves the text
	 * as it is.
	 */
	public String mySplit(String ss){
		//去掉开头以冒号结尾的标签
		if(ss.contains("：")&&ss.indexOf("：")<10){
			ss=ss.substring(ss.indexOf("：")+1);
		}else if(ss.contains(":")&&ss.indexOf(":")<10){
			ss=ss.substring(ss.indexOf(":")+1);
		}
		return ss;
	}

}
