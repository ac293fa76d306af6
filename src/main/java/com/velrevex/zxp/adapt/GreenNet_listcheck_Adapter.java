/*
 * Shows one page of GreenNetInfo entries as rows, each with a sequence number, name, address, a
 * marker image and a check button. Tapping the check button flips the entry's check_type between
 * "yes" and "no", and adds the entry to or removes it from the deleteGreenNetInfos list the caller
 * passed in. Calling SelctectPos(1) starts a redraw in which each row being bound is reset to
 * "no". That reset stops once the row at the last position has been bound.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.GreenNetInfo;
import com.velrevex.zxp.db.PmDbAdapter;

import java.util.List;

public class GreenNet_listcheck_Adapter extends BaseAdapter {
	private LayoutInflater layout;
	private int size;

	/**
	 * Holds -1 when no reset is pending and 1 while the current binding pass should uncheck rows.
	 */
	private int pos=-1;
	private List<GreenNetInfo> greenNetInfos_page;
	private PmDbAdapter pmDbAdapter;
	private List<GreenNetInfo> deleteGreenNetInfos;



	public GreenNet_listcheck_Adapter(Context context,
									  PmDbAdapter pmDbAdapter, List<GreenNetInfo> deleteGreenNetInfos,List<GreenNetInfo> greenNetInfos_page) {
		layout = LayoutInflater.from(context);
		this.pmDbAdapter = pmDbAdapter;
		this.deleteGreenNetInfos=deleteGreenNetInfos;
		this.greenNetInfos_page=greenNetInfos_page;
	}
	/**
	 * Stores the flag and forces a rebind, so a value of 1 resets check marks as rows are redrawn.
	 */
	public void SelctectPos(int pos){
		this.pos=pos;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(greenNetInfos_page!=null){
			return greenNetInfos_page.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(greenNetInfos_page!=null){
			return greenNetInfos_page.get(position);
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HolderView holder;
		if (convertView == null) {
			holder = new HolderView();

				// Rows are inflated without a parent and then reused through the holder stored as
				// the view tag.
				convertView = layout.inflate(
						R.layout.item_listcheck_greennet, null);
				holder.button = (ImageView) convertView
						.findViewById(R.id.item_greennet_img);
				holder.textView_xuhao=(TextView) convertView
						.findViewById(R.id.text_xuhao);
				holder.textView = (TextView) convertView
						.findViewById(R.id.item_greennet_name);
				holder.textView1 = (TextView) convertView
						.findViewById(R.id.item_greennet_http);
				holder.checkBox = (ImageButton) convertView
						.findViewById(R.id.item_greennet_check);


			convertView.setTag(holder);

		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Sequence numbers are 1-based, so position 0 shows "1".
		int xuhao=position+1;
		holder.textView_xuhao.setText(xuhao+"");
		holder.textView.setText(greenNetInfos_page.get(position).table_net_name);
		holder.textView1.setText(greenNetInfos_page.get(position).table_net_http);


		// The marker image is visible only when the database lookup for this entry's id returns
		// true.
		if (pmDbAdapter.comepareGreenNet(greenNetInfos_page.get(position).table_net_id)) {
			holder.button.setVisibility(View.VISIBLE);
		} else {
			holder.button.setVisibility(View.GONE);
		}

		// check_type is reset before the button background is chosen, so an unchecked row is drawn
		// in its normal state during the same pass.
		if(pos==1){
			greenNetInfos_page.get(position).check_type = "no";
		}
		if ("yes".equals(greenNetInfos_page.get(position).check_type)) {
			holder.checkBox.setBackgroundResource(R.drawable.wrong_checkbox_press);
		} else {
			holder.checkBox.setBackgroundResource(R.drawable.wrong_checkbox_normal);
		}
		// After the last position is bound, pos returns to -1, and rows bound later, for example
		// on scroll, keep their check_type.
		if(position==getCount()-1){
			pos=-1;
		}

		// A new listener is attached on every bind because recycled views would otherwise act on
		// the position they were first bound to.
		holder.checkBox.setOnClickListener(new View.OnClickListener()

		{

			@Override
			public void onClick(View v) {
				try {
					GreenNetInfo map_item = greenNetInfos_page.get(position);
					String yesOrNo = greenNetInfos_page.get(position).check_type;
					// A null check_type counts as unchecked, so the first tap marks the entry
					// "yes" and adds it to the delete list.
					if (yesOrNo != null) {
						if (yesOrNo.equals("no")) {
							greenNetInfos_page.get(position).check_type = "yes";
							v.setBackgroundResource(R.drawable.wrong_checkbox_press);
							deleteGreenNetInfos.add(map_item);

						} else {
							greenNetInfos_page.get(position).check_type = "no";
							v.setBackgroundResource(R.drawable.wrong_checkbox_normal);
							deleteGreenNetInfos.remove(map_item);
						}
					} else {
						deleteGreenNetInfos.add(map_item);
						greenNetInfos_page.get(position).check_type = "yes";
						v.setBackgroundResource(R.drawable.wrong_checkbox_press);

					}

				} catch (Exception e) {

				}
			}
		});
		return convertView;
	}

	static class HolderView {
		public ImageView button;
		public TextView textView;
		public TextView textView_power;
		public TextView textView_xuhao;
		public TextView textView1;
		public ImageButton checkBox;

	}

}
