/*
 * Wraps a PopupWindow holding a ListView of text labels, used as a drop-down filter menu. The
 * constructor inflates the menu layout and fixes its size, addMean or addItem append labels, and
 * showAsDropDown anchors the menu under a view. The tapped row's index goes to the registered
 * OnItemClickListener and the window then closes. That index is a position in itemList, so callers
 * must add items in the same order as the list they look them up in.
 */
package com.velrevex.zxp.module.chengyudiangu;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrevex.zxp.R;

import java.util.ArrayList;
import java.util.List;

public class Chengyudiangu_PopMenu implements AdapterView.OnItemClickListener{
    private Context mContext;
    private OnItemClickListener listener;
    private ArrayList<String> itemList;
    private LayoutInflater inflater;
    private ListView listView;
    private PopAdapter adapter;
    private PopupWindow popupWindow;
    private Typeface tf;
    
	public Chengyudiangu_PopMenu(Context context, int width,Typeface m_t) {
        this.mContext = context;
        this.tf = m_t;
        // Starts empty; items are only ever appended, never removed or replaced.
        this.itemList = new ArrayList<String>(5);
        this.inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View view = null;
				view = inflater.inflate(R.layout.layout_module_cydg_popmenu, null);

        
        this.listView = (ListView) view.findViewById(R.id.listView);
        this.adapter = new PopAdapter();
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this);

        // The width comes from the caller; the height is fixed at 500 pixels.
        popupWindow = new PopupWindow(view, width,500);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
       
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, a tap just closes the menu.
        if (listener != null) {
            listener.onItemClick(position);
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        public void onItemClick(int which);
    }
    
    public void addMean(List<String> lists){
    	// Appends rather than replaces, so calling it twice with the same list shows each label
    	// twice.
    	for(String list : lists){
    		itemList.add(list);
    	}
    }
    public void addItem(String item) {
        itemList.add(item);
    }

    public void showAsDropDown(View parent, int xoff, int yoff){
        popupWindow.showAsDropDown(parent, xoff, yoff);
		// Focus and outside touch are set after showing, and update() applies them to the window
		// that is already visible.
		popupWindow.setFocusable(true); 
        popupWindow.setOutsideTouchable(true); 
        popupWindow.update();
    }

    public void dismiss(){
        popupWindow.dismiss();
    }
    /**
     * Reads itemList directly, so items added before the first show appear without any notify
     * call.
     */
    public final class PopAdapter extends BaseAdapter{

        public int getCount() {
            return itemList.size();
        }

        public Object getItem(int position) {
            return itemList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The holder is stored in the tag, so recycled rows skip inflation and typeface setup.
            if(convertView==null){
	                convertView = inflater.inflate(R.layout.layout_module_cydg_pomenu_item, null);
	                holder = new ViewHolder();
	                convertView.setTag(holder);
	                holder.groupItem = (TextView) convertView.findViewById(R.id.textView);
	                holder.groupItem.setTypeface(tf);
            }
            else{
            	holder = (ViewHolder) convertView.getTag();
            }
            holder.groupItem.setText(itemList.get(position));
            
            return convertView;
        }

        private final class ViewHolder {
            TextView groupItem;
        }
    }
}
