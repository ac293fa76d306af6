/*
 * Shows the saved sections of one school level: either the wrong-answer sections or the
 * collected-question sections, chosen by an intent flag. initView picks the grade and subject
 * arrays, wires the buttons and starts LoadTask, which reads the sections off the UI thread and
 * then builds the list adapter and both popup adapters. Picking a grade or subject in a popup
 * clears the list and calls screenByCondition; it queries on a worker thread and posts message 0,
 * and the handler pushes the new rows into the same adapter. The activity implements
 * WrongCollectItemInterface for deletes, select-all counts and opening a section. When the
 * question screen returns RESULT_OK, the section row is dropped and its table entry deleted.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.PopuGradeAdapter;
import com.velrevex.zxp.adapt.PopuSubjectAdapter;
import com.velrevex.zxp.adapt.WrongSectionAdapter;
import com.velrevex.zxp.bean.WrongCollectSectionBean;
import com.velrevex.zxp.bean.WrongCollectionQuestionBean;
import com.velrevex.zxp.interfacer.WrongCollectItemInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongCollectActivity extends ZhinengBaseActivity implements
		WrongCollectItemInterface {

	private WrongSectionAdapter sectionAdapter;

	private Button btnGrade, btnSubject, btnDelete;

	private boolean iswrong, ischeckAll;

	private LinearLayout layProgress;

	private String grade = "", subject = "", type, tablename;

	private PopupWindow windowPopu;

	private PopuGradeAdapter gradeAdapter;

	private PopuSubjectAdapter subjectAdapter;

	private String[] grades, subjects;

	private TextView txtGradeTitle, txtSubjectTitle, txtWrongMessage;

	private CheckBox checkAll;

	private ListView listContentView;

	private List<WrongCollectSectionBean> sectionBeansList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrongcollect);
		initView();
	}

	private void initView() {
		// The extra key is read exactly as spelled here, so a sender must use it unchanged. A
		// missing extra defaults to false, which means collection mode.
		iswrong = getIntent().getBooleanExtra("wongquestion", false);
		type = getIntent().getStringExtra("type");

		// type must be non-null. Only the xiaoxue string selects the xiaoxue arrays; any other
		// value falls through to the zhongxue arrays.
		if (type.equals(getString(R.string.xiaoxue))) {
			grades = getResources().getStringArray(R.array.grade_array_xiaoxue);
			subjects = getResources().getStringArray(
					R.array.subject_array_xiaoxue);
		} else {
			grades = getResources().getStringArray(R.array.grade_array_zhongxue);
			subjects = getResources().getStringArray(
					R.array.subject_array_zhongxue);
		}
		Button btnBack = (Button) findViewById(R.id.button_wrongcollect_back);
		btnBack.setOnClickListener(new MyBtnClick());

		btnGrade = (Button) findViewById(R.id.button_wrongcollect_grade);
		btnSubject = (Button) findViewById(R.id.button_wrongcollect_subject);
		btnDelete = (Button) findViewById(R.id.button_wrongcollect_delete);
		btnDelete.setOnClickListener(new MyBtnClick());

		btnGrade.setOnClickListener(new MyBtnClick());
		btnSubject.setOnClickListener(new MyBtnClick());

		TextView txtTitle = (TextView) findViewById(R.id.wrong_text_title);
		txtGradeTitle = (TextView) findViewById(R.id.text_grade_title);
		txtSubjectTitle = (TextView) findViewById(R.id.text_subject_title);
		TextView txtXuhao = (TextView) findViewById(R.id.text_xuhao_title);
		TextView txtSectionName = (TextView) findViewById(R.id.text_sectionname_title);
		TextView txtDateTime = (TextView) findViewById(R.id.text_datetime_title);
		checkAll = (CheckBox) findViewById(R.id.checkbox_all);
		
		checkAll.setTypeface(contentTypeface);
		checkAll.setOnClickListener(new MyBtnClick());
		
		txtWrongMessage = (TextView) findViewById(R.id.text_none_wrong);

		layProgress = (LinearLayout) findViewById(R.id.linelayout_progress);

		txtGradeTitle.setTypeface(contentTypeface);
		txtSubjectTitle.setTypeface(contentTypeface);

		txtWrongMessage.setVisibility(View.GONE);

		txtXuhao.setTypeface(contentTypeface);
		txtSectionName.setTypeface(contentTypeface);
		txtDateTime.setTypeface(contentTypeface);
		txtWrongMessage.setTypeface(contentTypeface);

		// The progress layout stays visible until LoadTask.onPostExecute hides it.
		layProgress.setVisibility(View.VISIBLE);

		listContentView = (ListView) findViewById(R.id.list_question);

		if (iswrong) {
			txtTitle.setText(getString(R.string.wrong_title));
			txtWrongMessage.setText(getString(R.string.none_wrong));
		} else {
			txtTitle.setText(getString(R.string.collect_title));
			txtWrongMessage.setText(getString(R.string.none_collect));
		}

		// The popup adapters are created only in onPostExecute, so gradeAdapter and subjectAdapter
		// stay null until the first load completes.
		LoadTask task = new LoadTask();
		task.execute();
	}

	/**
	 * Builds a new PopupWindow on every click and anchors it to the clicked button. isGrade picks
	 * both the adapter and which filter field a row click sets.
	 */
	private void showPopuView(View parentView, final boolean isGrade) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popu_spinner, null);

		ListView listContent = (ListView) layout.findViewById(R.id.list_popu);
		if (isGrade) {
			listContent.setAdapter(gradeAdapter);
		} else {
			listContent.setAdapter(subjectAdapter);
		}
		windowPopu = new PopupWindow(parentView);

		// Both popups are sized from the grade header. For example, width 200 and left padding 10
		// give 200 - 20 = 180 px.
		windowPopu.setWidth(txtGradeTitle.getWidth()
				- txtGradeTitle.getPaddingLeft() * 2);
		windowPopu.setHeight(LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a non-null background drawable before outside touches and the back key
		// can dismiss it.
		windowPopu.setBackgroundDrawable(new BitmapDrawable());
		windowPopu.setOutsideTouchable(true);
		windowPopu.setFocusable(true);
		windowPopu.setContentView(layout);

		// The x offset shifts the popup left of the anchor. With width 200 and padding 10, it
		// lands 190 px to the left.
		windowPopu.showAsDropDown(parentView, -txtGradeTitle.getWidth()
				+ txtGradeTitle.getPaddingLeft(), 0);

		listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				txtWrongMessage.setVisibility(View.GONE);
				if (isGrade) {
					// Row 0 still puts its label in the header, but the stored filter value
					// becomes an empty string.
					grade = grades[position];
					txtGradeTitle.setText(grade);
					if (position == 0) {
						grade = "";
					}
				} else {
					subject = subjects[position];
					txtSubjectTitle.setText(subject);
					if (position == 0) {
						subject = "";
					}
				}
				// sectionAdapter is null when the first load found no rows. Otherwise the old rows
				// and the select-all state are cleared before the new query refills them.
				if (sectionAdapter != null) {
					sectionAdapter.clear();
					checkAll.setChecked(false);
					ischeckAll = false;
				}
				// grade and subject are both fields, so each query combines the latest choice from
				// both popups.
				screenByCondition(grade, subject);
				windowPopu.dismiss();
				windowPopu = null;
			}
		});
	}

	class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// iswrong picks the table, and type narrows the rows to the current school level.
			if (iswrong) {
				sectionBeansList = dbManager.getWrongCollectSection(
						WRONGSECTION_TABLE, type);
			} else {
				sectionBeansList = dbManager.getWrongCollectSection(
						COLLECTIONQUESTION_TABLE, type);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null list and an empty list are handled the same way: the empty message shows,
			// delete stops responding to clicks and select-all is disabled.
			if (sectionBeansList != null) {
				if (sectionBeansList.size() != 0) {
					sectionAdapter = new WrongSectionAdapter(
							WrongCollectActivity.this, sectionBeansList,
							contentTypeface, version, iswrong, type);
					listContentView.setAdapter(sectionAdapter);
				} else {
					txtWrongMessage.setVisibility(View.VISIBLE);
					btnDelete.setClickable(false);
					checkAll.setEnabled(false);
				}
			} else {
				txtWrongMessage.setVisibility(View.VISIBLE);
				btnDelete.setClickable(false);
				checkAll.setEnabled(false);
			}
			// These are built whether or not any rows were found, so the filter popups work even
			// on an empty screen.
			gradeAdapter = new PopuGradeAdapter(grades, WrongCollectActivity.this, contentTypeface);
			subjectAdapter = new PopuSubjectAdapter(subjects, WrongCollectActivity.this, contentTypeface);
			layProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * The parameters shadow the fields of the same name. The worker thread writes sectionBeansList
	 * and tablename, and the UI reads them only after message 0 reaches the handler.
	 */
	private void screenByCondition(final String grade, final String subject) {
		layProgress.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				if (iswrong) {
					tablename = WRONGSECTION_TABLE;
				} else {
					tablename = COLLECTIONQUESTION_TABLE;
				}
				sectionBeansList = dbManager.getWrongCollectSectionByCondition(
						tablename, grade, subject, type);
				// The message is handled on the thread that created handler. That is the thread
				// the activity was constructed on, so UI updates happen there.
				handler.sendEmptyMessage(0);
			};
		}.start();
	}

	@Override
	public void deleteListItem(Map<Integer, String> map, boolean isList,
			boolean isResult) {
		// Only the map values, the section ids, are deleted; the keys are not used.
		List<String> selectedId = new ArrayList<String>(map.values());
		if (iswrong) {
			tablename = WRONGSECTION_TABLE;
		} else {
			tablename = COLLECTIONQUESTION_TABLE;
		}
		// WRONGSECTION_TABLE or COLLECTIONQUESTION_TABLE, matching the mode, is the table whose
		// section rows are removed.
		dbManager.deleteBySectionId(selectedId, tablename);
		showToast(getString(R.string.delete_success), 0);

		// isList decides whether delete and select-all stay usable after this delete.
		btnDelete.setClickable(isList);
		checkAll.setClickable(isList);
		checkAll.setEnabled(isList);
		// Any select-all state is cleared after a delete.
		if (ischeckAll) {
			checkAll.setChecked(false);
			ischeckAll = false;
		}
	}

	private final class MyBtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Buttons are matched by id and the checkbox by reference. The only other view with
			// this listener is the back button, which falls to the last branch.
			if (v.getId() == R.id.button_wrongcollect_grade) {
				showPopuView(v, true);
			} else if (v.getId() == R.id.button_wrongcollect_subject) {
				showPopuView(v, false);
			} else if (v.getId() == R.id.button_wrongcollect_delete) {
				sectionAdapter.deleteItem();
			} else if (v == checkAll) {
				// The checkbox has already toggled itself before onClick runs. Setting it from
				// ischeckAll keeps the box, the field and the adapter in the same state.
				if (ischeckAll) {
					checkAll.setChecked(false);
					ischeckAll = false;
					sectionAdapter.isAll(false);
				} else {
					checkAll.setChecked(true);
					ischeckAll = true;
					sectionAdapter.isAll(true);
				}
				sectionAdapter.checkAll(ischeckAll);
			} else {
				finish();
				overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only screenByCondition sends a message, and it always uses what 0.
			if (msg.what == 0) {
				if (sectionBeansList != null) {
					if (sectionBeansList.size() != 0) {
						btnDelete.setClickable(true);
						checkAll.setEnabled(true);
						checkAll.setClickable(true);
						// Clears select-all in the adapter before giving it the new list, then
						// unchecks every row.
						sectionAdapter.isAll(false);
						sectionAdapter.screenAdapter(sectionBeansList);
						sectionAdapter.checkAll(false);
					} else {
						txtWrongMessage.setVisibility(View.VISIBLE);
						btnDelete.setClickable(false);
						checkAll.setEnabled(false);
					}
				} else {
					txtWrongMessage.setVisibility(View.VISIBLE);
					btnDelete.setClickable(false);
					checkAll.setEnabled(false);
				}
				layProgress.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Collecting is handled on the question screen, so this callback does nothing here.
	 */
	@Override
	public void addCollect(int position,
			List<WrongCollectionQuestionBean> collectList, boolean iszhankai,
			List<WrongCollectionQuestionBean> listQuesstion) {
	}

	@Override
	public void intentToWrongCollectQuestion(String upSectionId,
			boolean isgonzhankai, String type, int position) {
		// position indexes sectionBeansList, so it must refer to the same list the adapter is
		// currently showing.
		Intent intent = new Intent(WrongCollectActivity.this,
				WrongCollectQuestionActivity.class);
		intent.putExtra("sectionid", upSectionId);
		intent.putExtra("iswrong", iswrong);
		intent.putExtra("type", type);
		intent.putExtra("itemposition", position);
		intent.putExtra("subject", sectionBeansList.get(position).getSubject());
		intent.putExtra("grade", sectionBeansList.get(position).getGrade());
		intent.putExtra("unitName", sectionBeansList.get(position)
				.getSectionname());
		intent.putExtra("unitId", sectionBeansList.get(position).getSectionid());
		startActivityForResult(intent, 0);
		if (version > 5) {
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK comes from WrongCollectQuestionActivity.deleteListItem when isResult is true.
		// It carries the returned row position and section id.
		if (resultCode == RESULT_OK) {
			Map<Integer, String> hashMap = new HashMap<Integer, String>();
			int itemposition = data.getExtras().getInt("itemposition");
			String sectionid = data.getExtras().getString("sectionid");
			hashMap.put(itemposition, sectionid);
			sectionAdapter.changeView(itemposition);
			// The size is read after changeView. For example, if one section was left and it
			// returns, a size of 0 shows the empty message and deleteListItem(false) disables
			// delete and select-all.
			if (sectionBeansList.size() == 0) {
				txtWrongMessage.setVisibility(View.VISIBLE);
				deleteListItem(hashMap, false, false);
			} else {
				txtWrongMessage.setVisibility(View.GONE);
				deleteListItem(hashMap, true, false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void isCheckAll(int numOfCheck) {
		// Uses >= so any count at or above the row count checks the box. With 3 sections, 3
		// checked rows check it and 2 uncheck it.
		if (numOfCheck >= sectionBeansList.size()) {
			checkAll.setChecked(true);
			ischeckAll = true;
		} else {
			checkAll.setChecked(false);
			ischeckAll = false;
		}
	}
}
