/*
 * Throttles clicks through the static lastClickTime: it returns false within 1000 ms of the last
 * accepted call, and otherwise records the time and returns true.
 */
package com.velrevex.zxp.utils;

public class PlayClick {

    private static long lastClickTime;

    /**
     * 判断是否双击执行
     *
     */
    public static boolean isFastDoubleClick() {

        long time = System.currentTimeMillis();

        long timeD = time - lastClickTime;

        if (0 < timeD && timeD < 1000) {

            return false;

        }

        lastClickTime = time;

        return true;

    }
}
