/*
 * Lists the videos collected for the school given in the launching intent. initView wires the
 * buttons, shows the progress layout and starts LoadTask, which reads the collected videos off the
 * UI thread and then, back on it, binds them to the list, sets the count label and hides the
 * progress. deleteVideo is the CollectVideoInterface callback that removes chosen titles from the
 * collect table. The delete-all button removes every loaded video after a confirmation dialog. An
 * empty or null load shows the "none" text and makes delete-all unclickable.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.CollectVideoInfoAdapter;
import com.velrevex.zxp.bean.VideoInfoBean;
import com.velrevex.zxp.interfacer.CollectVideoInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收藏知识点视频界面
 */
public class CollectVideoActivity extends ZhinengBaseActivity implements CollectVideoInterface{
	private String school;
	/**
	 * Filled by LoadTask in the background and still null until that finishes; both delete paths
	 * read it.
	 */
	private List<VideoInfoBean> videoInfoBeanList;
	private LinearLayout layProgress;
	private TextView txtCollectNum;
	private TextView txtCollectNone;
	private Button btnDelAll;
	private ListView listVideo;
	private CollectVideoInfoAdapter adapter;
	/**
	 * Number shown in txtCollectNum; it is 0 when the load returns null or an empty list.
	 */
	private int count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_video);
		initView();
	}
	
	/**
	 * 初始化View
	 */
	private void initView(){
		// School key passed to every read and delete against the collect table.
		school = getIntent().getStringExtra("school");
		TextView txtTitle = (TextView) findViewById(R.id.text_collect_video_title);
		Button btnBack = (Button) this.findViewById(R.id.button_collect_video_back);
		btnDelAll = (Button) this.findViewById(R.id.button_collect_video_delAll);
		TextView searchMessageOne = (TextView) findViewById(R.id.search_collect_video_one);
		TextView searchMessageTwo = (TextView) findViewById(R.id.collect_video_two);
		txtCollectNum = (TextView) findViewById(R.id.text_collect_video_num);
		txtCollectNone = (TextView) findViewById(R.id.text_none_collect_video);
		listVideo = (ListView) findViewById(R.id.list_collect_video);
		
		searchMessageOne.setTypeface(contentTypeface);
		searchMessageTwo.setTypeface(contentTypeface);
		txtCollectNum.setTypeface(contentTypeface);
		txtCollectNone.setTypeface(contentTypeface);
		// 加载进度条
		layProgress = (LinearLayout) findViewById(R.id.linelayout_progress);
		
		btnBack.setOnClickListener(new MyBtnClick());
		btnDelAll.setOnClickListener(new MyBtnClick());
		// Progress stays visible until LoadTask.onPostExecute hides it.
		layProgress.setVisibility(View.VISIBLE);
		new LoadTask().execute();
	}
	
	/**
	 * 删除选中的收藏视频
	 */
	@Override
	public void deleteVideo(Map<Integer,String> videoTitle) {
		// Only the titles (the map values) are passed on and the Integer keys are dropped. The
		// title list goes in as the third argument with null for the bean list, the reverse of
		// delete-all.
		List<String> list = new ArrayList<String>(videoTitle.values());
		dbManager.deleteVideoInfoByTitle(COLLECTVIDEO_TABLE, null, list, school);
		
		// The count comes from videoInfoBeanList's size after the delete call, not from how many
		// titles were passed in.
		count = videoInfoBeanList.size();
		txtCollectNum.setText(String.valueOf(count));
		if (videoInfoBeanList.size() == 0) {
			txtCollectNone.setVisibility(View.VISIBLE);
			btnDelAll.setClickable(false);
		}
	}
	
	/** 监听器 */
	private final class MyBtnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.button_collect_video_back) {
				finish();
			} else if (v == btnDelAll) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(CollectVideoActivity.this)
				.setTitle(getString(R.string.alertdialog_title))
				.setMessage(getString(R.string.alertdialog_message))
				.setPositiveButton(getString(R.string.alertdialog_yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Delete-all passes the whole loaded list and no title list, then clears
						// the adapter so the rows leave the screen.
						dbManager.deleteVideoInfoByTitle(COLLECTVIDEO_TABLE, videoInfoBeanList, null, school);
						adapter.clear();
						showToast(getString(R.string.delete_success),1);
					}
				}).setNegativeButton(getString(R.string.alertdialog_no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}
	
	/**
	 * 异步线程从本地数据库读取视频数据
	 */
	class LoadTask extends AsyncTask<Void,Void,Void>{

		@Override
		protected Void doInBackground(Void... params) {
			// 从本地数据库读取视频数据
			videoInfoBeanList = dbManager.getAllCollectVideo(true, school);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Null and empty results are handled alike: count 0, "none" text shown and delete-all
			// disabled. Only a non-empty list gets an adapter, so adapter stays null otherwise.
			if (null != videoInfoBeanList) {
				if (videoInfoBeanList.size() != 0) {
					count = videoInfoBeanList.size();
					adapter = new CollectVideoInfoAdapter(CollectVideoActivity.this, videoInfoBeanList, contentTypeface,finalBitmap);
					listVideo.setAdapter(adapter);
				}else{
					count = 0;
					txtCollectNone.setVisibility(View.VISIBLE);
					btnDelAll.setClickable(false);
				}
			}else {
				count = 0;
				txtCollectNone.setVisibility(View.VISIBLE);
				btnDelAll.setClickable(false);
			}
			// 知识点视频收藏数量
			txtCollectNum.setText(String.valueOf(count));
			layProgress.setVisibility(View.GONE);
		}
	}
	

}
