/*
 * Shows a list of questions for one chapter or lesson, or for a redo set passed in by the caller,
 * and hands off to AnswerPageSummary when the user submits. initView reads the intent extras to
 * pick the mode, finds the .tbtk question file on storage, loads the question ids and binds them
 * to AnswerPageAdapter. A submit click and the "update.tongbutiku.tijiaodaan" broadcast run the
 * same check for blank answers before launching the summary. Answer state lives in static maps on
 * AnswerPageAdapter and TongbutikuActivity, so every exit path clears those maps itself. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.velrevex.zxp.module.tongbutiku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.project.sketchpad.Activity.SketchpadMainActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.AnswerPageAdapter;
import com.velrevex.zxp.constant.Tiku_Paths;
import com.velrevex.zxp.db.AnswerSheetSqliteHelper;
import com.velrevex.zxp.tools.TF_SDcard;

import java.util.ArrayList;
import java.util.List;

public class AnswerPageActivity extends Activity {
    private ListView listView;// 列表试图
    private AnswerPageAdapter answerPageAdapter;
    private TextView answer_pageTitleTextView;// 同步题库的 标题
    private String dbPathString;// 获取题库的路径
    private String dataPathName;// 获取文件名称
    private Boolean blank_exist;// 是否有空的存在
    private Boolean child_exist;// 判断是否存在第二层目录
    private int c_id;//第二层目录 id
    private int p_id;//第一层目录 id
    private String c_classname;// 第二层目录名称
    private String p_classname;// 第一层目录名
    private View loading;// 加载页面View
    /**
     * Public and static so other classes can read the ids for the current node; in normal mode
     * initView replaces it with the ids from the database.
     */
    public static List<String> tiku_id = new ArrayList<>();//当前子节点下得题目id

    /**
     * A value of 1 selects redo mode; any other value, including the default 0 when the extra is
     * missing, selects the normal question bank.
     */
    private int bookname_mark;//判断进入的是重做错题还是同步题库
    private ArrayList<String> redowrong_data = new ArrayList<>();
    private String bu_name;//试卷的部数增删

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call has to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.answer_page);
        /* 用户界面初始化 */
        initView();
        IntentFilter intentFilter = new IntentFilter();// 注册广播接收者
        intentFilter.addAction("update.tongbutiku.tijiaodaan");
        // checkReceiver is built by its field initializer when the instance is constructed, so it
        // already exists by the time onCreate runs.
        registerReceiver(checkReceiver, intentFilter);
    }

    // 用户界面初始化
    private void initView() {
        bookname_mark = getIntent().getIntExtra("bookname_mark",0);//进入重做错题
        ImageButton btn = (ImageButton) findViewById(R.id.answer_page_back);// 返回按钮
        btn.setOnClickListener(new MyBtnClick());
        ImageButton btn_gaozhi = (ImageButton) findViewById(R.id.btn_gaozhi);//高智涂鸦
        btn_gaozhi.setOnClickListener(new MyBtnClick());
        loading = findViewById(R.id.loading);// 载入页面初始化
        listView = (ListView) findViewById(R.id.answer_page_listview);// 题目listview初始化
        answer_pageTitleTextView = (TextView) findViewById(R.id.answerpage_title);
        // Redo mode takes its items straight from the intent and never looks up a database file,
        // so dbPathString stays null and is passed on as a null extra.
        if(bookname_mark==1){
            redowrong_data = getIntent().getStringArrayListExtra("redowrong_data");//重做错题数据
            answer_pageTitleTextView.setText("题目重做");
            bu_name = getIntent().getStringExtra("bu_name");
            answerPageAdapter = new AnswerPageAdapter(AnswerPageActivity.this, redowrong_data, bookname_mark);
            listView.setAdapter(answerPageAdapter);
        }else {
            // With a second level the questions are looked up by c_id, otherwise by p_id; a
            // missing id defaults to -1.
            child_exist = getIntent().getBooleanExtra("child_exist", false);// 判断是否存在第二层节点
            if (child_exist) {
                this.c_id = getIntent().getIntExtra("c_id", -1);
                this.c_classname = getIntent().getStringExtra("c_classname");
                this.p_classname = getIntent().getStringExtra("p_classname");
            } else {
                this.p_id = getIntent().getIntExtra("p_id", -1);
                this.p_classname = getIntent().getStringExtra("p_classname");
            }
            this.dataPathName = getIntent().getStringExtra("pathdataname");// 获取文件夹名称

            // 获取sd卡题库路径
            String[] apks = {".tbtk"};
            String path = Tiku_Paths.RootDirectoryOption() + "/";// 获取文件绝对路径
            List<String> paths = TF_SDcard.getResourceFiles(path, apks);
            // Every .tbtk path whose text contains the folder name overwrites dbPathString, so the
            // last match wins; with no match it stays null.
            for (String pa : paths) {
                if (pa.contains(dataPathName))
                    dbPathString = pa;
            }
            if (child_exist) {
                answer_pageTitleTextView.setText(p_classname + "  /  "
                        + c_classname);
                // These static fields on TongbutikuActivity hold the chapter and lesson names for
                // later screens; "无" marks that there is no lesson level.
                TongbutikuActivity.str_bookchapter = p_classname; // 记录章节名称
                TongbutikuActivity.str_booklesson = c_classname;// 记录课时名称
            } else {
                answer_pageTitleTextView.setText(p_classname);
                TongbutikuActivity.str_bookchapter = p_classname;// 记录章节名称
                TongbutikuActivity.str_booklesson = "无";
            }

            if (child_exist) {
                tiku_id = AnswerSheetSqliteHelper.getAllId(dbPathString,
                        c_id);//获取二级目录所包含的题目id
            } else {
                tiku_id = AnswerSheetSqliteHelper.getAllId(dbPathString,
                        p_id);//获取一级目录所包含的题目id
            }
            // The final 0 is the mode flag, matching the bookname_mark value this branch was
            // chosen for.
            answerPageAdapter = new AnswerPageAdapter(AnswerPageActivity.this, tiku_id, dbPathString, 0);
            listView.setAdapter(answerPageAdapter);
        }
    }

    private final class MyBtnClick implements View.OnClickListener {
        public void onClick(View v) {
            // Clears the shared answer and question maps before finishing, so the next page starts
            // without stale answers.
            if (v.getId() == R.id.answer_page_back) {
                clear();
                AnswerPageAdapter.youranswer_map.clear();
                TongbutikuActivity.questions_map.clear();
                AnswerPageActivity.this.finish();
            } else if (v.getId() == R.id.answer_page_commit) {
                // 跳转到 summary 页面
                final Intent intent = new Intent(AnswerPageActivity.this,
                        AnswerPageSummary.class);
                intent.putExtra("title_textview", answer_pageTitleTextView
                        .getText().toString());
                intent.putExtra("dbPathString", dbPathString);
                intent.putExtra("bookname_mark",bookname_mark);
                intent.putExtra("bu_name",bu_name);
                // Reset before every check, because the field keeps its value from the previous
                // submit.
                blank_exist = false;// 默认的是没有空的存在
                // 筛选结果
                for (int k = 0; k < TongbutikuActivity.questions_map.size(); k++) {
                    if (AnswerPageAdapter.youranswer_map.get(k) == null
                            || AnswerPageAdapter.youranswer_map.get(k).trim()
                            .equals("")) {
                        blank_exist = true;
                        break;
                    }
                }
                if (blank_exist) {
                    // Launching is postponed so the user can confirm the submit despite the
                    // unanswered questions.
                    add_dialog(intent);
                } else {
                    startActivity(intent);
                    clear();
                    AnswerPageActivity.this.finish();
                }
            } else if(v.getId() == R.id.btn_gaozhi){
                // The sketchpad key joins both class names and the button id; when there is no
                // second level, c_classname is null and Java string concatenation writes it as
                // "null".
                new SketchpadMainActivity(AnswerPageActivity.this,"tongbutiku_"+p_classname+"_"+c_classname+v.getId(),"").showAsDropDown(v);
            }
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Empties the radio, checkbox and content maps on AnswerPageAdapter but leaves
        // youranswer_map and questions_map alone, so the submit paths that call only clear() keep
        // the answers.
        AnswerPageAdapter.mapRadio.clear();
        AnswerPageAdapter.checkbox_a.clear();
        AnswerPageAdapter.checkbox_b.clear();
        AnswerPageAdapter.checkbox_c.clear();
        AnswerPageAdapter.checkbox_d.clear();
        AnswerPageAdapter.eMapContent.clear();
    }

    /**
     * 单在 Dialog 选择提示框
     */
    public void add_dialog(final Intent intent) {
        new AlertDialog.Builder(AnswerPageActivity.this)
                .setTitle("温馨提示")
                .setMessage("还有题目没完成，是否提交？")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancelling only closes the dialog and leaves the user on the page to
                        // keep answering.
                        dialog.cancel();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Same order as the no-blank path: start the summary, clear the selection
                        // maps, then finish.
                        startActivity(intent);
                        clear();
                        AnswerPageActivity.this.finish();
                    }
                }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Clears the same maps as the back button; here finish() comes first, which is fine
        // because finishing only takes effect after this method returns.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            clear();
            AnswerPageAdapter.youranswer_map.clear();
            TongbutikuActivity.questions_map.clear();
        }
        // Returns false for every key, so the event is never reported as handled here.
        return false;
    }

    /**
     * 监听到有广播发送的消息的时候，处理相应的事件
     */
    private class AcceptBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Repeats the submit logic from MyBtnClick, so a broadcast with this action acts like
            // pressing submit, including the blank-answer dialog.
            if (action.equals("update.tongbutiku.tijiaodaan")) {
                // 跳转到 summary 页面
                final Intent intent1 = new Intent(AnswerPageActivity.this,
                        AnswerPageSummary.class);
                intent1.putExtra("title_textview", answer_pageTitleTextView
                        .getText().toString());
                intent1.putExtra("dbPathString", dbPathString);
                intent1.putExtra("bookname_mark",bookname_mark);
                intent1.putExtra("bu_name",bu_name);
                blank_exist = false;// 默认的是没有空的存在
                /* 筛选结果 */
                for (int k = 0; k < TongbutikuActivity.questions_map.size(); k++) {
                    if (AnswerPageAdapter.youranswer_map.get(k) == null
                            || AnswerPageAdapter.youranswer_map.get(k).trim()
                            .equals("")) {
                        blank_exist = true;
                        break;
                    }
                }
                if (blank_exist) {
                    add_dialog(intent1);
                } else {
                    startActivity(intent1);
                    clear();
                    AnswerPageActivity.this.finish();
                }
            }

        }
    }

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate; the receiver must not stay
        // registered after the activity is destroyed.
        if (checkReceiver != null) {
            unregisterReceiver(checkReceiver);
        }
        super.onDestroy();
    }

    /**
     * Declared after the methods that use it, but field initializers run at construction, before
     * any lifecycle callback.
     */
    private AcceptBroadcastReceiver checkReceiver = new AcceptBroadcastReceiver();

}
