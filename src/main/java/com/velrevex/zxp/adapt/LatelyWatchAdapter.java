/*
 * Lists recently watched videos by binding each VideoInfoBean to a recycled row that shows its
 * title, formatted watch time and thumbnail. A row's widgets are looked up once and cached in a
 * VideoInfoHold tag. getView then rebinds the content and attaches a fresh play listener on every
 * call. Tapping play hands the bean to the hosting context, which must implement
 * LateWatchInterface. clear and changeList both redraw the list after changing its data.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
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
import com.velrevex.zxp.interfacer.LateWatchInterface;
import com.velrevex.zxp.module.zhinengzhenduan.bitmap.FinalBitmap;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 最近观看adapter
 */
public class LatelyWatchAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<VideoInfoBean> videoInfoList;
	private Typeface tf;
	private FinalBitmap finalBitmap;
	/**
	 * The list is held by reference, so clear() also empties the caller's own list.
	 */
	public LatelyWatchAdapter(Context context,List<VideoInfoBean> videoInfoList,Typeface tf,FinalBitmap finalBitmap){
		this.context = context;
		this.videoInfoList = videoInfoList;
		this.tf = tf;
		this.finalBitmap = finalBitmap;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return videoInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoInfoHold holder = null;
		// Only a newly inflated row looks up its widgets and gets the typeface; a recycled row
		// takes both from its tag.
		if(convertView==null){	
			convertView = inflater.inflate(R.layout.lately_watch_item, null);
			holder = new VideoInfoHold();
			holder.imgVideo = (ImageView)convertView.findViewById(R.id.img_video_watch);
			holder.txtTitle = (TextView)convertView.findViewById(R.id.text_watch_video_title);
			holder.txtDateTime = (TextView)convertView.findViewById(R.id.text_watch_date);
			holder.txtDateTimeTitle = (TextView)convertView.findViewById(R.id.text_watch_date_title);
			holder.btnPlay = (Button)convertView.findViewById(R.id.button_latelywatch_play);
			holder.txtTitle.setTypeface(tf);
			holder.txtDateTime.setTypeface(tf);
			holder.txtDateTimeTitle.setTypeface(tf);
			convertView.setTag(holder);
		}else{
			holder = (VideoInfoHold)convertView.getTag();
		}
		final VideoInfoBean videoInfoBean = videoInfoList.get(position);
		holder.txtTitle.setText(videoInfoBean.getVideoTitle());
		String datetime = getDateTime(videoInfoBean.getDateTime());
		holder.txtDateTime.setText(datetime);
		// The 192 by 108 image limits are set on the shared FinalBitmap just before each display
		// call.
		finalBitmap.configBitmapMaxWidth(192);
		finalBitmap.configBitmapMaxHeight(108);
		finalBitmap.display(holder.imgVideo, videoInfoBean.getVideoImgUrl());
		// A new listener is attached on every bind, so a recycled row plays its current video, not
		// the one it first showed.
		addButtonClick(convertView,videoInfoBean);
		return convertView;
	}
	
	private void addButtonClick(View view,final VideoInfoBean videoInfoBean){
		// The context is cast only at click time; a context that does not implement
		// LateWatchInterface throws ClassCastException there.
		view.findViewById(R.id.button_latelywatch_play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((LateWatchInterface)context).intentVideo(videoInfoBean);
			}
		});
	}
	
	public void clear(){
		videoInfoList.clear();
		this.notifyDataSetChanged();
	}
	
	public void changeList(List<VideoInfoBean> videoInfoList){
		this.videoInfoList = videoInfoList;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Formats epoch milliseconds in the device's default time zone; for example, 0 gives
	 * "1970-01-01 00:00:00" when that zone is UTC. A new formatter is built on each call.
	 */
	private String getDateTime(long longdatetime){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datetime = format.format(new Date(longdatetime));
		return datetime;
	}
	
	static class VideoInfoHold{
		public TextView txtTitle;
		public TextView txtDateTime;
		public TextView txtDateTimeTitle;
		public Button btnPlay;
		public ImageView imgVideo;
	}

}
