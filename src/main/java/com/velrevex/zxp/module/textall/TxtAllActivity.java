/*
 * Runs a screen for browsing one subject's text material. It finds the content folder, reads
 * category trees from the database files there on a worker thread, and shows them as a two-level
 * expandable menu. The page for the chosen entry appears in a WebView, with an optional answer
 * panel. onCreate calls Type() to pick the folder, title and layout, then InitUI() to bind views
 * and listeners, then InitData() to start loading. When loading ends, the handler calls
 * parentcild(), which opens a default group and calls first(). currentChain, questionChain, sign
 * and pos_ans are shared between the click listeners and first(), and are only changed on the UI
 * thread.
 */
package com.velrevex.zxp.module.textall;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.project.sketchpad.Activity.SketchpadMainActivity;
import com.velrevex.lib_wyt_check.view.DialogView;
import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.TxtAll_ChildCategoryAdapter;
import com.velrevex.zxp.adapt.TxtAll_TreeViewAdapter;
import com.velrevex.zxp.bean.Category_txt;
import com.velrevex.zxp.bean.Chain_txt;
import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.bean.Content_txt;
import com.velrevex.zxp.bean.NewItem_txt;
import com.velrevex.zxp.bean.TreeNode_txt;
import com.velrevex.zxp.bean.TreeParentInfo_txt;
import com.velrevex.zxp.interfacer.AnswerInterface_txt;
import com.velrevex.zxp.tools.SqliteDBHelper_TXT;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.CheckPath;
import com.velrevex.zxp.utils.GetApp;
import com.velrevex.zxp.utils.HtmlPicParse_txtall;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TxtAllActivity extends MainBaseActivity implements
        AnswerInterface_txt {
    private String title = "文本综合";// 文本综合
    /**
     * Replaced in onCreate by the "type" intent extra before anything reads it. Every later check
     * calls contains() on it, so the extra must be present.
     */
    private String type = "aoshuxuexi";// 科目
    /**
     * Root categories collected by running(). For some subjects it is later replaced by the child
     * list of one or two roots.
     */
    private ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();// 所有类型科目
    private WebView webView_content;// 内容展示
    private LinearLayout layout;// 答案展示layout
    private Button btn_answer;// 答案按钮
    private Button imb_back;
    private ListView lv_right;// 子目录listview
    private ExpandableListView lv_category;// 目录展示
    /**
     * Items for the flat list mode used by handler message 1280. Nothing in this class fills it.
     */
    private List<NewItem_txt> newItems = new ArrayList<NewItem_txt>();
    // 树形菜单
    private List<TreeParentInfo_txt> listall = new ArrayList<TreeParentInfo_txt>();
    private String rootpath;// 文本综合父目录地址
    private View loading;// 加载中图片
    private TxtAll_TreeViewAdapter adapter;// 树形菜单adapter
    private TxtAll_ListAdapter listAdapter;

    private TxtAll_ChildCategoryAdapter childCategoryAdapter;// 子目录adapter
    /**
     * Chain whose categorys are the entries being shown. first() reads it by position and may
     * replace it with a child chain.
     */
    private Chain_txt currentChain = null;
    private ViewFlipper myflipper;
    public static int DEFAULTFONTSIZE = 30;

    private TextView txt_app_name;
    private ImageView txt_img;
    private String[] apptype;
    private String[] appname;
    private Typeface tf;
    /**
     * Subject layout family chosen in Type(): 0 default, 1 for Subject_0, 2 for Subject_1 (English
     * layout), 3 for Subject_2. InitUI() uses it to pick the header icon.
     */
    private int type_flag = 0;
    private Button btn_gaozhi;
    private WebView html_answer;
    // 答案相关
    private RelativeLayout layout_answer;
    /**
     * Chain shown in the right-hand child list. It is set to the same chain as currentChain
     * whenever a menu entry is picked.
     */
    private Chain_txt questionChain = null;
    /**
     * State of the answer toggle: -1 means the answer panel is hidden and 1 means it is shown.
     * first() resets it to -1 for each new entry.
     */
    private int pos_ans = -1;
    /**
     * Screen metrics read in onCreate. The 1280-pixel width check in InitUI() and the tree adapter
     * both depend on them.
     */
    private DisplayMetrics dm;
    private int sign = -1;// 当前展开的组，-1表示全部收起

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        tf = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Type();
        InitUI();
        InitData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets rootpath to the "文本综合" folder under the first storage path that has one. It also sets
     * the title and layout that match the type extra. The second path is read only when the first
     * folder is missing. If neither exists, the first path is used.
     */
    private void Type() {
        ArrayList<String> filepath = CheckPath.GetInstance().ReadFilePath();
        rootpath = filepath.get(0) + "文本综合/";
        if (!new File(rootpath).exists()) {
            rootpath = filepath.get(1) + "文本综合/";
            if (!new File(rootpath).exists()) {
                rootpath = filepath.get(0) + "文本综合/";
            }
        }

        apptype = getResources().getStringArray(R.array.app_txt_type);
        appname = getResources().getStringArray(R.array.app_txt_name);
        String name_0 = "";
        // apptype is read as groups, each opened by a "Subject_" marker entry. name_0 keeps the
        // last marker seen before the entry that type contains. Example: with
        // {"Subject_0","a","Subject_1","b"} and a type containing "b", the title is appname[3] and
        // name_0 is "Subject_1", so type_flag becomes 2. With no match, the default title stays
        // and name_0 is the last marker in the array.
        for (int i = 0; i < apptype.length; i++) {
            if (apptype[i].contains("Subject_")) {
                name_0 = apptype[i];
            }
            if (type.contains(apptype[i])) {
                title = appname[i];
                break;
            }
        }

        // Every branch sets a layout and looks up the loading view, so InitUI() always finds a
        // content view whatever the subject.
        if (name_0.equals("Subject_0")) {
            type_flag = 1;
            setContentView(R.layout.layout_module_txt_main);
            loading = findViewById(R.id.video_loading);
        } else {
            if (name_0.equals("Subject_1")) {
                type_flag = 2;
                setContentView(R.layout.layout_module_txt_main_english);
                loading = findViewById(R.id.video_loading);
            } else if (name_0.equals("Subject_2")) {
                type_flag = 3;
                setContentView(R.layout.layout_module_txt_main);
                loading = findViewById(R.id.video_loading);
            } else {
                type_flag = 0;
                setContentView(R.layout.layout_module_txt_main);
                loading = findViewById(R.id.video_loading);
            }
        }

    }

    /**
     * Binds the header, buttons, the two WebViews and the category menu. It also installs the menu
     * click handlers, which drive all later navigation through right(), adapter selection and
     * first().
     */
    private void InitUI() {
        myflipper = (ViewFlipper) findViewById(R.id.myflipper);
        lv_right = (ListView) findViewById(R.id.lv_right);
        lv_right.setSelector(R.drawable.hide_listview_yellow_selector);

        txt_app_name = (TextView) findViewById(R.id.tv_appname);
        txt_app_name.setTypeface(tf);
        txt_app_name.setText(title);
        txt_img = (ImageView) findViewById(R.id.img_appname);
        // Type 3 subjects pick their icon by looking for keywords in the title. The branches are
        // checked in order, and the last icon is the default.
        switch (type_flag) {
            case 0:// 语文
                txt_img.setBackgroundResource(R.drawable.txt_icon_yuwen);
                break;
            case 1:// 数学
                txt_img.setBackgroundResource(R.drawable.txt_icon_shuxue);
                break;
            case 2:// 英语
                txt_img.setBackgroundResource(R.drawable.txt_icon_yingyu);
                break;
            case 3:// 综合
                if (title.contains("化学") || title.contains("元素")) {
                    txt_img.setBackgroundResource(R.drawable.txt_icon_huaxue);
                } else if (title.contains("物理")) {
                    txt_img.setBackgroundResource(R.drawable.txt_icon_wuli);
                } else if (title.contains("生物") || title.contains("动物")) {
                    txt_img.setBackgroundResource(R.drawable.txt_icon_shengwu);
                } else if (title.contains("地理")) {
                    txt_img.setBackgroundResource(R.drawable.txt_icon_dili);
                } else if (title.contains("历史")) {
                    txt_img.setBackgroundResource(R.drawable.txt_icon_lishi);
                } else {
                    txt_img.setBackgroundResource(R.drawable.txt_icon_zhengzhi);
                }
                break;
            default:
                break;
        }
        imb_back = (Button) findViewById(R.id.btn_back);
        imb_back.setOnClickListener(btnOnClickListener);
        layout = (LinearLayout) findViewById(R.id.txt_layout_bottom);

        layout_answer = (RelativeLayout) findViewById(R.id.layout_answer);
        btn_answer = (Button) findViewById(R.id.btn_answer);
        btn_gaozhi = (Button) findViewById(R.id.btn_gaozhi);
        btn_answer.setOnClickListener(btnOnClickListener);
        btn_gaozhi.setOnClickListener(btnOnClickListener);
        html_answer = (WebView) findViewById(R.id.html_answer);
        html_answer.getSettings().setSupportZoom(true);
        html_answer.getSettings().setBuiltInZoomControls(true);
        // A color of 0 makes the WebView transparent. This is also why later steps strip
        // "background:white" from the loaded HTML.
        html_answer.setBackgroundColor(0);
        // The starting zoom is the current scale in percent, truncated, then multiplied. With a
        // scale of 1.0 this gives 140 on 1280-pixel-wide displays and 120 on others.
        if (dm.widthPixels == 1280) {
            html_answer.setInitialScale((int) ((int) (html_answer.getScale() * 100) * 1.4));
        } else {
            html_answer.setInitialScale((int) ((int) (html_answer.getScale() * 100) * 1.2));
        }
        webView_content = (WebView) findViewById(R.id.webView_content);
        webView_content.setBackgroundColor(0);
        webView_content.setInitialScale((int) ((int) (webView_content.getScale() * 100) * 1.2));
        lv_category = (ExpandableListView) findViewById(R.id.lv_category);
        lv_category.setGroupIndicator(null);
        lv_category.setSelector(R.drawable.hide_listview_yellow_selector);

        // A child click slides the flipper, marks the child as selected, and shows it from its
        // group's chain. Returning false leaves the list's default child handling in place.
        lv_category.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                right();

                adapter.setSelectedItem(groupPosition, childPosition);

                currentChain = listall.get(groupPosition).ChainCategory;
                questionChain = currentChain;
                first(childPosition);
                return false;
            }
        });
        lv_category
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        // No group is open: expand this one and show its first child.
                        if (sign == -1) {
                            // group展开
                            lv_category.expandGroup(groupPosition);
                            lv_category.setSelectedGroup(groupPosition);
                            right();
                            adapter.setSelectedItem(groupPosition, 0);
                            currentChain = listall.get(groupPosition).ChainCategory;
                            questionChain = currentChain;
                            first(0);
                            sign = groupPosition;
                        } else if (sign == groupPosition) {
                            // group收起
                            lv_category.collapseGroup(sign);

                            sign = -1;
                        } else {
                            lv_category.collapseGroup(sign);
                            lv_category.expandGroup(groupPosition);
                            lv_category.setSelectedGroup(groupPosition);

                            right();
                            adapter.setSelectedItem(groupPosition, 0);
                            currentChain = listall.get(groupPosition).ChainCategory;
                            questionChain = currentChain;
                            first(0);
                            sign = groupPosition;
                        }

                        return true;
                    }
                });

    }

    /**
     * The tree adapter must exist before running() starts, because the worker thread writes its
     * nodes into adapter.getTreeNode().
     */
    private void InitData() {

        // lv_category 目录两级展示
        adapter = new TxtAll_TreeViewAdapter(this, 38, type_flag, dm, tf);
        lv_category.setAdapter(adapter);
        lv_category.setVisibility(View.VISIBLE);
        running();
    }

    /**
     * Shows one item from newItems in the content WebView and marks it in listAdapter, so
     * listAdapter must be set before this is called. Inline white backgrounds are removed so the
     * transparent WebView background shows through.
     */
    private void showNewContent(int position) {
        try {

            webView_content.loadUrl("");
            webView_content.setVisibility(View.VISIBLE);
            listAdapter.setSelectedItem(position);
            webView_content.loadUrl("");
            String content = newItems.get(position).content;
            if (content.contains("background:white")) {
                content = content.replace("background:white", "");
            }
            webView_content.loadDataWithBaseURL(null, content, "text/html",
                    "utf-8", null);

            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Called on the UI thread once listall has at least one group. It chooses which group starts
     * open and shows that group's first child. For "dilizhishi" types, groups start closed unless
     * there is only one.
     */
    private void parentcild() {
        int count = listall.size();
        if (!type.contains("dilizhishi")) {
            lv_category.expandGroup(0);
            sign = 0;
        }
        // With a single group, a new click handler that consumes every group tap replaces the one
        // from InitUI(), so that group stays open.
        if (count == 1) {
            sign = 0;
            lv_category.expandGroup(0);
            lv_category
                    .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v,
                                                    int groupPosition, long id) {
                            return true;
                        }
                    });

        }

        if (count > 0) {
            currentChain = listall.get(0).ChainCategory;
        }
        currentChain = listall.get(0).ChainCategory;
        questionChain = currentChain;
        first(0);
        adapter.setSelectedItem(0, 0);
        // For high-school English writing, the second group is the starting point instead of the
        // first. This needs at least two groups in listall.
        if (type.contains("yingyuxiezuo") && type.contains("gaozhong")) {
            lv_category.collapseGroup(0);
            lv_category.expandGroup(1);
            adapter.setSelectedItem(1, 0);

            currentChain = listall.get(1).ChainCategory;
            questionChain = currentChain;
            first(0);
            sign = 1;
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Shows the entry at position in currentChain. Type 2 and 3 entries are folders: their child
     * chain becomes currentChain and fills the right-hand list. The listed content types load a
     * page into the content WebView, and other types show nothing new. Afterwards every entry of
     * the resulting chain whose name contains "答案" is loaded into the answer WebView and shows the
     * bottom bar.
     */
    private void first(int position) {
        // The answer toggle and both answer views are reset before the range check. So even an
        // out-of-range position leaves the answer hidden and the toggle image at its first state.
        pos_ans = -1;
        btn_answer.setBackgroundResource(R.drawable.txt_btn_answer_0001);
        layout_answer.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        if (currentChain.categorys.size() <= position) {
            return;
        }
        Category_txt category_txt = currentChain.categorys.get(position);
        switch (category_txt.type) {
            case 2:
            case 3:
                // Both chain fields move to the child chain, so later clicks in the right-hand
                // list work on the folder's children.
                questionChain = null;
                currentChain = SqliteDBHelper_TXT.getChildCategory(category_txt,
                        currentChain);
                questionChain = currentChain;

                childCategoryAdapter = new TxtAll_ChildCategoryAdapter(
                        TxtAllActivity.this, questionChain);
                lv_right.setAdapter(childCategoryAdapter);
                lv_right.setVisibility(View.VISIBLE);
                webView_content.setVisibility(View.GONE);

                break;
            case 4:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                lv_right.setVisibility(View.GONE);
                int size = currentChain.categorys.size();
                if (questionChain != null) {
                    size = questionChain.categorys.size();
                }
                // currentChain is replaced with this entry's child chain. The answer scan below
                // then looks at that chain's entries, not at the siblings of the page being shown.
                currentChain = SqliteDBHelper_TXT.getChildCategory(category_txt,
                        currentChain);

                showContent(SqliteDBHelper_TXT.getContent(category_txt.db_path,
                        category_txt.foreignKey));
                break;
        }

        // When more than one entry matches "答案", each one loads in turn and the last one is left
        // in the answer WebView.
        for (int i = 0; i < currentChain.categorys.size(); i++) {
            Category_txt parentInfo = currentChain.categorys.get(i);
            if (parentInfo.name.contains("答案")) {
                layout.setVisibility(View.VISIBLE);
                Content_txt content_txt = SqliteDBHelper_TXT.getContent(
                        parentInfo.db_path, parentInfo.foreignKey);
                if (content_txt != null) {
                    switch (content_txt.bodyType) {
                        // Body type 2 is passed to HtmlPicParse_txtall together with its pictures
                        // and the "gb2312" language marker. Body type 1 is read as UTF-8 text, and
                        // each CRLF becomes <br> so the line breaks survive as HTML.
                        case 2:
                            Chapters chapters = new Chapters();
                            chapters.fileBody = content_txt.body;
                            chapters.language = "gb2312";
                            chapters.pictures = content_txt.pictures;
                            try {
                                String html = new HtmlPicParse_txtall()
                                        .parse(chapters);
                                if (html.contains("background:white")) {
                                    html = html.replace("background:white", "");
                                }
                                html_answer.loadUrl("");
                                html_answer.loadDataWithBaseURL(null, html,
                                        "text/html", "utf-8", null);

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            break;
                        case 1:
                            if (content_txt.body != null) {
                                try {
                                    String body = new String(content_txt.body,
                                            "utf-8");
                                    body = body.replaceAll("\r\n", "<br>");
                                    html_answer.loadDataWithBaseURL(null, body,
                                            "text/html", "utf-8", null);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                    }
                }

            }
        }

    }

    /**
     * Renders a content record into the content WebView. Null records and body types other than 1
     * and 2 leave the view unchanged.
     */
    private void showContent(Content_txt content_txt) {
        if (content_txt != null) {
            switch (content_txt.bodyType) {
                case 2:
                    Chapters chapters = new Chapters();
                    chapters.fileBody = content_txt.body;
                    chapters.language = "gb2312";
                    chapters.pictures = content_txt.pictures;

                    webView_content.setVisibility(View.VISIBLE);
                    try {
                        String html = new HtmlPicParse_txtall().parse(chapters);
                        if (html.contains("background:white")) {
                            html = html.replace("background:white", "");
                        }
                        // Takes the head section from <head> through </head> (7 characters). If it
                        // has a <style> block, the cut shrinks to that block through </style> (8
                        // characters). Example: "<head><title>t</title><style>p{}</style></head>"
                        // loses only "<style>p{}</style>". A head without a style block is removed
                        // whole.
                        if (html.contains("<head>")) {
                            String temp = html.substring(html.indexOf("<head>"), html.indexOf("</head>") + 7);
                            if (temp.contains("<style>")) {
                                temp = temp.substring(temp.indexOf("<style>"), temp.indexOf("</style>") + 8);
                            }
                            html = html.replace(temp, "");
                        }
                        webView_content.loadUrl("");
                        webView_content.loadDataWithBaseURL(null, html,
                                "text/html", "utf-8", null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    if (content_txt.body != null) {
                        try {
                            String body = new String(content_txt.body, "utf-8");
                            body = body.replaceAll("\r\n", "<br>");
                            // The default encoding is set to match the UTF-8 string that was just
                            // decoded from the raw body bytes.
                            webView_content.getSettings().setDefaultTextEncodingName(
                                    "utf-8");
                            webView_content.loadUrl("");
                            webView_content.loadDataWithBaseURL(null, body,
                                    "text/html", "utf-8", null);
                            webView_content.setVisibility(View.VISIBLE);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    break;

            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so messages run on the
     * main thread. That lets the worker thread hand results back to the UI here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent once by running() whether or not any data was found. An empty menu leads to
                // the download dialog, otherwise to the default selection.
                case 1:
                    if (loading != null) {
                        loading.setVisibility(View.GONE);
                    }

                    if (listall.size() > 0) {
                        parentcild();
                    } else {
                        showDialog();
                    }

                    break;

                // Switches to the flat list mode: both menus are hidden, listAdapter is built over
                // newItems, and the first item is shown.
                case 1280:
                    lv_category.setVisibility(View.GONE);
                    lv_right.setVisibility(View.GONE);
                    listAdapter = new TxtAll_ListAdapter(TxtAllActivity.this,
                            newItems, tf);
                    showNewContent(0);
                    break;
            }

        }
    };

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once and returns true, so the framework's own handling is
        // skipped.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Offers to open the download center or to leave. Both buttons dismiss the dialog and finish
     * the activity. If creating or showing the dialog throws, the error is printed and the screen
     * stays open.
     */
    private void showDialog() {
        DialogView.Builder builder = new DialogView.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("没有找到数据，请下载！");
        builder.setPositiveButton("下载", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GetApp.startDownLoadCenter(TxtAllActivity.this, "73727", "综合拓展", true);
                finish();
            }
        });
        builder.setNegativeButton("退出", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        try {
            builder.create(null).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the slide-in and slide-out animations on each call and moves the flipper one child
     * forward. The menu click handlers call it before showing a new entry.
     */
    private void right() {
        myflipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.animation_right_in));// 定义List出现的动画
        myflipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.animation_left_out)); // 定义List消失的动画
        myflipper.showNext();
    }

    View.OnClickListener btnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_answer:// 答案
                    // Switches between the hidden state (-1, first image) and the shown state (1,
                    // second image) of the answer panel. first() always puts it back to hidden.
                    if (pos_ans == -1) {
                        pos_ans = 1;
                        v.setBackgroundResource(R.drawable.txt_btn_answer_0002);
                        layout_answer.setVisibility(View.VISIBLE);
                    } else {
                        pos_ans = -1;
                        v.setBackgroundResource(R.drawable.txt_btn_answer_0001);
                        layout_answer.setVisibility(View.GONE);
                    }

                    break;
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_gaozhi:// 稿纸
                    // Opens the drawing popup under the button. It passes the current category's
                    // database path and the button id as strings, so currentChain and its
                    // currentCategory must be set by then.
                    SketchpadMainActivity menuWindow = new SketchpadMainActivity(TxtAllActivity.this, currentChain.currentCategory.db_path + "", v.getId() + "");
                    menuWindow.showAsDropDown(v);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on a new thread so the file scan and database reads stay off the UI thread. It fills
     * categorys and listall, copies the groups into the adapter's tree nodes, and then sends
     * message 1 so the handler can finish on the UI thread.
     */
    private void running() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Category_txt> categoryInfos = new ArrayList<Category_txt>();
                List list;
                // The "写作指导" title reads only .dt files from the "英语写作" folder. Every other title
                // reads .dt and .hdkp files from the folder named after the title.
                if (title.equals("写作指导")) {
                    list = TF_SDcard.getResourceFiles(rootpath+"英语写作", new String[]{".dt"});
                } else {
                    list = TF_SDcard.getResourceFiles(rootpath+title, new String[]{".dt", ".hdkp"});
                }

                for (int i = 0; i < list.size(); i++) {
                    // Primary-school types keep only files whose path contains "小学", and
                    // middle-school types keep only those containing "中学". Other types load the
                    // root categories of every file found.
                    if (type.contains("xiaoxue_")) {
                        if (list.get(i).toString().contains("小学")) {
                            categoryInfos = SqliteDBHelper_TXT
                                    .getRootCategory(list.get(i).toString());
                            categorys.addAll(categoryInfos);
                        }
                    } else if (type.contains("zhongxue_")) {
                        if (list.get(i).toString().contains("中学")) {
                            categoryInfos = SqliteDBHelper_TXT
                                    .getRootCategory(list.get(i).toString());
                            categorys.addAll(categoryInfos);
                        }
                    } else {
                        categoryInfos = SqliteDBHelper_TXT
                                .getRootCategory(list.get(i).toString());
                        categorys.addAll(categoryInfos);
                    }
                }
                if (categorys.size() > 0) {
                    Category_txt parentInfo;
                    Chain_txt chain = null;
                    // For "bobingyufa", the groups are the children of the first root. Each type
                    // 0, 2 or 3 child whose own child list is not empty becomes a group, and its
                    // children's names become the group items.
                    if (type.contains("bobingyufa")) {
                        parentInfo = categorys.get(0);
                        chain = SqliteDBHelper_TXT.getChildCategory(parentInfo,
                                null);
                        categorys.clear();
                        categorys = chain.categorys;
                        for (int i = 0; i < categorys.size(); i++) {
                            TreeParentInfo_txt treeParentInfo = new TreeParentInfo_txt();
                            parentInfo = categorys.get(i);
                            treeParentInfo.parent = parentInfo.name;
                            switch (parentInfo.type) {
                                case 0:
                                case 2:
                                case 3:
                                    Chain_txt chainInfo = SqliteDBHelper_TXT
                                            .getChildCategory(parentInfo, null);
                                    ArrayList<Category_txt> childCategoryList = new ArrayList<Category_txt>();
                                    childCategoryList = chainInfo.categorys;
                                    List<Object> child = new ArrayList<Object>();
                                    for (int j = 0; j < childCategoryList.size(); j++) {
                                        child.add(childCategoryList.get(j).name.toString());
                                    }
                                    if (child.size() > 0) {
                                        treeParentInfo.child = child;
                                        treeParentInfo.ChainCategory = chainInfo;
                                        listall.add(treeParentInfo);
                                    }
                                    break;
                            }
                        }

                    } else {

                        // These subjects skip one tree level: the menu is built from the children
                        // of the first root instead of the roots themselves. "quweishuxue" joins
                        // the children of the first two roots, and only when at least two roots
                        // were found.
                        if (type.contains("wenxuechangshi")
                                || type.contains("huaxuegongshi")
                                || type.contains("wuligongshi")
                                || type.contains("quweiyuwen")
                                || (type.contains("xiaoxue_yingyuxiezuo"))
                                || type.contains("quweishuxue")) {
                            if (!type.contains("quweishuxue")) {
                                parentInfo = categorys.get(0);
                                chain = SqliteDBHelper_TXT.getChildCategory(
                                        parentInfo, null);
                                categorys.clear();
                                categorys = chain.categorys;
                            } else {
                                if (categorys.size() > 1) {
                                    Category_txt parentInfo0 = categorys.get(0);
                                    Category_txt parentInfo1 = categorys.get(1);
                                    chain = SqliteDBHelper_TXT
                                            .getChildCategory(parentInfo0, null);
                                    categorys.clear();
                                    categorys = chain.categorys;
                                    chain = SqliteDBHelper_TXT
                                            .getChildCategory(parentInfo1, chain);
                                    categorys.addAll(chain.categorys);
                                }
                            }

                        }
                        // In this branch every type 0, 2 or 3 category becomes a group, even one
                        // with no children. Other types are left out.
                        for (int i = 0; i < categorys.size(); i++) {

                            TreeParentInfo_txt treeParentInfo = new TreeParentInfo_txt();
                            parentInfo = categorys.get(i);
                            treeParentInfo.parent = parentInfo.name;
                            if (treeParentInfo.parent.equals("趣味数学")) {
                                treeParentInfo.parent = "综合趣题";
                            }
                            // A "高中物理公式" category is replaced by its first child before grouping,
                            // so that child's type and children decide the group's contents.
                            if (parentInfo.name.contains("高中物理公式")) {
                                chain = SqliteDBHelper_TXT.getChildCategory(
                                        parentInfo, chain);
                                List<Category_txt> categorys_second = chain.categorys;
                                parentInfo = categorys_second.get(0);
                            }
                            switch (parentInfo.type) {
                                case 0:
                                case 2:
                                case 3:
                                    chain = SqliteDBHelper_TXT.getChildCategory(
                                            parentInfo, null);
                                    ArrayList<Category_txt> childCategoryList = new ArrayList<Category_txt>();
                                    childCategoryList = chain.categorys;
                                    List<Object> child = new ArrayList<Object>();
                                    for (int j = 0; j < childCategoryList.size(); j++) {
                                        child.add(childCategoryList.get(j).name.toString());
                                    }
                                    treeParentInfo.child = child;
                                    treeParentInfo.ChainCategory = chain;
                                    listall.add(treeParentInfo);
                                    break;
                            }

                        }
                    }

                    // Each listall group becomes one tree node with the same label and child
                    // names, in the same order. Group positions in the menu therefore match
                    // indexes into listall.
                    List<TreeNode_txt> treeNode = adapter.getTreeNode();
                    for (int i = 0; i < listall.size(); i++) {
                        TreeNode_txt node = new TreeNode_txt();
                        node.parent = listall.get(i).parent;
                        node.childs = listall.get(i).child;
                        treeNode.add(node);
                    }
                    adapter.updateTreeNode(treeNode);
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showLastItem(boolean bool) {
        if (bool) {
            lv_right.setSelection(childCategoryAdapter.getCount());
        } else {
            lv_right.setSelected(bool);
        }
    }
}
