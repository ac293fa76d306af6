/*
 * Binds a list of TableItem timetable rows to list_item views and highlights the one row chosen
 * through select(). updateData() swaps the whole list and select() stores the chosen index; both
 * call notifyDataSetChanged, so the list rebinds and getView restyles each row. Rows are looked up
 * with findViewById on every bind instead of being cached in a holder.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.TableItem;

import java.util.ArrayList;
import java.util.List;

public class CidianListAdapter extends BaseAdapter {
    /**
     * Replaced as a whole by updateData and never copied. It must not be null, because getCount
     * calls size() on it directly.
     */
    private List<TableItem> listCidian = new ArrayList<>();
    private Context ctx;
    /**
     * Index of the highlighted row; -1 matches no position, so nothing is highlighted until
     * select() is called.
     */
    private int selectpos = -1;

    public CidianListAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public void updateData(List<TableItem> listCidian) {
        this.listCidian = listCidian;
        notifyDataSetChanged();
    }

    public void select(int pos) {
        selectpos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listCidian.size();
    }

    @Override
    public Object getItem(int i) {
        return listCidian.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the item's own id rather than its position, so ids stay tied to the row's data.
        return listCidian.get(i).id;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(ctx, R.layout.list_item,null);
        }
        LinearLayout item = (LinearLayout)view.findViewById(R.id.Item);
        TextView item_kejie = (TextView) view.findViewById(R.id.Item_kejie);
        TextView item_grade = (TextView) view.findViewById(R.id.Item_grade);
        TextView item_classroom = (TextView) view.findViewById(R.id.Item_classroom);
        TextView item_teacher = (TextView) view.findViewById(R.id.Item_teacher);
        TextView item_time = (TextView) view.findViewById(R.id.Item_time);

        if(listCidian != null){
            // The period number is wrapped in the surrounding literal text, for example kejie 3
            // becomes "第3节".
            item_kejie.setText("第"+listCidian.get(position).kejie+"节");
            item_grade.setText(listCidian.get(position).grade);
            item_classroom.setText(listCidian.get(position).classroom);
            item_teacher.setText(listCidian.get(position).teacher);
            item_time.setText(listCidian.get(position).time);
        }

        // Both branches set every field, because a recycled view may still carry the selected
        // styling from another position.
        if(selectpos == position){
            item_kejie.setSelected(true);
            item_grade.setSelected(true);
            item_time.setSelected(true);
            item_classroom.setSelected(true);
            item_teacher.setSelected(true);
            item.setBackgroundColor(ctx.getResources().getColor(R.color.floralwhite));
        }else{
            item_kejie.setSelected(false);
            item_grade.setSelected(false);
            item_classroom.setSelected(false);
            item_teacher.setSelected(false);
            item_time.setSelected(false);
            item.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }
}
