/*
 * Shows a diagnostic report for one test paper as a grid with one column per report entry, and
 * sends the user from an entry to a knowledge-point exam. The paper id and other extras come from
 * the launching intent. A background task then loads the report rows and fills the grid through an
 * adapter that shares four maps and a preferences store with this screen. Each exam that returns
 * RESULT_OK is recorded in mapChange under its grid position and pushed to the adapter. On destroy
 * the shared maps are written to preferences, but only once some exam has returned.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.HistogramReportAdapter;
import com.velrevex.zxp.bean.DiagnosticReportBean;
import com.velrevex.zxp.bean.QuestionBean;
import com.velrevex.zxp.interfacer.DiagnosticReportInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistogramReportActivity extends ZhinengBaseActivity implements DiagnosticReportInterface{

	private Map<Integer, String> mapChange = new HashMap<Integer, String>();//记录返回结果的条目位置和对应的知识点名称
	/**
	 * mapNan, mapZhong, mapYi and mapBtnState are handed to the adapter and written into
	 * sharedPreferenceHistogramReport in onDestroy. All four share one key space there, so a key
	 * in more than one map is stored with the value from the map written last (mapBtnState).
	 */
	private Map<String, Integer> mapNan = new HashMap<String, Integer>();
	private Map<String, Integer> mapZhong = new HashMap<String, Integer>();
	private Map<String, Integer> mapYi = new HashMap<String, Integer>();
	private Map<String, Integer> mapBtnState = new HashMap<String, Integer>();//存放btn的视频状态
	
	private GridView gridView;
	private LinearLayout layProgress;
	private String bookId;//试卷Id
	private String gradeText;
	private String subjectText;
	private String sectionID;//知识点名称id
	private String sectionName;
	private HistogramReportAdapter adapter;
	private List<DiagnosticReportBean> diagnosticReportBeansList;
	private List<QuestionBean> questionBeansList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagnostic_report);	
		
		initView();
	}
		
	//初始化界面
	private void initView()
	{		
		sectionID = getIntent().getStringExtra("sectionid");
		// Only bookId is used for loading; sectionID is overwritten whenever an exam is opened.
		bookId = getIntent().getStringExtra("bookid");
		gradeText = getIntent().getStringExtra("grade");
		subjectText = getIntent().getStringExtra("subject");
		
		TextView txtTitle = (TextView) findViewById(R.id.report_text_title);
		Button btnBack = (Button) findViewById(R.id.button_report_back);
		gridView = (GridView) findViewById(R.id.grid_diagnosticreport);
		layProgress = (LinearLayout) findViewById(R.id.linelayout_progress);
		
		btnBack.setOnClickListener(new MyBtnClick());
		
		// The progress layout stays visible until LoadTask.onPostExecute hides it, whether or not
		// any data was found.
		layProgress.setVisibility(View.VISIBLE);
		new LoadTask().execute();
		
	}
	
	//跳转到知识点考试界面
	@Override
	public void intentToTeach(String strRightKnowledge, String strKnowledgeName,int type) 
	{
		Bundle bundle = new Bundle();
		// The exam result carries back only the position, so the name of the last opened section
		// is kept here for onActivityResult to pair with that position.
		sectionID = strRightKnowledge;
		
		switch (type) 
		{
		// Every type goes to the examination screen; type is the row position.
		default:
			Intent intent = new Intent(HistogramReportActivity.this, KnowledgeExaminationActivity.class);
			bundle.putString("unitname", strKnowledgeName);
			sectionName = strKnowledgeName;
			bundle.putString("zsdid", strRightKnowledge);
			// The row position goes to the exam screen under "position" and is read back from its
			// result extras.
			bundle.putInt("position", type);
			bundle.putBoolean("isreport", true);
			intent.putExtras(bundle);
			// Request code 0 is not checked on return; only resultCode decides whether the result
			// is used.
			startActivityForResult(intent, 0);
			HistogramReportActivity.this.overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
			break;
		}
	}
	
	//用来回调返回的boolean结果。判断是否播放了视频，决定是否变换grid_btn背景图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (resultCode==RESULT_OK) 
		{
			boolean isPlayVideo = data.getExtras().getBoolean("isplayVideo");
			int itemPosition = data.getExtras().getInt("position");
			data.putExtra("isplayVideo", isPlayVideo);
			
			// Example: an exam opened from position 2 for section X returns OK, so mapChange gets
			// 2 -> X; a later return for the same position replaces the name. A non-empty
			// mapChange is also what lets onDestroy save state.
			mapChange.put(itemPosition, sectionName);
			adapter.changeView(true,data.getExtras().getBoolean("testall"),mapChange);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	class LoadTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... arg0) {
			
			try {
				// Delays the query by 2.5 seconds on the worker thread; an interrupt is printed
				// and loading goes on.
				Thread.sleep(2500);//让其查询时间滞后
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			diagnosticReportBeansList = dbManager.getAllDiagnosticReport(bookId);
			questionBeansList = dbManager.getAllDiagnosticlogoutQuestion(bookId, true);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// With a null report list no adapter is created, the grid stays empty and only the
			// progress layout is hidden.
			if (diagnosticReportBeansList!=null) 
			{
				// One column per report entry, so five entries give a single row of five bars.
				gridView.setNumColumns(diagnosticReportBeansList.size());//设置有几列
				adapter = new HistogramReportAdapter(HistogramReportActivity.this,
						diagnosticReportBeansList,mapNan,mapZhong,mapYi,mapBtnState,sharedPreferenceHistogramReport);
				gridView.setAdapter(adapter);
			}
			
			layProgress.setVisibility(View.GONE);
		}
		
		
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Preferences are written only if at least one exam returned RESULT_OK during this
		// screen's life; commit writes them synchronously.
		if (mapChange.size()!=0) 
		{
			SharedPreferences.Editor editor = sharedPreferenceHistogramReport.edit();
			for (Map.Entry<String,Integer> entry : mapNan.entrySet()) 
			{
				editor.putInt(entry.getKey(), entry.getValue());
			}
			
			for (Map.Entry<String,Integer> entry : mapZhong.entrySet()) 
			{
				editor.putInt(entry.getKey(), entry.getValue());
			}
			for (Map.Entry<String,Integer> entry : mapYi.entrySet()) 
			{
				editor.putInt(entry.getKey(), entry.getValue());
			}
			for (Map.Entry<String,Integer> entry : mapBtnState.entrySet()) 
			{
				editor.putInt(entry.getKey(), entry.getValue());
			}
			editor.commit();
		}
	}
	
	
	private final class MyBtnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (v.getId()==R.id.button_report_back) 
			{
				HistogramReportActivity.this.finish();
				HistogramReportActivity.this.overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
			}
		}
		
	}
	
}
