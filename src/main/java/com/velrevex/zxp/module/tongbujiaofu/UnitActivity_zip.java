/*
 * Shows the units of one textbook package as two side-by-side lists spread over up to three pages.
 * onCreate checks the file named by the "path" extra and builds the views. It then starts a worker
 * thread that checks free space, decrypts and unzips the package into a cache folder, finds its
 * first .db file and reads the unit rows into one flat list with header entries mixed in. The
 * worker reports back to the handler with one of three message codes. On success the main thread
 * sets the title from the same database and shows page 0; on failure a dialog closes the screen.
 * Tapping a unit that is not a header opens ContentActivity_zip with the unit name and the
 * database path.
 */
package com.velrevex.zxp.module.tongbujiaofu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.UnitListAdapter;
import com.velrevex.zxp.bean.Unit_Item;
import com.velrevex.zxp.constant.Tongbujiaofu_Paths;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.JEncryptZip;
import com.velrevex.zxp.utils.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the per-page lists built by the worker thread. page selects which pair of lists the
 * adapters show, and both item click listeners index into that same pair.
 */
public class UnitActivity_zip extends Activity implements View.OnClickListener {
    private UnitListAdapter leftAdapter;
    private UnitListAdapter rightAdapter;
    private ListView list_left;
    private ListView list_right;
    private Button btn_page_next;
    private Button btn_page_prev;
    private RelativeLayout loading;
    private String type_flag;
    /**
     * Static, so it holds the units of whichever book any instance loaded last; initData replaces
     * it on each load.
     */
    public static List<Unit_Item> list_unit;
    /**
     * Left and right lists for pages 0, 1 and 2, filled on the worker thread in initData and read
     * only after the UPDATE_LIST message.
     */
    private List<Unit_Item> list_lefts_0, list_rights_0, list_lefts_1, list_rights_1, list_lefts_2,
            list_rights_2;
    private String bookname;
    private TextView bookname_view;
    /**
     * The storage state is read once, when the activity object is built, so getAvailableSize
     * compares against that snapshot rather than the state at the time of the call.
     */
    private String sdcard = android.os.Environment.getExternalStorageState();
    private String state = android.os.Environment.MEDIA_MOUNTED;
    private String binFilePath;
    private String dbpath;
    /**
     * Free space needed in megabytes, the unit getAvailableSize returns.
     */
    private long LimitSize = 100;
    /**
     * Current page; onClick keeps it between 0 and 2.
     */
    private int page = 0;
    private int size;
    /**
     * Message codes sent from initData to handler: DEFALTE_LIST for too little space, DPDATE_LIST
     * for a failed unzip or a missing database, and UPDATE_LIST for success.
     */
    private final int DEFALTE_LIST = 2000;
    private final int DPDATE_LIST = 2013;
    private final int UPDATE_LIST = 2015;

