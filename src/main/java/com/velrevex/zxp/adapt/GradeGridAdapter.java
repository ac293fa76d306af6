/*
 * Shows a grid of plain string labels, for example grade names, and marks one cell as selected
 * with white text and a highlight drawable. setSelectItem stores the index and triggers a rebind,
 * and getView styles each cell against that index. Text size depends on whether MyUtil reports a
 * tablet.
 */
package com.velrevex.zxp.adapt;

import android.annotation.SuppressLint;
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

public class GradeGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> list;
	/**
	 * Left at Java's default of 0, so the first cell is highlighted until setSelectItem is called.
	 */
	private int selectItem;
	private Typeface tf;

	public GradeGridAdapter(Context context, List<String> list, Typeface tf) {
		this.context = context;
		this.list = list;
		this.tf = tf;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelectItem(int item) {
		this.selectItem = item;
		this.notifyDataSetChanged();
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHold holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.teach_grid_item, null);
			holder = new GridHold();
			holder.textView = (TextView) convertView.findViewById(R.id.text_grid);
			// The size is chosen once per inflated view, because the device type does not change
			// between rows.
			if (MyUtil.isTabletDevice(context)) {
				holder.textView.setTextSize(20);
			} else {
				holder.textView.setTextSize(16);
			}
			convertView.setTag(holder);
		} else {
			holder = (GridHold) convertView.getTag();
		}
		holder.textView.setText(list.get(position));

		// Both branches restyle the cell, because recycled cells may still carry the selected
		// look.
		if (selectItem == position) {
			holder.textView.setTextColor(context.getResources().getColor(R.color.white));
			holder.textView.setBackgroundResource(R.drawable.select_bg);
		} else {
			// 未选中时恢复默认样式
			holder.textView.setTextColor(context.getResources().getColor(R.color.screen_text_color));
			// Clearing the background with setBackground needs API 16, which is why getView
			// carries the NewApi suppression.
			holder.textView.setBackground(null);
		}

		return convertView;
	}

	static class GridHold {
		public TextView textView;
	}

}
