/*
 * Lists recently watched videos for one school, split into three age tabs: up to 7 days, 8 to 30
 * days, and over 30 days since viewing. A background task loads every watch timestamp once into
 * videoTimeList and shows the first tab. Clicking a tab restyles the three headers, refilters the
 * cached timestamps, then queries the matching videos on the UI thread. getBetweenDay turns a
 * timestamp into a count of calendar days, which getScreenList uses for bucketing. The delete
 * button removes the currently shown videos from the watch table after confirmation, and
 * intentVideo opens the player for a chosen video.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.LatelyWatchAdapter;
import com.velrevex.zxp.bean.VideoInfoBean;
import com.velrevex.zxp.interfacer.LateWatchInterface;
import com.velrevex.zxp.player.Zhineng_VideoPlayerActivity;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

//最近观看视频界面
public class LatelyWatchActivity extends ZhinengBaseActivity implements LateWatchInterface
{
	private RelativeLayout layOne;//存放第一条view的相对布局
	private RelativeLayout layTwo;//存放第二条view的相对布局
	private RelativeLayout layThree;//存放第三条view的相对布局
	private TextView txtOne;//限于 一周内
	private TextView txtTwo;//一周至一月
	private TextView txtThree;//一月以上	
	private TextView txtWatch;//显示没有观看视频的Text
	private Button btnDelete;
	private GridView gridView;
	private LatelyWatchAdapter adapter;
	private LinearLayout layProgress;

	private String school;
	/**
	 * Filled once by LoadTask and not reloaded here, so every tab switch filters the same snapshot
	 * of times.
	 */
	private List<Long> videoTimeList;//取出所有的时间
	/**
	 * Subset of videoTimeList for the selected tab, used as the key list when fetching videos.
	 */
	private List<Long> screenTimeList;//筛选之后的时间
	/**
	 * Videos shown for the current tab; the delete action removes exactly this list.
	 */
	private List<VideoInfoBean> videoInfoList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lately_watch);
		
		initView();
	}
	
	private void initView()
	{
		// school scopes every database query here and is passed on to the player.
		school = getIntent().getStringExtra("school");

		layProgress = (LinearLayout) findViewById(R.id.linelayout_progress);
		
		TextView txtTitle = (TextView) findViewById(R.id.text_lately_video_title);
		Button btnBack = (Button) findViewById(R.id.button_lately_video_back);
		btnDelete = (Button) findViewById(R.id.button_lately_video_delAll);

		layOne = (RelativeLayout) findViewById(R.id.relay_select_one);
		layTwo = (RelativeLayout) findViewById(R.id.relay_select_two);
		layThree = (RelativeLayout) findViewById(R.id.relay_select_three);
		
		txtOne = (TextView) findViewById(R.id.text_recent_title_one);
		txtTwo = (TextView) findViewById(R.id.text_recent_title_two);
		txtThree = (TextView) findViewById(R.id.text_recent_title_three);
		txtWatch = (TextView) findViewById(R.id.text_none_watch_video);
	
		gridView = (GridView) findViewById(R.id.grid_recent_video);
		
		txtOne.setTypeface(contentTypeface);
		txtTwo.setTypeface(contentTypeface);
		txtThree.setTypeface(contentTypeface);
		txtWatch.setTypeface(contentTypeface);
		
		btnBack.setOnClickListener(new MyButtonClick());
		btnDelete.setOnClickListener(new MyButtonClick());
		txtOne.setOnClickListener(new MyButtonClick());
		txtTwo.setOnClickListener(new MyButtonClick());
		txtThree.setOnClickListener(new MyButtonClick());
		
		layProgress.setVisibility(View.VISIBLE);
		new LoadTask().execute();//开启异步任务
	}
	
	//用来改变text的显示背景
	private void changeText(int index)
	{
		// Exactly one tab gets the selected background and white text; any index other than 0 or 1
		// selects the third tab.
		if (index==0) //显示是一周内的
		{
			layOne.setBackgroundResource(R.drawable.img_lately_selected_bg);//获取图片背景
			layTwo.setBackgroundResource(R.drawable.img_lately_selected_none_bg);
			layThree.setBackgroundResource(R.drawable.img_lately_selected_none_bg);
			
			txtOne.setTextColor(getResources().getColor(R.color.white));//获取颜色
			txtTwo.setTextColor(getResources().getColor(R.color.black));
			txtThree.setTextColor(getResources().getColor(R.color.black));
		}
		
		else if (index==1) //显示一周至一月的
		{
			layOne.setBackgroundResource(R.drawable.img_lately_selected_none_bg);
			layTwo.setBackgroundResource(R.drawable.img_lately_selected_bg);
			layThree.setBackgroundResource(R.drawable.img_lately_selected_none_bg);
			
			txtOne.setTextColor(getResources().getColor(R.color.black));
			txtTwo.setTextColor(getResources().getColor(R.color.white));
			txtThree.setTextColor(getResources().getColor(R.color.black));
		}
		else//显示一月以上的
		{

			layOne.setBackgroundResource(R.drawable.img_lately_selected_none_bg);
			layTwo.setBackgroundResource(R.drawable.img_lately_selected_none_bg);
			layThree.setBackgroundResource(R.drawable.img_lately_selected_bg);
			
			txtOne.setTextColor(getResources().getColor(R.color.black));
			txtTwo.setTextColor(getResources().getColor(R.color.black));
			txtThree.setTextColor(getResources().getColor(R.color.white));	
		}
	}
	
	//筛选时间，存入List
	//@param times：0为一周内。1为一周至一月。2为一月以上    
	private List<Long> getScreenList(int times)
	{
		// A new list is returned on each call. An unloaded videoTimeList gives an empty list, and
		// a times value outside 0 to 2 adds nothing.
		List<Long> timeList = new ArrayList<Long>();
		if (videoTimeList==null) 
		{
			return timeList;
		}
		for (int i = 0; i < videoTimeList.size(); i++) 
		{
			//如果是一周内
			if (times==0) 
			{
				// Boundaries: 7 days falls in the first tab, 8 and 30 in the second, 31 in the
				// third.
				if (getBetweenDay(videoTimeList.get(i))<=7)//若是一周以内的。加到集合中
				{
					timeList.add(videoTimeList.get(i));
				}
			}
			else if (times==1) //一周至一月
			{
				if (getBetweenDay(videoTimeList.get(i))>7&&getBetweenDay(videoTimeList.get(i))<=30) 
				{
					timeList.add(videoTimeList.get(i));
				}
			}
			else if (times==2) //一月以上
			{
				if (getBetweenDay(videoTimeList.get(i))>30)
				{
					timeList.add(videoTimeList.get(i));
				}
			}
		}
		return timeList;
	}
	
	/**
	 * Unlike the first load, this query runs synchronously on the UI thread, so the progress
	 * layout is shown and hidden within this one call.
	 */
	private void getList(int position)
	{
		layProgress.setVisibility(View.VISIBLE);
		txtWatch.setVisibility(View.GONE);
		
		screenTimeList = getScreenList(position);
		// An empty bucket skips the query and is handled like a query with no results.
		if (screenTimeList!=null&&screenTimeList.size()!=0) 
		{
			videoInfoList = dbManager.getVideoInfoBySection(false, school, screenTimeList);
		}
		else 
		{
			videoInfoList = null;
		}
		if (adapter!=null) 
		{
			// The previous tab's items are cleared first, so an empty result leaves the grid blank
			// instead of showing old videos.
			adapter.clear();
		}
		if (videoInfoList!=null) 
		{
			if (videoInfoList.size()!=0) 
			{
				if (adapter!=null) 
				{
					// An existing adapter is reused with the new list; one is created here only
					// when the first load found nothing.
					adapter.changeList(videoInfoList);
				}
				else 
				{
					adapter = new LatelyWatchAdapter(LatelyWatchActivity.this, videoInfoList,contentTypeface,finalBitmap);
					gridView.setAdapter(adapter);					
				}
				
				// Delete is clickable only while the grid has videos, since deletion acts on
				// videoInfoList.
				btnDelete.setClickable(true);
			}
			else 
			{
				btnDelete.setClickable(false);
				txtWatch.setVisibility(View.VISIBLE);
			}
		}
		else 
		{
			btnDelete.setClickable(false);
			txtWatch.setVisibility(View.VISIBLE);
		}
		layProgress.setVisibility(View.GONE);
	}
	
	//计算视频观看的时间到当前系统的天数
