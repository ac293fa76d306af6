/*
 * Binds knowledge-point names to knowledge_section_item rows the same way KnowledgeListAdapter
 * does, with lastidList choosing per position between a leaf row ("1") and a branch row. Leaf rows
 * show test and study state from the "knowledgepointName" SharedPreferences, and branch rows show
 * an arrow. Unlike that adapter, it applies the code_one default only inside the leaf branch,
 * clears the study icon on branch rows, and highlights the selected row with list_select_two_bg.
 * Clicks set the selection, redraw the list and forward to the hosting Context, which must
 * implement KnowledgeAdapterItemClick.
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

public class KnowledgeThreeListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> listName;// 显示内容
	private Typeface tf;
	/**
	 * Indexed by position alongside listName; "1" draws a leaf row, and on click only "0" routes
	 * to itemClickShow.
	 */
	private List<String> lastidList;
	private String strList;
	private List<String> knowdlegeIdList;
	/**
	 * -1 means no highlighted row, since positions start at 0.
	 */
	private int selectItem = -1;
	/**
	 * Overwritten by each getView call; valid only for the row being bound.
	 */
	private KnowldgeListHold holder;

	// 改变状态
	private String changeList;
	private List<String> changeViewPositionList;
	/**
	 * Paired by index with changeViewPositionList: entry i is the state code for the knowledge id
	 * at i.
	 */
	private List<String> changeCodeList;

	/**
	 * Stores the caller's lists themselves, so clear() empties the caller's listName and changes
	 * the caller makes appear on the next redraw.
	 */
	public KnowledgeThreeListAdapter(Context context, List<String> listName, List<String> lastidList, Typeface tf,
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
	 * getCount drops to 0, so the other lists, which are left untouched, are no longer read.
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
		// The row id is simply its position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Only newly inflated rows look up their children; recycled rows reuse the holder kept in
		// their tag.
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
		if (lastidList.get(position).equals("1")) {
			// 显示测评状态
			holder.imgArrow.setVisibility(View.GONE);
			holder.lineCepingState.setVisibility(View.VISIBLE);
			holder.imgPlay.setVisibility(View.VISIBLE);
			// 显示测评状态及学习状态
			SharedPreferences sp = context.getSharedPreferences("knowledgepointName", Context.MODE_PRIVATE);
			// Lookup key is the trimmed name, e.g. " Decimals" becomes "Decimals", and its state
			// is stored under "DecimalsCODE".
			String knowledgeName = sp.getString(listName.get(position).trim(), "");
			// 默认未学习状态
			changeState(context.getString(R.string.code_one), holder.btnCeping, holder.imgStudyCode);
			if (!"".equals(knowledgeName) && knowledgeName != null) {
				String codeState = sp.getString(listName.get(position).trim() + "CODE", "");
				changeState(codeState, holder.btnCeping, holder.imgStudyCode);
			}
		} else {
			// INVISIBLE still takes layout space while GONE does not. With lastidList
			// ["0","1","0"], row 0 keeps the strip's space reserved; with ["0","0"], the strip is
			// removed.
			if (lastidList.contains("1")) {
				holder.lineCepingState.setVisibility(View.INVISIBLE);
			} else {
				holder.lineCepingState.setVisibility(View.GONE);
			}
			holder.imgArrow.setVisibility(View.VISIBLE);
			holder.imgPlay.setVisibility(View.GONE);
			// Resource 0 removes the background, so a recycled leaf row does not leave its study
			// icon on a branch row.
			holder.imgStudyCode.setBackgroundResource(0);
			holder.imgArrow.setBackgroundResource(R.drawable.arrow_one);
		}
		// Runs after the leaf or branch state, so the selected branch row ends with arrow_two
		// instead of arrow_one.
		if (selectItem == position) {
			holder.imgPlay.setBackgroundResource(R.drawable.image_knowledge_play_press);
			holder.RelayTitle.setBackgroundResource(R.drawable.list_select_two_bg);
			holder.imgArrow.setBackgroundResource(R.drawable.arrow_two);
			holder.textView.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.textView.setTextColor(context.getResources().getColor(R.color.teachsection_text_color));
			holder.RelayTitle.setBackgroundResource(R.drawable.text_bg);
			holder.imgPlay.setBackgroundResource(R.drawable.image_knowledge_play);
		}
		// 设置点击监听
		addRelayerClick(convertView, position);
		// These listeners, with the one set just above, are reattached on each bind because the
		// previous ones captured the position the recycled view showed before.
		addBtnBeginClick(convertView, position);
		addStudtClick(convertView, position);
		return convertView;
	}

	/**
	 * For each entry of changeViewPositionList equal to this row's knowledge id, applies the code
	 * at the same index; with duplicate ids the last one decides.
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
	 * Compares codeStr with code_one to code_five from the string resources to choose the button
	 * background and study icon. Each match makes the button clickable, an unmatched code leaves
	 * the views as they were, and a null codeStr throws.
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
	 * Swaps in new parallel lists and redraws the visible rows.
	 */
	public void changeView(List<String> changeViewPositionList, List<String> changeCodeList) {
		this.changeViewPositionList = changeViewPositionList;
		this.changeCodeList = changeCodeList;
		notifyDataSetChanged();
	}

	/**
	 * Title tap: selects the row, then flag "0" calls itemClickShow with the whole id list, and
	 * any other flag calls itemClickIntent with false.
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
	 * The test button passes true to itemClickIntent for every row, with no flag check.
	 */
	private void addBtnBeginClick(View view, final int position) {
		view.findViewById(R.id.button_knowdlege_ceping).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectItem(position);
				((KnowledgeAdapterItemClick) context).itemClickIntent(position, knowdlegeIdList.get(position),
						changeList, true, listName.get(position));
			}
		});
	}

	/**
	 * Same routing as a title tap, triggered from the study icon.
	 */
	private void addStudtClick(View view, final int position) {
		view.findViewById(R.id.img_study_code).setOnClickListener(new View.OnClickListener() {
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
	 * Per-row cache of child views, stored as the row's tag.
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
