/*
 * Shows the content of one study unit read from a local SQLite file whose path arrives in the
 * launching intent. onCreate builds the UI, then a background thread finds the unit's index in
 * UnitActivity_zip.list_unit and calls getdata, which fills Nodes and Nodes_questions and posts
 * UPDATE_LIST to the handler. The handler passes both lists to the adapters and shows the first
 * entry. Tapping a category calls showdata, which shows either the question list or the WebView.
 * The next and previous buttons move unit_flag around the shared unit list and reload through
 * getdata.
 */
package com.velrevex.zxp.module.tongbujiaofu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.NodeAdapter;
import com.velrevex.zxp.adapt.NodeAdapter_q;
import com.velrevex.zxp.bean.Unit_Content;
import com.velrevex.zxp.bean.Unit_Item;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"SetJavaScriptEnabled", "ShowToast"})
public class ContentActivity_zip extends Activity implements View.OnClickListener {
    // 参数
    private int unit_flag;

    private String binFilePath;// bin文件路径
    private String img_path;// html页面图片路径应该添加的本地SD卡路径

    // 基本信息
    private String UnitName;// 单元名字
    // Filled by getdata with at most three entries, in the order 知识, 典型, 针对, so list position
    // equals index here.
    private List<Unit_Content> Nodes;// 存放单元内容包含知识、典型、针对、做题
    private List<Unit_Item> Nodes_questions;

    // Count of UnitActivity_zip.list_unit taken in initData; onClick wraps unit_flag against it.
    private int size;

    private TextView unit_name;
    @SuppressWarnings("deprecation")
    private WebView wb_content;// 网页视图，用于显示知识、典型、针对

    // 做题空白UI
    private ListView list_questions;
    private NodeAdapter_q kongbaiAdapter;
    private Button btn_jiaojuan;
    private View proDialog;

    private ListView lv_category;// 分类目录ListView组件
    private NodeAdapter adapter;// 分类目录自定义适配器

