/*
 * Shows the reminder screen when a word-study alarm fires and then sets the alarm again. onCreate
 * reads the "Action" extra and loads reminders from RemindWordDB: the one matching that action if
 * it contains "android_dancixuexi", otherwise all of them. If external storage is not mounted, it
 * instead schedules a one-minute repeating broadcast and closes. A button click runs start_remind
 * for the loaded reminders. start_remind sets the shared info, hour and minute fields and then
 * picks either a repeat every few minutes or a daily alarm at a parsed clock time.
 */
package com.velrevex.zxp.module.beidanci;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.RemindInfo;
import com.velrevex.zxp.bean.RemindWordDB;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AlarmAlert extends Activity implements View.OnClickListener {
    /**
     * The broadcast action from the "Action" extra, used as the database key and as the action of
     * the rescheduled alarm intent.
     */
    private String action;
    private RemindWordDB remindWordDB;
    private RemindInfo info;
    /**
     * Set by start_remind from the parsed remind_date and read by StartRemind_, so they must be
     * filled before StartRemind_ runs.
     */
    private int hour, minute;
    /**
     * Only loaded in the branch whose action lacks "android_dancixuexi".
     */
    private List<RemindInfo> remindInfos;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_alarm);

        action = getIntent().getStringExtra("Action");
        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        if (action != null) {
            if (action.contains("android_dancixuexi")) {
                if (ExistSDCard()) {
                    remindWordDB = new RemindWordDB(this);
                    // If no record matches the action, the screen closes without showing anything.
                    if (remindWordDB.check_remind(action))
                        info = remindWordDB.getRemindOne(action);
                    else
                        finish();
                } else {
                    StartRemind(1, action);// 如果没有SD卡,就重新开始设置提醒
                    finish();
                }
            } else {
                if (ExistSDCard()) {
                    remindWordDB = new RemindWordDB(this);
                    if (remindWordDB.check_remind())
                        remindInfos = remindWordDB.getRemindAll();
                    else
                        finish();
                } else {
                    StartRemind(1, action);// 如果没有SD卡,就重新开始设置提醒
                    finish();
                }
            }
        } else
            finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                Intent mIntent = new Intent(this, BeidanciActivity.class);
                mIntent.putExtra("type", "beidanci");
                startActivity(mIntent);
                finish();
                break;
            case R.id.close:
                finish();
                break;
        }

        // After either button, the alarm is set again; in the multi-record branch each record is
        // copied into info in turn, because start_remind reads that field.
        if (action.contains("android_dancixuexi"))
            start_remind();
        else {
            for (int i = 0; i < remindInfos.size(); i++) {
                info = remindInfos.get(i);
                start_remind();
            }
        }
    }

    // 判断SD卡是否存在
    private boolean ExistSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    // 这里使用了系统的AlarmManager来作为闹钟的提醒工具,每隔time分钟重复提醒一次。
    private void StartRemind(int time, String action) {
        Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
        AlarmManager mAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        // PendingIntent matching compares the intent action, so alarms with different actions are
        // kept as separate alarms.
        intent.setAction(action);
        PendingIntent pd = PendingIntent.getBroadcast(this, 521, intent, 521);
        // The first trigger is one interval from now, and it repeats at that interval; e.g. time 5
        // gives 5*60*1000 = 300000 ms.
        mAlarm.setRepeating(AlarmManager.RTC_WAKEUP, mCalendar
                        .getTimeInMillis() + time * 60 * 1000L, time * 60 * 1000L,
                pd);
    }

    // 这里使用了系统的AlarmManager来作为闹钟的提醒工具。
    // 使用Calendar来创建一个日期对象,用于存放闹钟的时间,每天重复提醒一次。
    private void StartRemind_(String action) {
        Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
        // 设置(列)时间
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // 根据用户选择时间来设置Calendar对象
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        // 判断时间(这个时间,如果比当前时间先,那么就从第2天开始才进行闹钟提醒,当然,如果比现在的时间晚,那么就从当天开始进行闹钟提醒)
        if (System.currentTimeMillis() > mCalendar.getTimeInMillis())
            mCalendar.set(Calendar.DAY_OF_YEAR, mCalendar.get(Calendar.DAY_OF_YEAR) + 1);
        // ALARM_SERVICE可以让AlarmManager使用设置好的时间进行提醒
        AlarmManager mAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction(action);
        // 这里使用的是PendingIntent,它是一个即时的Intent对象
        PendingIntent pd = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        mAlarm.setRepeating(AlarmManager.RTC_WAKEUP, mCalendar
                .getTimeInMillis(), 24 * 60 * 60 * 1000, pd);
    }

    private void start_remind() {
        // remind_type 1 means a repeat every remind_time minutes; any other value means a daily
        // alarm at the time written in remind_date.
        if (info.remind_type == 1)
            StartRemind(info.remind_time, info.remind_flag);
        else {
            int data = 0;
            if (info.remind_date.contains("上午"))
                info.remind_date = info.remind_date.replace("上午", "");
            if (info.remind_date.contains("下午")) {
                info.remind_date = info.remind_date.replace("下午", "");
                // Afternoon adds 12 to hours before 12, so "下午12：05" stays hour 12.
                data = 12;
            }
            // Splits on the full-width colon "：". For example "下午3：05" becomes "3：05", giving hour
            // 3+12=15 and minute 5. Text without that colon or with non-digit parts throws while
            // parsing.
            String[] time_ = info.remind_date.split("：");
            hour = Integer.parseInt(time_[0]);
            hour = hour < 12 ? hour + data : hour;
            minute = Integer.parseInt(time_[1]);
            StartRemind_(info.remind_flag);
        }
    }

    // 物理按键监听,便于取消对话框
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Closes the screen and still passes the key to the default handling.
                this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
