/*
 * Lists wrong-answer or collected sections, each row showing a running number, a name, a formatted
 * time and a checkbox. Check state is kept per position in isCheckMap, and the checked count in
 * num is reported to the host on each checkbox click. Tapping a row asks the host to open that
 * section's questions. deleteItem removes every checked row and reports their ids. The Context is
 * cast to WrongCollectItemInterface, so the host must implement it.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.WrongCollectSectionBean;
import com.velrevex.zxp.interfacer.WrongCollectItemInterface;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 显示单个条目的适配器
 */
public class WrongSectionAdapter extends BaseAdapter {

	private List<WrongCollectSectionBean> sectionBeansList;
	private Context context;
	private LayoutInflater inflater;
	private Typeface tf;
	/**
	 * Filled in getView, so a section's id is recorded only once its row has been bound; a row tap
	 * reads it from here.
	 */
	private Map<Integer, String> sectionIdList = new HashMap<Integer, String>();
	/**
	 * One entry per position, reset to false by the constructor, screenAdapter and checkAll. Every
	 * position needs an entry because getView unboxes the value.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private Map<Integer, String> deleteItemMap = new HashMap<Integer, String>();
	/**
	 * Scratch list of checked indices, kept in ascending order by deleteItem and emptied again by
	 * its removal loop.
	 */
	private List<Integer> deletePosition = new ArrayList<Integer>();
	private int version;
	/**
	 * Holds only the checked positions, so its size is the count that addCheckListener reports.
	 */
	private Map<Integer, Boolean> CheckMap = new HashMap<Integer, Boolean>();
	private String typeString;
	private boolean iswrong;
	/**
	 * Running count of checked boxes, changed by checkbox clicks and reset by deleteItem and
	 * isAll.
	 */
	int num;

	public WrongSectionAdapter(Context context,
			List<WrongCollectSectionBean> sectionBeansList, Typeface tf,
			int version, boolean iswrong, String typeString) {
		this.context = context;
		this.sectionBeansList = sectionBeansList;
		this.tf = tf;
		this.version = version;
		this.iswrong = iswrong;
		this.typeString = typeString;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < this.sectionBeansList.size(); i++) {
			isCheckMap.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return sectionBeansList.size();
	}

