package com.teldador.util;

import android.content.Context;

import com.teldador.bean.ModelUsage;
import com.teldador.db.ModelUsageOperator;

/**
 * 记录模块使用时长: 点击模块时记下开始时间, 收到结束广播(或 Home 键)时累加时长
 */
public class ModelUsageUtil {
    /**
     * 是否有正在计时的模块
     */
    public static boolean IS_CLICK = false;
    /**
     * 正在计时的模块名称
     */
    public static String MODEL_NAME = "";
    private static long START_TIME;

    private ModelUsageOperator operator;

    public ModelUsageUtil(Context context) {
        operator = new ModelUsageOperator(context);
    }

    public void addOrUpdate_Click(String name, long startTime) {
        MODEL_NAME = name;
        START_TIME = startTime;
        IS_CLICK = true;
    }

    public void addOrUpdate_Receive(String name) {
        if (!IS_CLICK) {
            return;
        }
        IS_CLICK = false;
        long endTime = System.currentTimeMillis();
        long time = endTime - START_TIME;
        ModelUsage last = operator.query(name);
        ModelUsage modelUsage = new ModelUsage();
        modelUsage.setModelName(name);
        modelUsage.setStartTime(START_TIME);
        modelUsage.setEndTime(endTime);
        modelUsage.setAllTime(last.getAllTime() + time);
        modelUsage.setDayDate(endTime);
        if (last.getModelName() != null && TimeUtil.IsToday(last.getDayDate())) {
            modelUsage.setTodayTime(last.getTodayTime() + time);
            operator.update(modelUsage, last.getDayDate());
        } else {
            modelUsage.setTodayTime(time);
            operator.add(modelUsage);
        }
    }
}
