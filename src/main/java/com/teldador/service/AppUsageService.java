package com.teldador.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.teldador.bean.StudyRecord;
import com.teldador.db.StudyRecordOperator;
import com.teldador.receive.HomeKeyReceiver;
import com.teldador.receive.ModelUsageReceive;
import com.teldador.util.AppUsageServiceUtile;
import com.teldador.util.AppUtil;
import com.teldador.util.TimeUtil;

import java.util.List;
import java.util.Map;

/**
 * 把各应用的使用时长(秒)记入 StudyRecord.db, 每天一条
 */
public class AppUsageService extends Service {
    /**
     * 应用是否从娱乐应用页面打开
     */
    public static boolean isClickByAllAPP = false;
    private HomeKeyReceiver homeKeyReceiver;
    private ModelUsageReceive modelUsageReceive;

    /**
     * Home 键与模块结束的广播只送达动态注册的接收器, 服务在桌面运行期间一直注册
     */
    @Override
    public void onCreate() {
        super.onCreate();
        homeKeyReceiver = new HomeKeyReceiver();
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        modelUsageReceive = new ModelUsageReceive();
        registerReceiver(modelUsageReceive, new IntentFilter("com.velrevex.modelUsage"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(homeKeyReceiver);
        unregisterReceiver(modelUsageReceive);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveUsage();
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void saveUsage() {
        StudyRecordOperator operator = new StudyRecordOperator(this);
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = AppUtil.getUsageStats(AppUsageServiceUtile.mainContext);
        for (Map<String, Object> usage : list) {
            String pkg = (String) usage.get(AppUtil.KEY_PKG_NAME);
            long time = (long) usage.get(AppUtil.KEY_USAGE_TIME);
            StudyRecord last = operator.queryOne(pkg);
            StudyRecord record = new StudyRecord();
            record.setApp_name(String.valueOf(usage.get(AppUtil.KEY_NAME)));
            record.setPkg_name(pkg);
            record.setTime_day(time);
            record.setDate_day(now);
            if (last.getPkg_name() != null && TimeUtil.IsToday(last.getDate_day())) {
                record.setTime_all(last.getTime_all() - last.getTime_day() + time);
                operator.update(record, last.getDate_day());
            } else {
                record.setTime_all(last.getTime_all() + time);
                operator.add(record);
            }
        }
    }
}
