/*
 * Process-wide holder of one spinner progress dialog. getInstance creates the singleton lazily
 * with double-checked locking. show2 dismisses any existing dialog before showing a new one that
 * can't be cancelled, and dismiss2 hides the current one.
 */
package com.torrino.anim;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 自定义等待类
 */
public class ProgressDialogHelper {

    public static final AtomicReference<ProgressDialogHelper> instance =
            new AtomicReference<>();

    public AtomicReference<ProgressDialog> dialog=new AtomicReference<>();

    public static ProgressDialogHelper getInstance() {
        if (instance.get() == null) {
            // 可能有多个线程阻塞在这里。
            synchronized (ProgressDialogHelper.class) {
                // Checked again under the lock so a thread that waited here doesn't replace an
                // instance another thread just set.
                if (instance.get() == null) {
                    instance.set(new ProgressDialogHelper());
                    return instance.get();
                }
            }
        }
        return instance.get();
    }

    public void show2(Activity activity,String message) {
        if (dialog.get() != null) {
            dialog.get().dismiss();
        }
        dialog.set(new ProgressDialog(activity));
        dialog.get().setMessage(message);
        dialog.get().setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.get().setCancelable(false);
        dialog.get().setCanceledOnTouchOutside(false);
        dialog.get().show();
    }

    public void dismiss2(){
        // The reference is kept after dismissing, so a later dismiss2 calls dismiss on the same
        // dialog again.
        if (dialog.get() != null) {
            dialog.get().dismiss();
        }
    }
}
