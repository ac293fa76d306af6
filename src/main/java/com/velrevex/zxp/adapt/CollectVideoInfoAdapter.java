/*
 * Lists a user's saved videos with a thumbnail, title and intro, plus play and delete buttons on
 * each row. Play opens Zhineng_VideoPlayerActivity with the video's fields and the host activity's
 * "school" extra. Delete removes the row from the shared list and reports every deletion made so
 * far to the hosting context. The context must therefore be an Activity that also implements
 * CollectVideoInterface.
 */
package com.velrevex.zxp.adapt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.VideoInfoBean;
import com.velrevex.zxp.interfacer.CollectVideoInterface;
import com.velrevex.zxp.module.zhinengzhenduan.bitmap.FinalBitmap;
import com.velrevex.zxp.player.Zhineng_VideoPlayerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectVideoInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<VideoInfoBean> videoList;
	private Typeface tf;
	private FinalBitmap bitmap;
	private Intent intent;
    /**
     * Collects position-to-title pairs across every delete click made through this adapter, and
     * the whole map is handed over each time. Keys are row positions at the moment of the click,
     * so deleting row 2 twice in a row overwrites key 2 with the second title.
     */
    private Map<Integer,String> mapDel=   new HashMap<Integer, String>();   


	public CollectVideoInfoAdapter(Context context, List<VideoInfoBean> list, Typeface tf, FinalBitmap bitmap) {
		this.context = context;
		// The caller's list is kept by reference, so remove() and clear() here also change the
		// caller's list.
		this.videoList = list;
		this.tf = tf;
		this.bitmap = bitmap;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Ids are positions, so they shift whenever a row is deleted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoInfoHold holder = null;
		if (convertView == null && inflater != null) {
			convertView = inflater.inflate(R.layout.collect_video_item, null);
			holder = new VideoInfoHold();
			
			holder.imgVideo = (ImageView) convertView.findViewById(R.id.img_collect_video_preview);
			holder.btnPlay = (Button) convertView.findViewById(R.id.button_collect_play);
			holder.btnDelete = (Button) convertView.findViewById(R.id.button_collect_delete);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.text_collect_video_exam);
			holder.txtContent = (TextView) convertView.findViewById(R.id.text_collect_video_content);

			// 设置字体
			holder.txtTitle.setTypeface(tf);
			holder.txtContent.setTypeface(tf);
			// The holder is cached on the view so recycled rows skip the findViewById lookups and
			// the typeface setup.
			convertView.setTag(holder);
		} else {
			holder = (VideoInfoHold) convertView.getTag();
		}

		// 获取数值
		final VideoInfoBean videoInfoBean = videoList.get(position);
		holder.txtTitle.setText(videoInfoBean.getVideoTitle());
		holder.txtContent.setText(videoInfoBean.getVideoIntro());

		bitmap.display(holder.imgVideo, videoInfoBean.getVideoImgUrl());

		// Listeners are attached again on every bind because a recycled view still holds the
		// closure for its previous row.
		addButtonClick(convertView, videoInfoBean);
		
		addButtonDelClick(convertView, position);
		return convertView;
	}

	// 点击按钮，播放视频
	private void addButtonClick(View view, final VideoInfoBean videoInfoBean) {
		Button btn = null;
		btn = (Button) view.findViewById(R.id.button_collect_play);
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				intent = new Intent(context, Zhineng_VideoPlayerActivity.class);
				Bundle bun = new Bundle();
				bun.putString("path", videoInfoBean.getVideoPlayUrl());
				bun.putString("title", videoInfoBean.getVideoTitle());
				bun.putString("intro", videoInfoBean.getVideoIntro());
				bun.putString("imgurl", videoInfoBean.getVideoImgUrl());
				// Forwards the "school" extra that the hosting activity was started with, which
				// requires the context to be an Activity.
				bun.putString("school", ((Activity) context).getIntent().getStringExtra("school"));
				intent.putExtras(bun);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			}
		});
	}
	// 删除收藏
	private void addButtonDelClick(View view, final int position){
		Button btnDel = null;
		btnDel = (Button) view.findViewById(R.id.button_collect_delete);
		btnDel.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		
				// The title is read before remove(), because removal shifts later items down by
				// one index.
				mapDel.put(position, videoList.get(position).getVideoTitle());
				videoList.remove(position);
				// The list is refreshed before the host is notified, so the deleted row is already
				// gone from the screen when deleteVideo runs.
				notifyDataSetChanged();
				((CollectVideoInterface)context).deleteVideo(mapDel);
			}
		});
	}

    /**
     * Empties the shared list, which is the same list the constructor received, and redraws an
     * empty view.
     */
    public void clear() {
        videoList.clear();
        notifyDataSetChanged();
    }
	
	static class VideoInfoHold {
		public ImageView imgState, imgVideo;
		public TextView	 txtTitle, txtContent;
		public Button    btnPlay, btnDelete,btnCeping;
	
        public TextView txtDateTimeTitle,txtDateTime;
	}

}
