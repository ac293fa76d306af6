/*
 * Shows textbook file entries as list rows with a subject icon, a publisher label, a print-time
 * label and a combined title. Data arrives through updateData, which replaces the list reference
 * and refreshes the view. getView rewrites some FileNameInfo fields in place (grade and time)
 * while binding, so the caller's objects change the first time each row is shown. The title is
 * built from the publisher and time text already written into their views, so those two must be
 * set before the title line runs.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.FileNameInfo;

import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends BaseAdapter {
    private List<FileNameInfo> list;
    private Context ctx;
    /**
     * Year string for print labels; it is parsed with Integer.parseInt, so it must stay numeric.
     */
    private String DataTime;

    public BookAdapter(Context ctx) {
        list = new ArrayList<FileNameInfo>();
        DataTime = "2015";
        this.ctx = ctx;
    }

    /**
     * Keeps the given list itself; a null list makes getCount throw.
     */
    public void updateData(List<FileNameInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(ctx, R.layout.item_book, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.iv_grade = (TextView) convertView.findViewById(R.id.item_book_grade);
            holder.iv_publisher = (TextView) convertView.findViewById(R.id.item_book_publisher);
            holder.item_book_time = (TextView) convertView.findViewById(R.id.item_book_time);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.item_book_layout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Reset on every bind so a recycled view starts with a transparent background.
        holder.layout.setBackgroundColor(Color.TRANSPARENT);
        // Grade is shortened in place and then stays shortened: "高中一年级" becomes "高一", and "小学" is
        // dropped first. Only the first matching branch of the chain below applies.
        if (list.get(position).grade != null) {
            if (list.get(position).grade.contains("小学")) {
                list.get(position).grade = list.get(position).grade.replace("小学", "");
            }
            if (list.get(position).grade.contains("高中一年级")) {
                list.get(position).grade = list.get(position).grade.replace("高中一年级", "高一");
            } else if (list.get(position).grade.contains("高中二年级")) {
                list.get(position).grade = list.get(position).grade.replace("高中二年级", "高二");
            } else if (list.get(position).grade.contains("高中三年级")) {
                list.get(position).grade = list.get(position).grade.replace("高中三年级", "高三");
            } else if (list.get(position).grade.contains("初中一")) {
                list.get(position).grade = list.get(position).grade.replace("初中一", "七");
            } else if (list.get(position).grade.contains("初中二")) {
                list.get(position).grade = list.get(position).grade.replace("初中二", "八");
            } else if (list.get(position).grade.contains("初中三")) {
                list.get(position).grade = list.get(position).grade.replace("初中三", "九");
            } else if (list.get(position).grade.contains("初中")) {
                list.get(position).grade = list.get(position).grade.replace("初中", "");
            }
        }

        // If BookName names an edition (PEP, 新起点 or 精通) and the publisher does not, the edition is
        // appended: publisher "X" with BookName "PEP英语" shows "X（PEP）". With a null publisher the
        // text view is left as it was.
        if (list.get(position).publisher != null) {
            if (list.get(position).BookName.contains("PEP") || list.get(position).BookName.contains("pep")) {
                if (list.get(position).publisher.contains("PEP") || list.get(position).publisher.contains("pep")) {
                    holder.iv_publisher.setText(list.get(position).publisher);
                } else {
                    holder.iv_publisher.setText(list.get(position).publisher + "（PEP）");
                }
            } else if (list.get(position).BookName.contains("新起点")) {
                if (list.get(position).publisher.contains("新起点")) {
                    holder.iv_publisher.setText(list.get(position).publisher);
                } else {
                    holder.iv_publisher.setText(list.get(position).publisher + "（新起点）");
                }
            } else if (list.get(position).BookName.contains("精通")) {
                if (list.get(position).publisher.contains("精通")) {
                    holder.iv_publisher.setText(list.get(position).publisher);
                } else {
                    holder.iv_publisher.setText(list.get(position).publisher + "（精通）");
                }
            } else {
                holder.iv_publisher.setText(list.get(position).publisher);
            }
        }

        // With DataTime "2015": "2014印刷" is replaced by "2015印刷". A time holding neither 2015 nor
        // 2014, such as "2013", gets "2015印刷" appended, giving "20132015印刷". A time that already
        // holds 2015 or 2014 is left as is. The rewritten value is stored back, so later binds
        // make no further change.
        if (list.get(position).time != null) {
            if (list.get(position).time.contains("2014印刷")) {
                list.get(position).time = list.get(position).time.replace("2014印刷", DataTime + "印刷");
            } else if (!list.get(position).time.contains(DataTime)) {
                int y = Integer.parseInt(DataTime) - 1;
                if (!(list.get(position).time.contains(y + ""))) {
                    list.get(position).time = list.get(position).time + DataTime + "印刷";
                }
            }
            holder.item_book_time.setText(list.get(position).time);
        }
        // The extension includes the dot, for example ".pdf"; FilePath must contain a dot, since
        // lastIndexOf returns -1 otherwise and substring(-1) throws.
        int len = list.get(position).FilePath.lastIndexOf(".");
        String href2 = list.get(position).FilePath.substring(len);
        // The title reads back the publisher and time views, so when publisher or time is null it
        // uses whatever text those views already hold.
        holder.iv_grade.setText(
                "" + holder.iv_publisher.getText().toString() + "_" + list.get(position).subject
                        + list.get(position).grade + list.get(position).ce + "_"
                        + holder.item_book_time.getText().toString() + href2);

        // subject must be non-null; if no subject matches, the icon is not set and the view keeps
        // its current image.
        if (list.get(position).subject.contains("语文")) {
            holder.icon.setImageResource(R.drawable.new_btn_yuwen_0001);
        } else if (list.get(position).subject.contains("数学")) {
            holder.icon.setImageResource(R.drawable.new_btn_shuxue_0001);
        } else if (list.get(position).subject.contains("英语")) {
            holder.icon.setImageResource(R.drawable.new_btn_yingyu_0001);
        } else if (list.get(position).subject.contains("地理")) {
            holder.icon.setImageResource(R.drawable.new_btn_dili_0001);
        } else if (list.get(position).subject.contains("历史")) {
            holder.icon.setImageResource(R.drawable.new_btn_lishi_0001);
        } else if (list.get(position).subject.contains("物理")) {
            holder.icon.setImageResource(R.drawable.new_btn_wuli_0001);
        } else if (list.get(position).subject.contains("化学")) {
            holder.icon.setImageResource(R.drawable.new_btn_huaxue_0001);
        } else if (list.get(position).subject.contains("生物")) {
            holder.icon.setImageResource(R.drawable.new_btn_shengwu_0001);
        } else if (list.get(position).subject.contains("政治")) {
            holder.icon.setImageResource(R.drawable.new_btn_zhengzhi_0001);
        }
        return convertView;
    }

    class Holder {
        TextView iv_grade;
        TextView iv_publisher;
        TextView item_book_time;
        LinearLayout layout;
        ImageView icon;
    }
}
