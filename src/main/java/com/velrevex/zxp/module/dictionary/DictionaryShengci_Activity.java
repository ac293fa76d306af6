/*
 * Shows the user's saved new-word list on the left and the dictionary entry for the highlighted
 * word on the right, with single and bulk deletion and audio playback. onCreate reads the intent
 * extras and builds the DicSqliteOperator, then InitUI wires the views and initData loads the
 * rows, selects the first one and looks it up through onSearch. onSearch decodes the matching
 * database row into dicInfo, and ShowContent strips tags, fills the phonetic line, hands the text
 * to TextViewPaiban and records a history entry. listwords is shared with CidianListAdapter, whose
 * updateData keeps the same list reference, and flag tracks the highlighted row for deletion.
 * Audio uses one lazily created MediaPlayer, and the handler swaps the sound button's image around
 * playback.
 */
package com.velrevex.zxp.module.dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tool.JEncrypt;
import com.velrevex.lib_wyt_check.view.DialogView;
import com.velrevex.zxp.R;
import com.velrevex.zxp.module.dic.util.DicSqliteOperator;
import com.velrevex.zxp.module.dic.util.DictionaryInfo;
import com.velrevex.zxp.module.dic.util.Dictionary_MediaInfo;
import com.velrevex.zxp.module.dic.util.MediaProvider;
import com.velrevex.zxp.module.dic.util.PlaySound;
import com.velrevex.zxp.module.dic.util.TextViewPaiban;
import com.velrevex.zxp.utils.CustomTypefaceSpan;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DictionaryShengci_Activity extends Activity {
    private JEncrypt mJEncrypt = new JEncrypt();

    private String path;//词库路径

    private String mp3path;//音频路径

    private String type;

    private TextView tv_word;//生词

    private TextView tv_sound;//音标

    private TextView tv_content;//内容

    private TextViewPaiban paiban;//内容排版控件

    private String media_rootpath;//音频根路径

    private String media_path;//媒体数据路径

    private Typeface ttF;

    private DicSqliteOperator operator;//查询类

    private MediaPlayer mMediaPlayer = null;

    /**
     * Replaced in initType by the intent extra, which defaults to 0 when absent; passed with
     * mp3path to MediaProvider.getMediaItem for each displayed word.
     */
    private long StartOffset = -1;

    /**
     * Index into listwords of the highlighted row. It is set on item click and reset to 0 after a
     * delete, so it stays in step with the adapter's selectedPos.
     */
    private int flag = 0;

    private ListView listViewIndex;

    private CidianListAdapter mCidianListAdapter;

    private List<DictionaryInfo> listwords;

    private List<DictionaryInfo> addwords;

    private DictionaryInfo dicInfo;

    private Button btn_clear;

    private Button btn_delete;

    private RelativeLayout main_right;

    private ImageButton btn_sound;

    /**
     * Media item for the displayed word, set in ShowContent for dictionary types that have audio;
     * onSpeakWord does nothing while it is null.
     */
    private Dictionary_MediaInfo info;

    /**
     * Runs on the main thread that created it, so the completion callback can post message 2 to
     * restore the button image. Message 1 shows the pressed image, and 20150 appends addwords to
     * listwords and refreshes the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    //发音按钮设置成按下
                    btn_sound.setBackgroundResource(R.drawable.dic_audio_press);
                    break;
                case 2:
                    //发音按钮恢复原状
                    btn_sound.setBackgroundResource(R.drawable.dic_btn_click_ico_audio);
                    break;
                case 20150:
                    listwords.addAll(addwords);
                    mCidianListAdapter.updateData(listwords);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_module_dic_shengci);
        initType();
    }

    private void initType() {
        /* 获得传递过来的类型 */
        type = getIntent().getStringExtra("type");
        /* 获得传递过来的录音数据位置参数 */
        mp3path = getIntent().getStringExtra("mp3path");
        // getLongExtra falls back to 0, not the field's initial -1, when the caller sends no
        // offset.
        StartOffset = getIntent().getLongExtra("StartOffset", 0);

        /* 获得传递过来的数据库路径参数 */
        path = getIntent().getStringExtra("path");
        /* 获得传递过来的录音库的位置 */
        media_rootpath = getIntent().getStringExtra("media_rootpath");
        media_path = getIntent().getStringExtra("media_path");

        /* 创建查询类 */
        operator = new DicSqliteOperator(this, type);
        // InitUI has to run before initData, because initData uses the adapter, the buttons and
        // main_right that InitUI assigns.
        InitUI();
        initData();
    }

    @Override
    protected void onPause() {
        // The activity finishes whenever it leaves the foreground, so it is never resumed with an
        // older list or entry on screen.
        finish();
        super.onPause();
    }

    /**
     * 根据type 设置布局、初始化组件、加载数据
     */
    private void InitUI() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_clear = (Button) findViewById(R.id.clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
            }
        });

        btn_delete = (Button) findViewById(R.id.delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is the position of the highlighted row; DeleteData takes that row's id. It
                // must be used before it is reset to 0.
                if (listwords.size() > 0) {
                    operator.DeleteData(1, listwords.get(flag).id);
                    // The row is removed from the list only after DeleteData has read its id. With
                    // three words and flag 2, index 2 is removed and two rows remain.
                    listwords.remove(flag);
                    // updateData resets the adapter selection to -1, so the highlight has to be
                    // restored below or no row would appear selected.
                    mCidianListAdapter.updateData(listwords);
                    if (listwords.size() > 0) {
                        flag = 0;
                        mCidianListAdapter.updataSelectedPos(0);
                        // After a delete the first remaining word is always selected and looked
                        // up, whatever row was highlighted before.
                        onSearch(listwords.get(0).word);
                    } else {
                        btn_delete.setVisibility(View.GONE);
                        btn_clear.setVisibility(View.GONE);
                        // With the last word gone, the delete and clear buttons and the detail
                        // pane are hidden, matching the empty state set by initData.
                        main_right.setVisibility(View.GONE);
                    }
                }
            }
        });

        main_right = (RelativeLayout) findViewById(R.id.main_right);

        //发声按钮初始化
        btn_sound = (ImageButton) this.findViewById(R.id.btn_sound);
        btn_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpeakWord();
            }
        });

        //生词
        tv_word = (TextView) this.findViewById(R.id.word);
        tv_word.setTypeface(Typeface.createFromAsset(getAssets(), "segoeui.ttf"));

        //音标
        tv_sound = (TextView) this.findViewById(R.id.sound);
        ttF = Typeface.createFromAsset(getAssets(), "LinLibertine_R.ttf");
        tv_sound.setTypeface(ttF);
        tv_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpeakWord();
            }
        });

        //内容
        tv_content = (TextView) this.findViewById(R.id.content);
        paiban = new TextViewPaiban(tv_content, DictionaryShengci_Activity.this, type);

        //生词本index
        listViewIndex = (ListView) findViewById(R.id.list_index);
        mCidianListAdapter = new CidianListAdapter(this);
        listViewIndex.setAdapter(mCidianListAdapter);
        listViewIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected does nothing, which avoids a repeated
                // query and a repeated history insert.
                if (position != mCidianListAdapter.getSelectedPos()) {
                    mCidianListAdapter.updataSelectedPos(position);
                    onSearch(listwords.get(position).word);
                    flag = position;
                }
            }
        });
    }

    private void initData() {
        // Uses the same first argument, 1, that the delete calls pass to DeleteData.
        listwords = operator.getData(1);
        // An empty list hides the controls and the detail pane and shows a toast, so onSearch
        // never runs for an empty list.
        if (listwords.size() > 0) {
            mCidianListAdapter.updateData(listwords);
            mCidianListAdapter.updataSelectedPos(0);
            onSearch(listwords.get(0).word);
        } else {
            btn_delete.setVisibility(View.GONE);
            btn_clear.setVisibility(View.GONE);
            main_right.setVisibility(View.GONE);
            Toast.makeText(this, "还没有添加任何生词哦！", Toast.LENGTH_SHORT).show();
        }
    }

    private void clearData() {
        final DialogView.Builder builder = new DialogView.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("要删除所有的生词记录吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only on confirmation are the stored rows deleted and the shared list cleared;
                // the negative button just dismisses the dialog.
                dialog.dismiss();
                // -1 is passed here for clearing everything, where the single delete passes a row
                // id.
                operator.DeleteData(1, -1);
                listwords.clear();
                mCidianListAdapter.updateData(listwords);
                btn_delete.setVisibility(View.GONE);
                btn_clear.setVisibility(View.GONE);
                main_right.setVisibility(View.GONE);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        try {
            // A failure to build or show the dialog is caught and printed, so the words stay
            // untouched.
            builder.create(null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //词库查询
    protected void onSearch(String keyword) {
        // A null or whitespace-only keyword shows a toast and returns before the database is
        // opened.
        if (keyword == null || keyword.trim().equals("")) {
            Toast.makeText(DictionaryShengci_Activity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }

        String sql;
        // The database file at path is opened and closed on every lookup, so no handle is kept
        // between calls.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // The English-Chinese dictionary keeps its entries in a different table from the other
        // dictionary types.
        if (type.contains("英汉大词典")) {
            sql = "select * from yinghancidian where keyword = ?";
        } else {
            sql = "select * from dict where keyword = ?";//精确查询
        }
        //读取数据
        Cursor cursor = db.rawQuery(sql, new String[]{keyword});
        // Cleared first so that a lookup with no match does not reuse the previous word's entry.
        dicInfo = null;
        if (cursor != null && cursor.getCount() > 0) {
            //获得游标data数据，更改数据格式，打包成实体类；------->展示到控件上
            cursor.moveToFirst();
            // Each matching row overwrites dicInfo, so when there are several matches the last row
            // is the one shown.
            do {
                dicInfo = new DictionaryInfo();
                //读取词拼
                dicInfo.word = cursor.getString(cursor.getColumnIndex("keyword"));

                //读取加密数据
                byte[] encdata = cursor.getBlob(cursor.getColumnIndex("data"));
                // Four dictionary families decrypt the blob and decode it as gb2312, then turn
                // every '?' into a bullet. The synonym family stores plain bytes decoded with the
                // platform charset. Every other type decrypts and uses the platform charset.
                if (type.contains("中华成语") || type.contains("英汉大词典") || type.contains("现代汉语") || type.contains("古汉语")) {//处理成语库数据
                    try {
                        dicInfo.data = new String(mJEncrypt.DecryptData(encdata, null), "gb2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    dicInfo.data = dicInfo.data.replace("?", "•");
                } else if (type.contains("同近反义")) {//处理同近反义库数据
                    dicInfo.data = new String(encdata);
                    dicInfo.data = dicInfo.data.replace("(释义)", "【释义】");
                } else {
                    dicInfo.data = new String(mJEncrypt.DecryptData(encdata, null));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
        // When nothing matched, only a toast appears and the previously displayed entry stays on
        // screen.
        if (dicInfo != null) {
            ShowContent();
        } else {
            Toast.makeText(DictionaryShengci_Activity.this, "词库查询无记录！", Toast.LENGTH_SHORT).show();
        }
    }

    private void ShowContent() {
        tv_word.setText(dicInfo.word);

        // These types have no pronunciation, so the sound button is hidden and info is not looked
        // up for them.
        if (type.contains("中华成语") || type.contains("现代汉语") || type.contains("汉英大辞典") || type.contains("汉英四用") || type.contains("古汉语") || type.contains("小学生全功能") || type.contains("实用汉英")) {
            btn_sound.setVisibility(View.GONE);
        } else {
            // A null media item makes the phonetic line unclickable and hides the button, so no
            // tap can reach playback.
            info = MediaProvider.getMediaItem(dicInfo.word, media_path, mp3path, StartOffset);
            if (info == null) {
                tv_sound.setClickable(false);
                btn_sound.setVisibility(View.GONE);
            } else {
                tv_sound.setClickable(true);
                btn_sound.setVisibility(View.VISIBLE);
            }
        }

        //去掉无用标签
        if (dicInfo.data.contains("</keyword>")) {
            // Cuts from the start of the opening tag to the end of the closing tag; 10 is the
            // length of the closing keyword tag. For "<keyword>ab</keyword>rest", the closing tag
            // starts at 11, the end index is 21, and "rest" is what remains.
            String tempkeyword = dicInfo.data.substring(dicInfo.data.indexOf("<keyword>"), dicInfo.data.indexOf("</keyword>") + 10);
            dicInfo.data = dicInfo.data.replace(tempkeyword, "");
        }

        //去掉发音标签,并显示出来
        if (dicInfo.data.contains("</sound>")) {
            // 8 is the length of the closing sound tag, and 7 below is the length of the opening
            // one. For "<sound>ab</sound>", the inner text extracted is "ab".
            String tempsound = dicInfo.data.substring(dicInfo.data.indexOf("<sound>"), dicInfo.data.indexOf("</sound>") + 8);
            dicInfo.data = dicInfo.data.replace(tempsound, "");
            String newsound = tempsound.substring(tempsound.indexOf("<sound>") + 7, tempsound.indexOf("</sound>"));

            // For the English-headword dictionaries, the << and >> markers are removed and the
            // text is wrapped as "[英] [...]". For inner text "abc" the result is "[英] [abc]"; the
            // last '[' is at 4 and the last ']' at 8, so the phonetic.ttf span covers indices 5 to
            // 8, which is exactly "abc".
            if (type.contains("英汉大词典") || type.contains("英汉双解") || type.contains("实用英汉") || type.contains("现代英汉综合")) {
                if (newsound.contains("<<")) {
                    newsound = newsound.replace("<<", "");
                }
                if (newsound.contains(">>")) {
                    newsound = newsound.replace(">>", "");
                }
                newsound = "[英] [" + newsound + "]";
                Typeface mFace = Typeface.createFromAsset(getAssets(), "phonetic.ttf");
                SpannableString span = new SpannableString(newsound);
                span.setSpan(new CustomTypefaceSpan("fontT", mFace),
                        newsound.lastIndexOf("[") + 1, newsound.lastIndexOf("]"),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tv_sound.setText(span);
            } else {
                tv_sound.setText(newsound);
            }
        }

        //显示内容(展示到TextView，无提取)
        paiban.SetData(dicInfo.data);

        //搜索后添入历史记录
        if (type.contains("现代汉语") || type.contains("同近反义") || type.contains("汉英大辞典") || type.contains("小学生全功能")) {
            if (dicInfo.data.contains("</explain>")) {
                String temp = dicInfo.data.substring(dicInfo.data.indexOf("<explain>") + 9, dicInfo.data.indexOf("</explain>"));
                temp = temp.replace("<interpret>", "");
                temp = temp.replace("</interpret>", "");
                temp = temp.replace("<synonym>", "");
                temp = temp.replace("</synonym>", "");
                //搜索后添入历史记录,转UI显示
                operator.InsertLishijilv(dicInfo.word, temp, 0);
                dicInfo.data = temp;
            }
        } else {
            //解释数据提取（索引是删去解释外的所有数据再显示）
            if (dicInfo.data.contains("</interpret>")) {
                // Other types record only the text inside the first interpret pair, and nothing is
                // recorded when no closing interpret tag is present.
                String temp = dicInfo.data.substring(dicInfo.data.indexOf("<interpret>") + "<interpret>".length(), dicInfo.data.indexOf("</interpret>"));
                //搜索后添入历史记录,转UI显示
                operator.InsertLishijilv(dicInfo.word, temp, 0);
                dicInfo.data = temp;
            }
        }

    }

    //单词读音
    private void onSpeakWord() {
        //没有数据不能进行操作
        if (info == null) {
            return;
        }
        //判定增强录音库是否存在
        File media_root = new File(media_rootpath);
        // Playback needs the media root directory; if it is missing, a toast appears and the
        // button image is never changed.
        if (!media_root.exists()) {
            Toast.makeText(DictionaryShengci_Activity.this, "音频数据不存在或者丢失！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The pressed image is shown before playback. Message 2 restores it either on completion
        // or in each catch branch, so it is not left pressed after a failure.
        handler.sendEmptyMessage(1);

        // The player is created once and reused for every word, so the completion listener is
        // attached only once.
        if (mMediaPlayer == null) {
            /**
             *  创建播放器
             */
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    handler.sendEmptyMessage(2);
                }
            });
        }

        //重置播放器
        mMediaPlayer.reset();
        try {
            // jieyaMp3 runs with the media root and info before the player reads info.mp3path, so
            // this order must be kept. prepare runs synchronously on the calling thread.
            PlaySound.jieyaMp3(media_rootpath, info);
            /**
             * 指向一个mp3格式的音频文件
             */
            mMediaPlayer.setDataSource(info.mp3path);
            /**
             * 准备播放
             */
            mMediaPlayer.prepare();
            /**
             * 开始播放
             */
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
    }

    ////输入法及子监听
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the keyboard is hidden if the focused view is an EditText and the
        // touch falls outside it. The event is still dispatched normally either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // The bounds come from the view's window location plus its size. The comparisons are
            // strict, so with left 100 and width 200, a touch at x 300 counts as outside and hides
            // the keyboard.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A null window token is skipped rather than passed to the input method manager.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    ////输入法及子监听

    /**
     * 生词本列表适配器
     */
    class CidianListAdapter extends BaseAdapter {
        private Context mContext;

        /**
         * After updateData this field is the caller's list itself, so removals from listwords show
         * up here once notifyDataSetChanged runs.
         */
        private List<DictionaryInfo> words = new ArrayList<DictionaryInfo>();

        //选中位置
        private int selectedPos = -1;

        /**
         * Holds the context used to inflate row views in getView.
         */
        public CidianListAdapter(Context context) {
            mContext = context;
        }

        public void updataSelectedPos(int pos) {
            selectedPos = pos;
            notifyDataSetChanged();
        }

        public int getSelectedPos() {
            return selectedPos;
        }

        public void updateData(List<DictionaryInfo> list) {
            // Every data update drops the selection to -1. Callers that want a highlight must then
            // call updataSelectedPos, as initData and the delete handler do.
            selectedPos = -1;
            words = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list view shows nothing instead of failing.
            return words == null ? 0 : words.size();
        }

        @Override
        public Object getItem(int position) {
            return words == null ? null : words.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Recycled rows reuse the Holder stored in the view's tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(mContext, R.layout.layout_module_dic_item_listword, null);
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
                holder.word = (TextView) convertView.findViewById(R.id.kwyword);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.word.setText(words.get(position).word);

            // Both branches set the background and selected state explicitly, because a recycled
            // row may still carry the highlight from another position.
            if (position == selectedPos) {
                holder.layout.setBackgroundResource(R.drawable.dict_xuanzhong_bg1);
                holder.word.setSelected(true);
            } else {
                holder.layout.setBackgroundColor(Color.TRANSPARENT);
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
     * Backing list for DicAdapat. Its getCount calls size on this list directly, so the list must
     * be assigned before that adapter is attached.
     */
    private List<DictionaryInfo> dicInfos;

    /**
     * Lists word and data pairs with the history row layout, following the same holder recycling
     * pattern as CidianListAdapter.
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
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Horder horder = null;
            if (convertView == null) {
                horder = new Horder();
                convertView = LayoutInflater.from(DictionaryShengci_Activity.this).inflate(R.layout.layout_module_dic_item_history, null);
                horder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
                horder.word = (TextView) convertView.findViewById(R.id.word);
                horder.data = (TextView) convertView.findViewById(R.id.data);
                convertView.setTag(horder);
            } else {
                horder = (Horder) convertView.getTag();
            }

            // Appending an empty string turns a null field into the text "null" rather than
            // throwing.
            horder.word.setText(dicInfos.get(position).word + "");
            horder.data.setText(dicInfos.get(position).data + "");

            return convertView;
        }

        class Horder {
            RelativeLayout layout;
            TextView word;
            TextView data;
        }
    }
}
