/*
 * Shows unit names in a list and highlights one chosen row. updateData replaces the list and
 * caches its size, and updateAdapter records the selected position; both trigger a redraw. getView
 * then paints the selected row gray on the second background and every other row green on the
 * first.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Unit_Content;

import java.util.ArrayList;
import java.util.List;

/**
 * 书本进度adapter--节点选择
 */
public class NodeAdapter extends BaseAdapter {

	private Context ctx;
	/**
	 * Row count cached by updateData; it stays 0 until the first update, so the list starts empty.
	 */
	private int count = 0;
	/**
	 * -1 matches no position, so no row is highlighted until updateAdapter is called.
	 */
	private int selectpos = -1;
	private List<Unit_Content> list = new ArrayList<Unit_Content>();
	
	public NodeAdapter(Context ctx) {
		this.ctx = ctx;
	}
	/**
	 * 更新单元数据
	 * @param list
	 */
	public void updateData(List<Unit_Content> list) {
		this.list = list;
		count = list.size();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 点击item后更新ui
	 */
	public void updateAdapter(int selectpos) {
		this.selectpos = selectpos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(ctx, R.layout.node_item, null);
			holder.item_book_time = (TextView) convertView.findViewById(R.id.biaoti_item);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.item_book_time.setText(list.get(position).c_name);
        // Text colour and background are set in both branches, so a recycled row never keeps a
        // highlight from its previous position.
        if (position == selectpos){
        	holder.item_book_time.setTextColor(ctx.getResources().getColor(R.color.newgray));
        	holder.layout.setBackgroundResource(R.drawable.chapters_list_bg_0002);
        }else{
        	holder.item_book_time.setTextColor(ctx.getResources().getColor(R.color.newgreen));
        	holder.layout.setBackgroundResource(R.drawable.chapters_list_bg_0001);
        }
		return convertView;
	}

	class Holder {
		TextView item_book_time;
		RelativeLayout layout;
	}

}
