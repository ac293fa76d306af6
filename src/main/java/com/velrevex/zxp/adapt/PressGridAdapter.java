/*
 * Shows a list of strings as grid cells and draws one position as selected, in white text on the
 * select_bg background. Each cell is inflated once and its TextView is cached in a GridHold tag.
 * The text size is picked by the tablet check only at inflation, because recycled cells keep it.
 * setSelectItem and changeList both call notifyDataSetChanged, so getView repaints every visible
 * cell. Until setSelectItem is called, selectItem holds the int default of 0, so the first cell
 * starts out highlighted.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.module.zhinengzhenduan.MyUtil;

import java.util.List;

public class PressGridAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Position drawn as selected; compared to each position in getView, so a value outside the
	 * list highlights nothing.
	 */
	private int selectItem;
	
	private Typeface tf;
	public PressGridAdapter(Context context,List<String> list,Typeface tf){
		this.context=context;
		this.list=list;
		this.tf=tf;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void changeList(List<String> list){
		this.list=list;
		notifyDataSetChanged();
	}
	
	public void setSelectItem(int i) {
		selectItem = i;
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
		GridHold holder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.teach_grid_item, null);
			holder=new GridHold();
			holder.textView=(TextView)convertView.findViewById(R.id.text_grid);
			if (MyUtil.isTabletDevice(context)) {
				holder.textView.setTextSize(20);
			}else {
				holder.textView.setTextSize(16);
			}
			convertView.setTag(holder);
		}else {
			holder=(GridHold) convertView.getTag();
		}
		
		holder.textView.setText(list.get(position));
		// Both branches set color and background because a recycled cell may still carry the
		// highlight from the position it showed before.
		if (selectItem==position) {
			holder.textView.setTextColor(context.getResources().getColor(R.color.white));
			holder.textView.setBackgroundResource(R.drawable.select_bg);
		}else {
			holder.textView.setTextColor(context.getResources().getColor(R.color.screen_text_color));
			holder.textView.setBackground(null);
		}
		return convertView;
	}
	static class GridHold{
		public TextView textView;
	}
}
