/*
 * Loads a keyword search of videos page by page and keeps a study status for each row. initView
 * reads the intent extras, builds the list footer and requests page one. rquestByKeyword posts the
 * keyword and page, the success callback trims the reply, and parse fills either the main list or
 * the next-page list before the handler shows it. The isRefresh flag and the page counter are
 * shared by all these steps and decide where a reply lands. When the test or player screen
 * returns, the row's status code is worked out again and stored in shared preferences.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.VideoInfoBean;
import com.velrevex.zxp.http.AjaxCallBack;
import com.velrevex.zxp.http.AjaxParams;
import com.velrevex.zxp.interfacer.SearchResultInterface;
import com.velrevex.zxp.parse.Parser;
import com.velrevex.zxp.player.Zhineng_VideoPlayerActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends ZhinengBaseActivity implements SearchResultInterface{
	private TextView txtSearchNum;
	private ListView listView;
	/**
	 * Rows on screen; the adapter is built with this list, and after a new search parse replaces
	 * it and refreshData points the adapter at the new one.
	 */
	private List<VideoInfoBean> videoInfoList = new ArrayList<VideoInfoBean>();
	/**
	 * Holds only the latest page parsed while isRefresh is set; the handler appends it to
	 * videoInfoList.
	 */
	private List<VideoInfoBean> moreVideoInfoList = new ArrayList<VideoInfoBean>();
	/**
	 * One Bundle is reused by itemIntent and intentVideo, so keys put for one screen stay in later
	 * intents.
	 */
	private Bundle bundle;
	private String school;
	private AutoCompleteTextView autoEditSearch;
	private SearchResultAdapter adapter;
	/**
	 * Row last sent to the test or player screen; it keys the change maps and the names saved in
	 * onDestroy.
	 */
	private int changeItemPosition;
	private String zsdID;
	private String knowledgeName;
	private boolean isTest;
	private boolean isplayVideo;
	private boolean testAll;
	private String searchText;
	private String autoHistory = "history";
	/**
	 * Both maps are keyed by row position, so a second result for the same row replaces its entry
	 * rather than adding one.
	 */
	private Map<Integer, Integer> changeViewPosition = new HashMap<Integer, Integer>();
	private Map<Integer, String> changeViewCode = new HashMap<Integer, String>();
	private Map<String, String> changeViewNameCode = new HashMap<String, String>();
	private List<Integer> listChangeViewPosition;
	private List<String> listChangeViewCode;
	private String code;
	private String type;
	/**
	 * Retry area from the layout, shown after a failed request; refreshLayout, by contrast, is the
	 * list footer built in code.
	 */
	private RelativeLayout refresh_layout;
	/**
	 * Page sent with each request; the scroll listener raises it before asking for more and a new
	 * search resets it to 1.
	 */
	private int page = 1;
	private ImageView imageView;
	private TextView textView;
	/**
	 * Set once the user reaches the footer; after that parse stores replies in moreVideoInfoList
	 * and RequestHttp shows the loading footer.
	 */
	private boolean isRefresh = false;
	private RelativeLayout.LayoutParams mLayoutParams;
	private RelativeLayout refreshLayout;
	private LinearLayout layProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		initView();
	}

	/**
	 * initRefresh must build refreshLayout before it is added as a footer, and the footer goes in
	 * before the handler later calls setAdapter.
	 */
	private void initView() {
		bundle = new Bundle();	
		school = getIntent().getStringExtra("school");	
		searchText = getIntent().getStringExtra("searchtext");
		type = getIntent().getStringExtra("type");
		
		TextView textTitle = (TextView) findViewById(R.id.text_searchresult_title);
		Button backButton = (Button) findViewById(R.id.button_search_result_back);
		autoEditSearch = (AutoCompleteTextView) findViewById(R.id.edit_search);
		Button btnSearchClear = (Button) findViewById(R.id.button_search_clear);
		Button btnSearch = (Button) findViewById(R.id.button_search_result);
		TextView textMessageOne = (TextView) findViewById(R.id.search_result_message_one);
		TextView textMessageTwo = (TextView) findViewById(R.id.search_result_message_two);
		this.txtSearchNum = (TextView) findViewById(R.id.text_search_result_num);
		this.listView = (ListView) findViewById(R.id.list_search_result);
		
		backButton.setOnClickListener(new MyBtnClick());
		btnSearchClear.setOnClickListener(new MyBtnClick());
		btnSearch.setOnClickListener(new MyBtnClick());

		textMessageOne.setTypeface(contentTypeface);
		textMessageTwo.setTypeface(contentTypeface);
		txtSearchNum.setTypeface(contentTypeface);
		autoEditSearch.setTypeface(contentTypeface);

		autoEditSearch.setText(searchText);
		layProgress = (LinearLayout) findViewById(R.id.linelayout_progress);

		refresh_layout = (RelativeLayout) findViewById(R.id.refresh_layout);
		refresh_layout.setClickable(true);
		initAutoText(autoEditSearch, autoHistory);
		initRefresh();
		listView.addFooterView(refreshLayout);
		
		refresh_layout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Retries with the current page, so a page whose request failed is asked for
				// again.
				rquestByKeyword(searchText);
			}
		});
		
		// First request runs with page 1 and isRefresh false, so its reply fills videoInfoList.
		runOnUiThread(new Runnable(){
			public void run() {
				rquestByKeyword(searchText);
			}			
		});
	}
	
	/**
	 * Hides the retry area and replaces params on each call, so no earlier keyword or page carries
	 * over.
	 */
	private void rquestByKeyword(String searchKeyword){
		refresh_layout.setVisibility(View.GONE);
		params = new AjaxParams();
		params.put("keyword", searchKeyword);
		params.put("type", "1");
		params.put("page", String.valueOf(page));
		RequestHttp("http://videos.example/shipinapi/getshipin.php");	
	}
	
	/**
	 * Message 0 means rows are ready to show; message 1 means nothing matched and only a toast is
	 * shown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The total count is read as a string from the first row of the reply.
				txtSearchNum.setText(videoInfoList.get(0).getTotalcount());
				if (adapter == null) {					
					adapter = new SearchResultAdapter(SearchResultActivity.this, videoInfoList,
							contentTypeface, listChangeViewPosition, listChangeViewCode,finalBitmap,sharedPreferenceKnowledgeName);
					listView.setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
							switch (scrollState) {
							case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
								break;
							case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
								// The footer became visible: load the next page or show "no more"
								if (listView.getLastVisiblePosition()== videoInfoList.size()) {									
									// The page is raised before the check, so it already names the
									// page to fetch; e.g. with 20 rows shown and a total of "45"
									// page 2 is requested, and once 45 rows are shown the two
									// strings match and the footer shows the no-more text.
									isRefresh = true;
									page++;
									if (!String.valueOf(videoInfoList.size()).equals(videoInfoList.get(0).getTotalcount())) {
										rquestByKeyword(searchText);
									} else {
										listView.setSelection(listView
												.getLastVisiblePosition()); 
										imageView.setVisibility(View.GONE);
										textView.setVisibility(View.VISIBLE);
										refreshLayout.setVisibility(View.VISIBLE);
									}
								}
								break;
							case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
								break;
							default:
								break;
							}
						}
						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
						}
					});
					listView.setAdapter(adapter);
				} else {
					try {
						// Later pages are appended to the same list; after a new search
						// moreVideoInfoList has been cleared, so nothing is added.
						videoInfoList.addAll(moreVideoInfoList);
					} catch (Exception e) {
						e.printStackTrace();
					}
					adapter.refreshData(videoInfoList);
				}
				// Jumps to the first row of the newest page, e.g. page 3 selects row 40, assuming
				// 20 rows per page.
				listView.setSelection((page - 1) * 20);
				refreshLayout.setVisibility(View.GONE);
				break;

			case 1:
				showToast(getString(R.string.search_result_none),1);
				break;
			}
		};
	};

	/**
	 * The no-more text is always hidden first; the loading image and footer appear only when a
	 * further page is being fetched.
	 */
	private void RequestHttp(final String url) {
		textView.setVisibility(View.GONE);
		if (isRefresh) {
			imageView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.VISIBLE);
		}
		http.post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				requestResult = t.toString();
				// Removes a leading byte-order mark and XML declaration so the reply can be
				// compared as bare text below and then parsed from its bytes.
				requestResult = requestResult.replace("\ufeff<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
				bInputStream = new ByteArrayInputStream(requestResult.getBytes());
				// An empty list means nothing matched
				if (requestResult.equals("\n<Lists/>\n")) {
					handler.sendEmptyMessage(1);
				} else {
					if (url.equals("http://videos.example/shipinapi/getshipin.php")) {						
						parse();
					}
				}
			};

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
				// Clears the reply, hides the loading footer and shows the retry area so the user
				// can ask again.
				requestResult = "";
				refreshLayout.setVisibility(View.GONE);
				refresh_layout.setVisibility(View.VISIBLE);
			};
		});
	}

	/**
	 * The size check uses videoInfoList even when the new page went into moreVideoInfoList, so an
	 * empty later page still sends message 0 and appends nothing; a parse exception is printed and
	 * sends no message.
	 */
	private void parse() {
		try {
			if (isRefresh) {
				moreVideoInfoList = Parser.getVideoInfos(bInputStream);
			} else {
				videoInfoList = Parser.getVideoInfos(bInputStream);
			}
			if (videoInfoList.size() != 0) {
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the test screen for one row under request code 1; onActivityResult reads the position,
	 * name and flags back from its result.
	 */
	@Override
	public void itemIntent(int position, String zsdid, String knowledgeName) {
		this.zsdID = zsdid;
		this.knowledgeName = knowledgeName;
		this.changeItemPosition = position;
		Intent intent = new Intent(SearchResultActivity.this,
				KnowledgeExaminationActivity.class);

		bundle.putInt("position", changeItemPosition);
		bundle.putString("zsdid", zsdid);
		bundle.putString("knowledgeName", this.knowledgeName);
		bundle.putBoolean("isplayVideo", false);
		bundle.putString("type", type);
		intent.putExtras(bundle);
		SearchResultActivity.this
				.startActivityForResult(intent, 1);
		if (version > 5) {
			SearchResultActivity.this.overridePendingTransition(
					R.anim.anim_enter, R.anim.anim_exit);
		}		
	}
	
	/**
	 * Only an OK result from the test screen brings fresh flags; any other return, including the
	 * player's on request code 0, reloads just testAll for the last knowledgeName.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK
				&& requestCode == 1) {
			knowledgeName = data.getStringExtra("knowledgeName").trim();
			testAll = data.getExtras().getBoolean("testall");
			isTest = data.getExtras().getBoolean("istest");
			changeItemPosition = data.getExtras().getInt("position");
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
		// Stored preferences then set both flags, so the code reflects saved state, not only this
		// result.
		isTest = sharedPreferenceIsTest.getBoolean(knowledgeName, false);
		isplayVideo = sharedPreferenceIsPlay.getBoolean(knowledgeName, false);		
		// Checked in order: nothing done gives code_one before testAll is consulted; tested and
		// played with testAll false falls through to code_five, while testAll with either flag set
		// gives code_three.
		if (!isTest && !isplayVideo) {
			code = getString(R.string.code_one);
		} else if (testAll) {
			code = getString(R.string.code_three);
		} else if (isplayVideo && !isTest) {
			code = getString(R.string.code_four);
		} else if (!isplayVideo && isTest) {
			code = getString(R.string.code_two);
		} else if (isplayVideo && isTest) {
			code = getString(R.string.code_five);
		}

		changeViewPosition.put(changeItemPosition, changeItemPosition);
		changeViewCode.put(changeItemPosition, code);
		listChangeViewPosition = new ArrayList<Integer>(changeViewPosition.values());
		listChangeViewCode = new ArrayList<String>(changeViewCode.values());
		if (knowledgeName != null) {
			changeViewNameCode.put(knowledgeName.trim(), code);
			addSharedPreferenceKnowledgeName(sharedPreferenceKnowledgeName, changeViewNameCode, knowledgeName);
		}
		// Needs the adapter created when the first page loaded; the adapter rebinds visible rows
		// from the stored codes.
		adapter.changeViewState(listChangeViewPosition, listChangeViewCode, true);
		addIsTestAll(sharedPreferenceIsTestAll, knowledgeName, testAll);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The lists are built only in onActivityResult, so nothing is saved unless a screen returned;
	 * the key joins zsdID and position, e.g. "K7" and 3 give "K73".
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listChangeViewPosition != null) {
			addSharedPreferenceList(sharedPreferenceKnowledge,
					listChangeViewCode, zsdID+String.valueOf(changeItemPosition));
			addSharedPreferenceSearchPositionList(listChangeViewPosition, zsdID+String.valueOf(changeItemPosition));
			if (knowledgeName != null) {
				addSharedPreferenceKnowledgeName(sharedPreferenceKnowledgeName, changeViewNameCode, knowledgeName);
			}
		}

	}

	/**
	 * Starts the player under request code 0 and marks the title as played at once, so when the
	 * player returns, onActivityResult reads a played flag for this title.
	 */
	@Override
	public void intentVideo(int position, VideoInfoBean videoInfoBean,
			String zsdid) {
		Intent intent = new Intent(SearchResultActivity.this,
				Zhineng_VideoPlayerActivity.class);
		bundle.putString("path", videoInfoBean.getVideoPlayUrl());
		bundle.putString("title", videoInfoBean.getVideoTitle());
		bundle.putString("intro", videoInfoBean.getVideoIntro());
		bundle.putString("imgurl", videoInfoBean.getVideoImgUrl());
		bundle.putInt("position", position);
		bundle.putString("school", school);
		intent.putExtras(bundle);
		SearchResultActivity.this.startActivityForResult(intent,
				0);
		SearchResultActivity.this.overridePendingTransition(R.anim.anim_enter,
				R.anim.anim_exit);
		knowledgeName = videoInfoBean.getVideoTitle();
		changeItemPosition = position;
		addIsPlay(sharedPreferenceIsPlay, knowledgeName, true);
	}

	/**
	 * Handles back, clearing the field, and searching; the keyboard is hidden after a search
	 * whether or not text was entered.
	 */
	private final class MyBtnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.button_search_result_back) {
				SearchResultActivity.this.finish();
				SearchResultActivity.this.overridePendingTransition(
						R.anim.back_enter, R.anim.back_exit);
			} else if (v.getId() == R.id.button_search_clear) {
				autoEditSearch.setText("");
			} else if (v.getId() == R.id.button_search_result) {
				if (!autoEditSearch.getText().toString().equals("")) {
					// The footer is swapped for new views so a no-more text from the last search
					// is gone, and isRefresh and page are reset so the reply fills videoInfoList
					// from page 1.
					listView.removeFooterView(refreshLayout);
					initRefresh();
					listView.addFooterView(refreshLayout);
					isRefresh = false;
					page = 1 ;
					if(videoInfoList != null)
						videoInfoList.clear();
					if(moreVideoInfoList != null)
						moreVideoInfoList.clear();
					saveAutoText(autoEditSearch, autoHistory);
					searchText = autoEditSearch.getText().toString().trim();
					rquestByKeyword(autoEditSearch.getText().toString().trim());
				}else{
					showToast(getString(R.string.none_kong_message), 0);
				}
				InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(SearchResultActivity.this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);			
			}
		}
	}
	
	/**
	 * Builds a new hidden footer with a loading image and a no-more text; imageView and textView
	 * then point at these new views, and the animation starts from a pre-draw listener that
	 * returns true so drawing goes ahead.
	 */
	public void initRefresh() {
		mLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		refreshLayout = new RelativeLayout(this);
		imageView = new ImageView(this);
		textView = new TextView(this);
		textView.setTextSize(22);
		textView.setTextColor(getResources().getColor(R.color.black));
		textView.setClickable(false);
		textView.setText(getResources().getString(R.string.no_more));
		imageView.setBackgroundResource(R.drawable.pullloading);
		final AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
		ViewTreeObserver vto = imageView.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
					anim.start();
				return true;
			}
		});
		refreshLayout.addView(imageView);
		refreshLayout.addView(textView);
		refreshLayout.setGravity(Gravity.CENTER);
		refreshLayout.setVisibility(View.GONE);
	}

}
