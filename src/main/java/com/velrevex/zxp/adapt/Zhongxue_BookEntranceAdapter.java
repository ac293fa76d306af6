/*
 * Builds the grid cells of a book-entrance screen. Each cell shows an icon from a static list held
 * by BookEntranceActivity and a question count read through BookSqliteHelper. The count depends on
 * the activity's static title_name, which getView reads on every call, so changing it takes effect
 * on the next redraw. Cell views are reused through a holder stored as each view's tag.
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

public class Zhongxue_BookEntranceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * This captures the list reference when the adapter is created. Adding to that same list later
	 * changes getCount, but if the activity assigns a new list, this adapter keeps the old one.
	 */
	private List<Integer> zhongxue_imgDatas=BookEntranceActivity.zhongxue_bookEntrance_icon;

	public Zhongxue_BookEntranceAdapter(Context tempContext) {
		inflater = (LayoutInflater) tempContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	@Override
	public int getCount() {
		return zhongxue_imgDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return zhongxue_imgDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			// Inflating with a null parent builds a fresh view that is not attached. The child
			// lookups below run only once per view, and the holder tag saves them on reuse.
			convertView = inflater.inflate(R.layout.book_entrance_zhongxue_item, null);

			hold = new BookEntranceAdapterHold();
			hold.rl_timu_bg = (ImageView)convertView.findViewById(R.id.iv_gridview_item_rl);
			hold.tv_timu_num = (TextView)convertView.findViewById(R.id.timu_num);
			convertView.setTag(hold);

		} else {
			hold = (BookEntranceAdapterHold)convertView.getTag();
		}
		/*查询收藏本和错题本的题目数量，在题目本图标上显示*/
		hold.rl_timu_bg.setImageResource(zhongxue_imgDatas.get(position));
		String title_name=BookEntranceActivity.title_name;
		int questionNum=0;
		// Only these two titles trigger a database query, each given 1 and the cell position. Any
		// other title leaves the count at 0, so the cell shows "0".
		if(title_name.equals("收藏本")){
			questionNum=BookSqliteHelper.queryStorageQuestionNum(1,position);
		}else if(title_name.equals("错题本")){
			questionNum=BookSqliteHelper.queryWrongQuestionNum(1,position);
		}
		String q_num=String.valueOf(questionNum);
		hold.tv_timu_num.setText(q_num);

		return convertView;
	}
	private class BookEntranceAdapterHold {

        public ImageView rl_timu_bg;
		public TextView tv_timu_num;
	}
	/**
	 * This single field is shared by all cells rather than kept per view. getView assigns it
	 * before each use, so it only holds the holder of the cell being bound.
	 */
	private BookEntranceAdapterHold hold;

}