    /**
     * Returns free external storage in whole megabytes, or -1 when the storage was not mounted.
     * Example: 4096-byte blocks with 51200 of them free give 209715200 bytes, and / 1024 / 1024
     * gives 200, which passes the 100 limit. A return of -1 always fails it.
     */
    public long getAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        if (sdcard.equals(state)) {
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return (blockSize * availableBlocks) / 1024 / 1024;
        } else
            return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_unit);

        // The "path" extra is required. A null path or a missing file shows a toast and closes the
        // screen without starting the worker.
        binFilePath = getIntent().getStringExtra("path");
        type_flag = getIntent().getStringExtra("type_flag");
        if (binFilePath != null) {
            File file = new File(binFilePath);
            if (file.exists()) {
                // The views must exist before the worker starts, because its result message
                // updates the adapters and buttons.
                initUI();
                // Decryption, unzipping and the unit query in initData run off the main thread;
                // their results come back only through handler messages.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }).start();
            } else {
                Toast.makeText(UnitActivity_zip.this, "书本已经删除！", Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
        } else {
            Toast.makeText(UnitActivity_zip.this, "书本已经删除！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initUI() {
        // Chooses the path set from the book's location, and must run before anything reads
        // Tongbujiaofu_Paths. Any path without "小学/同步教辅/" falls back to "zhongxue".
        if (binFilePath.contains("小学/同步教辅/"))
            Tongbujiaofu_Paths.getpaths("xiaoxue");
        else
            Tongbujiaofu_Paths.getpaths("zhongxue");

         // Title used when the keben table yields no row.
         bookname = getIntent().getStringExtra("bookname");
        bookname_view = (TextView) findViewById(R.id.book_name);
        findViewById(R.id.btn_back).setOnClickListener(this);
        loading = (RelativeLayout) findViewById(R.id.loading);

        leftAdapter = new UnitListAdapter(this);
        rightAdapter = new UnitListAdapter(this);
        list_left = (ListView) findViewById(R.id.list_left);
        list_left.setOnItemClickListener(left_ClickListener);
        list_left.setSelector(R.drawable.hide_listview_yellow_selector);
        list_left.setAdapter(leftAdapter);
        list_right = (ListView) findViewById(R.id.list_right);
        list_right.setOnItemClickListener(right_ClickListener);
        list_right.setSelector(R.drawable.hide_listview_yellow_selector);
        list_right.setAdapter(rightAdapter);
        btn_page_next = (Button) findViewById(R.id.btn_next_page);
        btn_page_next.setOnClickListener(this);
        btn_page_prev = (Button) findViewById(R.id.btn_prev_page);
        btn_page_prev.setOnClickListener(this);
    }
    /**
     * Sets the title from the classname column of table keben; it runs on the main thread from the
     * handler. Every row writes the text, so the last row wins. Example: "语文七年级上" holds neither
     * "2015" nor "2014", so it becomes "语文七年级上2015印刷". A name holding "2015印刷（精编）" has that part
     * shortened to "2015印刷", and a name holding "2014" stays as it is.
     */
    private void get_Unit_Name() {
        // initData sets dbpath before it sends UPDATE_LIST, the only message that leads here.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbpath,
                null);
        Cursor cursor = db.rawQuery(
                "select * from keben", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String name = cursor.getString(cursor.getColumnIndex("classname"));
                    String string2015 = "" + 2015;
                    if (name.contains("2015印刷（精编）")) {
                        name = name
                                .replace("2015印刷（精编）", string2015 + "印刷");
                    } else if (!name.contains(string2015)) {
                        if (!name
                                .contains(""
                                        + (Integer.parseInt(string2015) - 1))) {
                            name += string2015 + "印刷";
                        }
                    }
                    bookname_view.setText(name);
                } while (cursor.moveToNext());
            } else {
                bookname_view.setText(bookname);
            }
            cursor.close();
        } else {
            bookname_view.setText(bookname);
        }
        db.close();
    }


    /**
     * Hides the loading overlay. It is called on every handler result and in onDestroy, and the
     * null check covers the case where initUI never ran.
     */
    private void closeDialog() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Decrypts the book into the zip cache folder, unpacks it there and reads the units from the
     * database it holds.
     */
    private void initData() {
        // This check runs before any folder or file is written, so the low-space dialog has
        // nothing to clean up.
        if (getAvailableSize() < LimitSize) {
            handler.sendMessage(handler.obtainMessage(DEFALTE_LIST));
            return;
        }
        // Example: ".../语文.zjf" gives name "语文". That name is used both for the expected "语文.zip"
        // in zipDir and for the unzip folder zipDir/语文.
        String name = binFilePath.substring(binFilePath.lastIndexOf("/") + 1).replace(".zjf", "");
        String zipDir = Tongbujiaofu_Paths.PicCacheDirectory() + File.separator + "zip";
        String unzipDir = zipDir + File.separator + name;
        new File(unzipDir).mkdirs();
        // The next step expects this call to leave name + ".zip" in zipDir. If that file is absent
        // or unreadable, the IOException path reports DPDATE_LIST.
        JEncryptZip.JEncrypt_zip(binFilePath, zipDir);
        try {
            ZipUtil.readByApacheZipFile(zipDir + File.separator + name + ".zip", unzipDir);
        } catch (IOException e) {
            handler.sendMessage(handler.obtainMessage(DPDATE_LIST));
            return;
        }
        // Only the first .db file found is used. The title, the unit list and ContentActivity_zip
        // all read that one database.
        List<String> dbs = TF_SDcard.getResourceFiles(unzipDir, new String[]{".db"});
        if (dbs.size() == 0) {
            handler.sendMessage(handler.obtainMessage(DPDATE_LIST));
            return;
        }
        dbpath = dbs.get(0);
        // Header items take list positions too, so they use up page slots just as units do.
        list_unit = get_Unit_DB();
        size = list_unit.size();
        list_lefts_0 = new ArrayList<Unit_Item>();
        list_lefts_1 = new ArrayList<Unit_Item>();
        list_lefts_2 = new ArrayList<Unit_Item>();
        list_rights_0 = new ArrayList<Unit_Item>();
        list_rights_1 = new ArrayList<Unit_Item>();
        list_rights_2 = new ArrayList<Unit_Item>();
        // 8 units in the left list and the next 8 in the right list of each page
        for (int p = 0; p < size; p++) {
            if (p < 8) {
                list_lefts_0.add(list_unit.get(p));
            } else if (p < 16) {
                list_rights_0.add(list_unit.get(p));
            } else if (p < 24) {
                list_lefts_1.add(list_unit.get(p));
            } else if (p < 32) {
                list_rights_1.add(list_unit.get(p));
            } else if (p < 40) {
                list_lefts_2.add(list_unit.get(p));
            } else {
                // Every index from 40 up goes to page 2's right list, so that list can hold more
                // than 8 entries. Example: 20 entries put indices 0–7 and 8–15 on page 0 and 16–19
                // in page 1's left list.
                list_rights_2.add(list_unit.get(p));
            }
        }
        // Sent only after all six lists exist, because the handler and the click listeners read
        // them.
        handler.sendMessage(handler.obtainMessage(UPDATE_LIST));
    }


    // Each new unit prefix is inserted as a header item with id "lxf", which is not clickable.
    private List<Unit_Item> get_Unit_DB() {
        List<Unit_Item> units = new ArrayList<Unit_Item>();
        // Prefixes that already have a header. A new prefix that contains any of them as a
        // substring counts as already seen.
        List<String> uniname = new ArrayList<String>();
        // Header number, counting 1, 2 and so on in the order each prefix first appears.
        int Unit_page = 0;
        SQLiteDatabase db1 = SQLiteDatabase.openOrCreateDatabase(dbpath,
                null);
        try {
            // Reads only top-level rows (pid '0') in ID order, so headers and units follow the
            // table's order.
            Cursor cursor = db1.rawQuery(
                    "select * from zhangjie where pid = '0' order by ID asc",
                    null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        Unit_Item mItem = new Unit_Item();
                        mItem.unitname = cursor.getString(cursor
                                .getColumnIndex("classname"));
                        // Spaces are normalized before splitting. Example: "第一单元—春天" becomes "第一单元
                        // 春天", which the space split below turns into prefix "第一单元" and name "春天".
                        if (mItem.unitname.contains("单元—")) {
                            mItem.unitname = mItem.unitname.replace("单元—",
                                    "单元 ");
                        }
                        // Each replace makes a single pass over matches that do not overlap, so
                        // four spaces become two, not one.
                        if (mItem.unitname.contains("  ")) {
                            mItem.unitname = mItem.unitname.replace("  ",
                                    " ");
                        }
                        // After this step full-width spaces are plain spaces, so the space splits
                        // below handle them.
                        if (mItem.unitname.contains("　")) {
                            mItem.unitname = mItem.unitname.replace("　",
                                    " ");
                        }
                        if (mItem.unitname.contains("   ")) {
                            mItem.unitname = mItem.unitname.replace("   ",
                                    " ");
                        }
                        // Only names holding a space or "——" are split into a group prefix and a
                        // name; all other names are kept whole and get no header.
                        if (mItem.unitname.contains(" ")
                                || mItem.unitname.contains("　")
                                || mItem.unitname.contains("——")) {
                            // Chapter or unit names are split at the first "——", or failing that
                            // at the first space. Example: "第一单元 春天" gives prefix "第一单元" and name
                            // "春天".
                            if ((mItem.unitname.contains("单元") && mItem.unitname
                                    .contains("第"))
                                    || (mItem.unitname.contains("章") && mItem.unitname
                                    .contains("第"))) {
                                String str;
                                if (mItem.unitname.contains("——")) {
                                    str = mItem.unitname.substring(0,
                                            mItem.unitname.indexOf("——"));
                                    // "——" is two characters long, hence the +2.
                                    mItem.unitname = mItem.unitname
                                            .substring(mItem.unitname.indexOf("——") + 2);
                                } else if (mItem.unitname.contains(" ")) {
                                    str = mItem.unitname.substring(0,
                                            mItem.unitname.indexOf(" "));
                                    mItem.unitname = mItem.unitname
                                            .substring(mItem.unitname.indexOf(" "))
                                            .trim();
                                } else {
                                    str = mItem.unitname.substring(0,
                                            mItem.unitname.indexOf("　"));
                                    mItem.unitname = mItem.unitname
                                            .substring(mItem.unitname.indexOf("　") + 1);
                                }
                                // Looks for a recorded prefix inside str. A match only strips str
                                // from the name. No match (a == size2) records str and adds a
                                // header before this item. Example: "第一单元 春天" followed by "第一单元
                                // 夏天" yields header "第一单元" (Unit_page 1), then "春天", then "夏天".
                                int size2 = uniname.size();
                                int a = 0;
                                while (a < size2) {
                                    if (str.contains(uniname.get(a))) {
                                        mItem.unitname = mItem.unitname.replace(
                                                str, "");
                                        break;
                                    }
                                    a++;
                                }
                                if (a == size2) {
                                    uniname.add(str);
                                    mItem.unitname = mItem.unitname.replace(
                                            str, "");
                                    // Header item: unitname is the prefix, id "lxf" marks it for
                                    // the click listeners, and Unit_page is its group number
                                    // starting from 1.
                                    Unit_Item flagitem = new Unit_Item();
                                    flagitem.unitname = str;
                                    flagitem.id = "lxf";
                                    flagitem.Unit_page = ++Unit_page;
                                    units.add(flagitem);
                                }
                            } else if (mItem.unitname.contains("专题")) {
                                if (mItem.unitname.contains("　")) {
                                    mItem.unitname = mItem.unitname.replace("　",
                                            " ");
                                }
                                String str = mItem.unitname.substring(0,
                                        mItem.unitname.indexOf("专题"));
                                mItem.unitname = mItem.unitname.substring(
                                        mItem.unitname.indexOf("专题"));
                                int size2 = uniname.size();
                                int a = 0;
                                while (a < size2) {
                                    if (str.contains(uniname.get(a))) {
                                        mItem.unitname = mItem.unitname.replace(
                                                str, "");
                                        break;
                                    }
                                    a++;
                                }
                                // When "专题" starts the name the prefix is empty, and no header is
                                // added.
                                if (a == size2 && str.length() > 0) {
                                    uniname.add(str);
                                    mItem.unitname = mItem.unitname.replace(
                                            str, "");
                                    Unit_Item flagitem = new Unit_Item();
                                    flagitem.unitname = str;
                                    flagitem.id = "lxf";
                                    flagitem.Unit_page = ++Unit_page;
                                    units.add(flagitem);
                                }
                            } else if (mItem.unitname.contains("Unit")) {
                                String str = "";
                                String qianmian = "";
                                if (mItem.unitname.contains(" ")) {
                                    str = mItem.unitname.substring(0,
                                            mItem.unitname.indexOf(" ") + 1);
                                    // replace removes every occurrence of str, not only the
                                    // leading one.
                                    qianmian = mItem.unitname.replace(str, "");
                                } else {
                                    // Without a space the prefix is empty, and an empty prefix
                                    // is not recorded as a group.
                                    str = "";
                                    qianmian = "";
                                }
                                if (qianmian.contains(" ")
                                        && qianmian.indexOf(" ") < 3) {
                                    str += qianmian.substring(0,
                                            qianmian.indexOf(" ") + 1);
                                }
                                int size2 = uniname.size();
                                int a = 0;
                                while (a < size2) {
                                    if (str.contains(uniname.get(a))) {
                                        mItem.unitname = mItem.unitname.replace(
                                                str, "");
                                        break;
                                    }
                                    a++;
                                }
                                if (a == size2 && str.length() > 0) {
                                    uniname.add(str);
                                    mItem.unitname = mItem.unitname.replace(
                                            str, "");
                                    Unit_Item flagitem = new Unit_Item();
                                    flagitem.unitname = str;
                                    flagitem.id = "lxf";
                                    flagitem.Unit_page = ++Unit_page;
                                    units.add(flagitem);
                                }
                            }
                        }
                        // Real items get the numeric ID column as text. That text never contains
                        // "lxf", so the click listeners can tell these items from headers.
                        mItem.id = ""
                                + cursor.getInt(cursor.getColumnIndex("ID"));
                        // Each row is added after any header it created, so a header always comes
                        // before the first unit of its group.
                        units.add(mItem);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
        }

        // This line is also reached after the catch, so the database is closed when reading fails.
        // Any exception in the loop is swallowed, and the units read before it are returned.
        db1.close();
        return units;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                back();
                break;
            case R.id.btn_next_page:
                // Next moves from page 0 to 1, or from 1 to 2. The next button is hidden on page
                // 2, so page never goes past 2.
                page++;
                if (page == 2) {
                    btn_page_prev.setVisibility(View.VISIBLE);
                    btn_page_next.setVisibility(View.GONE);
                    leftAdapter.updateData(list_lefts_2, -1);
                    rightAdapter.updateData(list_rights_2, -1);
                } else {
                    btn_page_prev.setVisibility(View.VISIBLE);
                    leftAdapter.updateData(list_lefts_1, -1);
                    rightAdapter.updateData(list_rights_1, -1);
                    // Page 2 is offered only if its left list has entries. Lists fill left before
                    // right, so an empty left list means page 2 is empty.
                    if (list_lefts_2.size() > 0) {
                        btn_page_next.setVisibility(View.VISIBLE);
                    } else {
                        btn_page_next.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.btn_prev_page:
                // Prev always lands on page 0 or page 1. A later page exists either way, so next
                // is shown again.
                page--;
                if (page == 0) {
                    btn_page_prev.setVisibility(View.GONE);
                    leftAdapter.updateData(list_lefts_0, -1);
                    rightAdapter.updateData(list_rights_0, -1);

                } else {
                    leftAdapter.updateData(list_lefts_1, -1);
                    rightAdapter.updateData(list_rights_1, -1);
                }
                btn_page_next.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void back() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed and finishes the screen, the same as the back button.
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Deletes the whole zip cache folder, including every book's decrypted zip and unpacked
     * folder. It runs rm -R in a child process on its own thread and waits for it to end; failures
     * are ignored.
     */
    private void delete_zip() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String shelldelete = "rm -R " + Tongbujiaofu_Paths.PicCacheDirectory()
                        + File.separator + "zip";
                try {
                    Process p = Runtime.getRuntime().exec(shelldelete);
                    p.waitFor();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }

        }).start();
    }

    /**
     * position indexes into the current page's left list, which is the list the adapter was last
     * given. Header items are ignored. A tapped unit becomes selected, clears the right list's
     * selection and opens ContentActivity_zip with its stripped name and the database path.
     */
    private AdapterView.OnItemClickListener left_ClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            switch (page) {
                case 0:
                    if ((!list_lefts_0.get(position).id.contains("lxf"))) {
                        leftAdapter.updataSelectedPos(position);
                        rightAdapter.updataSelectedPos(-1);
                        Intent intent = new Intent(UnitActivity_zip.this,
                                ContentActivity_zip.class);
                        intent.putExtra("unitname",
                                list_lefts_0.get(position).unitname);
                        intent.putExtra("path", dbpath);
                        startActivity(intent);
                    }
                    break;
                case 1:
                    if ((!list_lefts_1.get(position).id.contains("lxf"))) {
                        leftAdapter.updataSelectedPos(position);
                        rightAdapter.updataSelectedPos(-1);
                        Intent intent = new Intent(UnitActivity_zip.this,
                                ContentActivity_zip.class);
                        intent.putExtra("unitname",
                                list_lefts_1.get(position).unitname);
                        intent.putExtra("path", dbpath);
                        startActivity(intent);
                    }
                    break;
                case 2:
                    if ((!list_lefts_2.get(position).id.contains("lxf"))) {
                        leftAdapter.updataSelectedPos(position);
                        rightAdapter.updataSelectedPos(-1);
                        Intent intent = new Intent(UnitActivity_zip.this,
                                ContentActivity_zip.class);
                        intent.putExtra("unitname",
                                list_lefts_2.get(position).unitname);
                        intent.putExtra("path", dbpath);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * Works like the left listener, with the roles of the two lists swapped.
     */
    private AdapterView.OnItemClickListener right_ClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            switch (page) {
                case 0:
                    if ((!list_rights_0.get(position).id.contains("lxf"))) {
                        rightAdapter.updataSelectedPos(position);
                        leftAdapter.updataSelectedPos(-1);
                        Intent intent = new Intent(UnitActivity_zip.this,
                                ContentActivity_zip.class);
                        intent.putExtra("unitname",
                                list_rights_0.get(position).unitname);
                        intent.putExtra("path", dbpath);
                        startActivity(intent);
                    }
                    break;
                case 1:
                    if ((!list_rights_1.get(position).id.contains("lxf"))) {
                        rightAdapter.updataSelectedPos(position);
                        leftAdapter.updataSelectedPos(-1);
                        Intent intent = new Intent(UnitActivity_zip.this,
                                ContentActivity_zip.class);
                        intent.putExtra("unitname",
                                list_rights_1.get(position).unitname);
                        intent.putExtra("path", dbpath);
                        startActivity(intent);
                    }
                    break;
                case 2:
                    if ((!list_rights_2.get(position).id.contains("lxf"))) {
                        rightAdapter.updataSelectedPos(position);
                        leftAdapter.updataSelectedPos(-1);
                        Intent intent = new Intent(UnitActivity_zip.this,
                                ContentActivity_zip.class);
                        intent.putExtra("unitname",
                                list_rights_2.get(position).unitname);
                        intent.putExtra("path", dbpath);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * Low-space dialog. Its button only closes the screen, because initData wrote nothing before
     * reporting this case. Any exception while building or showing the dialog is ignored.
     */
    private void show_tishi_() {
        try {
            AlertDialog ad = new AlertDialog.Builder(UnitActivity_zip.this)
                    .setTitle("温馨提示")
                    .setMessage("内存存储空间不足，解析书本失败，请释放一些空间。")
                    .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
        } catch (Exception e) {
        }
    }

    /**
     * Failed-import dialog. Its button clears the zip cache through delete_zip before closing the
     * screen. Any exception while building or showing the dialog is ignored.
     */
    private void show_tishi() {
        try {
            AlertDialog ad = new AlertDialog.Builder(UnitActivity_zip.this)
                    .setTitle("温馨提示")
                    .setMessage("数据导入失败，请重新加载，如若还不行，请去下载中心重新下载数据。")
                    .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            dialog.dismiss();
                            delete_zip();
                            finish();
                        }
                    }).show();
        } catch (Exception e) {
        }
    }
    @Override
    protected void onDestroy() {
        closeDialog();
        super.onDestroy();
    }

    /**
     * Created on the main thread with the default constructor, so handleMessage runs on that
     * thread even though initData sends from the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_LIST:
                    // The worker may finish after the user has left; a screen that is finishing
                    // skips the UI update.
                    if (!isFinishing()) {
                        get_Unit_Name();
                        leftAdapter.updateData(list_lefts_0, -1);
                        rightAdapter.updateData(list_rights_0, -1);
                        // The next button is shown only when entries go past page 0's 16 slots.
                        if (size > 16) {
                            btn_page_next.setVisibility(View.VISIBLE);
                        }
                        closeDialog();
                    }
                    break;
                case DPDATE_LIST:
                    closeDialog();
                    show_tishi();
                    break;
                case DEFALTE_LIST:
                    closeDialog();
                    show_tishi_();
                    break;
            }
        }
    };

}
