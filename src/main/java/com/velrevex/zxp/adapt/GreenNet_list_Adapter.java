/*
 * Shows a fixed list of strings in a ListView and highlights one row with a drawable background.
 * The constructor copies the given array, and selectPos() moves the highlight and rebinds. Every
 * other row gets a transparent background.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;

import java.util.ArrayList;
import java.util.List;

public class GreenNet_list_Adapter extends BaseAdapter {
	private List<String> list = new ArrayList<String>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Starts at 0, so the first row is highlighted before selectPos is ever called.
	 */
	private int pos=0;
	public GreenNet_list_Adapter(Context context,String[] list2){
		this.context = context;
		// The array elements are copied into a new list, so later writes to the caller's array do
		// not show here; a null array throws on length.
		for(int i = 0;i<list2.length;i++){
			list.add(list2[i]);
		}
		inflater = LayoutInflater.from(context);
	}
	public void selectPos(int pos){
		this.pos = pos;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Horder horder;
		if(convertView == null){
			horder = new Horder();
			convertView=inflater.inflate(R.layout.item_listview_greennet, null);
			horder.item_name = (TextView) convertView.findViewById(R.id.item_listview_name);
			horder.layout = (RelativeLayout) convertView.findViewById(R.id.item_listview_layout);
			convertView.setTag(horder);
		}else{
			horder = (Horder)convertView.getTag();
		}
		horder.item_name.setText(list.get(position).toString());
		// Every branch sets a background, which keeps recycled rows from showing a stale
		// highlight.
		if(pos==position){
			horder.layout.setBackgroundResource(R.drawable.dict_xuanzhong_bg1);
		}else{
			horder.layout.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}
	static class Horder {
		TextView item_name;
		RelativeLayout layout;
	}

}
