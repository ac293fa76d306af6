/*
 * Shows each row's ItemWord in a word list and highlights the background of the row at
 * selectedItem. setSelectedItem stores the index and redraws the list. getCount and getView read
 * data, which only the two-argument constructor sets. The two setters store listener callbacks in
 * fields.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.interfacer.IF_listButton;
import com.velrevex.zxp.interfacer.IF_listButtonMastered;

import java.util.List;
import java.util.Map;

public class Adapter_WordList extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater = null;
	List<? extends Map<String, ?>> data = null;
	Typeface mFace = null;
	/**
	 * -1 means no row is highlighted, because positions start at 0.
	 */
	private int selectedItem=-1;
	IF_listButton if_listbutton;
	IF_listButtonMastered if_listbuttonmastered;
	
	public Adapter_WordList(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
	}

	public Adapter_WordList(Context context, List<? extends Map<String, ?>> data) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		this.data = data;
		mFace = Typeface.createFromAsset(context.getAssets(),"fonts/Phonetic.ttf");
	}

	/**
	 * Calling notifyDataSetChanged makes the new highlight appear without the caller having to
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
		TextView word = (TextView) convertView.findViewById(R.id.wordlist_tv_id_word);
		
		// Both branches set the background, so a recycled row never keeps the highlight from its
		// earlier position.
		if (position == selectedItem) {
            layout.setBackgroundResource(R.drawable.selbook_background_selected1);
		}else{
		    layout.setBackgroundColor(Color.TRANSPARENT);
		}
		// ItemWord must hold a String, or the cast throws ClassCastException.
		word.setText((String)data.get(position).get("ItemWord"));
		return convertView;
	}
	
	public void setOnListButtonClicked(IF_listButton listButton){
		this.if_listbutton = listButton;
	}
	
	public void setOnListButtonMasteredClicked(IF_listButtonMastered listButton){
		this.if_listbuttonmastered= listButton;
	}
	
}
