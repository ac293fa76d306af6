/*
 * Backs a list of section titles in which every row has a title bar with an arrow, plus either a
 * begin/again-test button row or a logout/report button row, picked per row from parallel lists.
 * Titles, lastidList flags and section ids are read at the same position, and
 * showDiagnosticReportPosition holds the section ids whose rows get the report buttons. Every
 * click is passed to the Context, which must implement SectionAdapterItemClick. Title, begin and
 * again-test clicks first call setSelectItem so the clicked row is redrawn highlighted. changeView
 * swaps the report-id list and redraws every row.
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

public class SectionListTwoAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<String> list;
	private List<String> sectionIdList;
	private List<String> lastidList;
	/**
	 * -1 highlights no row, because positions start at 0.
	 */
	private int selectItem=-1;
	/**
	 * One holder field is shared by all getView calls, so it only refers to the row being bound at
	 * that moment.
	 */
	private ListHold holder;
	private Typeface tf;
	private String changeList,strList;
	/**
	 * Section ids, compared with sectionIdList entries, whose "1" rows show the report buttons.
	 * Null means no row does.
	 */
	private List<String> showDiagnosticReportPosition;

	/**
	 * getView reads lastidList and sectionIdList at every position of list, so both need at least
	 * as many entries as list. If context does not implement SectionAdapterItemClick, the first
	 * click throws ClassCastException.
	 */
	public SectionListTwoAdapter(Context context,List<String> list,
			List<String> lastidList,Typeface tf,String strList,List<String> sectionIdList,String changeList,List<String> showDiagnosticReportPosition) {
		super();
		this.context = context;
		this.list = list;
		this.tf=tf;
		this.lastidList=lastidList;
		this.strList=strList;
		this.sectionIdList=sectionIdList;
		this.changeList=changeList;
		this.showDiagnosticReportPosition=showDiagnosticReportPosition;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * There is no range check: a position outside the list just leaves every row unhighlighted.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem=selectItem;
		notifyDataSetChanged();
	}

	/**
	 * The list reference from the constructor is emptied in place, so the caller's list is cleared
	 * too. lastidList and sectionIdList are left as they were.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view=convertView;
		if(view==null){
			view=inflater.inflate(R.layout.teach_section_item, null);
			holder=new ListHold();
			holder.lineDiagnosticreport=(LinearLayout) view.findViewById(R.id.line_diagnosticreport);
			holder.lineBegin=(LinearLayout) view.findViewById(R.id.line_begin);
			holder.relayTitle=(RelativeLayout) view.findViewById(R.id.relay_title_bg);
			holder.textView=(TextView) view.findViewById(R.id.text_grid);
			// The typeface is set only when a row is inflated. Recycled rows keep it from their
			// first bind.
			holder.textView.setTypeface(tf);
			holder.imgNone=(ImageView) view.findViewById(R.id.img_diagnosis);
			holder.imgArrow=(ImageView) view.findViewById(R.id.img_arrow);
			
			holder.btnLogout=(Button) view.findViewById(R.id.button_diagnosticlogout);
			holder.btnReport=(Button) view.findViewById(R.id.button_diagnosticreport);
			holder.buttonBegin=(Button) view.findViewById(R.id.button_begindiagnostic);
			holder.buttonAgain=(Button) view.findViewById(R.id.button_again_test);
			
			view.setTag(holder);
		}else{
			holder=(ListHold) view.getTag();
		}
		
		holder.textView.setText(list.get(position));
		
		// Every attribute is reset before the per-row cases run, because a recycled row may still
		// carry the highlight or visibility of an earlier position.
		holder.relayTitle.setBackgroundResource(R.drawable.text_bg);
		holder.imgArrow.setBackgroundResource(R.drawable.arrow_one);
		holder.textView.setTextColor(context.getResources().getColor(R.color.teachsection_text_color));
		
		holder.lineBegin.setVisibility(View.VISIBLE);
		holder.lineDiagnosticreport.setVisibility(View.GONE);
		
		holder.imgArrow.setVisibility(View.VISIBLE);
		
		// A "1" row hides the arrow and shows the begin row, unless its section id is in
		// showDiagnosticReportPosition. For example, id "12" with report list ["12"] hides the
		// begin row and shows the report row.
		if(lastidList.get(position).equals("1")){
			holder.imgArrow.setVisibility(View.GONE);
			holder.lineBegin.setVisibility(View.VISIBLE);
			
			if(showDiagnosticReportPosition!=null){
				// The loop does not stop at a match, but repeat ids set the same visibility, so
				// duplicates change nothing.
				for(int i=0;i<showDiagnosticReportPosition.size();i++){
					if(showDiagnosticReportPosition.get(i).equals(sectionIdList.get(position))){
						holder.lineBegin.setVisibility(View.GONE);
						holder.lineDiagnosticreport.setVisibility(View.VISIBLE);
					}
				}
			}
			
		}else if(lastidList.contains("1")){
			// INVISIBLE keeps the begin row's space on rows that are not "1" while some other row
			// is "1". When no row is "1", GONE collapses it.
			holder.lineBegin.setVisibility(View.INVISIBLE);
		}else{
			holder.lineBegin.setVisibility(View.GONE);
		}
		
		// Applied after the reset, so the highlight colours and arrow override the defaults for
		// the selected position only.
		if(selectItem==position){
			holder.relayTitle.setBackgroundResource(R.drawable.list_select_two_bg);
			holder.textView.setTextColor(context.getResources().getColor(R.color.white));
			holder.imgArrow.setBackgroundResource(R.drawable.arrow_two);
			holder.textView.setSelected(true);
		}else{
			holder.textView.setSelected(false);
		}
		// Listeners are attached again on every bind so they capture this position, replacing the
		// ones left by an earlier position on a recycled row.
		addRelayerClick(view,position);
		addBtnBeginClick(view,position);
		addBtnAgainTest(view,position);
		addBtnLogout(view,position);
		addBtnReport(view,position);
		
		return view;
	}

	public void changeView(List<String> showDiagnosticReportPosition) {
		this.showDiagnosticReportPosition = showDiagnosticReportPosition;
		notifyDataSetChanged();
	}
	
	/**
	 * A "0" row calls itemClickShow with the whole id list. Any other value calls itemClickIntent.
	 * This branch tests "0" while getView tests "1".
	 */
	private void addRelayerClick(View view,final int position){
		RelativeLayout relayTitle=(RelativeLayout) view.findViewById(R.id.relay_title_bg);
		relayTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setSelectItem(position);
				
				if(lastidList.get(position).equals("0")){
					((SectionAdapterItemClick)context).itemClickShow(sectionIdList,position,strList);
				}else{
					((SectionAdapterItemClick)context).itemClickIntent(position,sectionIdList.get(position),changeList,list.get(position));
				}
			}
		});
	}
	
	/**
	 * Begin and again-test make the same itemClickIntent call as a title click on a row that is
	 * not "0".
	 */
	private void addBtnBeginClick(View view,final int position){
		Button button=(Button) view.findViewById(R.id.button_begindiagnostic);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setSelectItem(position);
				((SectionAdapterItemClick)context).itemClickIntent(position,sectionIdList.get(position),changeList,list.get(position));
			}
		});
	}
	
	private void addBtnAgainTest(View view,final int position){
		Button button=(Button) view.findViewById(R.id.button_again_test);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setSelectItem(position);
				((SectionAdapterItemClick)context).itemClickIntent(position,sectionIdList.get(position),changeList,list.get(position));
			}
		});
	}
	
	/**
	 * Logout and report do not change the highlighted row.
	 */
	private void addBtnLogout(View view,final int position){
		Button button=(Button) view.findViewById(R.id.button_diagnosticlogout);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((SectionAdapterItemClick)context).itemIntentLogout(sectionIdList.get(position),list.get(position));
			}
		});
	}
	
	private void addBtnReport(View view,final int position){
		Button button=(Button) view.findViewById(R.id.button_diagnosticreport);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((SectionAdapterItemClick)context).itemIntentReport(sectionIdList.get(position));
			}
		});
	}
	
	/**
	 * Caches each row's child views through setTag, so findViewById runs only when a row is
	 * inflated.
	 */
	static class ListHold{
		public RelativeLayout relayTitle;
		public TextView textView;
		public ImageView imgNone;
		public ImageView imgArrow;
		
		public LinearLayout lineBegin;
		public Button buttonBegin;
		public Button buttonAgain;
		
		public Button btnLogout;
		public Button btnReport;
		
		public LinearLayout lineDiagnosticreport;
		
	}

}
