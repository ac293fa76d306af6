/*
 * Shows a grid of grade names with one highlighted cell. The data arrives through update, not the
 * constructor, so the grid stays empty until update is called. setSelectedItem moves the
 * highlight, and each call redraws the whole grid.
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

import java.util.List;

public class Subjectgrideviewadapt extends BaseAdapter {
	private List<String> Name;
	private LayoutInflater layoutInflater;

	/**
	 * -1 highlights no cell until setSelectedItem is called.
	 */
	private int selectedItem = -1;

	private Context context;

	/**
	 * The size is cached when update runs. If the list changes later without another update,
	 * getCount still reports the old size.
	 */
	private int size = 0;

	public Subjectgrideviewadapt(Context context) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
		notifyDataSetChanged();
	}

	/**
	 * Name must not be null, because size() is called on it right away.
	 */
	public void update(List<String> Name) {
		this.Name = Name;
		size = Name.size();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no list yet the count is 0, so getView is not asked for rows before update.
		return Name != null ? size : 0;
	}

	@Override
	public Object getItem(int position) {
		if (Name != null)
			return size;
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Read before the holder is set up. It relies on getCount keeping position within the
		// list.
		String str = Name.get(position);

		Holder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.grade_item, null);
			holder = new Holder();
			holder.grade_item = (TextView) convertView
					.findViewById(R.id.grade_item);
			holder.layout_item=(RelativeLayout) convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.grade_item.setText(str);
		// Both branches set the text colour and background so a recycled cell drops any earlier
		// highlight.
		if (selectedItem == position) {
			holder.grade_item.setTextColor(context.getResources().getColor(R.color.white));
			holder.grade_item.setBackgroundResource(R.drawable.btn_name_bg0002);
		} else {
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
