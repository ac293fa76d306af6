/*
 * Draws one row per DiagnosticReportBean, showing the section name, three difficulty images and a
 * study button. For each row, a button state saved in SharedPreferences takes priority. Otherwise,
 * after changeView sets isChange, only rows whose section name appears among mapChange's values
 * are restyled. In the remaining case, each image shows right or error depending on whether its
 * text contains the R.string.dui string. Every drawable id chosen this way is also put into the
 * caller's maps, under the same prefix+sectionId+position keys that are read back from
 * preferences.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.DiagnosticReportBean;
import com.velrevex.zxp.interfacer.DiagnosticReportInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 题目栏目组适配器
 * 
 * 
 */
public class HistogramReportAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<DiagnosticReportBean> diagnosticReportBeansList;
	/**
	 * These maps belong to the caller. Keys join a prefix, the section id and the position, so
	 * section "12" at position 3 gives "nan123".
	 */
	private Map<String, Integer> mapNan;
	private Map<String, Integer> mapZhong;
	private Map<String, Integer> mapYi;
	private Map<String, Integer> mapBtnState;

	/**
	 * isChange, testAll and mapChange are always set together by changeView.
	 */
	private boolean isChange;
	private Map<Integer, String> mapChange;
	private boolean testAll;

	/**
	 * The study button forwards clicks only while this is true.
	 */
	private boolean btnStudyClick = true;

	private SharedPreferences sharedPreferenceHistogramReport;

	public HistogramReportAdapter(Context context,
			List<DiagnosticReportBean> diagnosticReportBeansList,
			Map<String, Integer> mapNan, Map<String, Integer> mapZhong,
			Map<String, Integer> mapYi, Map<String, Integer> mapBtnState,
			SharedPreferences sharedPreferenceHistogramReport) {
		this.context = context;
		this.diagnosticReportBeansList = diagnosticReportBeansList;
		this.mapNan = mapNan;
		this.mapZhong = mapZhong;
		this.mapYi = mapYi;
		this.mapBtnState = mapBtnState;
		this.sharedPreferenceHistogramReport = sharedPreferenceHistogramReport;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return diagnosticReportBeansList.size();
	}

	@Override
	public Object getItem(int position) {
		return diagnosticReportBeansList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DiagnosticReportHold holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.diagnostic_report_item,
					null);
			holder = new DiagnosticReportHold();
			holder.imgYi = (ImageView) convertView
					.findViewById(R.id.img_report_yi);
			holder.imgZhong = (ImageView) convertView
					.findViewById(R.id.img_report_zhong);
			holder.imgNan = (ImageView) convertView
					.findViewById(R.id.img_report_nan);

			holder.txtName = (TextView) convertView
					.findViewById(R.id.text_report_unitname);

			holder.btnReportStudy = (Button) convertView
					.findViewById(R.id.button_report_study);

			// The layout's original backgrounds are captured once at inflation, so every later
			// bind can reset a recycled row before applying that row's own state.
			holder.bgNan = holder.imgNan.getBackground();
			holder.bgZhong = holder.imgZhong.getBackground();
			holder.bgYi = holder.imgYi.getBackground();
			holder.bgBtn = holder.btnReportStudy.getBackground();

			convertView.setTag(holder);
		} else {
			holder = (DiagnosticReportHold) convertView.getTag();
		}

		DiagnosticReportBean diagnosticReportBean = diagnosticReportBeansList
				.get(position);

		final String sectionId = diagnosticReportBean.getSectionId();
		final String sectionName = diagnosticReportBean.getSectionName();

		// ========================安放初始获得的栏目名
		holder.txtName.setText(sectionName);

		String hard = diagnosticReportBean.getHard();
		String medium = diagnosticReportBean.getMedium();
		String simpleness = diagnosticReportBean.getSimpleness();

		// 取一下值，看是哪种情况的值，根据不同情况放置不同的值
		int state = sharedPreferenceHistogramReport.getInt("state" + sectionId
				+ position, 0);
		// 还原视图初始背景
		holder.imgNan.setBackgroundDrawable(holder.bgNan);
		holder.imgZhong.setBackgroundDrawable(holder.bgZhong);
		holder.imgYi.setBackgroundDrawable(holder.bgYi);
		holder.btnReportStudy.setBackgroundDrawable(holder.bgBtn);
		// A non-zero saved state is the button's drawable id. The saved nan/zhong/yi values are
		// used directly as resource ids, and a saved 0 clears that background.
		if (state != 0) {
			// 还原完成状态
			int nan = sharedPreferenceHistogramReport.getInt("nan" + sectionId
					+ position, 0);
			int zhong = sharedPreferenceHistogramReport.getInt("zhong"
					+ sectionId + position, 0);
			int yi = sharedPreferenceHistogramReport.getInt("yi" + sectionId
					+ position, 0);

			holder.imgNan.setBackgroundResource(nan);
			holder.imgZhong.setBackgroundResource(zhong);
			holder.imgYi.setBackgroundResource(yi);
			holder.btnReportStudy.setBackgroundResource(state);

		} else if (isChange) {
			// 还有两种情况，完成后诊断和学而优则测
			if (mapChange != null) {
				// Each index builds a fresh list of the map's values and compares entry i with the
				// section name. If no value matches, the row keeps the original backgrounds
				// restored above.
				for (int i = 0; i < mapChange.size(); i++) {
					List<String> changeLists = new ArrayList<String>(
							mapChange.values());

					if (changeLists.get(i) != null
							&& changeLists.get(i).equals(sectionName)) {
						// testAll picks the mastered image for the button. Otherwise the button
						// shows the tested image.
						if (testAll) {// 学而优则测
							holder.btnReportStudy
									.setBackgroundResource(R.drawable.img_yes_master);
							mapBtnState.put("state" + sectionId + position,
									R.drawable.img_yes_master);
						} else {// 完成后诊
							holder.btnReportStudy
									.setBackgroundResource(R.drawable.yiceshi);
							mapBtnState.put("state" + sectionId + position,
									R.drawable.yiceshi);
						}

						// In this branch, text without the dui string shows the yizhangwo image
						// rather than an error image.
						if (hard.contains(context.getString(R.string.dui))) {
							holder.imgNan
									.setBackgroundResource(R.drawable.histogram_right_nan);
							mapNan.put("nan" + sectionId + position,
									R.drawable.histogram_right_nan);
						} else {
							holder.imgNan
									.setBackgroundResource(R.drawable.yizhangwo_nan);
							mapNan.put("nan" + sectionId + position,
									R.drawable.yizhangwo_nan);
						}
						if (medium.contains(context.getString(R.string.dui))) {

							holder.imgZhong
									.setBackgroundResource(R.drawable.histogram_right_zhong);
							mapZhong.put("zhong" + sectionId + position,
									R.drawable.histogram_right_zhong);
						} else {

							holder.imgZhong
									.setBackgroundResource(R.drawable.yizhangwo_zhong);
							mapZhong.put("zhong" + sectionId + position,
									R.drawable.yizhangwo_zhong);
						}
						if (simpleness.contains(context.getString(R.string.dui))) {
							holder.imgYi
									.setBackgroundResource(R.drawable.histogram_right_yi);
							mapYi.put("yi" + sectionId + position,
									R.drawable.histogram_right_yi);

						} else {
							holder.imgYi
									.setBackgroundResource(R.drawable.yizhangwo_yi);
							mapYi.put("yi" + sectionId + position,
									R.drawable.yizhangwo_yi);
						}
					}
				}
			}// end if(mapChange!=null)

		} else {// 诊断完成情况

			// Default case: each difficulty image shows right or error depending on its own text,
			// and the result is recorded for the caller.
			if (hard.contains(context.getString(R.string.dui))) {
				holder.imgNan
						.setBackgroundResource(R.drawable.histogram_right_nan);
				mapNan.put("nan" + sectionId + position,
						R.drawable.histogram_right_nan);
			} else {
				holder.imgNan
						.setBackgroundResource(R.drawable.histogram_error_nan);
				mapNan.put("nan" + sectionId + position,
						R.drawable.histogram_error_nan);
			}
			if (medium.contains(context.getString(R.string.dui))) {
				holder.imgZhong
						.setBackgroundResource(R.drawable.histogram_right_zhong);
				mapZhong.put("zhong" + sectionId + position,
						R.drawable.histogram_right_zhong);
			} else {
				holder.imgZhong
						.setBackgroundResource(R.drawable.histogram_error_zhong);
				mapZhong.put("zhong" + sectionId + position,
						R.drawable.histogram_error_zhong);
			}
			if (simpleness.contains(context.getString(R.string.dui))) {
				holder.imgYi.setBackgroundResource(R.drawable.histogram_right_yi);
				mapYi.put("yi" + sectionId + position,
						R.drawable.histogram_right_yi);
			} else {
				holder.imgYi.setBackgroundResource(R.drawable.histogram_error_yi);
				mapYi.put("yi" + sectionId + position,
						R.drawable.histogram_error_yi);
			}
		}

		// The name read back from the TextView equals sectionName, because it was set from that
		// value earlier in this bind.
		addBtnStudy(convertView, sectionId, holder.txtName.getText().toString(),
				position);
		return convertView;
	}

	static class DiagnosticReportHold {
		public ImageView imgNan;
		public ImageView imgZhong;
		public ImageView imgYi;
		public TextView txtName;

		public Button btnReportStudy;

		public Drawable bgNan;
		public Drawable bgZhong;
		public Drawable bgYi;
		public Drawable bgBtn;
	}

	/**
	 * Fetches the button from the row again and attaches a listener that captures this row's
	 * section id, name and position. The context must implement DiagnosticReportInterface,
	 * otherwise the cast fails when the button is clicked.
	 */
	private void addBtnStudy(View convertView, final String sectionId,
			final String sectionName, final int position) {

		Button btnReportStudy = (Button) convertView
				.findViewById(R.id.button_report_study);
		btnReportStudy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入栏目学习
				if (btnStudyClick) {
					((DiagnosticReportInterface) context).intentToTeach(
							sectionId, sectionName, position);
				}
			}
		});
	}

	/**
	 * Stores the mode and redraws. Rows with a saved non-zero state ignore it, because that branch
	 * is checked first.
	 */
	public void changeView(boolean isChange, boolean testAll,
			Map<Integer, String> mapChange) {
		this.isChange = isChange;
		this.testAll = testAll;
		this.mapChange = mapChange;
		notifyDataSetChanged();
	}

}
