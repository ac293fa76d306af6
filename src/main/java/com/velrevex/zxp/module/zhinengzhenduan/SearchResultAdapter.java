/*
 * Binds search result videos to list rows and shows each row's study status. getView reuses
 * recycled rows through a view holder, sets the title, intro and a thumbnail of at most 142 by 80,
 * and reads the row's status from shared preferences: a non-empty value under the title leads to a
 * code under the title plus "CODE", which changeState maps to drawables. The play button and
 * status image call intentVideo and the test button calls itemIntent on the context, so that
 * context must implement SearchResultInterface. changeViewState stores the caller's lists and
 * calls notifyDataSetChanged so visible rows are bound again.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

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

	private LayoutInflater inflater;
	private Context context;
	private List<VideoInfoBean> videoList;
	/**
	 * Overwritten with the current row's id on each bind, then passed by value to that row's test
	 * button.
	 */
	private String zsdid;
	private List<String>changeViewCode;
	private List<Integer>changeViewPosition;
	private boolean changeView;
	private Intent intent;
	private Typeface tf;
	private FinalBitmap bitmap;
	/**
	 * Maps a video title to a value and the title plus "CODE" to its status code.
	 */
	private SharedPreferences sharedPreferences;
	
	/**
	 * Caches a row's child views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	static class VideoInfoHold {
		public ImageView imgVideo;
		public TextView txtTitle;
		public TextView txtContent;
		public Button btnPlay;
		public ImageView imgState;
		public Button btnCeping;
	}

	public SearchResultAdapter(Context context, List<VideoInfoBean> list,
			Typeface tf,List<Integer>changeViewPosition,List<String>changeViewCode,
			FinalBitmap bitmap,SharedPreferences sharedPreferences) {
		this.context = context;
		this.videoList = list;
		this.tf = tf;
		this.changeViewPosition =changeViewPosition;
		this.changeViewCode = changeViewCode;
		this.bitmap = bitmap;
		this.sharedPreferences = sharedPreferences;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Only replaces the list reference; it does not call notifyDataSetChanged itself.
	 */
	public void refreshData(List<VideoInfoBean> list){
		this.videoList = list; 
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoInfoHold holder = null;
		// A new row is inflated only when none is recycled; otherwise the holder comes back from
		// the tag.
		if (convertView == null&&inflater!= null) {			
			convertView =inflater.inflate(R.layout.search_result_item, null);
			holder = new VideoInfoHold();
			holder.imgVideo = (ImageView) convertView
					.findViewById(R.id.img_video_preview);
			holder.btnPlay = (Button) convertView
					.findViewById(R.id.button_search_play);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.text_search_result_exam);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.text_search_result_content);
			holder.imgState = (ImageView) convertView
					.findViewById(R.id.img_search_study_code);
			holder.btnCeping = (Button) convertView
					.findViewById(R.id.button_search_knowdlege_ceping);
			holder.txtTitle.setTypeface(tf);
			holder.txtContent.setTypeface(tf);
			convertView.setTag(holder);
		} else {
			holder = (VideoInfoHold) convertView.getTag();
		}
		VideoInfoBean videoInfoBean = videoList.get(position);
		holder.txtTitle.setText(videoInfoBean.getVideoTitle());
		holder.txtContent.setText(videoInfoBean.getVideoIntro());
		bitmap.configBitmapMaxWidth(142);
		bitmap.configBitmapMaxHeight(80);
		bitmap.display(holder.imgVideo, videoInfoBean.getVideoImgUrl());
		// Play and status clicks read the knowledge id of their own row's bean when tapped.
		// The test button receives this row's own value as a parameter.
		zsdid =videoInfoBean.getVideoKnowledgeId();
		// Defaults are reset first because a recycled row may still show the previous row's
		// status.
		holder.btnCeping.setBackgroundResource(R.drawable.btn_ceping_select);
		holder.imgState.setBackgroundResource(R.drawable.img_none_study);
		// A missing or empty value under either key leaves the defaults in place.
		String examinationInTile = sharedPreferences.getString(videoInfoBean.getVideoTitle().trim(), "");
		String code = null;
		if (!"".equals(examinationInTile)&&examinationInTile != null) {
			code = sharedPreferences.getString(videoInfoBean.getVideoTitle().trim()+"CODE", "");
			if (!"".equals(code)&&code != null) {
				changeState(code, holder.btnCeping, holder.imgState);
			}
		}
		// Listeners are set on every bind so they capture this row's position and bean, not those
		// of the row the view last showed.
		addButtonClick(convertView, position, videoInfoBean);
		addBtnCePingClick(convertView, position, zsdid);
		addStudyClick(convertView, position, videoInfoBean);
		return convertView;
	}
	
	private void addButtonClick(View convertView,final int position,final VideoInfoBean videoInfoBean){	
		convertView.findViewById(R.id.button_search_play).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				((SearchResultInterface) context).intentVideo(position, videoInfoBean, videoInfoBean.getVideoKnowledgeId());
			}
		});
	}
	
	private void addStudyClick(View convertView,final int position,final VideoInfoBean videoInfoBean){    	
	  	convertView.findViewById(R.id.img_search_study_code).setOnClickListener(new View.OnClickListener() {			
		  	@Override
			public void onClick(View v) {
		  		((SearchResultInterface) context).intentVideo(position, videoInfoBean, videoInfoBean.getVideoKnowledgeId());
			}
		});
	 }
	
	/**
	 * The title is read from videoList when tapped, so it comes from whatever list refreshData set
	 * last.
	 */
	private void addBtnCePingClick(View convertView,final int position
			,final String zsdid){
		convertView.findViewById(R.id.button_search_knowdlege_ceping).setOnClickListener(
				new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						((SearchResultInterface)context).itemIntent(position,zsdid,
								videoList.get(position).getVideoTitle());
					}
				});
	}
	
	/**
	 * Sets the test button and status image for a code; code_two and code_five give the same
	 * drawables, and an unknown code leaves the defaults from getView.
	 */
	private void changeState(String code,Button btnceping,ImageView imageView){
		if (code.equals(context.getString(R.string.code_one))) {			
			btnceping.setBackgroundResource(R.drawable.btn_ceping_select);
			btnceping.setClickable(true);
			imageView.setBackgroundResource(R.drawable.img_none_study);
		} else if (code.equals(context.getString(R.string.code_two))) {
			btnceping.setBackgroundResource(R.drawable.img_ceping_yes);
			btnceping.setClickable(true);
			imageView.setBackgroundResource(R.drawable.img_none_master);
		} else if (code.equals(context.getString(R.string.code_three))) {
			btnceping.setBackgroundResource(R.drawable.img_ceping_yes);
			btnceping.setClickable(true);
			imageView.setBackgroundResource(R.drawable.img_yes_master);
		} else if (code.equals(context.getString(R.string.code_four))) {
			btnceping.setBackgroundResource(R.drawable.btn_ceping_select);
			btnceping.setClickable(true);
			imageView.setBackgroundResource(R.drawable.img_study_yes);
		} else if (code.equals(context.getString(R.string.code_five))) {
			btnceping.setBackgroundResource(R.drawable.img_ceping_yes);
			btnceping.setClickable(true);
			imageView.setBackgroundResource(R.drawable.img_none_master);
		}
	}
	
	public void changeViewState(List<Integer> listChangeViewPosition,List<String>listChangeViewCode,boolean changeView){
		this.changeView = changeView;
		this.changeViewPosition = listChangeViewPosition;
		this.changeViewCode = listChangeViewCode;
		notifyDataSetChanged();
	}
}
