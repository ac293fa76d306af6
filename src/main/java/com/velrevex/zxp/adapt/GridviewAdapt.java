/*
 * Shows Table_item entries as grid cells with a fixed cell height and highlights a single selected
 * cell. Callers push new data, a new selection or a new height through the update methods, and
 * each of those methods redraws the grid.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Table_item;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:字典表适配器
 */
public class GridviewAdapt extends BaseAdapter {
	private List<Table_item> listCidian = new ArrayList<Table_item>();
	private Context ctx;
	/**
	 * Defaults to cell 0. When flag is 1 the selected cell uses grid_img2, and any other flag
	 * value keeps grid_img1.
	 */
	private int selectedPos = 0;
	private int flag = 0;
	/**
	 * Stays 0 when the one-argument constructor is used, until updataItemView sets a height.
	 */
	int itemHeight;

	public GridviewAdapt(Context ctx) {
		this.ctx = ctx;
	}

	public GridviewAdapt(Context ctx, int itemHeight) {
		this.itemHeight = itemHeight;
		this.ctx = ctx;
	}

	public void updataSelectedPos(int selectedPos, int flag) {
		this.selectedPos = selectedPos;
		this.flag = flag;
		notifyDataSetChanged();
	}

	public void updataItemView(int itemHeight) {
		this.itemHeight = itemHeight;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list reference rather than copying it, so later changes made by the caller show
	 * up after the next redraw.
	 */
	public void updateData(List<Table_item> listCidian) {
		this.listCidian = listCidian;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return this.listCidian.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return this.listCidian.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// The row id comes from Table_item.id and not from the position.
		return this.listCidian.get(paramInt).id;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		if (paramView == null) {
			paramView = View.inflate(ctx, R.layout.griditem, null);
		}
		TextView pnTextView = (TextView) paramView.findViewById(R.id.ItemText);
		RelativeLayout relativeLayout = (RelativeLayout) paramView
				.findViewById(R.id.layout);
		ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
		// The height is applied only when the cell already has layout params, and it is reapplied
		// on every bind so recycled cells take up the new height.
		if (params != null) {
			params.height = itemHeight;
			relativeLayout.setLayoutParams(params);
		}

		if(listCidian!=null){
			pnTextView.setText(listCidian.get(paramInt).item);
		}

		// Positions 0, 8, 16 and so on always show empty text, whatever their item holds.
		if (paramInt % 8 == 0) {
			pnTextView.setText("");
		} else {
			// Only non-empty items set the text to black, so a recycled cell keeps whatever colour
			// it had before.
			if (!this.listCidian.get(paramInt).item.equals("")) {
				pnTextView.setTextColor(ctx.getResources().getColor(R.color.black));
			}
		}
		// Every cell other than the selected one is reset to grid_img1, which clears any highlight
		// left over from recycling.
		if(selectedPos==paramInt){
			if (flag == 1) {
				relativeLayout.setBackgroundResource(R.drawable.grid_img2);
			} else {
				relativeLayout.setBackgroundResource(R.drawable.grid_img1);
			}
		}else{

			relativeLayout.setBackgroundResource(R.drawable.grid_img1);
		}

		return paramView;
	}

}
