/*
 * A dropdown menu that shows a list of strings in a PopupWindow under an anchor TextView. The
 * constructor builds the list from the adapter and sizes the window. showAsDropDown opens it, or
 * closes it if it is already showing. A row click passes the position to the registered listener
 * and then dismisses the window. The dismiss listener, set on first show, restores the anchor's
 * text color and background.
 */
package com.velrevex.zxp.module.zhonggaokaoshipin;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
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

public class Zhonggaokaoshiping_PopMenu implements AdapterView.OnItemClickListener {
    private OnItemClickListener listener;
    private Context mContext;
    private ArrayList<String> itemList;
    private PopupWindow popupWindow;
    private ListView listView;
    private LayoutInflater inflater;
    private TextView textView;
    public PopAdapter adapter;

    /**
     * The list is kept by reference, so the adapter reads later changes to items but is not
     * notified of them.
     */
    public Zhonggaokaoshiping_PopMenu(Context context, ArrayList<String> items) {
        if ((this.itemList != null) && (this.itemList.size() != 0))
            this.itemList.clear();
        this.mContext = context;
        this.itemList = items;
        Log.i("-----------------------", this.itemList.toString());
        this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
        View contentView = this.inflater.inflate(R.layout.layout_module_zgksp_popmenu, null);
        this.listView = ((ListView) contentView.findViewById(R.id.listView));
        this.adapter = new PopAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // Measure a single row to size the popup for short lists
        int itemHeight = 0;
        // Measures the first row with unspecified specs (0, 0) to get its natural height. An empty
        // list leaves the height at 0.
        if (!items.isEmpty()) {
            View itemView = this.adapter.getView(0, null, this.listView);
            itemView.measure(0, 0);
            itemHeight = itemView.getMeasuredHeight();
        }
        // The width is the x266 dimension minus 40dp.
        float maxWidth = context.getResources().getDimension(R.dimen.x266);
        float width = maxWidth - dp2px(context, 40);
        // Lists of one to three items get an exact height of row height times count, for example
        // 60px × 3 = 180px. Other lists use -2, which is WRAP_CONTENT.
        if ((items.size() > 0) && (items.size() <= 3)) {
            sp2px(context, context.getResources().getDimension(R.dimen.x40));
            items.size();
            this.popupWindow = new PopupWindow(contentView, (int) width, itemHeight * items.size());
        } else
            this.popupWindow = new PopupWindow(contentView, (int) width, -2);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));

    }

    /**
     * Divides by density and adds 0.5 to round, for example 90px at density 3 gives 30.
     */
    public static int px2dp(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (0.5F + pxValue / density);
    }

    /**
     * Multiplies by scaledDensity and rounds, for example 10sp at 2.0 gives 20px.
     */
    public static int sp2px(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (0.5F + spValue * scaledDensity);
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The result is truncated, not rounded.
     */
    protected int dp2px(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(1, dpValue,
                context.getResources().getDisplayMetrics()
        );

    }

    public void dismiss() {
        this.popupWindow.dismiss();
    }

    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    /**
     * The window is dismissed even when no listener is set.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OnItemClickListener currentListener = this.listener;
        if (currentListener != null)
            this.listener.onItemClick(position);
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * The anchor must be a TextView, or the cast throws. It is kept so the dismiss callback can
     * restyle it.
     */
    public void showAsDropDown(View anchor) {
        this.textView = ((TextView) anchor);
        if (this.popupWindow.isShowing()) {
            this.textView.getText().toString();
            Log.i("===================", this.textView.getText().toString());
            this.popupWindow.dismiss();
            return;
        }
        // The window opens 5px below the anchor, aligned to its left edge.
        this.popupWindow.showAsDropDown(anchor, 0, 5);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(false);
        // This runs on every dismissal, including the one that follows an item click.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Opaque near-white text.
                textView.setTextColor(0xfffefefe);
                textView.setBackgroundResource(R.drawable.zgksp_btn_grade_0001);
            }
        });
        this.popupWindow.update();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final class PopAdapter extends BaseAdapter {
        public PopAdapter() {

        }

        public int getCount() {

            return Zhonggaokaoshiping_PopMenu.this.itemList.size();
        }

        public Object getItem(int position) {
            return Zhonggaokaoshiping_PopMenu.this.itemList.get(position);
        }

        public long getItemId(int position) {


            return position;
        }

        /**
         * The first call, from the constructor, passes no convertView, so a row is always inflated
         * and measured there.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and given their font once, and the holder is stored in the
            // tag. Recycled rows only get new text.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = Zhonggaokaoshiping_PopMenu.this.inflater.inflate(R.layout.layout_module_zgksp_pomenu_item, null);
                holder.groupItem = ((TextView) convertView.findViewById(R.id.textView));
                // The font is loaded from assets again for each newly inflated row.
                Typeface typeface = Typeface.createFromAsset(Zhonggaokaoshiping_PopMenu.this.mContext.getAssets(), "segoeui.ttf");
                holder.groupItem.setTypeface(typeface);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.groupItem.setText((CharSequence) Zhonggaokaoshiping_PopMenu.this.itemList.get(position));
            return convertView;
        }

        private final class ViewHolder {
            TextView groupItem;
        }
    }
}
