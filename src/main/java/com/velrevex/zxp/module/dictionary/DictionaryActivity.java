/*
 * Shows entries from a chosen offline dictionary stored as an SQLite file: a list of headwords on
 * the left, a search box, and a detail pane with the word, a phonetic line, a formatted body and
 * optional audio. onCreate calls initType to resolve file paths from type, then calls InitUI and
 * initData when the .dic file exists. Choosing another dictionary in the popup reruns initType and
 * initData on the same activity. The headword list grows by pages that a background thread loads
 * from onScroll and that handler appends on the main thread; search results replace the list
 * contents and set showingSearch, so later pages are dropped. Each lookup decodes the entry's data
 * blob by dictionary type, strips tagged parts in ShowContent, and records the word through
 * DicSqliteOperator.
 */
package com.velrevex.zxp.module.dictionary;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.tool.JEncrypt;
import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.module.dic.util.DicSqliteOperator;
import com.velrevex.zxp.module.dic.util.DictionaryInfo;
import com.velrevex.zxp.module.dic.util.Dictionary_MediaInfo;
import com.velrevex.zxp.module.dic.util.MediaProvider;
import com.velrevex.zxp.module.dic.util.PlaySound;
import com.velrevex.zxp.module.dic.util.TextViewPaiban;
import com.velrevex.zxp.utils.CheckPath;
import com.velrevex.zxp.utils.CustomTypefaceSpan;
import com.velrevex.zxp.view.DownDialogView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnScrollListener itself, so reaching the end of listViewIndex starts the next page
 * load in onScroll.
 */
public class DictionaryActivity extends MainBaseActivity implements AbsListView.OnScrollListener {

    /**
     * 词库数据解密
     */
    private JEncrypt mJEncrypt = new JEncrypt();

    /**
     * Formats the entry body into tv_content. It is built with the current type, so it is replaced
     * whenever the dictionary changes.
     */
    private TextViewPaiban paiban;

    private Typeface ttF;

    /**
     * Entry currently shown. onSearch sets it to null before each query and leaves it null when no
     * row matches, and ShowContent overwrites its data field while parsing.
     */
    private DictionaryInfo dicInfo;
    /**
     * Player for the current pronunciation. Each new playback stops and releases the previous
     * player, and onDestroy releases the last one.
     */
    private MediaPlayer mMediaPlayer = null;
    private ListView listViewIndex;

    private CidianListAdapter mCidianListAdapter;
    private AutoCompleteTextView input;

    /**
     * 音频文件路径
     */
    private String mp3path;
    /**
     * Audio entry for the shown word, from MediaProvider. When it is null the sound controls are
     * hidden; onSpeakWord reads its mp3path.
     */
    private Dictionary_MediaInfo info;

    /**
     * 词典文件路径
     */
    private String DICTIONARY_FILE_NAME = "词典/";
    private ImageView login_bgImageView;
    private TextView tv_word;
    private TextView tv_sound;
    private TextView tv_content;
    /**
     * Full path of the selected dictionary's SQLite file, rootpath + type + ".dic". Every query
     * opens it read-only and closes it again.
     */
    private String path;
    /**
     * media_path receives the database unpacked from the .med file at media_rootpath, and playback
     * requires that .med file to exist.
     */
    private String media_path;
    private String media_rootpath;
    /**
     * Stays -1 until PlaySound.jieyaDB returns a value. Once it holds a non-negative value,
     * initType skips unpacking; the value is also passed to MediaProvider and to the word note
     * screen.
     */
    private long StartOffset = -1;

    private ImageButton btn_add;
    private ImageButton btn_sound;
    private ImageButton btn_search;
    /**
     * Holds word records for the current type. InsertLishijilv is called with flag 0 for every
     * shown entry and with flag 1 from btn_add, and check_word with flag 1 decides whether btn_add
     * is visible.
     */
    private DicSqliteOperator operator;

    private ViewFlipper mFlipper;

    /**
     * Dictionary name. It is used as the file name and the title, and through contains checks it
     * selects the table, the decoding, the background image and the sound handling.
     */
    private String type;
    private TextView app_name;
    /**
     * Rows of listViewIndex. The adapter holds this same object, so clear and addAll on it change
     * the adapter's data directly.
     */
    private List<String> listwords;
    /**
     * Page produced by the loader thread and read by handler on the main thread.
     */
    private List<String> addwords;

