/*
 * Binds a list of knowledge-point names to knowledge_section_item rows, where the parallel list
 * lastidList decides per position whether a row is a leaf ("1") or a branch. Leaf rows show their
 * test and study state, read from the "knowledgepointName" SharedPreferences, and branch rows show
 * an arrow. getView first resets the recycled row, then applies the leaf or branch state and the
 * highlight for selectItem, and then reattaches the click listeners. Every click calls
 * setSelectItem, which redraws the list, and then hands off to the hosting Context; that Context
 * must implement KnowledgeAdapterItemClick or the cast throws ClassCastException.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.interfacer.KnowledgeAdapterItemClick;

import java.util.List;

public class KnowledgeListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> listName;// 显示内容
	private Typeface tf;
	/**
	 * Per-position flag read by the same index as listName, so it must hold at least as many
	 * entries. Drawing tests for "1" and clicking tests for "0", so any other value draws as a
	 * branch but clicks like a leaf.
	 */
	private List<String> lastidList;
	/**
	 * Passed unchanged to itemClickShow.
	 */
	private String strList;
	/**
	 * Knowledge ids by position: itemClickShow receives the whole list, while itemClickIntent
	 * receives only the entry at the clicked position.
	 */
	private List<String> knowdlegeIdList;
	/**
	 * -1 matches no position, so no row is highlighted until a click or a call to setSelectItem.
	 */
	private int selectItem = -1;
	/**
	 * Reassigned on every getView call, so it refers only to the row currently being bound.
	 */
	private KnowldgeListHold holder;
	/**
	 * Forwarded unchanged as the third argument of itemClickIntent.
	 */
	private String changeList;
	// 改变状态
	private List<String> changeViewPositionList;
	/**
	 * Read in parallel with changeViewPositionList: the code at index i belongs to the knowledge
	 * id at index i.
	 */
	private List<String> changeCodeList;

	/**
	 * The lists are kept as passed, so clear() also empties the caller's listName, and any later
	 * changes the caller makes show on the next redraw.
	 */
	public KnowledgeListAdapter(Context context, List<String> listName, List<String> lastidList, Typeface tf,
			String strList, List<String> knowdlegeIdList, String changeList, List<String> changeViewPositionList,
			List<String> changeCodeList) {
		this.context = context;
		this.listName = listName;
		this.tf = tf;
		this.lastidList = lastidList;
		this.strList = strList;
		this.knowdlegeIdList = knowdlegeIdList;
		this.changeList = changeList;
		this.changeViewPositionList = changeViewPositionList;
		this.changeCodeList = changeCodeList;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	/**
	 * Only listName is emptied; getCount then returns 0, so no row reads the other lists.
	 */
	public void clear() {
		this.listName.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listName.size();
	}

	@Override
	public Object getItem(int position) {
		return listName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A new row caches its child views in a holder stored as its tag, so recycled rows skip
		// the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.knowledge_section_item, null);
			holder = new KnowldgeListHold();
			holder.imgArrow = (ImageView) convertView.findViewById(R.id.img_knowledge_arrow);
			holder.textView = (TextView) convertView.findViewById(R.id.text_konwledge_name);
			holder.imgStudyCode = (ImageView) convertView.findViewById(R.id.img_study_code);
			holder.btnCeping = (Button) convertView.findViewById(R.id.button_knowdlege_ceping);
			holder.lineCepingState = (LinearLayout) convertView.findViewById(R.id.line_ceping_state);
			holder.RelayTitle = (RelativeLayout) convertView.findViewById(R.id.relay_knowldge_title_bg);
			holder.imgPlay = (ImageView) convertView.findViewById(R.id.img_play);
			convertView.setTag(holder);
		} else {
			holder = (KnowldgeListHold) convertView.getTag();
		}
		holder.textView.setText(listName.get(position));
		// A recycled row still carries the previous row's drawables and clickability, so these are
		// reset to the untested defaults before the per-row state is applied.
		holder.imgStudyCode.setBackgroundResource(R.drawable.img_none_study);
		holder.btnCeping.setBackgroundResource(R.drawable.btn_ceping_select);
		holder.btnCeping.setClickable(true);
		if (lastidList.get(position).equals("1")) {
			// 显示测评状态
			holder.imgArrow.setVisibility(View.GONE);
			holder.lineCepingState.setVisibility(View.VISIBLE);
			holder.imgPlay.setVisibility(View.VISIBLE);
			// 显示测评状态及学习状态
			SharedPreferences sp = context.getSharedPreferences("knowledgepointName", Context.MODE_PRIVATE);
			String knowledgeName = sp.getString(listName.get(position).trim(), "");
			if (!"".equals(knowledgeName) && knowledgeName != null) {
				String codeState = sp.getString(listName.get(position).trim() + "CODE", "");
				changeState(codeState, holder.btnCeping, holder.imgStudyCode);
			}
		} else {
			if (lastidList.contains("1")) {
				holder.lineCepingState.setVisibility(View.INVISIBLE);
			} else {
				holder.lineCepingState.setVisibility(View.GONE);
			}

			// Branch rows show the arrow and hide the play icon.
			holder.imgArrow.setVisibility(View.VISIBLE);
			holder.lineCepingState.setVisibility(View.GONE);
			holder.imgPlay.setVisibility(View.GONE);
			holder.imgArrow.setBackgroundResource(R.drawable.arrow_one);
		}
		// Applied after the leaf or branch state, so on the selected row arrow_two replaces the
		// arrow_one set above.
		if (selectItem == position) {
			holder.imgPlay.setBackgroundResource(R.drawable.image_knowledge_play_press);
			holder.RelayTitle.setBackgroundResource(R.drawable.list_select_one_bg);
			holder.imgArrow.setBackgroundResource(R.drawable.arrow_two);
			holder.textView.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.textView.setTextColor(context.getResources().getColor(R.color.teachsection_text_color));
			holder.RelayTitle.setBackgroundResource(R.drawable.text_bg);
			holder.imgPlay.setBackgroundResource(R.drawable.image_knowledge_play);
		}
		// 设置点击监听
		addRelayerClick(convertView, position);
		// Together with the call above, these listeners are reattached on every bind, because a
		// recycled view's old listeners captured the position of the row it showed before.
		addBtnBeginClick(convertView, position);
		addStudtClick(convertView, position);
		return convertView;
	}

	/**
	 * Applies the code paired with each entry of changeViewPositionList that equals this row's
	 * knowledge id; if the id appears more than once, the last match wins.
	 */
	private void showCepingState(View convertView, int position) {
		ImageView imgStudyCode = (ImageView) convertView.findViewById(R.id.img_study_code);
		Button btnCeping = (Button) convertView.findViewById(R.id.button_knowdlege_ceping);
		for (int i = 0; i < changeViewPositionList.size(); i++) {
			if (changeViewPositionList.get(i).equals(knowdlegeIdList.get(position))) {
				String codeStr = changeCodeList.get(i);
				changeState(codeStr, btnCeping, imgStudyCode);
			}
		}
	}

	/**
	 * Compares codeStr with the string resources code_one to code_five and sets the button
	 * background and study icon to match; code_two and code_five draw the same pair. Every match
	 * leaves the button clickable, a code that matches none changes nothing, and codeStr must not
	 * be null.
	 */
	private void changeState(String codeStr, Button btnCeping, ImageView imgStudyCode) {
		if (codeStr.equals(context.getString(R.string.code_one))) {
			btnCeping.setBackgroundResource(R.drawable.btn_ceping_select);
			btnCeping.setClickable(true);
			imgStudyCode.setBackgroundResource(R.drawable.img_none_study);
		} else if (codeStr.equals(context.getString(R.string.code_two))) {
			btnCeping.setBackgroundResource(R.drawable.img_ceping_yes);
			btnCeping.setClickable(true);
			imgStudyCode.setBackgroundResource(R.drawable.img_none_master);
		} else if (codeStr.equals(context.getString(R.string.code_three))) {
			btnCeping.setBackgroundResource(R.drawable.img_ceping_yes);
			btnCeping.setClickable(true);
			imgStudyCode.setBackgroundResource(R.drawable.img_yes_master);
		} else if (codeStr.equals(context.getString(R.string.code_four))) {
			btnCeping.setBackgroundResource(R.drawable.btn_ceping_select);
			btnCeping.setClickable(true);
			imgStudyCode.setBackgroundResource(R.drawable.img_study_yes);
		} else if (codeStr.equals(context.getString(R.string.code_five))) {
			btnCeping.setBackgroundResource(R.drawable.img_ceping_yes);
			btnCeping.setClickable(true);
			imgStudyCode.setBackgroundResource(R.drawable.img_none_master);
		}
	}

	/**
	 * Replaces both parallel lists and redraws every visible row.
	 */
	public void changeView(List<String> changeViewPositionList, List<String> changeCodeList) {
		this.changeViewPositionList = changeViewPositionList;
		this.changeCodeList = changeCodeList;
		notifyDataSetChanged();
	}

	/**
	 * Title tap: selects the row, then calls itemClickShow for rows flagged "0" and
	 * itemClickIntent with false for all others.
	 */
	private void addRelayerClick(View view, final int position) {
		RelativeLayout relay = (RelativeLayout) view.findViewById(R.id.relay_knowldge_title_bg);
		relay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectItem(position);
				if (lastidList.get(position).equals("0")) {
					((KnowledgeAdapterItemClick) context).itemClickShow(knowdlegeIdList, position, strList);
				} else {
					((KnowledgeAdapterItemClick) context).itemClickIntent(position, knowdlegeIdList.get(position),
							changeList, false, listName.get(position));
				}
			}
		});
	}

	/**
	 * The test button always calls itemClickIntent with true, whatever the row's flag.
	 */
	private void addBtnBeginClick(View view, final int position) {
		Button btnClick = (Button) view.findViewById(R.id.button_knowdlege_ceping);
		btnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectItem(position);
				((KnowledgeAdapterItemClick) context).itemClickIntent(position, knowdlegeIdList.get(position),
						changeList, true, listName.get(position));
			}
		});
	}

	/**
	 * The study icon behaves exactly like a tap on the title row.
	 */
	private void addStudtClick(View view, final int position) {
		ImageView imgBtnStudyClick = (ImageView) view.findViewById(R.id.img_study_code);
		imgBtnStudyClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectItem(position);
				if (lastidList.get(position).equals("0")) {
					((KnowledgeAdapterItemClick) context).itemClickShow(knowdlegeIdList, position, strList);
				} else {
					((KnowledgeAdapterItemClick) context).itemClickIntent(position, knowdlegeIdList.get(position),
							changeList, false, listName.get(position));
				}
			}
		});
	}

	/**
	 * Child views looked up once per inflated row and stored as that row's tag.
	 */
	static class KnowldgeListHold {
		public ImageView imgArrow;
		public TextView textView;
		public ImageView imgStudyCode;
		public Button btnCeping;
		public LinearLayout lineCepingState;
		public RelativeLayout RelayTitle;
		public ImageView imgPlay;
	}
}
