package com.velrevex.lib_wyt_check.tools;

/**
 * The app as a whole: exit() ends it, as the Home-key watcher does when Home is pressed.
 */
public class CrashApplication {
    private static CrashApplication instance;

    public static synchronized CrashApplication getInstance() {
        if (instance == null) {
            instance = new CrashApplication();
        }
        return instance;
    }

    public void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
