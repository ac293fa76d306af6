/*
 * Shows a list of names in a RecyclerView with ".tbtk" appended to each, and passes click and long
 * click to an optional listener. Handlers are attached at bind time only when a listener is set,
 * so rows bound before setOnItemClickListener_subContent get none until they are bound again.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.interfacer.onItemClickListener_subContent;

import java.util.ArrayList;
import java.util.List;

public class Sub_ContentAdapter extends RecyclerView.Adapter<Sub_ContentAdapter.ViewHolder> {

	private LayoutInflater inflater;
	private onItemClickListener_subContent monItemClickListener_subContent; 
	/**
	 * The empty list is replaced by the constructor argument, which is kept as a reference.
	 */
	private List<String> listNames_adapter = new ArrayList<String>();
	private Context context;
	
	public Sub_ContentAdapter(Context context, List<String> listNames_adapter) {
		this.listNames_adapter = listNames_adapter;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemCount() {
		return listNames_adapter.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder,final int position) {
		String name = listNames_adapter.get(position);	
		// For example, the name "Grade3" is shown as "Grade3.tbtk".
		String name_str = name + ".tbtk";
		holder.tv_bookgrade.setText(name_str);
		if(monItemClickListener_subContent != null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is fixed at bind time. After inserts or removals without a
					// rebind, the listener receives the old index.
					monItemClickListener_subContent.onItemClick(holder.itemView, position);
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					monItemClickListener_subContent.onItemLongClick(holder.itemView, position);
					// Returning false leaves the long press marked as not handled.
					return false;
				}
			});
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// Inflating against the parent with attachToRoot false applies the parent's layout
		// parameters without adding the view twice.
		View view = inflater.inflate(R.layout.sub_recyclerview_content_item, arg0, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.tv_bookgrade = (TextView) view.findViewById(R.id.book_grade);
		return viewHolder;
	}
	
	public void setOnItemClickListener_subContent(onItemClickListener_subContent listener) {  
        this.monItemClickListener_subContent = listener;  
    }  
 
	public static class ViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Filled in onCreateViewHolder, not in the constructor.
		 */
		TextView tv_bookgrade ;
		
		public ViewHolder(View arg0) {
			super(arg0);
		}
	}

}
