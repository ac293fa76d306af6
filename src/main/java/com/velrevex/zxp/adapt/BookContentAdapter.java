/*
 * Lists saved questions, either favourites or wrong answers, with a number, rendered question
 * text, save time, and a star rating or wrong count. Each row loads its question through
 * BookSqliteHelper using the entry's tiku_id, and renders examBody as HTML through HtmlPicParse.
 * Both the entry list and the checkbox state map are static. Every instance and any other code
 * that reads them share them, and a new adapter replaces the list for all of them. Which detail
 * view shows depends on the static bu_name of BookContentActivity.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.bean.User;
import com.velrevex.zxp.db.BookSqliteHelper;
import com.velrevex.zxp.module.tongbutiku.BookContentActivity;
import com.velrevex.zxp.module.tongbutiku.util.Question;
import com.velrevex.zxp.parse.HtmlPicParse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookContentAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater infalte;
    /**
     * Overwritten on every getView call; it only holds the holder of the row most recently bound.
     */
    private BookContentHolder holder;

    String html = "";


    /**
     * Static, yet the constructor assigns through this, so creating an adapter replaces the list
     * seen by all instances.
     */
    public static List<User.Wrong_Storage_QuestionIndex> temp_list = new ArrayList<User.Wrong_Storage_QuestionIndex>();

    /**
     * Keyed by list position rather than by question, and not cleared here, so stored states
     * follow positions if the list changes.
     */
    public static HashMap<Integer, Boolean> map_checkbox = new HashMap<Integer, Boolean>(); // 定义集合，存放CheckBox的选中状态
    private Chapters questionChapters;


    public BookContentAdapter(Context mContext, List<User.Wrong_Storage_QuestionIndex> temp_list) {
        super();
        this.mContext = mContext;
        infalte = LayoutInflater.from(mContext);
        this.temp_list = temp_list;
    }

    @Override
    public int getCount() {
        return temp_list.size();
    }

    @Override
    public Object getItem(int position) {
        return temp_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) { // position
        // 表示是第几个视图了
        // converView
        // 表示的是每个子项的视图

        holder = new BookContentHolder();

        if (convertView == null) {
            convertView = infalte.inflate(R.layout.book_content_item, null);
            holder.tv_tihao = (TextView) convertView
                    .findViewById(R.id.xuhao_bookcontent_tv);

            holder.tv_timu_content = (TextView) convertView
                    .findViewById(R.id.cuotireirong_listviewbookcontent_tv);

            holder.tv_date = (TextView) convertView
                    .findViewById(R.id.shijian_inlistview_tv);
            holder.tv_wrongtimes = (TextView) convertView
                    .findViewById(R.id.wrongtimes_listview_tv);
            holder.checkbox = (CheckBox) convertView
                    .findViewById(R.id.checkbox_bookcontent);
            holder.rb_shoucang_grade = (RatingBar) convertView
                    .findViewById(R.id.shoucangzhishu_storagebook_rb);

            convertView.setTag(holder);

        } else {
            holder = (BookContentHolder) convertView.getTag();
        }


        String strPostion = String.valueOf((position + 1));
        holder.tv_tihao.setText(strPostion);


        // A database lookup runs on every bind of every row.
        Question questionInfo = BookSqliteHelper.getQuestionInfo(temp_list
                .get(position).tiku_id);

        // The question body is wrapped in a Chapters object because showTextView hands a Chapters
        // to HtmlPicParse.parse2.
        questionChapters = new Chapters();
        questionChapters.fileBody = questionInfo.examBody;
        showTextView(holder.tv_timu_content, questionChapters);

        holder.tv_date.setText(questionInfo.save_time);
        String bu_name = BookContentActivity.bu_name;

        // "收藏本" shows the star rating and "错题本" shows the wrong count. Any other value changes
        // neither visibility, so the inflated or recycled state remains.
        if (bu_name.equals("收藏本")) {

            holder.tv_wrongtimes.setVisibility(View.GONE);
            holder.rb_shoucang_grade.setVisibility(View.VISIBLE);

            int shoucangzhishu = questionInfo.storage_star;

            holder.rb_shoucang_grade.setRating(shoucangzhishu);

        } else if (bu_name.equals("错题本")) {

            holder.rb_shoucang_grade.setVisibility(View.GONE);
            holder.tv_wrongtimes.setVisibility(View.VISIBLE);


            String wrongtimes = String.valueOf(questionInfo.wrongtimes);
            holder.tv_wrongtimes.setText(wrongtimes);
        }


        // The old listener is removed first; otherwise setChecked on a recycled view would fire it
        // and store this row's state under the previous row's position.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(false);

        // A position with no entry in the map shows as unchecked.
        if (BookContentAdapter.map_checkbox.get(position) != null) {
            if (BookContentAdapter.map_checkbox.get(position) == true) {
                holder.checkbox.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);
            }
        }
        holder.checkbox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Stores the new state under the position captured when this row was
                        // bound.
                        if (buttonView.isChecked()) {
                            map_checkbox.put(position, true);
                        } else {
                            map_checkbox.put(position, false);
                        }
                    }
                });

        return convertView;
    }

    public class BookContentHolder {
        private TextView tv_tihao;
        private TextView tv_timu_content;
        private TextView tv_wrongtimes;
        private TextView tv_date;
        private RatingBar rb_shoucang_grade;

        public CheckBox checkbox;

    }

    /**
     * Converts a Chapters body to HTML and shows it as styled text; on an I/O or encoding failure
     * the stack trace is printed and the TextView keeps its previous text.
     */
    private void showTextView(TextView TextView_showed, Chapters C) {

        try {
            html = new HtmlPicParse().parse2(C);

            // The character U+E004 is stripped before Html.fromHtml parses the markup.
            html = html.replaceAll("\ue004", "");
            TextView_showed.setText(Html.fromHtml(html));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
