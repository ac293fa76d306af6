/*
 * Shows a grid of grade names, with one selected cell drawn in white text on a different
 * background drawable. update() supplies the names and setSelectedItem() picks the highlighted
 * index; both trigger a rebind. When the array holds more than eight names, the
 * sixth-to-ninth-grade entries get an extra label in full-width parentheses.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;

public class Gradegrideviewadapt extends BaseAdapter {
	private String[] Name;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * -1 matches no position, so no cell is highlighted at first.
	 */
	private int selectedItem = -1;
	public Gradegrideviewadapt(Context c) {
		context = c;
		layoutInflater = LayoutInflater.from(context);
	}
	public void setSelectedItem(int selectedItem){
		this.selectedItem=selectedItem;		
		notifyDataSetChanged();

	}

	/**
	 * null is accepted here, because getCount then returns 0 and getView is not asked for any
	 * cell.
	 */
	public void update(String[] Name) {
		this.Name = Name;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (Name != null) {
			return Name.length;
		} else {
			return 0;
		}
	}
	@Override
	public Object getItem(int position) {
		if (Name != null) {
			return Name[position];
		} else {
			return null;
		}
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reading Name[position] directly is only reached once getCount is positive, which means
		// Name is non-null.
		String name = Name[position];
		Holder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.grade_item, null);
			holder = new Holder();
			holder.grade_item = (TextView) convertView.findViewById(R.id.grade_item);
			holder.layout_item = (RelativeLayout) convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);	
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The length test decides the labelling for the whole grid. For example, with 9 names,
		// "七年级" is shown as "七年级（初一）", while with 6 names it stays unchanged.
		if(Name.length>8){
			if(name.contains("六年级")){
				holder.grade_item.setText(name+"\uFF08五四制\uFF09");
			}else if(name.contains("七年级")){
				holder.grade_item.setText(name+"\uFF08初一\uFF09");
			}else if(name.contains("八年级")){
				holder.grade_item.setText(name+"\uFF08初二\uFF09");
			}else if(name.contains("九年级")){
				holder.grade_item.setText(name+"\uFF08初三\uFF09");
			}else{
				holder.grade_item.setText(name);	
			}
		}else{
			holder.grade_item.setText(name);	
		}
				
		// Both branches set colour and background, so a recycled cell never keeps another
		// position's state.
		if(selectedItem==position){ 
			holder.grade_item.setTextColor(context.getResources().getColor(R.color.white));  
			holder.grade_item.setBackgroundResource(R.drawable.btn_name_bg0002); 

		}else{
			holder.grade_item.setTextColor(context.getResources().getColor(R.color.newbrown));
			holder.grade_item.setBackgroundResource(R.drawable.btn_name_bg0001); 
		}

		return convertView;
	}
	class Holder {
		TextView grade_item;
		RelativeLayout layout_item;
	}
}
