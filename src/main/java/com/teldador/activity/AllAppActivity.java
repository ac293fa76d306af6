/*
 * Shows every launchable installed app in a grid, except this app and packages whose name contains
 * "wyt", and launches the tapped one only while RecreationControlUtil reports the current time as
 * allowed. initUI builds the list once with getAllApps and hands it to AppGridViewAdapter. The
 * click listener indexes that same list by position, so the grid cell and the launch target always
 * match. startApp records the launched package, its label and the start time once the launch
 * succeeds. On destroy the activity sends a broadcast.
 */
package com.teldador.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.teldador.R;
import com.teldador.bean.Recreation;
import com.teldador.db.RecreationOperator;
import com.teldador.service.AppUsageService;
import com.teldador.util.LogUtil;
import com.teldador.util.RecreationControlUtil;
import com.teldador.util.TimeUtil;
import com.teldador.util.ToastUtil;
import com.teldador.view.MarqueTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AllAppActivity extends BaseActivity {

    /**
     * Extra key that startApp reads back and forwards to one specific app as "param_data".
     */
    private static final String KEY = "key";

    private String pkg_name;
    private String app_name;
    private long second;

    /**
     * Callers start the returned intent themselves; a null key just makes the forwarded extra
     * null.
     */
    public static Intent getIntent(Context context, String key) {
        Intent intent = new Intent(context, AllAppActivity.class);
        intent.putExtra(KEY, key);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_app);
        initUI();

    }

    private void initUI() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView grid = (GridView) findViewById(R.id.appGrid);
        // Final so the anonymous click listener can look up the tapped PackageInfo at the same
        // position the adapter displayed.
        final List<PackageInfo> packageInfos = getAllApps(this);
        grid.setAdapter(new AppGridViewAdapter(this, packageInfos));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The time check comes first: outside the allowed window a toast appears, nothing
                // launches and the service flag below is not touched.
                if (!RecreationControlUtil.INSTANCE.isInTime(AllAppActivity.this)) {
                    ToastUtil.SHORT(AllAppActivity.this, getResources().getString(R.string.please_click_in_time));
                    return;
                }
                // This static flag is raised before the launch and stays set even if startApp then
                // fails.
                AppUsageService.isClickByAllAPP = true;
                startApp(packageInfos.get(position));
            }
        });
    }


    /**
     * Only the first stored Recreation whose week equals today's and that is open is checked;
     * later matching rows are ignored, and no match gives false.
     */
    private boolean isInTime() {
        List<Recreation> list = new RecreationOperator(AllAppActivity.this).query();
        for (Recreation r : list) {
            if (r.getWeek().equals(getWeek()) && r.isOpen()) {
                LogUtil.e("时间转换", "判断当前时间是否是在娱乐时限里");
                return compareTime(r);
            }
        }
        return false;
    }

    /**
     * Start, end and now are all parsed with the same HH:mm pattern, so only clock times are
     * compared. Example: start 08:00, end 09:30, now 08:15 gives before = 900000 ms and apart =
     * 4500000 ms, both non-negative, so true. Both ends are inclusive. A window crossing midnight,
     * such as 22:00 to 01:00, never matches, and a parse failure gives false.
     */
    private boolean compareTime(Recreation recreation) {
        LogUtil.e("时间转换", "获取时间格式");
        DateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINA);
        try {
            Date dateRun = df.parse(recreation.getStartTime());
            LogUtil.e("时间转换", "开始时间 : " + dateRun.getTime());
            Date dataStop = df.parse(recreation.getEndTime());
            LogUtil.e("时间转换", "结束时间 : " + dataStop.getTime());//时间戳
            Date currentDate = df.parse(TimeUtil.getNowTime());
            LogUtil.e("时间转换", "当前时间 : " + currentDate.getTime());//时间戳
            long before = currentDate.getTime() - dateRun.getTime();
            long apart = dataStop.getTime() - currentDate.getTime();
            //当前时间在娱乐时限内
            if (before >= 0 && apart >= 0) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (1 = Sunday through 7 = Saturday) to 星期-prefixed strings, the same
     * form JZZSActivity builds for a Recreation week; any other value gives an empty string.
     */
    private String getWeek() {
        Calendar calendar = Calendar.getInstance();
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        String str = "";
        switch (w) {
            case 1:
                str = "星期日";
                break;
            case 2:
                str = "星期一";
                break;
            case 3:
                str = "星期二";
                break;
            case 4:
                str = "星期三";
                break;
            case 5:
                str = "星期四";
                break;
            case 6:
                str = "星期五";
                break;
            case 7:
                str = "星期六";
                break;
        }
        return str;
    }

    class AppGridViewAdapter extends BaseAdapter {

        private List<PackageInfo> appInfos;
        private Context mContext;

        AppGridViewAdapter(Context mContext, List<PackageInfo> appInfos) {
            this.mContext = mContext;
            this.appInfos = appInfos;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows nothing instead of failing.
            return appInfos == null ? 0 : appInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return appInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call without reusing convertView, and icon and label
            // are loaded from the package manager each time.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_app_view, null);
            PackageInfo packageInfo = appInfos.get(position);
            ImageView image = (ImageView) view.findViewById(R.id.img);
            MarqueTextView text = (MarqueTextView) view.findViewById(R.id.text);
            image.setImageDrawable(packageInfo.applicationInfo.loadIcon(getPackageManager()));
            text.setText(packageInfo.applicationInfo.loadLabel(getPackageManager()));
            return view;
        }
    }

    /**
     * Asks for every installed package with flags 0. It keeps, in the manager's order, only those
     * with a launch intent, skipping this app's own package and any name containing "wyt".
     */
    public List<PackageInfo> getAllApps(Context context) {
        List<PackageInfo> apps = new ArrayList<>();
        PackageManager pManager = context.getPackageManager();
        //获取手机内所有应用
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = paklist.get(i);
            Intent intent = pManager.getLaunchIntentForPackage(pak.applicationInfo.packageName);
            //过滤掉本应用及包名含 wyt 的应用
            if (pak.applicationInfo.packageName.equals(getPackageName()) || pak.applicationInfo.packageName.contains("wyt")) {
                continue;
            }
            //只保留有启动入口的应用
            if (intent != null) {
                apps.add(pak);
            }
        }
        return apps;
    }

    /**
     * For the one hard-coded package the intent targets an explicit component, carries this
     * activity's KEY extra as "param_data" and uses the three flags. For any other package the
     * intent is replaced by the package manager's launch intent, so those flags are dropped. A
     * null intent or a failed start is printed, and the three fields keep their old values, since
     * they are set only after startActivity returns.
     */
    private void startApp( PackageInfo packageInfo) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            if (packageInfo.applicationInfo.packageName.equals("com.gankao.zy.obo.hd")) {
                intent.setComponent(
                        new ComponentName("com.gankao.zy.obo.hd", "com.gankao.zy.obo.hd.SplashAct")
                );
                intent.putExtra("param_data", getIntent().getStringExtra(KEY));
            } else {
                intent = getPackageManager().getLaunchIntentForPackage(packageInfo.applicationInfo.packageName);
            }
            startActivity(intent);
            pkg_name = packageInfo.applicationInfo.packageName;
            app_name = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
            second = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // This custom-action broadcast goes out on every destroy, whether or not an app was
        // launched.
        Intent homeIntent = new Intent("com.velrevex.modelUsage");
        sendBroadcast(homeIntent);
        super.onDestroy();
    }
}
