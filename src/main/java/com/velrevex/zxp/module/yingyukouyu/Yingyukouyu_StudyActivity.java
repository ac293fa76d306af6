/*
 * Shows one chapter's study material as a list of sentences grouped by function kind and plays
 * each sentence's clip from a shared sound file; in manual mode it also records the learner and
 * plays the recording back in a popup. onCreate reads the intent, builds the kind map, widgets and
 * popup, then message 260 shows a progress dialog while LoadThread loads ItemData and the sentence
 * rows. LoadThread posts 258, which builds the list and plays the first row with audio. In
 * automatic mode each clip's end posts 259 to play the next row, moving to the next kind at the
 * list's end.
 */
package com.velrevex.zxp.module.yingyukouyu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.DBLrcInfo;
import com.velrevex.zxp.bean.FunctionInfo;
import com.velrevex.zxp.bean.StudyState;
import com.velrevex.zxp.utils.CustomTypefaceSpan;
import com.velrevex.zxp.utils.FileForSound;
import com.velrevex.zxp.utils.Global;
import com.velrevex.zxp.utils.PlayFDSound;
import com.velrevex.zxp.utils.SaveDataHelper;
import com.velrevex.zxp.utils.StringUtil;
import com.velrevex.zxp.utils.UsrFileRecorder;

import java.util.ArrayList;

/**
 * 英语口语通_学习Activity
 */
public class Yingyukouyu_StudyActivity extends Activity {
    private RelativeLayout rl_mainlayout;
    private TextView tv_content;
    private TextView sd_tv_name;//主体部分左上角标题内容

    private ListView lv_sentence;
    private ListViewSentenceAdapter lva_sentence;

    private String gradetype;
    private String bookname;
    private String chaptername;
    int ChapterCurId;
    /**
     * Read only by GetFirsPageData, which takes its first record as the parent of the function
     * entries.
     */
    private DBLrcInfo[] dblrcinfo;
    /**
     * After LoadThread, holds one slot per entry of aFuncName, in that order, with null where the
     * chapter has no data for that kind. FunctionKind indexes it. For a moment inside LoadThread
     * it holds the raw child array instead.
     */
    private DBLrcInfo[] ItemData;
    /**
     * Chosen in initalldata: the three-name table for the "chujienglish" grade type, otherwise the
     * eight-name table. Its length bounds FunctionKind, ItemData and the kind search.
     */
    private String[] aFuncName;

    private Button btn_back;

    private Button btn_gendu;

    private Button btn_duibi;

    private Button sd_btn_shengcijiema;//生词解码
    private Button sd_btn_nizhidaoma;//你知道吗
    private Button sd_btn_jingdianjuxingbiaoda;//精典句型表达
    private Button sd_btn_jingpinxiaoduihua;//精品小对话
    private Button sd_btn_yuyanzhishidian;//语言知识点
    private Button sd_btn_buchongchihui;//补充词汇
    private Button sd_btn_kuochongjuxing;//扩充句型
    private Button sd_btn_lianxijizhongying;//练习集中营

    private Button btn_prekind;
    private Button btn_shoudong;
    private Button btn_play;
    private Button btn_nextkind;
    private FileForSound fileforsound;
    private PlayFDSound pfs;


    //*******************----弹出窗口-----********************
    private Button gendupop_btn_stop;
    private TextView gendupop_tv_state;
    private PopupWindow GenDuPopupWindow;
    private Rect popwinRect;
    /**
     * GetValidKind compares only with DIRECTION_NEXT, so DIRECTION_CUR and DIRECTION_PRE both make
     * it search backwards.
     */
    private final int DIRECTION_CUR = 0;
    private final int DIRECTION_PRE = 1;
    private final int DIRECTION_NEXT = 2;
    private int popwin_w = 250;
    private int popwin_h = 156;
    //*******************----弹出窗口-----********************

    private mainstudy_btn_OnclickListener mainstudy_ocl = new mainstudy_btn_OnclickListener();
    private NewHandler myhandler = new NewHandler();

    /**
     * Entry i is 1 when the chapter has data for aFuncName[i], else 0. It has eight entries to fit
     * the longer name table, and GetItemDataEx reads it to place the raw children.
     */
    private int[] KindMap = new int[8];
    private ArrayList<FunctionInfo> FuncList = new ArrayList<FunctionInfo>();
    /**
     * Rows of the kind being shown. After CreateListView the adapter wraps this same list object,
     * so SwitchListView clears and refills it rather than assigning a new list.
     */
    private ArrayList<DBLrcInfo> funsentenceclist = new ArrayList<DBLrcInfo>();
    /**
     * Index into aFuncName and ItemData of the kind whose rows are listed.
     */
    private int FunctionKind = 0;
    /**
     * Row being played; the handler and the mode buttons replay or advance from here.
     */
    private int curListLine = 0;//ListView的当前行。
    /**
     * Visible row span (last visible minus first visible), recomputed in SoundSetence before each
     * scroll decision.
     */
    private int d_value = 0;
    /**
     * Scroll step counter for SoundSetence. While 0 <= Count <= d_value - 1, the list is pinned at
     * position - Count and Count grows. Otherwise the played row is put at the top and Count
     * becomes 1. Setting it to -1 forces that top placement on the next call.
     */
    private int Count = 1;
    /**
     * Created on the first follow-read click in manual mode; the compare button refuses to work
     * until it exists.
     */
    private UsrFileRecorder uFileRecorder;
    /**
     * Popup drag offsets, changed by the touch interceptor; the vertical one stays within
     * -150..100.
     */
    private int currentX = 400;
    private int currentY = -150;

    boolean SoundFileExistFlag = true;
    boolean ManualModeFlag = false;// true:手动模式，false:自动模式。
    boolean EnHanShowFlag = true;//True：中英文，False:英文
    /**
     * When true, SoundSetence selects the row but starts no clip. It also picks the play or pause
     * icon in several places.
     */
    boolean PauseFlag = false;//标示着playPause键抬起时的外形状态if true -->redlighter,else if false-->greentriangle;
    /**
     * Selects the pressed-look (_002) play and pause icons. singleChangeBtnBg clears it on every
     * call, and the play button case sets it again.
     */
    boolean isPlayClick = false;
    /**
     * Set by a list tap so that the next SoundSetence leaves the scroll position alone once, then
     * clears it.
     */
    boolean isOkToChangeByList = false;

    private ProgressDialog waitDialog;
    private LoadThread loadThread;
    /**
     * Message code that closes the popup; it is posted with a delay of the clip length plus 4000
     * ms.
     */
    private final int ExcuteTaskId = 111;

    /**
     * The order matters: index i is the kind button i handled in HightLightCurKindButton and
     * InitSDBtnClicked.
     */
    private String[] aFuncName1 = {"生词解码", "你知道吗", "经典句型表达", "精品小对话",
            "语言知识点", "补充词汇", "扩充句型", "练习集训营"};
    private String[] aFuncName2 = {"重点句型", "句型应用", "互动对话"};

