/*
 * Turns a list of Unit_Item records into list rows and highlights one selected row. Callers push a
 * new list and a selected index through updateData, or move only the highlight through
 * updataSelectedPos; both redraw the list. getView reuses row views through a Holder stored as the
 * view tag, then picks each row's label and style from the item's id, name and page.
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
import com.velrevex.zxp.bean.Unit_Item;

import java.util.ArrayList;
import java.util.List;

public class UnitListAdapter extends BaseAdapter{

	private List<Unit_Item> list = new ArrayList<Unit_Item>();
	private Context ctx;
	private int selectedPos = -1;
	/**
	 * Row count, set only by updateData; until that is called getCount returns 0, so the list
	 * shows nothing even though list starts non-null.
	 */
	private int datasize;
	/**
	 * Chinese ordinals for one to twenty, read at index Unit_page - 1, so only pages 1 to 20 can
	 * get a generated label.
	 */
	private String[] u_n = new String[] { "一", "二", "三", "四", "五", "六",
			"七", "八", "九", "十", "十一", "十二", "十三", "十四", "十五", "十六", "十七",
			"十八", "十九", "二十" };

	public UnitListAdapter(Context context) {
		this.ctx = context;
	}
	public void updataSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		notifyDataSetChanged();
	}

	public void updateData(List<Unit_Item> list_, int selectedPos) {
		this.list = list_;
		datasize = list_.size();
		this.selectedPos = selectedPos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datasize;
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
			convertView = View.inflate(ctx, R.layout.item_unit, null);
			holder.iv_name = (TextView) convertView
					.findViewById(R.id.item_unit_name);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.item_unit_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Items whose id contains "lxf" get a generated heading. For example, an item with
		// unitname "第三章" and Unit_page 3 is five characters or fewer and contains 章, so it shows
		// 第三章节. Names over five characters are shown as they are.
		if (list.get(position).id.contains("lxf")) {
			String str ;
			if(list.get(position).unitname.contains("Unit"))
			{
				str = "Unit " + list.get(position).Unit_page;
			}else{
				if (list.get(position).unitname.contains("章")) {
					str = list.get(position).unitname.length() > 5 ? list.get(position).unitname : "第" + u_n[list.get(position).Unit_page - 1] + "章节";
				} else {
					str = list.get(position).unitname.length() > 5 ? list.get(position).unitname : "第" + u_n[list.get(position).Unit_page - 1] + "单元";
				}
			}
			holder.iv_name.setTextColor(Color.parseColor("#794614"));
			holder.iv_name.setText(str);
			holder.iv_name.setTextSize(18);
			// The background is reset to transparent on every bind because a reused row may still
			// carry the selected drawable.
			holder.layout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		} else {
			holder.iv_name.setTextColor(Color.parseColor("#424242"));
			holder.iv_name.setTextSize(16);
			holder.iv_name.setText("\t" + list.get(position).unitname);
			holder.layout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}
		// Applied after the reset, so only the row at selectedPos keeps the highlight.
		if (selectedPos == position) {
			holder.layout.setBackgroundResource(R.drawable.unit_bg3);
		}
		return convertView;
	}

	class Holder {
		TextView iv_name;
		ImageView iv_img;
		RelativeLayout layout;
	}

}
