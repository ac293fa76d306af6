/*
 * Lists the questions of one section, opened from WrongCollectActivity with the section and its
 * grade, subject and unit in the intent. LoadTask reads them from the wrong-question table or the
 * question bank and builds the adapter. addCollect keeps four parallel lists of questions to
 * collect, and onDestroy writes them, with their section, to the collection table. deleteListItem
 * removes questions and, when isResult is set, returns the row position and section id to the
 * caller. The gaozhi button opens a sketchpad popup titled for the current mode.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.project.sketchpad.Activity.SketchpadMainActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.WrongCollectQuestionAdapter;
import com.velrevex.zxp.bean.WrongCollectionQuestionBean;
import com.velrevex.zxp.interfacer.WrongCollectItemInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WrongCollectQuestionActivity extends ZhinengBaseActivity implements WrongCollectItemInterface{

	private LinearLayout layProgress;

	private List<WrongCollectionQuestionBean> collectList = new ArrayList<WrongCollectionQuestionBean>();
	private List<String> collectTitleId = new ArrayList<String>();
	private List<String> collectContent = new ArrayList<String>();
	private List<String> collectRightAnswer = new ArrayList<String>();
	private List<String> collectAnswerAnalysis = new ArrayList<String>();
	
	/**
	 * gaozhiCode holds the wrong or collect title string handed to the sketchpad popup.
	 */
	private String gaozhiCode,unitId,unitName,grade,subject,type,tablename;
	
	private int itemPosition;
	
	private boolean iswrong;
	
	private String sectionId;

	private ListView listView;
	
	private List<WrongCollectionQuestionBean> listBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrongcollectquestion);
		initView();
	}

	private void initView() {
		iswrong = getIntent().getBooleanExtra("iswrong", false);
		sectionId = getIntent().getStringExtra("sectionid");
		grade = getIntent().getStringExtra("grade");
		subject = getIntent().getStringExtra("subject");
		unitName = getIntent().getStringExtra("unitName");
		unitId = getIntent().getStringExtra("unitId");
		type = getIntent().getStringExtra("type");
		// Falls back to -1 when no position was passed. The value is returned unchanged in the
		// result intent.
		itemPosition = getIntent().getIntExtra("itemposition", -1);
		if (iswrong) {
			gaozhiCode = getString(R.string.wrong_title);
		} else {
			gaozhiCode = getString(R.string.collect_title);
		}
		layProgress = (LinearLayout) findViewById(R.id.linelayout_progress);
		listView = (ListView) findViewById(R.id.list_wrongcollectquestion);
		
		Button btnBack = (Button) findViewById(R.id.button_wrongcollectquestion_back);
		Button btnGaozhi = (Button) findViewById(R.id.button_wrongcollectquestion_gaozhi);

		btnBack.setOnClickListener(new MyBtnClick());
		btnGaozhi.setOnClickListener(new MyBtnClick());
		
		LoadTask task = new LoadTask();
		task.execute();
	}

	class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layProgress.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// iswrong chooses the table and is also passed to the query.
			if (iswrong) {
				listBeans = dbManager
						.getWrongCollectionQuestion(WRONGQUESTIONBANK_TABLE,
								sectionId, iswrong);
			} else {
				listBeans = dbManager
						.getWrongCollectionQuestion(QUESTIONBANK_TABLE,
								sectionId, iswrong);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// When listBeans is null, no adapter is set and the progress layout stays visible.
			if (listBeans != null) {
				WrongCollectQuestionAdapter adapter = new WrongCollectQuestionAdapter(
						WrongCollectQuestionActivity.this, listBeans,
						contentTypeface, collectList, iswrong);
				listView.setAdapter(adapter);
				layProgress.setVisibility(View.GONE);
			}
		}
	}

	private final class MyBtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.button_wrongcollectquestion_back) {
				finish();
				overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			} else if (v.getId() == R.id.button_wrongcollectquestion_gaozhi) {
				// Creates the sketchpad popup with a path built from this activity and type, then
				// drops it down from the button.
				SketchpadMainActivity wrongCollectQuestionWindow = new SketchpadMainActivity(
						WrongCollectQuestionActivity.this,
						GaozhiPath(WrongCollectQuestionActivity.this,type),
						gaozhiCode);
				wrongCollectQuestionWindow.showAsDropDown(v);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Collected questions are written before super.onDestroy, and only when collectTitleId is
		// non-empty.
		addCollectQuestionDB();
		super.onDestroy();
	}
	
	@Override
	public void deleteListItem(Map<Integer, String> selectedId, boolean isList,
			boolean isResult) {
		List<String> valueList = new ArrayList<String>(selectedId.values());
		if (iswrong) {
			tablename = WRONGQUESTIONBANK_TABLE;
		} else {
			tablename = QUESTIONBANK_TABLE;
		}
		// The result is set before the delete call. The caller reads it in onActivityResult to
		// remove the section row.
		if (isResult) {
			Intent intent = new Intent();
			intent.putExtra("itemposition", itemPosition);
			intent.putExtra("sectionid", sectionId);
			setResult(RESULT_OK, intent);
		}
		dbManager.deleteByQuestionId(valueList, tablename);
		showToast(getString(R.string.delete_success), 0);
	}

	private void addCollectQuestionDB() {
		// Any exception from either insert is printed and swallowed. If the section insert
		// succeeds and the question insert fails, the section row is kept.
		try {
			if (collectTitleId.size() > 0) {
				// The current time in milliseconds is stored with the section row.
				dbManager.insertBySection(grade, subject, unitName,
						System.currentTimeMillis(), COLLECTIONQUESTION_TABLE,
						unitId, type);
				dbManager.insertQuestion(unitId, unitName, collectTitleId,
						collectContent, null, collectRightAnswer,
						collectAnswerAnalysis, null, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void addCollect(int position,
			List<WrongCollectionQuestionBean> collectList, boolean iszhankai,
			List<WrongCollectionQuestionBean> listQuesstion) {
		// The four lists are parallel and filled in the same order. On removal, the element at
		// the index of the question id is dropped from each list.
		if(iszhankai){
			collectTitleId.add(listQuesstion.get(position).getQuestionid());
			collectContent.add(listQuesstion.get(position).getQuestion());
			collectRightAnswer.add(listQuesstion.get(position).getRightanswer());
			collectAnswerAnalysis.add(listQuesstion.get(position).getAnalyze());
		}else{
			int index = collectTitleId.indexOf(listQuesstion.get(position).getQuestionid());
			if (index >= 0) {
				collectTitleId.remove(index);
				collectContent.remove(index);
				collectRightAnswer.remove(index);
				collectAnswerAnalysis.remove(index);
			}
		}
	}

	/**
	 * Opening a section happens only on the section list, so this callback does nothing here.
	 */
	@Override
	public void intentToWrongCollectQuestion(String sectionid,
			boolean iswrong, String type, int itemposition) {
	}

	@Override
	public void isCheckAll(int numOfCheck) {
	}
}