    private Button btn_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_content_zip);
        binFilePath = getIntent().getStringExtra("path");
        img_path = "src=\"file:///" + binFilePath.substring(0, binFilePath.lastIndexOf("/") + 1);

        UnitName = getIntent().getStringExtra("unitname");
        initUI();
        // initData must run before getdata, because getdata queries by the id at unit_flag; both
        // run off the UI thread and report back only through the handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                initData();
                getdata();
            }
        }).start();
    }

    private void initUI() {
        unit_name = (TextView) findViewById(R.id.unit_name);
        unit_name.setText(UnitName);
        findViewById(R.id.unit_next).setOnClickListener(this);
        findViewById(R.id.unit_prev).setOnClickListener(this);
        btn_jiaojuan = (Button) findViewById(R.id.jiaojuan);
        btn_jiaojuan.setOnClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        list_questions = (ListView) findViewById(R.id.list_questions);
        kongbaiAdapter = new NodeAdapter_q(this);
        list_questions.setSelector(R.drawable.hide_listview_yellow_selector);
        list_questions.setAdapter(kongbaiAdapter);
        proDialog = findViewById(R.id.loading);
        wb_content = (WebView) findViewById(R.id.wb_content);
        wb_content.setBackgroundColor(0);
        wb_content.getSettings().setSupportZoom(true);
        wb_content.getSettings().setBuiltInZoomControls(true);
        // Sets the initial zoom slightly above the current one: a getScale of 1.0 gives 100, and
        // setInitialScale receives 103.
        int scale = (int) (wb_content.getScale() * 100);
        wb_content.setInitialScale((int) (scale * 1.03));
        lv_category = (ListView) findViewById(R.id.lv_category);
        adapter = new NodeAdapter(this);
        lv_category.setOnItemClickListener(itemClickListener);
        lv_category.setAdapter(adapter);
        lv_category.setSelector(R.drawable.hide_listview_yellow_selector);
    }

    /**
     * 根据单元名字找到当前单元在列表中的下标.
     */
    private void initData() {
        // Takes the first unit whose non-empty name occurs inside UnitName. If none matches,
        // unit_flag keeps its default of 0.
        size = UnitActivity_zip.list_unit.size();
        for (int i = 0; i < size; i++) {
            if (UnitActivity_zip.list_unit.get(i).unitname != null
                    && !UnitActivity_zip.list_unit.get(i).unitname.equals("")) {
                if (UnitName.contains("" + UnitActivity_zip.list_unit.get(i).unitname)) {
                    unit_flag = i;
                    break;
                }
            }

        }

    }


    private final int UPDATE_LIST = 2014;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // isFinishing guards against updating views after the activity has begun closing while
            // the loader thread was still running.
            if (msg.what == UPDATE_LIST && !isFinishing()) {
                closeDialog();
                adapter.updateData(Nodes);
                kongbaiAdapter.update(Nodes_questions);
                if (Nodes.size() > 0)
                    showdata(0);
                else
                    Toast.makeText(ContentActivity_zip.this, "单元没有数据，请反馈！", 0).show();
            }
        };
    };


    /**
     * 获取题库数据得到知识典型针对.
     */
    private void getdata() {
        //数据库存放内容
        Nodes = new ArrayList<Unit_Content>();
        Nodes_questions = new ArrayList<Unit_Item>();

        // Opens the unit file as a database; rows of zhangjie with pid equal to the unit id are
        // its sections.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(binFilePath, null);
        Cursor cursor;
        cursor = db.rawQuery("select * from zhangjie where pid = ?",
                new String[]{String.valueOf(UnitActivity_zip.list_unit.get(unit_flag).id)});
        List<Unit_Content> md = new ArrayList<Unit_Content>();
        Unit_Content content = null;

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    content = new Unit_Content();
                    content.c_name = cursor.getString(cursor.getColumnIndex("classname"));
                    content.c_content = cursor.getString(cursor.getColumnIndex("content"));
                    if (!content.c_content.contains("src=\"http://")) {
                        if (content.c_content.contains("src=\"")) {
                            content.c_content = content.c_content.replace("src=\"", img_path);
                        }
                    }
                    content.c_type = cursor.getInt(cursor.getColumnIndex("type"));
                    // For a type 1 section, content holds comma-separated tiku ids rather than
                    // HTML. Each id is looked up, and only the ids that are found become entries
                    // in Nodes_questions.
                    if (content.c_type == 1) {// 针对练习是做题

                        String strid[] = content.c_content.split(",");
                        for (int i = 0; i < strid.length; i++) {
                            Unit_Item item = new Unit_Item();
                            item.id = strid[i];
                            Cursor cursor2 = db.rawQuery("select * from tiku where tiku_id = ?",
                                    new String[]{strid[i]});
                            if (cursor2 != null && cursor2.getCount() > 0) {
                                cursor2.moveToFirst();
                                item.answer = cursor2.getString(cursor2.getColumnIndex("daan"));

                                // Answer and analysis are rewritten without the http check that
                                // applies to the question text below.
                                if (item.answer.contains("src=\"")) {
                                    item.answer = item.answer.replace("src=\"", img_path);
                                }

                                item.jiexi = cursor2.getString(cursor2.getColumnIndex("shitifenxi"));

                                if (item.jiexi.contains("src=\"")) {
                                    item.jiexi = item.jiexi.replace("src=\"", img_path);
                                }


                                item.unitname = cursor2.getString(cursor2.getColumnIndex("content"));
                                if (!item.unitname.contains("src=\"http://")) {
                                    item.unitname = item.unitname.replace("src=\"", img_path);
                                }

                                item.type = cursor2.getInt(cursor2.getColumnIndex("shitileixing"));
                                Nodes_questions.add(item);
                            }
                            if (cursor2 != null) {
                                cursor2.close();
                            }
                        }
                    }
                    md.add(content);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
        // Picks the first section whose name contains each keyword, which fixes the menu order;
        // sections matching none of the keywords are dropped.
        int size = md.size();
        for (int i = 0; i < size; i++) {
            if (md.get(i).c_name.contains("知识")) {
                Nodes.add(md.get(i));
                break;
            }
        }
        for (int i = 0; i < size; i++) {
            if (md.get(i).c_name.contains("典型")) {
                Nodes.add(md.get(i));
                break;
            }
        }
        for (int i = 0; i < size; i++) {
            if (md.get(i).c_name.contains("针对")) {
                Nodes.add(md.get(i));
                break;
            }
        }
        // Hands the results to the UI thread; the handler reads Nodes and Nodes_questions only
        // after this point.
        handler.sendMessage(handler.obtainMessage(UPDATE_LIST));
    }


    /**
     * ListView条目点击或触屏事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            showdata(pos);

        }
    };

    // Takes an index into Nodes and highlights it in the category list. Type 1 shows the question
    // list and the submit button; any other type renders c_content as HTML.
    private void showdata(int id) {
        adapter.updateAdapter(id);
        if (Nodes.get(id).c_type == 1) {
            list_questions.setVisibility(View.VISIBLE);
            btn_jiaojuan.setVisibility(View.VISIBLE);
            wb_content.setVisibility(View.GONE);
        } else {
            showWebView(Nodes.get(id).c_content);
        }
    }

    /**
     * 检测网络是否可用
     *
     * @return 可用true ,反之
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true as soon as any network reported by the manager is in the CONNECTED state;
        // no manager, or no networks, means false.
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 是否已做过联网图片提示
    private int wife = 0;

    @SuppressLint("SetJavaScriptEnabled")
    private void showWebView(String data) {
        btn_jiaojuan.setVisibility(View.GONE);
        list_questions.setVisibility(View.GONE);
        wb_content.setVisibility(View.VISIBLE);
        // Clears the view before new HTML is loaded into it.
        wb_content.loadUrl("");
        // Checks the network at most once per activity instance; the dialog appears only if no
        // network is connected at that moment.
        if (data.contains("src=\"http://") && wife == 0) {
            wife++;
            boolean isAvailable = isNetworkAvailable(this);
            if (!isAvailable) {
                new AlertDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("您好，为了更好的清晰阅读，本文的部分图片需要联网显示！")
                        .setPositiveButton("打开wife",
                                new DialogInterface.OnClickListener() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        openwife();
                                    }
                                })
                        .setNegativeButton("继续学习",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }
        }
        String camper;
        // Covers content skipped in getdata because it also held http images, so img references
        // still relative get the local folder prefix.
        if (data.contains("src=\"img")) {
            camper = data.replace("src=\"img", img_path + "img");
        } else {
            camper = data;
        }
        // A null base URL is enough because local images have already been made absolute file
        // URLs.
        wb_content.loadDataWithBaseURL(null, camper, "text/html", "utf-8", null);
    }

    /**
     * 打开无线开关
     */
    private void openwife() {
        // The positive button 打开wife only switches the radio on; the page is not reloaded
        // afterwards.
        WifiManager manager = (WifiManager) getSystemService(WIFI_SERVICE);
        manager.setWifiEnabled(true);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.unit_next:
                // Moves forward with wrap-around, then steps over one entry whose id contains lxf
                // and wraps again. With a size of 5 and an index of 4, the index goes to 0, and to
                // 1 if entry 0 is an lxf entry.
                unit_flag++;
                if (unit_flag == size)
                    unit_flag = 0;
                if (UnitActivity_zip.list_unit.get(unit_flag).id.contains("lxf")) {
                    unit_flag++;
                }
                if (unit_flag == size)
                    unit_flag = 0;
                unit_name.setText(UnitActivity_zip.list_unit.get(unit_flag).unitname);
                // Reloads on the calling thread; the handler then refreshes both adapters and
                // shows the first section of the new unit.
                getdata();
                break;
            case R.id.unit_prev:
                // Mirror of the next branch: moves back with wrap-around to size minus one and
                // skips one lxf entry.
                unit_flag--;
                if (unit_flag < 0)
                    unit_flag = size - 1;
                if (UnitActivity_zip.list_unit.get(unit_flag).id.contains("lxf")) {
                    unit_flag--;
                }
                if (unit_flag<0)
                    unit_flag = size - 1;
                unit_name.setText(UnitActivity_zip.list_unit.get(unit_flag).unitname);
                getdata();
                break;
            case R.id.jiaojuan:
                // Submitting hides the button and switches the question adapter with changUI(1).
                btn_jiaojuan.setVisibility(View.GONE);
                kongbaiAdapter.changUI(1);
                break;
            case R.id.btn_back:
                finish();
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen directly and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeDialog() {
        if (proDialog != null) {
            proDialog.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the loading view, in case the activity is destroyed before the handler has done
        // so.
        closeDialog();
        super.onDestroy();
    }
}
