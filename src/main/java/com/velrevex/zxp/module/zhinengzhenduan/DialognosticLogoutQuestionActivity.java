/*
 * Lists the questions of one diagnosis record, picked by the date-time in the launching intent.
 * initView wires the back and write buttons, shows the progress layout and starts LoadTask, which
 * reads the questions off the UI thread and binds them to the list. The write button opens a
 * sketchpad, shown as a drop-down under the button, for a path built from the type and a code
 * taken from resources.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.project.sketchpad.Activity.SketchpadMainActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.DiagnosticLogoutQuestionAdapter;
import com.velrevex.zxp.bean.QuestionBean;

import java.util.List;

public class DialognosticLogoutQuestionActivity extends ZhinengBaseActivity {
	private List<QuestionBean> listBeans;
	private LinearLayout layProgress;
	private ListView listView;
	private String dateTime;
	
	/**
	 * Passed from the record screen and used only to build the sketchpad path.
	 */
	private String type;
	/**
	 * Code string from resources, handed to the sketchpad along with the path.
	 */
	private String gaozhiCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrongcollectquestion);
		initView();
	}
	
	/**
	 * 初始化View
	 */
	private void initView(){
		type = getIntent().getStringExtra("type");
		gaozhiCode = getString(R.string.diagnosis_record);
		dateTime = getIntent().getStringExtra("datetime");
		layProgress = (LinearLayout) findViewById(R.id.linelayout_progress);
		listView = (ListView) findViewById(R.id.list_wrongcollectquestion);
		
		Button btnBack = (Button) this.findViewById(R.id.button_wrongcollectquestion_back);

		Button btnWrite = (Button) findViewById(R.id.button_wrongcollectquestion_gaozhi);
		btnBack.setOnClickListener(new MyBtnClick());
		btnWrite.setOnClickListener(new MyBtnClick());
		layProgress.setVisibility(View.VISIBLE);
		new LoadTask().execute();
	}


	/**
	 * 异步线程 从本地数据库读取诊断记录题目
	 */
	class LoadTask extends AsyncTask<Void,Void,Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// 从本地数据库读取诊断记录题目
			listBeans = dbManager.getAllDiagnosticlogoutQuestion(dateTime, false);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null result leaves the list without an adapter; the hide call after this block
			// runs in both cases.
			if (null != listBeans) {
				DiagnosticLogoutQuestionAdapter adapter = new DiagnosticLogoutQuestionAdapter(DialognosticLogoutQuestionActivity.this,listBeans,contentTypeface);
				listView.setAdapter(adapter);
				
				layProgress.setVisibility(View.GONE);
			}
			layProgress.setVisibility(View.GONE);
		}
	}
	
	/** 监听器 */
	private final class MyBtnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.button_wrongcollectquestion_back){
				finish();
				overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
			}else if (v.getId() == R.id.button_wrongcollectquestion_gaozhi) {
				// The popup is anchored below the write button that was tapped.
				new SketchpadMainActivity(DialognosticLogoutQuestionActivity.this,GaozhiPath(DialognosticLogoutQuestionActivity.this,type),gaozhiCode).showAsDropDown(v);
			}
		}
	}

}
