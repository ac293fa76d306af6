/*
 * Listens for the com.velrevex.modelUsage broadcast sent by other modules and passes
 * ModelUsageUtil.MODEL_NAME to addOrUpdate_Receive on a new ModelUsageUtil, logging any exception.
 */
package com.teldador.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.teldador.util.LogUtil;
import com.teldador.util.ModelUsageUtil;

/**
 * description：该类用来接收各个模块发起的广播
 * <br> 接收：com.velrevex.modelUsage
 */
public class ModelUsageReceive extends BroadcastReceiver {
    private static final String ACTION = "com.velrevex.modelUsage";

    @Override
    public void onReceive(Context context, Intent intent) {


        // The emptiness check runs first so a null action never reaches equals; every other action
        // is ignored.
        if (!(TextUtils.isEmpty(intent.getAction())) && intent.getAction().equals(ACTION)) {
            LogUtil.e("---- ModelUsageReceive", "收到广播了");

            // A failure inside ModelUsageUtil is caught here so it never escapes onReceive.
            try {
                new ModelUsageUtil(context).addOrUpdate_Receive(ModelUsageUtil.MODEL_NAME);
            } catch (Exception e) {
                LogUtil.e("---- ModelUsageReceive", "发生奔溃了。。。。。");
            }
        }
    }


}
