/*
 * Shows a list of strings as selectable text items. update supplies the list and caches its size,
 * and setSelectedItem moves the highlight; both refresh the view. Unlike the grade adapter, each
 * instance keeps its own selected position.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;

import java.util.ArrayList;
import java.util.List;

public class Chubanshegrideviewadapt extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<String> Name = new ArrayList<String>();
    /**
     * Cached by update; getCount returns this value rather than Name.size(), so changes made to
     * the list after update are not counted until update is called again.
     */
    private int size;
    private int selectedItem = -1;

    public Chubanshegrideviewadapt(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    /**
     * The list reference is kept; a null argument throws at size().
     */
    public void update(List<String> strings) {
        this.Name = strings;
        size = strings.size();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Name starts as an empty list and size as 0, so the grid is empty until update is called.
        return (Name != null) ? size : 0;
    }

    @Override
    public Object getItem(int position) {
        return (Name != null) ? Name.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String strName = Name.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.chubanshe_item, null);
            holder = new Holder();
            holder.chubanshe_item = (TextView) convertView.findViewById(R.id.chubanshe_item);
            holder.layout_item = (RelativeLayout) convertView.findViewById(R.id.layout_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.chubanshe_item.setText(strName);

        // Unselected items get newbrown text on btn_name_bg0001 and the selected one gets white
        // text on btn_name_bg0002, so every bind sets both text colour and background.
        if (selectedItem == position) {
            holder.chubanshe_item.setTextColor(context.getResources().getColor(R.color.white));
            holder.chubanshe_item.setBackgroundResource(R.drawable.btn_name_bg0002);
        } else {
            holder.chubanshe_item.setTextColor(context.getResources().getColor(R.color.newbrown));
            holder.chubanshe_item.setBackgroundResource(R.drawable.btn_name_bg0001);
        }
        return convertView;
    }

    class Holder {
        TextView chubanshe_item;
        RelativeLayout layout_item;
    }

}
