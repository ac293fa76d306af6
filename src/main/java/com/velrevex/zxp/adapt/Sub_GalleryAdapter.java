/*
 * Shows drawable resource ids as images in a RecyclerView, one per item. Taps are passed to an
 * optional listener with the position captured at bind time, and the listener must be set before
 * binding for rows to respond.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.interfacer.onItemClickListener_subGallery;

import java.util.List;

public class Sub_GalleryAdapter extends RecyclerView.Adapter<Sub_GalleryAdapter.ViewHolder> {

	private LayoutInflater mInflater;
	/**
	 * Each entry is a drawable resource id passed to setImageResource.
	 */
	private List<Integer> imgDatas;
	private onItemClickListener_subGallery mOnItemClickListetener; 
	
	public Sub_GalleryAdapter(Context context, List<Integer> testDatas) {
		mInflater = LayoutInflater.from(context);
		this.imgDatas = testDatas;
	}

	public void setOnItemClickListener_subGallery(onItemClickListener_subGallery mOnItemClickListetener) {  
        this.mOnItemClickListetener = mOnItemClickListetener;  
    }  
	        
	@Override
	public int getItemCount() {
		return imgDatas.size();
	}
		
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.sub_item_image.setImageResource(imgDatas.get(position));
		if(mOnItemClickListetener!=null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is fixed at bind time, so it goes stale if items move without a
					// rebind.
					mOnItemClickListetener.onItemClick(holder.itemView, position);
				}
			});
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		View view = mInflater.inflate(R.layout.sub_recyclerview_item, parent, false);
		ViewHolder holder = new ViewHolder(view);
		// The image view is looked up once per holder, not on every bind.
		holder.sub_item_image = (ImageView) view.findViewById(R.id.sub_item_image);
		return holder;
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder {

		ImageView sub_item_image;
		
		public ViewHolder(View view) {
			super(view);
		}
	}
}
