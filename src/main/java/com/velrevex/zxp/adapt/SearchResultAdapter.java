/*
 * Binds VideoInfoBean search results to rows with a title, an intro, a thumbnail loaded through
 * FinalBitmap, and an evaluation button plus a state icon. The look of the button and icon comes
 * from status codes stored in SharedPreferences under the video title. In getView, cached views
 * are filled first, then the status is applied, then click listeners are attached. The play button
 * and the state icon call intentVideo on the context, and the evaluation button calls itemIntent,
 * so the Context must implement SearchResultInterface or the cast fails on click.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.VideoInfoBean;
import com.velrevex.zxp.interfacer.SearchResultInterface;
import com.velrevex.zxp.module.zhinengzhenduan.bitmap.FinalBitmap;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private List<VideoInfoBean> videoList;
	private boolean changeView;
	private List<Integer> changeViewPosition;
	private List<String> changeViewCode;
	private SharedPreferences sharedPreferences;
	private String zsdid;
	private Intent intent;
	
	private Context context;
	private LayoutInflater inflater;
	
	private Typeface tf;
	
	private FinalBitmap bitmap;
	public SearchResultAdapter(Context context,List<VideoInfoBean> videoList,Typeface tf
			,List<Integer> changeViewPosition,List<String> changeViewCode,FinalBitmap bitmap,SharedPreferences sharedPreferences){
		this.context=context;
		this.videoList=videoList;
		this.tf=tf;
		this.changeViewPosition=changeViewPosition;
		this.changeViewCode = changeViewCode;
		this.bitmap=bitmap;
		this.sharedPreferences = sharedPreferences;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Only swaps the list reference; the rows are redrawn with the new list whenever the list view
	 * next asks for views.
	 */
	public void refreshData(List<VideoInfoBean> videoList){
		this.videoList=videoList;
	}
	
	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return videoList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoInfoHold holder;
		// Views are looked up and given the typeface only when a row is first inflated; recycled
		// rows reuse them through the VideoInfoHold tag.
		if(convertView==null && inflater != null){
			convertView=inflater.inflate(R.layout.search_result_item, null);
			holder=new VideoInfoHold();
			holder.imgVideo = (ImageView) convertView.findViewById(R.id.img_video_preview);
			holder.btnPlay = (Button) convertView.findViewById(R.id.button_search_play);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.text_search_result_exam);
			holder.txtContent = (TextView) convertView.findViewById(R.id.text_search_result_content);
			holder.imgState = (ImageView) convertView.findViewById(R.id.img_search_study_code);
			holder.btnCeping = (Button)convertView.findViewById(R.id.button_search_knowdlege_ceping);
			holder.txtTitle.setTypeface(tf);
			holder.txtContent.setTypeface(tf);
			
			convertView.setTag(holder);
		} else {
			holder=(VideoInfoHold) convertView.getTag();
		}
		
		VideoInfoBean videoInfoBean=videoList.get(position);
		
		holder.txtTitle.setText(videoInfoBean.getVideoTitle());
		holder.txtContent.setText(videoInfoBean.getVideoIntro());
		// The 142 by 80 size limits are set on the shared FinalBitmap before every display call,
		// so each thumbnail request is made with them.
		bitmap.configBitmapMaxWidth(142);
		bitmap.configBitmapMaxHeight(80);
		bitmap.display(holder.imgVideo, videoInfoBean.getVideoImgUrl());
		// The field is overwritten on every bind and ends up holding the id of the last bound row;
		// the evaluation listener gets the value as an argument, so each row keeps its own id.
		zsdid = videoInfoBean.getVideoKnowledgeId();
		//获取该视频的状态码
		String sptitle = sharedPreferences.getString(videoInfoBean.getVideoTitle().trim(), "");
		// The status code is read in two steps: a non-empty entry under the trimmed title must
		// exist, then the code is read from the title plus "CODE". Only when both are non-empty is
		// changeState called; otherwise the button and icon keep the not-yet-evaluated backgrounds
		// set here.
		holder.btnCeping.setBackgroundResource(R.drawable.btn_ceping_select);
		// These defaults are written before the status checks because a recycled row may still
		// show the state of its previous position.
		holder.imgState.setBackgroundResource(R.drawable.img_none_study);
		if(!"".equals(sptitle) && sptitle != null){
			sptitle = sharedPreferences.getString(videoInfoBean.getVideoTitle().trim() + "CODE", "");
			if(!"".equals(sptitle) && sptitle != null){
				changeState(sptitle,holder.btnCeping,holder.imgState);
			}
		}
		// Listeners are set again on every bind so they capture this position and bean, replacing
		// those left from the row's earlier use.
		addButtonClick(convertView, position,videoInfoBean);
		addBtnCePingClick(convertView, position,zsdid);
		addStudyClick(convertView, position, videoInfoBean);
		return convertView;
	}
	
	
	private void addButtonClick(View view, final int position,final VideoInfoBean videoInfoBean) {
		view.findViewById(R.id.button_search_play).setOnClickListener(
				new View.OnClickListener() {

					// Passes the knowledge id of the bean this row was bound to.
					@Override
					public void onClick(View v) {
						((SearchResultInterface) context).intentVideo(position,videoInfoBean,videoInfoBean.getVideoKnowledgeId());
					}
				});
	}
	
	private void addBtnCePingClick(View view, final int position,String zsdid) {
		view.findViewById(R.id.button_search_knowdlege_ceping).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The title is read from videoList at click time, while the knowledge id
						// is the one captured when the row was bound.
						VideoInfoBean videoInfoBean = videoList.get(position);
						((SearchResultInterface) context).itemIntent(position,zsdid,videoInfoBean.getVideoTitle());
					}
				});
	}

	/**
	 * Maps five string-resource codes to a button background and a state icon, comparing each with
	 * equals; a code matching none of them changes nothing, so the defaults set in getView stay.
	 * For example, code_two gives the img_ceping_yes button and the img_none_master icon. Every
	 * branch leaves the button clickable.
	 */
	private void changeState(String code, Button btnCeping, ImageView imgstudy) {
		if(code.equals(context.getString(R.string.code_one))){
			//文本为开始测评
			btnCeping.setBackgroundResource(R.drawable.btn_ceping_select);
			btnCeping.setClickable(true);
			imgstudy.setBackgroundResource(R.drawable.img_none_study);
		}else if(code.equals(context.getString(R.string.code_two))){
			//文本为已测评
			btnCeping.setBackgroundResource(R.drawable.img_ceping_yes);
			btnCeping.setClickable(true);
			imgstudy.setBackgroundResource(R.drawable.img_none_master);
		}else if(code.equals(context.getString(R.string.code_three))){
			//文本为已测评
			btnCeping.setBackgroundResource(R.drawable.img_ceping_yes);
			btnCeping.setClickable(true);
			imgstudy.setBackgroundResource(R.drawable.img_yes_master);
		}else if(code.equals(context.getString(R.string.code_four))){
			//文本为开始测评
			btnCeping.setBackgroundResource(R.drawable.btn_ceping_select);
			btnCeping.setClickable(true);
			imgstudy.setBackgroundResource(R.drawable.img_study_yes);
		}else if(code.equals(context.getString(R.string.code_five))){
			//文本为已测评
			btnCeping.setBackgroundResource(R.drawable.img_ceping_yes);
			btnCeping.setClickable(true);
			imgstudy.setBackgroundResource(R.drawable.img_none_master);
		}
	}

	/**
	 * Stores the new position and code lists and the flag, then calls notifyDataSetChanged so the
	 * visible rows are bound again.
	 */
	public void changeViewState(List<Integer> changeViewPosition,
			List<String> changeViewCode, boolean changeView) {
		this.changeView=changeView;
		this.changeViewPosition=changeViewPosition;
		this.changeViewCode = changeViewCode;
		notifyDataSetChanged();
	}
	
	private void addStudyClick(View view, final int position,final VideoInfoBean videoInfoBean) {
		// Tapping the state icon takes the same path as the play button, passing this row's
		// position, bean and knowledge id.
		view.findViewById(R.id.img_search_study_code).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((SearchResultInterface) context).intentVideo(position,videoInfoBean,videoInfoBean.getVideoKnowledgeId());
					}
				});
	}
	
	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	static class VideoInfoHold{
		public TextView txtTitle;
		public TextView txtContent;
		public Button btnPlay;
		public ImageView imgVideo;
		public ImageView imgState;
		public Button btnCeping;
	}
	
}
