/*
 * Acts as the menu screen for the module, built on ZhinengBaseActivity. When the launching intent
 * carries "zsdid", it passes that id and "unitname" on to KnowledgeExampleActivity and closes.
 * Otherwise it turns the "type" extra into a string resource, wires each menu button and its text
 * label to one click dispatcher, and each target activity receives that value as "type". A
 * connectivity receiver is registered in onStart and removed in onStop. onDestroy closes the
 * shared database manager and clears the list preferences unless the screen only forwarded.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.lib_wyt_check.util.SetBackgroundUtil;
import com.velrevex.zxp.R;
import com.velrevex.zxp.utils.GetApp;

import java.io.File;

public class ZhienngzhenduanActivity extends ZhinengBaseActivity {

	private Intent intent;

	/**
	 * Static copy of the raw type after prefix removal and before the resource lookup below, so it
	 * outlives this instance and can be read without one.
	 */
	public static String restartType;

	private RelativeLayout root_layout;

	/**
	 * Holds the raw extra first, then the value of R.string.xiaoxue or R.string.zhongxue, which is
	 * what the menu actions pass on as "type".
	 */
	public String type;

	/**
	 * True when this screen only forwarded to KnowledgeExampleActivity; onDestroy then keeps
	 * sharedPreferenceList intact.
	 */
	private boolean intentKnowledge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhinengzhenduan);
		initView();
	}

	private void initView() {
		root_layout = (RelativeLayout) findViewById(R.id.root_layout);// 主页
		root_layout.setBackground(new BitmapDrawable(
				SetBackgroundUtil.readBitMap(this, R.drawable.main_background)));


		String str = getIntent().getStringExtra("zsdid");
		String str1 = getIntent().getStringExtra("unitname");
		// A present "zsdid" takes priority over "type": the screen forwards and never builds its
		// menu.
		if (str != null) {
			intentKnowledge = true;
			Intent knitent = new Intent(this, KnowledgeExampleActivity.class);
			Bundle bd = new Bundle();
			bd.putString("zsdid", str);
			bd.putString("unitname", str1);
			knitent.putExtras(bd);
			startActivity(knitent);
			// Removes this screen so going back from the knowledge page skips it.
			finish();

		} else {
			intentKnowledge = false;
			type = getIntent().getStringExtra("type");
			// finish() only schedules closing and the method keeps running, so a null type reaches
			// type.trim() below, whose exception is caught and finish() is called again.
			if (type == null) {
				finish();
			}else if(type.contains("wyt.app[@]")){
				type = type.replace("wyt.app[@]", "");
			}
			restartType = type;


			try {
				// The comparison trims, but type itself is not trimmed, so " xiaoxue" also
				// matches; any other value closes the screen, though the views below are still
				// wired.
				if(type.trim().equals("xiaoxue")){
					type = getString(R.string.xiaoxue);
				}else if(type.trim().equals("zhongxue")){
					type = getString(R.string.zhongxue);
				}else {
					finish();
				}
			} catch (Exception e) {
				finish();
			}

			TextView textView = (TextView) findViewById(R.id.text_title);
			// 上一步
			Button btn_back = (Button) findViewById(R.id.button_back);
			// 老师测评
			Button btnTeacher = (Button) findViewById(R.id.button_teacher);
			TextView textOne = (TextView) findViewById(R.id.text_one);
			// 智能知识点测评
			Button btnKnowdge = (Button) findViewById(R.id.button_knowdge);
			TextView textTwo = (TextView) findViewById(R.id.text_two);
			// 中考考试试卷
			Button btnZhongkao = (Button) findViewById(R.id.button_zhongkao);
			TextView textThree = (TextView) findViewById(R.id.text_three);
			// 高考考试试卷
			Button btnGaokao = (Button) findViewById(R.id.button_gaokao);
			TextView textFour = (TextView) findViewById(R.id.text_four);
			// 我的错题集
			Button btnError = (Button) findViewById(R.id.button_errorquestion);
			TextView textFive = (TextView) findViewById(R.id.text_five);
			// 我的收藏集
			Button btnCollection = (Button) findViewById(R.id.button_collect);
			TextView textSix = (TextView) findViewById(R.id.text_six);

			// Every clickable view gets its own MyBtnClick instance; all of them dispatch on the
			// view id.
			btn_back.setOnClickListener(new MyBtnClick());
			btnTeacher.setOnClickListener(new MyBtnClick());
			textOne.setOnClickListener(new MyBtnClick());

			btnKnowdge.setOnClickListener(new MyBtnClick());
			textTwo.setOnClickListener(new MyBtnClick());

			btnError.setOnClickListener(new MyBtnClick());
			textFive.setOnClickListener(new MyBtnClick());

			btnCollection.setOnClickListener(new MyBtnClick());
			textSix.setOnClickListener(new MyBtnClick());

			Button btn_zaixiandownload = (Button) findViewById(R.id.btn_zaixianxiazai);
			btn_zaixiandownload.setOnClickListener(new MyBtnClick());
		}


	}

	/**
	 * 老师测评
	 */
	private void clickOne() {
		// The intent field is overwritten on each click; the transition animation runs only when
		// the SDK level in version is above 5.
		intent = new Intent(ZhienngzhenduanActivity.this,
				TeacherEvaluatingActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
		if (version > 5) {
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		}
	}

	/**
	 * 智能知识点测评
	 */
	private void clickTwo() {
		intent = new Intent(ZhienngzhenduanActivity.this,
				KnowledgepointActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("title", getString(R.string.knowledgeevaluat));
		startActivity(intent);
		if (version > 5) {
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		}
	}

	/**
	 * 我的收藏集 和 我的错题集
	 */
	private void clickFive(boolean wrongquestion) {
		// The extra key is spelled "wongquestion", and the receiving activity must read that exact
		// key; true opens wrong questions, false opens the collection.
		intent = new Intent(ZhienngzhenduanActivity.this,
				WrongCollectActivity.class);
		intent.putExtra("wongquestion", wrongquestion);
		intent.putExtra("type", type);
		startActivity(intent);
		if (version > 5) {
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		}
	}

	/** 点击事件 */
	private final class MyBtnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each button and its text label call the same action. The download branch tests
			// whether the current type contains "xiaoxue" and picks "109", otherwise "110".
			if (v.getId() == R.id.button_back) {
				finish();
			} else if (v.getId() == R.id.button_teacher) {
				clickOne();
			} else if (v.getId() == R.id.text_one) {
				clickOne();
			} else if (v.getId() == R.id.button_knowdge) {
				clickTwo();
			} else if (v.getId() == R.id.text_two) {
				clickTwo();
			} else if (v.getId() == R.id.button_errorquestion) {
				clickFive(true);
			} else if (v.getId() == R.id.text_five) {
				clickFive(true);
			} else if (v.getId() == R.id.button_collect) {
				clickFive(false);
			} else if (v.getId() == R.id.text_six) {
				clickFive(false);
			}  else if (v.getId() == R.id.btn_zaixianxiazai) {
				//在线下载
				if(type.contains("xiaoxue")){
					//小学
					GetApp.startDownLoadCenter(ZhienngzhenduanActivity.this, "109", null, false);
				}else {
					//初中
					GetApp.startDownLoadCenter(ZhienngzhenduanActivity.this, "110", null, false);
				}

			}
		}
	}

	@Override
	protected void onStart() {
		// A new receiver is created on every start and registered before super.onStart(); onStop
		// unregisters this same instance, keeping the two calls paired.
		broadCaseReceiver = new NetBroadCaseReceiver();
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(this.broadCaseReceiver, filter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (broadCaseReceiver != null) {
			unregisterReceiver(broadCaseReceiver);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// dbManager is the static instance shared with every ZhinengBaseActivity subclass, so
		// closeDB() here acts on their manager too.
		if (dbManager != null) {
			dbManager.closeDB();
		}
		// Clears the "capacityevaluatinglist" store when the menu closes, unless the screen only
		// forwarded to the knowledge page.
		if(!intentKnowledge){
			sharedPreferenceList.edit().clear().commit();
		}
		super.onDestroy();
	}

	/***
	 * 查看wifi网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	@Override
	public boolean isWifiConnected(Context context) {
		// Returns Wi-Fi availability, not connection state; null context or no Wi-Fi info gives
		// false.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	// 删除原来的文件
	public void delete(File f) {
		// Deletes depth-first: children go before their directory, because File.delete() fails on
		// a non-empty directory; all delete results are ignored.
		if (f.exists()) { // 判断是否存在
			if (f.isFile()) { // 判断是否是文件
				f.delete(); // 删除
			} else if (f.isDirectory()) { // 否则如果它是一个目录
				File files[] = f.listFiles(); // 声明目录下所有的文件 files[];
				// listFiles() returns null on an I/O error, and such a directory is deleted
				// directly like an empty one.
				if (files == null || files.length == 0) {
					f.delete();
				} else {
					for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
						delete(files[i]); // 把每个文件用这个方法进行迭代
					}
					f.delete();
				}
			}
		}
	}
}
