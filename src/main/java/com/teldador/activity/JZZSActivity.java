/*
 * Hosts the settings screen: a tab row switches among study-record, password and recreation
 * fragments, and a side drawer with two hour-minute pickers and a weekday grid builds a new
 * Recreation period. On creation a background thread reads every StudyRecord into a list of maps,
 * then posts a message. The handler builds the first fragment only while the activity is resumed;
 * otherwise pendingInit defers that work to onResume. While UnlockActivity.isFirst is set, only
 * the password fragment is reachable, and its callback clears the flag and moves to the study tab.
 */
package com.teldador.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;

import com.teldador.R;
import com.teldador.bean.Recreation;
import com.teldador.bean.StudyRecord;
import com.teldador.db.StudyRecordOperator;
import com.teldador.fragment.PasswordFragment;
import com.teldador.fragment.RecreationFragment;
import com.teldador.fragment.StudyFragment;
import com.teldador.util.AppUtil;
import com.teldador.util.LogUtil;
import com.teldador.util.ToastUtil;

import io.github.deweyreed.scrollhmspicker.ScrollHmsPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class JZZSActivity extends BaseActivity implements
        PasswordFragment.CallBack, View.OnClickListener, RecreationFragment.RecreationCallBack {
    /**
     * The what value that marks the load-finished message posted by myThread.
     */
    private final int CODE = 7568;
    private static final String KEY = "key";
    /**
     * startActivity attaches this value under KEY; initData then forces the password tab.
     */
    private static final String VALUE = "value";
    private DrawerLayout drawer;
    private ScrollHmsPicker hmsPicker_start;
    private ScrollHmsPicker hmsPicker_stop;
    private List<Map<String, Object>> list;
    private StudyRecordOperator operator;
    /**
     * Tag of the weekday cell last tapped in the drawer; while null or empty, saving a period is
     * refused.
     */
    private String week_tag;
    /**
     * resumed and pendingInit let the load message wait for onResume; initDone tells onDestroy
     * whether the loading dialog may still be showing.
     */
    private boolean resumed;
    private boolean pendingInit;
    private boolean initDone;

    static void startActivity(Context context) {
        Intent intent = new Intent(context, JZZSActivity.class);
        intent.putExtra(KEY, VALUE);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jzzs);
        init();
        initDrawerLayout();
    }

    /**
     * operator must exist before the thread starts, because getList uses it on that thread. The
     * dialog stays up until initData or onDestroy dismisses it.
     */
    private void init() {
        operator = new StudyRecordOperator(this);
        myThread.start();
        showDialog();
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == CODE) {
                // Fragment transactions run only while resumed; a message that arrives while
                // paused is remembered and replayed in onResume.
                if (resumed) {
                    initData();
                } else {
                    pendingInit = true;
                }
            }
            return false;
        }
    });

    /**
     * Created with the activity, so it can be started only once; it fills list off the main thread
     * and then hands control back through handler.
     */
    private Thread myThread = new Thread(new Runnable() {
        @Override
        public void run() {
             getList();

            Message message = new Message();
            message.what = CODE;
            handler.sendMessage(message);
        }
    });

    private void initData() {
        // getList always assigns a list, even an empty one, so this branch is taken only if no
        // list was built.
        if (list == null) {
            finish();
            return;
        }
        if (UnlockActivity.isFirst) {
            initFragment(PasswordFragment.getFragment(this));
            setBtnSelector(findViewById(R.id.btn_password));
        } else {
            initFragment(StudyFragment.getFragment(list, operator));
            setBtnSelector(findViewById(R.id.btn_study));
        }
        // A launch through startActivity carries KEY=VALUE and overrides the choice above: the
        // fragment just committed is replaced by the password fragment.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(KEY)) && getIntent().getStringExtra(KEY).equals(VALUE)) {
            initFragment(PasswordFragment.getFragment(this));
            setBtnSelector(findViewById(R.id.btn_password));
        }
        dismissDialog();
        initDone = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (pendingInit) {
            pendingInit = false;
            initData();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dropping a queued load message keeps initData from running on a destroyed activity. The
        // dialog is dismissed here only when initData never did it.
        handler.removeCallbacksAndMessages(null);
        if (!initDone) {
            dismissDialog();
        }
        super.onDestroy();
    }

    /**
     * Runs on myThread. With no records the list stays empty rather than null. Each map holds
     * package name, total usage time, app name and icon under fixed keys, and the list goes to
     * StudyFragment.
     */
    private void getList() {
        list = new ArrayList<>();
        List<StudyRecord> sList = operator.queryAll();
        if (sList.size() == 0) {
            return;
        }
        for (StudyRecord record : sList) {
            Map<String, Object> map = new HashMap<>();
            map.put("pkg_name", record.getPkg_name());
            map.put("usage_time", record.getTime_all());
            map.put("name", record.getApp_name());
            map.put("icon", AppUtil.getAppIcon(this, record.getPkg_name()));
            list.add(map);
        }
    }

    private void initDrawerLayout() {

        hmsPicker_start = findViewById(R.id.hms_picker_1);
        hmsPicker_stop = findViewById(R.id.hms_picker_2);
        hmsPicker_start.setAutoStep(false);
        hmsPicker_stop.setAutoStep(false);
        hmsPicker_start.setColorNormal(android.R.color.darker_gray);
        hmsPicker_stop.setColorNormal(android.R.color.darker_gray);
        hmsPicker_start.setColorSelected(R.color.hmsPicker);
        hmsPicker_stop.setColorSelected(R.color.hmsPicker);
        drawer = findViewById(R.id.drawer_layout);
        // The drawer starts locked closed, so it cannot be swiped open and opens only through
        // callback(). It unlocks while open so it can be swiped shut, and locks again once closed.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        findViewById(R.id.hms_sure).setOnClickListener(this);
        findViewById(R.id.hms_cancel).setOnClickListener(this);
        final GridLayout gridLayou = findViewById(R.id.grid_week);
        // Each weekday cell stores its tag and becomes the single selected cell; finalI captures
        // the loop index for the listener.
        for (int i = 0; i < gridLayou.getChildCount(); i++) {
            final int finalI = i;
            gridLayou.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    week_tag = v.getTag().toString();
                    setGridItemSelect(gridLayou, finalI);
                }
            });
        }

    }

    private void setGridItemSelect(GridLayout parent, int index) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            view.setSelected(i == index);
        }
    }

    /**
     * The hint is visible only for the password fragment. replace swaps out whatever fragment is
     * in the container, so repeated calls never stack.
     */
    private void initFragment(Fragment fragment) {
        if (fragment instanceof PasswordFragment) {
            findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_hint).setVisibility(View.GONE);
        }
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    /**
     * All three tab buttons are cleared before the given one is selected, so only it shows as
     * selected.
     */
    private void setBtnSelector(View view) {
        findViewById(R.id.btn_study).setSelected(false);
        findViewById(R.id.btn_recreation).setSelected(false);
        findViewById(R.id.btn_password).setSelected(false);
        view.setSelected(true);
    }


    public void backClick(View view) {
        finish();
    }

    /**
     * Tapping the current tab does nothing, and while no password is set every other tab is
     * refused with a toast. The tag text picks the fragment; an unmatched tag still moves the
     * selection but keeps the old fragment.
     */
    public void jzzsClick(View view) {
        if (view.isSelected()) {
            return;
        }
        if (UnlockActivity.isFirst) {
            ToastUtil.SHORT(this, getResources().getString(R.string.please_set_password));
            return;
        }
        setBtnSelector(view);
        switch (view.getTag().toString()) {
            case "操作记录":
                initFragment(StudyFragment.getFragment(list, operator));
                break;
            case "密码管理":
                initFragment(PasswordFragment.getFragment(this));
                break;
            case "娱乐时限":
                initFragment(RecreationFragment.getFragment(this));
                break;
        }
    }

    /**
     * Called from PasswordFragment: clears the first-run flag so the other tabs unlock, then shows
     * the study tab with the list loaded at start.
     */
    @Override
    public void callBack() {
        UnlockActivity.isFirst = false;
        initFragment(StudyFragment.getFragment(list, operator));
        setBtnSelector(findViewById(R.id.btn_study));

    }


    /**
     * Called from RecreationFragment; this is the only way the locked drawer opens.
     */
    @Override
    public void callback() {
        drawer.openDrawer(findViewById(R.id.drawer_content));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The start must be strictly earlier than the stop, compared by hours and then minutes;
        // seconds are ignored. For example, 10:30 to 10:30 and 11:00 to 10:59 are rejected, while
        // 10:30 to 10:31 is accepted.
        if (id == R.id.hms_sure) {
            if (TextUtils.isEmpty(week_tag)) {
                ToastUtil.SHORT(this, getResources().getString(R.string.please_select_week));
            } else if (hmsPicker_start.getHours() > hmsPicker_stop.getHours()
                    || (hmsPicker_start.getHours() == hmsPicker_stop.getHours()
                    && hmsPicker_start.getMinutes() >= hmsPicker_stop.getMinutes())) {
                ToastUtil.SHORT(this, getResources().getString(R.string.please_select_sure_time));
            } else {
                String start_time = TimeToString(hmsPicker_start.getHours()) + ":"
                        + TimeToString(hmsPicker_start.getMinutes());
                String stop_time = TimeToString(hmsPicker_stop.getHours()) + ":"
                        + TimeToString(hmsPicker_stop.getMinutes());
                // The prefix plus the cell tag gives the same 星期-prefixed form that getWeek in
                // AllAppActivity returns.
                String week = "星期" + week_tag;
                LogUtil.e("--- tag", "星期" + week_tag + "\n开始时间:" + start_time + "\n结束时间:" + stop_time);

                Recreation recreation = new Recreation();
                recreation.setStartTime(start_time);
                recreation.setEndTime(stop_time);
                recreation.setWeek(week);
                // The new period is posted disabled on the default EventBus, and this activity
                // keeps no copy of it.
                recreation.setOpen(false);
                EventBus.getDefault().post(recreation);
                drawer.closeDrawers();
            }
        } else if (id == R.id.hms_cancel) {
            drawer.closeDrawers();
        }

    }

    /**
     * Zero-pads to two digits: 7 gives "07", so 7 h 5 min becomes "07:05", matching the HH:mm
     * pattern AllAppActivity parses.
     */
    private String TimeToString(int time) {
        return time < 10 ? "0" + time : "" + time;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // shut.
        if(drawer.isDrawerOpen(findViewById(R.id.drawer_content))){
            drawer.closeDrawers();
        }else {
            super.onBackPressed();
        }

    }
}
