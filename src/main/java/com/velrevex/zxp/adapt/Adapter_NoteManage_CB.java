/*
 * Backs a note-management word list whose rows show the word, the phonetic in slashes using the
 * Phonetic font, the explanation and a checkbox. Checkbox state lives in the static isSelected
 * map, keyed by position and reset to false for every row by each constructor. Tapping a row's
 * note icon forwards that row's position to the IF_listButton registered through
 * setOnListButtonClicked. Rows reuse their child views through a ViewHolder kept in the view tag.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.interfacer.IF_listButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_NoteManage_CB extends BaseAdapter {
	String HLLOG = "===Adapter_NoteManage_CB===";
	Context context;
	List<? extends Map<String, ?>> mData;
	Typeface mFace = null;
	private LayoutInflater mInflater;
	IF_listButton if_listbutton;
	/**
	 * Static, and rebuilt by each constructor, so only rows present at construction have an entry.
	 */
	public static Map<Integer, Boolean> isSelected;// 用来控制CheckBox的选中状况

	public Adapter_NoteManage_CB(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		this.mData = new ArrayList<Map<String, Object>>();
		init();
	}

	public Adapter_NoteManage_CB(Context context, List<? extends Map<String, ?>> mData) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		this.mData = mData;
		mFace = Typeface.createFromAsset(context.getAssets(),"fonts/Phonetic.ttf");
		isSelected = new HashMap<Integer, Boolean>();
		init();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void init() {
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < mData.size(); i++) {
			isSelected.put(i, false);
		}
	}

	@Override
	public View getView(final int mypos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.listview_notemange_cb,null);
			holder.word = (TextView) convertView.findViewById(R.id.id_word);
			holder.phonetic = (TextView) convertView.findViewById(R.id.id_phonetic);
			holder.explain = (TextView) convertView.findViewById(R.id.id_explain);
			holder.cBox = (CheckBox) convertView.findViewById(R.id.cb);
			holder.iv_biji = (ImageView) convertView.findViewById(R.id.id_biji);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Colours are reset on every bind so that a recycled row never carries over another
		// colour.
		holder.word.setTextColor(Color.parseColor("#333333"));
		holder.phonetic.setTextColor(Color.parseColor("#333333"));
		holder.explain.setTextColor(Color.parseColor("#333333"));
		// 给TextView赋值
		String temp123 = mData.get(mypos).get("ItemWord").toString();
		holder.word.setText(temp123);
		// Applies the Phonetic font loaded in the two-argument constructor; with the one-argument
		// constructor mFace stays null.
		holder.phonetic.setTypeface(mFace);
		// A phonetic of "abc" shows as "/abc/"; a null or empty phonetic shows nothing, so no bare
		// "//" appears.
		if(mData.get(mypos).get("ItemPhonetic") != null){
			if (mData.get(mypos).get("ItemPhonetic").toString().length() > 0) {
				holder.phonetic.setText("/"
						+ mData.get(mypos).get("ItemPhonetic").toString() + "/");
			} else {
				holder.phonetic.setText("");
			}
		}
		else{
			holder.phonetic.setText("");
		}
		holder.explain.setText(mData.get(mypos).get("ItemExplain").toString());

		
		// A new listener is attached on each bind, replacing the one from the view's earlier
		// position, so a click always reports the row now shown.
		holder.iv_biji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v(HLLOG, "mypos = " + mypos);
				// Clicks before any listener is registered are only logged.
				if (if_listbutton != null) {
					if_listbutton.OnlistBtnClicked(mypos);
				}
			}
		});
		
		// 根据isSelected来设置checkbox的选中状况
		holder.cBox.setChecked(isSelected.get(mypos));
		return convertView;
	}

	public final class ViewHolder {
		public TextView word;
		public TextView phonetic;
		public TextView explain;
		
		public ImageView iv_biji;
		public ImageView iv_mastered;
		public CheckBox cBox;
	}

	/**
	 * Stores the callback that receives note-icon taps; it can be set or replaced at any time,
	 * since clicks read the field when they happen.
	 */
	public void setOnListButtonClicked(IF_listButton listButton) {
		this.if_listbutton = listButton;
	}

}
