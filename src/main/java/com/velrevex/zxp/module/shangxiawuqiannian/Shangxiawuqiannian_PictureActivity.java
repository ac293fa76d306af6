/*
 * Shows a two-pane reader for one SQLite content file: an expandable table of contents beside a
 * ViewPager of WebView pages, each page rendering one category's stored HTML body. Startup settles
 * the file path in the intent and wires the views. After a short delay it loads the group rows,
 * the first batch of group 0's children and the pager, then sends NewHandler a message that
 * expands group 0 and hides the loading layout. List clicks move the pager by category id and page
 * changes move the list selection back, so category ids and page positions share one numbering.
 * Child rows of the open group are loaded in batches as the list is scrolled to its end.
 */
package com.velrevex.zxp.module.shangxiawuqiannian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Category_txt;
import com.velrevex.zxp.bean.Chain_txt;
import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.bean.Content_txt;
import com.velrevex.zxp.parse.HtmlPicParse;
import com.velrevex.zxp.tools.SqliteDBHelper_TXT;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.CheckPath;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class Shangxiawuqiannian_PictureActivity extends Activity {

    private mPagerAdapter mpageradapter;
    private ViewPager mPager;
    private EListViewCategoryAdapter groupcategoryAdapter;//一级目录
    private ExpandableListView elv_category;
    /**
     * 按键状态控件
     **/
    private ImageButton imb_back;
    private TextView titleText;
    /**
     * Created with the activity on the main thread, so its messages and everything posted to it
     * run on the UI thread.
     */
    private NewHandler myhandler = new NewHandler();
    private String SeledFileName;
    private ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();//一级目录
    /**
     * Child rows loaded so far for the group shown in the list; it is passed back into each batch
     * query with initIndex and replaced by the result.
     */
    private Chain_txt currentChain = null;//存放二级目录
    private Category_txt Appcategory;
    public static int count2;
    private int allcount;
    /**
     * One WebView per pager page, indexed by page position and kept after a page is destroyed, so
     * revisiting a page reuses its view; viewpagerloaddata sizes it.
     */
    private WebView[] listwebviews;
    private GestureDetector mGestureDetector;
    private int categorycount;
    /**
     * lastvisibleIndex and totalItemCounts are written by onScroll and read by
     * onScrollStateChanged when scrolling stops.
     */
    private int lastvisibleIndex = 0;
    private int totalItemCounts;
    /**
     * Total children of the selected group in the database; batch loading stops once the loaded
     * rows reach this number.
     */
    private int totalchildcategory;
    private Intent myintenIntent;
    private String AppName;
    private LinearLayout layout_jiazai_dialog;
    /**
     * Message asking the handler to start loading the next child batch.
     */
    private static final int LOADLISTVIEWDATA = 2550;

    /**
     * Runs on the main thread 300 ms after initalldata. It expects the file to hold at least one
     * group, because group 0 is selected and its first batch loaded. When the file is missing it
     * only shows the exit dialog and returns, so the pager is never built and message 2510 is
     * never sent.
     */
    Runnable runable = new Runnable() {
        @Override
        public void run() {
            /***加载目录数据库***/
            String fileName = SeledFileName;
            File f = new File(fileName);
            if (f.exists()) {
                categorys = SqliteDBHelper_TXT.getSecondCategory_sxwqn(f.getAbsolutePath());
                groupcategoryAdapter.updategroupdata(categorys);
                groupcategoryAdapter.setSelectedGroupItem(0);
                totalchildcategory = SqliteDBHelper_TXT.GetChildCategoryCount(categorys.get(0));
                currentChain = SqliteDBHelper_TXT.getlitmitChildCategory(categorys.get(0), currentChain, initIndex);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(Shangxiawuqiannian_PictureActivity.this);
                builder.setTitle("提示").setMessage("文件不存在，是否退出应用!!").setPositiveButton("退出",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Shangxiawuqiannian_PictureActivity.this.finish();
                            }
                        });
                builder.show();
                return;
            }
            // Built only after categorys and currentChain are set; message 2510 then hands the
            // chain to the adapter and expands group 0.
            initviewpager();
            myhandler.sendEmptyMessage(2510);
        }
    };
    /**
     * Batch number for the next getlitmitChildCategory call: 0 is the first batch, and it rises by
     * one each time the list is scrolled to its end.
     */
    private int initIndex = 0;

    /**
     * Group whose children LoaderThread loads further batches for; set on each group click.
     */
    private int categorygroupPosition = 0;
    /**
     * 环节列表的item点击响应
     **/
    ExpandableListView.OnGroupClickListener categoryOnItemClickListener = new ExpandableListView.OnGroupClickListener() {
        // Reloads the clicked group's children from batch 0 and jumps the pager to that group's
        // page. Returning false lets ExpandableListView expand or collapse the group afterwards,
        // so a closed group gets the highlight as it opens and an open group loses it as it
        // closes.
        @Override
        public boolean onGroupClick(ExpandableListView parent, View view,
                                    int groupPosition, long id) {
            // Clearing the chain and batch number makes the next query start over for the new
            // group instead of continuing the previous group's list.
            currentChain = null;
            initIndex = 0;
            categorygroupPosition = groupPosition;
            totalchildcategory = SqliteDBHelper_TXT.GetChildCategoryCount(categorys.get(groupPosition));
            currentChain = SqliteDBHelper_TXT.getlitmitChildCategory(categorys.get(groupPosition), currentChain, initIndex);
            // updatechilddata does not refresh the list; the setSelectedGroupItem or
            // setnoSelectedGroupItem call below does.
            groupcategoryAdapter.updatechilddata(currentChain);
            if (!elv_category.isGroupExpanded(groupPosition)) {
                groupcategoryAdapter.setSelectedGroupItem(groupPosition);
            } else {
                groupcategoryAdapter.setnoSelectedGroupItem();
            }
            Log.e("TAG", "onGroupClick");
            // The group's id is used directly as the page index.
            mPager.setCurrentItem(categorys.get(groupPosition).id);
            mpageradapter.notifyDataSetChanged();
            return false;
        }

    };

    /**
     * 子环节列表的item点击响应
     **/
    ExpandableListView.OnChildClickListener ChildCategoryOnItemClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                                    int childPosition, long id) {
            // Ignores a click on a row index the current chain does not hold; both paths return
            // false so the list keeps its default click handling.
            if (currentChain.categorys.size() > childPosition) {
                Log.e("TAG", "OnChildClickListener");
                groupcategoryAdapter.setSelectedItem(childPosition);
                Appcategory = currentChain.categorys.get(childPosition);
                mPager.setCurrentItem(Appcategory.id);
                mpageradapter.notifyDataSetChanged();
                return false;
            } else
                return false;

        }

    };

    /**
     * 按键监听响应事件
     **/
    View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Shangxiawuqiannian_PictureActivity.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "AppName" and "intent_filepath" are filled in below when the caller did not supply them.
        // The intent is kept for initalldata to read the file path.
        myintenIntent = getIntent();
        if (myintenIntent.getStringExtra("AppName") == null) {
            // Started from its tile (cid, type): the first .dt under the content root's 文本综合/上下五千年.
            List<String> files = TF_SDcard.getResourceFiles(CheckPath.GetInstance().ReadFilePath().get(0) + "文本综合/上下五千年", new String[]{".dt"});
            myintenIntent.putExtra("AppName", "上下五千年").putExtra("intent_filepath", files.size() > 0 ? files.get(0) : "");
        }
        AppName = myintenIntent.getStringExtra("AppName");
        setContentView(R.layout.layout_module_sxwqn_mainstudy);
        // initalldata reads intent_filepath, so the extras must be settled before it runs.
        initalldata();
    }

    /**
     * Sizes the page array as the record count plus two. Example: a count of 50 gives 52 pages, 0
     * to 51; pages 0 and 1 never load content, and onPageSelected bounces off page 1 and page 51,
     * so swiping stays within pages 2 to 50.
     */
    private void viewpagerloaddata() {
        // Number of group rows; the scroll listener subtracts it from the list's row count to get
        // the loaded child rows.
        categorycount = SqliteDBHelper_TXT.getgroupcategoryCount(SeledFileName);
        allcount = SqliteDBHelper_TXT.getCount(SeledFileName);
        allcount = allcount + 2;
        listwebviews = new WebView[allcount];
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, including another activity coming to the front, ends this one, so nothing is
        // kept for a return.
        finish();
    }

    /**
     * Needs SeledFileName set and must run before message 2510; it creates the adapter over a
     * freshly sized page array and starts on page 2, the first content page.
     */
    private void initviewpager() {
        viewpagerloaddata();
        mpageradapter = new mPagerAdapter();
        mPager.setAdapter(mpageradapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 and the last page act as bumpers: landing on page 1 moves forward to 2,
                // landing on the last page moves back one. Example with 52 pages: selecting page
                // 51 moves to page 50.
                if (position == (listwebviews.length - 1) || position == 1) {
                    if (position == 1)
                        mPager.setCurrentItem(position + 1);
                    else
                        mPager.setCurrentItem(position - 1);
                }
                // The page position is looked up as a category; the loop then matches it against
                // each group row.
                Category_txt category_txt = SqliteDBHelper_TXT.getCategory(SeledFileName, position);
                for (int j = 0; j < categorys.size(); j++) {
                    // The page is a group's own page, so no child row is highlighted.
                    if (category_txt.id == categorys.get(j).id) {
                        groupcategoryAdapter.setSelectedItem(-1);
                        groupcategoryAdapter.notifyDataSetInvalidated();
                    } else if (category_txt.parentId == categorys.get(j).id) {
                        // The page is a child of group j; if that group is closed, its full child
                        // list is loaded rather than a batch and the group is opened, which
                        // through the expand listener closes every other group.
                        if (!elv_category.isGroupExpanded(j)) {
                            currentChain = null;
                            currentChain = SqliteDBHelper_TXT.getChildCategory_sxwqn(categorys.get(j), currentChain);
                            groupcategoryAdapter.updatechilddata(currentChain);
                            elv_category.expandGroup(j);

                            groupcategoryAdapter.setSelectedGroupItem(j);
                        }
                        // The child's row index comes from ids: id 8 under parent 5 gives row 8 -
                        // 5 - 1 = 2, so a group's children must carry the ids that directly follow
                        // their parent's id.
                        groupcategoryAdapter.setSelectedItem(category_txt.id - category_txt.parentId - 1);
                        elv_category.setSelection(category_txt.id - category_txt.parentId - 1);
                        groupcategoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Page 2 is the first content page; pages 0 and 1 are left empty.
        mPager.setCurrentItem(2);
        mpageradapter.notifyDataSetChanged();
    }

    /****
     * 界面控件初始化
     *****/
    private void initalldata() {
        // Looks up the views, wires the list listeners and schedules runable; the database load
        // and the pager setup happen only inside runable.
        layout_jiazai_dialog = (LinearLayout) findViewById(R.id.layout_jiazai_dialog);
        mPager = (ViewPager) findViewById(R.id.vPager);
        elv_category = (ExpandableListView) findViewById(R.id.lv_category);
        imb_back = (ImageButton) findViewById(R.id.imb_back);
        titleText = (TextView) findViewById(R.id.shijielishi_title_id);
        // This path is what runable checks for existence and what every later database query
        // opens.
        SeledFileName = myintenIntent.getStringExtra("intent_filepath");
        titleText.setText(AppName);
        groupcategoryAdapter = new EListViewCategoryAdapter(this);//扩展列表指定adapter
        elv_category.setAdapter(groupcategoryAdapter);
        elv_category.setGroupIndicator(null);//隐藏跟视图的展开的indicator
        elv_category.setOnScrollListener(new scrolllistener());
        elv_category.setOnGroupClickListener(categoryOnItemClickListener);//设置环节树形列表计点击响应事件
        elv_category.setOnChildClickListener(ChildCategoryOnItemClickListener);//子环节树形列表的点击响应事件
        // Opening a group closes all the others, so at most one group is open; the adapter's
        // single child list relies on this because it serves whichever group is open.
        elv_category.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < groupcategoryAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        elv_category.collapseGroup(i);
                    }
                }
            }
        });

        imb_back.setOnClickListener(btnOnClickListener);
        // Posted with a delay so onCreate returns before the database is read; the Handler is
        // created here on the main thread, so runable runs there too.
        new Handler().postDelayed(runable, 300);
    }

    /**
     * onScroll only records positions; onScrollStateChanged requests the next child batch when
     * scrolling stops with the end of the loaded rows in view.
     */
    private class scrolllistener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView v, int first, int visibleCount, int totalCount) {
            lastvisibleIndex = first + visibleCount;
            // Subtracting the group rows leaves the number of loaded child rows. Example: 23 rows
            // with 3 groups gives 20 children.
            totalItemCounts = totalCount - categorycount;
        }

        @Override
        public void onScrollStateChanged(AbsListView v, int state) {
            // Once every child is loaded, for example 40 of 40, no further batch is requested.
            if (totalItemCounts < totalchildcategory) {
                switch (state) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://当不滚动时
                        // 滚动到底部时加载下一批子目录
                        if (lastvisibleIndex >= totalItemCounts) {
                            // Example: 20 children loaded, first visible row 12 with 9 rows
                            // visible gives 21 >= 20, so initIndex goes from 0 to 1 and a batch is
                            // requested.
                            initIndex++;
                            myhandler.sendEmptyMessage(LOADLISTVIEWDATA);
                        }
                        break;
                }
            }
        }
    }

    ;

    private class LoaderThread extends Thread {

        @Override
        public void run() {
            // The load is posted to the main thread, which also reads the chain. The adapter is
            // updated only when message 2501 comes back through the handler.
            myhandler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the group from the last group click and the batch number raised by the
                    // scroll listener.
                    currentChain = SqliteDBHelper_TXT.getlitmitChildCategory(categorys.get(categorygroupPosition), currentChain, initIndex);
                    myhandler.sendEmptyMessage(2501);
                }
            });
            // Thread.run does nothing here, because the thread was created without a Runnable.
            super.run();
        }
    }

    /******
     * 目录列表Adapter
     *说明 BaseExpandableListAdapter 是一个java抽象基类
     *若要自定义 expandable list adaper, 必须要extends这个类,实现相关method
     */
    class EListViewCategoryAdapter extends BaseExpandableListAdapter {
        /**
         * The adapter keeps its own group list, separate from the activity field of the same name,
         * plus one child list shared by whichever group is open. Selections are row indexes with
         * -1 meaning none, and each setter refreshes the list so the rows are redrawn in the new
         * colors.
         */
        private ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();
        private ArrayList<Category_txt> childcategorys = new ArrayList<Category_txt>();
        private int selectedItem = -1;
        private int groupselectedItem = -1;

        private LayoutInflater layoutInflater;
        /**
         * ARGB colors: index 0 for normal rows, index 1 for the selected row.
         */
        private int[] textColors = {0xff034ba3, 0xffdd5c5c};
        private Context context;

        public EListViewCategoryAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
            this.context = context;
        }

        public void setSelectedItem(int position) {
            this.selectedItem = position;
            notifyDataSetChanged();
        }

        public void setSelectedGroupItem(int groupPosition) {
            this.groupselectedItem = groupPosition;
            notifyDataSetChanged();
        }

        public void setnoSelectedGroupItem() {
            this.groupselectedItem = -1;
            notifyDataSetChanged();
        }

        public void updategroupdata(ArrayList<Category_txt> categorys) {
            this.categorys = categorys;
            notifyDataSetChanged();
        }

        /**
         * Empties the list object held before, which may be a previous chain's list, then adopts
         * the new chain's list. It does not refresh the list; callers rely on a later setter or
         * refresh.
         */
        public void updatechilddata(Chain_txt chain) {
            childcategorys.clear();
            this.childcategorys = chain.categorys;
        }

        /**
         * The same swap without clearing the old list and with a refresh; used when message 2501
         * delivers a later batch.
         */
        public void updatechilddatas(Chain_txt chain) {
            this.childcategorys = chain.categorys;
            notifyDataSetChanged();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childcategorys.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // groupPosition is ignored: children always come from the single list of the open
            // group.
            return getchildGenericView(convertView, childcategorys.get(childPosition).name, childPosition);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group reports the same child count; only the open group displays its children.
            if (childcategorys.size() == 0)
                return 0;
            else
                return childcategorys.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (categorys != null) {
                return categorys.get(groupPosition);
            }
            return null;
        }

        @Override
        public int getGroupCount() {
            if (categorys != null) {
                return categorys.size();
            }
            return 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            return getGenericView(convertView, categorys.get(groupPosition).name, groupPosition);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // 子选项是否可单击
            return true;
        }


        /**
         * Reuses a recycled row through the Holder in its tag and inflates a new row only when
         * none is given. Text, size and color are set on every call because a recycled row may
         * still carry another row's selected color.
         */
        public View getchildGenericView(View convertView, String name, final int position) {
            Holder holder;
            if (null == convertView) {
                holder = new Holder();

                convertView = layoutInflater.inflate(R.layout.layout_module_sxwqn_item_category, null);
                holder.wyq_layout = (RelativeLayout) convertView.findViewById(R.id.wyq_item_category);
                holder.layout_item = (RelativeLayout) convertView.findViewById(R.id.layout_item);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_name.setTextColor(textColors[0]);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_name.setText(name);
            holder.tv_name.setTextSize(20);
            holder.tv_name.setGravity(Gravity.CENTER);
            holder.tv_name.setPadding(10, 0, 0, 0);
            if (position == selectedItem) {
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_name.setSelected(true);
                holder.tv_name.setTextColor(this.textColors[1]);
            } else {
                holder.tv_name.setTextColor(this.textColors[0]);
                holder.tv_name.setSelected(false);
            }
            return convertView;
        }

        /**
         * Group row version: a row is selected when its position equals groupselectedItem, which
         * switches its background and text color.
         */
        public View getGenericView(View convertView, String name, final int position) {
            Holder holder;
            if (null == convertView) {
                holder = new Holder();
                convertView = layoutInflater.inflate(R.layout.layout_module_sxwqn_root_item, null);
                holder.layout_item = (RelativeLayout) convertView.findViewById(R.id.layout_root_item);
                holder.iv_room_pic = (ImageView) convertView.findViewById(R.id.tv_room_img);
                holder.iv_room_pic.setBackgroundResource(R.drawable.cydg_btn_select_0001);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_root_item);
                holder.tv_name.setTextColor(this.textColors[0]);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_name.setText(name);
            if (groupselectedItem == (position)) {
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_name.setSelected(true);
                holder.layout_item.setBackgroundResource(R.drawable.sxwqn_btn_shijiezhenqimiao_rootitem_0002);
                holder.iv_room_pic.setBackgroundResource(R.drawable.cydg_btn_select_0002);
                holder.tv_name.setTextColor(this.textColors[1]);
            } else {
                holder.tv_name.setSelected(false);
                holder.layout_item.setBackgroundResource(R.drawable.sxwqn_btn_shijiezhenqimiao_rootitem_0001);
                holder.iv_room_pic.setBackgroundResource(R.drawable.cydg_btn_select_0002);
                holder.tv_name.setTextColor(this.textColors[0]);
            }
            return convertView;
        }


        private Drawable getDrawable(Context context, int id) {
            Resources resources = context.getResources();
            return resources.getDrawable(id);
        }

        /**
         * Views looked up once per inflated row and stored in that row's tag.
         */
        class Holder {
            RelativeLayout layout_item;
            TextView tv_name;
            RelativeLayout wyq_layout;
            ImageView iv_room_pic;
            ImageView iv_chileitem_pic;
        }
    }

    /**
     * 2510 finishes startup, LOADLISTVIEWDATA starts a LoaderThread, and 2501 hands the newly
     * loaded batch to the adapter with a refresh.
     */
    class NewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2510:
                    // expandGroup(0) matches the group selected in runable; hiding the loading
                    // layout ends startup.
                    groupcategoryAdapter.updatechilddata(currentChain);
                    elv_category.expandGroup(0);
                    layout_jiazai_dialog.setVisibility(View.GONE);
                    break;
                case LOADLISTVIEWDATA:
                    new LoaderThread().start();
                    break;
                case 2501:
                    groupcategoryAdapter.updatechilddatas(currentChain);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 告知ViewPager要显示的View
     **/
    public class mPagerAdapter extends PagerAdapter {

        /**
         * The page count follows the WebView array sized by viewpagerloaddata.
         */
        @Override
        public int getCount() {
            return listwebviews.length;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The WebView stays in listwebviews after it is detached, so instantiateItem reuses it
         * when the page comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //从当前container中删除指定位置（position）的View;
            container.removeView(listwebviews[position]);
        }


        @Override
        public void finishUpdate(View view) {
        }


        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }


        @Override
        public Parcelable saveState() {
            return null;
        }


        @Override
        public void startUpdate(View view) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 复用缓存的webview，首次显示时创建
            WebView webView = listwebviews[position];
            if (webView == null) {
                webView = new WebView(Shangxiawuqiannian_PictureActivity.this);
                // Example: a scale of 1.0 gives 100, then 80, so pages open at 80 percent.
                int scale = (int) ((int) (webView.getScale() * 100) * 0.8);
                webView.setInitialScale(scale);
                listwebviews[position] = webView;
            }
            // Settings and content are applied on every instantiation, even for a cached view, so
            // the page body is read from the database again each time the page comes back into
            // range.
            container.addView(webView);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//设置优先加载
            webView.setBackgroundColor(0x66ffffff);//设置背景颜色
            // Pages 0 and 1 stay empty; for the others the page position is looked up as a
            // category, and its foreignKey selects the content row.
            if (position >= 2) {
                Content_txt contents;
                Category_txt content_txt = new Category_txt();
                content_txt = SqliteDBHelper_TXT.getCategory(SeledFileName, position);
                contents = SqliteDBHelper_TXT.getContent_sxwqn(SeledFileName, content_txt.foreignKey);
                showContent(contents, webView);
            }
            // 返回组件,
            return webView;
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /*****
     * 显示viewpager中的具体内容
     ****/
    private void showContent(Content_txt contentData, final WebView webV) {
        // A null row leaves the page blank. Only body type 2 is rendered: HtmlPicParse turns the
        // body, described as gb2312, and its pictures into HTML, which is loaded with no base URL
        // as utf-8 text. A parse failure is printed and leaves the page blank.
        if (contentData != null) {
            switch (contentData.bodyType) {
                case 1:
                    byte[] filabody = contentData.body;
                    break;
                case 2:
                    Chapters chapters = new Chapters();
                    chapters.fileBody = contentData.body;
                    chapters.language = "gb2312";
                    chapters.pictures = contentData.pictures;
                    try {
                        webV.loadDataWithBaseURL(null, new HtmlPicParse().parse3(chapters), "text/html",
                                "utf-8", null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
