/*
 * Shows a string array as selectable text items and highlights the one at selectedItem. updapte
 * supplies the array and setSelectedItem moves the highlight; both refresh the view. selectedItem
 * is static, so every instance shares one highlighted position.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.zxp.R;

public class Chubanshe_grade_grideviewadapt extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private String[] Name;
    /**
     * Static: setSelectedItem on any instance moves the highlight in all of them; -1 means nothing
     * is highlighted.
     */
    public static int selectedItem = -1;

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    public Chubanshe_grade_grideviewadapt(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Before updapte is called the array is null and the grid is empty.
        return (Name != null) ? Name.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return (Name != null) ? Name[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView runs only for positions below getCount, so Name is non-null here.
        String strName = Name[position];
        Holder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.chubanshe_item, null);
            holder = new Holder();
            holder.chubanshe_item = (TextView) convertView.findViewById(R.id.chubanshe_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.chubanshe_item.setText(strName);

        // The selected item gets white text and the highlight background; the others get
        // list_text_color and no background. Both branches set the view, so recycled views do not
        // carry a stale highlight.
        if (selectedItem == position) {
            holder.chubanshe_item.setTextColor(context.getResources().getColor(R.color.white));
            holder.chubanshe_item.setBackgroundResource(R.drawable.btn_name_bg0002);
        } else {
            holder.chubanshe_item.setTextColor(context.getResources().getColor(R.color.list_text_color));
            holder.chubanshe_item.setBackground(null);
        }

        return convertView;
    }

    /**
     * The array reference is kept as is, not copied.
     */
    public void updapte(String[] name) {
        this.Name = name;
        notifyDataSetChanged();
    }

    class Holder {
        TextView chubanshe_item;
    }
}
