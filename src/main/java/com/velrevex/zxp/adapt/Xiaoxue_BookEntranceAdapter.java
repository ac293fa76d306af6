/*
 * Shows a grid of book entrance icons taken from a static list in BookEntranceActivity. Under each
 * icon it shows a count of collected or wrong questions for that grid position, and the static
 * title_name decides which count is queried. Rows are reused through a holder stored as the view
 * tag.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.db.BookSqliteHelper;
import com.velrevex.zxp.module.tongbutiku.BookEntranceActivity;

import java.util.List;

public class Xiaoxue_BookEntranceAdapter extends BaseAdapter {

	/**
	 * Reads the static list when the adapter is built. Items and count follow that list object, so
	 * assigning a new list to the static field later is not seen here.
	 */
	private List<Integer> xiaoxue_imgDatas = BookEntranceActivity.xiaoxue_bookEntrance_icon;
	private LayoutInflater inflater;
	/**
	 * One holder field shared by every getView call and reassigned for the row being bound.
	 */
	private BookEntranceAdapterHold hold;
	
	private class BookEntranceAdapterHold {
		// 背景颜色
		public ImageView rl_timu_bg;
		public TextView tv_timu_num;
	}

	public Xiaoxue_BookEntranceAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return xiaoxue_imgDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return xiaoxue_imgDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.book_entrance_xiaoxue_item, null);
			hold = new BookEntranceAdapterHold();

			hold.rl_timu_bg = (ImageView) convertView
					.findViewById(R.id.iv_gridview_item_rl);

			hold.tv_timu_num = (TextView) convertView
					.findViewById(R.id.timu_num);
			convertView.setTag(hold);
		} else {
			hold = (BookEntranceAdapterHold) convertView.getTag();
		}
		hold.rl_timu_bg.setImageResource(xiaoxue_imgDatas.get(position));

		// 按当前标题统计收藏或错题的数量
		int num = 0;
		// Any title other than the two matched here leaves the count at 0. Both queries pass 0 and
		// the grid position and run on each bind.
		if (BookEntranceActivity.title_name.equals("收藏本"))
			num = BookSqliteHelper.queryStorageQuestionNum(0, position);
		else if (BookEntranceActivity.title_name.equals("错题本"))
			num = BookSqliteHelper.queryWrongQuestionNum(0, position);
		// Converted to a String so setText does not read the number as a resource id.
		hold.tv_timu_num.setText(String.valueOf(num));
		return convertView;
	}

}
