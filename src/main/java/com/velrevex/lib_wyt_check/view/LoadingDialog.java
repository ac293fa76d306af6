/*
 * A dialog whose whole content is a ProgressBar and which cannot be cancelled by the back key, so
 * callers must dismiss it themselves.
 */
package com.velrevex.lib_wyt_check.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 等待框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
