/*
 * Shows each row's ItemText in a list, with at most one row highlighted through selectedItem.
 * setSelectedItem stores the index and redraws the list. getCount and getView read data, which
 * only the two-argument constructor sets.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.zxp.R;

import java.util.List;
import java.util.Map;

public class Adapter_Publisher extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater = null;
	List<? extends Map<String, ?>> data = null;
	Typeface mFace = null;
	/**
	 * -1 means no row is highlighted, because positions start at 0.
	 */
	int selectedItem=-1;
	int selectitem=-1;
	
	public Adapter_Publisher(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
	}

	public Adapter_Publisher(Context context, List<? extends Map<String, ?>> data) {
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
	
	public void all(int selectitem){
		this.selectitem=selectitem;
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
			convertView = View.inflate(context, R.layout.selbooklistviewfather,null);
		}
		TextView tx = (TextView) convertView.findViewById(R.id.ItemText);
		// ItemText must hold a String, or the cast throws ClassCastException.
		tx.setText((String) data.get(position).get("ItemText"));
		tx.setTextColor(context.getResources().getColor(R.color.newgreen1));
		// Both branches set the selected state and the background, so a recycled row loses any
		// highlight from its earlier position.
		if (selectedItem == position) {
		    tx.setSelected(true);
		    tx.setBackgroundResource(R.drawable.selbook_background_selected1);
		}else{
		    tx.setSelected(false);
		    tx.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	

}
