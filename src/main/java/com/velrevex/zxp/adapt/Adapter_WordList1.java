/*
 * Shows each row's ItemWord using the same row layout as Adapter_WordList, but marks selection by
 * text colour instead of background. On each bind it also picks one of two mastered icons. The
 * choice comes from a query on Beidianci_Global.usrsqlite with the row's ItemWordNum as text.
 * getCount and getView read data, which only the two-argument constructor sets.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Beidianci_Global;
import com.velrevex.zxp.interfacer.IF_listButton;
import com.velrevex.zxp.interfacer.IF_listButtonMastered;

import java.util.List;
import java.util.Map;

public class Adapter_WordList1 extends BaseAdapter{
	String HLLOG = "===Adapter_WordList===";
	private Context context;
	private LayoutInflater mInflater1 = null;
	List<? extends Map<String, ?>> data = null;
	Typeface mFace = null;
	/**
	 * -1 means no row is selected, because positions start at 0.
	 */
	private int selectedItem=-1;
	IF_listButton if_listbutton;
	IF_listButtonMastered if_listbuttonmastered;
	
	public Adapter_WordList1(Context context) {
		this.context = context;
		mInflater1 = LayoutInflater.from(this.context);
	}

	public Adapter_WordList1(Context context, List<? extends Map<String, ?>> data) {
		this.context = context;
		mInflater1 = LayoutInflater.from(this.context);
		this.data = data;
		mFace = Typeface.createFromAsset(context.getAssets(),"fonts/Phonetic.ttf");
	}
	
	/**
	 * Calling notifyDataSetChanged makes the new text colour appear without the caller having to
	 * refresh the list.
	 */
	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView ==  null) {
			convertView = View.inflate(context, R.layout.wordlistlistview,null);
		}
		
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.wordlist_ibtn_id_bg);
		TextView text = (TextView) convertView.findViewById(R.id.wordlist_tv_id_word);
		ImageView imgview = (ImageView) convertView.findViewById(R.id.wordlist_ibtn_id_mastered);
		// Concatenating with "" turns any ItemWordNum into text, so 12 becomes "12" and a missing
		// value becomes "null". This query runs on every bind of every visible row.
		if(Beidianci_Global.usrsqlite.QueryHaveRecordInMasteredTable(data.get(position).get("ItemWordNum")+"")){
			imgview.setBackgroundResource(R.drawable.wordlearn_list_zhangwomark_0002);
		}
		else{
			imgview.setBackgroundResource(R.drawable.wordlearn_list_zhangwomark_0001);
		}
		
		// The background is always cleared, so selection here is shown only through the text
		// colour.
		layout.setBackgroundColor(Color.TRANSPARENT);
		// The default colour is set first and then overridden for the selected row, so a recycled
		// row never keeps the red colour.
		text.setTextColor(context.getResources().getColor(R.color.newgreen2));
		if (position == selectedItem) {
		    text.setTextColor(context.getResources().getColor(R.color.newred));
		}
		
		text.setText((String)data.get(position).get("ItemWord"));
		return convertView;
	}
	
	public void setOnListButtonClicked(IF_listButton listButton){
		this.if_listbutton = listButton;
	}
	
	public void setOnListButtonMasteredClicked(IF_listButtonMastered listButton){
		this.if_listbuttonmastered= listButton;
	}
	

	
}
