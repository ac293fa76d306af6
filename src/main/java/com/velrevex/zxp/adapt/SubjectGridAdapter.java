/*
 * Shows a grid of text labels with one highlighted item. The text size is chosen once, when a cell
 * is inflated: 20 on a tablet according to MyUtil.isTabletDevice, 16 otherwise. setSelectItem
 * moves the highlight and changeList swaps the data, and both redraw the grid.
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

public class SubjectGridAdapter extends BaseAdapter{
	private List<String> list;
	private Context context;
	private LayoutInflater inflater;
	private Typeface tf;
	/**
	 * Defaults to 0, so the first cell is highlighted until setSelectItem is called.
	 */
	private int selectItem;
	
	public SubjectGridAdapter(Context context, List<String> list,Typeface tf) {
		super();
		this.context = context;
		this.list = list;
		this.tf=tf;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelectItem(int selectItem) {
		this.selectItem=selectItem;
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
		View view=convertView;
		GridHold holder=null;
		if(view==null){
			view=inflater.inflate(R.layout.teach_grid_item, null);
			holder=new GridHold();
			holder.textView=(TextView) view.findViewById(R.id.text_grid);
			// The size is set only on inflation. Recycled cells keep the size from their first
			// bind.
			if(MyUtil.isTabletDevice(context)){
				holder.textView.setTextSize(20);
			}else{
				holder.textView.setTextSize(16);
			}
				
			view.setTag(holder);
		}else{
			holder=(GridHold) view.getTag();
		}
		holder.textView.setText(list.get(position));
		// Both branches set the colour and background so a recycled cell does not keep an earlier
		// highlight.
		if(selectItem==position){
			 holder.textView.setTextColor(context.getResources().getColor(R.color.white)); 
			 holder.textView.setBackgroundResource(R.drawable.select_bg);
		}else{
			 holder.textView.setTextColor(context.getResources().getColor(R.color.screen_text_color));
			 holder.textView.setBackground(null);
		}
		
		return view;
	}
	
	/**
	 * Only the list reference changes. selectItem keeps its index, so the same position is
	 * highlighted in the new list.
	 */
	public void changeList(List<String> list) {  
        this.list = list;
        notifyDataSetChanged();
    }  
	
	static class GridHold{
		public TextView textView;
	}

}