	@Override
	public Object getItem(int position) {
		return sectionBeansList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WrongSectionHold hold;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wrongcollect_list_item,
					null);
			hold = new WrongSectionHold();
			hold.lineSection = (LinearLayout) convertView
					.findViewById(R.id.line_sectionname);
			hold.txtXuHao = (TextView) convertView
					.findViewById(R.id.text_xuhao);
			hold.txtXuHao.setTypeface(tf);
			hold.txtSectionName = (TextView) convertView
					.findViewById(R.id.text_sectionname);
			hold.txtSectionName.setTypeface(tf);
			hold.txtDateTime = (TextView) convertView
					.findViewById(R.id.text_datetime);
			hold.txtDateTime.setTypeface(tf);
			hold.checkBox = (CheckBox) convertView
					.findViewById(R.id.check_section);
			convertView.setTag(hold);
		} else {
			hold = (WrongSectionHold) convertView.getTag();
		}
		WrongCollectSectionBean sectionBean = sectionBeansList.get(position);
		hold.txtXuHao.setText(getNum(position));
		hold.txtSectionName.setText(sectionBean.getSectionname());
		hold.txtDateTime.setText(getDateTime(sectionBean.getDatetime()));
		sectionIdList.put(position, sectionBean.getSectionid());
		// setChecked runs before the click listener is attached, and a click listener fires only
		// on user taps, so restoring the state does not change num.
		hold.checkBox.setChecked(isCheckMap.get(position));
		addCheckClick(convertView, position);
		addLineClick(convertView, position);
		return convertView;
	}

	// 给线性布局添加点击事件
	private void addLineClick(View convertView, final int position) {
		convertView.findViewById(R.id.line_sectionname).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((WrongCollectItemInterface) context)
								.intentToWrongCollectQuestion(
										sectionIdList.get(position), iswrong,
										typeString, position);
					}
				});
	}

	// 判断是否选中
	private void addCheckClick(View convertView, final int position) {
		final CheckBox checkBox = (CheckBox) convertView
				.findViewById(R.id.check_section);
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// By the time onClick runs the checkbox has already toggled, so isChecked is the
				// new state.
				isCheckMap.put(position, checkBox.isChecked());
				if (checkBox.isChecked()) {
					num++;
					CheckMap.put(position, true);
				} else {
					num--;
					CheckMap.remove(position);
				}
				((WrongCollectItemInterface) context).isCheckAll(num);
			}
		});
	}

	private String getNum(int position) {
		return String.valueOf(position + 1);
	}

	/**
	 * Replaces the list and unchecks every row, but leaves num unchanged.
	 */
	public void screenAdapter(List<WrongCollectSectionBean> list) {
		this.sectionBeansList = list;
		isCheckMap.clear();
		for (int i = 0; i < this.sectionBeansList.size(); i++) {
			isCheckMap.put(i, false);
		}
		notifyDataSetChanged();
	}

	// 判断是否全部选中
	public void checkAll(boolean isCheck) {
		// Rebuilds a flag for every row but leaves num alone; isAll sets the count separately.
		isCheckMap.clear();
		for (int i = 0; i < sectionBeansList.size(); i++) {
			if (isCheck) {
				isCheckMap.put(i, true);
			} else {
				isCheckMap.put(i, false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Checked indices are collected in ascending order, then removed from the highest down so the
	 * indices still to be removed stay valid. For example, with 1 and 3 checked out of 5 rows, row
	 * 3 goes first and then row 1. The host is then told whether any rows remain.
	 */
	public void deleteItem() {
		deleteItemMap.clear();
		// Walks keys 0 to size - 1, relying on isCheckMap holding exactly one entry per position.
		for (int i = 0; i < isCheckMap.size(); i++) {
			if (isCheckMap.get(i)) {
				deleteItemMap.put(i, sectionBeansList.get(i).getSectionid());
				deletePosition.add(i);
			}
			isCheckMap.put(i, false);
		}
		for (int i = deletePosition.size() - 1; i >= 0; i--) {
			// The int cast selects List.remove(int index) rather than remove(Object).
			sectionBeansList.remove((int) deletePosition.get(i));
			CheckMap.remove(deletePosition.get(i));
			deletePosition.remove(i);
		}
		if (deleteItemMap.size() != 0) {
			if (sectionBeansList.size() == 0) {
				((WrongCollectItemInterface) context).deleteListItem(
						deleteItemMap, false, false);
			} else {
				((WrongCollectItemInterface) context).deleteListItem(
						deleteItemMap, true, false);
			}
			num = 0;
		} else {
			Toast.makeText(context, context.getString(R.string.none_check), Toast.LENGTH_SHORT).show();
		}
		notifyDataSetChanged();
	}

	// 时间的转换
	public String getDateTime(long date) {
		// Formats epoch milliseconds as date and time in the default time zone; java.sql.Date is
		// used only as a Date built from those milliseconds.
		SimpleDateFormat forMatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return forMatter.format(new Date(date));
	}

	// 改变views
	public void changeView(int position) {
		// Removes one row and shifts the later check flags down by one. For example, removing row
		// 1 of 4 moves the flags of rows 2 and 3 to 1 and 2, then drops key 3.
		sectionBeansList.remove(position);
		for (int i = position; i < sectionBeansList.size(); i++) {
			isCheckMap.put(i, isCheckMap.get(i + 1));
		}
		isCheckMap.remove(sectionBeansList.size());
		notifyDataSetChanged();
	}

	public void clear() {
		CheckMap.clear();
		sectionBeansList.clear();
		notifyDataSetChanged();
	}

	// 给布局添加监听
	public void addCheckListener(View v, final int position) {
		// Unlike addCheckClick, this listener also fires when setChecked is called from code, and
		// it reports CheckMap's size rather than num.
		final CheckBox checkBox = (CheckBox) v
				.findViewById(R.id.check_section);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (checkBox.isChecked()) {
					CheckMap.put(position, true);
				} else {
					CheckMap.remove(position);
				}
				((WrongCollectItemInterface) context).isCheckAll(CheckMap
						.size());
			}
		});
	}

	public void isAll(boolean b) {
		// Sets num to all rows when true and to zero when false, without touching any checkbox.
		if (b) {
			num = sectionBeansList.size();
		} else {
			num = 0;
		}
	}

	static class WrongSectionHold {
		public LinearLayout lineSection;
		public TextView txtXuHao;
		public TextView txtSectionName;
		public TextView txtDateTime;
		public CheckBox checkBox;
	}
}
