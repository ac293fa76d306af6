/*
 * Turns FirstNode items into a two-level list of headings and sub-entries and highlights one
 * selected row. updateData swaps the list and the selected index, and updataSelectedPos moves only
 * the highlight; each call redraws. getView reuses rows through a Holder tag and styles each row
 * from its node type.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.FirstNode;

import java.util.ArrayList;
import java.util.List;

public class UnitlistAdapter_ extends BaseAdapter {

	private List<FirstNode> list = new ArrayList<FirstNode>();
	private Context ctx;
	private int selectedPos = -1;
	/**
	 * Cached list length, set only in updateData; it stays 0 before the first call.
	 */
	private int size;

	public UnitlistAdapter_(Context context) {
		this.ctx = context;
	}
	public void updataSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		notifyDataSetChanged();
	}

	public void updateData(List<FirstNode> list_, int selectedPos) {
		this.selectedPos = selectedPos;
		this.list = list_;
		size = list_.size();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return size;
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(ctx, R.layout.item_unit_, null);
			holder.iv_name = (TextView) convertView
					.findViewById(R.id.item_unit_name);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.item_unit_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String str = list.get(position).name;
		// Type 1 nodes are headings with a grey background. Any other type gets a transparent
		// background, which also clears colours left on a reused row.
		if (list.get(position).type == 1) {
			// 大级
			holder.iv_name.setText("  " + str);
			holder.iv_name.setTextSize(18);
			holder.layout.setBackgroundColor(ctx.getResources().getColor(
					R.color.lightgrey));
		} else {

			// 小级
			holder.iv_name.setTextSize(16);
			holder.iv_name.setText("\t" + str);
			holder.layout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}
		// The selected state is set in both branches because a reused row keeps whatever state it
		// was last given.
		if (selectedPos == position) {
			holder.layout.setBackgroundResource(R.drawable.unit_bg3);
			holder.iv_name.setSelected(true);
		}else{
			holder.iv_name.setSelected(false);
		}
		return convertView;
	}

	class Holder {
		TextView iv_name;
		ImageView iv_img;
		RelativeLayout layout;
	}

}
