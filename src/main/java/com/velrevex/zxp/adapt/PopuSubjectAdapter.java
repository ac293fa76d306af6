/*
 * Shows an array of subject labels in a grid. Each cell's TextView is cached in a GridHold tag,
 * and only the text is reset when the cell is recycled. The typeface is set once per new cell, and
 * each item's id is its position in the array.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevex.zxp.R;

/**
 * 学科GridViewAdapter
 */
public class PopuSubjectAdapter extends BaseAdapter {

    private Context context;
    private String[] strings;
    private LayoutInflater inflater;
    private Typeface tf;
    /**
     * The array is held as given, and its length sets the cell count; a null array fails in
     * getCount.
     */
    public PopuSubjectAdapter(String[] strings, Context context, Typeface tf){
        this.strings = strings;
        this.context = context;
        this.tf = tf;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return strings.length;
    }

    @Override
    public Object getItem(int position) {
        return strings[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHold gridHold = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.popu_spinner_item, null);
            gridHold = new GridHold();
            gridHold.textView = (TextView)convertView.findViewById(R.id.text_popu);
            gridHold.textView.setTypeface(tf);
            convertView.setTag(gridHold);
        }else{
            gridHold = (GridHold)convertView.getTag();
        }

        // The position indexes the array directly and stays within bounds because getCount returns
        // the array length.
        gridHold.textView.setText(strings[position]);
        return convertView;
    }

    static class GridHold {
        public TextView textView;
    }
}
