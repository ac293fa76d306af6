/*
 * Lists apps from the PmDbAdapter database in a grid. A tap starts the app, or Bluetooth settings,
 * and a long press opens the system uninstall screen. initData reloads on a background thread and
 * posts message 2014, and the main-thread handler turns that into a new adapter in updateUI. The
 * database is opened in initUI and shared with the loader threads, so loadingCount and destroyed,
 * guarded by the activity's monitor, decide who closes it.
 */
package com.velrevex.zxp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.velrevex.zxp.adapt.AppGridViewAdapter;
import com.velrevex.zxp.bean.AppInfo;
import com.velrevex.zxp.db.PmDbAdapter;
import com.velrevex.zxp.interfacer.DownloadApkInterface;
import com.velrevex.zxp.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的应用
 *
 */
public class MyApplicationActivity extends Activity implements DownloadApkInterface {

    private AppGridViewAdapter adapter;
    private PmDbAdapter pmDbAdapter;
    /**
     * True after the first list is shown; from then on every onResume reloads, so apps installed
     * or removed meanwhile appear.
     */
    private boolean Istrue = false;
    private List<AppInfo> appList = new ArrayList<AppInfo>();
    private GridView gridView;
    private PackageManager pm;
    /**
     * Number of loader threads still running. onDestroy closes the database only at 0; otherwise
     * the last loader to finish closes it.
     */
    private int loadingCount = 0;
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_myapplication);
        initUI();
        initData();
    }

    private void initUI() {
        pmDbAdapter = new PmDbAdapter(this);
        pmDbAdapter.open();
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridView = (GridView) findViewById(R.id.wodeyingyong_gridview);
        gridView.setOnItemClickListener(clickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);

        new Thread(new Runnable() {
            @Override
            public void run() {

            }
        }).start();
    }

    private void initData() {
        pm = getPackageManager();

        // Counted before the thread starts, so an onDestroy that runs before the thread is
        // scheduled still sees a load in progress and leaves the database open.
        synchronized (this) {
            loadingCount++;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Scans APK files into the database, then replaces appList with the database's
                    // result; the old list object is dropped, not updated.
                    PmDbAdapter.findAllAPKFile(MyApplicationActivity.this, appList, pmDbAdapter);
                    appList = pmDbAdapter.getAppManageData(pm);
                    // The grid is touched only on the main thread, so the result goes through the
                    // handler instead of calling updateUI here.
                    handler.sendEmptyMessage(2014);
                } finally {
                    // Runs even if the scan throws, so the count always drops and a close after
                    // destroy is not lost.
                    synchronized (MyApplicationActivity.this) {
                        loadingCount--;
                        if (destroyed && loadingCount == 0) {
                            pmDbAdapter.close();
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        synchronized (this) {
            destroyed = true;
            // Example: destroyed while one load runs gives a count of 1, so the close is left to
            // that thread, which sees destroyed true and count 0 after its decrement.
            if (pmDbAdapter!=null && loadingCount == 0){
                pmDbAdapter.close();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (Istrue) {
            initData();
        }
        super.onResume();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2014) {
                updateUI();
            }
        }

    };


    private void updateUI() {
        adapter = new AppGridViewAdapter(this, appList,pmDbAdapter);
        gridView.setAdapter(adapter);
        Istrue = true;
    }



    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Entries whose name contains "蓝牙" open Bluetooth settings instead of launching a
                // package.
                if (appList.get(position).getApkName().contains("蓝牙")) {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(Intent.ACTION_MAIN, null);
                    intent1.setPackage(appList.get(position).getPackageName());
                    // If no MAIN activity matches the package, iterator().next() throws, and the
                    // catch shows the same not-installed toast.
                    ResolveInfo resolveinfo = getPackageManager()
                            .queryIntentActivities(intent1, 0).iterator().next();
                    if (resolveinfo != null) {
                        String packagename = resolveinfo.activityInfo.packageName;
                        String classname = resolveinfo.activityInfo.name;
                        intent1.setClassName(packagename, classname);
                        startActivity(intent1);
                    } else {
                        Toast.makeText(MyApplicationActivity.this, "应用未安装！",
                                Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(MyApplicationActivity.this, "应用未安装！",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            Uri packageURI = Uri.parse("package:"
                    + appList.get(position).getPackageName());
            Intent delintent = new Intent(Intent.ACTION_DELETE, packageURI);
            startActivity(delintent);
            // Returning true consumes the long press, so the item click does not also fire.
            return true;
        }
    };

    /**
     * 下载应用
     */
    @Override
    public void downloadApk(String link, String appName) {
    }

    /**
     * 启动应用
     */
    @Override
    public void intentApk(String packageName) {
        // Launches only when MyUtils.isFastDoubleClick and pmDbAdapter.check_power_App both return
        // true. A package with no launcher entry gives a null intent, and nothing starts.
        if (MyUtils.isFastDoubleClick() && pmDbAdapter.check_power_App(packageName)) {
            PackageManager packageManager = getPackageManager();
            Intent launchIntent = new Intent();
            try {
                launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (launchIntent != null) {
                startActivity(launchIntent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
