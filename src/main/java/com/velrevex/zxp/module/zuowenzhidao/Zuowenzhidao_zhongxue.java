/*
 * Shows the writing-guidance articles for one genre of the junior or senior middle-school course,
 * chosen by intent extras. Category chains start from the static chains held by
 * ZuowenzhidaoActivity, and each lower level is loaded through SqliteDBHelper_TXT; the chain
 * currently displayed is kept in updateChain. Four tab buttons choose a second-level branch, and
 * the elements tab adds a row of sub-buttons; a side ListView and a ViewPager of WebViews show the
 * categories, each page rendered through HtmlPicParse. flagChain switches between flat mode, where
 * side-list rows map one-to-one to pages, and nested mode, where a row picks a group whose items
 * fill a bottom text strip and the pages. Every change of updateChain must be followed by
 * initViewpage to rebuild the pages.
 */
package com.velrevex.zxp.module.zuowenzhidao;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Category_txt;
import com.velrevex.zxp.bean.Chain_txt;
import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.bean.Content_txt;
import com.velrevex.zxp.parse.HtmlPicParse;
import com.velrevex.zxp.tools.SqliteDBHelper_TXT;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 初中/高中体裁分类
 */
public class Zuowenzhidao_zhongxue extends Activity implements View.OnTouchListener {
    private TextView title_name;//标题
    private Button btn_zuowenzhidao, btn_xiezuoyuansu, btn_zuowendianping, btn_jiazuoxingshuang;//二级大标题
    private LinearLayout top_layout, layout_hs, layout_top, web_layout;//布局
    private ViewPager viewPager;//滑动布局
    /**
     * Page total returned by pageAdapter.getCount. It is static, so every instance of this
     * activity shares it, and initViewpage sets it before each setAdapter call.
     */
    private static int pageCount;
    private ListView list;//侧边栏
    private CategoryAdapter caAdapter;//适配器
    /**
     * Filled once in initData from the children of the chosen genre. Each entry pairs a tab name
     * with its preloaded child chain, and chain_xuanze searches the entries by substring.
     */
    private List<chainInfo> listchain = new ArrayList<>();//二级分类
    /**
     * Chain whose categories back the pages. Both initViewpage and showData index into it, so its
     * category order is the page order.
     */
    private Chain_txt updateChain = null;//主要处理分页
    /**
     * Text of the active tab, passed to CategoryAdapter to choose the highlight colour of the
     * selected row.
     */
    private String updateName = "";
    /**
     * Writing-elements branch, captured when that tab is clicked. chain_yuansu and chain_yuansu1
     * search its entries by sub-button label.
     */
    private Chain_txt yuansuChain = null;//写作元素
    /**
     * 0 is flat mode and 1 is nested mode with the bottom strip. Side-list clicks and page changes
     * branch on this value.
     */
    private int flagChain = 0;//记录是写作要素还是其他修改项
    /**
     * Index into yuansuChain of the element picked by the last sub-button. chain_yuansu(int)
     * reloads that entry from this index.
     */
    private int currpos = 0;//记录写作要素子分类位置
    private Button haokaitou, haoju, haoci, haoduan, haojiewei;
    /**
     * Bottom-strip labels in category order, so index i matches page i and the position held by
     * each ExtraOnClickListener.
     */
    private ArrayList<TextView> buttomTextViews = new ArrayList<>();
    /**
     * One WebView per page, at the same index as its category in updateChain.
     */
    private List<View> views;//滑动数据
    int flagfirst = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can only be requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_module_zwzd_main_zhongxue);
        // initView must run before initData, which uses the buttons, adapter and pager looked up
        // there.
        initView();
        initData();

    }

    /**
     * Creates a new WebView per category and replaces the pager adapter. When the chain has no
     * categories, pageCount is reset to 0 and the pager is emptied.
     */
    private void initViewpage() {
        views = new ArrayList<>();
        if (updateChain.categorys.size() != 0) {
            web_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < updateChain.categorys.size(); i++) {
                WebView webView = new WebView(this);
                // Starts at 1.4 times the current scale taken as a percentage. For example, a
                // scale of 1.0 gives 100, which becomes 140.
                webView.setInitialScale((int) ((int) (webView.getScale() * 100) * 1.4));
                webView.getSettings().setSupportZoom(true);//设置缩放
                webView.getSettings().setBuiltInZoomControls(true);//显示放大缩小按钮
                // The listener returns false, so each touch still reaches the WebView for
                // scrolling and zoom.
                webView.setOnTouchListener(this);
                views.add(webView);
            }
            pageCount = views.size();
            // Setting the adapter again makes the pager drop its old pages and request new ones
            // using the pageCount just set.
            viewPager.setAdapter(pageAdapter);
            viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            viewPager.setCurrentItem(0, false);
        } else {
            pageCount = 0;
            viewPager.setAdapter(pageAdapter);
        }
    }

    /**
     * 初始化控件
     **/
    private void initView() {
        title_name = (TextView) findViewById(R.id.title_name);
        top_layout = (LinearLayout) findViewById(R.id.top_layout_title);
        btn_zuowenzhidao = (Button) findViewById(R.id.btn_zuowenzhidao);
        // Every tab and sub-button shares clickListener, which dispatches by view id.
        btn_zuowenzhidao.setOnClickListener(clickListener);
        btn_xiezuoyuansu = (Button) findViewById(R.id.btn_xiezuoyuansu);
        btn_xiezuoyuansu.setOnClickListener(clickListener);
        btn_zuowendianping = (Button) findViewById(R.id.btn_zuowendianping);
        btn_zuowendianping.setOnClickListener(clickListener);
        btn_jiazuoxingshuang = (Button) findViewById(R.id.btn_jiazuoxingshuang);
        btn_jiazuoxingshuang.setOnClickListener(clickListener);
        layout_hs = (LinearLayout) findViewById(R.id.layout_hs);
        layout_top = (LinearLayout) findViewById(R.id.top_haoju);
        web_layout = (LinearLayout) findViewById(R.id.web_layout);
        // The sub-button row for writing elements stays hidden until that tab is chosen.
        layout_top.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        caAdapter = new CategoryAdapter(this);
        list = (ListView) findViewById(R.id.list_left);
        list.setOnItemClickListener(itemClickListene);
        list.setAdapter(caAdapter);
        haoju = (Button) findViewById(R.id.haoju);
        haoju.setOnClickListener(clickListener);
        haoci = (Button) findViewById(R.id.haoci);
        haoci.setOnClickListener(clickListener);
        haoduan = (Button) findViewById(R.id.haoduan);
        haoduan.setOnClickListener(clickListener);
        haokaitou = (Button) findViewById(R.id.haokaitou);
        haokaitou.setOnClickListener(clickListener);
        haojiewei = (Button) findViewById(R.id.haojiewei);
        haojiewei.setOnClickListener(clickListener);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // ztype holds the genre title and is matched as a substring of category names. The type
        // extra decides the course level.
        String our_bean_name = getIntent().getStringExtra("ztype");
        Chain_txt mainChain;
        // A type containing chuzhong selects the junior chain. Any other value selects the senior
        // chain and also hides the opening and ending sub-buttons.
        if (getIntent().getStringExtra("type").contains("chuzhong")) {
            mainChain = ZuowenzhidaoActivity.CZzuowenChain;
        } else {
            haojiewei.setVisibility(View.GONE);
            haokaitou.setVisibility(View.GONE);
            mainChain = ZuowenzhidaoActivity.GZzuowenChain;
        }
        title_name.setText(our_bean_name);
        Chain_txt bean = null;
        // Only the first category whose name contains the title is used; its children are loaded
        // into bean.
        for (int i = 0; i < mainChain.categorys.size(); i++) {
            if (mainChain.categorys.get(i).name.contains(our_bean_name)) {
                bean = SqliteDBHelper_TXT.getChildCategory(mainChain.categorys.get(i), mainChain);
                break;
            }
        }
        // For this title, the genre chain is shown directly in flat mode with the top layout
        // hidden, and listchain stays empty.
        if (our_bean_name.contains("高考满分")) {
            top_layout.setVisibility(View.GONE);
            caAdapter.update(bean);
            updateChain = bean;
            caAdapter.setSelectedItem(0, updateName);
            initViewpage();
        } else {
            // Each child of the genre becomes a tab branch, and that branch's own children are
            // loaded up front.
            for (int i = 0; i < bean.categorys.size(); i++) {
                chainInfo info = new chainInfo();
                info.name = bean.categorys.get(i).name;
                info.chain = SqliteDBHelper_TXT.getChildCategory(bean.categorys.get(i), bean);
                listchain.add(info);
            }
            // Starts on the first tab's branch, matched by that button's text.
            chain_xuanze(btn_zuowenzhidao.getText().toString());
            caAdapter.setSelectedItem(0, updateName);
            initViewpage();
        }
    }

    /**
     * Returns all four tabs to the unselected look; a background colour of 0 is fully transparent.
     */
    private void initButtonColor() {
        btn_zuowenzhidao.setTextColor(Color.parseColor("#424242"));
        btn_zuowenzhidao.setBackgroundColor(0);
        btn_xiezuoyuansu.setTextColor(Color.parseColor("#424242"));
        btn_xiezuoyuansu.setBackgroundColor(0);
        btn_zuowendianping.setTextColor(Color.parseColor("#424242"));
        btn_zuowendianping.setBackgroundColor(0);
        btn_jiazuoxingshuang.setTextColor(Color.parseColor("#424242"));
        btn_jiazuoxingshuang.setBackgroundColor(0);
    }

    /**
     * 切换条目
     **/
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every click resets to page 0, flat mode and element index 0 before the branch below,
            // which may switch to nested mode.
            viewPager.setCurrentItem(0, false);
            layout_hs.setVisibility(View.GONE);
            flagChain = 0;
            currpos = 0;
            initButtonColor();
            switch (view.getId()) {
                case R.id.btn_zuowenzhidao:
                    layout_top.setVisibility(View.GONE);
                    chain_xuanze(btn_zuowenzhidao.getText().toString());
                    btn_zuowenzhidao.setTextColor(Color.WHITE);
                    btn_zuowenzhidao.setBackgroundColor(Color.parseColor("#92cf68"));
                    break;
                case R.id.btn_xiezuoyuansu:
                    layout_top.setVisibility(View.VISIBLE);
                    // chain_xuanze must run first, because it points updateChain at the elements
                    // branch that yuansuChain then keeps.
                    chain_xuanze(btn_xiezuoyuansu.getText().toString());
                    yuansuChain = updateChain;
                    // Titles containing this text go through chain_yuansu1 and all others through
                    // chain_yuansu. Both start from the entry labelled like haoju.
                    if (title_name.getText().toString().contains("写人")) {
                        chain_yuansu1(haoju.getText().toString());
                    } else {
                        chain_yuansu(haoju.getText().toString());
                    }
                    btn_xiezuoyuansu.setTextColor(Color.WHITE);
                    btn_xiezuoyuansu.setBackgroundColor(Color.parseColor("#92cf68"));
                    break;
                case R.id.btn_zuowendianping:
                    layout_top.setVisibility(View.GONE);
                    chain_xuanze(btn_zuowendianping.getText().toString());
                    btn_zuowendianping.setTextColor(Color.WHITE);
                    btn_zuowendianping.setBackgroundColor(Color.parseColor("#92cf68"));
                    break;
                case R.id.btn_jiazuoxingshuang:
                    layout_top.setVisibility(View.GONE);
                    chain_xuanze(btn_jiazuoxingshuang.getText().toString());
                    btn_jiazuoxingshuang.setTextColor(Color.WHITE);
                    btn_jiazuoxingshuang.setBackgroundColor(Color.parseColor("#92cf68"));
                    break;
                // Sub-buttons pick an element of yuansuChain by their own label. They depend on
                // yuansuChain having been set by the elements tab.
                case R.id.haoju:
                    if (title_name.getText().toString().contains("写人")) {
                        chain_yuansu1(haoju.getText().toString());
                    } else
                        chain_yuansu(haoju.getText().toString());
                    break;
                case R.id.haoci:
                    if (title_name.getText().toString().contains("写人")) {
                        chain_yuansu1(haoci.getText().toString());
                    } else
                        chain_yuansu((haoci.getText().toString()));
                    break;
                case R.id.haoduan:
                    if (title_name.getText().toString().contains("写人")) {
                        chain_yuansu1(haoduan.getText().toString());
                    } else
                        chain_yuansu((haoduan.getText().toString()));
                    break;
                case R.id.haokaitou:
                    if (title_name.getText().toString().contains("写人")) {
                        chain_yuansu1(haokaitou.getText().toString());
                    } else
                        chain_yuansu((haokaitou.getText().toString()));
                    break;
                case R.id.haojiewei:
                    if (title_name.getText().toString().contains("写人")) {
                        chain_yuansu1(haojiewei.getText().toString());
                    } else
                        chain_yuansu((haojiewei.getText().toString()));
                    break;
            }
            // Highlights the first side-list row in the current tab's colour, then rebuilds the
            // pages from whatever updateChain now holds.
            caAdapter.setSelectedItem(0, updateName);
            initViewpage();
        }
    };

    /**
     * 写作知道二级分类
     **/
    class chainInfo {
        public String name;
        public Chain_txt chain;
    }

    /**
     * Selects the first listchain branch whose name contains the text and shows its categories in
     * the side list. With no match, updateChain and the list keep their earlier contents, although
     * updateName still changes.
     */
    private void chain_xuanze(String string) {
        updateName = string;
        for (int i = 0; i < listchain.size(); i++) {
            if (listchain.get(i).name.contains(string)) {
                caAdapter.update(listchain.get(i).chain);
                updateChain = listchain.get(i).chain;
                break;
            }
        }
    }

    /**
     * Finds the first yuansuChain entry whose name contains the text and loads its children into
     * updateChain and the side list. The mode is then chosen by probing the first child. If that
     * child has no children, the mode stays flat; otherwise chain_yuansu(0) opens nested mode. An
     * entry with no children hides the pages and shows a no-data toast. updateChain is left as the
     * empty child chain, so initViewpage empties the pager.
     */
    private void chain_yuansu(String string) {
        for (int i = 0; i < yuansuChain.categorys.size(); i++) {
            if (yuansuChain.categorys.get(i).name.contains(string)) {
                currpos = i;
                updateChain = SqliteDBHelper_TXT.getChildCategory(yuansuChain.categorys.get(i), yuansuChain);
                caAdapter.update(updateChain);
                if (updateChain.categorys.size() != 0) {
                    // Only the first child is probed, so that one child decides whether the whole
                    // entry is treated as nested or flat.
                    Chain_txt childChain = SqliteDBHelper_TXT.getChildCategory(updateChain.categorys.get(0), updateChain);
                    if (childChain.categorys.size() == 0) {
                        flagChain = 0;
                        layout_hs.setVisibility(View.GONE);
                    } else {
                        chain_yuansu(0);
                    }
                } else {
                    updateChain = yuansuChain;
                    web_layout.setVisibility(View.GONE);
                    updateChain = SqliteDBHelper_TXT.getChildCategory(yuansuChain.categorys.get(i), yuansuChain);
                    Toast.makeText(this, "该模块没有数据", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * 写人
     */
    private void chain_yuansu1(String string) {
        // Same as chain_yuansu(String), also recording currpos for chain_yuansu(int). An entry
        // with no children shows a no-data message.
        for (int i = 0; i < yuansuChain.categorys.size(); i++) {
            if (yuansuChain.categorys.get(i).name.contains(string)) {
                currpos = i;
                updateChain = SqliteDBHelper_TXT.getChildCategory(yuansuChain.categorys.get(i), yuansuChain);
                caAdapter.update(updateChain);
                if (updateChain.categorys.size() == 0) {
                    web_layout.setVisibility(View.GONE);
                    Toast.makeText(this, "该模块没有数据", Toast.LENGTH_SHORT).show();
                    // Leaving here skips categorys.get(0), which would fail on the empty list.
                    break;
                }
                Chain_txt childChain = SqliteDBHelper_TXT.getChildCategory(updateChain.categorys.get(0), updateChain);
                if (childChain.categorys.size() == 0) {
                    flagChain = 0;
                    layout_hs.setVisibility(View.GONE);
                } else {
                    chain_yuansu(0);
                }
                break;
            }
        }
    }

    /**
     * Opens group pos of the current element. It reloads the element's children from currpos,
     * descends into child pos, makes that group updateChain and fills the bottom strip with its
     * items. For example, currpos 2 with pos 1 shows the second group under the third element. The
     * side list keeps the element's groups, while the pages follow the group's items. pos must be
     * a valid index into the element's children.
     */
    private void chain_yuansu(int pos) {
        flagChain = 1;
        // Reloading from yuansuChain is needed because after an earlier call updateChain already
        // points one level deeper.
        updateChain = SqliteDBHelper_TXT.getChildCategory(yuansuChain.categorys.get(currpos), yuansuChain);
        updateChain = SqliteDBHelper_TXT.getChildCategory(updateChain.categorys.get(pos), updateChain);
        initBottomTextView(updateChain.currentCategory, updateChain.categorys);
    }

    private void initBottomTextView(Category_txt category, ArrayList<Category_txt> categoryInfos) {
        // Rebuilds the strip from scratch so no label from an earlier group remains. The first
        // label is highlighted to match page 0, which is shown after initViewpage.
        layout_hs.setVisibility(View.VISIBLE);
        layout_hs.removeAllViews();
        buttomTextViews.clear();
        for (int i = 0; i < categoryInfos.size(); i++) {
            TextView textView = createTextView(i, categoryInfos.get(i).name);
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.newblue));
            }
            layout_hs.addView(textView);
            // A one-pixel divider goes between labels but not after the last one; for three items
            // the strip holds label, divider, label, divider, label.
            if (i != categoryInfos.size() - 1) {
                View view = createSplitView();
                layout_hs.addView(view, new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Only labels are stored, not dividers, so the list index equals the category index.
            buttomTextViews.add(textView);
        }
    }

    private View createSplitView() {
        View view = new View(this);
        view.setBackgroundResource(R.drawable.split_line);
        return view;
    }

    /**
     * Each label carries its own index through ExtraOnClickListener, so a click can move the pager
     * to that page.
     */
    private TextView createTextView(int pos, String string) {
        TextView textView = new TextView(this);
        textView.setText(string);
        textView.setOnClickListener(new ExtraOnClickListener(pos));
        textView.setTextColor(getResources().getColor(R.color.rosybrown));
        textView.setTextSize(26);
        textView.setPadding(6, 5, 6, 5);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * 侧边栏点击事件
     */
    AdapterView.OnItemClickListener itemClickListene = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
            // In flat mode, row pos is page pos. In nested mode, row pos chooses a group, which
            // replaces updateChain and so needs a fresh pager starting at page 0.
            if (flagChain == 0) {
                viewPager.setCurrentItem(pos, false);
                caAdapter.setSelectedItem(pos, updateName);
            } else {
                viewPager.setCurrentItem(0, false);
                caAdapter.setSelectedItem(pos, updateName);
                chain_yuansu(pos);
                initViewpage();
            }
        }
    };

    /**
     * Reads the article for page pos from the database using the category's db_path and
     * foreignKey. It wraps the article in a Chapters marked gb2312 with its pictures and lets
     * HtmlPicParse turn it into HTML. Because instantiateItem calls it, each page is read and
     * parsed only when the pager creates it, and again if it is recreated.
     */
    private String showData(int pos) {
        Category_txt category = updateChain.categorys.get(pos);
        Content_txt db_content = SqliteDBHelper_TXT.getContent(category.db_path, category.foreignKey);
        Chapters chap = new Chapters();
        chap.fileBody = db_content.body;
        chap.language = "gb2312";
        chap.pictures = db_content.pictures;
        String str = "";
        try {
            HtmlPicParse parse = new HtmlPicParse();
            str = parse.parse(chap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 侧边栏适配器
     **/
    class CategoryAdapter extends BaseAdapter {
        private ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();
        private LayoutInflater layoutInflater;
        /**
         * -1 matches no row, so nothing is highlighted until setSelectedItem is called.
         */
        private int selectedItem = -1;
        private String name = "";
        private Context context;

        public CategoryAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * Both setters notify the list, so a change of selection or data redraws the visible rows
         * at once.
         */
        public void setSelectedItem(int selectedItem, String name) {
            this.selectedItem = selectedItem;
            this.name = name;
            notifyDataSetChanged();
        }

        public void update(ArrayList<Category_txt> categorys) {
            this.categorys = categorys;
            notifyDataSetChanged();
        }

        /**
         * Keeps a reference to the chain's list rather than a copy, so later changes to that list
         * appear on the next redraw.
         */
        public void update(Chain_txt cha) {
            this.categorys = cha.categorys;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of failing.
            return categorys != null ? categorys.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return categorys != null ? categorys.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Category_txt category = categorys.get(position);
            Holder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.layout_module_jtyyt_item_right_category, null);
                holder = new Holder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The style is reset on every bind because rows are recycled; without the reset, a
            // reused row could keep an earlier position's highlight.
            holder.tv_name.setText(String.format(" %s ", category.name));
            holder.tv_name.setTextColor(Color.parseColor("#424242"));
            holder.tv_name.setBackgroundColor(0);
            holder.tv_name.setSelected(false);
            if (position == selectedItem) {
                holder.tv_name.setSelected(true);
                holder.tv_name.setBackgroundResource(R.drawable.jtyyt_grid_img2);
                // The highlight colour follows the tab name: three tab names each have their own
                // colour, and any other name gets newblue.
                if (name.contains("写作指导")) {
                    holder.tv_name.setTextColor(context.getResources().getColor(R.color.darkviolet));
                } else if (name.contains("写作元素")) {
                    holder.tv_name.setTextColor(context.getResources().getColor(R.color.red));
                } else if (name.contains("作文点评")) {
                    holder.tv_name.setTextColor(context.getResources().getColor(R.color.green));
                } else {
                    holder.tv_name.setTextColor(context.getResources().getColor(R.color.newblue));
                }
            }
            return convertView;
        }

        class Holder {
            TextView tv_name;
            RelativeLayout layout_item;
        }
    }

    /**
     * 每一个名字的点击事件
     **/
    class ExtraOnClickListener implements View.OnClickListener {
        /**
         * Page index that this label opens.
         */
        private int pos;

        public ExtraOnClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // All labels are dimmed first, so only the clicked one stays highlighted.
            for (int i = 0; i < buttomTextViews.size(); i++) {
                buttomTextViews.get(i).setTextColor(getResources().getColor(R.color.brown));
            }
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                textView.setTextColor(getResources().getColor(R.color.newblue));
            }
            viewPager.setCurrentItem(pos, false);
        }

        /**
         * Finishes the activity only for a view with the back-image id; other ids do nothing.
         */
        View.OnClickListener btnOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.img_back:
                        Zuowenzhidao_zhongxue.this.finish();
                        break;
                }
            }
        };
    }

    /**
     * Pages come from views and their count from pageCount, so initViewpage updates both before
     * each setAdapter call.
     */
    private final PagerAdapter pageAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Detaches the page. The WebView stays in views and is reused if that position is
            // created again.
            WebView webView = (WebView) object;
            ((ViewPager) container).removeView(webView);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            WebView webView = (WebView) views.get(position);
            // HTML is rendered again on every instantiation, using the current updateChain.
            webView.loadDataWithBaseURL(null, showData(position), "text/html", "utf-8", null);
            ((ViewPager) container).addView(webView);
            return webView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the WebViews themselves, so an identity comparison is enough.
            return view == object;
        }
    };

    /**
     * Keeps the side list or the bottom strip in step with swipes.
     */
    private final class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Flat mode highlights row i and scrolls the list to it. Nested mode highlights label
            // i, which exists because the strip and the pages are built from the same categories.
            if (flagChain == 0) {
                caAdapter.setSelectedItem(i, updateName);
                list.setSelection(i);
            } else {
                for (int j = 0; j < buttomTextViews.size(); j++) {
                    buttomTextViews.get(j).setTextColor(getResources().getColor(R.color.brown));
                }
                buttomTextViews.get(i).setTextColor(getResources().getColor(R.color.newblue));
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

}
