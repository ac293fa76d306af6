/*
 * Lists RemindInfo reminders, each row with a text line and a cancel button. UpdateData must run
 * first, since it supplies the list, the cached size and the RemindWordDB used for deletes. Type 1
 * reminders show a repeat interval; every other type shows a daily time taken from remind_date.
 * Pressing cancel deletes the reminder by its remind_flag from the database, removes it from the
 * list and redraws.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.RemindInfo;
import com.velrevex.zxp.bean.RemindWordDB;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Remind extends BaseAdapter implements View.OnClickListener {
	/**
	 * Cached row count returned by getCount; it changes only in UpdateData and onClick, so the
	 * list must not be changed elsewhere.
	 */
	private int size;
	private List<RemindInfo> remindInfos = new ArrayList<>();
	private Context context;
	private RemindWordDB wordDB;

	public Adapter_Remind(Context context) {
		super();
		this.context = context;
	}

	public void UpdateData(List<RemindInfo> remindInfos, RemindWordDB wordDB) {
		this.remindInfos = remindInfos;
		size = remindInfos.size();
		this.wordDB = wordDB;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return remindInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Horder horder = null;
		if (convertView == null) {
			horder = new Horder();
			view = View.inflate(context, R.layout.remind_item, null);

			horder.textView = (TextView) view.findViewById(R.id.time_tixing);
			horder.button = (Button) view.findViewById(R.id.remind_cancle);
			// The adapter itself handles every cancel button and tells the rows apart by the
			// button's tag.
			horder.button.setOnClickListener(this);
			view.setTag(horder);
		} else {
			view = convertView;
			horder = (Horder) view.getTag();
		}
		// Retagged on every bind so that a recycled button reports the position it shows now.
		horder.button.setTag(position);
		// Rows are numbered from 1 for display, so position 0 shows as "1.".
		int a = position + 1;
		int r_t = remindInfos.get(position).remind_time;
		if (remindInfos.get(position).remind_type == 1) {
			// Intervals above 60 are labelled by remind_time / 20 with integer division, e.g. 2880
			// gives 144 and shows 两天; any unlisted quotient shows 6小时.
			if (remindInfos.get(position).remind_time > 60) {
				int b = remindInfos.get(position).remind_time / 20;
				String str = null;
				switch (b) {
				case 2160:
					str = "三十天";
					break;
				case 504:
					str = "七天";
					break;
				case 144:
					str = "两天";
					break;
				case 72:
					str = "一天";
					break;
				case 36:
					str = "12小时";
					break;
				default:
					str = "6小时";
					break;
				}
				horder.textView.setText("\t" + a + ".\t模式一：每隔" + str + "提示单词练习");
			} else {
				horder.textView.setText("\t" + a + ".\t模式一：每隔" + r_t
						+ "分钟提示单词练习");
			}

		} else {
			horder.textView.setText("\t" + a + ".\t模式二：每天" + remindInfos.get(position).remind_date
					+ "提示单词练习");
		}

		return view;
	}

	class Horder {
		Button button;
		TextView textView;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// Deletes from the database first, then removes the row by index, so the reminder at that
		// index is gone from both stores before the redraw.
		wordDB.Delete_Remind(remindInfos.get(position).remind_flag);
		remindInfos.remove(position);
		size = remindInfos.size();
		this.notifyDataSetChanged();
	}

}
