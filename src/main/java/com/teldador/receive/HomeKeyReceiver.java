/*
 * Reacts to the system's close-system-dialogs broadcast. When the broadcast's reason extra marks a
 * Home key press and ModelUsageUtil.IS_CLICK is set, it passes ModelUsageUtil.MODEL_NAME to
 * addOrUpdate_Receive and logs any exception instead of throwing it.
 */
package com.teldador.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.teldador.util.LogUtil;
import com.teldador.util.ModelUsageUtil;

public class HomeKeyReceiver extends BroadcastReceiver {


    /**
     * These are the extra key and reason values read from ACTION_CLOSE_SYSTEM_DIALOGS; only the
     * Home key value leads to any action.
     */
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            final String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // isEmpty handles a missing extra before equals is called, and any other reason, such
            // as recent apps, falls through with no effect.
            if (!TextUtils.isEmpty(reason) && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                LogUtil.e("---", "Home键被监听");
                if (ModelUsageUtil.IS_CLICK) {
                    try {
                        new ModelUsageUtil(context).addOrUpdate_Receive(ModelUsageUtil.MODEL_NAME);
                    } catch (Exception e) {
                        LogUtil.e("---- HomeKeyReceiver", "发生奔溃了。。。。。");
                    }
                }
            }
        }

    }
}
