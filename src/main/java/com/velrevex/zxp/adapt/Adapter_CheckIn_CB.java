/*
 * Backs a list of check-in rows, each a map holding ItemWord and ItemExplain plus optional
 * ItemAnswer and ItemResult, with one checkbox per row. Checkbox state lives in the static
 * isSelected map, keyed by position. Every constructor resets that map to false for each row it
 * sees, so all instances share one map and the one built last defines it. getView caches child
 * views in a ViewHolder stored as the row's tag, so recycled rows skip the findViewById calls.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.zxp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_CheckIn_CB extends BaseAdapter {
	String HLLOG = "===Adapter_CB===";
	Context context;
	List<? extends Map<String, ?>> mData;
	Typeface mFace = null;
	private LayoutInflater mInflater;
	/**
	 * Static, and replaced on each construction; it holds exactly one entry per row that was
	 * present when init last ran.
	 */
	public static Map<Integer, Boolean> isSelected;// 用来控制CheckBox的选中状况

	public Adapter_CheckIn_CB(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		this.mData = new ArrayList<Map<String, ?>>();
		init();
	}

	public Adapter_CheckIn_CB(Context context,
			List<? extends Map<String, ?>> mData) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		this.mData = mData;
		mFace = Typeface.createFromAsset(context.getAssets(),"fonts/Phonetic.ttf");
		isSelected = new HashMap<Integer, Boolean>();
		init();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Starts every row unchecked: a list of 3 rows yields the entries 0, 1 and 2, each mapped to
	 * false.
	 */
	private void init() {
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < mData.size(); i++) {
			isSelected.put(i, false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.listview_cb,null);
			holder.word = (TextView) convertView.findViewById(R.id.id_word);
			holder.answer = (TextView) convertView.findViewById(R.id.id_answer);
			holder.explain = (TextView) convertView.findViewById(R.id.id_explain);
			holder.evaluate = (ImageView) convertView.findViewById(R.id.id_iv_evaluate);
			holder.cBox = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// ItemWord and ItemExplain must be present, because toString is called on them without a
		// null check.
		holder.word.setText(mData.get(position).get("ItemWord").toString());
		holder.explain.setText(mData.get(position).get("ItemExplain").toString());
		if (mData.get(position).get("ItemAnswer") != null) {
			holder.answer.setText(mData.get(position).get("ItemAnswer").toString());
		} else {
			holder.answer.setText("");
		}
		if (mData.get(position).get("ItemResult") != null) {
			// ItemResult holds a drawable resource id as text, which is parsed to int; when it is
			// absent, resource 0 clears the image.
			holder.evaluate.setBackgroundResource(Integer.parseInt(mData
					.get(position).get("ItemResult").toString()));
		} else {
			holder.evaluate.setBackgroundResource(0);
		}
		// Set on every bind, because a recycled row would otherwise keep the previous row's
		// checkbox state.
		holder.cBox.setChecked(isSelected.get(position));
		return convertView;
	}

	public final class ViewHolder {
		public TextView word;
		public TextView answer;
		public TextView explain;
		public ImageView evaluate;
		public CheckBox cBox;
	}
}
