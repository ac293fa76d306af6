/*
 * Polls once a second on a Timer thread whether AppUsageServiceUtile.isHasPermission reports false
 * for its mainContext. When it does, the task starts a new-task activity of mainContext's class,
 * asks the util to stop the service and cancels the timer. onStartCommand starts the polling, and
 * onDestroy cancels the shared timer.
 */
package com.teldador.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import com.teldador.util.AppUsageServiceUtile
import com.teldador.util.LogUtil
import java.util.Timer
import java.util.TimerTask

class CheckService : Service() {
    /**
     * One Timer is shared by every onStartCommand call. Once it has been cancelled it accepts no
     * new tasks, so a later schedule call would throw IllegalStateException.
     */
    private val timer = Timer()
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        //启动定时检测
        checkPermissions()
        return START_NOT_STICKY
    }

    /**
     * 检查是否获取权限
     */
    private fun checkPermissions() {
        //轮询一直监测是否是被允许
        timer.schedule(object : TimerTask() {
            override fun run() {
                LogUtil.e("检测是否获取查看应用情况权限的服务", "是否主线程:" + (Looper.myLooper() == Looper.getMainLooper()))
                if (!AppUsageServiceUtile.isHasPermission(AppUsageServiceUtile.mainContext)) {
                    //跳转Main
                    LogUtil.e("检测是否获取查看应用情况权限的服务", "已授权")
                    val intent = Intent(this@CheckService, AppUsageServiceUtile.mainContext.javaClass)
                    // This flag is needed because the activity is started from a Service rather
                    // than from an Activity context.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    this@CheckService.startActivity(intent)
                    AppUsageServiceUtile.stopService(AppUsageServiceUtile.mainContext)
                    timer.cancel()
                }
            }
        }, 0, 1000)
    }

    override fun onDestroy() {
        LogUtil.e("---", "onDestroy")
        timer.cancel()
        super.onDestroy()
    }
}
