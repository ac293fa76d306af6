/*
 * Shows a reading module: it finds a .dt database under one of two base directories from
 * CheckPath, lists its categories in a ListView and renders the chosen entry in a WebView.
 * onCreate picks the path and either calls Init or offers a download when no .dt file exists. Init
 * wires the views and shows entry 0. Selecting a row calls showContent, which fills the four
 * static HTML strings and shows only buttons whose section exists. The section buttons then swap
 * which string the WebView displays, updateButton marks the active button, and a ViewFlipper
 * animates right or left depending on whether the row is past the largest position reached so far.
 */
package com.velrevex.zxp.module.kewaiyuedu;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Category_txt;
import com.velrevex.zxp.bean.Content_kwyd;
import com.velrevex.zxp.tools.SqliteDBHelper_TXT;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.CheckPath;
import com.velrevex.zxp.view.DownDialogView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KewaiyueduActivity extends MainBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener
{
    private Button imb_back;
    private TextView tv_content_title;

    /**
     * Rows loaded by getCategory; a list position indexes this list directly, and showContent uses
     * the row's foreignKey to fetch its content.
     */
    private ArrayList<Category_txt> category;
    private Content_kwyd content;
    private ViewFlipper myFlipper;
    private RelativeLayout buttonlayout;
    private CategoryAdapter adpater = null;
    private ListView lv_category;
    private Typeface tf;
    private Button zhushi, author, yuanweng, shangxi;
    private static WebView neirong;
    /**
     * These four strings hold HTML-ready text for the current entry and are read by onClick when a
     * section button is pressed.
     */
    private static String line0;// 正文
    private static String line1;// 作者简介
    private static String line2;// 赏析
    private static String line3;// 注释

    /**
     * Holds the base directory first, then that directory plus the subfolder, and finally the
     * first .dt file found, which both Init and showContent read.
     */
    private String path;


    /**
     * Handles only imb_back; the section buttons use the activity's own onClick instead.
     */
    View.OnClickListener btnOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.imb_back://返回
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_module_kwyd);

        tf = Typeface.createFromAsset(getAssets(), "segoeui.ttf");

        // Uses entry 0 if it exists, else entry 1 if it exists, else entry 0 again, so a missing
        // file just yields an empty search below. The list must hold at least two entries.
        ArrayList<String> list = CheckPath.GetInstance().ReadFilePath();
        path = list.get(0);
        if (!new File(path).exists())
        {
            path = list.get(1);
            if (!new File(path).exists())
            {
                path = list.get(0);
            }
        }
        path += "文本综合/课外阅读";
        // Only files ending in ".dt" are returned, and the first one becomes the database path.
        List<String> list_ = TF_SDcard.getResourceFiles(path, new String[]{".dt"});
        if (list_.size() > 0)
        {
            path = list_.get(0);
            Init();
        } else
        {
            // Init is not called here, so no views are wired and no category is loaded; the user
            // is offered a download instead.
            DownDialogView.show(getResources().getString(R.string.wushuju_shifouxiazai), this, "73727",
                    "综合拓展", true);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Must run after setContentView, since every field it fills comes from findViewById on that
     * layout.
     */
    private void Init()
    {

        buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
        myFlipper = (ViewFlipper) findViewById(R.id.myflipper);
        lv_category = (ListView) findViewById(R.id.lv_category);

        imb_back = (Button) findViewById(R.id.imb_back);

        TextView tv_appname = (TextView) findViewById(R.id.tv_appname);
        tv_appname.setTypeface(tf);
        tv_content_title = (TextView) findViewById(R.id.tv_content_title);
        tv_content_title.setTypeface(tf);
        imb_back.setOnClickListener(btnOnClickListener);
        adpater = new CategoryAdapter(this);
        lv_category.setOnItemClickListener(this);
        lv_category.setAdapter(adpater);


        yuanweng = (Button) findViewById(R.id.yuanweng);
        zhushi = (Button) findViewById(R.id.zhushi);
        author = (Button) findViewById(R.id.author);
        shangxi = (Button) findViewById(R.id.shangxi);

        neirong = (WebView) findViewById(R.id.neirong);
        neirong.setBackgroundColor(0);
        neirong.setBackgroundColor(0);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 按屏幕尺寸调整网页的初始缩放
        if (dm.widthPixels == 1280)
        {
            // Example: with getScale() of 1.0, scaleSize is 100, so a 1280x737 screen gets initial
            // scale 120 and any other 1280-wide screen gets 140.
            if (dm.heightPixels == 737)
            {
                int scaleSize = (int) (neirong.getScale() * 100);
                neirong.setInitialScale((int) (scaleSize * 1.2));
            } else
            {
                int scaleSize = (int) (neirong.getScale() * 100);
                neirong.setInitialScale((int) (scaleSize * 1.4));
            }
        } else
        {
            int scaleSize = (int) (neirong.getScale() * 100);
            neirong.setInitialScale((int) (scaleSize * 1.2));

        }

        neirong.loadUrl("");
        // onTouch returns false, so the WebView still handles its own touch scrolling.
        neirong.setOnTouchListener(this);
        yuanweng.setOnClickListener(this);
        zhushi.setOnClickListener(this);
        author.setOnClickListener(this);
        shangxi.setOnClickListener(this);

        // Shows entry 0 and highlights row 0 together, so the list and the WebView agree when the
        // screen opens.
        if (!path.equals(""))
        {
            category = SqliteDBHelper_TXT.getCategory(path);
            adpater.update(category);
            showContent(0);
            adpater.setSelectedItem(0);
        }
    }

    /**
     * A section's button is shown only when its field is non-null. A null field hides the
     * button and leaves the matching static string empty.
     */
    private void showContent(int position)
    {
        // The row's name becomes the title, and its foreignKey selects the matching content record
        // in the same database file.
        content = SqliteDBHelper_TXT.GetContent_kwyd(path, category.get(position).foreignKey);
        tv_content_title.setText(category.get(position).name);
        // Clearing all four strings first means a section missing from the new entry can never
        // show text left from the previous entry.
        line0 = line1 = line2 = line3 = "";

        if (content.body != null)
        {
            yuanweng.setVisibility(View.VISIBLE);
            line0 = new String(content.body);
            // Newlines become "<p>" and spaces become "&nbsp" so line breaks and spacing survive
            // HTML rendering. For example, "a b\nc" becomes "a&nbspb<p>c".
            line0 = line0.replaceAll("\n", "<p>");
            line0 = line0.replaceAll(" ", "&nbsp");
        } else
            yuanweng.setVisibility(View.GONE);
        if (content.author_jianjie != null)
        {
            author.setVisibility(View.VISIBLE);
            line1 = new String(content.author_jianjie);
            // Same newline and space conversion as the body text.
            line1 = line1.replaceAll("\n", "<p>");
            line1 = line1.replaceAll(" ", "&nbsp");
        } else
            author.setVisibility(View.GONE);
        if (content.analyze != null)
        {
            shangxi.setVisibility(View.VISIBLE);
            line2 = new String(content.analyze);
            line2 = line2.replaceAll("\n", "<p>");
            line2 = line2.replaceAll(" ", "&nbsp");
        } else
            shangxi.setVisibility(View.GONE);
        if (content.annotation != null)
        {
            zhushi.setVisibility(View.VISIBLE);
            line3 = new String(content.annotation);
            line3 = line3.replaceAll("\n", "<p>");
            line3 = line3.replaceAll(" ", "&nbsp");
        } else
            zhushi.setVisibility(View.GONE);

        // Every selection opens on the body section (line0); if body is null, line0 stays empty
        // and the WebView loads a blank page while yuanweng is hidden.
        neirong.loadUrl("");
        neirong.getSettings().setDefaultTextEncodingName("utf-8");
        neirong.loadDataWithBaseURL(null, line0, "text/html", "utf-8", null);
        neirong.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Back closes the activity directly and consumes the key event.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks only v as selected among buttonlayout's children; a view that is not a child leaves
     * every child deselected.
     */
    public void updateButton(View v)
    {
        int i;

        for (i = 0; i < buttonlayout.getChildCount(); i++)
        {
            if (v == buttonlayout.getChildAt(i))
            {
                buttonlayout.getChildAt(i).setSelected(true);
            } else
            {
                buttonlayout.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each button maps to one string: yuanweng to line0, author to line1, shangxi to line2 and
        // zhushi to line3.
        switch (v.getId())
        {
            case R.id.yuanweng:// 原文
                updateButton(v);
                neirong.getSettings().setDefaultTextEncodingName("utf-8");
                neirong.loadDataWithBaseURL(null, line0, "text/html", "utf-8", null);
                neirong.setVisibility(View.VISIBLE);

                break;
            case R.id.zhushi:// 注释
                updateButton(v);
                neirong.getSettings().setDefaultTextEncodingName("utf-8");
                neirong.loadDataWithBaseURL(null, line3, "text/html", "utf-8", null);
                neirong.setVisibility(View.VISIBLE);

                break;
            case R.id.author:// 作者简介
                updateButton(v);
                neirong.getSettings().setDefaultTextEncodingName("utf-8");
                neirong.loadDataWithBaseURL(null, line1, "text/html", "utf-8", null);
                neirong.setVisibility(View.VISIBLE);

                break;
            case R.id.shangxi:// 赏析
                updateButton(v);
                neirong.getSettings().setDefaultTextEncodingName("utf-8");
                neirong.loadDataWithBaseURL(null, line2, "text/html", "utf-8", null);
                neirong.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning false leaves the event unconsumed, so the WebView handles it as usual.
        return false;
    }

    /**
     * Largest position that triggered a right move; starts at 0 and never decreases.
     */
    int flag = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // showContent loads line0, so the yuanweng button is marked to match.
        updateButton(yuanweng);
        showContent(position);
        // Example: flag 0, tap 3 goes right and flag becomes 3; tap 5 goes right, flag 5; tap 2
        // goes left; tap 4 also goes left because 4 is not above 5.
        if (position > flag)
        {
            right(position);
            flag = position;
        } else
        {
            left(position);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Leaving the foreground closes the activity, so returning to the module starts again from
        // onCreate.
        finish();
    }

    /**
     * Highlights the row, then flips to the previous child with left-in/right-out animations;
     * right() is the mirror, using showNext.
     */
    private void left(int position)
    {
        adpater.setSelectedItem(position);
        myFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_left_in));
        myFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_right_out));
        myFlipper.showPrevious();
    }

    private void right(int position)
    {
        adpater.setSelectedItem(position);
        myFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_right_in));
        myFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_left_out));
        myFlipper.showNext();

    }

    /**
     * 目录
     */

    class CategoryAdapter extends BaseAdapter
    {
        /**
         * Row adapter for the category list; it keeps the highlighted position so getView can
         * color that row differently.
         */
        private Context mContext;
        /**
         * -1 matches no position, so no row is highlighted until setSelectedItem is called.
         */
        private int selectedItem = -1;

        public CategoryAdapter(Context c)
        {
            mContext = c;
        }

        public void setSelectedItem(int selectedItem)
        {
            this.selectedItem = selectedItem;
            notifyDataSetChanged();
        }

        private List<Category_txt> list = new ArrayList<Category_txt>();

        /**
         * Replaces the list reference rather than copying it, and notifyDataSetChanged redraws the
         * rows.
         */
        public void update(List<Category_txt> datas)
        {
            list = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int abs)
        {
            return list.get(abs);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHold vh = null;
            // A recycled row already carries its ViewHold in the tag, so inflation and the
            // typeface setup happen only for new rows.
            if (convertView == null)
            {
                vh = new ViewHold();
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_module_kwyd_item, null);
                vh.textView = (android.widget.TextView) convertView.findViewById(R.id.title);
                vh.textView.setTypeface(tf);
                convertView.setTag(vh);
            } else
            {
                vh = (ViewHold) convertView.getTag();
            }

            // Color is set for both branches because a recycled row may still carry the highlight
            // from another position.
            if (position == selectedItem)
            {
                vh.textView.setTextColor(mContext.getResources().getColor(R.color.orangered));

            } else
            {
                vh.textView.setTextColor(mContext.getResources().getColor(R.color.newgray));
            }

            // Full-width commas are removed from the shown title only, e.g. "a，b" becomes "ab";
            // the stored name is unchanged.
            if (list.get(position).name.toString().contains("，"))
            {
                String title = list.get(position).name.toString().replace("，", "");
                vh.textView.setText(title);
            } else
            {
                vh.textView.setText(list.get(position).name.toString());
            }
            return convertView;
        }

        class ViewHold
        {
            android.widget.TextView textView;
        }
    }
}
