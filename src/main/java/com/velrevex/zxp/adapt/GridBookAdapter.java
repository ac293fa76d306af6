/*
 * Shows book names in a grid with one shared cover drawable and typeface, and trims each name
 * before display.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.module.zhinengzhenduan.MyUtil;

import java.util.List;

/**
 * @Description 书库书籍适配器
 */
public class GridBookAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private Typeface textTypeface;

	/**
	 * Resource id of the single background drawn behind every book cover.
	 */
	private int BookDrawables;

	private List<String> listNames;

	public GridBookAdapter(Context context, List<String> listNames,
			int BookDrawables, Typeface textTypeface) {
		this.context = context;
		this.listNames = listNames;
		this.BookDrawables = BookDrawables;
		this.textTypeface = textTypeface;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void clear() {
		listNames.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listNames.size();
	}

	@Override
	public Object getItem(int position) {
		return listNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridBookHold holder = null;
		if (convertView == null) {

			// The tablet or phone layout is chosen only when a view is inflated, and recycled
			// views keep the layout they were created with.
			if (MyUtil.isTabletDevice(context)) {
				convertView = inflater.inflate(R.layout.gridbook_item, null);
			} else {
				convertView = inflater.inflate(R.layout.gridbook_item_phone,
						null);
			}
			holder = new GridBookHold();


			holder.imgBook = (ImageView) convertView
					.findViewById(R.id.image_book);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.grid_textview);
			// The typeface is set only once per inflated view, because a recycled view already has
			// it.
			holder.txtTitle.setTypeface(textTypeface);
			convertView.setTag(holder);
		} else {
			holder = (GridBookHold) convertView.getTag();
		}




		holder.imgBook.setBackgroundResource(BookDrawables);

		String bookName = listNames.get(position);
		// Everything up to and including the first "版" is dropped. For example, "人教版2013年语文"
		// becomes "2013年语文".
		if(bookName.contains("版")){
			bookName=bookName.substring(bookName.indexOf("版")+1);
		}
		// Removes the year markers 2000年 through 2013年, which turns "2013年语文" into "语文". The upper
		// bound is exclusive, so "2014年" stays.
		for(int i=2000;i<2014;i++){
			bookName=bookName.replace(i+"年", "");
		}
		holder.txtTitle.setText(bookName);

		return convertView;
	}

	static class GridBookHold {
		public ImageView imgBook;
		public TextView txtTitle;
	}
}