    /**
     * Loader thread for the next page. onScroll starts a new one only when this one is null or
     * finished, so at most one page load runs at a time.
     */
    private Thread mThread;
    /**
     * True while listwords holds search matches rather than pages of the keyword list.
     */
    private boolean showingSearch;
    /**
     * Loaded once from R.array.more_dictionary. While it is still null, initPop also builds the
     * popup, so the popup is built only once.
     */
    private String[] appname_arrays;
    /**
     * Dictionary names offered in the popup: appname_arrays without the current type. It is
     * rebuilt on each initPop call, so positions match what popadapter shows.
     */
    private List<String> appnames;
    private List<DictionaryInfo> dicInfos;

    private Spinner_Menu_Adapter popadapter;
    private PopupWindow popupWindow;

    // 回车键触发搜索
    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter starts a search and is consumed. The matching key-up and
            // all other keys return false and reach the view as usual.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                OnClickSearch();
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_module_dic);
        // initType must run first because it computes path, which the existence check below needs.
        initType();

        // Without the .dic file the UI is never wired up; only the download dialog is shown.
        if (new File(path).exists()) {
            InitUI();
            initData();
        } else {
            DownDialogView.show(
                    getResources().getString(R.string.wushuju_shifouxiazai),
                    this, "73726", "词典", true);
        }
    }

    private void initType() {
        // type is read from the intent only on the first call. When the popup switches
        // dictionaries, it sets type before calling this method.
        if (type == null) {
            type = getIntent().getStringExtra("type");
        }
        // The "wyt.app[@]" marker is removed so the remaining text works as both file name and
        // title.
        if (type.contains("wyt.app[@]")) {
            type = type.replace("wyt.app[@]", "");
        }
        // Picks the first storage root whose 词典 folder exists, trying index 0 and then index 1,
        // and falls back to index 0 if neither exists. ReadFilePath therefore has to return at
        // least two roots.
        List<String> path_roots = CheckPath.GetInstance().ReadFilePath();
        String rootpath = path_roots.get(0) + DICTIONARY_FILE_NAME;
        if (!new File(rootpath).exists()) {
            rootpath = path_roots.get(1) + DICTIONARY_FILE_NAME;
            if (!new File(rootpath).exists()) {
                rootpath = path_roots.get(0) + DICTIONARY_FILE_NAME;
            }
        }
        // A new operator is created on each call, so after a dictionary switch the records go to
        // the new type.
        operator = new DicSqliteOperator(this, type);

        /*
         * 音频文件路径
		 */
        mp3path = rootpath + "dictmed";
        // mkdirs on this path creates the dictmed folder together with a .nomedia entry inside it,
        // made as a directory.
        if (!new File(mp3path + "/.nomedia").exists()) {
            new File(mp3path + "/.nomedia").mkdirs();
        }
        path = rootpath + type + ".dic";
        // Unpacking runs only while StartOffset is negative. If the .med file is missing or
        // jieyaDB throws, StartOffset stays -1 and the next call tries again.
        if (StartOffset < 0) {
            media_rootpath = rootpath + "词典音频.med";
            media_path = rootpath + "词典音频.dic";
            // 解压数据库文件 .med --> .dic
            if (new File(media_rootpath).exists()) {
                try {
                    StartOffset = PlaySound.jieyaDB(media_rootpath, media_path);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("error!", "解压数据库数据失败!");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void InitUI() {
        app_name = ((TextView) findViewById(R.id.app_name));
        // The title arrow opens the dictionary popup built by initPop.
        findViewById(R.id.app_name_xiala).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAsDropDown(v);
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Resets to the start state: the box is emptied, the background image replaces the entry,
        // and the first keyword page returns with search mode off so paging resumes.
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 去掉editText中的内容
                input.setText("");

                login_bgImageView.setVisibility(View.VISIBLE);
                mFlipper.setVisibility(View.INVISIBLE);

                // Same type-to-image chain as initData. The first contains match wins, and any
                // unmatched type gets the default image.
                if (type.contains("中华成语")) {
                    login_bgImageView
                            .setImageResource(R.drawable.dict_image_bg_zhcy);
                } else if (type.contains("古汉语")) {
                    login_bgImageView
                            .setImageResource(R.drawable.dict_image_bg_guhanyu);
                } else if (type.contains("英汉双解")) {
                    login_bgImageView
                            .setImageResource(R.drawable.dict_image_bg_yhsj);
                } else if (type.contains("英汉大词典")) {
                    login_bgImageView
                            .setImageResource(R.drawable.dict_image_bg_yhdcd);
                } else if (type.contains("汉英四用")) {
                    login_bgImageView
                            .setImageResource(R.drawable.dict_image_bg_hysy);
                } else if (type.contains("小学生全功能")) {
                    login_bgImageView
                            .setImageResource(R.drawable.dict_image_bg_qgn);
                } else if (type.contains("同近反义")) {
                    login_bgImageView
                            .setImageResource(R.drawable.dict_image_bg_tjfy);
                } else if (type.contains("实用汉英")) {
                    login_bgImageView
                            .setImageResource(R.drawable.dict_image_bg_syhycd);
                } else if (type.contains("实用英汉")) {
                    login_bgImageView
                            .setImageResource(R.drawable.dict_image_bg_syyhcd);
                } else if (type.contains("汉英大辞典")) {
                    login_bgImageView
                            .setImageResource(R.drawable.dict_image_bg_hydcd);
                } else if (type.contains("现代英汉综合")) {
                    login_bgImageView
                            .setImageResource(R.drawable.dict_image_bg_xdzhyh);
                } else {
                    login_bgImageView
                            .setImageResource(R.drawable.dict_image_bg_xdhy);
                }
                // getData returns a new list, so the adapter now points at a fresh object rather
                // than the one that search results filled.
                listwords = getData(1, 20);
                showingSearch = false;
                mCidianListAdapter.updateData(listwords);
            }
        });
        // Passes the same paths, type and StartOffset that this screen uses to
        // DictionaryShengci_Activity.
        findViewById(R.id.wordnote).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(DictionaryActivity.this,
                        DictionaryShengci_Activity.class);
                intent.putExtra("mp3path", mp3path);
                intent.putExtra("path", path);
                intent.putExtra("type", type);
                intent.putExtra("media_rootpath", media_rootpath);
                intent.putExtra("media_path", media_path);
                intent.putExtra("StartOffset", StartOffset);

                startActivity(intent);
            }
        });
        input = (AutoCompleteTextView) findViewById(R.id.search_content);
        input.setOnKeyListener(onKey);
        btn_search = (ImageButton) findViewById(R.id.search);
        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                OnClickSearch();
            }
        });

        mFlipper = (ViewFlipper) findViewById(R.id.flipper);
        btn_add = (ImageButton) findViewById(R.id.btn_add);
        btn_add.setVisibility(View.INVISIBLE);
        // Stores the shown word with flag 1. At this point dicInfo.data holds whatever ShowContent
        // left there, which is the extracted explanation when one was found.
        btn_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                operator.InsertLishijilv(dicInfo.word, dicInfo.data, 1);
            }
        });
        btn_sound = (ImageButton) findViewById(R.id.btn_sound);
        btn_sound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSpeakWord();
            }
        });

        tv_word = (TextView) findViewById(R.id.word);
        tv_word.setTypeface(Typeface.createFromAsset(getAssets(),
                "segoeui.ttf"));
        tv_sound = (TextView) findViewById(R.id.sound);
        ttF = Typeface.createFromAsset(getAssets(), "LinLibertine_R.ttf");
        tv_sound.setTypeface(ttF);
        tv_sound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSpeakWord();
            }
        });
        tv_content = (TextView) findViewById(R.id.content);
        // TextViewPaiban is tied to tv_content and type, and the popup's item handler replaces it
        // after a switch.
        paiban = new TextViewPaiban(tv_content, DictionaryActivity.this, type);

        login_bgImageView = (ImageView) findViewById(R.id.login_bg);

        listViewIndex = (ListView) findViewById(R.id.list_index);
        mCidianListAdapter = new CidianListAdapter(this);
        listViewIndex.setAdapter(mCidianListAdapter);
        listViewIndex.setOnScrollListener(this);
        // 词典左边列表点击事件
        listViewIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {
                // Tapping the row that is already selected does nothing. A new row moves the
                // highlight, swaps the background image for the entry, and looks the word up by
                // exact match.
                if (position != mCidianListAdapter.getSelectedPos()) {
                    mCidianListAdapter.updataSelectedPos(position);

                    mFlipper.setVisibility(View.VISIBLE);
                    login_bgImageView.setVisibility(View.GONE);
                    onSearch(listwords.get(position));
                }
            }
        });

    }

    private void initData() {

        // Shows the type's background image until a word is looked up.
        login_bgImageView.setVisibility(View.VISIBLE);
        mFlipper.setVisibility(View.INVISIBLE);

        if (type.contains("中华成语")) {
            login_bgImageView.setImageResource(R.drawable.dict_image_bg_zhcy);
        } else if (type.contains("古汉语")) {
            login_bgImageView
                    .setImageResource(R.drawable.dict_image_bg_guhanyu);
        } else if (type.contains("英汉双解")) {
            login_bgImageView.setImageResource(R.drawable.dict_image_bg_yhsj);
        } else if (type.contains("英汉大词典")) {
            login_bgImageView.setImageResource(R.drawable.dict_image_bg_yhdcd);
        } else if (type.contains("汉英四用")) {
            login_bgImageView.setImageResource(R.drawable.dict_image_bg_hysy);
        } else if (type.contains("小学生全功能")) {
            login_bgImageView.setImageResource(R.drawable.dict_image_bg_qgn);
        } else if (type.contains("同近反义")) {
            login_bgImageView.setImageResource(R.drawable.dict_image_bg_tjfy);
        } else if (type.contains("实用汉英")) {
            login_bgImageView.setImageResource(R.drawable.dict_image_bg_syhycd);
        } else if (type.contains("实用英汉")) {
            login_bgImageView.setImageResource(R.drawable.dict_image_bg_syyhcd);
        } else if (type.contains("汉英大辞典")) {
            login_bgImageView.setImageResource(R.drawable.dict_image_bg_hydcd);
        }else if (type.contains("现代英汉综合")) {
            login_bgImageView.setImageResource(R.drawable.dict_image_bg_xdzhyh);
        } else {
            login_bgImageView.setImageResource(R.drawable.dict_image_bg_xdhy);
        }
        // The title shows type after initType has removed the marker prefix.
        app_name.setText(type);
        // 加载首批词条
        listwords = getData(1, 20);
        showingSearch = false;
        mCidianListAdapter.updateData(listwords);
        // Rebuilds the popup choices now that type is known.
        initPop();

        // An optional "word" extra is looked up directly; the list is neither moved nor
        // highlighted for it.
        String word = getIntent().getStringExtra("word");
        if (word != null) {
            onSearch(word);
        }

    }

    /**
     * Prefix search: the typed text plus % is bound as a LIKE parameter, so "app" matches "apple"
     * and "apply". The 英汉大词典 dictionary uses table yinghancidian; all others use dict.
     */
    protected void OnClickSearch() {
        Editable n = input.getEditableText();
        String words = n.toString();
        // Blank or all-space input only shows a toast, and no query runs.
        if (words != null && !words.trim().equals("")) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.OPEN_READONLY);

            List<String> lis = new ArrayList<String>();
            String sql;
            if (type.contains("英汉大词典")) {
                sql = "select * from yinghancidian where keyword like ?";
            } else {
                sql = "select * from dict where keyword like ?";
            }
            Cursor cursor = db.rawQuery(sql, new String[]{words + "%"});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        String word = cursor.getString(cursor
                                .getColumnIndex("keyword"));
                        lis.add(word);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            // With no match nothing changes: the previous list, selection and entry stay, and no
            // message appears.
            if (lis.size() > 0) {
                // Contents are replaced in place, so listwords and the adapter's list remain one
                // object. showingSearch then makes handler drop pages still arriving from a
                // running loader thread.
                listwords.clear();
                listwords.addAll(lis);
                showingSearch = true;

                mCidianListAdapter.updateData(listwords);

                // The first match is highlighted and shown right away.
                mCidianListAdapter.updataSelectedPos(0);

                login_bgImageView.setVisibility(View.GONE);
                mFlipper.setVisibility(View.VISIBLE);
                onSearch(listwords.get(0));
            }
        } else {
            Toast.makeText(DictionaryActivity.this, "请输入搜索内容",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Looks up an exact keyword, decodes the entry blob according to the dictionary type, and then
     * calls ShowContent. An empty word only shows a toast.
     */
    protected void onSearch(String words) {

        if (words == null || words.trim().equals("")) {
            Toast.makeText(DictionaryActivity.this, "请输入搜索内容",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READONLY);

        String sql;
        if (type.contains("英汉大词典")) {
            sql = "select * from yinghancidian where keyword = ?";
        } else {
            sql = "select * from dict where keyword = ?";
        }
        Cursor cursor = db.rawQuery(sql, new String[]{words});
        // Cleared first, so a miss leaves dicInfo null and shows the no-record toast instead of
        // the previous entry.
        dicInfo = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // When several rows share one keyword, each replaces dicInfo, so the last row is
                // the one shown.
                do {

                    dicInfo = new DictionaryInfo();

                    dicInfo.word = cursor.getString(cursor
                            .getColumnIndex("keyword"));

                    byte[] data = cursor.getBlob(cursor
                            .getColumnIndex("data"));
                    // These four types are decrypted and read as GB2312, and every "?" in the
                    // result becomes "•".
                    if (type.contains("中华成语") || type.contains("英汉大词典")
                            || type.contains("现代汉语") || type.contains("古汉语")) {
                        try {
                            dicInfo.data = new String(
                                    mJEncrypt.DecryptData(data, null), "gb2312");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        dicInfo.data = dicInfo.data.replace("?", "•");
                    } else if (type.contains("同近反义")) {
                        // 同近反义 data is not decrypted. Its bytes are read with the platform default
                        // charset, and its (释义) label becomes 【释义】.
                        dicInfo.data = new String(data);
                        dicInfo.data = dicInfo.data.replace("(释义)", "【释义】");
                    } else {
                        // All other types are decrypted and then read with the default charset.
                        dicInfo.data = new String(mJEncrypt
                                .DecryptData(data, null));
                    }
                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }

        if (dicInfo != null) {
            ShowContent();
        } else {
            Toast.makeText(DictionaryActivity.this, "词库查询无记录！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the detail pane from dicInfo and consumes tagged parts of dicInfo.data in order. The
     * keyword part is dropped, the sound part goes to tv_sound, and the rest goes to paiban.
     * Finally the explanation is saved as history and left in dicInfo.data.
     */
    private void ShowContent() {
        // btn_add appears only while the word has no flag-1 record.
        if (!operator.check_word(dicInfo.word, 1)) {

            btn_add.setVisibility(View.VISIBLE);
        } else {
            btn_add.setVisibility(View.INVISIBLE);
        }
        tv_word.setText(dicInfo.word);
        // 尝试获取发音文件
        if (type.contains("中华成语") || type.contains("现代汉语")
                || type.contains("汉英大辞典") || type.contains("汉英四用")
                || type.contains("古汉语") || type.contains("小学生全功能")
                || type.contains("实用汉英")) {
            // These Chinese-headword types get no audio lookup; both sound controls are hidden and
            // made unclickable.
            btn_sound.setVisibility(View.GONE);
            tv_sound.setClickable(false);
            btn_sound.setClickable(false);
        } else {
            // Other types look up the word's audio in media_path using StartOffset, and the result
            // decides whether the sound controls respond.
            info = MediaProvider.getMediaItem(dicInfo.word, media_path, mp3path,
                    StartOffset);

            if (info == null) {
                tv_sound.setClickable(false);
                btn_sound.setClickable(false);
                btn_sound.setVisibility(View.GONE);
            } else {
                tv_sound.setClickable(true);
                btn_sound.setClickable(true);
                btn_sound.setVisibility(View.VISIBLE);
            }
        }

        // 处理做词性
        if (dicInfo.data.contains("</keyword>")) {
            // 分离出做词性
            String zcx = dicInfo.data.substring(dicInfo.data
                            .indexOf("<keyword>"),
                    dicInfo.data.indexOf("</keyword>") + 10);
            // The cut runs from <keyword> through the end of </keyword> (+10 is that tag's
            // length). For example, "<keyword>n.</keyword>body" leaves "body".
            dicInfo.data = dicInfo.data.replace(zcx, "");
        }
        // 处理做音标
        if (dicInfo.data.contains("</sound>")) {
            // 分离出音标
            String zcx = dicInfo.data.substring(dicInfo.data
                            .indexOf("<sound>"),
                    dicInfo.data.indexOf("</sound>") + 8);
            // The same cut is made for the sound part (+8 is the length of </sound>). The text
            // between the tags is then taken with +7, the length of <sound>, so
            // "<sound>abc</sound>" gives "abc".
            dicInfo.data = dicInfo.data.replace(zcx, "");
            String str = zcx.substring(zcx.indexOf("<sound>") + 7,
                    zcx.indexOf("</sound>"));
            // For English-headword types the phonetic loses any << and >> and is wrapped as "[英]
            // [abc]". The span runs from after the last [ to the last ], index 5 to 8 here, so
            // only abc is drawn with phonetic.ttf.
            if (type.contains("英汉大词典") || type.contains("英汉双解")
                    || type.contains("实用英汉") || type.contains("现代英汉综合")) {

                if (str.contains("<<")) {
                    str = str.replace("<<", "");
                }
                if (str.contains(">>")) {
                    str = str.replace(">>", "");
                }
                str = "[英] [" + str + "]";
                Typeface tf = Typeface.createFromAsset(getAssets(),
                        "phonetic.ttf");
                SpannableString ss = new SpannableString(str);
                ss.setSpan(
                        new CustomTypefaceSpan("fontT", tf),
                        str.lastIndexOf("[") + 1,
                        str.lastIndexOf("]"),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tv_sound.setText(ss);
            } else {
                // Other types show the phonetic text unchanged; without a sound tag in the data,
                // tv_sound is not updated.
                tv_sound.setText(str);
            }
        }

        // paiban receives the body after the keyword and sound parts are removed but before the
        // explanation is cut out.
        paiban.SetData(dicInfo.data);
        // For these types, the text inside <explain> (+9 is the tag length) loses its interpret
        // and synonym tags, is saved with flag 0, and replaces dicInfo.data.
        if (type.contains("现代汉语") || type.contains("同近反义")
                || type.contains("汉英大辞典") || type.contains("小学生全功能")) {
            if (dicInfo.data.contains("</explain>")) {
                String jieshi = dicInfo.data
                        .substring(dicInfo.data.indexOf("<explain>") + 9,
                                dicInfo.data.indexOf("</explain>"));
                jieshi = jieshi.replace("<interpret>", "");
                jieshi = jieshi.replace("</interpret>", "");
                jieshi = jieshi.replace("<synonym>", "");
                jieshi = jieshi.replace("</synonym>", "");
                operator.InsertLishijilv(dicInfo.word, jieshi, 0);
                dicInfo.data = jieshi;
            }
        } else if (dicInfo.data.contains("</interpret>")) {
            // Other types use the text inside <interpret> (+11 is the tag length). If the expected
            // closing tag is absent, nothing is recorded and dicInfo.data keeps the body.
            String jieshi = dicInfo.data
                    .substring(dicInfo.data.indexOf("<interpret>") + 11,
                            dicInfo.data.indexOf("</interpret>"));
            operator.InsertLishijilv(dicInfo.word, jieshi, 0);
            dicInfo.data = jieshi;
        }
    }

    /**
     * Playback requires the .med file at media_rootpath. Message 1 switches btn_sound to the
     * pressed image; message 2, sent on completion or on any caught failure, restores it.
     */
    private void onSpeakWord() {
        if (new File(media_rootpath).exists()) {
            handler.sendEmptyMessage(1);
            // A previous player is stopped and released before a new one is built, so only one
            // pronunciation plays at a time.
            if (mMediaPlayer != null) {
                // 停止当前的播放
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                handler.sendEmptyMessage(2);
                            }
                        });
                // PlaySound.jieyaMp3 is called with the .med file and info before the player opens
                // info.mp3path.
                PlaySound.jieyaMp3(media_rootpath, info);
                mMediaPlayer.setDataSource(info.mp3path);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } catch (SecurityException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            }
        } else {
            Toast.makeText(this, "音频数据不存在或者丢失！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so list and button changes
     * sent from the loader thread and from the player callback run on the UI thread.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Appends the page from the loader thread unless search matches are shown.
                // listwords is the same list object the adapter holds, so the adapter's data
                // grows in place.
                case 20150:

                    if (!showingSearch) {
                        listwords.addAll(addwords);
                        mCidianListAdapter.updateData(listwords);
                    }
                    break;
                case 1:// 开始
                    btn_sound.setBackgroundResource(R.drawable.dic_audio_press);
                    break;
                case 2:// 结束
                    btn_sound
                            .setBackgroundResource(R.drawable.dic_btn_click_ico_audio);
                    break;
            }
        }
    };

    /**
     * On each touch-down outside the focused text field the soft keyboard is hidden. The event is
     * still passed on, so the tap also reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸点是否落在输入框之外
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText, which includes the AutoCompleteTextView search box, can trigger
        // hiding; any other focus, or none, returns false. The bounds test is strict, so a touch
        // exactly on an edge counts as outside. For example, a box at left 10 with width 100 keeps
        // x strictly between 10 and 110.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param token
     */
    private void hideSoftInput(IBinder token) {
        // A null token skips the call. HIDE_NOT_ALWAYS leaves a keyboard open if the user opened
        // it explicitly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        // Deletes every entry in the dictmed folder and then the folder itself, so nothing under
        // it outlasts the activity.
        if (mp3path != null) {
            if (new File(mp3path).exists()) {
                File[] files = new File(mp3path).listFiles();
                for (File f : files) {
                    f.delete();
                }
                new File(mp3path).delete();
            }
        }
        // Stops and releases the player last, and clears the reference.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * @param firstVisibleItem 当前屏幕显示的第一个item的position
     * @param visibleItemCount 当前屏幕显示的item总数
     * @param totalItemCount   listview 中item的总数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Loads more once the last row is visible. totalItemCount > 1 keeps an empty or single-row
        // list from triggering a load.
        if ((firstVisibleItem + visibleItemCount >= totalItemCount)
                && totalItemCount > 1) {
            // Scroll callbacks that arrive while a loader thread is still running are ignored.
            if (mThread == null || !mThread.isAlive()) {
                mThread = new Thread() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        // The next page starts at the current list size: with 21 words shown this
                        // is getData(21, 20), which returns rows 21 to 40. An empty page still
                        // posts 20150 and appends nothing.
                        addwords = getData(listwords.size(), 20);
                        if (addwords != null) {
                            handler.sendEmptyMessage(20150);
                        }
                    }
                };
                mThread.start();
            }
        }
    }

    /**
     * Reads keyword pages by querying the first offset + maxcount rows and skipping to offset;
     * offset 1 is the first page and starts at row 0. So getData(1, 20) queries limit 21 and can
     * return 21 words, while getData(21, 20) queries limit 41 and returns rows 21 to 40. It opens
     * and closes its own read-only connection, which lets it run on the loader thread.
     */
    private List<String> getData(int offset, int maxcount) {
        List<String> lis = new ArrayList<String>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READONLY);
        // A sum below maxcount, from a negative offset or from int overflow, falls back to
        // maxcount as the limit.
        int count = offset + maxcount;
        if (count < maxcount) {
            count = maxcount;
        }
        String sql;
        Cursor cursor = null;
        // A failing query leaves cursor null, and the method returns an empty list.
        try {
            if (type.contains("英汉大词典"))
                sql = String
                        .format("select keyword from yinghancidian limit " + count);
            else
                sql = String.format("select keyword from dict limit " + count);
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            // 查询失败时返回空列表
        }
        int i = 0;
        if (cursor != null) {
            // An offset past the last row (the list is complete) gives an empty page.
            if (cursor.getCount() > 0 && (offset == 1 || offset < cursor.getCount())) {

                if (offset == 1) {
                    cursor.moveToFirst();
                } else if (offset < cursor.getCount()) {
                    cursor.moveToPosition(offset);
                }
                do {
                    String word = cursor.getString(cursor
                            .getColumnIndex("keyword"));
                    lis.add(word);
                    i++;
                    // i reaches count only when reading starts at row 0 and the limited result is
                    // full, as on the first page. The cursor and the database are then closed
                    // before the early return.
                    if ((count != -1) && (i == count)) {
                        cursor.close();
                        db.close();
                        return lis;
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }

        return lis;
    }

    /**
     * Adapter for the headword list. It keeps a reference to the caller's list and one highlighted
     * position.
     */
    class CidianListAdapter extends BaseAdapter {

        private List<String> words = new ArrayList<String>();

        /**
         * -1 means no row is highlighted. updateData resets it, so a new list starts unselected.
         */
        private int selectedPos = -1;

        private Context mContext;

        public CidianListAdapter(final Context context) {
            this.mContext = context;
        }

        public void updataSelectedPos(int p) {
            selectedPos = p;
            notifyDataSetChanged();
        }

        public int getSelectedPos() {
            return selectedPos;
        }

        /**
         * Stores the list object itself rather than a copy, so later edits to listwords appear
         * after the next notify.
         */
        public void updateData(final List<String> items) {
            this.selectedPos = -1;
            this.words = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (words == null) ? 0 : words.size();
        }

        @Override
        public Object getItem(final int position) {
            return (words == null) ? null : words.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            Holder holder = null;

            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(mContext,
                        R.layout.layout_module_dic_item_listword, null);

                holder.layout = (RelativeLayout) convertView
                        .findViewById(R.id.layout);

                holder.word = (TextView) convertView.findViewById(R.id.kwyword);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.word.setText(words.get(position));

            // Rows are reused, so both branches set the background and the selected state;
            // otherwise a recycled row would keep an old highlight.
            if (position == selectedPos) {
                holder.layout.setBackgroundResource(R.drawable.dict_xuanzhong_bg1);
                holder.word.setSelected(true);
            } else {
                holder.layout.setBackgroundColor(0);
                holder.word.setSelected(false);
            }
            return convertView;
        }

        public class Holder {
            public RelativeLayout layout;
            public TextView word;
        }
    }

    /**
     * Adapter over dicInfos that shows each entry's word and data. The "" + concatenation prints a
     * null field as "null", and getItemId returns 0 for every row.
     */
    class DicAdapat extends BaseAdapter {

        @Override
        public int getCount() {
            return dicInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return dicInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryHolder holder = null;
            if (convertView == null) {
                holder = new HistoryHolder();
                convertView = LayoutInflater.from(DictionaryActivity.this)
                        .inflate(R.layout.layout_module_dic_item_history, null);
                holder.layout = (RelativeLayout) convertView
                        .findViewById(R.id.layout);
                holder.word = (TextView) convertView.findViewById(R.id.word);
                holder.data = (TextView) convertView.findViewById(R.id.data);

                convertView.setTag(holder);
            } else {
                holder = (HistoryHolder) convertView.getTag();
            }

            holder.word.setText("" + dicInfos.get(position).word);
            holder.data.setText("" + dicInfos.get(position).data);

            return convertView;
        }

        class HistoryHolder {
            RelativeLayout layout;
            TextView word;
            TextView data;
        }

    }

    /**
     * Builds the dictionary popup once. On every call it then refreshes the choices to all names
     * except the current type.
     */
    private void initPop() {

        if (appname_arrays == null) {

            appname_arrays = getResources().getStringArray(
                    R.array.more_dictionary);
            View localView = LayoutInflater.from(this).inflate(
                    R.layout.layout_module_dic_menu, null);
            ListView listView = (ListView) localView.findViewById(R.id.listview);
            popadapter = new Spinner_Menu_Adapter(this);

            listView.setAdapter(popadapter);
            // Choosing a dictionary replaces type, rebuilds paiban for it, and reruns initType and
            // initData. Those reload the paths, list and title, and refresh these choices.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    dismiss();
                    type = appnames.get(position);
                    paiban = new TextViewPaiban(tv_content, DictionaryActivity.this, type);
                    initType();
                    initData();
                }
            });
            listView.setSelector(R.drawable.hide_listview_yellow_selector);
            // Fixed width of 344 pixels, with height wrapping the list; a transparent drawable is
            // set as the popup background.
            popupWindow = new PopupWindow(localView, 344,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }

        appnames = new ArrayList<String>();
        for (int i = 0; i < appname_arrays.length; i++) {
            if (appname_arrays[i].equals(type)) {
                continue;
            }
            appnames.add(appname_arrays[i]);
        }
        popadapter.updateDate(appnames);

    }

    /**
     * 显示PopupWindow
     *
     * @param view
     */
    private void showAsDropDown(View view) {
        // Does nothing before initPop has built the popup. Focus and outside-touch are set after
        // showing, and update applies them to the open window.
        if (popupWindow != null) {

            popupWindow.showAsDropDown(view, -278, 0);

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 刷新状态
            popupWindow.update();
        }
        return;
    }

    /**
     * 隐藏菜单
     */
    private void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Adapter for the popup's dictionary names. updateDate keeps the given list object and
     * refreshes the rows.
     */
    public static class Spinner_Menu_Adapter extends BaseAdapter {
        private List<String> itemList = new ArrayList<String>();
        private LayoutInflater inflater = null;

        public Spinner_Menu_Adapter(Context context) {  //构造器
            inflater = LayoutInflater.from(context);
        }

        public void updateDate(List<String> itemList) {
            this.itemList = itemList;
            notifyDataSetChanged();
        }

        public int getCount() {
            return itemList.size();
        }

        public Object getItem(int arg0) {
            return itemList.get(arg0);
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        // 每个convert view都会调用此方法，获得当前所需要的view样式
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.layout_module_dic_menu_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.groupItem = (TextView) convertView
                        .findViewById(R.id.textView);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            holder.groupItem.setText(itemList.get(position));
            return convertView;
        }

        private class ViewHolder {
            TextView groupItem;
        }
    }

}
