/*
 * Shows a list of strings as a drop-down PopupWindow under an anchor view and reports the index of
 * the tapped row to a callback. The constructor builds the ListView, its adapter and the popup
 * once. addMean then replaces the items shown through the shared adapter, and showAsDropDown puts
 * the popup on screen. A tap on a row calls the registered OnItemClickListener and then closes the
 * popup.
 */
package com.velrevex.zxp.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velrevex.zxp.R;
import com.velrevex.zxp.module.dictionary.DictionaryActivity.Spinner_Menu_Adapter;

import java.util.ArrayList;
import java.util.List;

public class Spinner_Menu implements AdapterView.OnItemClickListener {

	private Context context;
	/**
	 * Backing copy of the strings handed to the adapter; addMean clears and refills this same list
	 * rather than replacing it.
	 */
	private ArrayList<String> itemList;
	private PopupWindow popupWindow;
	private ListView listView;
	public Spinner_Menu_Adapter adapter;

	private LayoutInflater inflater;
	private OnItemClickListener listener;

	public Spinner_Menu(Context context, int width) {
		this.context = context;

		itemList = new ArrayList<String>(5);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.libs_spinner_menu_layout, null);

		listView = (ListView) view.findViewById(R.id.listview);
		adapter = new Spinner_Menu_Adapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.drawable.hide_listview_yellow_selector);

		// Height is fixed at 180 pixels whatever the item count, so a longer list scrolls inside
		// the popup; width comes from the caller.
		popupWindow = new PopupWindow(view, width, 180);

		// A non-null, fully transparent background is set so that the outside-touch setting
		// applied in showAsDropDown can close the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The listener is optional; with none set, a tap still closes the popup.
		if (listener != null) {
			listener.onItemClick(position);
		}
		dismiss();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void addMean(List<String> listItem) {
		// Replaces rather than appends: earlier items are cleared before the new ones are copied
		// in and passed to the adapter.
		itemList.clear();
		for (String item : listItem) {
			itemList.add(item);
		}
		adapter.updateDate(itemList);
	}

	public void addItem(String title) {
		adapter.updateDate(itemList);
	}

	public void showAsDropDown(View view) {
		if (popupWindow != null) {
			popupWindow.showAsDropDown(view, 0, 0);
			// Focus and outside-touch are set after the popup is shown, so update() is needed to
			// apply them to the window already on screen.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public interface OnItemClickListener {
		public void onItemClick(int position);
	}
}
