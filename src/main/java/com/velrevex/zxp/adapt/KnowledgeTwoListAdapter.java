/*
 * Shows a list of knowledge-point names. Each row's entry in lastidList picks its layout: "1"
 * gives a row with a test button, a study-status icon and a play icon, and any other value gives a
 * row with an arrow. For "1" rows, the study status comes from the "knowledgepointName"
 * SharedPreferences, keyed by the trimmed name. Clicks on a row's title, test button or study icon
 * first highlight that row, then call the hosting Context, which must implement
 * KnowledgeAdapterItemClick. listName, lastidList and knowdlegeIdList are read by the same
 * position, so the last two must be at least as long as listName.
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

public class KnowledgeTwoListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private KnowldgeListHold holder;
	private List<String> listName;//知识点名字集合
	private Typeface tf;//字体设置
	/**
	 * Read per position; the value "1" selects the test-button layout in getView, and the click
	 * handlers treat "0" differently from any other value.
	 */
	private List<String> lastidList;//判断之后有没有其他分支
	private String strList;//新知点名称文本
	private List<String> knowdlegeIdList;//存储id里德集合
	private String changeList;//课程id
	/**
	 * Paired by index with changeCodeList: entry j holds a knowledge id, and changeCodeList entry
	 * j holds the code to show for it.
	 */
	private List<String> changeViewPositionList;
	private List<String> changeCodeList;
	//做一个记录
	private int selectItem = -1;   
	public KnowledgeTwoListAdapter(Context context,List<String> listName,List<String> lastidList,
			Typeface tf,String strList,List<String> knowdlegeIdList,
			String changeList,List<String> changeViewPositionList,
			List<String> changeCodeList) {
		this.context=context;
		this.listName=listName;
		this.tf=tf;
		this.lastidList=lastidList;
		this.strList=strList;
		this.knowdlegeIdList=knowdlegeIdList;
		this.changeList=changeList;
		this.changeViewPositionList=changeViewPositionList;
		this.changeCodeList=changeCodeList;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	//设置那一项被选中  
		public void setSelectItem(final int item)  {  
		    selectItem = item;  
		    //此句代码，如果没有，那么再次点击时，将不会变颜色。  
		    //因为adapter的数据没有改变嘛~~~  
		    notifyDataSetChanged();  
		}  

	
	/**
	 * 清除所有的知识点名称
	 */
	public void clear(){
		// Only the names list is emptied; getCount follows listName, so the list shows no rows
		// afterwards.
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
		// Rows are recycled, so the shared holder field is only valid for the duration of this
		// call. A recycled view keeps the visibility and drawables of the row it showed before,
		// which is why both branches below set every view they touch.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.knowledge_section_item, null);
			holder=new KnowldgeListHold();
			holder.imgArrow=(ImageView) convertView.findViewById(R.id.img_knowledge_arrow);
			holder.textView=(TextView) convertView.findViewById(R.id.text_konwledge_name);
			holder.imgStudyCode=(ImageView) convertView.findViewById(R.id.img_study_code);
			holder.btnCeping=(Button) convertView.findViewById(R.id.button_knowdlege_ceping);
			holder.lineCepingState=(LinearLayout) convertView.findViewById(R.id.line_ceping_state);
			holder.RelayTitle=(RelativeLayout) convertView.findViewById(R.id.relay_knowldge_title_bg);
			holder.imgPlay=(ImageView) convertView.findViewById(R.id.img_play);
			convertView.setTag(holder);
		}
		else{
			holder=(KnowldgeListHold) convertView.getTag();
		}
		holder.textView.setText(listName.get(position));
		// Defaults are set first, so a name with no stored status still shows the plain test
		// button and the not-studied icon.
		if(lastidList.get(position).equals("1")){
			holder.imgArrow.setVisibility(View.GONE);
			holder.lineCepingState.setVisibility(View.VISIBLE);
			holder.imgPlay.setVisibility(View.VISIBLE);
			holder.btnCeping.setBackgroundResource(R.drawable.btn_ceping_select);
			holder.imgStudyCode.setBackgroundResource(R.drawable.img_none_study);
			SharedPreferences sharedPreferences=context.getSharedPreferences("knowledgepointName", Context.MODE_PRIVATE);
			// An empty default means there is no saved entry for this name, and the code lookup is
			// skipped. When there is one, the status code sits under the same name with "CODE"
			// appended.
			String string=sharedPreferences.getString(listName.get(position).trim(), "");
			if(!"".equals(string)&&string!=null){
				String string2=sharedPreferences.getString(listName.get(position).trim()+"CODE", "");
				changeState(string2,holder.btnCeping,holder.imgStudyCode);
			}
			
		}
		else{
			// INVISIBLE keeps the status column's space, so non-"1" rows stay aligned with "1"
			// rows in the same list; GONE collapses it when no row in the list has one.
			if(lastidList.contains("1")){
				holder.lineCepingState.setVisibility(View.INVISIBLE);
			}else{
				holder.lineCepingState.setVisibility(View.GONE);
			}
			
			holder.imgArrow.setVisibility(View.VISIBLE);
			holder.imgPlay.setVisibility(View.GONE);
			// Resource 0 removes the background, clearing a study icon left over from a recycled
			// "1" row.
			holder.imgStudyCode.setBackgroundResource(0);
			holder.imgArrow.setBackgroundResource(R.drawable.arrow_one);
		
			
		}
		 // Only the selected row gets the pressed play icon, the second arrow and white text;
		 // every other row is reset to the normal background and text colour.
		 if(selectItem==position){  
			 holder.imgPlay.setBackgroundResource(R.drawable.image_knowledge_play_press);
	           holder.RelayTitle.setBackgroundResource(R.drawable.list_select_two_bg);
	           holder.imgArrow.setBackgroundResource(R.drawable.arrow_two);
	           holder.textView.setTextColor(context.getResources().getColor(R.color.white));
	       }else{  
	           holder.textView.setTextColor(context.getResources().getColor(R.color.teachsection_text_color));
	           holder.RelayTitle.setBackgroundResource(R.drawable.text_bg);
	           holder.imgPlay.setBackgroundResource(R.drawable.image_knowledge_play);
	       }  
		
		// Listeners are attached again on every bind, so each one captures the position the
		// recycled view now shows.
		addRelayerClick(convertView,position);
		addBtnBeginClick(convertView,position);
		addStudtClick(convertView,position);
		return convertView;
	}
	
	
	/**
	 * 重新刷新当前的现实测评状态
	 * @param view
	 * @param position
	 */
	private void showCepingState(View view,int position){
		ImageView imageView=(ImageView) view.findViewById(R.id.img_study_code);
		Button btnCeping=(Button) view.findViewById(R.id.button_knowdlege_ceping);
		// Every j whose id equals this row's id is applied in order, so if an id appears twice the
		// later code wins.
		for(int j=0;j<changeViewPositionList.size();j++){
			if(changeViewPositionList.get(j).equals(knowdlegeIdList.get(position))){
				changeState(changeCodeList.get(j), btnCeping, imageView);
			}
		}
	}
	
	/**
	 * 通过编译码改变点击状态
	 * @param code编译码
	 * @param btn 测评状态按钮
	 * @param img 是否学习过图片
	 */
	private void changeState(String code,Button btn,ImageView img){

		 // The code is compared against five string resources and must be non-null. A code
		 // matching none of them leaves the button and icon unchanged. For example, a code equal
		 // to code_three gives the img_ceping_yes button and the img_yes_master icon. Every match
		 // also makes the button clickable.
		 if(code.equals(context.getString(R.string.code_one))){
			btn.setBackgroundResource(R.drawable.btn_ceping_select);
			btn.setClickable(true);
			img.setBackgroundResource(R.drawable.img_none_study);
			
		}
		else if(code.equals(context.getString(R.string.code_two))){
			btn.setBackgroundResource(R.drawable.img_ceping_yes);
			btn.setClickable(true);
			img.setBackgroundResource(R.drawable.img_none_master);
			
		}
		else if(code.equals(context.getString(R.string.code_three))){
			btn.setBackgroundResource(R.drawable.img_ceping_yes);
			btn.setClickable(true);
			img.setBackgroundResource(R.drawable.img_yes_master);
		}
		else if(code.equals(context.getString(R.string.code_four))){
			btn.setBackgroundResource(R.drawable.btn_ceping_select);
			btn.setClickable(true);
			img.setBackgroundResource(R.drawable.img_study_yes);

		}else if(code.equals(context.getString(R.string.code_five))){
			btn.setBackgroundResource(R.drawable.img_ceping_yes);
			btn.setClickable(true);
			img.setBackgroundResource(R.drawable.img_none_master);
		}
	}
	
	
	/**
	 * 改变状态（集合变更）
	 * @param changeViewPositionList
	 * @param changeCodeList
	 */
	public void changeView(List<String> changeViewPositionList, List<String> changeCodeList){
		// Replaces both paired lists together, so index j stays consistent between them, then
		// redraws all rows.
		this.changeViewPositionList=changeViewPositionList;
		this.changeCodeList=changeCodeList;
		notifyDataSetChanged();
	}
	
	
	/**
	 * item标题栏的点击事件
	 * @param convertView
	 * @param position
	 */
	private void addRelayerClick(View convertView,final int position){
		RelativeLayout Relay=(RelativeLayout) convertView.findViewById(R.id.relay_knowldge_title_bg);
		Relay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectItem(position);
				// "0" hands the host the whole id list through itemClickShow. Any other value
				// opens the single item through itemClickIntent, with false marking that the title
				// rather than the test button was tapped.
				if(lastidList.get(position).equals("0")){
					((KnowledgeAdapterItemClick)context).itemClickShow(knowdlegeIdList, position, strList);
				}else{
					((KnowledgeAdapterItemClick)context).itemClickIntent(position, knowdlegeIdList.get(position),changeList,false,listName.get(position));
				}
				
			}
		});
		
	}
	
	/**
	 * 开始测评的点击事件
	 * @param convertView
	 * @param position
	 */
	private void addBtnBeginClick(View convertView,final int position){
		Button btnCeping=(Button) convertView.findViewById(R.id.button_knowdlege_ceping);
		btnCeping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Always uses itemClickIntent with true, whatever the row's lastidList value,
				// telling the host that the test button started this.
				setSelectItem(position);
				((KnowledgeAdapterItemClick)context).itemClickIntent(position, knowdlegeIdList.get(position),changeList,true,listName.get(position));
			}
		});
	}
	
	/**
	 * 是否学习图标点击事件
	 * @param convertView
	 * @param position
	 */
	private void addStudtClick(View convertView,final int position){
		ImageView imageStudy=(ImageView) convertView.findViewById(R.id.img_study_code);
		imageStudy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectItem(position);
				// Same routing as the title click, so tapping the study icon behaves exactly like
				// tapping the row.
				if(lastidList.get(position).equals("0")){
					((KnowledgeAdapterItemClick)context).itemClickShow(knowdlegeIdList, position, strList);
				}else{
					((KnowledgeAdapterItemClick)context).itemClickIntent(position, knowdlegeIdList.get(position),changeList,false,listName.get(position));
				}
				
			}
		});
	}



	/**
	 * Caches a row's child views in the view's tag, so a recycled row needs no findViewById
	 * lookups.
	 */
	static class KnowldgeListHold{
		public ImageView imgArrow;
		public TextView textView;
		public ImageView imgStudyCode;
		public Button btnCeping;
		public LinearLayout lineCepingState;
		public RelativeLayout RelayTitle;
		public ImageView imgPlay;
	}
	
	
	

}
