/*
 * Plays a short click sound and watches for the Home and recent-apps keys. playstart builds a new
 * MediaPlayer for one raw sound, lets it play for about 200 ms on the calling thread, then stops
 * and releases it. HomeWathcer wires a HomeListener whose receiver hears the close-system-dialogs
 * broadcast; on either key it calls CrashApplication's exit and unregisters the receiver.
 * HomeListener needs setOnHomePressedListener before startWatch, because the receiver is only
 * created there.
 */
package com.velrevex.zxp.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;

import com.velrevex.lib_wyt_check.tools.CrashApplication;
import com.velrevex.zxp.R;

public class PlayClickSound {
    private static MediaPlayer  mp;
    public static void playstart(Context context, int id)
    {
        mp = MediaPlayer.create(context, R.raw.c01);
        mp.setLooping(false);
        try {
            mp.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            // Blocks the calling thread so the click can be heard before the player is stopped and
            // released.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The player is stopped only if it is still playing, but it is released either way.
        // Nulling the static field drops its reference.
        if (mp.isPlaying()) {
            mp.stop();
        }
        mp.release();
        mp = null;
    }
    public static class HomeWathcer {
        private HomeListener mHomeWatcher;

        public HomeWathcer(Context context)
        {
            mHomeWatcher = new HomeListener(context);
            mHomeWatcher.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    // Home and recent-apps presses take the same path: the app exits, then the
                    // receiver is unregistered.
                    CrashApplication.getInstance().exit();
                    mHomeWatcher.stopWatch();
                }

                @Override
                public void onHomeLongPressed() {
                    CrashApplication.getInstance().exit();
                    mHomeWatcher.stopWatch();
                }
            });
            mHomeWatcher.startWatch();  //先声明，后监听home键
        }

        //停止监听home键
        public void StopWatch()
        {
            mHomeWatcher.stopWatch();
        }
    }

    public static class HomeListener {
        static final String TAG = "HomeListener";
        private Context mContext;
        private IntentFilter mFilter;
        private OnHomePressedListener mListener;
        private InnerRecevier mRecevier;


        public  HomeListener(Context context) {
            mContext = context;
            // Only ACTION_CLOSE_SYSTEM_DIALOGS is received. Its "reason" extra tells which key
            // closed the dialogs.
            mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }
        public void setOnHomePressedListener(OnHomePressedListener listener) {
            mListener = listener;
            // The receiver is made here and not in the constructor. Until a listener is set,
            // startWatch and stopWatch do nothing.
            mRecevier = new InnerRecevier();
        }


        public void startWatch() {
            if (mRecevier != null) {
                try{
                    // Any failure to register or unregister is swallowed. For example, stopping
                    // twice or stopping before starting fails silently.
                    mContext.registerReceiver(mRecevier, mFilter);
                }catch (Exception ex){}
            }
        }

        public void stopWatch() {
            if (mRecevier != null) {
                try{
                    mContext.unregisterReceiver(mRecevier);
                }catch (Exception ex){};
            }
        }

        public  interface OnHomePressedListener {
            public void onHomePressed();
            public void onHomeLongPressed();
        }



        class InnerRecevier extends BroadcastReceiver {
            final String SYSTEM_DIALOG_REASON_KEY = "reason";

            final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
            final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
            final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    // A broadcast without a reason extra is ignored.
                    if (reason != null) {
                        if (mListener != null) {
                            // "homekey" maps to onHomePressed and "recentapps" to
                            // onHomeLongPressed. Any other reason, such as "globalactions", is
                            // ignored.
                            if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                                mListener.onHomePressed();
                            } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                                mListener.onHomeLongPressed();
                            }
                        }
                    }
                }
            }
        }
    }


}
