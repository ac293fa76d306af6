/*
 * Shows a history of diagnostic sessions, one row per DiagnosticLogout, with the date, question
 * count, correct count and a computed accuracy percentage. Each row's "check question" button
 * passes that row's date string to the hosting context, and the report button calls a method with
 * no arguments. The context must implement DiagnosticLogoutInterface, because both click handlers
 * cast it to that interface.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.DiagnosticLogout;
import com.velrevex.zxp.interfacer.DiagnosticLogoutInterface;

import java.text.DecimalFormat;
import java.util.List;

public class DiagnosticLogoutAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<DiagnosticLogout> diagnosticLogoutsList;
	private Typeface tf;

	public DiagnosticLogoutAdapter(Context context, List<DiagnosticLogout> diagnosticLogoutsList, Typeface tf) {
		this.context = context;
		this.diagnosticLogoutsList = diagnosticLogoutsList;
		this.tf = tf;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return diagnosticLogoutsList.size();
	}

	@Override
	public Object getItem(int position) {
		return diagnosticLogoutsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions; nothing here uses a stable record id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiagnosticLogoutHold holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.diagnostic_logout_item, null);
			holder = new DiagnosticLogoutHold();

			holder.txtTimeTitle = (TextView) convertView.findViewById(R.id.text_diagnostic_time_title);
			holder.txtTime = (TextView) convertView.findViewById(R.id.text_diagnostic_time);

			
			holder.txtCountTitle = (TextView) convertView.findViewById(R.id.text_question_num_title);
			holder.txtCount =  (TextView) convertView.findViewById(R.id.text_question_num);
			
			holder.txtRightNumTitle = (TextView) convertView.findViewById(R.id.text_right_question_num_title);
			holder.txtRightNum =  (TextView) convertView.findViewById(R.id.text_right_question_num);
			
			holder.txtSuccessRateTitle = (TextView) convertView.findViewById(R.id.text_question_accuracy_title);
			holder.txtSuccessRate =  (TextView) convertView.findViewById(R.id.text_question_accuracy);
			

			holder.btnQuestion = (Button) convertView.findViewById(R.id.button_checkquestion);

			holder.btnReport = (Button) convertView.findViewById(R.id.button_diagnosticreport);
			
			//设置字体
			holder.txtTimeTitle.setTypeface(tf);
			holder.txtTime.setTypeface(tf);
			holder.txtTimeTitle.setTypeface(tf);
			holder.txtCountTitle.setTypeface(tf);
			holder.txtCount.setTypeface(tf);
			holder.txtRightNumTitle.setTypeface(tf);
			holder.txtRightNum.setTypeface(tf);
			holder.txtSuccessRateTitle.setTypeface(tf);
			holder.txtSuccessRate.setTypeface(tf);
			

			// Views and typefaces are set up only on first inflate; recycled rows reuse the cached
			// holder.
			convertView.setTag(holder);
		} else {
			holder = (DiagnosticLogoutHold) convertView.getTag();
		}
		final DiagnosticLogout diagnosticLogout = diagnosticLogoutsList.get(position);
		
		holder.txtTime.setText(diagnosticLogout.getDateTime());
		holder.txtCount.setText(diagnosticLogout.getQuestionNum());
		holder.txtRightNum.setText(diagnosticLogout.getQuestionAnswerNum());
		// Both counts are strings parsed as doubles; non-numeric text throws NumberFormatException
		// during binding. For example, 8 right out of 10 gives 0.8, shown as "80.0%".
		holder.txtSuccessRate.setText(getPercent(Double.parseDouble(diagnosticLogout.getQuestionAnswerNum()), Double.parseDouble(diagnosticLogout.getQuestionNum())));
	
		
		
		// The date passed to the click handler is read back from the TextView just set, so it
		// equals getDateTime() for this row.
		addBtnCheckQuesiton(convertView, holder.txtTime.getText().toString());
		// The report listener carries no row data, so every row's report button triggers the same
		// call.
		addBtnReport(convertView);

		return convertView;
	}

	private void addBtnCheckQuesiton(View convertView, final String dateTime) {
		Button btn = (Button) convertView.findViewById(R.id.button_checkquestion);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((DiagnosticLogoutInterface)context).intentToAnswerQuestion(dateTime);
			}
		});
	}

	private void addBtnReport(View convertView) {
		Button btn = (Button) convertView.findViewById(R.id.button_diagnosticreport);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((DiagnosticLogoutInterface)context).intentToDiagnosticReport();
			}
		});
	}
	
	/**
	 * DecimalFormat's percent pattern multiplies a/b by 100 and keeps one decimal, so 1 and 3 give
	 * "33.3%". When b is 0 the quotient is Infinity or NaN, and the format prints that symbol
	 * instead of a number.
	 */
	public String getPercent(double a, double b) {
		DecimalFormat df = new DecimalFormat("0.0%");
		return df.format(a / b);
	}

	/**
	 * The button fields are assigned, but the click listeners are found again with findViewById on
	 * each bind.
	 */
	static class DiagnosticLogoutHold {

		public TextView txtTimeTitle, txtTime;

		public TextView txtCountTitle, txtCount;

		public TextView txtRightNumTitle, txtRightNum;

		public TextView txtSuccessRateTitle, txtSuccessRate;

		public Button btnReport, btnQuestion;
	}

}