    /**
     * 跟读弹出窗口模块
     */
    private void initgenduPopWindow() {
        // Centres a 250 by 156 box in an 800 by 480 area: left = (800 - 250) / 2 = 275, top = (480
        // - 156) / 2 = 162.
        popwinRect = new Rect();
        popwinRect.left = (800 - popwin_w) / 2;
        popwinRect.top = (480 - popwin_h) / 2;
        LayoutInflater mLayoutInflater = LayoutInflater.from(getApplicationContext());
        View view = mLayoutInflater.inflate(R.layout.layout_module_yyhh_pop_gendu, null);
        GenDuPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        GenDuPopupWindow.setContentView(view);
        GenDuPopupWindow.setFocusable(true);
        GenDuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        gendupop_btn_stop = (Button) view.findViewById(R.id.gendu_pop_btn_stop);
        gendupop_btn_stop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only dismisses the popup; the dismiss listener below stops whatever is running.
                GenDuPopupWindow.dismiss();
            }
        });

        // In the follow-read state it stops the original clip if it is still playing, otherwise an
        // ongoing recording. In any other state it stops the original clip, otherwise the
        // recording's playback. Both branches check only while the shared player exists, and the
        // state always returns to listening.
        GenDuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (Global.gStudyState == StudyState.STUDYSTATE_GENDU) {
                    if (PlayFDSound.myMp != null && (PlayFDSound.myMp.isPlaying() == true)) {
                        PlayFDSound.myMp.stop();
                    } else if (PlayFDSound.myMp != null && (uFileRecorder.XState == uFileRecorder.STATE_RECORDING)) {
                        uFileRecorder.stopRecord();
                    }
                } else {
                    if (PlayFDSound.myMp != null && (PlayFDSound.myMp.isPlaying() == true)) {
                        PlayFDSound.myMp.stop();
                    } else if (PlayFDSound.myMp != null && (uFileRecorder.XState == uFileRecorder.STATE_PLAYRECORDING)) {
                        uFileRecorder.XMediaplayer.stop();
                    }
                }
                Global.gStudyState = StudyState.STUDYSTATE_LISTEN;
            }
        });


        // Drags the popup: DOWN stores the raw finger position, and each MOVE adds the finger's
        // change to currentX and currentY. Returning false lets the touch still reach the popup's
        // own views, such as the stop button.
        GenDuPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            int lastX = 0, lastY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int ea = event.getAction();
                switch (ea) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        currentY = currentY + dy;
                        currentX = currentX + dx;
                        // Clamp example: with currentY at 90 and a 30 pixel downward move, 120
                        // becomes 100; upward moves stop at -150.
                        if (currentY > 100) {//竖向限制区域。
                            currentY = 100;
                        } else if (currentY < -150) {
                            currentY = -150;
                        }
                        // In PopupWindow.update, width and height of -1 keep the current size, so
                        // only the offset from the anchor view changes.
                        GenDuPopupWindow.update(v, currentX, currentY, -1, -1);//此处和上面获得的x,y坐标不同。
                        // Stores the new raw position so the next MOVE adds only its own change
                        // and does not count earlier movement twice.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                }
                return false;
            }
        });
        gendupop_tv_state = (TextView) view.findViewById(R.id.gendu_pop_tv_id_state);
    }
    //*******************----弹出窗口-----********************

    private void SetPopState() {
        if (Global.gStudyState == StudyState.STUDYSTATE_GENDU) {
            gendupop_tv_state.setText("请录音...");
        } else {
            gendupop_tv_state.setText("播放录音...");
        }
    }

    /**
     * The order matters: aFuncName must be chosen before SetExistKindMap and CreateUI, which
     * compare row counts with its length. The load message is posted last, so the progress dialog
     * opens over a fully built layout.
     */
    private void initalldata() {
        Intent intent = getIntent();
        gradetype = intent.getStringExtra("gradetype");
        bookname = intent.getStringExtra("bookname");
        chaptername = intent.getStringExtra("chaptername");

        // -1 when the intent carries no chapter id. Every later database query uses this value as
        // the parent id.
        ChapterCurId = intent.getIntExtra("PutExtra_CurChapterID", -1);
        // The intent must carry gradetype, because equalsIgnoreCase is called on it directly.
        if (gradetype.equalsIgnoreCase("chujienglish")) {
            aFuncName = aFuncName2;
        } else {
            aFuncName = aFuncName1;
        }
        fileforsound = new FileForSound(Global.SoundPathName);
        SoundFileExistFlag = fileforsound.IsFileExist;
        SetExistKindMap();
        CreateUI();
        initgenduPopWindow();
        // Handled by eventHandler, which opens the wait dialog and starts LoadThread; the database
        // work then runs off the main thread.
        eventHandler.sendEmptyMessage(260);
    }

    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取电源管理，设置屏幕常亮（防止锁屏）
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on during study. The lock is released on pause, on the play button's
        // pause, and on reaching the exercises kind, and SoundSetence acquires it again before
        // each clip.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Music Lock");
        wakeLock.acquire();
        setContentView(R.layout.layout_module_yyky_study);
        initalldata();
        // Automatic mode is the default, so follow-read and compare cannot be clicked until the
        // manual button switches modes.
        if (ManualModeFlag == false) {
            btn_gendu.setClickable(false);
            btn_duibi.setClickable(false);
        }
    }

    @Override
    protected void onPause() {
        if (PlayFDSound.myMp != null) {
            // PauseFlag is cleared first because the pause case of singleChangeBtnBg toggles it:
            // false becomes true, and the play icon is shown.
            PauseFlag = false;
            singleChangeBtnBg(R.id.mainstudy_btn_id_pause);
            PlayFDSound.myMp.stop();
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Leaving the screen for any reason ends it; NewHandler then ignores late load or next-row
        // messages through isFinishing.
        finish();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // pfs is replaced on every SoundSetence call, so only the most recent player object is
        // stopped here.
        if (pfs != null) {
            pfs.playStop();
        }
        super.onDestroy();
    }

    /**
     * true shows the pressed art and false the normal art. onClick resets both arrows first, then
     * marks only the arrow that was clicked.
     */
    private void SetPreButtonStatus(boolean IsClicked) {
        if (IsClicked == false) {
            btn_prekind.setBackgroundResource(R.drawable.yyhh_wyq_left_001);
        } else {
            btn_prekind.setBackgroundResource(R.drawable.yyhh_wyq_left_002);
        }
    }

    private void SetNextButtonStatus(boolean IsClicked) {
        if (IsClicked == false) {
            btn_nextkind.setBackgroundResource(R.drawable.yyhh_wyq_right_001);
        } else {
            btn_nextkind.setBackgroundResource(R.drawable.yyhh_wyq_right_002);
        }
    }

    /**
     * Looks up every widget and routes all clicks to the one shared listener, mainstudy_ocl. It
     * must run before CreateListView and SoundSetence, which use these buttons.
     */
    private void CreateUI() {
        rl_mainlayout = (RelativeLayout) findViewById(R.id.mainstudy_rl_id_main);
        tv_content = (TextView) findViewById(R.id.mainstudy_tv_id_tvcontent);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        sd_tv_name = (TextView) findViewById(R.id.mainstudy_tv_id_name);
        sd_tv_name.setText(chaptername);

        tv_content.scrollTo(0, 0);
        btn_back = (Button) findViewById(R.id.mainstudy_btn_id_back);
        btn_back.setOnClickListener(mainstudy_ocl);

        btn_gendu = (Button) findViewById(R.id.mainstudy_btn_id_gendu);
        btn_gendu.setOnClickListener(mainstudy_ocl);

        btn_duibi = (Button) findViewById(R.id.mainstudy_btn_id_duibi);
        btn_duibi.setOnClickListener(mainstudy_ocl);

        sd_btn_shengcijiema = (Button) findViewById(R.id.mainstudy_btn_id_shengcijiema);
        sd_btn_shengcijiema.setOnClickListener(mainstudy_ocl);

        sd_btn_nizhidaoma = (Button) findViewById(R.id.mainstudy_btn_id_nizhidaoma);
        sd_btn_nizhidaoma.setOnClickListener(mainstudy_ocl);
        sd_btn_jingdianjuxingbiaoda = (Button) findViewById(R.id.mainstudy_btn_id_jingdianjuxingbiaoda);
        sd_btn_jingdianjuxingbiaoda.setOnClickListener(mainstudy_ocl);
        sd_btn_jingpinxiaoduihua = (Button) findViewById(R.id.mainstudy_btn_id_jingpinxiaoduihua);
        sd_btn_jingpinxiaoduihua.setOnClickListener(mainstudy_ocl);
        sd_btn_yuyanzhishidian = (Button) findViewById(R.id.mainstudy_btn_id_yuyanzhishidian);
        sd_btn_yuyanzhishidian.setOnClickListener(mainstudy_ocl);
        // GetItemData runs a fresh query here; fewer children than kind names hides the
        // knowledge-point kind button.
        if (GetItemData().length < aFuncName.length) {
            sd_btn_yuyanzhishidian.setVisibility(View.GONE);
        }
        sd_btn_buchongchihui = (Button) findViewById(R.id.mainstudy_btn_id_buchongchihui);
        sd_btn_buchongchihui.setOnClickListener(mainstudy_ocl);
        sd_btn_kuochongjuxing = (Button) findViewById(R.id.mainstudy_btn_id_kuochongjuxing);
        sd_btn_kuochongjuxing.setOnClickListener(mainstudy_ocl);
        sd_btn_lianxijizhongying = (Button) findViewById(R.id.mainstudy_btn_id_lianxijizhongying);
        sd_btn_lianxijizhongying.setOnClickListener(mainstudy_ocl);

        // For the three named books the button is made visible only for the three listed chapters,
        // and other chapters keep the visibility set above. For every other book the button is
        // hidden.
        if (bookname.equals("lesson17-24.sse") || bookname.equals("lesson1-8.sse") || bookname.equals("lesson9-16.sse")) {
            if (chaptername.contains("LESSON 17 Leisure")
                    || chaptername.contains("LESSON 1 Greetings and Introductions")
                    || chaptername.contains("LESSON 10 Advice")) {
                sd_btn_yuyanzhishidian.setVisibility(View.VISIBLE);
            }
        } else {
            sd_btn_yuyanzhishidian.setVisibility(View.GONE);
        }

        btn_prekind = (Button) findViewById(R.id.mainstudy_btn_id_prekind);
        btn_prekind.setOnClickListener(mainstudy_ocl);
        btn_shoudong = (Button) findViewById(R.id.mainstudy_btn_id_manual);
        btn_shoudong.setOnClickListener(mainstudy_ocl);

        btn_play = (Button) findViewById(R.id.mainstudy_btn_id_pause);
        btn_play.setOnClickListener(mainstudy_ocl);

        btn_nextkind = (Button) findViewById(R.id.mainstudy_btn_id_nextkind);
        btn_nextkind.setOnClickListener(mainstudy_ocl);

        // Marks the first kind, which matches the FunctionKind of 0 that LoadThread loads first.
        HightLightCurKindButton(0);
        // Created here so that SoundSetence's first playStop has an object to call.
        pfs = new PlayFDSound(this);
    }

    private void RestoreSDSingleButtonState(int Map, Button Obj, int ReBackground) {
        // Resets the text colour and background of one kind button to its normal look.
        Obj.setTextColor(Color.parseColor("#034ba3"));
        Obj.setBackgroundResource(ReBackground);
    }

    /**
     * Puts all eight kind buttons back to their normal art before one of them is marked.
     */
    private void RestoreKindButtonsState() {
        ///Restore Shengcijiema button status
        RestoreSDSingleButtonState(KindMap[0], sd_btn_shengcijiema, R.drawable.yyky_btn_shengcijiema_001);
        RestoreSDSingleButtonState(KindMap[1], sd_btn_nizhidaoma, R.drawable.yyky_btn_nizhidaoma_001);
        RestoreSDSingleButtonState(KindMap[2], sd_btn_jingdianjuxingbiaoda, R.drawable.yyky_btn_jingdianjuxingbiaoda_001);

        RestoreSDSingleButtonState(KindMap[3],
                sd_btn_jingpinxiaoduihua, R.drawable.yyky_btn_jingpingxiaoduihua_001);
        RestoreSDSingleButtonState(KindMap[4], sd_btn_yuyanzhishidian, R.drawable.yyky_btn_yuyanzhishidian_001);
        RestoreSDSingleButtonState(KindMap[5], sd_btn_buchongchihui, R.drawable.yyky_btn_buchongcihui_001);

        RestoreSDSingleButtonState(KindMap[6],
                sd_btn_kuochongjuxing, R.drawable.yyky_btn_kuochongjuxing_001);

        RestoreSDSingleButtonState(KindMap[7],
                sd_btn_lianxijizhongying, R.drawable.yyky_btn_lianxijizhongying_001);

    }

    /**
     * Restores all buttons, then marks the one for the given index. An index outside 0..7 leaves
     * every button normal. It also clears PauseFlag, so the next SoundSetence call starts a clip.
     */
    private void HightLightCurKindButton(int FuntionKindID) {
        RestoreKindButtonsState();
        PauseFlag = false;
        switch (FuntionKindID) {
            case 0:
                sd_btn_shengcijiema.setBackgroundResource(R.drawable.yyky_btn_shengcijiema_002);
                sd_btn_shengcijiema.setTextColor(Color.parseColor("#904a00"));
                break;
            case 1:
                sd_btn_nizhidaoma.setBackgroundResource(R.drawable.yyky_btn_nizhidaoma_002);
                sd_btn_nizhidaoma.setTextColor(Color.parseColor("#904a00"));
                break;
            case 2:
                sd_btn_jingdianjuxingbiaoda.setTextColor(Color.parseColor("#904a00"));
                sd_btn_jingdianjuxingbiaoda.setBackgroundResource(R.drawable.yyky_btn_jingdianjuxingbiaoda_002);
                break;
            case 3:
                sd_btn_jingpinxiaoduihua.setTextColor(Color.parseColor("#904a00"));
                sd_btn_jingpinxiaoduihua.setBackgroundResource(R.drawable.yyky_btn_jingpingxiaoduihua_002);
                break;
            case 4:
                sd_btn_yuyanzhishidian.setTextColor(Color.parseColor("#904a00"));
                sd_btn_yuyanzhishidian.setBackgroundResource(R.drawable.yyky_btn_yuyanzhishidian_002);
                break;
            case 5:
                sd_btn_buchongchihui.setTextColor(Color.parseColor("#904a00"));
                sd_btn_buchongchihui.setBackgroundResource(R.drawable.yyky_btn_buchongcihui_002);
                break;
            case 6:
                sd_btn_kuochongjuxing.setTextColor(Color.parseColor("#904a00"));
                sd_btn_kuochongjuxing.setBackgroundResource(R.drawable.yyky_btn_kuochongjuxing_002);
                break;
            case 7:
                sd_btn_lianxijizhongying.setTextColor(Color.parseColor("#904a00"));
                sd_btn_lianxijizhongying.setBackgroundResource(R.drawable.yyky_btn_lianxijizhongying_002);
                break;
        }

    }

    /**
     * Linear search that returns the first index whose name occurs inside LrcText, or -1 when none
     * does. For example, a text containing "经典句型表达" gives 2 with the eight-name table.
     */
    private int IsKindExist(String LrcText, String[] KindArray) {
        int i = 0, j = KindArray.length - 1, r = -1;
        while (i <= j) {
            if (LrcText.contains(KindArray[i])) {
                r = i;
                break;
            }
            i++;
        }
        return r;
    }

    /**
     * When the number of children equals the number of names, every kind is marked present.
     * Otherwise each child's decoded text is matched to a name. Example: six children naming kinds
     * 0, 1, 2, 3, 5 and 6 give a map of 1,1,1,1,0,1,1,0.
     */
    private void SetExistKindMap() {
        int i = 0, j = 0;
        DBLrcInfo[] dblrcinfo = GetItemData();
        int length = dblrcinfo.length;
        for (i = 0; i < length; i++) {
            KindMap[i] = 0;
        }
        if (dblrcinfo.length == aFuncName.length) {
            for (j = 0; j < length; j++) {
                KindMap[j] = 1;
            }
        } else {
            for (j = 0; j < length; j++) {
                int FuncID = -1;
                String LrcText = "";
                LrcText = SaveDataHelper.GetLrcText(dblrcinfo[j].Lrctext);
                FuncID = IsKindExist(LrcText, aFuncName);
                if (FuncID != -1) {
                    KindMap[FuncID] = 1;
                }
            }
        }
    }

    /**
     * Queries the direct children of the chapter record each time it is called; nothing is cached.
     */
    private DBLrcInfo[] GetItemData() {
        DBLrcInfo[] ItemData = Global.lrcdbhandle.GetWordsListbyParentID(ChapterCurId);
        return ItemData;
    }

    /**
     * Spreads the raw children over one slot per name by following KindMap, keeping their order.
     * It reads the raw array from the field, so LoadThread must store GetItemData's result first.
     * Example: map 1,1,0,1 and raw [a,b,c] give [a,b,null,c]. ListID-- keeps the raw index from
     * moving past an empty slot.
     */
    private DBLrcInfo[] GetItemDataEx() {
        int FuncID = -1, ListID = 0;
        DBLrcInfo[] ItemData = new DBLrcInfo[aFuncName.length];
        for (FuncID = 0, ListID = 0; FuncID < aFuncName.length; FuncID++, ListID++) {
            if (KindMap[FuncID] == 1) {
                ItemData[FuncID] = this.ItemData[ListID];
            } else {
                ItemData[FuncID] = null;
                ListID--;
            }
        }
        return ItemData;
    }

    /**
     * Collects the kind's own record and all its descendants, then drops short numeric rows. The
     * first element is therefore the kind's heading record, which SwitchListView inspects.
     */
    private ArrayList<DBLrcInfo> GetSubItemData(int position) {
        int ParentID = 0;
        ArrayList<DBLrcInfo> temp = null;
        ArrayList<DBLrcInfo> TmpDbLrcinfoList = null;
        int j = 0;
        int dblrcinfolenth = 0;
        String LrcText = "";
        try {
            ParentID = ItemData[position].CurID;
        } catch (Exception e) {
            btn_nextkind.setEnabled(false);
        }
        temp = new ArrayList<DBLrcInfo>();
        TmpDbLrcinfoList = new ArrayList<DBLrcInfo>();
        GetAllSubData(ParentID, temp);
        dblrcinfolenth = temp.size();
        for (j = 0; j < dblrcinfolenth; j++) {
            LrcText = temp.get(j).Lrctext;
            // Drops rows shorter than three characters that start with a digit. For example, "12"
            // is dropped and "123" is kept.
            if (!(LrcText.length() < 3 && StringUtil.CharIsNum(LrcText.charAt(0)))) {
                TmpDbLrcinfoList.add(temp.get(j));
            }
        }
        return (TmpDbLrcinfoList);
    }

    /**
     * Pre-order walk: the node comes first, then each child subtree in query order. Each node's
     * Lrctext is replaced in place by its GetLrcText form, and the return value is always 0.
     */
    private int GetAllSubData(int ParentID, ArrayList<DBLrcInfo> Child) {
        DBLrcInfo d1;
        Child.add(d1 = Global.lrcdbhandle.GetWordInfobyID(ParentID));
        d1.Lrctext = SaveDataHelper.GetLrcText(d1.Lrctext);
        DBLrcInfo[] dblrcinfo = Global.lrcdbhandle.GetWordsListbyParentID(ParentID);
        int j = 0;
        if (dblrcinfo != null) {
            for (j = 0; j < dblrcinfo.length; j++) {
                GetAllSubData(dblrcinfo[j].CurID, Child);
            }
        }
        return 0;
    }

    /**
     * Plays one row, so it is the single place where scrolling, highlighting and clip start
     * happen. Rows whose mp3ID is 0 return -1 before anything changes. Example for the scrolling
     * with a visible span of 5: Count moves 1 to 4 while the list stays pinned at the same top. On
     * the fifth row the row jumps to the top and Count resets to 1.
     */
    private int SoundSetence(int position) {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        // Only -1 is ever returned here; the normal end of the method returns 0.
        int soundid = -1;
        if (funsentenceclist.get(position).mp3ID == 0) return soundid;
        lva_sentence.notifyDataSetChanged();
        lva_sentence.notifyDataSetChanged();

        int flp = lv_sentence.getLastVisiblePosition();
        d_value = flp - lv_sentence.getFirstVisiblePosition();

        if (isOkToChangeByList == false) {
            if ((Count <= d_value - 1) && (flp != -1) && (Count >= 0)) {
                lv_sentence.setSelectionFromTop(position - Count, 0);
                Count++;
            } else {
                lv_sentence.setSelectionFromTop(position, 0);
                Count = 1;
            }
        } else {
            isOkToChangeByList = false;
        }

        // Highlights the played row; the adapter compares this index with each position it draws.
        lva_sentence.setSelectedItem(position);
        // A new PlayFDSound is made for every row after stopping the old one, so at most one clip
        // from this screen plays at a time.
        pfs.playStop();
        pfs = null;
        pfs = new PlayFDSound(this);

        if (isPlayClick == true) {
            btn_play.setBackgroundResource(R.drawable.yyhh_wyq_pause_002);
        } else {
            btn_play.setBackgroundResource(R.drawable.yyhh_wyq_pause_001);
        }
        // With PauseFlag set, the row is only selected, and the play button or a mode switch
        // starts it later.
        if (PauseFlag == false) {
            // Passes the row's mp3ID minus a fixed offset; fileforsound then fills SoundDataAddr
            // and SoundDataLen, which select the clip within the shared file.
            fileforsound.getSoundDatainfo(funsentenceclist.get(position).mp3ID - 3680);
            pfs.playStart(fileforsound.GetSoundFD(), fileforsound.SoundDataAddr, fileforsound.SoundDataLen);
            // The listener goes on the static player right after playStart, so it fires for this
            // row's clip.
            PlayFDSound.myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (ManualModeFlag == false) {
                        // Automatic mode: after a 200 ms pause, message 259 plays the next row
                        // that has audio.
                        myhandler.sendEmptyMessageDelayed(259, 200);
                    } else {
                        // Manual mode: the end of the original clip starts recording in
                        // follow-read or plays the recording in compare. PauseFlag is then set so
                        // the row is not replayed on its own.
                        if (Global.gStudyState == StudyState.STUDYSTATE_GENDU) {
                            SetPopState();
                            uFileRecorder.startRecord();
                        } else if (Global.gStudyState == StudyState.STUDYSTATE_DUIBI) {
                            SetPopState();
                            uFileRecorder.playRecordMedia();
                        }
                        if (isPlayClick == true) {
                            btn_play.setBackgroundResource(R.drawable.yyhh_wyq_play_002);
                        } else {
                            btn_play.setBackgroundResource(R.drawable.yyhh_wyq_play_001);
                        }

                        PauseFlag = true;
                    }
                }
            });
        }

        return 0;
    }

    // 从Id开始按方向查找存在数据的功能项，到达边界时停止
    private int GetValidKind(int Id, int Direction) {
        // A slot that has data is returned unchanged. Example with [a,null,null,d]: from 1 forward
        // the search returns 3, and from 2 backwards it returns 0. At either end it stops even if
        // that slot is empty.
        if (ItemData[Id] == null) {
            if (Direction == DIRECTION_NEXT) {
                do {
                    if (Id == ItemData.length - 1) {
                        return Id;
                    }
                    Id++;
                }
                while (ItemData[Id] == null && Id < ItemData.length);
                return Id;
            }
            do {
                if (Id == 0) {
                    return Id;
                }
                Id--;
            }
            while (ItemData[Id] == null && Id >= 0);
        }
        return Id;
    }

    private void SwitchToNextKind() {
        // The clip stops before the check, so a press on the last kind still silences playback
        // while the kind stays the same.
        pfs.playStop();
        Count = -1;
        // Steps over one empty slot before SetDataKind, so the data kind matches the function that
        // will be shown. GetValidKind then skips any further empty slots. Count -1 makes the next
        // sentence scroll to the top. When no later slot has data, the current function stays.
        if (FunctionKind < aFuncName.length - 1 && ItemData[GetValidKind(FunctionKind + 1, DIRECTION_NEXT)] != null) {
            FunctionKind++;
            if (ItemData[FunctionKind] == null) FunctionKind += 1;
            SetDataKind();
            FunctionKind = GetValidKind(FunctionKind, DIRECTION_NEXT);
            SwitchListView(FunctionKind, DIRECTION_NEXT);
        }
    }

    private void SwitchToPreKind() {
        // Steps back one slot and sets the data kind from it, then GetValidKind walks further back
        // past empty slots. At kind 0 only the sound is stopped.
        pfs.playStop();
        if (FunctionKind > 0) {
            FunctionKind--;
            SetDataKind();
            FunctionKind = GetValidKind(FunctionKind, DIRECTION_PRE);
            SwitchListView(FunctionKind, DIRECTION_PRE);
        }
    }

    /**
     * Kind 1 (the two word-list names) makes the adapter apply the typeface span to bracketed
     * text; kind 0 shows plain rows. The check guards against indexes past the name table.
     */
    private void SetDataKind() {
        if (FunctionKind < aFuncName.length) {
            if (aFuncName[FunctionKind].equals("生词解码") || aFuncName[FunctionKind].equals("补充词汇")) {
                lva_sentence.SetDataKind(1);
            } else {
                lva_sentence.SetDataKind(0);
            }
        }
    }

    /**
     * The data kind follows the requested index, but the rows come from the nearest earlier slot
     * with data, because of the backward search. Count -1 puts the first played row at the top of
     * the list.
     */
    private void InitSDBtnClicked(int ID) {
        Count = -1;
        FunctionKind = ID;
        HightLightCurKindButton(FunctionKind);
        SetDataKind();
        FunctionKind = GetValidKind(FunctionKind, DIRECTION_PRE);
        SwitchListView(FunctionKind, DIRECTION_CUR);

        myhandler.removeMessages(289);
        myhandler.sendEmptyMessageDelayed(289, 2000);
    }

    /**
     * Marks the button whose name matches aFuncName[position]. Names from the three-name table
     * match no branch, so only PauseFlag is cleared. An index outside the table is caught and
     * logged.
     */
    private void setFuncHintText(int position) {
        String fname = "";
        try {
            fname = aFuncName[position];
            PauseFlag = false;
            if (fname.equals("生词解码")) {
                HightLightCurKindButton(0);
            } else if (fname.equals("你知道吗")) {
                HightLightCurKindButton(1);
            } else if (fname.equals("经典句型表达")) {
                HightLightCurKindButton(2);
            } else if (fname.equals("精品小对话")) {
                HightLightCurKindButton(3);
            } else if (fname.equals("语言知识点")) {
                HightLightCurKindButton(4);
            } else if (fname.equals("补充词汇")) {
                HightLightCurKindButton(5);
            } else if (fname.equals("扩充句型")) {
                HightLightCurKindButton(6);
            } else if (fname.equals("练习集训营")) {
                HightLightCurKindButton(7);
                // Reaching the exercises kind lets the screen turn off again.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
        }
    }

    /**
     * Loads the rows of kind ID, marks its button, and plays the first row that has audio. If the
     * heading row names the knowledge-point or supplementary-word kind, that button is marked
     * instead.
     */
    private void SwitchListView(int ID, int Direction) {
        ArrayList<DBLrcInfo> TmpItemData = null;
        TmpItemData = GetSubItemData(ID);
        setFuncHintText(ID);
        if (TmpItemData != null) {
            if (TmpItemData.get(0).Lrctext.contains("语言知识点")) {
                HightLightCurKindButton(4);
            }
            if (TmpItemData.get(0).Lrctext.contains("补充词汇")) {
                HightLightCurKindButton(5);
            }
        }
        // Refilled in place because the adapter holds this same list object.
        funsentenceclist.clear();
        for (int i = 0; i < TmpItemData.size(); i++) {
            funsentenceclist.add(TmpItemData.get(i));
        }
        lva_sentence.notifyDataSetChanged();
        lv_sentence.setSelection(0);
        curListLine = 0;
        // Skips rows without audio. If none has audio it returns without playing, so the previous
        // selection and player state remain.
        while (funsentenceclist.get(curListLine).mp3ID == 0) {
            if (curListLine < funsentenceclist.size() - 1) {
                curListLine++;
            } else {
                return;
            }
        }
        SoundSetence(curListLine);
    }

    /**
     * Runs on the main thread through message 258. It reloads the current kind's rows and binds
     * the adapter directly to funsentenceclist, which later refills reuse.
     */
    private void CreateListView() {
        lv_sentence = (ListView) findViewById(R.id.mainstudy_lv_id_lvcontent);
        funsentenceclist = GetSubItemData(FunctionKind);
        setFuncHintText(0);
        lva_sentence = new ListViewSentenceAdapter(this, funsentenceclist);
        lv_sentence.setAdapter(lva_sentence);
        SetDataKind();
        lv_sentence.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap cancels the pending automatic advance (259), clears the pause, resets the
                // mode buttons (0 matches no highlight case) and plays the tapped row. Scrolling
                // is skipped for this one call.
                curListLine = position;
                myhandler.removeMessages(259);
                PauseFlag = false;
                isOkToChangeByList = true;
                singleChangeBtnBg(0);
                SoundSetence(curListLine);
            }
        });
    }

    /**
     * Uses the first record's CurID as the parent and turns each direct child, in array order,
     * into a FunctionInfo with its start index. Each end index is the next entry's start, and the
     * last entry ends at the array length. Example: children at 1, 5 and 9 in 12 records give
     * ranges 1-5, 5-9 and 9-12.
     */
    public void GetFirsPageData() {
        int i = 0, k = 0;
        DBLrcInfo _tmpDBLinfo = null;
        int ptmId = dblrcinfo[0].CurID;
        String tmpFunName = "";
        for (i = 0; i < dblrcinfo.length; i++) {
            if (dblrcinfo[i].ParentID == ptmId) {
                FunctionInfo _funInfo = new FunctionInfo();
                _funInfo.ParentID = ptmId;
                _tmpDBLinfo = dblrcinfo[i];
                tmpFunName = _tmpDBLinfo.Lrctext;
                tmpFunName = SaveDataHelper.GetLrcText(tmpFunName);
                _funInfo.CurID = _tmpDBLinfo.CurID;
                _funInfo.FuncName = tmpFunName;
                _funInfo.StartNum = i;
                _funInfo.FuncID = GetFuncIdFromFuncName(_funInfo.FuncName);
                FuncList.add(_funInfo);
            }
        }
        for (k = 0; k < FuncList.size() - 1; k++) {
            FuncList.get(k).EndNum = FuncList.get(k + 1).StartNum;
        }
        FuncList.get(k).EndNum = dblrcinfo.length;
        myhandler.sendEmptyMessage(258);
    }

    /**
     * Returns the first index whose name occurs in FuncName, or aFuncName.length when none does;
     * with the eight-name table, no match gives 8.
     */
    private int GetFuncIdFromFuncName(String FuncName) {
        int i = 0, length = aFuncName.length;
        for (i = 0; i < length; i++) {
            if (FuncName.contains(aFuncName[i])) break;
        }
        return i;
    }

    /**
     * Resets the manual, follow-read and compare buttons, then marks the one given by Which. In
     * automatic mode, follow-read and compare use the lighter text colour. The play icon follows
     * PauseFlag before the switch, and the pause case then flips PauseFlag and uses the pressed
     * icons.
     */
    private void singleChangeBtnBg(int Which) {
        isPlayClick = false;
        int i = 0;
        Button[] btn_psbc = {btn_shoudong, btn_gendu, btn_duibi};
        for (i = 0; i < btn_psbc.length; i++) {
            btn_psbc[i].setBackgroundResource(R.color.transparent);
            if (ManualModeFlag == false) {
                if ((btn_psbc[i] == btn_gendu) || (btn_psbc[i] == btn_duibi)) {
                    btn_psbc[i].setTextColor(Color.parseColor("#8fb8ee"));
                } else {
                    btn_psbc[i].setTextColor(Color.parseColor("#3e4935"));
                }
            } else {
                btn_psbc[i].setTextColor(Color.parseColor("#3e4935"));
            }
        }
        if (PauseFlag == true) {
            btn_play.setBackgroundResource(R.drawable.yyhh_wyq_play_001);
        } else {
            btn_play.setBackgroundResource(R.drawable.yyhh_wyq_pause_001);
        }
        switch (Which) {
            case R.id.mainstudy_btn_id_manual:
                btn_shoudong.setBackgroundResource(R.drawable.yyhh_wyq_select_002);
                btn_shoudong.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.mainstudy_btn_id_gendu:
                btn_gendu.setBackgroundResource(R.drawable.yyhh_wyq_select_002);
                btn_gendu.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.mainstudy_btn_id_duibi:
                btn_duibi.setBackgroundResource(R.drawable.yyhh_wyq_select_002);
                btn_duibi.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.mainstudy_btn_id_pause:
                isPlayClick = true;
                PauseFlag = PauseFlag ? false : true;
                if (PauseFlag == true) {
                    btn_play.setBackgroundResource(R.drawable.yyhh_wyq_play_002);
                } else {
                    btn_play.setBackgroundResource(R.drawable.yyhh_wyq_pause_002);
                }
                break;
        }

    }

    ////////////////////////////////////////////////////////////////////////////
    private class mainstudy_btn_OnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Every click first returns both arrow buttons to normal art and refreshes the play
            // icon. The branch for the clicked button then changes only what it needs.
            SetPreButtonStatus(false);
            SetNextButtonStatus(false);
            if (PauseFlag == true) {
                btn_play.setBackgroundResource(R.drawable.yyhh_wyq_play_001);
            } else {
                if (PlayFDSound.myMp != null) {
                    btn_play.setBackgroundResource(R.drawable.yyhh_wyq_pause_001);
                }
            }
            switch (v.getId()) {
                case R.id.mainstudy_btn_id_back:// 返回
                    Yingyukouyu_StudyActivity.this.overridePendingTransition(R.anim.animation_left_in, R.anim.animation_right_out);
                    Yingyukouyu_StudyActivity.this.finish();
                    break;
                case R.id.mainstudy_btn_id_shengcijiema:// 生词解码
                    InitSDBtnClicked(0);
                    break;
                case R.id.mainstudy_btn_id_nizhidaoma:// 你知道吗
                    InitSDBtnClicked(1);
                    break;
                case R.id.mainstudy_btn_id_jingdianjuxingbiaoda:
                    InitSDBtnClicked(2);
                    break;
                case R.id.mainstudy_btn_id_jingpinxiaoduihua:
                    InitSDBtnClicked(3);
                    break;
                case R.id.mainstudy_btn_id_yuyanzhishidian:
                    InitSDBtnClicked(4);
                    break;
                case R.id.mainstudy_btn_id_buchongchihui:
                    InitSDBtnClicked(5);
                    break;
                case R.id.mainstudy_btn_id_kuochongjuxing:
                    InitSDBtnClicked(6);
                    break;
                case R.id.mainstudy_btn_id_lianxijizhongying:
                    // -1 makes the adapter hide every row icon while exercises are shown.
                    lva_sentence.setSelectedItem(-1);
                    InitSDBtnClicked(7);
                    btn_play.setBackgroundResource(R.drawable.yyhh_wyq_play_001);
                    // InitSDBtnClicked may already have started a clip through SwitchListView.
                    // This stops it and clears the shared player, so the play button then shows
                    // its notice instead of resuming.
                    try {
                        if (pfs != null && PlayFDSound.myMp != null) {
                            if (PlayFDSound.myMp.isPlaying()) {
                                PlayFDSound.myMp.stop();
                            }
                            PlayFDSound.myMp = null;
                            PauseFlag = true;
                        }
                    } catch (Exception e) {
                        Log.e("TAG", e.getMessage());
                    }
                    break;
                case R.id.mainstudy_btn_id_nextkind:
                    SwitchToNextKind();
                    SetNextButtonStatus(true);
                    break;
                case R.id.mainstudy_btn_id_prekind:
                    SwitchToPreKind();
                    SetPreButtonStatus(true);
                    break;
                case R.id.mainstudy_btn_id_pause/*play*/:
                    // No shared player means the current rows have no clip to control.
                    if (PlayFDSound.myMp == null) {
                        Toast.makeText(Yingyukouyu_StudyActivity.this, "这个不是音频数据哦！！！", Toast.LENGTH_SHORT).show();
                    } else {
                        singleChangeBtnBg(R.id.mainstudy_btn_id_pause);
                        // singleChangeBtnBg has just toggled PauseFlag, so true here means the
                        // user asked to pause. The screen lock is released too, and the next clip
                        // acquires it again.
                        if (PauseFlag) {
                            PlayFDSound.myMp.pause();
                            if (wakeLock.isHeld()) {
                                wakeLock.release();
                            }
                            return;
                        }
                        try {
                            if (pfs != null && PlayFDSound.myMp != null) {
                                PlayFDSound.myMp.start();
                            }
                        } catch (Exception e) {
                            Log.e("TAG", e.getMessage());
                        }
                    }
                    break;
                case R.id.mainstudy_btn_id_manual:
                    // Entering manual mode pauses automatic advance and enables follow-read and
                    // compare. Leaving it replays the current row and clears the pause only when a
                    // player exists. The button then reads as the mode it switches to.
                    if (ManualModeFlag == false) {
                        ManualModeFlag = true;
                        PauseFlag = true;
                        btn_shoudong.setText("自动");
                        btn_gendu.setClickable(true);
                        btn_duibi.setClickable(true);
                    } else {
                        isPlayClick = true;
                        ManualModeFlag = false;
                        if (PlayFDSound.myMp != null) {
                            PauseFlag = false;
                        }
                        SoundSetence(curListLine);
                        btn_shoudong.setText("手动");
                        btn_gendu.setClickable(false);
                        btn_duibi.setClickable(false);
                    }
                    singleChangeBtnBg(R.id.mainstudy_btn_id_manual);
                    break;
                case R.id.mainstudy_btn_id_duibi:
                    singleChangeBtnBg(R.id.mainstudy_btn_id_duibi);
                    // Needs a recorder from an earlier follow-read. The state is set to compare
                    // before the clip plays, so the completion listener plays the recording. The
                    // popup closes after the clip length plus 4000 ms; a 3000 ms clip gives 7000
                    // ms.
                    if (ManualModeFlag) {
                        SetDataKind();
                        if (uFileRecorder == null) {
                            Toast.makeText(Yingyukouyu_StudyActivity.this, "请先跟读!!", Toast.LENGTH_SHORT).show();
                        } else {
                            Global.gStudyState = StudyState.STUDYSTATE_DUIBI;
                            gendupop_tv_state.setText("播放原音...");
                            if (PlayFDSound.myMp != null) {
                                PauseFlag = false;
                                SoundSetence(curListLine);
                                // Read after SoundSetence has started the new clip, so it is the
                                // current row's length.
                                long duration = PlayFDSound.myMp.getDuration();
                                GenDuPopupWindow.showAtLocation(rl_mainlayout, Gravity.CENTER, 0, 0);
                                myhandler.sendEmptyMessageDelayed(ExcuteTaskId, duration + 4000);
                            }
                        }
                    }
                    btn_duibi.setBackgroundResource(R.drawable.yyhh_wyq_select_002);
                    break;
                case R.id.mainstudy_btn_id_gendu:
                    singleChangeBtnBg(R.id.mainstudy_btn_id_gendu);
                    try {
                        if (ManualModeFlag) {
                            SetDataKind();
                            // Set before the replay, so the completion listener starts recording.
                            Global.gStudyState = StudyState.STUDYSTATE_GENDU;
                            try {
                                if (pfs != null) {
                                    if (PlayFDSound.myMp != null) {
                                        if (PlayFDSound.myMp.isPlaying()) {
                                            PlayFDSound.myMp.stop();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("TAG", e.getMessage());
                            }
                            if (uFileRecorder == null) {
                                // The recording goes into the sound file's folder, for example
                                // "a/b/c.dat" gives "a/b/recfile.3gp". It is created once and
                                // reused for later follow-reads.
                                String recfileurl = Global.SoundPathName.substring(0, Global.SoundPathName.lastIndexOf('/'));
                                recfileurl += "/recfile.3gp";
                                uFileRecorder = new UsrFileRecorder(Yingyukouyu_StudyActivity.this, recfileurl);
                            }
                            gendupop_tv_state.setText("播放原音...");
                            if (PlayFDSound.myMp != null) {
                                PauseFlag = false;
                                SoundSetence(curListLine);
                                long duration = PlayFDSound.myMp.getDuration();
                                GenDuPopupWindow.showAtLocation(rl_mainlayout, Gravity.CENTER, 0, 0);
                                myhandler.sendEmptyMessageDelayed(ExcuteTaskId, duration + 4000);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("TAG", e.getMessage());
                    } finally {
                        // Keeps the selected look even when an exception is caught above.
                        btn_gendu.setBackgroundResource(R.drawable.yyhh_wyq_select_002);
                    }
                    break;
            }
        }
    }

    /**
     * Draws each row. Kind 0 shows plain text, or text cut after its English part when the
     * bilingual flag is off. Kind 1 puts the asset typeface on the bracketed part of the text. The
     * selected row gets the orange text and highlighted icon.
     */
    class ListViewSentenceAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private ArrayList<DBLrcInfo> XdblrcinfoList;
        private boolean XEnHanShowFlag = true;
        private int XDataKind;
        Typeface mFace = null;
        /**
         * Position of the highlighted row; -1 hides every row's icon.
         */
        private int selectedItem = 0;



        /**
         * Redraws at once so the highlight moves with the played row.
         */
        public void setSelectedItem(int position) {
            selectedItem = position;
            notifyDataSetChanged();
        }

        public ListViewSentenceAdapter(Context context, ArrayList<DBLrcInfo> _ArrList) {
            this.mContext = context;
            inflater = LayoutInflater.from(this.mContext);// 初始化布局填充器
            XdblrcinfoList = _ArrList;
            // Loaded once per adapter and shared by every row's span.
            mFace = Typeface.createFromAsset(this.mContext.getAssets(), "LinLibertine_R.ttf");
            XEnHanShowFlag = true;
        }

        public void SetShowEnHanText(boolean _sflag) {
            XEnHanShowFlag = _sflag;
        }

        public void SetDataKind(int Kind) {
            XDataKind = Kind;
        }

        public void setDataSource(ArrayList<DBLrcInfo> _ArrList) {
            XdblrcinfoList = _ArrList;
        }

        @Override
        public int getCount() {
            int liCount = 0;
            liCount = XdblrcinfoList.size();
            return liCount;
        }

        @Override
        public Object getItem(int position) {
            return XdblrcinfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Hord hord = null;
            View view = null;
            String LrcText = "";
            int i = 0;
            // A new row inflates the layout and caches its two views in a Hord tag; a reused row
            // reads them back from the tag.
            if (convertView == null) {
                hord = new Hord();
                // 获得AbsListView(ListView GridView)中每一项要显示的view
                // 加载row.xml中的list_item布局到view中，新建的 view,就是list中的一列
                // （一个item），xml布局转为View对象。
                view = inflater.inflate(R.layout.layout_module_yyhh_item_lrc, null);

                // 得到View中的控件，从而可以对控件进行赋值
                hord.tv_name = (TextView) view.findViewById(R.id.file_item_name);
                hord.tv_img = (ImageView) view.findViewById(R.id.file_icon_name);
                view.setTag(hord);// 用一个对象，存储所有的子控件！
            } else {
                view = convertView;
                hord = (Hord) view.getTag();
            }
            LrcText = XdblrcinfoList.get(position).Lrctext;
            if (XDataKind == 0) {
                if (XEnHanShowFlag == true) {
                    hord.tv_name.setText(LrcText);
                } else {
                    if (StringUtil.CharIsEnglishChar(LrcText.charAt(0))) {
                        // Walks back from the end, skipping characters CharIsEnglishChar rejects
                        // and every '/', and keeps the text up to the last accepted character.
                        // Rows that do not start with an English character are shown whole.
                        for (i = LrcText.length() - 1; i >= 0; i--) {
                            if (!StringUtil.CharIsEnglishChar(LrcText.charAt(i)) || LrcText.charAt(i) == '/') {
                                continue;
                            } else {
                                break;
                            }
                        }
                        LrcText = LrcText.substring(0, i + 1).trim();
                        hord.tv_name.setText(LrcText);
                    } else {
                        hord.tv_name.setText(LrcText);
                    }
                }
            } else {
                if (LrcText.contains("[")) {
                    SpannableString ss = new SpannableString(LrcText);
                    // The span covers the text strictly between the first '[' and the first ']'.
                    // For example, "cat [kat]" gets the typeface on "kat" only.
                    ss.setSpan(new CustomTypefaceSpan("kingphonics", mFace), LrcText.indexOf('[') + 1, LrcText.indexOf(']'), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hord.tv_name.setText(ss);
                } else {
                    hord.tv_name.setText(LrcText);
                }
            }

            // Recycled views keep old colours, so both branches set the icon and text colour every
            // time.
            if (selectedItem == position) {
                hord.tv_img.setBackgroundResource(R.drawable.iv_music_002);
                hord.tv_name.setTextColor(Color.parseColor("#f67113"));
            } else {
                hord.tv_img.setBackgroundResource(R.drawable.iv_music_001);
                hord.tv_name.setTextColor(Color.parseColor("#424242"));
            }

            if (selectedItem == -1) {
                hord.tv_img.setVisibility(View.INVISIBLE);
            }else{
                hord.tv_img.setVisibility(View.VISIBLE);
            }

            // 返回一个布局对象view，作为AbsListView(ListView GridView)中一个组件
            return view;
        }

        class Hord {
            TextView tv_name;
            ImageView tv_img;
        }

    }

    int y = 0;
    /**
     * Built as a field on the main thread, so it handles messages there. 260 shows a wait dialog
     * that Back cannot cancel and starts the loader; 261 closes the dialog.
     */
    Handler eventHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 260:
                    waitDialog = new ProgressDialog(Yingyukouyu_StudyActivity.this);
                    waitDialog.setMessage("正在读取数据，请稍等");
                    waitDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
                    waitDialog.show();
                    loadThread = new LoadThread();
                    loadThread.start();
                    break;
                case 261:
                    waitDialog.dismiss();
                    break;
            }
        }

    };

    /**
     * Runs the database queries off the main thread and leaves all widget work to the handlers.
     */
    class LoadThread extends Thread {

        private boolean isRun = false;

        public LoadThread() {
            isRun = true;
        }

        public void finish() {
            isRun = false;
        }

        @Override
        public void run() {
            super.run();
            System.out.println("thread start");
            // The raw children must be stored first, because GetItemDataEx reads them from this
            // field.
            ItemData = GetItemData();
            ItemData = GetItemDataEx();
            if (ItemData != null) {
                funsentenceclist = GetSubItemData(FunctionKind);
            }
            // 258 is queued before 261, so the list is built and the first clip starts before the
            // wait dialog closes, both on the main thread.
            myhandler.sendEmptyMessage(258);
            Message msg = new Message();
            msg.what = 261;
            eventHandler.sendMessage(msg);
        }
    }
    ////////////////////////////////////////////////////////////////////////////

    class NewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // onPause has stopped the sound, released the screen lock and finished the screen, so a
            // load result or next row that arrives later plays nothing.
            if (isFinishing()) return;
            switch (msg.what) {
                case ExcuteTaskId:
                    // Closing the popup runs its dismiss listener, which stops the clip or
                    // recording and resets the state.
                    GenDuPopupWindow.dismiss();
                    break;
                case 258:
                    CreateListView();
                    curListLine = 0;
                    // Plays the first row that has audio; if no row has any, nothing starts.
                    while (funsentenceclist.get(curListLine).mp3ID == 0) {
                        if (curListLine < funsentenceclist.size() - 1) {
                            curListLine++;
                        } else {
                            return;
                        }
                    }
                    SoundSetence(curListLine);
                    break;
                case 259:
                    // Ignored in manual mode, which waits for the user. Rows without audio are
                    // skipped; past the last row the next kind starts, and while paused the row is
                    // only moved, not played.
                    if (ManualModeFlag == false) {
                        if (curListLine < funsentenceclist.size() - 1) {
                            curListLine++;
                            while (funsentenceclist.get(curListLine).mp3ID == 0) {
                                if (curListLine < funsentenceclist.size() - 1) {
                                    curListLine++;
                                } else {
                                    SwitchToNextKind();
                                    return;
                                }
                            }
                            if (PauseFlag == false) {
                                SoundSetence(curListLine);
                            }
                        } else {
                            SwitchToNextKind();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
