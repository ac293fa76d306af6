/*
 * Binds a list of knowledge-point names to rows from knowledge_section_item, reading per-row data
 * from parallel lists indexed by position: names, a "1"/"0" flag, and knowledge IDs. For rows
 * flagged "1", getView first draws the code_one look and then replaces it with a code saved in the
 * "knowledgepointName" SharedPreferences file, while other rows clear the study icon and show an
 * arrow. Title, button and icon clicks mark the row as selected, which triggers a rebind, and then
 * call the Context through KnowledgeAdapterItemClick. The Context has to implement that interface,
 * because each click handler casts it.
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

/**
 * The holder stores views only, not their original backgrounds, so each branch of getView sets
 * backgrounds explicitly to cover recycled rows.
 */
public class KnowledgeFourListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<String> listName;
	private Typeface tf;
	private List<String> lastidList;
	/**
	 * Set on every getView call to the holder of the row being bound.
	 */
	private KnowldgeListHold holder;
	/**
	 * Forwarded as-is to itemClickShow for rows flagged "0".
	 */
	private String strList;// 知识点显示的名字列表
	private List<String> knowdlegeIdList;// 知识点显示的ID列表
	/**
	 * Forwarded as-is in every itemClickIntent call.
	 */
	private String changeList;// 接受跳转的我的列表还是学习诊断列表
	private List<String> changeViewPositionList;// 修改的课后练习列表
	private List<String> changeCodeList;// 修改的课后练习所对应的状态
	/**
	 * -1 matches no position, so until a row is clicked none is highlighted.
	 */
	private int selectItem=-1;

	/**
	 * Lists are stored by reference; lastidList and knowdlegeIdList need at least listName.size()
	 * entries for getView and the click handlers to stay in range.
	 */
	public KnowledgeFourListAdapter(Context context, List<String> listName,
			List<String> lastidList, Typeface tf, String strList,
			List<String> knowdlegeIdList, String changeList,
			List<String> changeViewPositionList, List<String> changeCodeList) {
		this.context = context;
		this.listName = listName;
		this.tf = tf;
		this.lastidList = lastidList;
		this.strList = strList;
		this.knowdlegeIdList = knowdlegeIdList;
		this.changeList = changeList;
		this.changeViewPositionList = changeViewPositionList;
		this.changeCodeList = changeCodeList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * notifyDataSetChanged rebinds every visible row, and getView moves the highlight to the new
	 * position.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	/**
	 * Empties the caller's name list in place, so getCount drops to 0; the flag and ID lists are
	 * left as they are.
	 */
	public void clear() {
		listName.clear();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row runs findViewById; recycled rows get their holder back from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.knowledge_section_item,
					null);
			holder = new KnowldgeListHold();
			holder.imgArrow = (ImageView) convertView
					.findViewById(R.id.img_knowledge_arrow);
			holder.textView = (TextView) convertView
					.findViewById(R.id.text_konwledge_name);
			holder.imgStudyCode = (ImageView) convertView
					.findViewById(R.id.img_study_code);
			holder.btnCeping = (Button) convertView
					.findViewById(R.id.button_knowdlege_ceping);
			holder.lineCepingState = (LinearLayout) convertView
					.findViewById(R.id.line_ceping_state);
			holder.RelayTitle = (RelativeLayout) convertView
					.findViewById(R.id.relay_knowldge_title_bg);
			holder.imgPlay=(ImageView) convertView.findViewById(R.id.img_play);
			// Storing the holder as the tag is what lets the else branch skip the lookups.
			convertView.setTag(holder);
		} else {
			holder = (KnowldgeListHold) convertView.getTag();
		}

		holder.textView.setText(listName.get(position));
		// A flag of "1" marks a row that shows the evaluation button, state icon and play image
		// instead of the arrow.
		if (lastidList.get(position).equals("1")) {
			holder.imgArrow.setVisibility(View.GONE);
			holder.lineCepingState.setVisibility(View.VISIBLE);
			holder.imgPlay.setVisibility(View.VISIBLE);
			// 通过保存的值设置测评状态
			SharedPreferences sp = context.getSharedPreferences(
					"knowledgepointName", Context.MODE_PRIVATE);
			// Sets the code_one look as the baseline so a recycled row never keeps another
			// position's state; e.g. a name with nothing saved shows btn_ceping_select and
			// img_none_study.
			changeState(context.getString(R.string.code_one), holder.btnCeping, holder.imgStudyCode);
			String knowledgeName = sp.getString(
					listName.get(position).trim(), "");
			// The saved code is read only when the trimmed name has a stored non-empty value,
			// under the key name plus "CODE"; a code matching none of the five strings leaves the
			// code_one look.
			if (!"".equals(knowledgeName) && null!=knowledgeName) {
				String cepingCode=sp.getString(listName.get(position).trim()+"CODE","");
				changeState(cepingCode,holder.btnCeping, holder.imgStudyCode);
			}
		} else {
			// INVISIBLE keeps the state area's width on non-leaf rows when the list holds any leaf
			// row, so all names start at the same place; GONE is used when no row is a leaf.
			if (lastidList.contains("1")) {
				holder.lineCepingState.setVisibility(View.INVISIBLE);//保持移位相同
			} else {
				holder.lineCepingState.setVisibility(View.GONE);
			}
			holder.imgArrow.setVisibility(View.VISIBLE);
			holder.imgPlay.setVisibility(View.GONE);
			// Resource 0 removes the background, clearing a state icon left by a leaf row this
			// view showed before.
			holder.imgStudyCode.setBackgroundResource(0);
			holder.imgArrow.setBackgroundResource(R.drawable.arrow_one);
			
		}
		// Checked after the leaf branch so the selected row's arrow_two replaces the arrow_one
		// just set.
		if(selectItem==position){ // 改变选中背景颜色
			holder.imgPlay.setBackgroundResource(R.drawable.image_knowledge_play_press);
			holder.RelayTitle.setBackgroundResource(R.drawable.list_select_two_bg);
			holder.imgArrow.setBackgroundResource(R.drawable.arrow_two);
			holder.textView.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.textView.setTextColor(context.getResources().getColor(R.color.teachsection_text_color));
			holder.RelayTitle.setBackgroundResource(R.drawable.text_bg);
			holder.imgPlay.setBackgroundResource(R.drawable.image_knowledge_play);
		}
		// Handlers are rebound with this position each time, because a recycled row can stand for
		// a different position.
		addRelayerClick(convertView, position);
		addBtnBeginClick(convertView, position);
		addStudtClick(convertView, position);
		return convertView;
	}

	/**
	 * 显示测评状态
	 */
	private void showCepingState(View view, int position) {
		ImageView imgStudyCode = (ImageView) view
				.findViewById(R.id.img_study_code);
		Button btnBegin = (Button) view
				.findViewById(R.id.button_knowdlege_ceping);
		for (int i = 0; i < changeViewPositionList.size(); i++) {
			if (changeViewPositionList.get(i).equals(
					knowdlegeIdList.get(position))) {
				changeState(changeCodeList.get(i), btnBegin, imgStudyCode);
			}
		}
	}

	/**
	 * 设置测评和未掌握
	 * 
	 * @param code
	 *            掌握状态
	 * @param btnBegin
	 *            开始按钮
	 * @param imgStudyCode
	 *            学习状态图标
	 */
	private void changeState(String code, Button btnBegin, ImageView imgStudyCode) {
		// The first of the five resource strings equal to code decides the look; two and five
		// share one look, and an unmatched code changes nothing.
		if (code.equals(context.getString(R.string.code_one))) {
			btnBegin.setBackgroundResource(R.drawable.btn_ceping_select);
			btnBegin.setClickable(true);
			imgStudyCode.setBackgroundResource(R.drawable.img_none_study);
		} else if (code.equals(context.getString(R.string.code_two))) {
			btnBegin.setBackgroundResource(R.drawable.img_ceping_yes);
			btnBegin.setClickable(true);
			imgStudyCode.setBackgroundResource(R.drawable.img_none_master);
		} else if (code.equals(context.getString(R.string.code_three))) {
			btnBegin.setBackgroundResource(R.drawable.img_ceping_yes);
			btnBegin.setClickable(true);
			imgStudyCode.setBackgroundResource(R.drawable.img_yes_master);
		} else if (code.equals(context.getString(R.string.code_four))) {
			btnBegin.setBackgroundResource(R.drawable.btn_ceping_select);
			btnBegin.setClickable(true);
			imgStudyCode.setBackgroundResource(R.drawable.img_study_yes);
		} else if (code.equals(context.getString(R.string.code_five))) {
			btnBegin.setBackgroundResource(R.drawable.img_ceping_yes);
			btnBegin.setClickable(true);
			imgStudyCode.setBackgroundResource(R.drawable.img_none_master);
		}
	}

	/**
	 * 更改页面显示课后练习
	 */
	public void changeView(List<String> changeViewPositionList,
			List<String> changeCodeList) {
		this.changeViewPositionList = changeViewPositionList;
		this.changeCodeList = changeCodeList;
		this.notifyDataSetChanged();
	}

	/**
	 * 标题栏增加点击事件
	 */
	private void addRelayerClick(View convertView, final int position) {
		RelativeLayout relay = (RelativeLayout) convertView
				.findViewById(R.id.relay_knowldge_title_bg);
		relay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelectItem(position);
				// A "0" flag shows details through itemClickShow with the full ID list; every
				// other value calls itemClickIntent with false.
				if (lastidList.get(position).equals("0")) {
					((KnowledgeAdapterItemClick) context).itemClickShow(knowdlegeIdList,
							position, strList);
				} else {
					((KnowledgeAdapterItemClick) context).itemClickIntent(position,
							knowdlegeIdList.get(position), changeList, false,
							listName.get(position));
				}
			}
		});
	}

	/**
	 * 文字后端开始学习按钮增加点击事件
	 */
	private void addBtnBeginClick(View convertView, final int position) {
		final Button btnBegin = (Button) convertView
				.findViewById(R.id.button_knowdlege_ceping);
		btnBegin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This handler always uses itemClickIntent, with true as the fourth argument,
				// whatever the row's flag.
				setSelectItem(position);
				((KnowledgeAdapterItemClick) context).itemClickIntent(position,
						knowdlegeIdList.get(position), changeList, true,
						listName.get(position));
			}
		});
	}

	/**
	 * 增加学习状态图标的点击事件
	 */
	private void addStudtClick(View convertView, final int position) {
		ImageView imgStudtCode = (ImageView) convertView
				.findViewById(R.id.img_study_code);
		imgStudtCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelectItem(position);
				// Routes exactly like the title handler, so the icon and the title lead to the
				// same callback.
				if (lastidList.get(position).equals("0")) {
					((KnowledgeAdapterItemClick) context).itemClickShow(knowdlegeIdList,
							position, strList);
				} else {
					((KnowledgeAdapterItemClick) context).itemClickIntent(position,
							knowdlegeIdList.get(position), changeList, false,
							listName.get(position));
				}
			}
		});
	}

	/**
	 * 列表项控件缓存
	 */
	static class KnowldgeListHold {
		/**
		 * Fields are filled once when the row is inflated and reused for every later position the
		 * row shows.
		 */
		public TextView textView;
		public ImageView imgArrow;
		public ImageView imgStudyCode;
		public Button btnCeping;
		public LinearLayout lineCepingState;
		public RelativeLayout RelayTitle;
		public ImageView imgPlay;
	}
}
