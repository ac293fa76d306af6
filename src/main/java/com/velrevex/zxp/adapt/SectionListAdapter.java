/*
 * Renders a list of sections or folders. Three lists are read in parallel by position: list for
 * the titles, lastidList for the kind marker and sectionIdList for ids. A lastid of "0" marks a
 * folder, and tapping it calls itemClickShow; any other value opens the section through
 * itemClickIntent. Rows with lastid "1" hide the arrow and show the begin-diagnosis area, or the
 * report area instead when their section id appears in showDiagnosticReportPosition. The Context
 * must implement SectionAdapterItemClick, and every click handler casts it to that interface.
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

public class SectionListAdapter extends BaseAdapter {
	private List<String> list;
	/**
	 * Must be at least as long as list, because getView and the click handlers index it by the
	 * same position.
	 */
	private List<String> lastidList;
	private Context context;
	private Typeface tf;
	private String strList;
	private List<String> sectionIdList;
	private String changeList;
	private List<String> showDiagnosticReportPosition;
	
	private LayoutInflater inflater;
	
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;
	
	private ListHold holder;
	
	public SectionListAdapter(Context context, List<String> list,
			List<String> lastidList, Typeface tf,String strList,List<String> sectionIdList,String changeList,List<String> showDiagnosticReportPosition) {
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
	
	public void setSelectItem(int i){
		selectItem = i;
		notifyDataSetChanged();
	}
	
	/**
	 * Clears the list object that was passed to the constructor, since the reference was stored
	 * without copying, so the caller's list is emptied too.
	 */
	public void clear(){
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.teach_section_item, null);
			holder = new ListHold();
			holder.lineDiagnosticreport = (LinearLayout)convertView.findViewById(R.id.line_diagnosticreport);
			holder.lineBegin = (LinearLayout)convertView.findViewById(R.id.line_begin);
			holder.relayTitle = (RelativeLayout)convertView.findViewById(R.id.relay_title_bg);
			holder.textView = (TextView) convertView
					.findViewById(R.id.text_grid);
			holder.textView.setTypeface(tf);
			holder.imgNone = (ImageView)convertView.findViewById(R.id.img_diagnosis);
			holder.imgArrow = (ImageView)convertView.findViewById(R.id.img_arrow);
			holder.btnLogout = (Button)convertView.findViewById(R.id.button_diagnosticlogout);
			holder.btnReport = (Button)convertView.findViewById(R.id.button_diagnosticreport);
			holder.buttonBegin = (Button)convertView.findViewById(R.id.button_begindiagnostic);
			holder.buttonAgain = (Button)convertView.findViewById(R.id.button_again_test);
			convertView.setTag(holder);
		} else {
			holder = (ListHold) convertView.getTag();
		}
		
		holder.textView.setText(list.get(position));
		
		// Every visual property is reset to the unselected default first, because a recycled row
		// can carry the arrow, colors or visibility of another position.
		holder.relayTitle.setBackgroundResource(R.drawable.text_bg);
		holder.imgArrow.setBackgroundResource(R.drawable.arrow_one);
		holder.textView.setTextColor(context.getResources().getColor(R.color.teachsection_text_color));
		holder.lineBegin.setVisibility(View.VISIBLE);
		holder.lineDiagnosticreport.setVisibility(View.GONE);
		holder.imgArrow.setVisibility(View.VISIBLE);
		// For lastidList ["0","1"], row 0 is not "1" but the list contains "1", so its begin area
		// becomes INVISIBLE and keeps its space; row 1 shows the begin area. When no entry is "1",
		// the begin area is GONE.
		if(lastidList.get(position).equals("1")){
			holder.imgArrow.setVisibility(View.GONE);
			holder.lineBegin.setVisibility(View.VISIBLE);
			if(showDiagnosticReportPosition != null){
				// The loop does not stop at the first match; a duplicate id sets the same two
				// visibilities again, so repeats do no harm.
				for(int i = 0 ; i<showDiagnosticReportPosition.size() ; i++){
					if(showDiagnosticReportPosition.get(i).equals(sectionIdList.get(position))){
						holder.lineBegin.setVisibility(View.GONE);
						holder.lineDiagnosticreport.setVisibility(View.VISIBLE);
					}
				}
			}
		}else if(lastidList.contains("1")){
			holder.lineBegin.setVisibility(View.INVISIBLE);
		}else{
			holder.lineBegin.setVisibility(View.GONE);
		}
		// A selected row overrides the background, text color and arrow set above; other rows keep
		// those defaults.
		if (selectItem == position) {
			holder.relayTitle.setBackgroundResource(R.drawable.list_select_one_bg);
			holder.textView.setTextColor(context.getResources()	.getColor(R.color.white));
			holder.imgArrow.setBackgroundResource(R.drawable.arrow_two);
			holder.textView.setSelected(true);
		} else {
			holder.textView.setSelected(false);
		}
		
		// All five listeners are attached again on each bind so they use this row's current
		// position.
		addRelayerClick(convertView, position);
		addBtnBeginClick(convertView, position);
		addBtnAgainTest(convertView, position);
		addBtnLogout(convertView, position);
		addBtnReport(convertView, position);
		return convertView;
	}
	
	/**
	 * Replacing the id list and redrawing switches any lastid "1" row whose section id is now
	 * listed from the begin area to the report area.
	 */
	public void changeView(List<String> showDiagnosticReportPosition){
		this.showDiagnosticReportPosition = showDiagnosticReportPosition;
		notifyDataSetChanged();
	}
	
	//点击章节跳转
	private void addRelayerClick(View view, final int position) {
		view.findViewById(R.id.relay_title_bg).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The highlight is updated and the rows redrawn before the click is passed
						// to the context.
						setSelectItem(position);
						// Only the exact string "0" is treated as a folder; "1" and any other
						// value open the section.
						if(lastidList.get(position).equals("0")){
							//当lastid为0的时候，表示为文件夹
							((SectionAdapterItemClick) context).itemClickShow(sectionIdList,position,strList);
						}else{
							//当lastid不为0的时候，表示为章节
							((SectionAdapterItemClick) context).itemClickIntent(
									position,sectionIdList.get(position),changeList,list.get(position));
						}
					}
				});
	}
	
	//点击开始检测跳转
	private void addBtnBeginClick(View view, final int position) {
		view.findViewById(R.id.button_begindiagnostic).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Starting a diagnosis makes the same itemClickIntent call as tapping a
						// section row.
						setSelectItem(position);
					((SectionAdapterItemClick) context).itemClickIntent(
							position,sectionIdList.get(position),changeList,list.get(position));
					}
				});
	}
	
	//点击重新检测跳转
	private void addBtnAgainTest(View view, final int position) {
		view.findViewById(R.id.button_again_test).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retesting also makes that itemClickIntent call, with the same position,
						// id, changeList and title.
						setSelectItem(position);
					((SectionAdapterItemClick) context).itemClickIntent(
							position,sectionIdList.get(position),changeList,list.get(position));
					}
				});
	}
	
	//点击注销诊断跳转
	private void addBtnLogout(View view, final int position) {
		view.findViewById(R.id.button_diagnosticlogout).setOnClickListener(
				new View.OnClickListener() {
					// Unlike the begin and retest handlers, logout and report do not change the
					// selected row.
					@Override
					public void onClick(View v) {
					((SectionAdapterItemClick) context).itemIntentLogout(sectionIdList.get(position),list.get(position));
					}
				});
	}
	//点击查看诊断报告跳转
	private void addBtnReport(View view, final int position) {
		view.findViewById(R.id.button_diagnosticreport).setOnClickListener(
				new View.OnClickListener() {
					// Only the section id of this position is passed on.
					@Override
					public void onClick(View v) {
					((SectionAdapterItemClick) context).itemIntentReport(sectionIdList.get(position));
					}
				});
	}

	/**
	 * Holds the row's child views so getView can find them again through the tag without searching
	 * the layout.
	 */
	static class ListHold {
		public TextView textView;
		public Button buttonBegin;
		public ImageView imgNone;
		public Button btnLogout;
		public ImageView imgArrow;
		public Button btnReport;
		public RelativeLayout relayTitle;
		public LinearLayout lineBegin;
		public LinearLayout lineDiagnosticreport;
		public Button buttonAgain;
	}


}
