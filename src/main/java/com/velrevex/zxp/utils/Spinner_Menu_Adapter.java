package com.velrevex.zxp.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.zxp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the Spinner_Menu popup (the same adapter DictionaryActivity holds as an inner class).
 */
public class Spinner_Menu_Adapter extends BaseAdapter {
    private List<String> itemList = new ArrayList<String>();
    private LayoutInflater inflater = null;

    public Spinner_Menu_Adapter(Context context) {  //构造器
        inflater = LayoutInflater.from(context);
    }

    public void updateDate(List<String> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    public int getCount() {
        return itemList.size();
    }

    public Object getItem(int arg0) {
        return itemList.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    // 每个convert view都会调用此方法，获得当前所需要的view样式
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.layout_module_dic_menu_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.groupItem = (TextView) convertView
                    .findViewById(R.id.textView);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        holder.groupItem.setText(itemList.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView groupItem;
    }
}
