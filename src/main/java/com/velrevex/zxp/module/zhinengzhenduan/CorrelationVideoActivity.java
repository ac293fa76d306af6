/*
 * Shows a ready-made list of related videos passed in by the caller and tracks, per row, whether
 * its knowledge point was played, tested or passed. Tapping a row's knowledge point opens
 * KnowledgeExaminationActivity for result with request code 1, and tapping its video opens the
 * player with request code 0. onActivityResult merges the returned flags with those in shared
 * preferences and picks a style code string for that row. It then hands the changed positions and
 * codes to the adapter and sets its own result for the screen that opened it. onDestroy saves the
 * change lists to preferences.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.VideoInfoBean;
import com.velrevex.zxp.interfacer.SearchResultInterface;
import com.velrevex.zxp.player.Zhineng_VideoPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorrelationVideoActivity extends ZhinengBaseActivity implements SearchResultInterface{
	private Bundle bundle;
	/**
	 * Pass-all flag, taken from the knowledge screen's result or otherwise from
	 * sharedPreferenceIsTestAll.
	 */
	private boolean testAll = false;
	private String school;
	private boolean isTest;
	private String code;
	private boolean isplayVideo;
	
	private String zsdID;
	private String knowledgeName;
	
	/**
	 * Row whose state last changed; together with zsdID it builds the key used when saving in
	 * onDestroy.
	 */
	private int changeItemPosition;
	/**
	 * Each position is mapped to itself so the values give every changed row once; a repeated
	 * result for the same row overwrites instead of adding.
	 */
	private Map<Integer,Integer> changeViewPosition = new HashMap<Integer, Integer>();
	/**
	 * Latest style code per row position, keyed the same way as changeViewPosition.
	 */
	private Map<Integer,String> changeViewCode = new HashMap<Integer, String>();
	private List<Integer> listChangeViewPosition;
	/**
	 * Style code per trimmed knowledge name, saved to sharedPreferenceKnowledgeName.
	 */
	private Map<String,String> changeViewNameCode = new HashMap<String, String>();
	private List<String> listChangeViewCode;
	private ArrayList<VideoInfoBean> videoInfolist;
	private SearchResultAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		initView();
	}
	
	private void initView(){
		// One Bundle serves both outgoing intents, so extras put for one screen are still in it
		// when the other screen is opened.
		bundle = new Bundle();
		school = getIntent().getStringExtra("school");
		// The rows come from the caller as a parcelable list; nothing is loaded here.
		videoInfolist = getIntent().getParcelableArrayListExtra("videobeanlist");
		LinearLayout layParent = (LinearLayout) this.findViewById(R.id.layout_search_view);
		LinearLayout layResult = (LinearLayout) findViewById(R.id.line_search_text_result);
		layParent.setVisibility(View.INVISIBLE);
		layResult.setVisibility(View.GONE);
		
		//根据知识点名称检索界面
		TextView title = (TextView) findViewById(R.id.text_searchresult_title);
		Button btnBack = (Button) this.findViewById(R.id.button_search_result_back);
		btnBack.setOnClickListener(new MyBtnClick());
		TextView messageOne = (TextView) findViewById(R.id.search_result_message_one);
		TextView messageTwo = (TextView) findViewById(R.id.search_result_message_two);
		ListView listView = (ListView) findViewById(R.id.list_search_result);
		
		btnBack.setOnClickListener(new MyBtnClick());
		
		title.setText(getString(R.string.correlation_video));
		messageOne.setTypeface(contentTypeface);
		messageTwo.setTypeface(contentTypeface);
		
		// Both change lists are still null at this point, because they are built only in
		// onActivityResult.
		adapter = new SearchResultAdapter(this, videoInfolist, contentTypeface,listChangeViewPosition,listChangeViewCode,finalBitmap,sharedPreferenceKnowledgeName);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 监听器
	 */
	@Override
	public void itemIntent(int position,String id,String name) {
		//跳转到知识点Activity
		zsdID = id;
		knowledgeName = name;
		changeItemPosition = position;
		Intent inetnt = new Intent(this, KnowledgeExaminationActivity.class);
		bundle.putInt("position", position);
		bundle.putString("zsdid", id);
		bundle.putBoolean("isplayVideo", false);
		bundle.putString("knowledgeName", name);
		inetnt.putExtras(bundle);
		// Request code 1 marks the knowledge screen; onActivityResult reads the returned extras
		// only for this code together with RESULT_OK.
		startActivityForResult(inetnt, 1);
		// The transition animation runs only when version is above 5.
		if (version>5) {
			overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
		}
	}

	/**
	 * 监听器
	 */
	@Override
	public void intentVideo(int position, VideoInfoBean videoInfoBean,
			String id) {
		//跳转到视频播放界面
		Intent playerIntent = new Intent(this,Zhineng_VideoPlayerActivity.class);
		bundle.putString("path", videoInfoBean.getVideoPlayUrl());
		bundle.putString("title", videoInfoBean.getVideoTitle());
		bundle.putString("intro", videoInfoBean.getVideoIntro());
		bundle.putString("imgurl", videoInfoBean.getVideoImgUrl());
		bundle.putInt("position", position);
		bundle.putString("school", school);
		playerIntent.putExtras(bundle);
		// Request code 0 marks the player, whose return takes the else branch in onActivityResult.
		startActivityForResult(playerIntent, 0);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		knowledgeName = videoInfoBean.getVideoTitle();
		changeItemPosition = position;
		// The video counts as played as soon as it is opened, keyed by the video title, before the
		// player returns.
		addIsPlay(sharedPreferenceIsPlay, knowledgeName, true);
	}
	
	//接收从知识点Activity的回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other return, such as the player or a cancel, keeps knowledgeName from the last tap
		// and only reloads the pass-all flag from preferences.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			knowledgeName = data.getStringExtra("knowledgeName").trim();
			//接收传过来的数据 并把数据返回到知识点检索知识点的界面
			testAll = data.getExtras().getBoolean("testall");//接收通关数据
			isTest =  data.getExtras().getBoolean("istest");//接收是否完成检测数据
			changeItemPosition = data.getExtras().getInt("position");//接收position位置
			isplayVideo = data.getExtras().getBoolean("isplayVideo");
			if (isTest) {
				addIsTest(sharedPreferenceIsTest, knowledgeName, isTest);
			}
		}else{
			testAll = sharedPreferenceIsTestAll.getBoolean(knowledgeName, false);
		}
		
		if (isplayVideo) {
			addIsPlay(sharedPreferenceIsPlay, knowledgeName, isplayVideo);
		}
		
		// Both flags are reread from preferences after any new values were written above, so
		// earlier sessions count too.
		isTest = sharedPreferenceIsTest.getBoolean(knowledgeName, false);
        isplayVideo = sharedPreferenceIsPlay.getBoolean(knowledgeName, false);
        //是否检测是否通关或者播放视频来改变提交按钮的样式；
        if (isTest == false && isplayVideo == false) {
        	
        	// Checked in order: neither tested nor played wins even over pass-all, then pass-all,
        	// then the three remaining played/tested combinations, so code is always set. Example:
        	// played and tested but not passed gives code_five.
        	code = getString(R.string.code_one);//未检测未播放
        }else if (testAll == true) {
        	
			code = getString(R.string.code_three);//已经通关
		}else if(isplayVideo == true && isTest == false){
			
			code = getString(R.string.code_four);//以播放未检测
		}else if(isplayVideo == false && isTest == true){
			
			code = getString(R.string.code_two);//未播放以检测
		}else if(isplayVideo == true && isTest == true){
			
			code = getString(R.string.code_five);//播放以检测
		}
		// The same position key is used in both maps, so a second result for row 4 replaces row
		// 4's earlier code.
		changeViewPosition.put(changeItemPosition, changeItemPosition);
		changeViewCode.put(changeItemPosition, code);
		//把数据传给适配器从而来改变界面上的提交按钮样式
		listChangeViewPosition = new ArrayList<Integer>(changeViewPosition.values());
		listChangeViewCode = new ArrayList<String>(changeViewCode.values());
		if (knowledgeName != null) {
			//保存名称和提交按钮样式
			changeViewNameCode.put(knowledgeName.trim(), code);
			addSharedPreferenceKnowledgeName(sharedPreferenceKnowledgeName,changeViewNameCode,knowledgeName);
		}
		addIsTestAll(sharedPreferenceIsTestAll, knowledgeName, testAll);
		// The adapter receives the changed positions and their codes so it can restyle the submit
		// buttons.
		adapter.changeViewState(listChangeViewPosition, listChangeViewCode,true);
		
		Intent intent = new Intent();
		intent.putExtra("testall", testAll);
		intent.putExtra("isplayVideo", isplayVideo);
		intent.putExtra("istest", isTest);
		intent.putExtra("knowledgeName", knowledgeName);
		// The final flags go back to the screen that opened this one, whatever the request code
		// was.
		setResult(Activity.RESULT_OK,intent);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** 监听器 */
	private final class MyBtnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listChangeViewPosition != null) {
			// Runs only after at least one onActivityResult has built the lists. The key joins
			// zsdID and the position as strings, so "12" and 3 give "123".
			addSharedPreferenceList(sharedPreferenceKnowledge, listChangeViewCode, zsdID + String.valueOf(changeItemPosition));
			addSharedPreferenceSearchPositionList(listChangeViewPosition, zsdID + String.valueOf(changeItemPosition));
			if (knowledgeName != null) {
				addSharedPreferenceKnowledgeName(sharedPreferenceKnowledgeName, changeViewNameCode, knowledgeName);
			}
		}
		
	}
	
}
