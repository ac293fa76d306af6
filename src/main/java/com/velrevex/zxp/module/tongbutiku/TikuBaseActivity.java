/*
 * Shows a ChooseSubjectDialog for a chosen book. showChooseDialog stores the chapter list, data
 * path, database position, book name and a layout in fields, makes the layout visible and posts a
 * message. The handler then builds the dialog from those fields, hides the layout and shows the
 * dialog. The fields must be set before the message is sent, because the handler reads them when
 * it runs.
 */
package com.velrevex.zxp.module.tongbutiku;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Zhangjie;
import com.velrevex.zxp.db.DBManager;
import com.velrevex.zxp.view.ChooseSubjectDialog;

import java.util.List;

public class TikuBaseActivity extends MainBaseActivity {
	private ChooseSubjectDialog dialog;
	public static DBManager dbManager;
	private int dbPathPosition;
	private List<Zhangjie> zhangjie_list;
	private String dataPath;
	private String str_bookname;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDbManager(this);
	}

	/**
	 * Creates the DBManager only once; every later activity reuses the static instance built with
	 * the first context.
	 */
	private static DBManager getDbManager(Context context) {
		if (dbManager == null)
			dbManager = new DBManager(context);
		return dbManager;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog = new ChooseSubjectDialog(TikuBaseActivity.this, R.style.chooseDialog, zhangjie_list, dataPath, dbPathPosition, str_bookname);
			layout.setVisibility(View.GONE);
			dialog.show();
		}
	};

	public void showChooseDialog(List<Zhangjie> zhangjie_list, String dataPath, int dbPathPosition, LinearLayout layout, String str_bookname) {
		this.dbPathPosition = dbPathPosition;
		this.dataPath = dataPath;
		this.zhangjie_list = zhangjie_list;
		this.str_bookname = str_bookname;
		this.layout = layout;
		layout.setVisibility(View.VISIBLE);
		handler.sendEmptyMessage(0);
	}
}
