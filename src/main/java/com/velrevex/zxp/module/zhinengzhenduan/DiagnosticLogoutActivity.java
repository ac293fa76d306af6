/*
 * Shows the diagnosis records of one section in a grid and leads from there to a record's
 * questions or to the section's report. initView reads section, book, unit, grade, subject and
 * type from the intent, sets the unit name as the title and starts LoadTask. LoadTask reads the
 * records by sectionId off the UI thread and binds them to the grid. The two
 * DiagnosticLogoutInterface callbacks open DialognosticLogoutQuestionActivity with a record's
 * date-time and the type, or HistogramReportActivity with the section, book, grade and subject.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.DiagnosticLogoutAdapter;
import com.velrevex.zxp.bean.DiagnosticLogout;
import com.velrevex.zxp.interfacer.DiagnosticLogoutInterface;

import java.util.List;

public class DiagnosticLogoutActivity extends ZhinengBaseActivity implements DiagnosticLogoutInterface {

	private TextView txtTitle;
	private GridView gridView;
	private DiagnosticLogoutAdapter adapter;
	private List<DiagnosticLogout> questionList;
	/**
	 * Key for the record read, and also passed on to the report screen.
	 */
	private String sectionId;
	private String bookId;
	private String gradeText;
	private String subjectText;
	/**
	 * Only forwarded to the question screen.
	 */
	private String type;
	
	private LinearLayout layProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagnostic_logout);
		initView();
	}
	
	/**
	 * 初始化View
	 */
	private void initView(){
		//sectionId
		sectionId = getIntent().getStringExtra("sectionid");
		//bookId
		bookId = getIntent().getStringExtra("bookid");
		//单元名称
		String unitName = getIntent().getStringExtra("unitName");
		gradeText = getIntent().getStringExtra("grade");
		subjectText = getIntent().getStringExtra("subject");
		type = getIntent().getStringExtra("type");
		txtTitle = (TextView) findViewById(R.id.dialognostic_text_title);
		txtTitle.setText(unitName);
		Button btnBack = (Button) findViewById(R.id.dialognostic_button_back);
		gridView = (GridView) findViewById(R.id.grid_dialognostic);
		
		layProgress = (LinearLayout)findViewById(R.id.linelayout_progress);
		
		btnBack.setOnClickListener(new MyBtnClick());
		new LoadTask().execute();
	}

	
	/**
	 * 监听器
	 */
	@Override
	public void intentToAnswerQuestion(String dateTime) {
		Intent intent = new Intent(DiagnosticLogoutActivity.this,DialognosticLogoutQuestionActivity.class);
		// The question screen loads its questions by the record's date-time.
		intent.putExtra("datetime", dateTime);
		// type is passed through unchanged; the question screen uses it to build the sketchpad
		// path.
		intent.putExtra("type", type);
		startActivity(intent);
		// The enter animation runs only when version is above 5.
		if (version > 5) {
			overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
		}
	}

	
	/**
	 * 监听器
	 */
	@Override
	public void intentToDiagnosticReport() {
		Intent intent = new Intent(DiagnosticLogoutActivity.this,HistogramReportActivity.class);
	    intent.putExtra("sectionid", sectionId);
	    intent.putExtra("bookid", bookId);
	    intent.putExtra("grade", gradeText);
	    intent.putExtra("subject", subjectText);
		startActivity(intent);
		if (version > 5) {
			overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
		}
	}


	/** 监听器 */
	private final class MyBtnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.dialognostic_button_back) {
				finish();
				overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			}
		}
	}
	
	/**
	 * 异步线程把从本地数据库中读取的诊断记录放到gridview里面
	 */
	class LoadTask extends AsyncTask<Void,Void,Void>{

		@Override
		protected Void doInBackground(Void... params) {
			// 从本地数据库读取诊断记录
			questionList = dbManager.getAllDiagnosticlogout(sectionId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null result leaves the grid without an adapter, and the progress layout is hidden
			// in either case.
			if (null != questionList) {
				adapter = new DiagnosticLogoutAdapter(DiagnosticLogoutActivity.this,questionList,contentTypeface);
				gridView.setAdapter(adapter);
			}
			layProgress.setVisibility(View.GONE);
		}
	}

}
