/*
 * Binds one row per section title to the teach_section_item layout, reading titles, leaf flags and
 * section ids from three parallel lists at the same index. getView resets each recycled row, picks
 * the begin line or the report line from the leaf flag and the ids in
 * showDiagnosticReportPosition, and highlights the row in selectItem. Clicks on the title bar and
 * the four buttons are forwarded to the Context, which must implement SectionAdapterItemClick or
 * the cast fails on click. setSelectItem and changeView alter shared state and redraw each row.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.interfacer.SectionAdapterItemClick;

import java.util.List;

public class SectionListThreeAdapter extends BaseAdapter {
	private Context context;// 运行上下文
	/**
	 * Row titles; getCount uses this size, so lastidList and sectionIdList need at least as many
	 * entries or getView throws IndexOutOfBoundsException.
	 */
	private List<String> list;
	private List<String> sectionIdList;
	/**
	 * Per-row flag tested for "1" (leaf row) and "0" (title click calls itemClickShow).
	 */
	private List<String> lastidList;
	/**
	 * Section ids whose leaf rows show the report line; null leaves every row on the begin line.
	 */
	private List<String> showDiagnosticReportPosition;
	private LayoutInflater inflater;
	private Typeface tf;
	private String strList;
	private String changeList;
	/**
	 * Highlighted position; -1 matches no row, so nothing is highlighted before the first click.
	 */
	private int selectItem = -1;
	private ListHold holder;

	public SectionListThreeAdapter(Context context, List<String> list,
			List<String> lastidList, Typeface tf, String strList,
			List<String> sectionIdList, String changeList,
			List<String> showDiagnosticReportPosition) {
		this.context = context;
		this.list = list;
		this.tf = tf;
		this.lastidList = lastidList;
		this.strList = strList;
		this.sectionIdList = sectionIdList;
		this.changeList = changeList;
		this.showDiagnosticReportPosition = showDiagnosticReportPosition;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	/**
	 * Empties the list object the caller passed in, not a copy.
	 */
	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		final int position_final = position;
		if (view == null) {
			// Typeface and view lookups are done only on inflation; a recycled view keeps them and
			// gives its holder back from the tag.
			view = inflater.inflate(R.layout.teach_section_item, null);
			holder = new ListHold();
			holder.lineDiagnosticreport = (LinearLayout) view
					.findViewById(R.id.line_diagnosticreport);
			holder.lineBegin = (LinearLayout) view.findViewById(R.id.line_begin);
			holder.relayTitle = (RelativeLayout) view
					.findViewById(R.id.relay_title_bg);
			holder.textView = (TextView) view.findViewById(R.id.text_grid);
			holder.textView.setTypeface(tf);
			holder.imgNone = (ImageView) view.findViewById(R.id.img_diagnosis);
			holder.imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
			holder.btnLogout = (Button) view
					.findViewById(R.id.button_diagnosticlogout);
			holder.btnReport = (Button) view
					.findViewById(R.id.button_diagnosticreport);
			holder.buttonBegin = (Button) view
					.findViewById(R.id.button_begindiagnostic);
			holder.buttonAgain = (Button) view.findViewById(R.id.button_again_test);
			view.setTag(holder);
		} else
			holder = (ListHold) view.getTag();

		holder.textView.setText(list.get(position));
		// /给已经完成的TextView加上背景bg和背景，箭头，不带选中（默认-灰色）
		holder.relayTitle.setBackgroundResource(R.drawable.text_bg);
		holder.imgArrow.setBackgroundResource(R.drawable.arrow_one);
		holder.textView.setTextColor(context.getResources().getColor(
				R.color.teachsection_text_color));
		// 重置各布局的显隐
		holder.lineBegin.setVisibility(View.VISIBLE);
		// Visibility is reset on each bind because a recycled view still holds its previous row's
		// state.
		holder.lineDiagnosticreport.setVisibility(View.GONE);
		// A leaf row hides the arrow and shows the begin line, or the report line if its id is
		// listed; a non-leaf row is INVISIBLE, keeping its space, when any flag is "1", otherwise
		// GONE. Flags ["0","1"] give row 0 INVISIBLE; ["0","0"] give GONE.
		holder.imgArrow.setVisibility(View.VISIBLE);
		// 如果末级,当诊断报告点击之后，height= 0的显隐
		if (lastidList.get(position).equals("1")) {
			holder.imgArrow.setVisibility(View.GONE);
			holder.lineBegin.setVisibility(View.VISIBLE);
			// Each listed id is compared with this row's id; a match swaps the begin line for the
			// report line.
			if (showDiagnosticReportPosition != null)
				for (int i = 0; i < showDiagnosticReportPosition.size(); i++) {
					if (showDiagnosticReportPosition.get(i).equals(
							sectionIdList.get(position))) {
						// 查看以及显示出来
						holder.lineBegin.setVisibility(View.GONE);
						holder.lineDiagnosticreport.setVisibility(View.VISIBLE);
					}
				}
		} else if (lastidList.contains("1"))
			holder.lineBegin.setVisibility(View.INVISIBLE);

		else
			holder.lineBegin.setVisibility(View.GONE);
		// Selection overrides the default background, text colour and arrow set above.
		if (selectItem == position) {
			// 选中之后整行的bg和背景，箭头，以及选中
			holder.relayTitle
					.setBackgroundResource(R.drawable.list_select_two_bg);
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.imgArrow.setBackgroundResource(R.drawable.arrow_two);
			holder.textView.setSelected(true);
		} else
			holder.textView.setSelected(false);

		// Listeners are set again each bind so the captured position matches the row this view now
		// shows.
		addRelayerClick(view, position_final);
		addBtnBeginClick(view, position_final);
		addBtnAgainTest(view, position_final);
		addBtnLogout(view, position_final);
		addBtnReport(view, position_final);// 点击之前进入report诊断报告的按钮
		return view;
	}

	static class ListHold {
		public LinearLayout lineDiagnosticreport;
		public LinearLayout lineBegin;
		public RelativeLayout relayTitle;
		public TextView textView;
		public ImageView imgNone;
		public ImageView imgArrow;
		public Button btnLogout;
		public Button buttonBegin;
		public Button btnReport;
		public Button buttonAgain;
	}

	/**
	 * Held by reference; null hides every report line on the redraw.
	 */
	public void changeView(List<String> showDiagnosticReportPosition) {
		this.showDiagnosticReportPosition = showDiagnosticReportPosition;
		this.notifyDataSetChanged();
	}

	/**
	 * Selects the row, then with flag "0" passes the whole id list and strList to itemClickShow;
	 * any other flag passes position, id, changeList and title to itemClickIntent.
	 */
	private void addRelayerClick(View view, final int position) {
		RelativeLayout linear = (RelativeLayout) view
				.findViewById(R.id.relay_title_bg);
		linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setSelectItem(position);
				if (lastidList.get(position).equals("0"))
					((SectionAdapterItemClick) context).itemClickShow(
							sectionIdList, position, strList);
				else {
					((SectionAdapterItemClick) context).itemClickIntent(
							position, sectionIdList.get(position), changeList,
							list.get(position));
				}
			}
		});
	}

	private void addBtnBeginClick(View view, final int position) {
		Button btn = (Button) view.findViewById(R.id.button_begindiagnostic);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setSelectItem(position);
				((SectionAdapterItemClick) context).itemClickIntent(position,
						sectionIdList.get(position), changeList,
						list.get(position));
			}
		});
	}

	private void addBtnAgainTest(View view, final int position) {
		Button btn = (Button) view.findViewById(R.id.button_again_test);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setSelectItem(position);
				((SectionAdapterItemClick) context).itemClickIntent(position,
						sectionIdList.get(position), changeList,
						list.get(position));
			}
		});
	}

	/**
	 * Logout and report clicks leave selectItem as it is and pass the row's section id, logout
	 * adding the title.
	 */
	private void addBtnLogout(View view, final int position) {
		Button btn = (Button) view.findViewById(R.id.button_diagnosticlogout);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((SectionAdapterItemClick) context).itemIntentLogout(
						sectionIdList.get(position), list.get(position));
			}
		});
	}

	private void addBtnReport(View view, final int position) {
		Button btn = (Button) view.findViewById(R.id.button_diagnosticreport);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					((SectionAdapterItemClick) context)
							.itemIntentReport(sectionIdList.get(position));
				}
		});

	}
}