//	@param	time :视频观看的时间。时间戳
	public int getBetweenDay(long time)
	{
		// Counts calendar-day boundaries, not 24-hour spans: a video watched late yesterday is 1
		// day old even if only a few hours have passed. The day-of-year difference is taken first;
		// when the years differ, each year's full length is added while calendarOne steps forward
		// to the current year.
		int day = 0;
		int maxLength = 0;
		Calendar calendarOne = new GregorianCalendar();
		calendarOne.setTime(new Date(time));
		
		Calendar calendarTwo = new GregorianCalendar();
		calendarTwo.setTime(new Date(System.currentTimeMillis()));		
		
		// Example: watched on day 360 of a 365-day year and now on day 5 of the next year gives 5
		// - 360 = -355, then one loop pass adds 365, giving 10.
		day = calendarTwo.get(Calendar.DAY_OF_YEAR)-calendarOne.get(Calendar.DAY_OF_YEAR);
		System.out.println("days="+day);
		int year = calendarTwo.get(Calendar.YEAR);
		//跨年时逐年加上该年的天数
		if (calendarOne.get(Calendar.YEAR)!=year) 
		{
			do 
			{
				// getActualMaximum returns 366 for a leap year, so each crossed year adds its true
				// length.
				maxLength = calendarOne.getActualMaximum(Calendar.DAY_OF_YEAR);
				day += maxLength;
				calendarOne.add(Calendar.YEAR, 1);
			} 
			while (calendarOne.get(Calendar.YEAR)!=year);
		}
		return day;
	}
	
	
	private final class MyButtonClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Tabs are matched by view identity and the back and delete buttons by id; each tab
			// click restyles the headers before reloading the grid.
			if (v==txtOne) //点击的第一个textView
			{
				changeText(0);
				getList(0);
			}
			else if (v==txtTwo) //点击的第二个TextView
			{
				changeText(1);
				getList(1);
			}
			else if (v==txtThree)//点击的第三个TextView
			{
				changeText(2);
				getList(2);
			}
			else if (v.getId()==R.id.button_lately_video_back) 
			{
				LatelyWatchActivity.this.finish();
				LatelyWatchActivity.this.overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
			}
			else if (v.getId()==R.id.button_lately_video_delAll) 
			{
				new AlertDialog
				.Builder(LatelyWatchActivity.this)
				.setTitle(getString(R.string.alertdialog_title))
				.setMessage(getString(R.string.alertdialog_message))
				.setPositiveButton(getString(R.string.alertdialog_yes), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes only the videos of the currently shown tab, then empties the
						// grid and disables all three tabs. No tab can be reloaded on this screen
						// afterwards.
						dbManager.deleteVideoInfoByTitle(WATCHTVIDEO_TABLE, videoInfoList, null, school);
						adapter.clear();
						showToast(getString(R.string.delete_success), 0);
						
						txtOne.setClickable(false);
						txtTwo.setClickable(false);
						txtThree.setClickable(false);	
						txtWatch.setVisibility(View.VISIBLE);
					}
				})
				.setNegativeButton(getString(R.string.alertdialog_no), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
			}
		}
	}
	@Override
	public void intentVideo(VideoInfoBean videoBean) 
	{
		Bundle bundle = new Bundle();
		bundle.putString("path", videoBean.getVideoPlayUrl());
		bundle.putString("title", videoBean.getVideoTitle());
		bundle.putString("intro", videoBean.getVideoIntro());
		bundle.putString("imgurl", videoBean.getVideoImgUrl());
		bundle.putString("school", school);
		Intent intent = new Intent(LatelyWatchActivity.this, Zhineng_VideoPlayerActivity.class);
		intent.putExtras(bundle);
		// Uses startActivity rather than startActivityForResult, so nothing comes back from the
		// player to refresh this list.
		startActivity(intent);
		LatelyWatchActivity.this.overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
	}
	
	class LoadTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... arg0) {
			
			// Loads all watch times for the school once; later tab switches reuse this list.
			videoTimeList = dbManager.getVideoInfoByTimes(school);
			// Prefilters to the first tab, which is the one shown on entry.
			screenTimeList = getScreenList(0);
			if (screenTimeList.size()!=0&&screenTimeList!=null) 
			{
				// Results are kept in fields and applied to views only in onPostExecute, on the UI
				// thread.
				videoInfoList = dbManager.getVideoInfoBySection(false, school, screenTimeList);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (videoTimeList!=null) 
			{
				// The adapter is created only when the first tab has videos. Otherwise delete is
				// disabled and the empty-state text is shown, and getList later creates the
				// adapter when a tab has results.
				if (videoInfoList!=null && videoInfoList.size()!=0)
				{
					adapter = new LatelyWatchAdapter(LatelyWatchActivity.this, videoInfoList, contentTypeface, finalBitmap);
					gridView.setAdapter(adapter);
				}
				else 
				{
					btnDelete.setClickable(false);
					txtWatch.setVisibility(View.VISIBLE);
				}
			}
			else 
			{
				btnDelete.setClickable(false);
				txtWatch.setVisibility(View.VISIBLE);
			}
			layProgress.setVisibility(View.GONE);
		}
		
	}

}
